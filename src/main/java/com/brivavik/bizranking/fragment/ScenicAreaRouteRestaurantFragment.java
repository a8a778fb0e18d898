/*
 * Shows one restaurant, passed in through the fragment arguments, as a card with photo, name, an
 * info line of cuisines, per-capita spend and optional distance, tag chips, a grade icon and a
 * score. onCreate reads the restaurant and the same-city flag. onCreateView fills the views from
 * them, and tapping the card opens the restaurant page for its id.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceRestaurantActivity;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRestaurantView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

public class ScenicAreaRouteRestaurantFragment extends BaseFragment {

    private static final String EXTRA_ROUTE_RESTAURANT = "extra_route_restaurant";
    private static final String EXTRA_SAME_CITY = "extra_same_city";

    private CityServiceScenicAreaRestaurantView restaurant;
    private boolean isSameCity;

    /**
     * The restaurant travels as a Serializable argument. isSameCity decides whether a distance may
     * appear in the info line.
     */
    public static ScenicAreaRouteRestaurantFragment newInstance(CityServiceScenicAreaRestaurantView restaurant, boolean isSameCity) {
        ScenicAreaRouteRestaurantFragment fragment = new ScenicAreaRouteRestaurantFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ROUTE_RESTAURANT, restaurant);
        args.putBoolean(EXTRA_SAME_CITY, isSameCity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        restaurant = (CityServiceScenicAreaRestaurantView) getArguments().getSerializable(EXTRA_ROUTE_RESTAURANT);
        isSameCity = getArguments().getBoolean(EXTRA_SAME_CITY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_scenic_area_route_restaurant, container, false);

        //初始化UI
        CImageView restaurantPhoto = viewRoot.findViewById(R.id.restaurant_photo_iv);
        TextView restaurantName = viewRoot.findViewById(R.id.restaurant_name_tv);
        TextView restaurantInfo = viewRoot.findViewById(R.id.restaurant_info_tv);
        FlexboxLayout tagFblContainer = viewRoot.findViewById(R.id.tag_container_fbl);
        LinearLayout gradeLl = viewRoot.findViewById(R.id.grade_ll);
        CImageView gradeIv = viewRoot.findViewById(R.id.grade_iv);
        LinearLayout scoreLl = viewRoot.findViewById(R.id.restaurant_score_ll);
        TextView restaurantScore = viewRoot.findViewById(R.id.restaurant_score_tv);
        // With a null restaurant, the inflated layout is returned unfilled and has no click
        // action.
        if (restaurant != null) {
            // Only the first photo is shown; with no photos, the image view keeps its layout
            // default.
            if (!restaurant.getPhotoUrls().isEmpty()) {
                restaurantPhoto.setImage(restaurant.getPhotoUrls().get(0));
            }
            restaurantName.setText(restaurant.getTitle());
            // A distance appears only when it is known and the restaurant is in the same city.
            // Below 1000, the raw value goes into restaurant_info2. Otherwise the float division
            // turns 1500 into 1.5, which subZeroAndDot formats with "%.1f" for restaurant_info1.
            if (restaurant.getDistance() != null && isSameCity) {
                if (restaurant.getDistance() < 1000) {
                    // The per-capita spend is passed as text through String.valueOf, not as a
                    // number.
                    restaurantInfo.setText(getString(R.string.restaurant_info2, restaurant.getCuisinesStr(), String.valueOf(restaurant.getPerCapitaSpend()), restaurant.getDistance()));
                } else {
                    restaurantInfo.setText(getString(R.string.restaurant_info1, restaurant.getCuisinesStr(), String.valueOf(restaurant.getPerCapitaSpend()), PlatformUtil.subZeroAndDot((float) restaurant.getDistance() / 1000, "%.1f")));
                }
            } else {
                restaurantInfo.setText(getString(R.string.restaurant_info_no_distance, restaurant.getCuisinesStr(), String.valueOf(restaurant.getPerCapitaSpend())));
            }

            //标签
            if (!restaurant.getTags().isEmpty()) {
                tagFblContainer.setVisibility(View.VISIBLE);
                // Old chips are removed first, so the container holds one chip per tag.
                tagFblContainer.removeAllViews();
                for (String tag : restaurant.getTags()) {
                    View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_city_service_tag, null);
                    TextView tagTv = titleView.findViewById(R.id.tag_tv);
                    tagTv.setText(tag);
                    tagFblContainer.addView(titleView);
                }
            } else {
                // INVISIBLE rather than GONE, so the empty tag row keeps its space.
                tagFblContainer.setVisibility(View.INVISIBLE);
            }

            // Grades 0 to 3 each set one of four icons as the background. A null grade or one
            // above 3 hides the row but keeps its space. A negative grade shows the row without
            // setting any icon.
            if (restaurant.getGrade() == null || restaurant.getGrade() > 3) {
                gradeLl.setVisibility(View.INVISIBLE);
            } else {
                gradeLl.setVisibility(View.VISIBLE);
                int grade = restaurant.getGrade();
                if (grade == 3) {
                    gradeIv.setBackgroundResource(R.drawable.icon_grade_jige);
                } else if (grade == 2) {
                    gradeIv.setBackgroundResource(R.drawable.icon_grade_zhong);
                } else if (grade == 1) {
                    gradeIv.setBackgroundResource(R.drawable.icon_grade_liang);
                } else if (grade == 0) {
                    gradeIv.setBackgroundResource(R.drawable.icon_grade_you);
                }
            }
            // The score is text, and TextUtils.isEmpty treats both null and "" as missing, which
            // hides the score row.
            if (TextUtils.isEmpty(restaurant.getScore())) {
                scoreLl.setVisibility(View.INVISIBLE);
            } else {
                scoreLl.setVisibility(View.VISIBLE);
                restaurantScore.setText(restaurant.getScore());
            }

            // The listener is only set inside the null check, so restaurant is never null when the
            // card is tapped.
            viewRoot.setOnClickListener(v -> CityServiceRestaurantActivity.start(getActivity(), restaurant.getRestaurantId()));
        }
        return viewRoot;
    }
}
