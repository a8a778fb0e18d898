/*
 * Drives a two-pane city browser: a directory of cities on one side and, on the other, sections of
 * ranking categories, each holding a grid of content items, under a header that flips through
 * businesses. loadData starts things. It either asks for location permission, starts the location
 * client, or goes straight to listCityContentCategories, and the location listener and the
 * permission result both end in that same call. The categories callback fills the directory from
 * the first response only and selects the city the server answered with. It then requests
 * businesses for mAdCode and shows the categories, jumping to mContentId when one is given.
 * Tapping a city clears mContentId and repeats the categories request. The fields mAdCode,
 * mCityId, mLocation, mLocationAdCode, mLat and mLon carry state between these steps.
 */
package com.brivavik.bizranking.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityDiscoveryActivity;
import com.brivavik.bizranking.app.BizLocationListener;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.CityService;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.City;
import com.brivavik.bizranking.network.bean.CityContentItem;
import com.brivavik.bizranking.network.bean.CityRankingCategory;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BusinessListResponse;
import com.brivavik.bizranking.network.response.ListCityRankingCategoriesResponse;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.FlipView;
import com.brivavik.bizranking.widget.GridViewInScrollView;

import java.util.Iterator;
import java.util.List;

/**
 * Two linked lists: a directory of cities and, for the selected city, its ranking categories. A
 * header above the categories shows businesses around that city. The starting city is the given
 * area code if any, else the device location or, failing that, the last located city kept in
 * preferences.
 */
public class CityCategoryFragment extends LazyLoadFragment {

    /**
     * Also the request tag handed to CityService, so onDestroy can cancel every request this
     * fragment started.
     */
    private static final String TAG = "CityCategoryFragment";
    /**
     * Argument key for the top margin that initView applies to the root layout.
     */
    private static final String EXTRA_TOP_MARGIN = "top_margin";

    private ListView mDirectoryLv;
    private ListView mContentLv;
    private RelativeLayout mBusinessLayout;
    private CityDirectoryAdapter mDirectoryAdapter;
    private CategoryListAdapter mContentAdapter;
    /**
     * Adcode of the city being shown; set from arguments, from a location fix, from preferences,
     * from the server's answer or by a tap in the directory.
     */
    private String mAdCode;
    private String mCityId;
    /**
     * Content id from arguments to jump to once categories arrive; cleared when the user picks
     * another city, so later loads start at the top.
     */
    private String mContentId;
    private int topMargin;

    /**
     * Stays null when construction fails in onCreate, and loadData then skips location entirely.
     */
    private LocationClient locationClient;
    private double mLon;
    private double mLat;
    /**
     * Longitude and latitude joined as "lon,lat" for the business request; stays null until a
     * usable fix arrives.
     */
    private String mLocation;
    /**
     * City-level adcode of the device position; compared with mAdCode to decide whether businesses
     * count as nearby and whether distances are shown.
     */
    private String mLocationAdCode;
    private FlipView mBusinessFv;

