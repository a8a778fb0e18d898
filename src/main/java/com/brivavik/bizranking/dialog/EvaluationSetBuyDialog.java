/*
 * Shows a bottom dialog that loads the evaluation sample groups for one target id and lists each
 * group with all of its products in one flat list, with a horizontal tab strip kept in step with
 * the vertical group list. initView builds both lists and the close button, then starts the
 * request. sampleCallback hands the same group list to both adapters, so a tab index and a group
 * index always refer to the same group. Tapping a tab scrolls the group list to that group, and
 * scrolling the group list moves and selects the matching tab through scrollToTab. release reads
 * groupRecyclerView, so it can only run after initView; it detaches the scroll listener and
 * cancels the request by this dialog's tag.
 */
package com.brivavik.bizranking.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.EvaluationSampleProductMixViewRecyclerAdapter;
import com.brivavik.bizranking.adapter.tab.EvaluationSetTabRecyclerAdapter;
import com.brivavik.bizranking.network.API.EvaluationApiClient;
import com.brivavik.bizranking.network.bean.EvaluationSampleProductMixView;
import com.brivavik.bizranking.network.bean.EvaluationSampleView;
import com.brivavik.bizranking.network.bean.EvaluationSampleViewGroup;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.EvaluationSampleViewGroupListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合购买弹窗
 */
public class EvaluationSetBuyDialog extends BaseBottomDialog {

    private RecyclerView tabRecyclerView;
    private RecyclerView groupRecyclerView;

    private EvaluationSetTabRecyclerAdapter tabAdapter;
    private GroupAdapter groupAdapter;

    private String targetId;
    /**
     * Built from this instance's toString(), so loadSampleGroups and release use the same tag for
     * the request and its cancellation.
     */
    private final String requestTag = toString();

    /**
     * Smallest vertical scroll step, in pixels, that makes groupScrollListener resync the tabs.
     * initView sets it from 2dp.
     */
    private int scrollThresholdPx;
    /**
     * Kept as a field so tab clicks can jump to a group and the scroll listener can read which
     * groups are visible.
     */
    private LinearLayoutManager groupLayoutManager;

    public EvaluationSetBuyDialog(Activity context, String targetId) {
        super(context);
        this.targetId = targetId;
    }

    /**
     * Sends the request under requestTag, so release can cancel it, and routes the result to
     * sampleCallback.
     */
    private void loadSampleGroups(String targetId){
        EvaluationApiClient.listEvaluationSampleViewGroups(targetId, requestTag, sampleCallback);
    }

