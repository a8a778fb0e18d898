/*
 * Lists the user's collected items page by page below a fixed grid of collection tabs, and lets
 * each item be opened or removed. onCreate builds the tab grid and the item list, then asks for
 * the first page. pageCallBack appends each page and advances offset, while the load-more listener
 * and event 40 ask for further or fresh pages. A confirmed long press stores the row in
 * pendingPosition and deleteCollection copies it into a slot for that request. When the reply
 * comes, pendingPosition is set from the slot and deleteCallBack removes that row and pulls offset
 * back by one.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.MyAllCollectionsAdapter;
import com.brivavik.bizranking.adapter.tab.CollectionTabsAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.bean.Star;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.PageStarsResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.RecyclerGridItemDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * My collection.
 */
public class MyCollectionActivity extends BizrankingBaseToolbarActivity {

    /**
     * Passed as the request tag for page loads, so onDestroy can cancel a page request still in
     * flight.
     */
    private final String TAG = MyCollectionActivity.class.getSimpleName();

    private NestedScrollView emptyLayout;
    private LoadMoreRecycleView starsRecycler;
    private MyAllCollectionsAdapter collectionsAdapter;
    /**
     * Server-side start index of the next page. It grows by pageSize after each page reply and
     * shrinks by one per confirmed delete; while it is 0 the next reply replaces the list instead
     * of appending to it.
     */
    private int offset = 0;
    /**
     * Rows asked for per request, and the step offset advances by, so successive pages start at 0,
     * 20, 40.
     */
    private final int pageSize = 20;
    /**
     * Adapter position of the item whose delete was confirmed. It is copied into a slot of its
     * own when the request starts, and set from that slot when the delete reply arrives.
     */
    private int pendingPosition;
    /**
     * One slot per delete still awaiting a reply. A slot is shifted when an earlier row is removed
     * and set to -1 when its row is gone or the list is replaced.
     */
    private final List<int[]> pendingSlots = new ArrayList<>();

    public static void start(Activity activity) {
        BaseActivity.startActivity(activity, MyCollectionActivity.class);
    }

