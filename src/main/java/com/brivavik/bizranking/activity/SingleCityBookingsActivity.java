/*
 * Lists one business's city bookings and opens a booking's link when a row is tapped. The list
 * does not travel in the intent: start stores it in BigDataHolder under "single_city_bookings" and
 * puts only the business name in the bundle. onCreate reads both back, so the activity expects
 * start to have stored the list before it is created.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.CityBookingAdapter;
import com.brivavik.bizranking.network.bean.CityBooking;
import com.brivavik.bizranking.utils.BigDataHolder;
import com.brivavik.bizranking.utils.PurchasingClickUtil;

import java.util.List;

public class SingleCityBookingsActivity extends BizrankingBaseToolbarActivity {

    public static void start(Context context, String businessName, List<CityBooking> cityBookings) {
        BigDataHolder.get().setData("single_city_bookings", cityBookings);

        Bundle bundle = new Bundle();
        bundle.putString("business_name", businessName);
        BaseActivity.startActivity(context, bundle, SingleCityBookingsActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("business_name"));
        setContentView(R.layout.activity_single_city_bookings);

        // Reads the list start stored under the same key; the cast is unchecked because the holder
        // returns a plain object.
        @SuppressWarnings("unchecked")
        List<CityBooking> cityBookings = (List<CityBooking>) BigDataHolder.get().getData("single_city_bookings");

        ListView bookingsLv = (ListView) findViewById(R.id.bookings_lv);
        CityBookingAdapter adapter = new CityBookingAdapter(this, cityBookings);
        bookingsLv.setAdapter(adapter);
        bookingsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the same list the adapter was built from, so it
                // maps straight back to that CityBooking.
                CityBooking cityBooking = adapter.getItem(position);
                PurchasingClickUtil.click(SingleCityBookingsActivity.this, 0, cityBooking.getLink(), 0F);
            }
        });
    }
}
