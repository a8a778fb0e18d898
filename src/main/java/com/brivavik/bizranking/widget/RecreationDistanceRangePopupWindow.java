/*
 * Shows a dropdown of distance ranges with an extra first row that means no limit. That row stands
 * for a null selection, and every later row maps to the distance at position minus one. The
 * constructor keeps the list, the current selection and the callback in fields that the adapter
 * reads while binding. A tap on any row that is not already selected reports the choice, with null
 * for the no-limit row, and every tap dismisses the popup.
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
import com.brivavik.bizranking.network.bean.CityServiceFilterDistanceView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;
import java.util.Objects;

public class RecreationDistanceRangePopupWindow extends PopupWindow {

    private Context context;

    private List<CityServiceFilterDistanceView> distances;

    /**
     * Null means the no-limit row is the selected one.
     */
    private CityServiceFilterDistanceView selectedDistance;

    private OnDistanceRangeSelectCallback onDistanceRangeSelectCallback;

    public RecreationDistanceRangePopupWindow(Context context, List<CityServiceFilterDistanceView> distances,
                                              CityServiceFilterDistanceView selectedDistance,
                                              OnDistanceRangeSelectCallback onDistanceRangeSelectCallback) {
        this.context = context;
        this.distances = distances;
        this.selectedDistance = selectedDistance;
        this.onDistanceRangeSelectCallback = onDistanceRangeSelectCallback;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The height counts the extra no-limit row. It is 30dp × min(10, size+1) plus 24dp of
        // padding, so 3 distances give 4 rows = 144dp. The distance list must be non-null here.
        View contentView = inflater.inflate(R.layout.popup_window_recreation_distance_range, null);

        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(PlatformUtil.dip2px(100));
        //设置弹出窗体的高
        this.setHeight(PlatformUtil.dip2px(30) * Math.min(10, distances.size() + 1) + PlatformUtil.dip2px(12) * 2);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体外部可触摸
        this.setOutsideTouchable(true);
        //设置弹出窗体的透明背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        //获取距离范围列表
        RecyclerView distanceRangesRv = contentView.findViewById(R.id.distance_ranges_rv);
        distanceRangesRv.setLayoutManager(new LinearLayoutManager(context));
        DistanceRangeAdapter distanceRangeAdapter = new DistanceRangeAdapter();
        distanceRangesRv.setAdapter(distanceRangeAdapter);
        //刷新状态
        this.update();
    }

    public interface OnDistanceRangeSelectCallback {

        void onSelected(CityServiceFilterDistanceView distance);
    }

    class DistanceRangeAdapter extends RecyclerView.Adapter<DistanceRangeAdapter.DistanceRangeHolder> {

        @Override
        public int getItemCount() {
            // There is always at least the no-limit row, even for a null list.
            return distances != null ? (1 + distances.size()) : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull DistanceRangeHolder holder, final int position) {
            if (position == 0) {
                holder.distanceRangeTv.setText("不限");
                holder.distanceRangeTv.setSelected(selectedDistance == null);
                holder.distanceRangeTv.setBackgroundColor(ContextCompat.getColor(context, selectedDistance != null ? R.color.white : R.color.C_EAF1FF));
                holder.distanceRangeTv.setOnClickListener((view) -> {
                    // The callback gets null only when a real distance was selected before, so
                    // tapping the already active no-limit row just closes the popup.
                    if (selectedDistance != null) {
                        if (onDistanceRangeSelectCallback != null) {
                            onDistanceRangeSelectCallback.onSelected(null);
                        }
                    }
                    dismiss();
                });
            } else {
                // Adapter positions are shifted by one for the leading row. Position 1 shows
                // distances.get(0). A row is matched to the selection by kilometer value.
                boolean selected = selectedDistance != null && Objects.equals(selectedDistance.getKilometer(), distances.get(position - 1).getKilometer());
                holder.distanceRangeTv.setText(distances.get(position - 1).getDistanceTag());
                holder.distanceRangeTv.setSelected(selected);
                holder.distanceRangeTv.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.C_EAF1FF : R.color.white));
                holder.distanceRangeTv.setOnClickListener((view) -> {
                    if (!selected) {
                        if (onDistanceRangeSelectCallback != null) {
                            // The position captured at bind time picks the reported distance. It
                            // is the same entry this row was just bound to.
                            onDistanceRangeSelectCallback.onSelected(distances.get(position - 1));
                        }
                    }
                    dismiss();
                });
            }
        }

        @NonNull
        @Override
        public DistanceRangeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent supplies RecyclerView layout params, and attachToRoot is
            // false because RecyclerView adds the view itself.
            return new DistanceRangeHolder(LayoutInflater.from(context).inflate(R.layout.item_view_recreation_distance_range, parent, false));
        }

        class DistanceRangeHolder extends RecyclerView.ViewHolder {

            TextView distanceRangeTv;

            public DistanceRangeHolder(@NonNull View itemView) {
                super(itemView);
                this.distanceRangeTv = itemView.findViewById(R.id.distance_range_tv);
            }
        }
    }
}
