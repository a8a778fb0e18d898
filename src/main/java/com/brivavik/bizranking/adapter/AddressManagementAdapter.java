/*
 * Backs a list of address entries, each row showing a receiver name, a masked mobile number and an
 * address. setData copies the given records and marks the first one flagged top as the default
 * row. getView fills recycled row views through a holder kept in the view tag. The row buttons
 * pass the bound record and its position to an OnItemClick callback. The adapter's own data
 * changes only through setData, removeItem and setDefaultPosition, which keep the default index in
 * line with the rows.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ReceiverInfo;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class AddressManagementAdapter extends BaseAdapter {
    /**
     * Index of the row shown as default, or -1 when there is none.
     */
    private int defaultPosition = -1;
    private List<ReceiverInfo> items;
    private Context context;
    private OnItemClick listener;

    public AddressManagementAdapter(Context context, OnItemClick listener) {
        super();
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
    }

    @Override
    public ReceiverInfo getItem(int position) {
        return items.get(position);
    }

    /**
     * Shifts the default index so it still points at the same record. With default 3, removing row
     * 1 makes it 2, removing row 3 clears it to -1, and removing row 5 leaves it at 3. An
     * out-of-range position throws from List.remove before the index is touched.
     */
    public void removeItem(int position) {
        items.remove(position);
        if (position < defaultPosition) {
            defaultPosition--;
        } else if (position == defaultPosition) {
            defaultPosition = -1;
        }
        notifyDataSetChanged();
    }

    public void setData(List<ReceiverInfo> data) {
        // Reset first, so a list with no top entry ends with no default.
        defaultPosition = -1;
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        // A null data list throws here; an empty one leaves the adapter empty with no default.
        items.addAll(data);
        // Only the first entry flagged top becomes the default; later flagged entries are ignored.
        for (int i = 0; i < data.size(); i++) {
            ReceiverInfo info = data.get(i);
            if (info.isTop()) {
                defaultPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Not range-checked: an index past the list matches no row, and -1 clears the default.
     */
    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout_* attributes on the row layout's root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_address_management_list, null);
            holder = new AddressViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        final ReceiverInfo info = items.get(position);
        // Both branches set the selected state and the label, since a reused row may still carry
        // the other state.
        if (defaultPosition == position) {
            holder.setDefaultView.setSelected(true);
            holder.setDefaultView.setText(R.string.default_address);
        } else {
            holder.setDefaultView.setSelected(false);
            holder.setDefaultView.setText(R.string.set_default_address);
        }
        // Only the first row shows the top divider; the other rows hide it with GONE, so they take
        // no space for it.
        if (position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }
        holder.nameView.setText(info.getReceiverName());
        holder.mobileView.setText(BizrankingTextUtil.hideMobile(info.getMobile()));
        holder.addressView.setText(info.getAddress());
        // Listeners are replaced on every bind and capture this bind's record and position. They
        // call the callback only when one was given.
        holder.setDefaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSetDefault(info, position);
                }
            }
        });
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(info, position);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(info, position);
                }
            }
        });
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they shift when a row is removed.
        return position;
    }

    /**
     * Child views are looked up once per inflated row and then reused through the view tag.
     */
    private class AddressViewHolder {
        View topDivider;
        TextView nameView;
        TextView mobileView;
        JustifyCustomFontTextView addressView;
        TextView setDefaultView;
        TextView deleteView;
        TextView editView;

        AddressViewHolder(View convertView) {
            topDivider = convertView.findViewById(R.id.top_divider);
            nameView = convertView.findViewById(R.id.name_tv);
            mobileView = convertView.findViewById(R.id.mobile_tv);
            addressView = convertView.findViewById(R.id.address_tv);
            setDefaultView = convertView.findViewById(R.id.set_default_add_tv);
            deleteView = convertView.findViewById(R.id.delete_tv);
            editView = convertView.findViewById(R.id.edit_tv);
        }
    }

    /**
     * Callbacks receive the bound record and its row position; the adapter does not change its own
     * data in response.
     */
    public interface OnItemClick {
        void onSetDefault(ReceiverInfo info, int position);

        void onEdit(ReceiverInfo info, int position);

        void onDelete(ReceiverInfo info, int position);
    }
}
