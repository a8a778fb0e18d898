/*
 * Shows directory titles as fixed-width tabs and tracks one selected index, starting at 0. A tap
 * on an unselected tab stores the new index, passes the position to the
 * OnPrimarySchoolDirectorySelectCallback and redraws every tab. setSelectedIndex lets outside code
 * move the selection without firing the callback.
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
import com.brivavik.bizranking.app.OnPrimarySchoolDirectorySelectCallback;

import java.util.List;

public class PrimarySchoolDirectoryAdapter extends RecyclerView.Adapter<PrimarySchoolDirectoryAdapter
        .DirectoryViewHolder> {

    private Context context;
    private int itemWidth;
    private List<String> directories;
    /**
     * Not checked against the list size, so an index outside the range leaves no tab selected.
     */
    private int selectedIndex;
    private OnPrimarySchoolDirectorySelectCallback callback;

    public PrimarySchoolDirectoryAdapter(Context context,
                                         List<String> directories, int itemWidth,
                                         OnPrimarySchoolDirectorySelectCallback callback) {
        this.context = context;
        this.directories = directories;
        this.itemWidth = itemWidth;
        this.selectedIndex = 0;
        this.callback = callback;
    }


    @Override
    public void onBindViewHolder(@NonNull DirectoryViewHolder holder, int position) {
        holder.titleView.setText(directories.get(position));
        // Selected state and bold typeface are both reapplied on each bind, because a recycled
        // holder may carry the previous tab's styling.
        holder.titleView.setSelected(selectedIndex == position);
        holder.titleView.setTypeface(null, selectedIndex == position ? Typeface.BOLD : Typeface.NORMAL);
        // The listener captures the bound position, and tapping the already selected tab does
        // nothing. A full notifyDataSetChanged is needed because the previously selected tab must
        // also lose its bold and selected state.
        holder.titleView.setOnClickListener(view -> {
            if (selectedIndex != position) {
                selectedIndex = position;
                if (callback != null) {
                    callback.onPrimarySchoolSelected(position);
                }
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public DirectoryViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        return new DirectoryViewHolder(LayoutInflater.from(context).inflate(R.layout
                .item_view_primary_school_directory, parent, false));
    }

    /**
     * Unlike a tap, this never calls the callback. An unchanged index skips the redraw.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return directories == null ? 0 : directories.size();
    }

    class DirectoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public DirectoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // Layout params exist here because onCreateViewHolder inflates against the parent.
            // Setting the width makes every tab itemWidth pixels wide, whatever the title length.
            itemView.getLayoutParams().width = itemWidth;
            titleView = itemView.findViewById(R.id.directory_name_tv);
        }
    }

}