    /**
     * Runs for each categories response: the first one after loadData and one after every city
     * tap.
     */
    private ResponseCallBack<ListCityRankingCategoriesResponse> mListCityContentCategoriesResponseCallBack = new ResponseCallBack<ListCityRankingCategoriesResponse>() {
        @Override
        public void onSuccess(ListCityRankingCategoriesResponse response) {
            if (response == null) {
                return;
            }
            // Only the first response fills the directory; later responses leave the list and the
            // tapped selection as they are.
            if (mDirectoryAdapter.getCount() == 0) {
                List<City> cityList = response.getCities();
                // Removes cities from the same list object before it is handed to the adapter, so
                // loop indices below match adapter positions.
                filterComingCities(cityList);
                mDirectoryAdapter.setCities(cityList);

                if (cityList != null) {
                    // Clears any highlight until a matching city is found.
                    mDirectoryAdapter.setSelectedPosition(-1);
                    for (int i = 0; i < cityList.size(); i++) {
                        City city = cityList.get(i);
                        // Selects the city whose adcode the server answered with. If none matches,
                        // no row is selected and mAdCode keeps the requested value.
                        if (response.getAdCode().equals(city.getAdCode())) {
                            mAdCode = city.getAdCode();
                            mCityId = city.getCityId();

                            mDirectoryAdapter.setSelectedPosition(i);
                            mDirectoryLv.smoothScrollToPosition(i);
                            break;
                        }
                    }

                }
            }

            // nearBy is true only when the shown city is the device's city; e.g. a fix with adcode
            // 440305 gives mLocationAdCode 440300, so showing 440300 sends true and any other city
            // sends false.
            listCityAroundContent(mAdCode, mLocation, mAdCode.equals(mLocationAdCode));

            List<CityRankingCategory> contentCategories = response.getCategories();
            // A null category list leaves the adapter with a count of 0.
            mContentAdapter.setCategories(response.getCategories());

            if (contentCategories != null && contentCategories.size() > 0) {
                if (!TextUtils.isEmpty(mContentId)) {
                    for (int i = 0; i < contentCategories.size(); i++) {
                        CityRankingCategory model = contentCategories.get(i);
                        if (mContentId.equals(model.getContentId())) {
                            // The header is row 0 of the ListView, so category index i sits at row
                            // i plus the header count; with the one header added in initView,
                            // category 2 is row 3.
                            mContentLv.setSelection(i + mContentLv.getHeaderViewsCount());
                            break;
                        }
                    }
                } else {
                    // Row 0 is the header, so this shows the business header at the top.
                    mContentLv.setSelection(0);
                }
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker())
                return;
            showToast(exception.getMessage());
        }
    };
    /**
     * Shows the header's business layout only for a non-empty list and hides it otherwise,
     * including when the response is null.
     */
    private ResponseCallBack<BusinessListResponse> mBusinessListCb = new ResponseCallBack<BusinessListResponse>() {
        @Override
        public void onSuccess(BusinessListResponse response) {
            if (shouldCancelAsyncWorker())
                return;
            if (response != null && response.getBusinesses() != null && response.getBusinesses().size() > 0) {
                mBusinessLayout.setVisibility(View.VISIBLE);
                setNearbyBusinesses(response.getBusinesses());
            } else {
                mBusinessLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker())
                return;
            showToast(e.getMessage());
        }
    };

    /**
     * A fix is used only if its type is one of the listed codes and it carries an adcode longer
     * than four characters plus a province. Otherwise the last located city from preferences is
     * used. A given area code is kept either way. The client is stopped after the first result
     * handled here.
     */
    private BizLocationListener mLocationClient = new BizLocationListener() {
        @Override
        public void handleLocation(BDLocation location) {
            if (location != null && (location.getLocType() == 61 || location.getLocType() == 65 || location.getLocType() == 66 || location.getLocType() == 161)
                    && !TextUtils.isEmpty(location.getAdCode()) && location.getAdCode().length() > 4 && !TextUtils.isEmpty(location.getProvince())) {
                mLon = location.getLongitude();
                mLat = location.getLatitude();
                // Longitude comes first, e.g. 116.4 and 39.9 give "116.4,39.9".
                mLocation = mLon + "," + mLat;
                // city-level adcode: first four digits followed by "00"
                mLocationAdCode = location.getAdCode().substring(0, 4) + "00";
                // An area code given in the arguments wins over the fix; the fix still sets
                // mLocationAdCode and the coordinates used for distances.
                if (TextUtils.isEmpty(mAdCode)) {
                    mAdCode = mLocationAdCode;
                }
            } else if (TextUtils.isEmpty(mAdCode)) {
                mAdCode = BizrankingPreHelper.getLastLocatedCityAdcode(true);
            }

            // Reached on both a usable and an unusable fix, so categories always load once per
            // handled result.
            listCityContentCategories(mAdCode);
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Scrolls by the gap between the tapped row's centre and the list's centre over 300
            // ms; e.g. row top 400, row height 100 and list height 600 give 450 - 300 = 150. This
            // also runs when the selected row is tapped again.
            mDirectoryLv.smoothScrollBy(
                    (view.getTop() + view.getHeight() / 2) - mDirectoryLv.getHeight() / 2, 300);
            // Tapping the selected city again only recentres it and reloads nothing.
            if (mDirectoryAdapter.getSelectedPosition() == position) {
                return;
            }
            mDirectoryAdapter.setSelectedPosition(position);
            mContentId = null;
            City city = mDirectoryAdapter.getItem(position);
            mAdCode = city.getAdCode();
            mCityId = city.getCityId();
            // The directory is not refilled, because the categories callback fills it only while
            // it is empty.
            listCityContentCategories(mAdCode);
        }
    };

