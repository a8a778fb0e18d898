/*
 * Shows a paged list of donors for a target, under a header with its title, icon and total reward
 * amount. onCreate reads the extras and, only if they exist, sets up the toolbar and views and
 * requests the first page. Each further page is requested by the list's load-more listener at the
 * current offset. donorListCallBack clears the list and fills the header on the first page,
 * advances offset by pageSize and appends the users. It keeps loading enabled only when a full
 * page came back. Requests tagged with TAG are cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.RewardTopListAdapter;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListDonorByPageResponse;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CircleAvatarView;
import com.brivavik.bizranking.widget.LoadMoreListView;

public class RewardTopListActivity extends BizrankingBaseNoToolbarActivity {

    private final String TAG = RewardTopListActivity.class.getSimpleName();
    private String iconUrl;
    private String title;
    private static final String TARGET_ID_KEY = "target_id";
    private static final String TARGET_TYPE_KEY = "target_type";
    private static final String ICON_URL_KEY = "icon_url";
    private static final String TITLE_KEY = "title";
    /**
     * Offset of the next page to request; 0 marks the first page and is advanced by pageSize after
     * each successful page.
     */
    private int offset = 0;
    private int pageSize = 10;
    private RewardTopListAdapter donorAdapter;
    private String targetId;
    private int targetType;

    private LoadMoreListView donorListView;
    private CImageView largeIconIv;
    private TextView rewardAmountTv;


    private void initView() {

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_view_reward_top_list, null);

        largeIconIv = (CImageView) headerView.findViewById(R.id.large_icon_iv);

        CircleAvatarView smallIcon = (CircleAvatarView) headerView.findViewById(R.id.small_icon_iv);

        TextView titleTv = (TextView) headerView.findViewById(R.id.title_tv);
        rewardAmountTv = (TextView) headerView.findViewById(R.id.reward_amount_tv);

        donorListView = (LoadMoreListView) findViewById(R.id.users_lv);

        // Added as a non-selectable header with no data object, above the donor rows.
        donorListView.addHeaderView(headerView, null, false);

        donorAdapter = new RewardTopListAdapter(this);

        donorListView.setAdapter(donorAdapter);

        donorListView.setOnLoadMoreListener(loadMoreListener);

        titleTv.setText(title);

        // targetType picks the icon style. Type 1 uses the large image from iconUrl, type 23 uses
        // a 48-size circular avatar, and type 3 shows the large image, which is filled from the
        // first response. Other values leave both views at their layout visibility.
        switch (targetType) {

            case 1:

                largeIconIv.setImage(iconUrl);
                largeIconIv.setVisibility(View.VISIBLE);
                smallIcon.setVisibility(View.GONE);

                break;

            case 23:

                largeIconIv.setVisibility(View.GONE);
                smallIcon.setVisibility(View.VISIBLE);
                smallIcon.setAvatar(CircleAvatarView.AvatarSize.SIZE_48, iconUrl);

                break;

            case 3:

                // the image for this type comes with the first page of donors
                largeIconIv.setVisibility(View.VISIBLE);
                smallIcon.setVisibility(View.GONE);
                break;
        }
    }

    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadDonors(targetId, targetType, offset, pageSize);
        }
    };

    private ResponseCallBack<ListDonorByPageResponse> donorListCallBack = new ResponseCallBack<ListDonorByPageResponse>() {
        @Override
        public void onSuccess(ListDonorByPageResponse response) {
            // Runs before the null check, so the loading state is cleared even when the response
            // is null.
            donorListView.setLoadMoreComplete();

            if (response == null) return;

            // Only the first page clears the adapter and sets the header's sum, plus the category
            // photo for type 3.
            if (offset == 0) {
                donorAdapter.clear();

                if (targetType == 3) {
                    largeIconIv.setImage(response.getCategoryPhotoUrl());
                }

                rewardAmountTv.setText(getString(R.string.reward_amount, response.getSum()));
            }

            // The offset advances before appending. After the first page of 10 it is 10, so the
            // next request starts there.
            offset += pageSize;

            donorAdapter.appendRewards(response.getUsers());

            // A full page (10 users) allows another load. A shorter one, for example 7, ends
            // paging.
            donorListView.setCanLoadMore(pageSize == response.getUsers().size());
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
            donorListView.setLoadMoreComplete();
            // After an error, no further load-more requests are made for this list.
            donorListView.setCanLoadMore(false);
        }
    };

    private void initToolbar() {

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This variant leaves iconUrl unset, so ICON_URL_KEY reads back as null in onCreate.
     */
    public static void startActivity5(Context context, String targetId,
                                      int targetType, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_ID_KEY, targetId);
        bundle.putInt(TARGET_TYPE_KEY, targetType);
        bundle.putString(TITLE_KEY, title);
        BaseActivity.startActivity(context, bundle, RewardTopListActivity.class);
    }
    public static void startActivityWithIcon(Context context, String targetId,
                                      int targetType,String iconUrl, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_ID_KEY, targetId);
        bundle.putInt(TARGET_TYPE_KEY, targetType);
        bundle.putString(ICON_URL_KEY, iconUrl);
        bundle.putString(TITLE_KEY, title);
        BaseActivity.startActivity(context, bundle, RewardTopListActivity.class);
    }

    private void loadDonors(String targetId, int targetType, int offset, int pageSize) {
        RankingApiClient.listDonorByPage(targetId, targetType, offset, pageSize, TAG, donorListCallBack);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reward_top_list);

        updateStatusBar(false, R.color.sub_red);

        // With no extras, no view setup happens and no request is sent.
        if (getIntent().getExtras() != null) {
            targetId = getIntent().getExtras().getString(TARGET_ID_KEY);
            targetType = getIntent().getExtras().getInt(TARGET_TYPE_KEY);
            iconUrl = getIntent().getExtras().getString(ICON_URL_KEY);
            title = getIntent().getExtras().getString(TITLE_KEY);

            initToolbar();

            initView();

            loadDonors(targetId, targetType, offset, pageSize);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests in flight are cancelled when the screen is destroyed.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
