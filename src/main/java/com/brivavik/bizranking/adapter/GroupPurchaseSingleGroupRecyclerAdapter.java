/*
 * Shows a flat list of group-buying items as cards with a photo, a title and a price area, each
 * opening GroupPurchaseCommodityActivity for its item id when tapped. The price area has two
 * mutually exclusive layouts. View type 1 shows a breakdown of original price, offer, optional
 * subsidy and other-subsidy rows, and the final group price. Any other type shows a large current
 * price over a struck-through original price. A missing price info hides the whole price area.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.GroupPurchaseCommodityActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.GroupBuyingItemPriceInfoDisplayView;
import com.brivavik.bizranking.network.bean.GroupBuyingItemSetView;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class GroupPurchaseSingleGroupRecyclerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Captured in onCreateItemViewHolder and read by bind and by the click lambda, so a holder
     * must be created before any bind.
     */
    private Context context;
    private List<GroupBuyingItemSetView.GroupBuyItemView> items;

    @Override
    protected int getItemSize() {
        // A null list, before setData is called, counts as zero items.
        return items == null ? 0 : items.size();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        GroupPurchaseSingleGroupRecyclerAdapter.SingleGroupViewHolder viewHolder = (GroupPurchaseSingleGroupRecyclerAdapter.SingleGroupViewHolder) holder;
        GroupBuyingItemSetView.GroupBuyItemView itemView = items.get(position);
        viewHolder.photoView.setImage(itemView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        viewHolder.titleView.setText(itemView.getTitle());

        // Attached before the price handling, so the card stays tappable even when the price area
        // is hidden.
        viewHolder.itemView.setOnClickListener(v -> GroupPurchaseCommodityActivity.start(context, itemView.getItemId()));

        GroupBuyingItemPriceInfoDisplayView priceInfo = itemView.getPriceInfoDisplayView();
        if (priceInfo != null) {

            viewHolder.priceLayout.setVisibility(View.VISIBLE);
            // Type 1 picks the detailed layout and any other value picks the simple one. Each
            // branch sets both layouts' visibility, because a recycled holder may have shown the
            // other one.
            if (priceInfo.getGroupBuyingViewType() == 1) {

                viewHolder.complexPriceLayout.setVisibility(View.VISIBLE);
                viewHolder.simplePriceLayout.setVisibility(View.GONE);

                viewHolder.normalPriceView.setText(priceInfo.getOriginalPriceText());
                viewHolder.normalPriceTitleView.setText(priceInfo.getOriginalPriceName());
                viewHolder.groupPriceView.setText(priceInfo.getOffText());
                // The subsidy row appears only when its text is non-null and non-empty; otherwise
                // it is hidden so stale text from an earlier bind does not show.
                if (!TextUtils.isEmpty(priceInfo.getSubsidyText())) {
                    viewHolder.allowancePriceLayout.setVisibility(View.VISIBLE);
                    viewHolder.allowancePriceView.setText(priceInfo.getSubsidyText());
                } else {
                    viewHolder.allowancePriceLayout.setVisibility(View.GONE);
                }

                // The other-subsidy row follows the same rule, with its own name and text.
                if (!TextUtils.isEmpty(priceInfo.getOtherSubsidyText())) {
                    viewHolder.otherPriceLayout.setVisibility(View.VISIBLE);
                    viewHolder.otherPriceView.setText(priceInfo.getOtherSubsidyText());
                    viewHolder.otherPriceTitleView.setText(priceInfo.getOtherSubsidyName());
                } else {
                    viewHolder.otherPriceLayout.setVisibility(View.GONE);
                }

                viewHolder.finalPriceView.setText(priceInfo.getGroupBuyingPriceText());
            } else {

                viewHolder.complexPriceLayout.setVisibility(View.GONE);
                viewHolder.simplePriceLayout.setVisibility(View.VISIBLE);

                SpannableString spannableString = new SpannableString(context.getString(R.string.rmb_string_format, priceInfo.getGroupBuyingPriceText()));
                // Only the first character of the formatted current price is set to 16 dip; the
                // rest keeps the TextView's own size.
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.currentPriceView.setText(spannableString);
                viewHolder.originPriceView.setText(context.getString(R.string.string_format_rmb_string_format, priceInfo.getOriginalPriceName(), priceInfo.getOriginalPriceText()));

            }
        } else {
            // Hides the whole price frame and leaves the inner layouts as the last bind set them;
            // a later bind with price info resets them.
            viewHolder.priceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new GroupPurchaseSingleGroupRecyclerAdapter.SingleGroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_group_purchase_single_group_recycler, parent, false));
    }

    /**
     * Stores the caller's list by reference and redraws every row.
     */
    public void setData(List<GroupBuyingItemSetView.GroupBuyItemView> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemType(int position) {
        // Returns the position itself as the type value for each row.
        return position;
    }

    class SingleGroupViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView titleView;
        private FrameLayout priceLayout;
        private ConstraintLayout complexPriceLayout, allowancePriceLayout, otherPriceLayout, simplePriceLayout;
        private TextView normalPriceView, normalPriceTitleView, groupPriceView, allowancePriceView, otherPriceView, otherPriceTitleView, finalPriceView, currentPriceView, originPriceView;

        public SingleGroupViewHolder(@NonNull View itemView) {
            super(itemView);

            photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            priceLayout = (FrameLayout) itemView.findViewById(R.id.price_layout);
            complexPriceLayout = (ConstraintLayout) itemView.findViewById(R.id.complex_price_layout);
            normalPriceView = (TextView) itemView.findViewById(R.id.normal_price_tv);
            normalPriceTitleView = (TextView) itemView.findViewById(R.id.normal_price_title_tv);
            groupPriceView = (TextView) itemView.findViewById(R.id.group_price_tv);
            allowancePriceLayout = (ConstraintLayout) itemView.findViewById(R.id.allowance_price_layout);
            allowancePriceView = (TextView) itemView.findViewById(R.id.allowance_price_tv);
            otherPriceLayout = (ConstraintLayout) itemView.findViewById(R.id.other_price_layout);
            otherPriceView = (TextView) itemView.findViewById(R.id.other_price_tv);
            otherPriceTitleView = (TextView) itemView.findViewById(R.id.other_price_title_tv);
            finalPriceView = (TextView) itemView.findViewById(R.id.final_price_tv);
            simplePriceLayout = (ConstraintLayout) itemView.findViewById(R.id.simple_price_layout);
            currentPriceView = (TextView) itemView.findViewById(R.id.current_price_tv);
            originPriceView = (TextView) itemView.findViewById(R.id.origin_price_tv);

            // ORs in strike-through once per holder, so the simple layout's original price is
            // always crossed out.
            originPriceView.setPaintFlags(originPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
