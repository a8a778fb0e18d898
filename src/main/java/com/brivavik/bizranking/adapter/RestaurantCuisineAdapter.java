/*
 * Lists cuisines for single selection, with an extra first row that stands for no selection.
 * Position p above 0 shows cuisines.get(p - 1), so the row count is the list size plus one.
 * Selection is kept as a cuisine id; a tap that changes it updates the id, reports the new value
 * (null for the first row) to the listener and refreshes the whole list so the old mark is
 * cleared.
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
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterCuisineView;

import java.util.List;
import java.util.Objects;

public class RestaurantCuisineAdapter extends RecyclerView.Adapter<RestaurantCuisineAdapter.CuisineHolder> {
    private Context context;
    private List<CityServiceRestaurantFilterCuisineView> cuisines;
    /**
     * Compared with Objects.equals, so null means the first row is selected.
     */
    private Integer selectedCuisineId;
    private OnCuisineSelectListener listener;

    public RestaurantCuisineAdapter(Context context) {
        this.context = context;
    }

    class CuisineHolder extends RecyclerView.ViewHolder {
        TextView cuisineNameTv;
        View flag;

        public CuisineHolder(@NonNull View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.flag);
            cuisineNameTv = itemView.findViewById(R.id.cuisine_name_tv);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CuisineHolder holder, int position) {
        if (position == 0) {
            // The first item clears the cuisine selection
            holder.cuisineNameTv.setText("\u4e0d\u9650");
            // The flag and the selected state both follow whether no cuisine is chosen.
            holder.flag.setVisibility(selectedCuisineId == null ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setSelected(selectedCuisineId == null);
            holder.itemView.setOnClickListener((view) -> {
                // Tapping the first row when it is already selected does nothing.
                if (selectedCuisineId != null) {
                    selectedCuisineId = null;
                    if (listener != null)
                        listener.onCuisineSelected(null);
                    notifyDataSetChanged();
                }
            });
        } else {
            // Positions are shifted by one because of the leading row; a null entry is left
            // unbound.
            final CityServiceRestaurantFilterCuisineView cuisine = cuisines.get(position - 1);
            if (cuisine != null) {
                holder.cuisineNameTv.setText(cuisine.getCuisineName());
                holder.flag.setVisibility(Objects.equals(cuisine.getCuisineId(), selectedCuisineId) ? View.VISIBLE : View.INVISIBLE);
                holder.itemView.setSelected(Objects.equals(cuisine.getCuisineId(), selectedCuisineId));
                holder.itemView.setOnClickListener((view) -> {
                    // Tapping the already selected cuisine does nothing; otherwise the full
                    // refresh moves the flag from the old row to the new one.
                    if (!Objects.equals(cuisine.getCuisineId(), selectedCuisineId)) {
                        selectedCuisineId = cuisine.getCuisineId();
                        if (listener != null)
                            listener.onCuisineSelected(cuisine);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public CuisineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CuisineHolder(LayoutInflater.from(context).inflate(R.layout.item_view_restaurant_cuisine_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the leading one.
        return cuisines == null ? 0 : cuisines.size() + 1;
    }

    /**
     * Only the selected cuisine's id is kept, so a selection matches any entry with the same id.
     */
    public void setCuisines(List<CityServiceRestaurantFilterCuisineView> cuisines, CityServiceRestaurantFilterCuisineView selected) {
        this.cuisines = cuisines;
        if (selected == null)
            selectedCuisineId = null;
        else
            selectedCuisineId = selected.getCuisineId();
        notifyDataSetChanged();
    }

    /**
     * The listener may be unset, in which case clicks still update the selection but report
     * nothing.
     */
    public void setOnCuisineSelectListener(OnCuisineSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCuisineSelectListener {
        void onCuisineSelected(CityServiceRestaurantFilterCuisineView cuisine);
    }
}
