/*
 * Shows discount items grouped by shop: an outer list of shop cards, each holding a nested list of
 * that shop's items with their subsidy. setData splits the flat item list into per-shop groups and
 * empties the ordered set. addOrderedItem then marks single items as ordered, which changes their
 * subsidy button's background and icon and turns off their tap. ChildAdapter is a non-static inner
 * class, so it reads the outer orderedItemIds and actionCallback directly. Each GroupViewHolder
 * owns one ChildAdapter, which is pointed at a new group on every bind.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.RoundCornerTextSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JDShoppingCartSubsidyRecyclerAdapter
        extends RecyclerView.Adapter<JDShoppingCartSubsidyRecyclerAdapter.GroupViewHolder> {
    /**
     * One list per shop. Every group holds at least one item, because setData creates a group only
     * when adding an item to it. onBindViewHolder relies on this when it reads index 0.
     */
    private List<List<DiscountView>> groups;
    /**
     * Ids of items marked as ordered, with no duplicates. It is null before the first setData and
     * emptied by each later one.
     */
    private List<String> orderedItemIds;
    private OnActionCallback actionCallback;

    /**
     * Compares counts only: it is true when the number of ordered ids equals the total item count
     * across all groups. With groups of 2 and 3 items the count is 5, so five ordered ids are
     * needed. It is false before setData or after setData(null). With no items and no ordered ids,
     * 0 equals 0 and it is true.
     */
    public boolean isAllOrdered() {
        boolean isAllOrdered = false;

        if (orderedItemIds != null && groups != null) {
            int count = 0;
            for (List<DiscountView> group : groups) {
                count += group.size();
            }
            if (orderedItemIds.size() == count) {
                isAllOrdered = true;
            }
        }

        return isAllOrdered;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        List<DiscountView> children = groups.get(position);
        Context context = holder.itemView.getContext();
        // The shop header is taken from the group's first item.
        DiscountView shop = children.get(0);

        // 店铺标题
        SpannableStringBuilder str = new SpannableStringBuilder();
        List<String> tagsStr = new ArrayList<>();
        // Only the self-support tag is taken from the shop's tags, so tagsStr holds at most one
        // entry.
        if (shop.getTags() != null && shop.getTags().size() > 0) {
            if (shop.getTags().contains(context.getString(R.string.self_support))) {
                tagsStr.add(context.getString(R.string.self_support));
            }
        }
        for (int i = 0; i < tagsStr.size(); ++i) {
            String current = tagsStr.get(i);
            str.append(current);
            // The span covers only the tag text appended in this pass. For a two-character tag on
            // an empty builder it spans 0 to 2, and the shop nick appended afterwards stays
            // outside it. The colors and dp sizes for RoundCornerTextSpan are resolved and
            // converted to pixels here.
            str.setSpan(new RoundCornerTextSpan(ContextCompat.getColor(context, R.color.white),
                    PlatformUtil.dip2px(11.0F), PlatformUtil.dip2px(4.0F), PlatformUtil.dip2px(3.0F),
                    ContextCompat.getColor(context, R.color.C_EF4135), PlatformUtil.dip2px(16.0F),
                    PlatformUtil.dip2px(2.0F)), str.length() - current.length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        str.append(shop.getNick());
        holder.title.setText(str);

        // Passes this group and its position to the holder's own child adapter, which redraws the
        // nested list and keeps the position for click callbacks.
        holder.childAdapter.bindItems(position, children);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_jd_shopping_cart_subsidy_recycler, parent, false));
    }

    public void setActionCallback(OnActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Does nothing before the first setData, while the list is still null, and for ids already
     * present. Otherwise the whole outer list is rebound, and each group rebinds its children, so
     * ordered rows change style.
     */
    public void addOrderedItem(String itemId) {
        if (itemId != null && orderedItemIds != null) {
            if (!orderedItemIds.contains(itemId)) {
                orderedItemIds.add(itemId);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Groups items in a HashMap keyed by shop id. Items keep their input order within a shop, but
     * the order of shops follows the map's iteration, not the input. Items whose shop id is null
     * share one group. A null list clears the groups, which leaves zero rows.
     */
    public void setData(List<DiscountView> items) {
        if (orderedItemIds == null) {
            orderedItemIds = new ArrayList<>();
        } else {
            orderedItemIds.clear();
        }
        if (items != null) {
            Map<Object, List<DiscountView>> maps = new HashMap<>();
            for (DiscountView item : items) {
                List<DiscountView> list = maps.get(item.getShopId());
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(item);
                maps.put(item.getShopId(), list);
            }
            if (groups == null) {
                groups = new ArrayList<>();
            } else {
                groups.clear();
            }
            groups.addAll(maps.values());
        } else {
            groups = null;
        }
        notifyDataSetChanged();
    }

    class GroupViewHolder
            extends RecyclerView.ViewHolder {
        private TextView title;
        private ChildAdapter childAdapter;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title_tv);
            RecyclerView childRecyclerView = itemView.findViewById(R.id.child_rv);
            childRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            childAdapter = new ChildAdapter();
            childRecyclerView.setAdapter(childAdapter);
        }
    }

    /**
     * Adapter for one shop's items. parentIndex is the outer position it was last bound to, and it
     * is reported back with each subsidy click.
     */
    class ChildAdapter
            extends RecyclerView.Adapter<ChildViewHolder> {
        private List<DiscountView> items;
        private int parentIndex;

        @Override
        public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
            Context context = holder.itemView.getContext();
            DiscountView discountView = items.get(position);
            holder.photo.setImage(discountView.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            holder.title.setText(discountView.getTitle());
            holder.price.setText(BizrankingTextUtil.getRmbPriceWithTwoDecimal(discountView.getFloatActPrice()));
            // Ordered rows get the other background and icon and lose their click listener. A
            // recycled holder may still carry the listener it had as an unordered row, so the
            // listener is cleared explicitly.
            if (orderedItemIds.contains(discountView.getItemId())) {  // 已下单
                holder.subsidy.setBackgroundResource(R.drawable.shape_round_rect_bbbbbb_bg_radius_6);
                holder.subsidy.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        R.drawable.icon_right_transparent, 0);
                holder.subsidy.setText(context.getString(R.string.jd_cart_subsidy_ordered_format,
                        BizrankingTextUtil.getRmbPriceWithTwoDecimal(discountView.getCashback())));
                holder.itemView.setOnClickListener(null);
            } else {  // 未下单
                holder.subsidy.setBackgroundResource(R.drawable.shape_round_rect_8e49ff_7623ff_vertical_gradient_radius_6);
                holder.subsidy.setText(context.getString(R.string.jd_cart_subsidy_format,
                        BizrankingTextUtil.getRmbPriceWithTwoDecimal(discountView.getCashback())));
                holder.subsidy.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                        R.drawable.icon_right_arrow_transparent, 0);
                // position is the child index captured at bind time. A rebind after addOrderedItem
                // replaces this listener.
                holder.itemView.setOnClickListener(v -> {
                    if (actionCallback != null) {
                        actionCallback.onSubsidyClick(discountView, parentIndex, position);
                    }
                });
            }
            // Hides the divider under the last child only. With 3 items, rows 0 and 1 show it and
            // row 2 does not.
            holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }

        @NonNull
        @Override
        public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChildViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_jd_shopping_cart_subsidy_child_recycler, parent, false));
        }

        /**
         * The group and its position are stored before notifying, so the rebind reads the new
         * group.
         */
        public void bindItems(int groupPosition, List<DiscountView> items) {
            this.parentIndex = groupPosition;
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    class ChildViewHolder
            extends RecyclerView.ViewHolder {
        private CImageView photo;
        private TextView title;
        private TextView price;
        private TextView subsidy;
        private View divider;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.photo_iv);
            title = itemView.findViewById(R.id.title_tv);
            price = itemView.findViewById(R.id.price_tv);
            subsidy = itemView.findViewById(R.id.subsidy_tv);
            divider = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * childIndex is the item's position inside its shop group. parentIndex is that group's
     * position in the outer list.
     */
    public interface OnActionCallback {
        void onSubsidyClick(DiscountView item, int parentIndex, int childIndex);
    }
}
