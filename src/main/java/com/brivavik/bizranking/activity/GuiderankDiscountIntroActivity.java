/*
 * Shows an expandable list of subsidy explanation groups fetched by one network request. onCreate
 * sends the request, and groupsCallback hands the groups to the adapter or shows the error message
 * as a toast. groupsPending marks the request as outstanding, so onPause can copy it into
 * reloadGroups before cancelling tagged requests and onResume can send it again.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.SubsidyIllustrateExpandableAdapter;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetSubsidyIllustrateInfoResponse;

/**
 * 补贴说明
 */
public class GuiderankDiscountIntroActivity extends BizrankingBaseToolbarActivity {

    private final String TAG = GuiderankDiscountIntroActivity.class.getSimpleName();
    private SubsidyIllustrateExpandableAdapter adapter;
    private boolean groupsPending;
    /**
     * Starts false, so the onResume that follows onCreate does not send a second request.
     */
    private boolean reloadGroups;

    public static void launch(Context context) {
        BaseActivity.startActivity(context, GuiderankDiscountIntroActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.guiderank_discount_intro);
        setContentView(R.layout.activity_guiderank_discount_intro);
        ExpandableListView introView = findViewById(R.id.intro_elv);
        adapter = new SubsidyIllustrateExpandableAdapter(this);
        introView.setAdapter(adapter);
        groupsPending = true;
        TbkMemberRequests.getSubsidyIllustrateInfo(TAG, groupsCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before resending, so each pause resends at most once.
        if (reloadGroups) {
            reloadGroups = false;
            groupsPending = true;
            TbkMemberRequests.getSubsidyIllustrateInfo(TAG, groupsCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause drops a group load still in flight; it is requested again on resume.
        reloadGroups = groupsPending;
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private ResponseCallBack<GetSubsidyIllustrateInfoResponse> groupsCallback = new ResponseCallBack<GetSubsidyIllustrateInfoResponse>() {
        @Override
        public void onSuccess(GetSubsidyIllustrateInfoResponse response) {
            groupsPending = false;
            // A null response or group list leaves the adapter's current content unchanged.
            if (response == null || response.getGroups() == null) return;
            adapter.setGroups(response.getGroups());
        }

        @Override
        public void onError(CustomException e) {
            groupsPending = false;
            showToast2(e.getMessage());
        }
    };
}
