/*
 * Shows one hotel, passed in through the fragment arguments, as a card with photo, name, an info
 * line with optional distance, tag chips, cost-effective score and prices. onCreate reads the
 * hotel and the same-city flag. onCreateView fills every view from them without any network call,
 * and tapping the card opens the hotel page for its id.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceHotelActivity;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaHotelView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

public class ScenicAreaRouteHotelFragment extends BaseFragment {

    private static final String EXTRA_ROUTE_HOTEL = "extra_route_hotel";
    private static final String EXTRA_SAME_CITY = "extra_same_city";

    private CityServiceScenicAreaHotelView hotel;
    private boolean isSameCity;

    /**
     * The hotel travels as a Serializable argument. isSameCity decides whether a distance may
     * appear in the info line.
     */
    public static ScenicAreaRouteHotelFragment newInstance(CityServiceScenicAreaHotelView hotel, boolean isSameCity) {
        ScenicAreaRouteHotelFragment fragment = new ScenicAreaRouteHotelFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ROUTE_HOTEL, hotel);
        args.putBoolean(EXTRA_SAME_CITY, isSameCity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        hotel = (CityServiceScenicAreaHotelView) getArguments().getSerializable(EXTRA_ROUTE_HOTEL);
        isSameCity = getArguments().getBoolean(EXTRA_SAME_CITY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_scenic_area_route_hotel, container, false);

        //初始化UI
        CImageView hotelPhoto = viewRoot.findViewById(R.id.hotel_photo_iv);
        TextView hotelName = viewRoot.findViewById(R.id.hotel_name_tv);
        TextView hotelInfo = viewRoot.findViewById(R.id.hotel_info_tv);
        FlexboxLayout tagFblContainer = viewRoot.findViewById(R.id.tag_container_fbl);
        LinearLayout scoreLl = viewRoot.findViewById(R.id.score_ll);
        TextView hotelScore = viewRoot.findViewById(R.id.hotel_score_tv);
        LinearLayout priceLl = viewRoot.findViewById(R.id.price_ll);
        TextView priceTitle = viewRoot.findViewById(R.id.price_title_tv);
        LinearLayout referPriceLl = viewRoot.findViewById(R.id.hotel_refer_price_ll);
        TextView hotelReferPrice = viewRoot.findViewById(R.id.hotel_refer_price_tv);
        LinearLayout peakOffSeasonReferPriceLl = viewRoot.findViewById(R.id.peak_off_season_refer_price_ll);
        TextView peakSeasonReferPrice = viewRoot.findViewById(R.id.peak_season_refer_price_tv);
        TextView offSeasonReferPrice = viewRoot.findViewById(R.id.off_season_refer_price_tv);
        // With a null hotel, the inflated layout is returned unfilled and has no click action.
        if (hotel != null) {
            // Only the first photo is shown; with no photos, the image view keeps its layout
            // default.
            if (!hotel.getPhotoUrls().isEmpty()) {
                hotelPhoto.setImage(hotel.getPhotoUrls().get(0));
            }
            hotelName.setText(hotel.getTitle());
            // A distance appears only when it is known and the hotel is in the same city. Below
            // 1000, the raw value goes into hotel_info2. Otherwise it is cast to float before
            // dividing, so 2350 gives 2.35 rather than 2, and subZeroAndDot formats it with "%.1f"
            // for hotel_info1.
            if (hotel.getDistance() != null && isSameCity) {
                if (hotel.getDistance() < 1000) {
                    hotelInfo.setText(getString(R.string.hotel_info2, hotel.getGradeTag(), hotel.getHotelTypeName(), hotel.getDistance()));
                } else {
                    hotelInfo.setText(getString(R.string.hotel_info1, hotel.getGradeTag(), hotel.getHotelTypeName(), PlatformUtil.subZeroAndDot((float) hotel.getDistance() / 1000, "%.1f")));
                }
            } else {
                hotelInfo.setText(getString(R.string.hotel_info_no_distance, hotel.getGradeTag(), hotel.getHotelTypeName()));
            }

            //标签
            if (!hotel.getTags().isEmpty()) {
                tagFblContainer.setVisibility(View.VISIBLE);
                // Old chips are removed first, so the container holds one chip per tag even if it
                // was filled before.
                tagFblContainer.removeAllViews();
                for (String tag : hotel.getTags()) {
                    View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_city_service_tag, null);
                    TextView tagTv = titleView.findViewById(R.id.tag_tv);
                    tagTv.setText(tag);
                    tagFblContainer.addView(titleView);
                }
            } else {
                // INVISIBLE rather than GONE, so the empty tag row still takes its space in the
                // card.
                tagFblContainer.setVisibility(View.INVISIBLE);
            }

            // 分数
            if (hotel.getCostEffectiveScore() == null) {
                scoreLl.setVisibility(View.INVISIBLE);
            } else {
                scoreLl.setVisibility(View.VISIBLE);
                hotelScore.setText(String.valueOf(hotel.getCostEffectiveScore()));
            }

            // 价格
            if (hotel.getReferPrice() != null || hotel.getPeakSeasonReferPrice() != null || hotel.getOffSeasonReferPrice() != null) {
                priceLl.setVisibility(View.VISIBLE);
                if (hotel.getReferPrice() != null) {
                    priceTitle.setVisibility(View.VISIBLE);
                    referPriceLl.setVisibility(View.VISIBLE);
                    peakOffSeasonReferPriceLl.setVisibility(View.GONE);
                    hotelReferPrice.setText(hotel.getReferPriceStr());
                } else {
                    priceTitle.setVisibility(View.GONE);
                    referPriceLl.setVisibility(View.GONE);
                    peakOffSeasonReferPriceLl.setVisibility(View.VISIBLE);
                    peakSeasonReferPrice.setText(hotel.getPeakSeasonReferPriceStr());
                    offSeasonReferPrice.setText(hotel.getOffSeasonReferPriceStr());
                }
            } else {
                priceLl.setVisibility(View.INVISIBLE);
            }

            // The listener is only set inside the null check, so hotel is never null when the card
            // is tapped.
            viewRoot.setOnClickListener(v -> CityServiceHotelActivity.launch(getActivity(), hotel.getHotelId()));
        }

        return viewRoot;
    }
}
