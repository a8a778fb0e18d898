/*
 * Shows market-intelligence entries as an accordion. Each row shows a title, and tapping it flips
 * that position's flag in a SparseBooleanArray and then rebinds every row. Expanded rows show
 * summary text and, when the entry has a photo url, an image sized by a ratio read from the text
 * after '#' in the url (otherwise 0.285); tapping the image opens the big-image screen. Collapsed
 * rows hide both. setData replaces the entries and resets every flag, and it must run before any
 * binding, because the flag array is created there.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BigImageActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DecorationIntelligenceItem;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchResultMarketIntelligenceRecyclerAdapter extends RecyclerView.Adapter<SearchResultMarketIntelligenceRecyclerAdapter.MarketIntelligenceViewHolder> {

    private Context context;
    private List<DecorationIntelligenceItem> items;
    /**
     * Keyed by adapter position; SparseBooleanArray.get returns false for a missing key, so every
     * row starts collapsed.
     */
    private SparseBooleanArray expandedStates;

    @Override
    public void onBindViewHolder(@NonNull MarketIntelligenceViewHolder holder, int position) {
        DecorationIntelligenceItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        boolean expanded = expandedStates.get(position);
        if (expanded) {
            holder.summaryView.setVisibility(View.VISIBLE);
            // The content is passed through BizrankingTextUtil.getPureTextParagraphSpanned with
            // the argument 4 before it is shown.
            holder.summaryView.setText(BizrankingTextUtil.getPureTextParagraphSpanned(item.getContent(), 4));
            if (!TextUtils.isEmpty(item.getPhotoUrl())) {
                holder.photoView.setVisibility(View.VISIBLE);
                // the image ratio may follow a '#' in the photo url
                double ratio;
                // The url is split only when a '#' appears after the first character, since a '#'
                // at index 0 counts as no ratio. For example, "a.jpg#0.75" splits into ["a.jpg",
                // "0.75"], giving a ratio of 0.75. split cuts at every '#', so s[1] is the text
                // between the first and second '#'.
                String[] s = item.getPhotoUrl().lastIndexOf("#") > 0 ? item.getPhotoUrl().split("#") : null;
                if (s == null) {
                    // 0.285f is a float widened to double, so the ratio string becomes
                    // "h,0.2849999964237213" rather than "h,0.285".
                    ratio = 0.285f;
                } else {
                    ratio = Double.parseDouble(s[1]);
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.photoView.getLayoutParams();
                // Builds a ConstraintLayout dimension ratio with the h side prefix; for example, a
                // ratio of 0.75 gives "h,0.75". The params are set back so the layout applies the
                // change.
                params.dimensionRatio = "h," + ratio;
                holder.photoView.setLayoutParams(params);
                // The whole url, including any '#' suffix, is handed to the image loader.
                holder.photoView.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                // Copies the single url into a mutable ArrayList and opens the big-image screen at
                // index 0 of that one-element list.
                holder.photoView.setOnClickListener(v -> BigImageActivity.launch(context, null, new ArrayList<>(Collections.singletonList(item.getPhotoUrl())), 0));
            } else {
                holder.photoView.setVisibility(View.GONE);
            }
            holder.expandIcon.setSelected(true);
        } else {
            holder.summaryView.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.GONE);
            holder.expandIcon.setSelected(false);
        }
        // Only the last row's divider is INVISIBLE, which keeps its space, unlike GONE; for
        // example, with 5 rows, position 4 hides its divider.
        holder.dividerView.setVisibility(position == (getItemCount() - 1) ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // Flips the flag for the position captured at bind time, then notifyDataSetChanged
            // rebinds all rows, so the tapped row redraws open or closed.
            expandedStates.put(position, !expandedStates.get(position));
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public MarketIntelligenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new MarketIntelligenceViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_market_intelligence_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no binding happens before setData.
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the entries by reference and creates the flag array on first use or clears it
     * later, so a new set of entries starts fully collapsed.
     */
    public void setData(List<DecorationIntelligenceItem> data) {
        items = data;
        if (expandedStates == null) {
            expandedStates = new SparseBooleanArray();
        } else {
            expandedStates.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the five row views once per inflated row so onBindViewHolder only changes their
     * content and visibility.
     */
    class MarketIntelligenceViewHolder extends RecyclerView.ViewHolder {

        private ImageView expandIcon;
        private CImageView photoView;
        private TextView titleView;
        private TextView summaryView;
        private View dividerView;

        public MarketIntelligenceViewHolder(@NonNull View itemView) {
            super(itemView);
            expandIcon = (ImageView) itemView.findViewById(R.id.expand_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            summaryView = (TextView) itemView.findViewById(R.id.summary_tv);
            photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }
}
