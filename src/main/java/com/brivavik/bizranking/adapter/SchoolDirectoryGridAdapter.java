/*
 * Shows a grid of directory names with at most one highlighted entry, whose index is kept in
 * selectedIndex. setData supplies the names and the starting selection. Tapping a different name
 * moves the selection, redraws every row and reports the new index to the callback.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

import java.util.List;

public class SchoolDirectoryGridAdapter extends RecyclerView.Adapter<SchoolDirectoryGridAdapter.DirectoryViewHolder> {
    private Context context;
    private List<String> items;
    /**
     * Position of the highlighted row; a value outside the list, such as -1, leaves no row
     * highlighted.
     */
    private int selectedIndex;
    private OnSchoolDirectorySelectedCallback listener;

    public SchoolDirectoryGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull DirectoryViewHolder holder, int position) {
        String name = items.get(position);
        holder.nameView.setText(name);

        final boolean isSelected = selectedIndex == position;
        holder.nameView.setSelected(isSelected);

        holder.itemView.setOnClickListener((v)->{
            // Tapping the row that is already selected does nothing. Otherwise, with row 0
            // selected and row 2 tapped, selectedIndex becomes 2, the full refresh rebinds row 0
            // as unselected, and the callback receives 2.
            if(!isSelected) {
                selectedIndex = position;
                notifyDataSetChanged();
                final OnSchoolDirectorySelectedCallback l = listener;
                if(null != l) {
                    l.onDirectorySelected(selectedIndex);
                }
            }
        });
    }

    @NonNull
    @Override
    public DirectoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DirectoryViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_view_school_directory_grid_list, parent, false));
    }

    public void setData(List<String> data, int selectedIndex) {
        // Keeps the caller's list itself; until this is called, items is null and getItemCount
        // reports zero rows.
        items = data;
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setOnDirectorySelectedListener(OnSchoolDirectorySelectedCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    class DirectoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        public DirectoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.directory_name_tv);
        }
    }

    public interface OnSchoolDirectorySelectedCallback {
        void onDirectorySelected(int index);
    }
}