    //region ResponseCallback
    private ResponseCallBack<EvaluationSampleViewGroupListResponse> sampleCallback = new ResponseCallBack<EvaluationSampleViewGroupListResponse>() {
        @Override
        public void onSuccess(EvaluationSampleViewGroupListResponse evaluationSampleViewGroupListResponse) {
            // A null response leaves both lists unchanged.
            if (evaluationSampleViewGroupListResponse != null) {
                List<EvaluationSampleViewGroup> groups = evaluationSampleViewGroupListResponse.getSampleGroupList();
                // Tabs are shown only when there are at least two groups, and the scroll listener
                // is attached only then. With zero or one group the strip stays hidden and
                // scrolling never touches the tabs.
                if (groups != null && groups.size() > 1) {
                    tabRecyclerView.setVisibility(View.VISIBLE);
                    tabAdapter.setData(groups);
                    groupRecyclerView.addOnScrollListener(groupScrollListener);
                } else {
                    tabRecyclerView.setVisibility(View.GONE);
                }
                // The group list is filled in every case, including a single group. A null list
                // makes getItemCount return 0.
                groupAdapter.setData(groups);
            }
        }

        @Override
        public void onError(CustomException e) {
            // Shows the error's message as a short toast; the lists keep whatever they held
            // before.
            ToastUtils.showToast(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
        }
    };
    //endregion

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the close icon is handled; a click from any other view id does nothing.
            switch (v.getId()) {
                case R.id.close_iv:
                    dismiss();
                    break;
                default:break;
            }
        }
    };

    //region Adapter
    private class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder>{

        /**
         * setData() rebuilds groupProducts, adding one flattened product list for each group
         * (empty for a null group). onBindViewHolder reads it at the same position as groups.
         */
        private List<EvaluationSampleViewGroup> groups;
        /**
         * Same size and order as groups once setData has run with a non-null list, so
         * onBindViewHolder can index both by one position.
         */
        private List<List<EvaluationSampleProductMixView>> groupProducts;

        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_evaluation_set_buy_group_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
            // A null group shows an empty title, and its products entry is the empty list setData
            // added for it.
            EvaluationSampleViewGroup group = groups.get(position);
            holder.titleTextView.setText(group == null ? "" : group.getTag());
            holder.productAdapter.setData(groupProducts.get(position));
            // The first item gets one rounded background, the last another, and the rest a third.
            // With a single group, position 0 is also the last position, but the first branch
            // wins.
            if (position == 0) {
                holder.itemView.setBackgroundResource(R.drawable.shape_bottom_round_rect_white_bg_radius_12);
            } else if (position == getItemCount() - 1) {
                holder.itemView.setBackgroundResource(R.drawable.shape_top_round_rect_white_bg_radius_12);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
            }
        }

        @Override
        public int getItemCount() {
            return groups == null ? 0 : groups.size();
        }

        /**
         * Rebuilds groupProducts before notifying, so each bind reads products that match the new
         * groups. A null list leaves groupProducts as it was, and the count drops to 0.
         */
        public void setData(List<EvaluationSampleViewGroup> groups) {
            this.groups = groups;
            if (groups != null) {
                groupProducts = new ArrayList<>();
                for (EvaluationSampleViewGroup group : groups) {
                    if (group != null) {
                        List<EvaluationSampleProductMixView> groupProductList = new ArrayList<>();
                        // Merges the products of every sample in the group into one list. For
                        // example, samples holding 2 products, null products and 3 products give a
                        // 5-item list.
                        for (EvaluationSampleView sample : group.getSampleList()) {
                            if (sample != null && sample.getProducts() != null) {
                                groupProductList.addAll(sample.getProducts());
                            }
                        }
                        groupProducts.add(groupProductList);
                    } else {
                        groupProducts.add(new ArrayList<EvaluationSampleProductMixView>());
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private EvaluationSampleProductMixViewRecyclerAdapter productAdapter;
        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.title_tv);
            RecyclerView recyclerView = itemView.findViewById(R.id.child_rv);
            // Each group row gets its own product adapter built with the dialog's targetId.
            // setData on it replaces the products whenever the row is rebound.
            productAdapter = new EvaluationSampleProductMixViewRecyclerAdapter(targetId);
            productAdapter.setPadding(PlatformUtil.dip2px(12), PlatformUtil.dip2px(16), PlatformUtil.dip2px(12), 0);
            productAdapter.setShowDivider(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // With nested scrolling off, the inner list does not take over scroll gestures, so the
            // outer group list drives scrolling and groupScrollListener.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(productAdapter);
        }
    }
    //endregion

    private EvaluationSetTabRecyclerAdapter.OnTabClickListener tabClickListener = new EvaluationSetTabRecyclerAdapter.OnTabClickListener() {
        @Override
        public void onTabClick(int position) {
            // Moves the tab strip before jumping the list. The jump then aligns the tapped group
            // with the top edge of the group list, at offset 0.
            scrollToTab(position);
            groupLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    };

    private RecyclerView.OnScrollListener groupScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Moves smaller than the threshold are ignored so tiny drags do not keep reselecting
            // tabs. For example, at a density of 3 the threshold is 6px, so a dy of 4 is skipped.
            if (Math.abs(dy) < scrollThresholdPx) {
                return;
            }
            int lastPosition;
            // Scrolling down selects the tab of the last visible group, and scrolling up selects
            // the tab of the first visible group.
            if (dy > 0) {
                lastPosition = groupLayoutManager.findLastVisibleItemPosition();
            } else {
                lastPosition = groupLayoutManager.findFirstVisibleItemPosition();
            }
            scrollToTab(lastPosition);
        }
    };

    private void scrollToTab(int position) {
        // If the tab's view is laid out, the strip scrolls by the distance between the tab's
        // centre and the strip's centre, which centres the tab. For example, left 300, width 100
        // and strip width 600 give 300 + 50 - 300 = 50px to the right.
        View view = tabRecyclerView.getLayoutManager().findViewByPosition(position);
        if (view != null) {
            int offset = view.getLeft() + view.getWidth() / 2 - tabRecyclerView.getWidth() / 2;
            tabRecyclerView.smoothScrollBy(offset, 0);
        } else {
            // If the tab is off screen and has no view, the strip scrolls just far enough to bring
            // it into sight.
            tabRecyclerView.smoothScrollToPosition(position);
        }
        // The selection is updated in both cases, independent of how the scroll ends.
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_evaluation_set_buy;
    }

    @Override
    protected void initView() {
        // dip2px converts density-independent pixels to device pixels; the same conversion sizes
        // the divider, the padding and the height below.
        scrollThresholdPx = PlatformUtil.dip2px(2);

        LinearLayout rootLayout = findViewById(R.id.root_layout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        // Sets the content height to the value at index 1 of the screen metrics, minus 44dp and
        // minus the status bar. For example, 2000 - 132 - 72 = 1796px at a density of 3.
        params.height = PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(44) - PlatformUtil.getStatusBarHeight(getContext());
        rootLayout.setLayoutParams(params);

        groupRecyclerView = findViewById(R.id.group_rv);
        groupAdapter = new GroupAdapter();
        groupLayoutManager = new LinearLayoutManager(getContext());
        groupRecyclerView.setLayoutManager(groupLayoutManager);
        // Adds 8dp gaps between the group rows.
        groupRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
        groupRecyclerView.setAdapter(groupAdapter);

        tabRecyclerView = findViewById(R.id.tab_rv);
        tabAdapter = new EvaluationSetTabRecyclerAdapter();
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tabAdapter.setOnTabClickListener(tabClickListener);
        tabRecyclerView.setAdapter(tabAdapter);

        ImageView closeIv = findViewById(R.id.close_iv);
        closeIv.setOnClickListener(closeClickListener);

        // Requests the data last, after both adapters exist, because sampleCallback writes to
        // tabAdapter and groupAdapter.
        loadSampleGroups(targetId);
    }

    public void release(){
        // Detaches the listener that onSuccess attached, then cancels the pending request so
        // sampleCallback no longer fires for this dialog.
        groupRecyclerView.removeOnScrollListener(groupScrollListener);
        //取消网络回调
        ApiClient.getInstance().cancelByTag(requestTag);
    }
}
