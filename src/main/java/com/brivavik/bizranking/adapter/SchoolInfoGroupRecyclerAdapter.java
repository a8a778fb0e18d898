/*
 * Lays out school information as a vertical list of sections, each with an optional heading and a
 * nested list of key-value pairs. A section whose display type is 1 shows its pairs in a
 * two-column grid on a blue gradient card; any other type shows them one per line on a grey card.
 * Every section row owns its own nested adapters and layout managers. Binding only swaps which
 * pair is attached to the nested list and hands it the section's pairs.
 */
package com.brivavik.bizranking.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.KeyValueView;
import com.brivavik.bizranking.network.bean.TitleAndKeyValuesView;

import java.util.List;

public class SchoolInfoGroupRecyclerAdapter extends RecyclerView.Adapter<SchoolInfoGroupRecyclerAdapter.SectionViewHolder> {
    private List<TitleAndKeyValuesView> items;

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        TitleAndKeyValuesView section = items.get(position);
        // An empty or null title collapses the heading, so the pairs move up to the top of the
        // row.
        if(TextUtils.isEmpty(section.getTitle())) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(section.getTitle());
        }

        // Null or empty pairs fall through to hiding the nested list. A recycled row must be set
        // back to VISIBLE here because an earlier section may have hidden it.
        if(null != section.getKeyValues() && !section.getKeyValues().isEmpty()) {
            holder.infoRecyclerView.setVisibility(View.VISIBLE);
            if(section.getDisplayType() == 1) {
                holder.infoRecyclerView.setBackgroundResource(R.drawable.shape_round_rect_e7f6ff_ffffff_vertical_gradient_008fed_a10_border_radius_8);
                // The layout manager is switched together with the adapter because the grid
                // adapter's divider rules assume two columns.
                holder.infoRecyclerView.setLayoutManager(holder.gridLayoutManager);
                holder.infoRecyclerView.setAdapter(holder.gridAdapter);
                // The nested setData does not notify its adapter itself. It is called right after
                // setAdapter in the same bind, before the nested list lays out its rows.
                holder.gridAdapter.setData(section.getKeyValues());
            } else {
                holder.infoRecyclerView.setBackgroundResource(R.drawable.shape_round_rect_f6f6f6_ffffff_vertical_gradient_f0f0f0_border_radius_8);
                holder.infoRecyclerView.setLayoutManager(holder.linearLayoutManager);
                holder.infoRecyclerView.setAdapter(holder.listAdapter);
                holder.listAdapter.setData(section.getKeyValues());
            }
            return;
        }
        holder.infoRecyclerView.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SectionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_school_info_group_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public void setData(List<TitleAndKeyValuesView> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView infoRecyclerView;
        /**
         * Each holder creates its own adapters and layout managers once, because a layout manager
         * can serve only one RecyclerView at a time. Rebinding then reuses them without
         * allocating.
         */
        KeyValueListAdapter listAdapter;
        KeyValueGridAdapter gridAdapter;
        LinearLayoutManager linearLayoutManager;
        GridLayoutManager gridLayoutManager;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            infoRecyclerView = itemView.findViewById(R.id.info_rv);
            linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            // Span count 2 gives the two grid columns that the divider arithmetic in
            // KeyValueGridAdapter is written for.
            gridLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
            listAdapter = new KeyValueListAdapter();
            gridAdapter = new KeyValueGridAdapter();
        }
    }

    class KeyValueViewHolder extends RecyclerView.ViewHolder {
        TextView keyView;
        TextView valueView;
        View dividerView;
        public KeyValueViewHolder(@NonNull View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.key_tv);
            valueView = itemView.findViewById(R.id.value_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * Single-column adapter for pairs. It keeps the section's list by reference and relies on the
     * caller for refreshes.
     */
    class KeyValueListAdapter extends RecyclerView.Adapter<KeyValueViewHolder> {
        private List<KeyValueView> items;

        @Override
        public void onBindViewHolder(@NonNull KeyValueViewHolder holder, int position) {
            KeyValueView keyValue = items.get(position);
            holder.keyView.setText(keyValue.getKey());
            holder.valueView.setText(keyValue.getValue());
            // The divider separates rows, so only the last pair hides it: with 3 pairs, positions
            // 0 and 1 show a divider and position 2 does not.
            holder.dividerView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }

        @NonNull
        @Override
        public KeyValueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new KeyValueViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_school_info_recycler, parent, false));
        }

        @Override
        public int getItemCount() {
            return null == items ? 0 : items.size();
        }

        public void setData(List<KeyValueView> items) {
            this.items = items;
        }
    }

    class KeyValueGridViewHolder extends RecyclerView.ViewHolder {
        TextView keyView;
        TextView valueView;
        View rightDividerView;
        View bottomDividerView;
        public KeyValueGridViewHolder(@NonNull View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.key_tv);
            valueView = itemView.findViewById(R.id.value_tv);
            rightDividerView = itemView.findViewById(R.id.right_divider_view);
            bottomDividerView = itemView.findViewById(R.id.bottom_divider_view);
        }
    }

    class KeyValueGridAdapter extends RecyclerView.Adapter<KeyValueGridViewHolder> {
        private List<KeyValueView> items;

        @Override
        public void onBindViewHolder(@NonNull KeyValueGridViewHolder holder, int position) {
            KeyValueView keyValue = items.get(position);
            holder.keyView.setText(keyValue.getKey());
            holder.valueView.setText(keyValue.getValue());
            // Even positions are the left column in a two-span grid, so they draw the divider
            // between the two cells. Odd positions sit at the right edge and hide it.
            holder.rightDividerView.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);
            // Integer division by 2 gives the grid row, and the bottom divider is hidden on the
            // last row. With 5 pairs the last row is (5 - 1) / 2 = 2, so only position 4 hides it.
            // With 4 pairs the last row is 1, so positions 2 and 3 both hide it.
            holder.bottomDividerView.setVisibility(position / 2 == (getItemCount() - 1) / 2 ? View.GONE : View.VISIBLE);
        }

        @NonNull
        @Override
        public KeyValueGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new KeyValueGridViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_school_info_grid, parent, false));
        }

        @Override
        public int getItemCount() {
            return null == items ? 0 : items.size();
        }

        public void setData(List<KeyValueView> items) {
            this.items = items;
        }
    }
}
