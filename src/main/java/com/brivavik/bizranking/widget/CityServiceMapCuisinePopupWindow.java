/*
 * Shows a single-column popup list of cuisines whose first row stands for no cuisine, and reports
 * the tapped choice through OnCuisineSelectCallback. Row 0 maps to that entry and row n to
 * cuisines[n-1]. Every tap closes the popup, and the callback fires only when the selection
 * actually changes, receiving null when the choice is cleared.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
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

public class CityServiceMapCuisinePopupWindow extends PopupWindow {

    private Context context;
    private CityServiceRestaurantFilterCuisineView selectedCuisine;
    private List<CityServiceRestaurantFilterCuisineView> cuisines;
    private OnCuisineSelectCallback onCuisineSelectCallback;

    public CityServiceMapCuisinePopupWindow(Context context,
                                            CityServiceRestaurantFilterCuisineView selectedCuisine,
                                            List<CityServiceRestaurantFilterCuisineView> cuisines,
                                            OnCuisineSelectCallback onCuisineSelectCallback) {
        this.context = context;
        this.selectedCuisine = selectedCuisine;
        this.cuisines = cuisines;
        this.onCuisineSelectCallback = onCuisineSelectCallback;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_window_city_service_map_cuisine, null);
        setContentView(view);
        setWidth(PlatformUtil.dip2px(105));
        // Rows are 30dp each, counting the leading entry, capped at ten, plus 12dp padding at each
        // end: two cuisines give 90+24=114dp, and twelve give 324dp.
        setHeight(PlatformUtil.dip2px(30)*Math.min(10,cuisines.size()+1) + PlatformUtil.dip2px(12)*2);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(android.R.style.Animation_Dialog);
        RecyclerView cuisinesRv = view.findViewById(R.id.cuisines_rv);
        cuisinesRv.setLayoutManager(new LinearLayoutManager(context));
        cuisinesRv.setAdapter(new CuisineAdapter());
        update();
    }

    class CuisineAdapter extends RecyclerView.Adapter<CuisineAdapter.CuisineHolder> {

        @NonNull
        @Override
        public CuisineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CuisineHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_map_cuisine_filter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CuisineHolder holder, int position) {
            // The first row is highlighted when no cuisine is selected; tapping it reports null
            // only if a cuisine was chosen, otherwise the popup just closes.
            if(position==0) {
                holder.cuisineNameTv.setText("不限");
                boolean selected = selectedCuisine==null;
                holder.cuisineNameTv.setSelected(selected);
                holder.cuisineNameTv.setBackgroundColor(
                        ContextCompat.getColor(context, selectedCuisine!=null ? R.color.white : R.color.C_EAF1FF));
                holder.cuisineNameTv.setOnClickListener(view -> {
                    if (selectedCuisine!=null&&onCuisineSelectCallback!=null) {
                        onCuisineSelectCallback.onSelected(null);
                    }
                    dismiss();
                });
            }else{
                // Rows after the first are offset by one, so row 3 shows cuisines[2].
                CityServiceRestaurantFilterCuisineView cuisine = cuisines.get(position-1);
                if (cuisine != null) {
                    // A cuisine counts as selected when its id equals the selected cuisine's id; a
                    // null selection matches nothing here.
                    boolean selected = selectedCuisine!=null&&Objects.equals(selectedCuisine.getCuisineId(), cuisine.getCuisineId());
                    holder.cuisineNameTv.setText(cuisine.getCuisineName());
                    holder.cuisineNameTv.setSelected(selected);
                    holder.cuisineNameTv.setBackgroundColor(
                            ContextCompat.getColor(context, !selected ? R.color.white : R.color.C_EAF1FF));
                    final boolean finalSelected = selected;
                    holder.cuisineNameTv.setOnClickListener(view -> {
                        // The selection state captured at bind time decides the tap: re-tapping
                        // the highlighted cuisine only dismisses.
                        if (!finalSelected && onCuisineSelectCallback!=null) {
                            onCuisineSelectCallback.onSelected(cuisine);
                        }
                        dismiss();
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            // The list size plus one for the leading entry; a null list gives zero rows.
            return cuisines == null ? 0 : cuisines.size()+1;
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
     * Gets the chosen cuisine, or null when the first row clears an earlier choice.
     */
    public interface OnCuisineSelectCallback {
        void onSelected(CityServiceRestaurantFilterCuisineView cuisine);
    }

}
