/*
 * Shows a drop-down of cuisines and highlights the one whose id matches the current selection. A
 * newly tapped cuisine is passed to the caller's callback before the window closes. The
 * constructor keeps the list, the selection and the callback, sizes the window from the list
 * length, and attaches an adapter that binds one row per list entry. Unlike the dining-scene popup
 * there is no fixed first row, so a choice can be changed here but never reported as cleared.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterCuisineView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;
import java.util.Objects;

public class RestaurantMoreCuisinesPopupWindow extends PopupWindow {
    private Context context;
    private List<CityServiceRestaurantFilterCuisineView> cuisines;
    private CityServiceRestaurantFilterCuisineView mSelectedCuisine;

    private OnCuisinesListSelectCallback onCuisinesListSelectCallback;

    public RestaurantMoreCuisinesPopupWindow(Context context, List<CityServiceRestaurantFilterCuisineView> cuisinesList, CityServiceRestaurantFilterCuisineView selectedCuisine, OnCuisinesListSelectCallback onCuisinesListSelectCallback) {
        this.context = context;
        this.cuisines = cuisinesList;
        this.mSelectedCuisine = selectedCuisine;
        this.onCuisinesListSelectCallback = onCuisinesListSelectCallback;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_window_restaurant_more_cuisines, null);
        setContentView(view);
        setWidth(PlatformUtil.dip2px(100.0F));
        // The height allows at most 10 rows of 30dp, plus 12dp above and 12dp below. For 4
        // cuisines that is 4 × 30 + 24 = 144dp, and an empty list leaves only the 24dp of padding.
        // The list must be non-null here because its size is read.
        setHeight(Math.min(10, cuisinesList.size()) * PlatformUtil.dip2px(30.0F) + PlatformUtil.dip2px(12.0F) * 2);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Dialog);
        RecyclerView cuisinesRv = view.findViewById(R.id.cuisines_rv);
        cuisinesRv.setLayoutManager(new LinearLayoutManager(context));
        cuisinesRv.setAdapter(new CuisineAdapter());
        update();
    }

    class CuisineAdapter extends RecyclerView.Adapter<CuisineAdapter.CuisineHolder> {
        @Override
        public int getItemCount() {
            // A null list yields no rows.
            return cuisines == null ? 0 : cuisines.size();
        }

        @Override
        public void onBindViewHolder(@NonNull CuisineHolder holder, int position) {
            CityServiceRestaurantFilterCuisineView cuisine = cuisines.get(position);
            // Null entries show an empty row that does nothing when tapped.
            if (cuisine == null) {
                holder.cuisineNameTv.setText(null);
                holder.cuisineNameTv.setSelected(false);
                holder.cuisineNameTv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.cuisineNameTv.setOnClickListener(null);
                return;
            }
            // Cuisines match by id through Objects.equals, so equal ids count as selected even on
            // different objects.
            boolean selected = (mSelectedCuisine != null && Objects.equals(cuisine.getCuisineId(), mSelectedCuisine.getCuisineId()));
            holder.cuisineNameTv.setText(cuisine.getCuisineName());
            holder.cuisineNameTv.setSelected(selected);
            // Selected rows get their own highlight color, not the one used for dining scenes.
            holder.cuisineNameTv.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.C_F7F2FF : R.color.white));
            holder.cuisineNameTv.setOnClickListener(v -> {
                // Tapping the cuisine already chosen only closes the window; any other tap reports
                // the cuisine first.
                if (!selected) {
                    if (onCuisinesListSelectCallback != null) {
                        onCuisinesListSelectCallback.onSelected(cuisine);
                    }
                }
                dismiss();
            });
        }

        @NonNull
        @Override
        public CuisineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CuisineHolder(LayoutInflater.from(context).inflate(R.layout.item_view_restaurant_more_cuisines, parent, false));
        }

        class CuisineHolder extends RecyclerView.ViewHolder {
            TextView cuisineNameTv;

            public CuisineHolder(@NonNull View itemView) {
                super(itemView);
                cuisineNameTv = itemView.findViewById(R.id.cuisine_name_tv);
            }
        }
    }

    /**
     * Only ever called with a non-null cuisine, because rows for null entries have no click
     * listener.
     */
    public interface OnCuisinesListSelectCallback {
        void onSelected(CityServiceRestaurantFilterCuisineView cuisine);
    }
}
