/*
 * Shows a flat list of cities, one title per row, and reports a tapped city to a listener the
 * caller sets. setData keeps the given list reference rather than copying it and redraws every
 * row, so later changes to that list show only after another notify.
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

public class TikTokGroupBuyingCityHintAdapter extends RecyclerView.Adapter<TikTokGroupBuyingCityHintAdapter.CityViewHolder>{
    private List<DouyinCity> cities;
    private Consumer<DouyinCity> clickListener;
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<DouyinCity> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_tik_tok_group_buying_city_child_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
       // The lambda captures the city bound to this row now, while the listener field is read only
       // at tap time, so a listener set after binding still receives taps.
       DouyinCity city = cities.get(position);
       holder.titleView.setText(city.getTitle());
       holder.itemView.setOnClickListener(d->{
           // With no listener set, a tap does nothing.
           if (clickListener != null){
               clickListener.accept(city);
           }
       });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is ever
        // called.
        return cities == null ? 0 : cities.size();
    }

    class CityViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
    public void setClickListener(Consumer<DouyinCity> clickListener) {
        this.clickListener = clickListener;
    }
}
