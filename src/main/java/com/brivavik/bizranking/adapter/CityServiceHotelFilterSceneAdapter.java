/*
 * Lists hotel filter scenes behind a leading "不限" entry that stands for no scene filter. The
 * chosen scene is kept in selectedScene, where null means "不限". Rows match against it by scene
 * type rather than by object. Tapping an unselected row updates selectedScene, reports it to the
 * listener and redraws the list. setData replaces the list and clears the choice without calling
 * the listener.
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
import com.brivavik.bizranking.network.bean.CityServiceHotelFilterSceneView;

import java.util.List;
import java.util.Objects;

/**
 * 城市服务酒店筛选场景列表适配器
 */
public class CityServiceHotelFilterSceneAdapter extends RecyclerView.Adapter<CityServiceHotelFilterSceneAdapter.SceneViewHolder> {
    /**
     * Scene i is shown at position i + 1 because of the leading "不限" entry.
     */
    private List<CityServiceHotelFilterSceneView> scenes;
    private CityServiceHotelFilterSceneView selectedScene;
    private Context context;
    private OnHotelFilterSceneSelectedListener selectedListener;

    public CityServiceHotelFilterSceneAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull SceneViewHolder holder, int position) {
        // Position 0 is always "不限", highlighted whenever no scene is selected.
        if (position == 0) {
            final boolean selected = selectedScene == null;
            holder.sceneText.setText("不限");
            holder.sceneText.setSelected(selected);
            holder.sceneText.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            holder.itemView.setOnClickListener(view -> {
                // selected is fixed at bind time; since every change redraws the list, a tap on
                // the highlighted row does nothing.
                if (!selected) {
                    selectedScene = null;
                    if (selectedListener != null) {
                        selectedListener.onSelected(null);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // Positions are shifted by one for the leading entry, so position 3 reads
            // scenes.get(2).
            final CityServiceHotelFilterSceneView scene = scenes.get(position - 1);
            if (scene != null) {
                // Matching is by scene type, so a different object with the same type still counts
                // as selected; Objects.equals also lets two null types match.
                final boolean selected = selectedScene != null
                        && Objects.equals(scene.getHotelSceneType(), selectedScene.getHotelSceneType());
                holder.sceneText.setText(scene.getHotelSceneName());
                holder.sceneText.setSelected(selected);
                holder.sceneText.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
                holder.itemView.setOnClickListener(view -> {
                    if (!selected) {
                        selectedScene = scene;
                        if (selectedListener != null) {
                            selectedListener.onSelected(scene);
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                // A null entry is blanked and its click handler removed, because a recycled holder
                // may still carry text and a listener from an earlier row.
                holder.sceneText.setText("");
                holder.sceneText.setSelected(false);
                holder.sceneText.setTypeface(null, Typeface.NORMAL);
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @NonNull
    @Override
    public SceneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_view_city_service_hotel_filter_scene_list, parent, false));
    }

    public void setSelectedListener(OnHotelFilterSceneSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Only redraws and does not call the listener. Passing null highlights "不限".
     */
    public void setSelectedScene(CityServiceHotelFilterSceneView scene) {
        this.selectedScene = scene;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so even "不限" is hidden; an empty list gives 1 row, "不限" alone.
        return scenes == null ? 0 : scenes.size() + 1;
    }

    public void setData(List<CityServiceHotelFilterSceneView> scenes) {
        this.scenes = scenes;
        // New data always starts with "不限" selected, and the listener is not told.
        this.selectedScene = null;
        notifyDataSetChanged();
    }

    class SceneViewHolder extends RecyclerView.ViewHolder {
        TextView sceneText;

        public SceneViewHolder(@NonNull View itemView) {
            super(itemView);
            sceneText = itemView.findViewById(R.id.hotel_filter_scene_tv);
        }
    }

    public interface OnHotelFilterSceneSelectedListener {
        /**
         * selectedScene is null when "不限" is chosen.
         */
        void onSelected(CityServiceHotelFilterSceneView selectedScene);
    }
}
