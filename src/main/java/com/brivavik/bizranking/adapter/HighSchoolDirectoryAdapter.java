/*
 * Drives a row of fixed-width tabs naming school directories, with one tab marked selected and
 * shown in bold. A tap on a different tab updates selectedIndex, tells the callback and rebinds
 * all tabs. setSelectedIndex lets outside code move the selection without invoking the callback.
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
import com.brivavik.bizranking.app.OnHighSchoolDirectorySelectCallback;

import java.util.List;

public class HighSchoolDirectoryAdapter extends RecyclerView.Adapter<HighSchoolDirectoryAdapter.TabViewHolder> {

    private List<String> names;
    /**
     * Starts at 0, so the first tab is selected before any tap.
     */
    private int selectedIndex;
    private int itemWidth;
    private Context context;

    private OnHighSchoolDirectorySelectCallback selectCallback;

    public HighSchoolDirectoryAdapter(Context context, List<String> names, int itemWidth, OnHighSchoolDirectorySelectCallback selectCallback) {
        this.context = context;
        this.names = names;
        this.itemWidth = itemWidth;
        selectedIndex = 0;

        this.selectCallback = selectCallback;
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        holder.nameTv.setText(names.get(position));
        holder.nameTv.setSelected(selectedIndex == position);
        holder.nameTv.setTypeface(null, selectedIndex == position ? Typeface.BOLD : Typeface.NORMAL);
        // The position is captured at bind time. Every selection change rebinds all tabs, so each
        // listener stays matched to its row. Tapping the tab that is already selected does
        // nothing.
        holder.nameTv.setOnClickListener(v -> {
            if (selectedIndex != position) {
                selectedIndex = position;
                if (selectCallback != null) {
                    selectCallback.onHighSchoolSelected(selectedIndex);
                }
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_high_school_directory, parent, false));
    }

    /**
     * Unlike a tap, this does not call selectCallback, so syncing the tabs from elsewhere cannot
     * echo back; an unchanged index causes no refresh.
     */
    public void setSelectedIndex(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return names == null ? 0 : names.size();
    }

    class TabViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;

        public TabViewHolder(@NonNull View view) {
            super(view);
            // Forces the width on the layout params that come from inflating against the parent,
            // so every tab is itemWidth pixels wide whatever its text.
            view.getLayoutParams().width = itemWidth;
            nameTv = view.findViewById(R.id.directory_name_tv);
        }
    }
}
