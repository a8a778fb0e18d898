/*
 * Shows a small drop-down of dining scenes with a fixed first row that stands for no scene. It
 * highlights the current choice and passes a newly tapped choice to the caller's callback before
 * closing. The constructor stores the list, the current selection and the callback, then sizes the
 * window and attaches an adapter that reads those fields on every bind. Row 0 reports null, and
 * row n reports the scene at index n − 1. Tapping the row that is already chosen closes the window
 * without calling back.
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
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterDiningSceneView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;
import java.util.Objects;

public class RestaurantDiningScenePopupWindow extends PopupWindow {
    private Context context;
    private List<CityServiceRestaurantFilterDiningSceneView> diningScenes;
    private CityServiceRestaurantFilterDiningSceneView selectedDiningScene;

    private OnDiningSceneSelectCallback onDiningSceneSelectCallback;

    public RestaurantDiningScenePopupWindow(Context context, CityServiceRestaurantFilterDiningSceneView selectedDiningScene, List<CityServiceRestaurantFilterDiningSceneView> diningScenes, OnDiningSceneSelectCallback onDiningSceneSelectCallback) {
        this.context = context;
        this.selectedDiningScene = selectedDiningScene;
        this.diningScenes = diningScenes;
        this.onDiningSceneSelectCallback = onDiningSceneSelectCallback;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_window_restaurant_dining_scene, null);
        setContentView(view);
        setWidth(PlatformUtil.dip2px(100.0F));
        // The height allows one row per scene plus the fixed first row, at most 10 rows of 30dp,
        // plus 12dp above and 12dp below. For 3 scenes that is 4 × 30 + 24 = 144dp, and 20 scenes
        // are capped at 10 × 30 + 24 = 324dp. The list's size is read here, so the window cannot
        // be built with a null list.
        setHeight(Math.min(10, diningScenes.size() + 1) * PlatformUtil.dip2px(30.0F) + PlatformUtil.dip2px(12.0F) * 2);
        // Being focusable and outside-touchable lets a touch outside the window dismiss it, and
        // the transparent background leaves the look to the inflated layout.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Dialog);
        RecyclerView diningSceneRv = view.findViewById(R.id.dining_scenes_rv);
        diningSceneRv.setLayoutManager(new LinearLayoutManager(context));
        diningSceneRv.setAdapter(new DiningSceneAdapter());
        // Applies the size and flag changes made above to the window.
        update();
    }

    class DiningSceneAdapter extends RecyclerView.Adapter<DiningSceneAdapter.DiningSceneHolder> {
        @Override
        public int getItemCount() {
            // The extra count is the fixed first row, which still shows when the list is null.
            return diningScenes != null ? 1 + diningScenes.size() : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull DiningSceneHolder holder, int position) {
            boolean selected;
            if (position == 0) {
                holder.diningSceneTv.setText("不限");
                // The first row is selected exactly when no scene is chosen, and only then gets
                // the highlight color.
                holder.diningSceneTv.setSelected(selected = (selectedDiningScene == null));
                holder.diningSceneTv.setBackgroundColor(ContextCompat.getColor(context, selectedDiningScene != null ? R.color.white : R.color.C_EAF1FF));
                holder.diningSceneTv.setOnClickListener(v -> {
                    // Clearing the choice is reported as null, and only when a scene was chosen
                    // before; otherwise the tap just closes the window.
                    if (selectedDiningScene != null) {
                        if (onDiningSceneSelectCallback != null) {
                            onDiningSceneSelectCallback.onSelected(null);
                        }
                    }
                    dismiss();
                });
            } else {
                // Adapter positions are shifted by one for the fixed first row, so position 1
                // reads index 0.
                CityServiceRestaurantFilterDiningSceneView diningScene = diningScenes.get(position - 1);
                // A null entry skips binding for this row.
                if (diningScene == null) {
                    return;
                }
                holder.diningSceneTv.setText(diningScene.getDiningSceneName());
                // Scenes match by type through Objects.equals, so a different object with the same
                // type still shows as selected, and two null types also match.
                holder.diningSceneTv.setSelected(selected = (selectedDiningScene != null && Objects.equals(selectedDiningScene.getDiningSceneType(), diningScene.getDiningSceneType())));
                holder.diningSceneTv.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.C_EAF1FF : R.color.white));
                holder.diningSceneTv.setOnClickListener(v -> {
                    // The selected flag is fixed at bind time, so tapping the scene already chosen
                    // closes the window without reporting it again.
                    if (!selected) {
                        if (onDiningSceneSelectCallback != null) {
                            onDiningSceneSelectCallback.onSelected(diningScene);
                        }
                    }
                    dismiss();
                });
            }
        }

        @NonNull
        @Override
        public DiningSceneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DiningSceneHolder(LayoutInflater.from(context).inflate(R.layout.item_view_restaurant_dining_scene, parent, false));
        }

        class DiningSceneHolder extends RecyclerView.ViewHolder {
            TextView diningSceneTv;

            public DiningSceneHolder(@NonNull View itemView) {
                super(itemView);
                diningSceneTv = itemView.findViewById(R.id.dining_scene_tv);
            }
        }
    }

    /**
     * Receives the scene the user picked, or null when the fixed first row clears the choice.
     */
    public interface OnDiningSceneSelectCallback {
        void onSelected(CityServiceRestaurantFilterDiningSceneView diningScene);
    }
}
