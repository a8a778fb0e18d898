/*
 * Shows a mixed list where each entry carries a DiscountView, a ComparisonPlatformGoodsItemView,
 * or neither. Each kind gets its own holder: discount, skl, or blank. Padding and the divider flag
 * are passed into holder constructors, so they must be set before the first layout. Taps on
 * discount and skl rows build GeneralUrlParams with the adapter's targetId and ask
 * GeneratePlatformGoodsUrlManager to generate the URL. Blank rows are never bound and get no
 * listener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.viewholder.EvaluationDiscountViewHolder;
import com.brivavik.bizranking.adapter.viewholder.EvaluationSklViewHolder;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.EvaluationSampleProductMixView;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.view.BlankViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EvaluationSampleProductMixViewRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * These three view types are returned by getDataItemViewType and switched on in
     * onCreateDataViewHolder.
     */
    private final int TYPE_DISCOUNT = 0;
    private final int TYPE_SKL = 1;
    private final int TYPE_BLANK = 2;
    private String targetId;
    private Context context;
    private List<EvaluationSampleProductMixView> data;
    /**
     * The padding fields default to 0 until setPadding is called.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean showDivider;

    public EvaluationSampleProductMixViewRecyclerAdapter(String targetId) {
        this.targetId = targetId;
    }

    @Override
    protected int getDataItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // The discount view is checked first, so an entry holding both objects renders as a
        // discount row. A null entry, or one with neither object, renders blank.
        EvaluationSampleProductMixView mixView = data.get(position);
        if (mixView != null) {
            if (mixView.getDiscountView() != null) {
                return TYPE_DISCOUNT;
            }
            if (mixView.getSkl() != null) {
                return TYPE_SKL;
            }
        }
        return TYPE_BLANK;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        switch (viewType) {
            case TYPE_DISCOUNT:
                // The holders receive padding and showDivider only here, so later setPadding or
                // setShowDivider calls affect only holders created afterwards.
                return new EvaluationDiscountViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_discount_view_recycler, parent, false), paddingLeft, paddingTop, paddingRight, paddingBottom, showDivider);
            case TYPE_SKL:
                return new EvaluationSklViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_evaluation_skl_recycler, parent, false), paddingLeft, paddingTop, paddingRight, paddingBottom, showDivider);
            case TYPE_BLANK:
            default:
                return new BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_blank_recycler, parent, false));

        }
    }


    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder types receive true only for the final entry.
        boolean isLast = position == getDataItemCount() - 1;
        // The bind path is chosen with instanceof rather than by view type, so a BlankViewHolder
        // matches neither branch and is left untouched.
        if (holder instanceof EvaluationSklViewHolder) {
            EvaluationSklViewHolder viewHolder = (EvaluationSklViewHolder) holder;
            ComparisonPlatformGoodsItemView skl = data.get(position).getSkl();
            ((EvaluationSklViewHolder) holder).bind(context, skl, isLast);
            viewHolder.itemView.setOnClickListener(v -> {
                // The couponUrl is null when the item has no discount info, and the cashback comes
                // from the member cashback field.
                GeneralUrlParams params = new GeneralUrlParams.Builder()
                        .targetType(66)
                        .targetId(targetId)
                        .userType(skl.getUserType())
                        .link(skl.getLink())
                        .cashback(skl.getMemberCashback())
                        .couponUrl(skl.getDiscountInfo() == null ? null : skl.getDiscountInfo().getCouponUrl())
                        .spuId(skl.getSpuId())
                        .tbAdzoneId(109089050126L)
                        .jdPositionId(3004466283L)
                        .pddAdzoneId("32")
                        .suningPositionId("913848")
                        .wphChanTag("bb27542ae7292045099befae4b7d9959")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
            });
        } else if (holder instanceof EvaluationDiscountViewHolder) {
            EvaluationDiscountViewHolder viewHolder = (EvaluationDiscountViewHolder) holder;
            DiscountView discountView = data.get(position).getDiscountView();
            viewHolder.bind(context, discountView, isLast);
            viewHolder.itemView.setOnClickListener(v -> {
                // This tap builds the same parameters as the skl branch, taking the link, coupon
                // URL, item id and cashback from the DiscountView.
                GeneralUrlParams params = new GeneralUrlParams.Builder()
                        .targetType(66)
                        .targetId(targetId)
                        .userType(discountView.getUserType())
                        .link(discountView.getLink())
                        .couponUrl(discountView.getCouponUrl())
                        .spuId(discountView.getItemId())
                        .cashback(discountView.getCashback())
                        .tbAdzoneId(109089050126L)
                        .jdPositionId(3004466283L)
                        .pddAdzoneId("32")
                        .suningPositionId("913848")
                        .wphChanTag("bb27542ae7292045099befae4b7d9959")
                        .build();
                GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
            });
        }
    }

    /**
     * Appends rather than replaces, creating the list on the first call. Passing null throws a
     * NullPointerException from addAll.
     */
    public void setData(List<EvaluationSampleProductMixView> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }


}
