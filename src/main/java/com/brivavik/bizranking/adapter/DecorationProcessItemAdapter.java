/*
 * Draws one group's process steps as a vertical timeline. Each row shows the project name, an
 * owner-participation marker, dashed connectors above and below, and an optional block of
 * extended-reading links. The connectors are hidden at the top of the first row and the bottom of
 * the last row so the line stops at both ends. Reading links are inflated anew on each bind into a
 * container that is cleared first. A tap on a link opens search, a category screen or an article,
 * chosen by the link's type.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.DecorationConstructionSecondCategoryActivity;
import com.brivavik.bizranking.activity.DecorationPriceSuggestArticleActivity;
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.network.bean.DecorationProcessItem;
import com.brivavik.bizranking.network.bean.ExtendedReading;
import com.brivavik.bizranking.view.VerticalLineView;

import java.util.List;

public class DecorationProcessItemAdapter extends RecyclerView.Adapter<DecorationProcessItemAdapter.ProcessItemViewHolder> {

    private Context context;
    private List<DecorationProcessItem> items;

    public DecorationProcessItemAdapter(Context context, List<DecorationProcessItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ProcessItemViewHolder holder, int position) {
        DecorationProcessItem processItem = items.get(position);
        if (processItem == null) return;

        // INVISIBLE keeps the tag's space so rows stay aligned. The same flag drives the selected
        // state of the indicator and the content block, so their drawables can switch look.
        holder.ownerTagIv.setVisibility(processItem.isRecommendOwnerParticipation() ? View.VISIBLE : View.INVISIBLE);
        holder.ownerIndicatorIv.setSelected(processItem.isRecommendOwnerParticipation());
        holder.contentLl.setSelected(processItem.isRecommendOwnerParticipation());
        // Example with three items: position 0 hides the top line, position 2 hides the bottom
        // one, and position 1 shows both. A single item hides both.
        holder.topDashLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.bottomDashLine.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        holder.projectTv.setText(processItem.getProject());

        // The readings list must be non-null here, and an empty one hides the whole block.
        if (processItem.getExtendedReadings().isEmpty()) {
            holder.extendReadingLl.setVisibility(View.GONE);
        } else {
            holder.extendReadingLl.setVisibility(View.VISIBLE);
            // Recycled holders keep the link views of their earlier item, so without this clear
            // the links would pile up on each rebind.
            holder.extendReadingContainerLl.removeAllViews();
            for (ExtendedReading extend : processItem.getExtendedReadings()) {
                // Inflated without a parent and then attached to the container by addView below.
                View extendReadingView =
                        LayoutInflater.from(context)
                                .inflate(R.layout.item_view_decoration_process_extend_reading, null);
                TextView title = extendReadingView.findViewById(R.id.reading_title_tv);
                title.setText(extend.getTitle());

                extendReadingView.setOnClickListener(view -> {
                    // Type 0 uses the value as search text, type 1 as a category id with the
                    // title, and type 2 as an article id. Any other type makes the tap do nothing.
                    if (extend.getType() == 0) {
                        SearchActivity.startWithInput(context, extend.getValue());
                    } else if (extend.getType() == 1) {
                        try {
                            // parseInt does not trim, so a value like " 12" with a space fails
                            // just like non-digits.
                            int categoryId = Integer.parseInt(extend.getValue());
                            DecorationConstructionSecondCategoryActivity
                                    .start(context, categoryId, extend.getTitle());
                        } catch (NumberFormatException e) {
                            // Invalid id value; ignore the click
                        }
                    } else if (extend.getType() == 2) {
                        try {
                            int articleId = Integer.parseInt(extend.getValue());
                            DecorationPriceSuggestArticleActivity
                                    .start(context, articleId);
                        } catch (NumberFormatException e) {
                            // Invalid id value; ignore the click
                        }
                    }
                });
                holder.extendReadingContainerLl.addView(extendReadingView);
            }
        }
    }

    @NonNull
    @Override
    public ProcessItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProcessItemViewHolder(LayoutInflater.from(context)
                                                .inflate(R.layout.item_view_decoration_process_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null item list gives an empty timeline.
        return items == null ? 0 : items.size();
    }

    class ProcessItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ownerTagIv;
        ImageView ownerIndicatorIv;
        LinearLayout contentLl;
        TextView projectTv;
        LinearLayout extendReadingLl;
        LinearLayout extendReadingContainerLl;
        VerticalLineView topDashLine;
        VerticalLineView bottomDashLine;

        public ProcessItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ownerTagIv = itemView.findViewById(R.id.owner_tag_iv);
            ownerIndicatorIv = itemView.findViewById(R.id.owner_indicator_iv);
            contentLl = itemView.findViewById(R.id.content_ll);
            projectTv = itemView.findViewById(R.id.project_tv);
            extendReadingLl = itemView.findViewById(R.id.extend_reading_ll);
            extendReadingContainerLl = itemView.findViewById(R.id.extend_reading_container_ll);
            topDashLine = itemView.findViewById(R.id.top_dash_line);
            bottomDashLine = itemView.findViewById(R.id.bottom_dash_line);
        }
    }
}
