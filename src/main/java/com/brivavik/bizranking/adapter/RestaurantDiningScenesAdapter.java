/*
 * Shows a selectable list of dining scenes after a fixed "不限" entry at position 0 that means no
 * scene filter, so position n shows list index n-1. The selection is kept as a scene type. setData
 * resets it and setSelectedDiningScene sets it from outside, and neither calls the listener. A tap
 * on an unselected row stores its type, reports the scene (or null for the fixed entry) and
 * rebinds all rows so the selected state follows.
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
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterDiningSceneView;

import java.util.List;
import java.util.Objects;

public class RestaurantDiningScenesAdapter extends RecyclerView.Adapter<RestaurantDiningScenesAdapter.DiningSceneViewHolder> {
    private List<CityServiceRestaurantFilterDiningSceneView> scenes;
    private OnDiningSceneSelectedListener listener;
    private Context context;
    /**
     * Type of the chosen scene; null means the fixed first entry is highlighted.
     */
    private Integer selectedSceneType;

    public RestaurantDiningScenesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final DiningSceneViewHolder holder, int position) {
        if (position == 0) {
            // Captured when binding; notifyDataSetChanged after each change rebinds rows, which
            // keeps this value current in the click handler.
            final boolean selected = selectedSceneType == null;
            holder.nameText.setText("不限");
            holder.nameText.setSelected(selected);
            holder.itemView.setOnClickListener(view -> {
                // A tap on the current choice is ignored, so the listener only fires on a change.
                if (!selected) {
                    selectedSceneType = null;
                    if (listener != null) {
                        listener.onSelected(null);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // Position 0 is the fixed entry, so e.g. position 2 binds scenes.get(1).
            CityServiceRestaurantFilterDiningSceneView sceneView = scenes.get(position - 1);
            if (sceneView != null) {
                // Objects.equals compares the boxed type values rather than references.
                final boolean selected = Objects.equals(sceneView.getDiningSceneType(), selectedSceneType);
                holder.nameText.setText(sceneView.getDiningSceneName());
                holder.nameText.setSelected(selected);
                holder.itemView.setOnClickListener(view -> {
                    if (!selected) {
                        selectedSceneType = sceneView.getDiningSceneType();
                        if (listener != null) {
                            listener.onSelected(sceneView);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public DiningSceneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DiningSceneViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_restaurant_dining_scenes_list,
                parent, false));
    }

    public void setOnDiningSceneSelectedListener(OnDiningSceneSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the highlight from outside without calling the listener; null selects the fixed entry.
     */
    public void setSelectedDiningScene(CityServiceRestaurantFilterDiningSceneView sceneView) {
        selectedSceneType = sceneView == null ? null : sceneView.getDiningSceneType();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No list means no rows at all; otherwise one row per scene plus the fixed entry, e.g. 4
        // scenes give 5 rows.
        if (scenes == null) {
            return 0;
        } else {
            return scenes.size() + 1;
        }
    }

    /**
     * Loading new scenes always clears the selection back to the fixed entry without notifying the
     * listener.
     */
    public void setData(List<CityServiceRestaurantFilterDiningSceneView> scenes) {
        this.scenes = scenes;
        selectedSceneType = null;
        notifyDataSetChanged();
    }

    class DiningSceneViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public DiningSceneViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.dining_scene_tv);
        }
    }

    public interface OnDiningSceneSelectedListener {
        void onSelected(CityServiceRestaurantFilterDiningSceneView scene);
    }
}
