/*
 * Shows a list of bookings, each row with a rounded-corner photo, a name, a formatted price and
 * volume, and a divider above every row except the first. The list given to the constructor is
 * held by reference and never replaced, so each redraw shows whatever that list holds at that
 * moment. getCount treats a null list as empty and getItem returns null for it. getView reuses row
 * views through a holder stored in the view's tag.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.CityBooking;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class CityBookingAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list object itself; no copy is made.
     */
    private List<CityBooking> bookings;

    public CityBookingAdapter(Context context, List<CityBooking> bookings) {
        this.context = context;
        this.bookings = bookings;
    }

    @Override
    public CityBooking getItem(int i) {
        return bookings == null ? null : bookings.get(i);
    }

    @Override
    public int getCount() {
        return bookings == null ? 0 : bookings.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        BookingViewHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_view_city_booking_content_list,
                    viewGroup, false);
            holder = new BookingViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (BookingViewHolder) contentView.getTag();
        }

        // Fields are bound only when the entry at this position is non-null.
        CityBooking booking = bookings.get(i);
        if (booking != null) {
            holder.photoView.setImage(booking.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER);
            holder.nameView.setText(booking.getName());
            // Price and volume go through format string resources, so the surrounding wording and
            // the currency sign come from resources rather than from this code.
            holder.priceView.setText(context.getString(R.string.rmb_space_string_format, booking.getPrice()));
            holder.volumeView.setText(context.getString(R.string.booking_volume, booking.getVolume()));
        }

        // Visibility is set on both paths because a recycled view from position 0 may come back at
        // another position, and the reverse. For example, position 0 hides the divider and
        // position 3 shows it.
        if (i == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return contentView;
    }

    class BookingViewHolder {
        View dividerView;
        CImageView photoView;
        TextView nameView;
        TextView priceView;
        TextView volumeView;

        /**
         * Looks up each child view once per inflated row, so later binds reuse these references
         * instead of searching the view tree again.
         */
        BookingViewHolder(View contentView) {
            dividerView = contentView.findViewById(R.id.divider);
            photoView = (CImageView) contentView.findViewById(R.id.photo_iv);
            nameView = (TextView) contentView.findViewById(R.id.name_tv);
            priceView = (TextView) contentView.findViewById(R.id.price_tv);
            volumeView = (TextView) contentView.findViewById(R.id.volume_tv);
        }
    }
}
