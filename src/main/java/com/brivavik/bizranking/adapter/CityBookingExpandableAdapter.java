/*
 * Shows bookable city services as an expandable list. Each group is a business, numbered from 1,
 * and its children are that business's bookings with photo, name, price and booking volume. The
 * group list is set at construction and never replaced. getGroupView expands each group as its
 * header is drawn, so every group appears open; the parent it receives must therefore be an
 * ExpandableListView. The first group and each group's first child hide their divider, so lines
 * appear only between items.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.CityBooking;
import com.brivavik.bizranking.network.bean.CityBookingView;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class CityBookingExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<CityBookingView> groups;

    public CityBookingExpandableAdapter(Context context,List<CityBookingView> groups){
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups == null?0:groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose booking list is null has no children.
        return groups.get(groupPosition).getCityBookings() == null?0:groups.get(groupPosition).getCityBookings().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Always returns null; getGroupView reads group data straight from the list instead.
        return null;
    }

    @Override
    public CityBooking getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCityBookings().get(childPosition);
    }

    /**
     * Group and child ids are all 0 and hasStableIds is false, so the list matches views by
     * position only.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BookingGroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_view_city_service_booking_list, parent, false);
            holder = new BookingGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BookingGroupViewHolder) convertView.getTag();
        }
        CityBookingView group = groups.get(groupPosition);
        if (group != null) {
            // seq_name combines the 1-based number with the business name: group position 0 shows
            // number 1.
            holder.businessNameView.setText(context.getString(R.string.seq_name, groupPosition + 1, group.getBusinessName()));
        }

        // Position 0 hides the divider so no line sits above the first business. The else branch
        // restores it on recycled views.
        if (groupPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        ((ExpandableListView) parent).expandGroup(groupPosition);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BookingChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_city_booking_content_list, parent, false);
            holder = new BookingChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BookingChildViewHolder) convertView.getTag();
        }
        // A null booking list can't reach this point, because getChildrenCount reports zero
        // children for it.
        CityBooking child = groups.get(groupPosition).getCityBookings().get(childPosition);
        if (child != null) {
            holder.photoView.setImage(child.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER);
            holder.nameView.setText(child.getName());
            holder.priceView.setText(context.getString(R.string.rmb_space_string_format, child.getPrice()));
            holder.volumeView.setText(context.getString(R.string.booking_volume, child.getVolume()));
        }

        // Within each business, the first booking hides its divider the same way the first group
        // does.
        if (childPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable so that child clicks reach the list's listeners.
        return true;
    }

    class BookingGroupViewHolder {
        View divider;
        TextView businessNameView;

        BookingGroupViewHolder(View parent) {
            divider = parent.findViewById(R.id.divider);
            businessNameView = parent.findViewById(R.id.business_name_tv);
        }
    }

    class BookingChildViewHolder {
        View divider;
        CImageView photoView;
        TextView nameView;
        TextView priceView;
        TextView volumeView;

        public BookingChildViewHolder(View parent) {
            divider = parent.findViewById(R.id.divider);
            photoView = parent.findViewById(R.id.photo_iv);
            nameView = parent.findViewById(R.id.name_tv);
            priceView = parent.findViewById(R.id.price_tv);
            volumeView = parent.findViewById(R.id.volume_tv);
        }
    }

}
