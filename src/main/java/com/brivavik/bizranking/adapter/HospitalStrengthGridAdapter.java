/*
 * Binds key/value string pairs into grid cells, showing each pair's first value as the key and its
 * second as the value. The divider logic treats the cells as two per row: it hides the right
 * divider on each right-hand cell and the bottom divider on every cell in the last row. The grid
 * stays empty until setData supplies a list, which replaces the old one and redraws every cell.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

import java.util.List;

public class HospitalStrengthGridAdapter extends RecyclerView.Adapter<HospitalStrengthGridAdapter.StrengthGridViewHolder> {

    private List<Pair<String, String>> items;

    @Override
    public void onBindViewHolder(@NonNull StrengthGridViewHolder holder, int position) {
        Pair<String, String> pair = items.get(position);
        holder.keyView.setText(pair.first);
        holder.valueView.setText(pair.second);
        // Odd positions are the right-hand cell of their row, so their right divider is hidden;
        // e.g. position 3 gives (3 + 1) % 2 == 0, so GONE.
        holder.rightDividerView.setVisibility((position + 1) % 2 == 0 ? View.GONE : View.VISIBLE);
        // Row index is position / 2, and the last row is (count - 1) / 2. With 5 items the last
        // row is 2, so only position 4 hides its bottom divider; with 4 items the last row is 1,
        // so positions 2 and 3 hide it.
        holder.bottomDividerView.setVisibility(position / 2 == ((getItemCount() - 1) / 2) ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public StrengthGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StrengthGridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_hospital_strength_grid, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<Pair<String, String>> data) {
        // The caller's list is kept by reference, so later changes to it appear only after another
        // notify call.
        this.items = data;
        notifyDataSetChanged();
    }

    class StrengthGridViewHolder extends RecyclerView.ViewHolder {

        private TextView keyView;
        private TextView valueView;
        private View rightDividerView;
        private View bottomDividerView;

        public StrengthGridViewHolder(@NonNull View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.key_tv);
            valueView = itemView.findViewById(R.id.value_tv);
            rightDividerView = itemView.findViewById(R.id.right_divider_view);
            bottomDividerView = itemView.findViewById(R.id.bottom_divider_view);
        }
    }
}
