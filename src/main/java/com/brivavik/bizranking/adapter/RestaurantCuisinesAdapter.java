/*
 * Shows a selectable list of cuisines headed by a fixed "不限" entry that stands for no cuisine
 * filter, so adapter position 0 is that entry and position n shows list index n-1. The selection
 * is kept only as a cuisine id. setData clears it and setSelectedCuisine sets it from outside, and
 * neither calls the listener. A tap on an unselected row updates the id, reports the chosen view
 * to the listener (null for the fixed entry) and rebinds every row so the bold highlight moves.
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
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterCuisineView;

import java.util.List;
import java.util.Objects;

public class RestaurantCuisinesAdapter extends RecyclerView.Adapter<RestaurantCuisinesAdapter.CuisineViewHolder> {
    private List<CityServiceRestaurantFilterCuisineView> cuisines;
    private OnCuisineSelectedListener listener;
    private Context context;
    /**
     * Id of the chosen cuisine; null means the fixed first entry is the one highlighted.
     */
    private Integer selectedCuisineId;

    public RestaurantCuisinesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final CuisineViewHolder holder, int position) {
        if (position == 0) {
            // selected is captured at bind time, and every change below calls
            // notifyDataSetChanged, so each rebind gives the click handler a fresh value.
            final boolean selected = selectedCuisineId == null;
            holder.nameText.setText("不限");
            holder.nameText.setSelected(selected);
            holder.nameText.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            holder.itemView.setOnClickListener(view -> {
                // Tapping the row that is already selected does nothing, so the listener only
                // hears real changes.
                if (!selected) {
                    selectedCuisineId = null;
                    if (listener != null) {
                        listener.onSelected(null);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // Shifted by one for the fixed entry, e.g. position 3 binds cuisines.get(2).
            CityServiceRestaurantFilterCuisineView cuisineView = cuisines.get(position - 1);
            if (cuisineView != null) {
                final boolean selected = Objects.equals(cuisineView.getCuisineId(), selectedCuisineId);
                holder.nameText.setText(cuisineView.getCuisineName());
                holder.nameText.setSelected(selected);
                holder.nameText.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
                holder.itemView.setOnClickListener(view -> {
                    if (!selected) {
                        selectedCuisineId = cuisineView.getCuisineId();
                        if (listener != null) {
                            listener.onSelected(cuisineView);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public CuisineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CuisineViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_restaurant_cuisines_list,
                parent, false));
    }

    public void setOnCuisineSelectedListener(OnCuisineSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the highlight without calling the listener; passing null highlights the fixed entry.
     */
    public void setSelectedCuisine(CityServiceRestaurantFilterCuisineView cuisineView) {
        selectedCuisineId = cuisineView == null ? null : cuisineView.getCuisineId();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no list set, even the fixed entry is hidden; otherwise there is one extra row, e.g.
        // 5 cuisines give 6 rows, and an empty list shows just the fixed entry.
        if (cuisines == null) {
            return 0;
        } else {
            return cuisines.size() + 1;
        }
    }

    /**
     * A new list always resets the selection to the fixed entry, and the listener is not told.
     */
    public void setData(List<CityServiceRestaurantFilterCuisineView> cuisines) {
        this.cuisines = cuisines;
        selectedCuisineId = null;
        notifyDataSetChanged();
    }

    class CuisineViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public CuisineViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.cuisine_name_tv);
        }
    }

    public interface OnCuisineSelectedListener {
        void onSelected(CityServiceRestaurantFilterCuisineView cuisineView);
    }
}