    // 获取所有的收藏
    private void loadCollections(int offset) {
        // Every reply goes to the shared pageCallBack, so the reply handler, not this method,
        // decides from offset whether to append or replace.
        PersonalApiCalls.pageStars(null, offset, pageSize, TAG, pageCallBack);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onLoopBack would never receive
        // events.
        EventBus.getDefault().register(this);
        setTitle(R.string.my_collection);
        setContentView(R.layout.activity_my_collection);

        int[] tabTypes;
        // The two tab lists are the same except that the second has an extra 63 before its last
        // entry; the shorter one is used when the app instance's channel check returns true.
        if (BizrankingApp.getInstance().isBaiduOrXiaomiChannel()) {
            tabTypes = new int[]{3, 219, 213, 217, 209, 210, 218, 212, 66, 11, 64, 228};
        } else {
            tabTypes = new int[]{3, 219, 213, 217, 209, 210, 218, 212, 66, 11, 64, 63, 228};
        }

        RecyclerView tabsRv = findViewById(R.id.tabs_rv);
        // Four columns, the same count passed to CollectionTabsAdapter below; 12 tabs fill exactly
        // three rows, 13 leave one tab on a fourth row.
        tabsRv.setLayoutManager(new GridLayoutManager(MyCollectionActivity.this, 4));
        tabsRv.addItemDecoration(new RecyclerGridItemDecoration(MyCollectionActivity.this,
                R.color.C_D4E4F1, PlatformUtil.dip2px(0.5f),
                R.color.C_D4E4F1, PlatformUtil.dip2px(0.5f), 0, 0));
        tabsRv.setAdapter(new CollectionTabsAdapter(MyCollectionActivity.this, tabTypes, 4));

        emptyLayout = findViewById(R.id.empty_layout);
        starsRecycler = findViewById(R.id.stars_rv);
        collectionsAdapter = new MyAllCollectionsAdapter(this);
        starsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A transparent 12 dp divider, so rows are separated by blank space only.
        starsRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(MyCollectionActivity.this)
                .size(PlatformUtil.dip2px(12)).colorResId(R.color.transparent).build());
        starsRecycler.setAdapter(collectionsAdapter);
        starsRecycler.setOnLoadMoreListener(loadMoreListener);
        collectionsAdapter.setOnItemClickListener(itemClickListener);
        // offset is still 0 here, so the first reply takes the replace path in pageCallBack.
        loadCollections(offset);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the requests sent with TAG, which covers the page loads.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    // reload from the first page when event 40 arrives
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        if (event.getEventType() == 40) {
            // Resetting offset before the request makes the reply see 0, so it clears the list and
            // voids pending delete slots instead of appending.
            offset = 0;
            loadCollections(0);
        }
    }

    // pull-up load callback
    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> loadCollections(offset);

    // data acquisition callback
    private final ResponseCallBack<PageStarsResponse> pageCallBack = new ResponseCallBack<PageStarsResponse>() {

        @Override
        public void onSuccess(PageStarsResponse response) {
            // Skips every view update when shouldCancelAsyncWorker() reports true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            starsRecycler.setLoadMoreComplete();
            boolean hasData = false;
            if (response != null && response.getStarList() != null) {
                if (offset == 0) {
                    collectionsAdapter.clearData();
                    // A replaced list makes every position held by an in-flight delete
                    // meaningless, so each slot is set to -1 and its reply will remove nothing.
                    for (int[] slot : pendingSlots) {
                        slot[0] = -1;
                    }
                    if (response.getStarList().isEmpty()) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        starsRecycler.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        starsRecycler.setVisibility(View.VISIBLE);
                    }
                }
                // Advances by the full page size even when fewer rows came back; after two replies
                // offset is 40.
                offset += pageSize;
                collectionsAdapter.setData(response.getStarList());
                if (response.getStarList().size() > 0) {
                    hasData = true;
                }
                // Load-more stays on after any non-empty page, even a short one; only an empty
                // page or a null list turns it off.
                starsRecycler.setCanLoadMore(hasData);
            } else {
                starsRecycler.setCanLoadMore(hasData);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            starsRecycler.setLoadMoreComplete();
            // Load-more stays off after a failure until a later successful page turns it on again,
            // such as a reload caused by event 40.
            starsRecycler.setCanLoadMore(false);
        }
    };

    // deletion collection
    private void deleteCollection(String targetId, int targetType) {
        // Copies pendingPosition into a one-element array owned by this request, so a later
        // confirmation overwriting pendingPosition cannot change which row this reply removes.
        int[] slot = {pendingPosition};
        pendingSlots.add(slot);
        // Each request gets its own wrapper bound to its slot; the shared deleteCallBack runs only
        // after pendingPosition has been set from that slot.
        CommunityApi.cancelStar(targetId, targetType, deleteCallBackFor(slot));
    }

    // wraps deleteCallBack with the position held by one request
    private ResponseCallBack<VoidResponse> deleteCallBackFor(int[] slot) {
        return new ResponseCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                // The slot is removed first so the loop below adjusts only the other pending
                // requests.
                pendingSlots.remove(slot);
                // -1 means the list was replaced or another reply already removed the same row, so
                // nothing is removed.
                if (slot[0] < 0) {
                    return;
                }
                // Rows after the removed one move up by one. For example, if slots hold 2 and 5,
                // the reply for 2 turns the other slot into 4, so its later reply removes the row
                // that started at 5. A slot equal to this one points at the same row and is
                // voided.
                for (int[] other : pendingSlots) {
                    if (other[0] == slot[0]) {
                        other[0] = -1;
                    } else if (other[0] > slot[0]) {
                        other[0]--;
                    }
                }
                // deleteCallBack reads the row from pendingPosition, so it is set just before the
                // call.
                pendingPosition = slot[0];
                deleteCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                // A failed delete removes no row, so the other slots keep their positions.
                pendingSlots.remove(slot);
                deleteCallBack.onError(e);
            }
        };
    }

    // deleted callback
    private final ResponseCallBack<VoidResponse> deleteCallBack = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            collectionsAdapter.removeItem(pendingPosition);
            // The server list has shifted back by one, so the next page starts one row earlier.
            if (offset > 0) {
                // For example, two loaded pages give offset 40; one delete makes it 39, so the
                // next page starts with the row that slid into index 39.
                offset--;
            }
            // The count covers only rows held by the adapter.
            if (collectionsAdapter.getDataItemCount() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                starsRecycler.setVisibility(View.GONE);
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

    // item click callback
    private final MyAllCollectionsAdapter.OnItemClickListener itemClickListener = new MyAllCollectionsAdapter.OnItemClickListener() {
        @Override
        public void onItemLongClick(int position, Star star) {
            // The dialog has no title, and position and star come from this long press; they are
            // not looked up again when the button is pressed.
            Dialog dialog = DialogUtil.createBtnDialog(MyCollectionActivity.this, null, MyCollectionActivity.this.getString(R.string.confirm_to_delete_the_collection), MyCollectionActivity.this.getString(R.string.confirm), MyCollectionActivity.this.getString(R.string.cancel), (dialog1, which) -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Stored for deleteCollection to copy into the request's own slot; the next
                    // confirmation overwrites it.
                    pendingPosition = position;
                    String targetId = star.getTargetId();
                    int targetType = star.getTargetType();
                    deleteCollection(targetId, targetType);
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        @Override
        public void onItemClick(int position, Star star) {
            // Rows whose target is marked deleted show a toast and open nothing.
            if (star.isTargetDeleted()) {
                showToastRes(R.string.target_deleted);
                return;
            }

            String extraData = null;
            int targetType = star.getTargetType();
            // Only target type 220 gets extra data: a JSON object with one boolean, isNational,
            // true only when the remark equals "National", giving {"isNational":true}. A null
            // remark gives false through Objects.equals.
            if (targetType == 220) {

                Map<String, Boolean> extraMap = new HashMap<>();
                extraMap.put("isNational", Objects.equals(star.getRemark(), "National"));
                extraData = new Gson().toJson(extraMap);
            }
            // Other types pass null extra data, and "app:star" is passed as the last argument for
            // every opened target.
            OpenTargetManager.startPage(MyCollectionActivity.this, targetType, star.getTargetId(), extraData, "app:star");
        }
    };

}
