/*
 * Shows a growing list of DiscountView items in either a card or a list layout, built on
 * BaseLoadMoreRecycleViewAdapter, which calls the getDataItem* and onData* hooks for the data
 * rows. setData replaces the list and addData appends pages to it, and both redraw every row. A
 * tap builds GeneralUrlParams from the tapped item, this adapter's target type and id, and ids
 * chosen by mode, then hands them to GeneratePlatformGoodsUrlManager to generate the goods url.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.CommonDiscountViewHolder;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;

import java.util.ArrayList;
import java.util.List;

public class DiscountViewRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * Left at the default 0, so the no-argument constructor selects card mode; only MODE_CARD
     * changes the layout and ids, while LIST and COMPACT behave alike.
     */
    public static int MODE_CARD;
    public static int MODE_LIST = 1;
    public static int MODE_COMPACT = 2;

    private int mode;

    private Integer targetType;
    private String targetId;
    private List<DiscountView> discountViews;

    /**
     * Card mode with no target, so targetType and targetId reach the url builder as null.
     */
    public DiscountViewRecyclerAdapter() {
        this(MODE_CARD, null, null);
    }

    public DiscountViewRecyclerAdapter(int mode, Integer targetType, String targetId) {
        this.mode = mode;
        this.targetType = targetType;
        this.targetId = targetId;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Each position reports its own view type, so a holder is never reused for a different
        // position; onCreateDataViewHolder ignores the type and picks the layout from mode alone.
        return position;
    }

    @Override
    protected int getDataItemCount() {
        return discountViews == null ? 0 : discountViews.size();
    }

    /**
     * A null page is ignored; otherwise items are appended in place to the stored list, which
     * after setData is the caller's own list object, and the whole list is redrawn.
     */
    public void addData(List<DiscountView> list) {
        if (list == null) {
            return;
        }
        if (discountViews == null) {
            discountViews = new ArrayList<>();
        }
        discountViews.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        int itemLayoutId = mode == MODE_CARD ? R.layout.item_view_discount_view_card_recycler : R.layout.item_view_discount_view_recycler;
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new CommonDiscountViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonDiscountViewHolder commonDiscountViewHolder = (CommonDiscountViewHolder) holder;
        Context context = commonDiscountViewHolder.itemView.getContext();

        // The click lambda below captures this item rather than the position, so the tap uses the
        // item that was bound here.
        DiscountView view = discountViews.get(position);

        commonDiscountViewHolder.bindData(context, view);
        commonDiscountViewHolder.itemView.setOnClickListener(v -> {
            // MODE_COMPACT uses the LIST value here, as the other ids below do.
            Long tbAdzoneId = null;
            if (mode == MODE_CARD) {
                tbAdzoneId = 108189500287L;
            } else {
                tbAdzoneId = 109282350096L;
            }

            GeneralUrlParams params = new GeneralUrlParams.Builder().userType(view.getUserType()).spuId(view.getItemId()).link(view.getLink()).couponUrl(view.getCouponUrl()).cashback(view.getCashback())
                    .targetType(targetType).targetId(targetId)
                    .tbAdzoneId(tbAdzoneId)
                    .jdPositionId(mode == MODE_CARD ? 3101452069L : 3101779036L)
                    .wphChanTag(mode == MODE_CARD ? "YOUR_WPH_CARD_CHAN_TAG" : "YOUR_WPH_LIST_CHAN_TAG")
                    .pddAdzoneId(mode == MODE_CARD ? "YOUR_PDD_CARD_ADZONE_ID" : "YOUR_PDD_LIST_ADZONE_ID")
                    .kuaishouAdzoneId("YOUR_KUAISHOU_ADZONE_ID")
                    .suningPositionId("YOUR_SUNING_POSITION_ID").build();
            // The third argument is the runtime class of the item view's context, as a string.
            GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
        });
    }

    /**
     * Replaces the list by reference with no copy; null empties the adapter because
     * getDataItemCount then reports 0.
     */
    public void setData(List<DiscountView> list) {
        discountViews = list;
        notifyDataSetChanged();
    }
}
