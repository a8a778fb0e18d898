/*
 * Lays out cities as groups: each outer row shows a group key in upper case above an inner list of
 * that group's cities. setCityGroups copies the map's keys into an ordered list that decides row
 * positions, and the same map supplies each row's cities at bind time. Every inner adapter reads
 * the outer click listener, so one setClickListener call covers taps in all groups. searchCities
 * scans the same map to find cities by title.
 */
package com.brivavik.bizranking.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DouyinCity;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class TikTokGroupBuyingCityRecyclerAdapter extends BaseRecyclerViewAdapter{
    /**
     * Group key to its cities, kept as given and not copied.
     */
    private Map<String,List<DouyinCity>> cityGroups;
    /**
     * Keys of cityGroups in the map's own iteration order; outer row i shows groupKeys.get(i).
     * Null whenever cityGroups is null.
     */
    private List<String> groupKeys;
    private Consumer<DouyinCity> clickListener;
    @Override
    protected int getItemSize() {
        return groupKeys == null ? 0 : groupKeys.size();
    }
    /**
     * Bounds-checked lookup that returns null for a negative index, an index past the end, or when
     * no groups are set, instead of throwing.
     */
    public String getGroupKey(int index){
        if (index >= 0 && null != groupKeys && index < groupKeys.size()){
            return groupKeys.get(index);
        }
        return null;
    }
    /**
     * Returns 0 when no groups are set; otherwise the key's position, or -1 from indexOf when the
     * key is absent.
     */
    public int indexOfGroup(String key){
        return groupKeys == null ? 0 : groupKeys.indexOf(key);
    }
    /**
     * Case-sensitive substring match on every city title across all groups, in the map's value
     * order, skipping null lists and null cities; content must not be null. Returns null when no
     * map is set and an empty list when nothing matches, so "zhou" matches a title "Hangzhou" but
     * not "HANGZHOU".
     */
    public List<DouyinCity> searchCities(String content){
        if (cityGroups == null){
            return null;
        }
        Collection<List<DouyinCity>> collection = cityGroups.values();
        List<DouyinCity> douyinCities = new ArrayList<>();
        for (List<DouyinCity> douyinCityList : collection){
            if (douyinCityList == null){
                continue;
            }
            for (DouyinCity city : douyinCityList){
                if (city == null){
                    continue;
                }
                if (city.getTitle().contains(content)){
                    douyinCities.add(city);
                }
            }
        }
        return douyinCities;
    }

    /**
     * Rebuilds groupKeys from the new map before notifying, so the row count and binding see keys
     * and map that agree.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setCityGroups(Map<String, List<DouyinCity>> cityGroups) {
        this.cityGroups = cityGroups;
        if (null != cityGroups){
            groupKeys = new ArrayList<>();
            groupKeys.addAll(cityGroups.keySet());
        } else {
            groupKeys = null;
        }
        notifyDataSetChanged();
    }
    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityGroupViewHolder groupViewHolder = (CityGroupViewHolder) holder;
        // The key comes from groupKeys and is then used to fetch this row's cities from the same
        // map.
        String key = groupKeys.get(position);
        groupViewHolder.titleView.setText(key.toUpperCase());
        groupViewHolder.childAdapter.setData(cityGroups.get(key));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CityGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_tik_tok_group_buying_city_recycler, parent, false));
    }

    /**
     * Returns the position itself, so no two positions share a type value.
     */
    @Override
    protected int getItemType(int position) {
        return position;
    }
    /**
     * Each group row owns one inner RecyclerView and adapter, created once here and refilled on
     * every bind.
     */
    class CityGroupViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private CityChildAdapter childAdapter;
        public CityGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            RecyclerView childRecycler = itemView.findViewById(R.id.child_rv);
            childRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // The inner list does not scroll on its own; scrolling is left to the outer list.
            childRecycler.setNestedScrollingEnabled(false);
            childAdapter = new CityChildAdapter();
            childRecycler.setAdapter(childAdapter);
        }
    }

    /**
     * Inner (non-static) class, so its tap handler reads the outer adapter's clickListener at tap
     * time.
     */
    class CityChildAdapter extends RecyclerView.Adapter<CityChildViewHolder>{
        private List<DouyinCity> cities;
        @SuppressLint("NotifyDataSetChanged")
        public void setData(List<DouyinCity> cities) {
          this.cities = cities;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CityChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CityChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_tik_tok_group_buying_city_child_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CityChildViewHolder holder, int position) {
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
            return cities == null ? 0 : cities.size();
        }


    }
    class CityChildViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView;

        public CityChildViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

    /**
     * Takes effect for every group's inner list, rows already bound included, because the field is
     * read on each tap.
     */
    public  void setClickListener(Consumer<DouyinCity> clickListener){
        this.clickListener = clickListener;
    }
}
