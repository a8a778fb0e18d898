/*
 * Shows search results as groups of products. The outer adapter binds one row per brand set, with
 * a title and a count, and each row hosts its own nested list driven by ChildItemAdapter. The
 * outer setData replaces the whole list. Binding a group hands that group's items to the row's
 * child adapter, which then redraws. Both inner classes read the outer context field, which is
 * only set in onCreateViewHolder, so a holder must be created before any child binding or click.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ProductInfoDetailActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ProductBrandSetDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class SearchResultModelRankingInfoRecyclerAdapter extends RecyclerView.Adapter<SearchResultModelRankingInfoRecyclerAdapter.GroupViewHolder> {
    private List<ProductBrandSetDisplayView> brandSets;
    /**
     * Taken from the parent in onCreateViewHolder and shared by the group holders, the child
     * adapters and their click handlers, so it stays null until the first holder is created.
     */
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        ProductBrandSetDisplayView view = brandSets.get(position);
        // The count argument falls back to 0 when the group has no item list: a set with 3 items
        // formats its title with 3, and a null list formats it with 0.
        holder.groupTitleView.setText(context.getString(R.string.search_result_model_info_title_format, view.getSrTitle(), view.getItems() != null ? view.getItems().size() : 0));
        // A null list may be passed here; the child adapter then reports zero rows.
        holder.childAdapter.setData(view.getItems());
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_model_ranking_info_recycler, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setData, gives an empty list rather than an exception.
        return brandSets == null ? 0 : brandSets.size();
    }

    public void setData(List<ProductBrandSetDisplayView> brandSets) {
        this.brandSets = brandSets;
        // Every group is redrawn, since no per-item change is tracked.
        notifyDataSetChanged();
    }
    /**
     * Each group holder owns one child adapter for its lifetime; rebinding the holder to another
     * group only swaps that adapter's data.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView groupTitleView;
        private ChildItemAdapter childAdapter;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            groupTitleView = itemView.findViewById(R.id.group_title_tv);

            RecyclerView childRecyclerView = itemView.findViewById(R.id.child_rv);
            childAdapter = new ChildItemAdapter();
            // The outer context is already set here, because this constructor runs from
            // onCreateViewHolder after the assignment.
            childRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The spacing is given in dp and converted to pixels before it reaches the divider.
            childRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(24)));
            // With nested scrolling off, scroll gestures go to the outer list, so the inner list
            // moves with its group.
            childRecyclerView.setNestedScrollingEnabled(false);
            childRecyclerView.setAdapter(childAdapter);
        }
    }

    class ChildItemAdapter extends RecyclerView.Adapter<InfoItemViewHolder> {
        private List<ProductBrandSetDisplayView.ProductBrandSetSearchViewItem> items;

        @Override
        public void onBindViewHolder(@NonNull InfoItemViewHolder holder, int position) {
            final ProductBrandSetDisplayView.ProductBrandSetSearchViewItem item = items.get(position);
            // Only the first picture is shown. An empty or null picture list falls to the else
            // branch, which still calls setImage, so the recycled view is rebound for this item.
            if (item.getPictures() != null && item.getPictures().size() > 0) {
                holder.photoView.setImage(item.getPictures().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                holder.photoView.setImage("");
            }
            holder.titleView.setText(item.getName());
            holder.summaryView.setText(item.getSummary());
            // Exact comparison with zero: a minimum price of 0 shows the no-price text, and any
            // other value, negatives included, shows a formatted price. Both branches set
            // typeface, size and color because a recycled holder keeps whatever style the previous
            // row left.
            if (item.getMinPrice() == 0D) {
                holder.priceView.setTypeface(Typeface.DEFAULT);
                holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.C_999999));
                holder.priceView.setText(R.string.no_prices);
            } else {
                holder.priceView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.sub_red));
                // The price is formatted through a string resource with the double as its
                // argument. The span then shrinks only the first character to 12dp, while the rest
                // keeps the 17sp size set above.
                SpannableString spannableString = new SpannableString(context.getString(R.string.rmb_float_format_two_decimal, item.getMinPrice()));
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.priceView.setText(spannableString);
            }
            // The listener captures this bind's item, so a click opens the detail page for the
            // product now shown. It then records a trace keyed by the product id behind a fixed
            // prefix: id 40 gives 15_40.
            holder.itemView.setOnClickListener(view -> {
                ProductInfoDetailActivity.start(context, item.getProductId(), "app");
                EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_综合页", "15_" + item.getProductId(), null, "单品详情页");
            });
        }

        @NonNull
        @Override
        public InfoItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates with the outer adapter's context field instead of the parent's own.
            return new InfoItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_model_ranking_info_child_recycler, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setData(List<ProductBrandSetDisplayView.ProductBrandSetSearchViewItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    class InfoItemViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView titleView;
        private TextView summaryView;
        private TextView priceView;

        InfoItemViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            summaryView = itemView.findViewById(R.id.summary_tv);
            priceView = itemView.findViewById(R.id.price_tv);
        }
    }
}
