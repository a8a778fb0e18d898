/*
 * Shows route names as a single-choice list in which selectedIndex marks the highlighted route.
 * Tapping a different route moves the selection and calls the callback with that route and its
 * position. It then redraws every row so only the new route appears selected. The route list and
 * the starting selection come from the constructor.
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
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaView;

import java.util.List;

public class ScenicAreaRoutesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CityServiceScenicAreaView.RouteView> routes;
    /**
     * Position of the highlighted route. A value that matches no position leaves every row
     * unselected.
     */
    private int selectedIndex;
    private Context context;
    private OnRouteSelectedCallback routeSelectedCallback;

    public ScenicAreaRoutesAdapter(Context context, List<CityServiceScenicAreaView.RouteView> routes,
                                   int selectedIndex) {
        this.context = context;
        this.routes = routes;
        this.selectedIndex = selectedIndex;
    }

    public void setRouteSelectedCallback(OnRouteSelectedCallback routeSelectedCallback) {
        this.routeSelectedCallback = routeSelectedCallback;
    }

    @Override
    public int getItemCount() {
        return routes == null ? 0 : routes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CityServiceScenicAreaView.RouteView routeView = routes.get(position);
        // A null entry leaves the holder unbound and without a click listener.
        if (routeView != null) {
            RouteViewHolder viewHolder = (RouteViewHolder) holder;
            viewHolder.routeNameView.setText(routeView.getTitle());
            viewHolder.routeNameView.setSelected(selectedIndex == position);
            holder.itemView.setOnClickListener(v -> {
                // Tapping the selected route again does nothing. The callback runs before the
                // refresh.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    if (routeSelectedCallback != null) {
                        routeSelectedCallback.onRouteSelected(routeView, position);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same route-name layout.
        return new RouteViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_scenic_area_route,
                parent, false));
    }

    class RouteViewHolder extends RecyclerView.ViewHolder {
        TextView routeNameView;

        public RouteViewHolder(@NonNull View itemView) {
            super(itemView);
            routeNameView = itemView.findViewById(R.id.route_name_tv);
        }
    }

    /**
     * Receives the newly selected route and its position.
     */
    public interface OnRouteSelectedCallback {
        void onRouteSelected(CityServiceScenicAreaView.RouteView route, int position);
    }
}
