/*
 * Shows one scenic spot of a route as a card with its photo, its position in the route, title,
 * suggested duration and a summary. The spot and its zero-based index go into the arguments
 * through the factory method, are read back in onCreate, and are bound to the views in
 * onCreateView. onCreate also checks whether a saved user location exists, and that decides
 * whether the navigation button appears. Tapping the button opens a navigation dialog when either
 * supported map app is installed; otherwise a toast is shown.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.dialog.NavigationDialog;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.CityServiceScenicSpot;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;

public class ScenicAreaRouteSpotFragment extends BaseFragment {
    private static final String EXTRA_ROUTE_SPOT = "extra_route_spot";
    private static final String EXTRA_ROUTE_SPOT_INDEX = "extra_route_spot_index";
    /**
     * Set only in onCreate, from whether the saved location string is non-empty, so it is not
     * re-read while this fragment instance lives.
     */
    private boolean isHaveMyLocation;
    private CityServiceScenicSpot spot;
    private int spotIndex;

    /**
     * Puts the spot (as a Serializable) and its index in the arguments bundle, so both are
     * restored when the framework recreates the fragment.
     */
    public static ScenicAreaRouteSpotFragment newInstance(CityServiceScenicSpot spot, int spotIndex){
        ScenicAreaRouteSpotFragment fragment = new ScenicAreaRouteSpotFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ROUTE_SPOT, spot);
        bundle.putInt(EXTRA_ROUTE_SPOT_INDEX, spotIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment has to be created through
        // newInstance.
        spot = (CityServiceScenicSpot) getArguments().getSerializable(EXTRA_ROUTE_SPOT);
        spotIndex = getArguments().getInt(EXTRA_ROUTE_SPOT_INDEX);
        if (!TextUtils.isEmpty(BizrankingPreHelper.getMyLocation())) {
            isHaveMyLocation = true;
        } else {
            isHaveMyLocation = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_scenic_area_route_spot, container, false);
        CImageView photoImage = contentView.findViewById(R.id.spot_photo_iv);
        TextView indexTv = contentView.findViewById(R.id.spot_index_tv);
        TextView nameTv = contentView.findViewById(R.id.spot_name_tv);
        final TextView naviTv = contentView.findViewById(R.id.navi_btn_tv);
        TextView durationTv = contentView.findViewById(R.id.spot_duration_tv);
        final TextView summaryTv = contentView.findViewById(R.id.spot_summary_tv);
        if (spot != null) {
            if (!TextUtils.isEmpty(spot.getPhotoUrl())) {
                photoImage.setVisibility(View.VISIBLE);
                photoImage.setImage(spot.getPhotoUrl());
            } else {
                photoImage.setVisibility(View.GONE);
            }
            // The stored index is zero-based, so the spot at index 0 is shown as 1.
            indexTv.setText(String.valueOf(spotIndex + 1));
            nameTv.setText(getString(R.string.spot_name_in_route_map, spot.getTitle()));
            // Posted so the title is laid out before its line count is read: a one-line title
            // leaves room for 4 summary lines, and a title of two or more lines leaves 3.
            nameTv.post(() -> {
                int maxLine = nameTv.getLineCount() < 2 ? 4 : 3;
                summaryTv.setMaxLines(maxLine);
                summaryTv.setText(spot.getSummary());
            });
            durationTv.setText(getString(R.string.spot_duration, PlatformUtil.subZeroAndDot(String.valueOf(spot.getSuggestedDuration()))));
            naviTv.setVisibility(isHaveMyLocation ? View.VISIBLE : View.GONE);
            naviTv.setOnClickListener(v -> {
                if (MapUtil.getInstance(getActivity()).isInstallAMap() || MapUtil.getInstance(getActivity()).isInstallBaiduMap()) {
                    new NavigationDialog(getActivity(), spot.getTitle(), spot.getLocation().getLatitude(), spot.getLocation().getLongitude()).show();
                } else {
                    showToast(R.string.navigation_software_not_install_toast);
                }
            });
        }
        return contentView;
    }
}
