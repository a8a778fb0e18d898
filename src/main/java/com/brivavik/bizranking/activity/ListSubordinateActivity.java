/*
 * Shows the current user's subordinates, the count and cumulative invite reward, and lets the user
 * send an awake request to one of them. onCreate reads the current user, builds the views and
 * sends the list request. listCallback then fills the header and the adapter, or shows the empty
 * layout. A tap on a row's awake action sends pushAwakenReward with the current and subordinate
 * user ids, and rewardCallback opens a dialog using the nickname saved in awakeNickname. Both
 * requests share requestTag, so onPause cancels them together, and an unanswered list request is
 * sent again on resume.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.ListSubordinateAdapter;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.fragment.dialog.PushAwakeSubordinateDialogFragment;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.RewardIdResponse;
import com.brivavik.bizranking.network.response.ListSubordinateResponse;
import com.brivavik.bizranking.utils.PlatformUtil;

public class ListSubordinateActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Both the list and awake requests carry this tag, which lets the single cancelByTag call in
     * onPause drop both.
     */
    private final String requestTag = ListSubordinateActivity.class.toString();
    /**
     * Written when an awake tap happens and read only when the reward response arrives, so it
     * always holds the nickname of the most recently tapped subordinate.
     */
    private String awakeNickname;

    /** Set once the list request has been answered. */
    private boolean listReceived;
    /** Set when onPause cancels an unanswered list request, so onResume sends it again. */
    private boolean reloadListOnResume;

    private RelativeLayout emptyLayout;
    private LinearLayout contentLayout2;
    private TextView subordinateCountTv, rewardTv, listDescTv;

    private User currentUser;

    private ListSubordinateAdapter adapter;

    private ResponseCallBack<ListSubordinateResponse> listCallback = new ResponseCallBack<ListSubordinateResponse>() {
        @Override
        public void onSuccess(ListSubordinateResponse response) {
            // When this returns early, listReceived stays false, so a later onPause still marks
            // the list for reloading.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Set before the null checks, so a null or empty answer still counts as received and
            // is not re-requested on resume.
            listReceived = true;
            if (response == null || response.getSubordinates() == null) {
                return;
            }

            subordinateCountTv.setText(getString(R.string.my_subordinate_count, response.getSubordinates().size()));
            // The cast happens before dividing so the fraction survives; for example 1234 becomes
            // 12.34f, whereas integer division would give 12.
            rewardTv.setText(getString(R.string.rmb_space_float_format_two_decimal, (float) response.getCumulativeInviteReward() / 100));
            if (response.getSubordinates().isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout2.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                contentLayout2.setVisibility(View.VISIBLE);

                // The same percent fills both placeholders of the description string.
                listDescTv.setText(getString(R.string.my_subordinate_list_desc, response.getRewardPercent(), response.getRewardPercent()));

                adapter.setData(response.getSubordinates());
                // The listener is attached only once rows exist, and again on every non-empty
                // response.
                adapter.setOnAwakeClickListener(awakeClickListener);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // An error also counts as an answer, so the failed load is not retried automatically
            // on resume.
            listReceived = true;
            showToast2(e.getMessage());
        }
    };

    private ResponseCallBack<RewardIdResponse> rewardCallback = new ResponseCallBack<RewardIdResponse>() {
        @Override
        public void onSuccess(RewardIdResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A missing or empty reward id ends the flow silently, with no dialog and no toast.
            if (response == null || TextUtils.isEmpty(response.getRewardId())) {
                return;
            }

            showAwakeDialog(awakeNickname, response.getRewardId());
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    private ListSubordinateAdapter.OnAwakeClickListener awakeClickListener = new ListSubordinateAdapter.OnAwakeClickListener() {
        @Override
        public void onAwakeClick(User subordinate) {
            // currentUser comes from UserRepository in onCreate and can be null, in which case
            // taps do nothing.
            if (currentUser == null || subordinate == null) {
                return;
            }
            awakeNickname = subordinate.getNickname();
            awakeSubordinate(currentUser.getUserId(), subordinate.getUserId());
        }
    };

    /**
     * inviteBy is the current user and inviteTo is the tapped subordinate; the answer goes to
     * rewardCallback.
     */
    private void awakeSubordinate(String inviteBy, String inviteTo) {
        TbkMemberRequests.pushAwakenReward(inviteBy, inviteTo, requestTag, rewardCallback);
    }

    private void showAwakeDialog(String subordinateNickname, String rewardId) {
        PushAwakeSubordinateDialogFragment fragment = PushAwakeSubordinateDialogFragment.newInstance(subordinateNickname, rewardId);
        fragment.show(getSupportFragmentManager(), "PushAwakeSubordinateDialogFragment");
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.back_iv) {
                finish();
            } else if (id == R.id.invite_tv) {
                InviteFriendsWebviewActivity.launch(ListSubordinateActivity.this);
            }
        }
    };

    private void initView() {
        RelativeLayout topRl = (RelativeLayout) findViewById(R.id.top_rl);
        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topRl.getLayoutParams();
        // The cast assumes top_rl sits in a LinearLayout; the margin pushes the header below the
        // status bar.
        layoutParams.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_rl);
        TextView inviteBtn = (TextView) findViewById(R.id.invite_tv);
        contentLayout2 = (LinearLayout) findViewById(R.id.page_content_ll);

        subordinateCountTv = (TextView) findViewById(R.id.my_subordinate_count_tv);
        rewardTv = (TextView) findViewById(R.id.my_subordinate_reward_tv);
        listDescTv = (TextView) findViewById(R.id.my_subordinate_list_desc_tv);
        ListView listView = (ListView) findViewById(R.id.my_subordinate_lv);
        adapter = new ListSubordinateAdapter(this);
        listView.setAdapter(adapter);

        backIv.setOnClickListener(clickListener);
        inviteBtn.setOnClickListener(clickListener);
    }

    public static void launch(Context context) {
        BaseActivity.startActivity(context, ListSubordinateActivity.class);
    }

    private void loadSubordinates() {
        TbkMemberRequests.listSubordinates(requestTag, listCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_list_subordinate);

        // Read before any request so the awake handler has the user id when rows become tappable.
        currentUser = UserRepository.getCurrentUser();
        initView();
        loadSubordinates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadListOnResume) {
            // The flag is cleared before loading so a second resume does not send a duplicate
            // request.
            reloadListOnResume = false;
            loadSubordinates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels both the list and awake requests. A list load cancelled here is re-sent on
        // resume.
        ApiClient.getInstance().cancelByTag(requestTag);
        // Only the list load is re-sent; an awake request cancelled here is lost until the user
        // taps again.
        if (!listReceived) {
            reloadListOnResume = true;
        }
    }
}