    /**
     * The header background opens CityDiscoveryActivity for the city currently shown.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CityDiscoveryActivity.launch(getContext(), mCityId, mAdCode, 0);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_city_category;
    }

    @Override
    protected void initView(View rootView) {
        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        // topMargin is 0 when no arguments were given.
        layoutParams.topMargin = topMargin;

        mDirectoryLv = (ListView) rootView.findViewById(R.id.directory_lv);
        mDirectoryAdapter = new CityDirectoryAdapter();
        mDirectoryLv.setOnItemClickListener(mOnItemClickListener);
        mDirectoryLv.setAdapter(mDirectoryAdapter);

        mContentLv = (ListView) rootView.findViewById(R.id.content_lv);
        mContentAdapter = new CategoryListAdapter();
        // Inflated against mContentLv for its layout params but not attached; addHeaderView
        // attaches it.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_city_category_header, mContentLv, false);

        mBusinessLayout = (RelativeLayout) headerView.findViewById(R.id.business_layout);
        CImageView bgIv1 = (CImageView) headerView.findViewById(R.id.first_bg_iv);
        CImageView bgIv2 = (CImageView) headerView.findViewById(R.id.second_bg_iv);
        bgIv1.setImage(R.drawable.pic_map_bg, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        bgIv2.setImage(R.drawable.pic_map_vague, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        bgIv1.setOnClickListener(mOnClickListener);
        mBusinessFv = (FlipView) headerView.findViewById(R.id.business_fv);

        // Added before setAdapter and marked not selectable, so taps on the header itself are not
        // list item clicks.
        mContentLv.addHeaderView(headerView, null, false);
        mContentLv.setAdapter(mContentAdapter);
    }

    /**
     * Without a location client, clears the stored own location and loads the given or last
     * located city at once. Otherwise, when privacy is not yet accepted and permission is missing, it asks first
     * and marks privacy accepted so this branch is taken only once; the answer arrives in
     * onRequestPermissionsResult. In every other case, location starts and the listener loads the
     * categories.
     */
    @Override
    protected void loadData() {
        // The spinner is hidden at once; results arrive through the callbacks.
        mProgressBar.setVisibility(View.GONE);
        if (locationClient == null) {
            // With no location client there is no own position, so the stored one is cleared.
            BizrankingPreHelper.putMyLocation("");
            if (TextUtils.isEmpty(mAdCode)) {
                mAdCode = BizrankingPreHelper.getLastLocatedCityAdcode(true);
            }
            listCityContentCategories(mAdCode);
        } else {
            if (!BizrankingApp.getInstance().isPrivacyAccepted() && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showPermissionInstructionDialog(getActivity(), (dialog) -> {
                    // Request code 24 is matched in onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 24);
                }, 0);
                BizrankingApp.getInstance().setPrivacyAccepted(true);
            } else {
                locationClient.start();
            }
        }
    }

