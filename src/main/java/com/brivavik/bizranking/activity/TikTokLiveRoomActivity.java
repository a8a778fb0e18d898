/*
 * Shows a screen of live rooms: a vertical list fetched three rooms per request, and below it a
 * footer holding an expand button and a three-column grid of rooms loaded by one request. onCreate
 * reads the target type and id from the launch bundle, builds the views, then starts both
 * requests. Every request carries the same tag, so onDestroy can cancel them together. Tapping a
 * room asks the member order service for a deep link built from the room, product and stored
 * target, then opens it or shows a toast chosen by error code. onPause and onResume pause and
 * resume the animations of the room rows on screen.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.TikTokLiveRoomRecyclerAdapter;
import com.brivavik.bizranking.adapter.TikTokOfflineLiveRoomRecyclerAdapter;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.DouDianLiveRoomService;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GenerateDouDianLiveRoomUrlResponse;
import com.brivavik.bizranking.network.response.TikTokLiveRoomDisplayViewListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.widget.DividerItemDecoration;

public class TikTokLiveRoomActivity extends BizrankingBaseNoToolbarActivity {
    private RecyclerView liveRoomRecyclerView;
    private TikTokLiveRoomRecyclerAdapter liveRoomAdapter;
    private TikTokOfflineLiveRoomRecyclerAdapter offlineRoomAdapter;
    /**
     * Starts at 0 and grows by one only when a response brings at least 3 rooms, so it always
     * names the next page to ask for; 0 also marks that the first response has not yet arrived.
     */
    private int page;//从视频直播间加载下一页的页码
    private LinearLayoutManager layoutManager;
    private View footerView;//直播间列表的页脚
    private TextView expandMoreView;
    /**
     * The identity string of this activity instance, sent with every request so that cancelByTag
     * in onDestroy reaches all of them.
     */
    private final String requestTag = this.toString();
    private Integer targetType;
    private String targetId;
    private ResponseCallBack<GenerateDouDianLiveRoomUrlResponse> generateUrlCallBack =
            new ResponseCallBack<GenerateDouDianLiveRoomUrlResponse>() {
        @Override
        public void onSuccess(GenerateDouDianLiveRoomUrlResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response or an empty deep link ends here with no feedback to the user.
            if (response != null && !TextUtils.isEmpty(response.getDeepLink())) {
                PlatformUtil.launchDeepLinkTransition(getSupportFragmentManager(), TikTokLiveRoomActivity.this,
                        107, response.getDeepLink(), R.string.tiktok_not_installed);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            String errorMessage;
            int code = e.getCode();
            if (code == 1041) {
                //直播已经结束
                errorMessage = getString(R.string.live_finished);
            } else if (code == 274) {
                errorMessage = getString(R.string.live_room_not_support);
            } else {
                // Any other code is formatted into the message, so unlisted failures still show
                // which code came back.
                errorMessage = getString(R.string.generate_live_room_url_failed, code);
            }
            showToast2(errorMessage);
        }
    };

    /**
     * The keys must match the ones read in onCreate; putSerializable lets a null targetType pass
     * through as well as a value.
     */
    public static void launch(Context context, Integer targetType, String targetId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_target_type", targetType);
        bundle.putString("extra_target_id", targetId);
        BaseActivity.startActivity(context, bundle, TikTokLiveRoomActivity.class);
    }

    private void loadOfflineRooms() {
        DouDianLiveRoomService.getLiveRoomDisplays(0, 9, requestTag, new RetrofitCallBack<TikTokLiveRoomDisplayViewListResponse>() {
            @Override
            public void onSuccess(TikTokLiveRoomDisplayViewListResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // The grid is only filled on success; on error it stays empty and no message is
                // shown.
                if (response != null && response.getLiveRooms() != null) {
                    offlineRoomAdapter.setData(response.getLiveRooms());
                }
            }

            @Override
            public void onError(CustomException e) {
            }
        });
    }

    private void loadLiveRooms(int position) {
        DouDianLiveRoomService.getLiveRoomDisplayPage(position, 3, requestTag, new RetrofitCallBack<TikTokLiveRoomDisplayViewListResponse>() {
            @Override
            public void onSuccess(TikTokLiveRoomDisplayViewListResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.getLiveRooms() != null && response.getLiveRooms().size() > 0) {
                    liveRoomAdapter.appendDisplays(response.getLiveRooms());
                    // Only the first response hides the spinner, reveals the footer and refreshes
                    // the whole list; later pages skip this block.
                    if (page == 0) {
                        progressBar.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                        liveRoomAdapter.notifyDataSetChanged();
                    }
                    // Example: responses of 3, 3 and 2 rooms move page from 0 to 1 to 2, and the
                    // third response hides the button because 2 is below 3. A last page of exactly
                    // 3 keeps the button, and the following empty response hides it.
                    if (response.getLiveRooms().size() >= 3) {
                        page++;
                        expandMoreView.setVisibility(View.VISIBLE);
                    } else {
                        expandMoreView.setVisibility(View.GONE);
                    }
                } else {
                    expandMoreView.setVisibility(View.GONE);
                    if (page == 0) {
                        progressBar.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                        liveRoomAdapter.notifyDataSetChanged();
                    }
                }
                // Re-enables the button that the click handler disabled, on every success path
                // including an empty one.
                expandMoreView.setEnabled(true);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
                // On a failed first load the footer is still revealed so the grid is not left
                // hidden. page is not advanced, so the next tap retries the same page.
                if (page == 0) {
                    progressBar.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    liveRoomAdapter.notifyDataSetChanged();
                }
                expandMoreView.setEnabled(true);
            }
        });
    }
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener((v) -> finish());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Moves the toolbar down by the status bar height so it does not sit underneath the status
        // bar.
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);
        liveRoomRecyclerView = findViewById(R.id.live_room_rv);
        layoutManager = new LinearLayoutManager(this);
        liveRoomRecyclerView.setLayoutManager(layoutManager);
        liveRoomRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        liveRoomAdapter = new TikTokLiveRoomRecyclerAdapter();
        // targetType and targetId are read from the fields at click time; onCreate sets them
        // before initView runs.
        liveRoomAdapter.setOnItemClickListener((liveRoomId, productId) ->
                generateLiveRoomUrl(liveRoomId, targetType, targetId, productId));
        liveRoomRecyclerView.setAdapter(liveRoomAdapter);
        // The footer is inflated without a parent because the list adapter takes it over through
        // addFooterView below.
        footerView = getLayoutInflater().inflate(R.layout.item_view_tik_tok_live_room_footer, null);
        expandMoreView = footerView.findViewById(R.id.expand_more_live_room_tv);
        RecyclerView offlineRoomRecyclerView = footerView.findViewById(R.id.offline_live_room_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        offlineRoomRecyclerView.setLayoutManager(gridLayoutManager);
        offlineRoomRecyclerView.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8.0F), PlatformUtil.dip2px(8.0F), false));
        offlineRoomAdapter = new TikTokOfflineLiveRoomRecyclerAdapter();
        offlineRoomRecyclerView.setAdapter(offlineRoomAdapter);
        liveRoomAdapter.addFooterView(footerView);
        expandMoreView.setOnClickListener((v) -> {
            // Disabling the button stops a second tap from requesting the same page before the
            // response has advanced page.
            expandMoreView.setEnabled(false);
            loadLiveRooms(page);
        });
        progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(this, R.color.C_774CF9), PorterDuff.Mode.MULTIPLY));
        progressBar.setVisibility(View.VISIBLE);
    }

    private void generateLiveRoomUrl(String liveRoomId,
            Integer targetType,
            String targetId,
            Long commodityId) {
        // The product id from the clicked row is sent as commodityId; the fixed string and the
        // four nulls are passed unchanged on every call.
        MemberOrderService.generateDouDianLiveRoomUrl(liveRoomId, targetType, targetId, commodityId, "DOUDIAN_PID_PLACEHOLDER", null, null, null, null, requestTag, generateUrlCallBack);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Yields null when the activity was started without this extra.
        targetType = (Integer) intent.getSerializableExtra("extra_target_type");
        targetId = intent.getStringExtra("extra_target_id");
        setContentView(R.layout.activity_tik_tok_live_room);
        setLightStatusBar(false);
        initView();
        // page is still 0 here, so this fetches the first page.
        loadLiveRooms(page);
        loadOfflineRooms();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending under this tag, so their callbacks do not run against a
        // destroyed screen.
        ApiClient.getInstance().cancelByTag(requestTag);
        liveRoomRecyclerView.setAdapter(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With an empty list, the first and last positions are both RecyclerView.NO_POSITION (-1).
        // The lookup then returns null, and the instanceof check skips it, as it also skips the
        // footer row.
        for (int i = layoutManager.findFirstVisibleItemPosition();
                i <= layoutManager.findLastVisibleItemPosition(); i++) {
            RecyclerView.ViewHolder viewHolder =
                    liveRoomRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof TikTokLiveRoomRecyclerAdapter.TikTokLiveRoomViewHolder) {
                ((TikTokLiveRoomRecyclerAdapter.TikTokLiveRoomViewHolder) viewHolder).pauseAnimation();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause over the same visible range, restarting the animations that onPause
        // stopped.
        for (int i = layoutManager.findFirstVisibleItemPosition();
                i <= layoutManager.findLastVisibleItemPosition(); i++) {
            RecyclerView.ViewHolder viewHolder =
                    liveRoomRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof TikTokLiveRoomRecyclerAdapter.TikTokLiveRoomViewHolder) {
                ((TikTokLiveRoomRecyclerAdapter.TikTokLiveRoomViewHolder) viewHolder).resumeAnimation();
            }
        }
    }
}
