/*
 * Lists bookable city services in an expandable list, with an optional header that opens a web
 * page. launch stores the booking list in BigDataHolder under "city_booking_views" and the url in
 * the intent extras, and onCreate reads both back, so the screen expects to be opened through
 * launch. Tapping the header shows a disclaimer dialog for the first few taps, counted in
 * preferences, and then opens the page directly. Tapping a child row hands that booking's link to
 * PurchasingClickUtil.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.CityBookingExpandableAdapter;
import com.brivavik.bizranking.network.bean.CityBooking;
import com.brivavik.bizranking.network.bean.CityBookingView;
import com.brivavik.bizranking.utils.BigDataHolder;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;

import java.util.List;

public class CityServiceBookingActivity extends BizrankingBaseToolbarActivity {
    /**
     * When null or empty, no header is added and only the bookings are listed.
     */
    private String url;
    private List<CityBookingView>bookingViews;
    private ExpandableListView bookingListView;
    private CityBookingExpandableAdapter bookingAdapter;

    public static void launch(Context context, String url, List<CityBookingView> bookingViews) {
        // The list goes through BigDataHolder rather than the bundle; the key must match the one
        // read in onCreate.
        BigDataHolder.get().setData("city_booking_views",bookingViews);
        Bundle extras = new Bundle();
        extras.putString("url",url);
        BaseActivity.startActivity(context, extras, CityServiceBookingActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.booking);
        setContentView(R.layout.activity_city_service_booking);

        // Assumes extras exist, which launch always supplies; a missing url gives null.
        url = getIntent().getExtras().getString("url",null);
        bookingViews = (List<CityBookingView>) BigDataHolder.get().getData("city_booking_views");

        bookingListView = (ExpandableListView) findViewById(R.id.bookings_elv);

        // The header is added before setAdapter, which older ListView versions require.
        if(!TextUtils.isEmpty(url)){
            View headerView = LayoutInflater.from(this).inflate(R.layout.header_view_city_service_booking,null);
            bookingListView.addHeaderView(headerView);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = BizrankingPreHelper.getCityServiceBookingCount();
                    // The dialog appears while the stored count is at most 3; starting from 0 it
                    // shows on four taps, after which the page opens at once.
                    if(count <=3){
                        DialogUtil.createSingleTitleButtonDialog(CityServiceBookingActivity.this,
                                R.string.ctrip_disclaimer,R.string.ctrip_disclaimer_content,
                                R.string.i_know, false,new DialogUtil.SingleOptionCallBack() {
                            @Override
                            public void handleResult(int witch) {
                                // With the dialog, the page opens only once its single button is
                                // pressed.
                                BizrankingWebviewActivity.openWebPage(CityServiceBookingActivity.this,
                                        url, false,null, null, null, true);
                            }
                        }).show();
                        // The count rises when the dialog is shown, whether or not the user
                        // presses its button.
                        count++;
                        BizrankingPreHelper.putCityServiceBookingCount(count);
                    }else{
                        BizrankingWebviewActivity.openWebPage(CityServiceBookingActivity.this,
                                url, false,null, null, null, true);
                    }
                }
            });
        }

        bookingAdapter = new CityBookingExpandableAdapter(this, bookingViews);
        bookingListView.setAdapter(bookingAdapter);

        bookingListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Positions come straight from the listener, so the adapter supplies the matching
                // booking.
                CityBooking booking = bookingAdapter.getChild(groupPosition,childPosition);
                PurchasingClickUtil.click(CityServiceBookingActivity.this,0,booking.getLink(),0.0F);

                // Returning false marks the click as not consumed.
                return false;
            }
        });
    }
}