    /**
     * Removes cities whose state is 0 in place, through the iterator so the list can shrink while
     * it is walked; a null or empty list is left untouched.
     */
    private void filterComingCities(List<City> cities) {
        if (null == cities || 0 == cities.size()) return;
        Iterator<City> iterator = cities.iterator();
        while (iterator.hasNext()) {
            City city = iterator.next();
            if (city.getState() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * latLon is null when no usable fix has arrived.
     */
    private void listCityAroundContent(String adCode, String latLon, boolean nearBy) {
        CityService.listBusinessPage(adCode, latLon, nearBy, TAG, mBusinessListCb);
    }

    private void listCityContentCategories(String adCode) {
        CityService.listCityRankingCategories(adCode, TAG, mListCityContentCategoriesResponseCallBack);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance(int) puts neither key, so both strings are null and the location flow
            // picks the city.
            mAdCode = getArguments().getString("extra_adcode");
            mContentId = getArguments().getString("extra_content_id");
            topMargin = getArguments().getInt(EXTRA_TOP_MARGIN);
        }

        // Construction may throw; catching keeps the fragment usable without location, with
        // locationClient left null.
        try {
            locationClient = new LocationClient(BizrankingApp.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (locationClient != null) {
            // Registered and configured here but not started; loadData or the permission result
            // starts it.
            locationClient.registerLocationListener(mLocationClient);
            locationClient.setLocOption(MapUtil.getCommonLocationClientOption());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight under TAG, then detaches the listener and stops
        // location.
        ApiClient.getInstance().cancelByTag(TAG);
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(mLocationClient);
            locationClient.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The instruction dialog from loadData is dismissed whatever the answer.
        cancelPermissionInstructionDialog();
        if (requestCode == 24) {
            // A grant starts location, and the listener loads categories. A denial or empty
            // results take the same fallback as loadData without a client: clear the own location
            // and load the given or last located city.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && locationClient != null) {
                locationClient.start();
            } else {
                BizrankingPreHelper.putMyLocation("");
                if (TextUtils.isEmpty(mAdCode)) {
                    mAdCode = BizrankingPreHelper.getLastLocatedCityAdcode(true);
                }
                listCityContentCategories(mAdCode);
            }
        } else {
            // Other request codes go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Does nothing before initView has set mContentLv.
     */
    public void scrollToTop() {
        if (mContentLv != null) {
            mContentLv.smoothScrollToPosition(0);
        }
    }

    private class CategoryHolder {
        private TextView categoryNameTv;
        private GridViewInScrollView categoriesGv;
    }

    /**
     * One row per category: its title above a grid of its content items.
     */
    private class CategoryListAdapter extends BaseAdapter {
        private List<CityRankingCategory> categories;

        private void setCategories(List<CityRankingCategory> categories) {
            this.categories = categories;
            notifyDataSetChanged();
        }

        @Override
        public CityRankingCategory getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CategoryHolder holder = null;
            if (convertView == null) {
                // Inflated with a null parent, so layout_ attributes on the item layout's root are
                // ignored.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_city_category_content_list, null);
                holder = new CategoryHolder();
                holder.categoryNameTv = (TextView) convertView.findViewById(R.id.category_name_tv);
                holder.categoriesGv = (GridViewInScrollView) convertView.findViewById(R.id.categories_gv);
                convertView.setTag(holder);
            } else {
                holder = (CategoryHolder) convertView.getTag();
            }

            CityRankingCategory model = categories.get(position);
            holder.categoryNameTv.setText(model.getTitle());
            // A new grid adapter on every bind, so a recycled row shows the current category's
            // items.
            CityContentItemAdapter contentItemAdapter = new CityContentItemAdapter(model.getContentItems());
            holder.categoriesGv.setAdapter(contentItemAdapter);
            holder.categoriesGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read back from the grid's own adapter at the clicked position,
                    // which shadows the outer row position.
                    CityContentItem item = (CityContentItem) parent.getAdapter().getItem(position);
                    OpenTargetManager.startPage(getActivity(), item.getTargetType(), item.getTargetId(), null, "app");
                }
            });
            return convertView;
        }
    }

    private class CityContentHolder {
        private CImageView photoIv;
        private TextView titleTv;
    }

    private class CityContentItemAdapter extends BaseAdapter {
        private List<CityContentItem> contentItems;


        private CityContentItemAdapter(List<CityContentItem> contentItems) {
            this.contentItems = contentItems;
        }

        @Override
        public CityContentItem getItem(int position) {
            return contentItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return contentItems == null ? 0 : contentItems.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityContentHolder holder = null;

            if (convertView == null) {
                holder = new CityContentHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_city_ranking_category, parent, false);
                holder.photoIv = (CImageView) convertView.findViewById(R.id.photo_iv);
                holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
                // Set once per inflated view: titles shrink uniformly from 12 down to 5 in steps
                // of 1, in sp.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.titleTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.titleTv, 5, 12, 1, TypedValue.COMPLEX_UNIT_SP);
                convertView.setTag(holder);
            } else {
                holder = (CityContentHolder) convertView.getTag();
            }
            CityContentItem model = contentItems.get(position);
            holder.titleTv.setText(model.getSubTitle());
            holder.photoIv.setImage(model.getIcon(), "/W0156", ImageLoader.ImageShape.CIRCULAR);
            return convertView;
        }
    }

    /**
     * selectedPosition starts at 0 and is set to -1 for no selection; getView compares each row
     * against it.
     */
    private class CityDirectoryAdapter extends BaseAdapter {

        private List<City> cities;
        private int selectedPosition;

        private void setCities(List<City> cities) {
            this.cities = cities;
            notifyDataSetChanged();
        }

        private int getSelectedPosition() {
            return selectedPosition;
        }

        private void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Redraws every row so that only the selected one is bold and flagged.
            notifyDataSetChanged();
        }

        @Override
        public City getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            City city = cities.get(position);
            CityDirectoryHolder holder = null;
            if (null == convertView) {
                holder = new CityDirectoryHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_tag_list_primary_yellow, parent, false);
                holder.textTv = (TextView) convertView.findViewById(R.id.text);
                holder.flagView = convertView.findViewById(R.id.flag);
                convertView.setTag(holder);
            } else {
                holder = (CityDirectoryHolder) convertView.getTag();
            }
            holder.textTv.setText(city.getName());
            if (position == selectedPosition) {
                holder.textTv.setSelected(true);
                holder.textTv.setTypeface(Typeface.DEFAULT_BOLD);
                holder.flagView.setVisibility(View.VISIBLE);

            } else {
                holder.textTv.setSelected(false);
                holder.textTv.setTypeface(Typeface.DEFAULT);
                // INVISIBLE rather than GONE keeps the flag's space, so row text stays in place
                // when the selection moves.
                holder.flagView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    private class CityDirectoryHolder {
        private TextView textTv;
        private View flagView;
    }

    /**
     * Without an adcode or content id, the city comes from the location fix or from preferences.
     */
    public static CityCategoryFragment newInstance(int topMargin) {

        Bundle args = new Bundle();
        args.putInt(EXTRA_TOP_MARGIN, topMargin);
        CityCategoryFragment fragment = new CityCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CityCategoryFragment newInstance(String adCode, String contentId, int topMargin) {
        Bundle args = new Bundle();
        args.putString("extra_adcode", adCode);
        args.putString("extra_content_id", contentId);
        args.putInt(EXTRA_TOP_MARGIN, topMargin);
        CityCategoryFragment fragment = new CityCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Drops old pages and sets a new adapter over the list; each page is built on demand from
     * businesses.
     */
    private void setNearbyBusinesses(final List<Business> businesses) {
        mBusinessFv.removeAllViews();
        mBusinessFv.setAdapter(new FlipView.Adapter() {


            @Override
            public View getView(Context context, final int position) {
                final View view = LayoutInflater.from(context).inflate(R.layout.item_view_city_nearby_business_flip_view, mBusinessFv, false);
                TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
                TextView distanceTv = (TextView) view.findViewById(R.id.distance_tv);
                final Business business = businesses.get(position);

                nameTv.setText(business.getName());
                // Distances appear only while the shown city is the device's city, measured from
                // the stored fix mLat and mLon.
                if (mAdCode.equals(mLocationAdCode)) {
                    distanceTv.setVisibility(View.VISIBLE);
                    float distance = MapUtil.calculateDistance(mLat, mLon,
                            business.getLatitude(), business.getLongitude());
                    // The distance is divided by 1000 for the km format; e.g. 2500 is shown as
                    // 2.5.
                    distanceTv.setText(getString(R.string.distance_from_you_format_km, distance / 1000f));
                } else {
                    distanceTv.setVisibility(View.GONE);
                }
                return view;
            }

            @Override
            public int getCount() {
                return businesses.size();
            }
        });
    }

}
