/*
 * Drives a row of album tabs whose look depends on one selected index. Binding shows each album
 * title and styles the tab at selectedIndex as bold 17sp with its strip visible. All other tabs
 * are normal 15sp with the strip hidden. A tab click only passes its position to the IntConsumer;
 * the highlight moves when the caller then calls setSelectedIndex, which redraws every tab.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaView;

import java.util.function.IntConsumer;

import java.util.List;

/**
 * 景区专辑常驻tab的recycler适配器
 */
public class ScenicAreaAlbumTabRecyclerAdapter extends RecyclerView.Adapter<ScenicAreaAlbumTabRecyclerAdapter.TabViewHolder> {

    /**
     * Starts at 0, so the first tab shows as selected until setSelectedIndex is called.
     */
    private int selectedIndex;

    public int getSelectedIndex(){
        return selectedIndex;
    }

    private List<CityServiceScenicAreaView.AlbumView> albums;

    @Override
    public int getItemCount() {
        return albums == null? 0 : albums.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        final CityServiceScenicAreaView.AlbumView album = albums.get(position);
        holder.titleTv.setText(album.getTitle());
        // Both branches set all four properties because a holder can be recycled between selected
        // and unselected positions.
        if(selectedIndex == position){
            holder.titleTv.setSelected(true);
            holder.titleTv.setTypeface(null, Typeface.BOLD);
            holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            holder.stripView.setVisibility(View.VISIBLE);
        } else {
            holder.titleTv.setSelected(false);
            holder.titleTv.setTypeface(null, Typeface.NORMAL);
            holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            holder.stripView.setVisibility(View.GONE);
        }

        // Reports the position captured at bind time; nothing happens while no listener is set.
        holder.itemView.setOnClickListener(v->{
            if(onTabSelected != null){
                onTabSelected.accept(position);
            }
        });

    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_scenic_area_album_tab_recycler, parent, false));
    }

    class TabViewHolder extends RecyclerView.ViewHolder{

        private TextView titleTv;
        private View stripView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tab_tv);
            stripView = itemView.findViewById(R.id.strip_view);
        }
    }

    private IntConsumer onTabSelected;

    public void setOnTabSelectedListener(IntConsumer listener){
        this.onTabSelected = listener;
    }

    public void setSelectedIndex(int index){
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setData(List<CityServiceScenicAreaView.AlbumView> albums) {
        // Keeps the caller's list reference as given, and a null list shows no tabs. selectedIndex
        // keeps its old value across new data.
        this.albums = albums;
        notifyDataSetChanged();
    }
}
