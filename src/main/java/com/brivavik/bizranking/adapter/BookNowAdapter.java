/*
 * Supplies one list row per CityBooking: the row shows the booking's name, its price with exactly
 * two decimals, and a purchase label whose click hands the activity and the booking's link to
 * PurchasingClickUtil.click. Rows are recycled through a BookNowHolder kept in each view's tag.
 * Because of that, getView sets every widget it touches on each bind, including the divider, which
 * is hidden on the last row only. The list is held by reference, and the adapter has no method
 * that changes it.
 */
package com.brivavik.bizranking.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityBooking;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.view.CustomFontTextView;

import java.text.DecimalFormat;
import java.util.List;

public class BookNowAdapter extends BaseAdapter {

    /**
     * Kept for the click handler, which takes the Activity; inflation uses the parent's context
     * instead.
     */
    private Activity activity;
    private List<CityBooking> cityBookings;

    public BookNowAdapter(Activity activity, List<CityBooking> cityBookings) {
        this.activity = activity;
        this.cityBookings = cityBookings;
    }

    public CityBooking getItem(int position) {
        return cityBookings.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
        return cityBookings == null ? 0 : cityBookings.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookNowHolder holder;
        if (convertView == null) {
            holder = new BookNowHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_book_now_list_adatper, null);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.shop_name_tv);
            holder.priceText = (CustomFontTextView) convertView.findViewById(R.id.price_tv);
            holder.purchaseText = (TextView) convertView.findViewById(R.id.purchase_tv);
            holder.dividerView = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (BookNowHolder) convertView.getTag();
        }
        // Final so the listener below captures the booking bound now; each bind replaces the
        // listener, so a recycled row never opens an earlier booking's link.
        final CityBooking booking = cityBookings.get(position);
        holder.shopNameText.setText(booking.getName());
        // A null or empty price shows as "0.00"; a non-numeric string makes parseFloat throw
        // NumberFormatException.
        float price = 0;
        if (!TextUtils.isEmpty(booking.getPrice())) {
            price = Float.parseFloat(booking.getPrice());
        }
        // The pattern "0.00" requires one integer digit. 12.5 becomes "12.50", 0 becomes
        // "0.00" and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        holder.priceText.setText(df.format(price));
        holder.purchaseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchasingClickUtil.click(activity, 0, booking.getLink(), 0f);
            }
        });
        // The else branch is needed because a recycled view may come from the former last row with
        // its divider gone.
        if (position == cityBookings.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class BookNowHolder {
        TextView shopNameText;
        CustomFontTextView priceText;
        TextView purchaseText;
        View dividerView;
    }
}
