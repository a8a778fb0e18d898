/*
 * Shows one place card in a city discovery list, built from either a Site or a Business. The
 * factory methods store that object as JSON in the fragment arguments. onCreate parses the
 * arguments back, preferring the Site when both are present, and copies the destination name,
 * coordinates and business id into fields. onCreateView then finds the views and fills them from
 * whichever object was parsed. Tapping the card opens the business detail screen for the stored
 * id. Tapping the navigation button passes the caller's coordinates and the destination to a map
 * navigation dialog, as long as AMap or Baidu Map is installed.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BusinessDetailActivity;
import com.brivavik.bizranking.dialog.MapNavigationDialog;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.Site;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;

public class CityDiscoveryItemFragment extends BaseFragment {

    /**
     * Each factory writes only one of the site or business keys, together with both coordinate
     * keys.
     */
    private static final String BUNDLE_SITE = "extra_site";
    private static final String BUNDLE_BUSINESS = "extra_business";
    private static final String BUNDLE_MY_LAT = "extra_my_lat";
    private static final String BUNDLE_MY_LON = "extra_my_lon";

    private Site site;
    private Business business;
    /**
     * The caller's own position, given to newInstance; it is used only as the origin for
     * navigation.
     */
    private double mLat;
    private double mLon;
    /**
     * Destination name and coordinates are kept as strings because the navigation dialog takes
     * strings; they are filled from whichever object was parsed.
     */
    private String dName;
    private String dLat;
    private String dLon;
    private String businessId;
    private boolean bSameCity;

    private TextView nameTv;
    private TextView avgCostTv;
    private TextView addressTv;
    private TextView seqDescTv;
    private LinearLayout divider;
    private CImageView photoIv;

    public static CityDiscoveryItemFragment newInstance(Site site, double lat, double lon) {
        Bundle args = new Bundle();
        // The business key is left out, so onCreate parses business as null and takes the Site
        // branch.
        args.putString(BUNDLE_SITE, new Gson().toJson(site));
        args.putDouble(BUNDLE_MY_LAT, lat);
        args.putDouble(BUNDLE_MY_LON, lon);
        CityDiscoveryItemFragment fragment = new CityDiscoveryItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CityDiscoveryItemFragment newInstance(Business business, double lat, double lon) {
        Bundle args = new Bundle();
        // The site key is left out, so site parses as null and the Business branch is used.
        args.putString(BUNDLE_BUSINESS, new Gson().toJson(business));
        args.putDouble(BUNDLE_MY_LAT, lat);
        args.putDouble(BUNDLE_MY_LON, lon);
        CityDiscoveryItemFragment fragment = new CityDiscoveryItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Gson returns null for a null JSON string, so the object whose key was never written
            // stays null.
            site = new Gson().fromJson(args.getString(BUNDLE_SITE), Site.class);
            business = new Gson().fromJson(args.getString(BUNDLE_BUSINESS), Business.class);
            mLat = args.getDouble(BUNDLE_MY_LAT);
            mLon = args.getDouble(BUNDLE_MY_LON);
            bSameCity = BizrankingPreHelper.getIsSameAsLocationCity();
            if (site != null) {
                dName = site.getName();
                // The location is read as "longitude,latitude": element 0 becomes dLon and element
                // 1 becomes dLat. For example, "116.40,39.90" gives dLat "39.90" and dLon
                // "116.40". A value with no comma splits into one element, so index 1 throws
                // ArrayIndexOutOfBoundsException.
                dLat = site.getLocation().split(",")[1];
                dLon = site.getLocation().split(",")[0];
                businessId = site.getBusinessId();
            } else if (business != null) {
                dName = business.getName();
                dLat = business.getLocation().split(",")[1];
                dLon = business.getLocation().split(",")[0];
                businessId = business.getBusinessId();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_discovery_item, container, false);

        // initView must run first, because setData writes into the view fields that initView
        // assigns.
        initView(view);
        setData();

        return view;
    }

    private void initView(View view) {
        RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
        photoIv = (CImageView) view.findViewById(R.id.photo_iv);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        avgCostTv = (TextView) view.findViewById(R.id.avg_cost_tv);
        addressTv = (TextView) view.findViewById(R.id.address_tv);
        seqDescTv = (TextView) view.findViewById(R.id.seq_tv);
        divider = (LinearLayout) view.findViewById(R.id.divider);

        RelativeLayout naviBtn = (RelativeLayout) view.findViewById(R.id.navi_btn);

        itemLayout.setOnClickListener(onClickListener);
        naviBtn.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both the card and the navigation button and chooses its action by the
     * clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_layout:
                    BusinessDetailActivity.start(getActivity(), businessId);
                    break;
                case R.id.navi_btn:
                    // Without either map app there is nothing to navigate with, so only a toast is
                    // shown.
                    if (!MapUtil.getInstance(getContext()).isInstallAMap() && !MapUtil.getInstance(getContext()).isInstallBaiduMap()) {
                        showToast(R.string.navigation_software_not_install_toast);
                    } else {
                        // Arguments go origin first, then destination. The origin doubles become
                        // text through String.valueOf, so 39.9 becomes "39.9".
                        new MapNavigationDialog(getActivity(), String.valueOf(mLat), String.valueOf(mLon), dLat,
                                dLon, dName);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills the card from the Site, or from the Business when there is no Site. If both are null,
     * every view keeps its layout defaults.
     */
    private void setData() {
        if (site != null) {
            // Only the first image is shown. An empty list leaves the image view untouched.
            if (site.getImage().size() > 0) {
                photoIv.setImage(site.getImage().get(0), ImageLoader.ImageShape.ROUNDED_CORNER);
            }
            if (!TextUtils.isEmpty(site.getName())) {
                nameTv.setText(site.getName());
            }
            // The cost line is hidden only when both avgList and avg are empty. avgList wins when
            // present. Otherwise the currency-formatted average is shown, even though the
            // emptiness check is on avg.
            if (TextUtils.isEmpty(site.getAvgList()) && TextUtils.isEmpty(site.getAvg())) {
                avgCostTv.setVisibility(View.GONE);
            } else {
                avgCostTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(site.getAvgList())) {
                    avgCostTv.setText(getString(R.string.avg_cost_no_symbol, site.getAvgList()));
                } else if (!TextUtils.isEmpty(site.getAvg())) {
                    avgCostTv.setText(getString(R.string.avg_cost_no_symbol, site.getCurrencyAvg()));
                }
            }

            if (!TextUtils.isEmpty(site.getAreaName())) {
                addressTv.setVisibility(View.VISIBLE);
                addressTv.setText(site.getAreaName());
            } else {
                addressTv.setVisibility(View.GONE);
            }

            // The divider appears only when both the cost line and the area line are visible. For
            // example, if there is a cost but the area name is empty, the divider is hidden.
            if ((TextUtils.isEmpty(site.getAvgList()) && TextUtils.isEmpty(site.getAvg()))
                    || TextUtils.isEmpty(site.getAreaName())) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // An empty name or description is simply skipped, so that text view keeps whatever
            // text the layout gave it.
            if (!TextUtils.isEmpty(site.getDescription())) {
                seqDescTv.setText(site.getDescription());
            }
        } else if (business != null) {
            // The Business branch follows the same rules as the Site branch, but takes its image
            // from photoUrls.
            if (business.getPhotoUrls().size() > 0) {
                photoIv.setImage(business.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER);
            }
            if (!TextUtils.isEmpty(business.getName())) {
                nameTv.setText(business.getName());
            }
            if (TextUtils.isEmpty(business.getAvgList()) && TextUtils.isEmpty(business.getAvg())) {
                avgCostTv.setVisibility(View.GONE);
            } else {
                avgCostTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(business.getAvgList())) {
                    avgCostTv.setText(getString(R.string.avg_cost_no_symbol, business.getAvgList()));
                } else if (!TextUtils.isEmpty(business.getAvg())) {
                    avgCostTv.setText(getString(R.string.avg_cost_no_symbol, business.getCurrencyAvg()));
                }
            }

            if (!TextUtils.isEmpty(business.getAreaName())) {
                addressTv.setVisibility(View.VISIBLE);
                addressTv.setText(business.getAreaName());
            } else {
                addressTv.setVisibility(View.GONE);
            }

            if ((TextUtils.isEmpty(business.getAvgList()) && TextUtils.isEmpty(business.getAvg()))
                    || TextUtils.isEmpty(business.getAreaName())) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(business.getDescription())) {
                seqDescTv.setText(business.getDescription());
            }
        }
    }
}
