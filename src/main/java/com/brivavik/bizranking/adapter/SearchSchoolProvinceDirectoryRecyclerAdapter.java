/*
 * Shows provinces in a school search directory as selectable rows. setData replaces the list, and
 * binding bolds the selected title and shows a divider only on that row. A tap moves the selection
 * and refreshes every row. It then passes the tapped province and its bind position to the
 * listener from setOnProvinceClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ProvinceDirectoryView;

import java.util.function.ObjIntConsumer;

import java.util.List;

public class SearchSchoolProvinceDirectoryRecyclerAdapter extends RecyclerView.Adapter<SearchSchoolProvinceDirectoryRecyclerAdapter.ProvinceViewHolder> {
    /**
     * Starts at 0, so the first province is highlighted before any tap. It keeps its value when
     * setData loads a new list.
     */
    private int                                               selectedPosition;
    private List<ProvinceDirectoryView>                       provinces;
    private ObjIntConsumer<ProvinceDirectoryView>             itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull ProvinceViewHolder holder, int position) {
        ProvinceDirectoryView province = provinces.get(position);
        if (selectedPosition == position) {
            holder.titleText.setSelected(true);
            holder.titleText.setTypeface(null, Typeface.BOLD);
            // The divider follows the selection, so both branches set its visibility for reused
            // holders.
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setSelected(false);
            holder.titleText.setTypeface(null, Typeface.NORMAL);
            holder.dividerView.setVisibility(View.GONE);
        }
        holder.titleText.setText(province.getTitle());

        holder.itemView.setOnClickListener(v -> {
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectedPosition = holder.getBindingAdapterPosition();
            // Rebinds every row so the highlight and divider move from the old selection to the
            // tapped row.
            notifyDataSetChanged();
            if (itemClickListener != null) {
                // The int passed is the position captured when the row was bound, while
                // selectedPosition uses the position read at click time.
                itemClickListener.accept(province, position);
            }
        });
    }

    @NonNull
    @Override
    public ProvinceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProvinceViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_shcool_province_directory_recycler, parent, false));
    }

    public void setOnProvinceClickListener(ObjIntConsumer<ProvinceDirectoryView> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return provinces == null ? 0 : provinces.size();
    }

    public void setData(List<ProvinceDirectoryView> data) {
        // Stores the caller's list reference; null shows no rows.
        provinces = data;
        notifyDataSetChanged();
    }

    class ProvinceViewHolder extends RecyclerView.ViewHolder {
        private TextView           titleText;
        private View               dividerView;

        public ProvinceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }
}
