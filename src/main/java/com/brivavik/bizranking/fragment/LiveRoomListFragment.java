/*
 * Lists the live rooms of one category id in a two-column grid, fetched ten per page. loadData
 * asks for the first page and the list's load-more callback asks for later ones, both through
 * pageLiveRoomByCid and the shared mPage counter. The page callback advances mPage and turns
 * load-more off after an empty page or an error. Tapping a room starts login with a
 * LiveRoomLoginCallback for that room id. generateDouDianLiveRoomUrl requests a deep link that
 * launchTiktok opens if some app can handle it. Requests carry TAG so onStop can cancel them.
 */
package com.brivavik.bizranking.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.LiveRoomListAdapter;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.StockTakingRequests;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GenerateDouDianLiveRoomUrlResponse;
import com.brivavik.bizranking.network.response.PageLiveRoomByCidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GridDividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.Objects;

public class LiveRoomListFragment extends LazyLoadFragment {

    private static final String EXTRA_CID = "extra_cid";
    private static final int PAGE_SIZE = 10;
    private final String TAG = LiveRoomListFragment.class.getSimpleName();
    private LoadMoreRecycleView itemsRv;
    /**
     * Zero-based number of the next page to request; it grows only after a non-null page arrives.
     */
    private int mPage = 0;
    private LiveRoomListAdapter liveRoomListAdapter;
    /**
     * Stays empty when no arguments were supplied.
     */
    private String cid = "";
    private final ResponseCallBack<PageLiveRoomByCidResponse> pageLiveRoomByCidCb = new ResponseCallBack<PageLiveRoomByCidResponse>() {
        @Override
        public void onSuccess(PageLiveRoomByCidResponse response) {
            // Drops the result when shouldCancelAsyncWorker says so, before any view is touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Only the first page's reply marks the lazy first load as done.
            if (mPage == 0) {
                bFirstLoadDone = true;
            }
            // The load-more spinner is cleared before branching, so the list leaves its loading
            // state on both paths.
            itemsRv.setLoadMoreComplete();
            if (response != null) {
                liveRoomListAdapter.setData(response.getRooms());
                mPage++;
                // A non-empty page keeps paging on: after page 0 returns rooms, mPage becomes 1
                // and the next scroll asks for page 1, and an empty page stops further requests.
                itemsRv.setCanLoadMore(!response.isEmpty());
            } else {
                itemsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (mPage == 0) {
                bFirstLoadDone = true;
            }
            itemsRv.setLoadMoreComplete();
            // On failure mPage is left unchanged and paging is switched off.
            itemsRv.setCanLoadMore(false);
            showToast(e.getMessage());
        }
    };

    private final LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = () -> pageLiveRoomByCid();

    private final LiveRoomListAdapter.OnLiveRoomClickListener onLiveRoomClickListener = roomId -> {
        // A room click always goes through login first; the callback receives this fragment and
        // the tapped room id.
        LoginManager.startLogin(getActivity(), new LiveRoomLoginCallback(LiveRoomListFragment.this, roomId));
    };

    private final ResponseCallBack<GenerateDouDianLiveRoomUrlResponse> generateDouDianLiveRoomUrlCb = new ResponseCallBack<GenerateDouDianLiveRoomUrlResponse>() {
        @Override
        public void onSuccess(GenerateDouDianLiveRoomUrlResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Nothing happens when the reply has no deep link.
            if (response != null && !TextUtils.isEmpty(response.getDeepLink())) {
                launchTiktok(response.getDeepLink());
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            int code = e.getCode();
            // Two specific error codes get their own messages, and any other code is formatted
            // into the generic failure text.
            if (code == 1041) {
                showToast(R.string.live_finished);
            } else if (code == 274) {
                showToast(R.string.live_room_not_support);
            } else {
                showToast(getString(R.string.generate_live_room_url_failed, code));
            }
        }
    };

    /**
     * Only roomId is supplied; the other eight optional arguments are null, and the reply goes to
     * generateDouDianLiveRoomUrlCb.
     */
    final void generateDouDianLiveRoomUrl(String roomId) {
        MemberOrderService.generateDouDianLiveRoomUrl(roomId, null, null, null,
                null, null, null, null,
                null, TAG, generateDouDianLiveRoomUrlCb);
    }

    private void launchTiktok(String deepLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the target app open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(deepLink));
        // Checking resolveActivity first avoids starting an intent that no installed app handles;
        // requireNonNull throws if the fragment is detached.
        if (Objects.requireNonNull(getActivity()).getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivity(intent);
        } else {
            showToast(R.string.tiktok_not_installed);
        }
    }

    public static LiveRoomListFragment newInstance(String cid) {
        LiveRoomListFragment liveRoomListFragment = new LiveRoomListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CID, cid);
        liveRoomListFragment.setArguments(bundle);
        return liveRoomListFragment;
    }

    private void pageLiveRoomByCid() {
        // Sends the current mPage, so calls made before the previous reply arrives ask for the
        // same page again.
        StockTakingRequests.loadLiveRoomPage(mPage, PAGE_SIZE, cid, TAG, pageLiveRoomByCidCb);
    }

    @Override
    protected void initView(View rootView) {
        itemsRv = rootView.findViewById(R.id.items_rv);
        // Two columns per row.
        itemsRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        itemsRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8.0F), PlatformUtil.dip2px(12.0F), false));
        liveRoomListAdapter = new LiveRoomListAdapter(getActivity());
        itemsRv.setAdapter(liveRoomListAdapter);
        itemsRv.setOnLoadMoreListener(onLoadMoreListener);
        liveRoomListAdapter.setOnRoomClickListener(onLiveRoomClickListener);
    }

    @Override
    protected void loadData() {
        pageLiveRoomByCid();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any page or deep-link request still running under this tag once the fragment is no
        // longer visible.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_live_room_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The empty default also covers a Bundle without this key.
            cid = getArguments().getString(EXTRA_CID, "");
        }
    }
}
