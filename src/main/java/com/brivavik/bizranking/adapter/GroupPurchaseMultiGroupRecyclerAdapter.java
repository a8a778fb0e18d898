/*
 * Shows a vertical list of group-buying item sets, where each row holds the set name and a nested
 * two-column RecyclerView of that set's items. Each outer holder builds its own inner
 * GroupItemAdapter with a grid layout manager and a 10 dp divider decoration. Binding an outer row
 * hands the set's item list to that holder's inner adapter. Inner items show a photo, a title, a
 * group price and a struck-through original price, and open GroupPurchaseCommodityActivity for the
 * item id when tapped.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.GroupPurchaseCommodityActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.GroupBuyingItemPriceInfoDisplayView;
import com.brivavik.bizranking.network.bean.GroupBuyingItemSetView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration;

import java.util.List;

public class GroupPurchaseMultiGroupRecyclerAdapter extends BaseRecyclerViewAdapter {

    private List<GroupBuyingItemSetView> itemSets;

    @Override
    protected int getItemSize() {
        // A null list, before setData is called, counts as zero sets.
        return itemSets == null ? 0 : itemSets.size();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        GroupSetViewHolder viewHolder = (GroupSetViewHolder) holder;
        GroupBuyingItemSetView itemSetView = itemSets.get(position);
        viewHolder.titleView.setText(itemSetView.getItemSetName());
        // A null or empty item list only hides the nested grid. The inner adapter keeps whatever
        // list it held from an earlier bind until a later non-empty set replaces it.
        if (itemSetView.getGroupBuyingItems() == null
                || itemSetView.getGroupBuyingItems().size() <= 0) {
            viewHolder.itemRecyclerView.setVisibility(View.GONE);
        } else {
            viewHolder.itemRecyclerView.setVisibility(View.VISIBLE);
            viewHolder.itemAdapter.setData(itemSetView.getGroupBuyingItems());
        }
    }

    @Override
    protected int getItemType(int position) {
        // Returns the position itself as the type value for each row.
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new GroupSetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_group_purchase_multi_group_recycler, parent, false));
    }

    /**
     * Stores the caller's list by reference and redraws every row.
     */
    public void setData(List<GroupBuyingItemSetView> list) {
        this.itemSets = list;
        notifyDataSetChanged();
    }

    class GroupSetViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView itemRecyclerView;
        /**
         * Owned by this holder, so each set row drives its own inner grid, and a recycled holder
         * reuses its adapter with the new set's items.
         */
        private GroupItemAdapter itemAdapter;

        public GroupSetViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_rv);
            itemAdapter = new GroupItemAdapter();
            itemRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
            itemRecyclerView.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(10), PlatformUtil.dip2px(10), false));
            itemRecyclerView.setAdapter(itemAdapter);
        }
    }

    class GroupItemAdapter extends RecyclerView.Adapter<GroupItemViewHolder> {

        private List<GroupBuyingItemSetView.GroupBuyItemView> items;
        /**
         * Taken from the parent in onCreateViewHolder, so binds and the click handler depend on a
         * holder having been created first.
         */
        private Context context;

        @Override
        @NonNull
        public GroupItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            this.context = parent.getContext();
            return new GroupItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_group_purchase_multi_group_item_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GroupItemViewHolder holder, int position) {

            GroupBuyingItemSetView.GroupBuyItemView groupBuyingItemsBean = items.get(position);
            holder.photoView.setImage(groupBuyingItemsBean.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            holder.titleView.setText(groupBuyingItemsBean.getTitle());

            GroupBuyingItemPriceInfoDisplayView priceInfo = groupBuyingItemsBean.getPriceInfoDisplayView();
            // Without price info, both price lines are hidden. They are shown again on every bind
            // that has it, because holders are recycled.
            if (priceInfo != null) {

                holder.groupPriceView.setVisibility(View.VISIBLE);
                holder.normalPriceView.setVisibility(View.VISIBLE);
                SpannableString spannableString = new SpannableString(context.getString(R.string.rmb_string_format, priceInfo.getGroupBuyingPriceText()));
                // Only the first character of the formatted group price is set to 16 dip; the rest
                // keeps the TextView's own size.
                spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.groupPriceView.setText(spannableString);
                // The original price line combines the price name and the price text in one
                // formatted resource string.
                holder.normalPriceView.setText(context.getString(R.string.string_format_rmb_string_format, priceInfo.getOriginalPriceName(), priceInfo.getOriginalPriceText()));
            } else {

                holder.groupPriceView.setVisibility(View.GONE);
                holder.normalPriceView.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> GroupPurchaseCommodityActivity.start(context, groupBuyingItemsBean.getItemId()));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setData(List<GroupBuyingItemSetView.GroupBuyItemView> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    class GroupItemViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView titleView;
        private TextView groupPriceView;
        private TextView normalPriceView;

        public GroupItemViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            groupPriceView = (TextView) itemView.findViewById(R.id.group_price_tv);
            normalPriceView = (TextView) itemView.findViewById(R.id.normal_price_tv);

            // ORs the strike-through flag into the existing paint flags once per holder, so the
            // original price is always drawn crossed out without losing other flags.
            normalPriceView.setPaintFlags(normalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
