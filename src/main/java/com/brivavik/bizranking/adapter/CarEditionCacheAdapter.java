/*
 * Lists cached car editions with one selected flag per row, plus a drag layout and delete action
 * that work only when the adapter is editable. editions and checkedStates are parallel lists kept
 * the same length: setEditions refills both with every flag false, and a delete removes the same
 * index from both. Tapping a row flips its flag and reports the change through
 * OnCacheUpdateListener, while selectAll, clearSelection and deselectItem change flags silently
 * and only redraw. showSeriesTitle decides whether the row text is prefixed with the series title.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.CarEditionCacheBean;
import com.brivavik.bizranking.widget.DragActionLayout;

import java.util.ArrayList;
import java.util.List;

public class CarEditionCacheAdapter extends BaseAdapter {
    private List<CarEditionCacheBean> editions;
    /**
     * One flag per entry in editions at the same index; getView reads both lists with a single
     * position.
     */
    private List<Boolean> checkedStates;
    private boolean editable;
    private boolean showSeriesTitle;

    private OnCacheUpdateListener cacheUpdateListener;

    /**
     * Both flags are fixed at construction; nothing later changes editable or showSeriesTitle.
     */
    public CarEditionCacheAdapter(boolean editable, boolean showSeriesTitle) {
        this.editions = new ArrayList<>();
        this.checkedStates = new ArrayList<>();
        this.editable = editable;
        this.showSeriesTitle = showSeriesTitle;
    }

    @Override
    public CarEditionCacheBean getItem(int position) {
        return editions.get(position);
    }

    public void setEditions(List<CarEditionCacheBean> editions) {
        if (this.editions == null) {
            this.editions = new ArrayList<>();
        } else {
            this.editions.clear();
        }

        // A null argument leaves both lists empty instead of failing.
        if (editions != null) {
            this.editions.addAll(editions);
        }

        if (this.checkedStates == null) {
            this.checkedStates = new ArrayList<>();
        } else {
            checkedStates.clear();
        }

        // Every reloaded edition starts unselected, so earlier selections do not survive a reload.
        if (editions != null) {
            for (CarEditionCacheBean edition : editions) {
                checkedStates.add(false);
            }
        }

        notifyDataSetChanged();
    }

    public void setOnCacheUpdateListener(OnCacheUpdateListener listener) {
        this.cacheUpdateListener = listener;
    }

    @Override
    public int getCount() {
        return editions == null ? 0 : editions.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Marks every row without calling the listener; only taps in getView reach onEditionSelected.
     */
    public void selectAll() {
        for (int loop = 0; loop < checkedStates.size(); loop++) {
            checkedStates.set(loop, true);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (int loop = 0; loop < checkedStates.size(); loop++) {
            checkedStates.set(loop, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Unselects one row without a callback; the position must lie within the list, or List.set
     * throws an IndexOutOfBoundsException.
     */
    public void deselectItem(int position){
        checkedStates.set(position, false);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EditionViewHolder selectedHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(BizrankingApp.getContext()).inflate(R.layout.item_view_car_model_comparision_list, parent, false);
            selectedHolder = new EditionViewHolder();
            selectedHolder.dragLayout = convertView.findViewById(R.id.drag_layout);
            selectedHolder.contentLayout = convertView.findViewById(R.id.content_rl);
            selectedHolder.modelNameView = convertView.findViewById(R.id.car_model_name_tv);
            selectedHolder.deleteView = convertView.findViewById(R.id.delete_tv);

            // 缓存View，通过 setTag 存储到转换视图中
            convertView.setTag(selectedHolder);
        } else {
            selectedHolder = (EditionViewHolder) convertView.getTag();
        }

        // 设置滑动删除开关是否可滑动
        selectedHolder.dragLayout.setEnable(editable);

        // 设置型号显示文案的格式，根据传递的参数是否需要展示车系名称
        if (showSeriesTitle) {
            // With showSeriesTitle the text is the series title, one space, then the edition
            // title; otherwise it is only the edition title.
            selectedHolder.modelNameView.setText(editions.get(position).getSeriesTitle() + " " +editions.get(position).getTitle());
        } else {
            selectedHolder.modelNameView.setText(editions.get(position).getTitle());
        }

        // 设置初始化选中状态
        selectedHolder.modelNameView.setSelected(checkedStates.get(position));

        // 点击事件触发选中效果，并且回调接口
        selectedHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换选中和非选中状态
                boolean checked = !checkedStates.get(position);

                // 更改样式
                checkedStates.set(position, checked);
                // The view is updated directly rather than through a redraw, so only this row
                // changes.
                selectedHolder.modelNameView.setSelected(checked);

                // 回调
                if (cacheUpdateListener != null) {
                    // onEditionSelected receives both the position and the id, while
                    // onEditionDeselected receives only the id.
                    if (checked) {
                        cacheUpdateListener.onEditionSelected(position, editions.get(position).getEditionId());
                    } else {
                        cacheUpdateListener.onEditionDeselected(editions.get(position).getEditionId());
                    }
                }
            }
        });

        // 删除按钮点击事件
        if (editable) {
            selectedHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cacheUpdateListener != null) {
                        // The id is read before the removal below, because afterwards the same
                        // position would point to the next edition.
                        cacheUpdateListener.onDelete(editions.get(position).getEditionId());
                    }

                    // 更新本地列表
                    checkedStates.remove(position);
                    // Removing the same index from both lists keeps them aligned; the redraw then
                    // rebinds every row, so its click handlers capture the new positions.
                    editions.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            // Removes any handler from an earlier bind of this recycled view, so the delete view
            // does nothing when the adapter is not editable.
            selectedHolder.deleteView.setOnClickListener(null);
        }

        return convertView;
    }

    class EditionViewHolder{
        DragActionLayout dragLayout;
        RelativeLayout contentLayout;
        TextView modelNameView;
        TextView deleteView;
    }

    /**
     * Callbacks for user taps only; bulk selection changes made by the owner do not pass through
     * here.
     */
    public interface OnCacheUpdateListener{
        void onEditionSelected(int position, int editionId);

        void onEditionDeselected(int editionId);

        void onDelete(int editionId);
    }
}
