/*
 * Lists the user's collected items (stars) for one category in a paged load-more RecyclerView, and
 * lets the user open or delete them. The category code arrives in the intent under "target_type";
 * onCreate picks the title from it and expands some codes into several related target types for
 * the query. Paging runs on the shared offset field: loadStars requests pageSize rows from offset,
 * starsCallback appends them and advances offset, and deleteCallback removes a row and steps
 * offset back. An EventBus event of type 40 resets offset to 0 and reloads, so the next response
 * replaces the list.
 */
package com.brivavik.bizranking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.MyAllCollectionsAdapter;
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
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTargetTypeCollectionsActivity extends BizrankingBaseToolbarActivity {
    /**
     * Serves as the request tag for pageStars, and onDestroy cancels requests sent under it.
     */
    private final String tag = MyTargetTypeCollectionsActivity.class.getSimpleName();

    private LoadMoreRecycleView starsView;
    private MyAllCollectionsAdapter adapter;
    private LinearLayout emptyView;

    /**
     * Target types sent with every page request; onCreate builds this array once from targetType.
     */
    private int[] targetTypes;

    private int targetType;//收藏的类别
    /**
     * Index of the next row to request; a value of 0 also tells starsCallback to replace the list
     * instead of appending to it.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * Row chosen in the confirm dialog, held until deleteCallback removes that row from the
     * adapter.
     */
    private int deletePosition;

    private final ResponseCallBack<PageStarsResponse> starsCallback = new ResponseCallBack<PageStarsResponse>() {
        @Override
        public void onSuccess(PageStarsResponse response) {
            // Nothing on screen is touched when shouldCancelAsyncWorker reports true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            starsView.setLoadMoreComplete();
            if (response != null && response.getStarList() != null) {
                // Only the first page decides between the empty view and the list; later pages
                // only append.
                if (offset == 0) {
                    adapter.clearData();
                    if (response.getStarList().isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        starsView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        starsView.setVisibility(View.VISIBLE);
                    }
                }
                // Advances by pageSize whatever the number of rows returned; with pageSize 20, two
                // pages move offset from 0 to 40.
                offset += pageSize;
                adapter.setData(response.getStarList());
                // Load-more stays on while a page returns any rows, so paging stops at the first
                // empty page.
                starsView.setCanLoadMore(response.getStarList().size() > 0);
            } else {
                starsView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
            // After an error load-more is switched off, so scrolling sends no more requests until
            // a later successful load turns it back on.
            starsView.setLoadMoreComplete();
            starsView.setCanLoadMore(false);
        }
    };
    private final ResponseCallBack<VoidResponse> deleteCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Uses the position stored when the dialog was confirmed.
            adapter.removeItem(deletePosition);
            // The server list has shifted back by one, so the next page starts one row earlier.
            if (offset > 0) {
                offset--;
            }
            // Removing the last row switches back to the empty view.
            if (adapter.getDataItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                starsView.setVisibility(View.GONE);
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
    private final MyAllCollectionsAdapter.OnItemClickListener itemClickListener = new MyAllCollectionsAdapter.OnItemClickListener() {
        @Override
        public void onItemLongClick(int position, final Star star) {
            // Only the positive button starts a delete; touching outside the dialog closes it
            // without deleting.
            Dialog dialog = DialogUtil.createBtnDialog(MyTargetTypeCollectionsActivity.this, null, getString(R.string.confirm_to_delete_the_collection), getString(R.string.confirm), getString(R.string.cancel), (dialog1, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        deletePosition = position;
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
            // Items whose target is gone only show a toast and are not opened.
            if (star.isTargetDeleted()) {
                showToastRes(R.string.target_deleted);
                return;
            }
            String extra = null;
            // For type 220 the target page gets a JSON extra with one boolean, isNational, which
            // is true only when the remark equals "National" (a null remark gives false); every
            // other type passes a null extra.
            if (star.getTargetType() == 220) {
                Map<String, Object> data = new HashMap<>();
                data.put("isNational", Objects.equals(star.getRemark(), "National"));
                extra = new Gson().toJson(data);
            }
            OpenTargetManager.startPage(MyTargetTypeCollectionsActivity.this, star.getTargetType(), star.getTargetId(), extra, "app:star");
        }
    };
    private void deleteCollection(String targetId, int targetTag) {
        CommunityApi.cancelStar(targetId, targetTag, deleteCallback);
    }

    public static void start(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("target_type", type);
        BaseActivity.startActivity(context, bundle ,MyTargetTypeCollectionsActivity.class);
    }

    /**
     * Requests pageSize rows starting at the given offset for all of targetTypes; the result goes
     * to starsCallback.
     */
    private void loadStars(int offset) {
        PersonalApiCalls.pageStars(targetTypes, offset, pageSize, tag, starsCallback);
    }

    /**
     * Each load-more asks for the page at the current value of the offset field.
     */
    private final LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> loadStars(offset);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_target_type_collection);
        // A missing key reads as 0, which matches no title case and yields the single-type array
        // {0}.
        targetType = getIntent().getExtras().getInt("target_type");
        // Codes not listed here leave the toolbar title unchanged.
        switch (targetType) {
            case 3:
                setTitle(R.string.collection_tab_ranking);
                break;
            case 66:
                setTitle(R.string.collection_tab_evaluation);
                break;
            case 209:
                setTitle(R.string.collection_tab_restaurants);
                break;
            case 11:
                setTitle(R.string.collection_tab_special_topic);
                break;
            case 228:
                setTitle(R.string.collection_tab_kol_ranking);
                break;
            case 63:
                setTitle(R.string.collection_tab_medicine_ranking);
                break;
            case 64:
                setTitle(R.string.collection_tab_car);
                break;
            case 210:
                setTitle(R.string.collection_tab_hotels);
                break;
            case 212:
                setTitle(R.string.collection_tab_scenic_areas);
                break;
            case 217:
                setTitle(R.string.collection_tab_medicalCosmetology);
                break;
            case 218:
                setTitle(R.string.collection_tab_recreations);
                break;
            case 219:
                setTitle(R.string.collection_tab_hospitals);
                break;
            case 213:
                setTitle(R.string.collection_tab_schools);
                break;
        }
        emptyView = (LinearLayout) findViewById(R.id.empty_ll);
        starsView = (LoadMoreRecycleView) findViewById(R.id.stars_rv);
        adapter = new MyAllCollectionsAdapter(MyTargetTypeCollectionsActivity.this);
        starsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        starsView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        starsView.setAdapter(adapter);
        starsView.setOnLoadMoreListener(loadMoreListener);
        adapter.setOnItemClickListener(itemClickListener);

        // some categories list several related target types together
        if (targetType == 64) {
            targetTypes = new int[]{64, 65};
        } else if (targetType == 66) {
            targetTypes = new int[]{66, 84};
        } else if (targetType == 219) {
            targetTypes = new int[]{219, 220};
        } else if (targetType == 213) {
            targetTypes = new int[]{213, 214, 215, 216};
        } else {
            targetTypes = new int[]{targetType};
        }
        // The first request runs with offset 0, so its response chooses between the empty view and
        // the list.
        loadStars(offset);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; the tag cancel then drops any page requests
        // still in flight.
        EventBus.getDefault().unregister(this);
        ApiClient.getInstance().cancelByTag(tag);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage msg) {
        // Only event type 40 triggers a reload; resetting offset to 0 makes starsCallback clear
        // the adapter before filling it again.
        if (msg.getEventType() == 40) {
            offset = 0;
            loadStars(offset);
        }
    }
}
