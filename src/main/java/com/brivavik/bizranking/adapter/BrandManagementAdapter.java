/*
 * Backs a list of brand categories, each row showing a name and a push switch whose checked state
 * mirrors the item's observed flag. A tap on the row's click area leaves the item unchanged and
 * instead asks OnOperateClick to apply the opposite of the current state. setItemObserved is the
 * method that writes a new state into an item and redraws the list.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.BrandSubscribeItem;

import java.util.List;

public class BrandManagementAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is stored as given, so setItemObserved changes objects the caller also
     * holds.
     */
    private List<BrandSubscribeItem> items;
    private OnOperateClick operateClickListener;

    public BrandManagementAdapter(Context context, List<BrandSubscribeItem> items,
                                  OnOperateClick operateClickListener) {
        this.context = context;
        this.items = items;
        this.operateClickListener = operateClickListener;
    }

    @Override
    public BrandSubscribeItem getItem(int position) {
        return items.get(position);
    }

    public void setItemObserved(boolean observed, int position) {
        items.get(position).setObserved(observed);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot rather than the item when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // A new row is inflated and tagged with its holder only when convertView is null; recycled
        // rows reuse the holder from the tag and avoid repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_brand_management_list,
                    parent, false);
            viewHolder.nameView = convertView.findViewById(R.id.category_name_tv);
            viewHolder.pushSwitch = convertView.findViewById(R.id.push_sc);
            viewHolder.pushClickView = convertView.findViewById(R.id.push_click);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        final BrandSubscribeItem item = items.get(position);
        viewHolder.nameView.setText(item.getCategoryName());
        viewHolder.pushSwitch.setChecked(item.isObserved());
        // The listener is replaced on every call so a recycled row reports its current position
        // and item; isOpen is the inverse of the state at tap time, so an observed item asks to
        // turn push off.
        viewHolder.pushClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateClickListener != null) {
                    operateClickListener.onOperate(position, item.getRankingId(), !item.isObserved());
                }
            }
        });
        return convertView;
    }

    private class ItemViewHolder {
        TextView nameView;
        SwitchCompat pushSwitch;
        View pushClickView;
    }

    public interface OnOperateClick {
        void onOperate(int position, String rankingId, boolean isOpen);
    }
}
