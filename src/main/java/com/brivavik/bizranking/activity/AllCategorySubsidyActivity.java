/*
 * Loads the life-service activity groups once, feeding the same group list to a horizontal tab
 * list and a vertical group list, so tab position n and group position n are the same group.
 * Tapping a tab jumps the group list, and dragging the group list moves the selected tab to the
 * first visible group; userScrolling keeps these two from fighting. Tapping an activity checks its
 * API type, asks for login, requests a link for it and then opens a WeChat mini program or a web
 * page.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.AllCategorySubsidyRecyclerAdapter;
import com.brivavik.bizranking.adapter.tab.AllCategorySubsidyTabRecyclerAdapter;
import com.brivavik.bizranking.network.API.LifeActivityRequests;
import com.brivavik.bizranking.network.bean.LifeActivityGroupView;
import com.brivavik.bizranking.network.bean.LifeActivityView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GenerateActivityUrlResponse;
import com.brivavik.bizranking.network.response.ListLifeActivityInfoResponse;
import com.brivavik.bizranking.wxapi.WXManager;

import java.util.List;

/**
 * 全品类补贴：生活服务活动按分组列出，顶部分组标签跳到对应分组；点活动登录后生成活动链接，打开小程序或网页。
 */
public class AllCategorySubsidyActivity extends BizrankingBaseToolbarActivity {

    private static final String TAG = AllCategorySubsidyActivity.class.getSimpleName();

    private AllCategorySubsidyTabRecyclerAdapter tabAdapter;
    private AllCategorySubsidyRecyclerAdapter groupAdapter;
    private LinearLayoutManager groupLayoutManager;
    /**
     * True while scrolling of the group list was started by a drag; false after a tab tap, so the
     * jump it causes does not reselect tabs on the way.
     */
    private boolean userScrolling;

    public static void startActivity3(Context context) {
        BaseActivity.startActivity(context, AllCategorySubsidyActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.all_category_subsidy_title);
        setContentView(R.layout.activity_all_category_subsidy);

        RecyclerView tabRv = findViewById(R.id.tab_rv);
        tabRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter = new AllCategorySubsidyTabRecyclerAdapter();
        tabAdapter.setOnItemSelectedListener(position -> {
            userScrolling = false;
            // The group at the tapped position is placed at the top with no offset.
            groupLayoutManager.scrollToPositionWithOffset(position, 0);
        });
        tabRv.setAdapter(tabAdapter);

        RecyclerView groupRv = findViewById(R.id.group_rv);
        groupLayoutManager = new LinearLayoutManager(this);
        groupRv.setLayoutManager(groupLayoutManager);
        groupAdapter = new AllCategorySubsidyRecyclerAdapter();
        groupAdapter.setOnItemClickListener(this::openActivity);
        groupRv.setAdapter(groupAdapter);
        groupRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A drag moves the tab with the list; a scroll started by a tab tap does not.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Any drag turns tab syncing back on, including one that interrupts a jump
                    // started by a tab.
                    userScrolling = true;
                }
                if (userScrolling) {
                    int first = groupLayoutManager.findFirstVisibleItemPosition();
                    if (first != RecyclerView.NO_POSITION) {
                        // The tab follows the topmost visible group; NO_POSITION is skipped, which
                        // happens while the list has no items.
                        tabAdapter.setSelectedPosition(first);
                    }
                }
            }
        });

        progressBar.setVisibility(View.VISIBLE);
        LifeActivityRequests.loadActivityInfo(TAG, new ResponseCallBack<ListLifeActivityInfoResponse>() {
            @Override
            public void onSuccess(ListLifeActivityInfoResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A null response or a null group list leaves both lists empty, with the progress
                // bar already hidden.
                List<LifeActivityGroupView> groups = response == null ? null : response.getGroups();
                if (groups == null) {
                    return;
                }
                // The tab titles and the groups come from the same list, which keeps positions
                // aligned between the two adapters.
                tabAdapter.setTitles(groups);
                groupAdapter.setData(groups);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showToast2(e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void openActivity(LifeActivityView activity) {
        // Activities with an unsupported API type stop here with a toast, before any login is
        // asked for.
        if (!LifeActivityView.isSupportApi(activity.getApiType())) {
            showToastRes(R.string.unsupport_life_service);
            return;
        }
        LoginManager.startLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                // The link is requested only after login; every activity tap shares
                // activityUrlCallback.
                LifeActivityRequests.loadActivityUrl(activity.getActId(), activity.getId(), activity.getApiType(), TAG, activityUrlCallback);
            }

            @Override
            public void onLoginFailed() {
            }
        });
    }

    private final ResponseCallBack<GenerateActivityUrlResponse> activityUrlCallback = new ResponseCallBack<GenerateActivityUrlResponse>() {
        @Override
        public void onSuccess(GenerateActivityUrlResponse response) {
            if (shouldCancelAsyncWorker() || response == null) {
                return;
            }
            // A mini program is preferred when present; otherwise a non-empty link opens in the
            // web view, and with neither nothing happens.
            if (response.getWeAppInfo() != null) {
                WXManager.getInstance(AllCategorySubsidyActivity.this).launchMiniProgram(response.getOriginal_id(),
                        response.getWeAppInfo().getPage_path());
            } else if (!TextUtils.isEmpty(response.getLink())) {
                BizrankingWebviewActivity.openWebPage(AllCategorySubsidyActivity.this, response.getLink(), false, null, null, null, false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };
}
