/*
 * Shows a row of fixed-width directory titles with one selected entry, drawn bold and in the
 * selected state. A tap on an unselected title updates selectedIndex, reports the index through
 * the callback and redraws all rows. setSelectedIndex lets the caller move the selection without
 * triggering the callback.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.OnMiddleSchoolDirectorySelectCallback;

import java.util.List;

public class MiddleSchoolDirectoryAdapter extends RecyclerView.Adapter<MiddleSchoolDirectoryAdapter.DirectoryNameViewHolder> {
    private Context context;
    private List<String> titles;
    private OnMiddleSchoolDirectorySelectCallback selectCallback;
    private int itemWidth;
    /**
     * Starts at 0, so the first title is selected before any tap.
     */
    private int selectedIndex;

    public MiddleSchoolDirectoryAdapter(Context context, List<String> titles, int itemWidth, OnMiddleSchoolDirectorySelectCallback callback) {
        this.context = context;
        this.titles = titles;
        this.itemWidth = itemWidth;
        this.selectedIndex = 0;
        this.selectCallback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull DirectoryNameViewHolder holder, int position) {
        holder.nameView.setText(titles.get(position));
        holder.nameView.setSelected(selectedIndex == position);
        holder.nameView.setTypeface(null, selectedIndex == position ? Typeface.BOLD : Typeface.NORMAL);
        holder.nameView.setOnClickListener(v -> {
            // Tapping the title already selected does nothing, so the callback fires only on a
            // real change.
            if (selectedIndex != position) {
                selectedIndex = position;
                if (selectCallback != null) {
                    selectCallback.onMiddleSchoolSelected(position);
                }
                // A full refresh is needed because both the old and the new selected rows change
                // style.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public DirectoryNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DirectoryNameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_middle_school_directory, parent, false));
    }

    public void setSelectedIndex(int selectedIndex) {
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    class DirectoryNameViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public DirectoryNameViewHolder(@NonNull View itemView) {
            super(itemView);
            // Replaces the item width with the one passed to the constructor. Inflating against
            // the parent supplies the layout params this line writes to.
            itemView.getLayoutParams().width = itemWidth;
            nameView = itemView.findViewById(R.id.directory_name_tv);
        }
    }
}
