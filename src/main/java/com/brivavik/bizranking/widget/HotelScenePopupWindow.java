/*
 * Shows a fixed-width dropdown of hotel scenes below a leading "no limit" row, highlights the
 * current choice, and reports a new choice through OnSceneSelectCallback before closing. The
 * constructor inflates the layout, sizes the window from the scene count and attaches
 * SceneAdapter. The adapter reads selectedScene, scenes and the callback from the enclosing
 * window. The callback receives null when the "no limit" row replaces an earlier selection.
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
import com.brivavik.bizranking.network.bean.CityServiceHotelFilterSceneView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;
import java.util.Objects;

public class HotelScenePopupWindow extends PopupWindow {

    /**
     * The choice shown as selected; null means the "no limit" row is selected.
     */
    private CityServiceHotelFilterSceneView selectedScene;
    private Context context;
    private List<CityServiceHotelFilterSceneView> scenes;
    private OnSceneSelectCallback onSceneSelectCallback;

    public HotelScenePopupWindow(Context context, CityServiceHotelFilterSceneView selectedScene, List<CityServiceHotelFilterSceneView> scenes, OnSceneSelectCallback onSceneSelectCallback) {
        this.context = context;
        this.selectedScene = selectedScene;
        this.scenes = scenes;
        this.onSceneSelectCallback = onSceneSelectCallback;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindowLayout = layoutInflater.inflate(R.layout.popup_window_hotel_scene, null);

        setContentView(popupWindowLayout);           // 设置要显示的视图
        setWidth(PlatformUtil.dip2px(100));     // 设置弹窗的宽
        // 12dp of padding above and below, plus 30dp per row counting the "no limit" row, capped
        // at 10 rows. 3 scenes give 24 + 4 × 30 = 144dp; 20 scenes give 24 + 10 × 30 = 324dp.
        // scenes must be non-null here.
        setHeight(PlatformUtil.dip2px(12) * 2 + PlatformUtil.dip2px(30) * Math.min(10, (scenes.size() + 1)));  // 设置弹窗的高
        setFocusable(true);                     // 设置弹窗内可点击
        setOutsideTouchable(true);              // 设置弹窗外可点击
        // 0x000000 has a zero alpha byte, so the background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x000000));// 实例化一个透明的ColorDrawable

        setAnimationStyle(android.R.style.Animation_Dialog);
        RecyclerView recyclerView = popupWindowLayout.findViewById(R.id.scenes_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new SceneAdapter());

        update();
    }

    class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneHolder> {

        @NonNull
        @Override
        public SceneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SceneHolder(LayoutInflater.from(context).inflate(R.layout.item_view_hotel_scene, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SceneHolder holder, int position) {
            // Row 0 is the fixed "no limit" entry, so scene rows are shifted down by one.
            if (position == 0) {
                holder.diningSceneTv.setText("不限");
                holder.diningSceneTv.setSelected(selectedScene == null);
                holder.diningSceneTv.setBackgroundColor(ContextCompat.getColor(context, selectedScene != null ? R.color.white : R.color.C_EAF1FF));
                holder.diningSceneTv.setOnClickListener(v -> {
                    // Fires only when a scene was selected, so tapping the already-selected "no
                    // limit" row just closes the window.
                    if (selectedScene != null && onSceneSelectCallback != null) {
                        onSceneSelectCallback.onSelected(null);
                    }
                    dismiss();
                });
            } else {
                CityServiceHotelFilterSceneView scene = scenes.get(position - 1);
                if (scene != null) {
                    // Selection is matched by hotel scene type, not by object identity, so an
                    // equal scene from another list instance still shows as selected.
                    boolean isSelected = selectedScene != null && Objects.equals(selectedScene.getHotelSceneType(), scene.getHotelSceneType());
                    holder.diningSceneTv.setText(scene.getHotelSceneName());
                    holder.diningSceneTv.setSelected(isSelected);
                    holder.diningSceneTv.setBackgroundColor(ContextCompat.getColor(context, !isSelected ? R.color.white : R.color.C_EAF1FF));
                    holder.diningSceneTv.setOnClickListener(v -> {
                        // Tapping the scene that is already selected closes the window without
                        // calling back.
                        if (!isSelected && onSceneSelectCallback != null) {
                            onSceneSelectCallback.onSelected(scene);
                        }
                        dismiss();
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // There is always at least one row, the "no limit" entry, even when scenes is null.
            return scenes != null ? 1 + scenes.size() : 1;
        }

        class SceneHolder extends RecyclerView.ViewHolder {
            TextView diningSceneTv;

            public SceneHolder(@NonNull View itemView) {
                super(itemView);
                diningSceneTv = itemView.findViewById(R.id.scene_tv);
            }
        }
    }

    /**
     * Receives the chosen scene, or null for the "no limit" row.
     */
    public interface OnSceneSelectCallback {
        void onSelected(CityServiceHotelFilterSceneView scene);
    }
}
