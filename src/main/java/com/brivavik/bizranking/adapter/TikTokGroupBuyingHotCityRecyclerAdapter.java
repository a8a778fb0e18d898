/*
 * Shows hot cities as titled rows and reports a tapped city to an optional listener. setData
 * replaces the list reference and redraws all rows; the listener can be set at any time because it
 * is read only when a row is tapped.
 */
package com.brivavik.bizranking.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DouyinCity;

import java.util.function.Consumer;

import java.util.List;

public class TikTokGroupBuyingHotCityRecyclerAdapter extends RecyclerView.Adapter<TikTokGroupBuyingHotCityRecyclerAdapter.HotCityViewHolder> {
    private List<DouyinCity> cities;
    /**
     * Optional; while null, taps are ignored.
     */
    private Consumer<DouyinCity> clickListener;

    public void setClickListener(Consumer<DouyinCity> clickListener) {
        this.clickListener = clickListener;
    }
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<DouyinCity> cities){
        this.cities = cities;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public HotCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotCityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_tik_tok_group_buying_hot_city_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HotCityViewHolder holder, int position) {
        // Captured per row, so the tap reports the city bound to this row.
        DouyinCity city = cities.get(position);
        holder.titleView.setText(city.getTitle());
        holder.itemView.setOnClickListener(d->{
            if (clickListener != null){
                clickListener.accept(city);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setData, yields no rows.
        return cities == null ? 0 : cities.size();
    }
    class HotCityViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;

        public HotCityViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
