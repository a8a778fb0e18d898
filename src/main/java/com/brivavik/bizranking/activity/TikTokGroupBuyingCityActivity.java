/*
 * Lets the user pick a city and returns it to the calling screen under the "extra_city" extra. The
 * screen has a search box and a lettered city list whose header row holds the saved location, a
 * hot-city grid and a search history. onCreate builds the views, reads the saved location, then
 * requests the city data. The header is attached to the city adapter only when that request
 * succeeds, which shifts list positions by one, so the scroll and letter listeners adjust by one.
 * Cities picked from the list, the search hints or the hot grid go through onCitySelected and are
 * added to the history; history chips and the location row return their city without that step.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.TikTokGroupBuyingCityHintAdapter;
import com.brivavik.bizranking.adapter.TikTokGroupBuyingCityRecyclerAdapter;
import com.brivavik.bizranking.adapter.TikTokGroupBuyingHotCityRecyclerAdapter;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.bean.DouyinCity;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DouyinAddressVO;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.brivavik.bizranking.view.GridDividerItemDecoration2;
import com.brivavik.bizranking.view.LetterSlideView;

import java.util.function.Consumer;

import java.util.LinkedList;
import java.util.List;

public class TikTokGroupBuyingCityActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Tag attached to this instance's network requests so that onDestroy cancels only those
     * requests.
     */
    private final String requestTag = this.toString();
    /**
     * Built from the saved location, and stays null when no location or ad code is stored, in
     * which case tapping the location row returns a null extra.
     */
    private DouyinCity selectedCity;
    private EditText searchInput;
    private RecyclerView hotCityRecycler;
    private RecyclerView searchHintRecycler;
    private RecyclerView cityRecycler;
    private TextView hotCityTitleView;
    private TextView letterHintView;
    private LetterSlideView letterSlideView;
    private TextView locationView;
    private FlexboxLayout searchHistoryFlexbox;
    private ConstraintLayout searchHistoryLayout;

    private TikTokGroupBuyingHotCityRecyclerAdapter hotCityAdapter;
    private TikTokGroupBuyingCityHintAdapter searchHintAdapter;
    private TikTokGroupBuyingCityRecyclerAdapter cityAdapter;
    private LinearLayoutManager layoutManager;
    private View headerView;
    /**
     * Shared by the city list, the hint list and the hot-city grid, so a pick from any of them
     * records history before returning.
     */
    private Consumer<DouyinCity> citySelectListener = city -> onCitySelected((DouyinCity) city);
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The floating letter follows the group of the first visible row. For example, first
            // visible position 5 reads the group key at data index 4. Position 0 (the header) or
            // -1 (no rows laid out) hides the letter.
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if (firstVisibleItemPosition > 0) {
                letterHintView.setVisibility(View.VISIBLE);
                // position 0 is the header view, so adapter data is offset by one
                String group = cityAdapter.getGroupKey(firstVisibleItemPosition - 1);
                letterHintView.setText(group.toUpperCase());
            } else {
                letterHintView.setVisibility(View.GONE);
            }
        }
    };
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty query swaps the lettered list for the hint list and reruns the adapter's
            // search on every edit. Clearing the query restores the list and recomputes the
            // letter's visibility by the same position rule the scroll listener uses.
            if (s.length() > 0) {
                cityRecycler.setVisibility(View.GONE);
                letterSlideView.setVisibility(View.GONE);
                letterHintView.setVisibility(View.GONE);
                searchHintRecycler.setVisibility(View.VISIBLE);

                List<DouyinCity> results = cityAdapter.searchCities(s.toString());
                searchHintAdapter.setData(results);
            } else {
                cityRecycler.setVisibility(View.VISIBLE);
                letterSlideView.setVisibility(View.VISIBLE);
                letterHintView.setVisibility(layoutManager.findFirstVisibleItemPosition() > 0 ? View.VISIBLE : View.GONE);
                searchHintRecycler.setVisibility(View.GONE);
            }
        }
    };
    private LetterSlideView.OnLetterSelectedListener letterSelectListener = new LetterSlideView.OnLetterSelectedListener() {
        @Override
        public void onLetterSelected(String letter) {
            // An empty selection from the slide view is ignored.
            if (TextUtils.isEmpty(letter)) {
                return;
            }

            // This label maps to position 0, so the header comes back into view.
            if ("顶部".equals(letter)) {
                layoutManager.scrollToPositionWithOffset(0, 0);
                return;
            }

            // The letter is lowercased before the group lookup, for example "B" becomes "b". A
            // missing group (-1) leaves the scroll position unchanged.
            int position = cityAdapter.indexOfGroup(letter.toLowerCase());
            if (position == -1) {
                return;
            }
            // skip the header view
            layoutManager.scrollToPositionWithOffset(position + 1, 0);
        }
    };
    /**
     * Dispatches on view id. location_tv belongs to the inflated header, not to the activity
     * layout.
     */
    private View.OnClickListener clickListener = v -> {
        int i = v.getId();
        if (i == R.id.close_iv) {
            finish();
        } else if (i == R.id.clear_search_history_tv) {
            SearchPreHelper.clearTikTokCityHistoryKey();
            searchHistoryLayout.setVisibility(View.GONE);
        } else if (i == R.id.location_tv) {
            setResult(selectedCity);
        }
    };

    public static void startForResult(Activity activity, int requestCode) {
        BaseActivity.startActivityForResult(activity, requestCode, TikTokGroupBuyingCityActivity.class);
    }

    /**
     * Wires views, adapters and listeners. It must run before loadSearchHistory, which fills
     * header views found here. The header is inflated without a parent and is not shown until
     * loadCities adds it to the city adapter.
     */
    private void initView() {
        ImageView closeBtn = findViewById(R.id.close_iv);
        letterHintView = findViewById(R.id.letter_tv);
        searchInput = findViewById(R.id.search_input);
        cityRecycler = findViewById(R.id.city_rv);
        cityAdapter = new TikTokGroupBuyingCityRecyclerAdapter();
        cityAdapter.setClickListener(citySelectListener);
        layoutManager = new LinearLayoutManager(this);
        cityRecycler.setLayoutManager(layoutManager);
        cityRecycler.setAdapter(cityAdapter);
        letterSlideView = findViewById(R.id.letter_sv);
        letterSlideView.setOnLetterSelectedListener(letterSelectListener);
        cityRecycler.addOnScrollListener(scrollListener);

        searchHintRecycler = findViewById(R.id.search_hint_rv);
        searchHintAdapter = new TikTokGroupBuyingCityHintAdapter();
        searchHintRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchHintAdapter.setClickListener(citySelectListener);
        searchHintRecycler.setAdapter(searchHintAdapter);

        headerView = getLayoutInflater().inflate(R.layout.item_view_tik_tok_group_buying_city_header, null);
        locationView = headerView.findViewById(R.id.location_tv);
        hotCityTitleView = headerView.findViewById(R.id.hot_city_tv);
        hotCityRecycler = headerView.findViewById(R.id.hot_city_rv);
        hotCityAdapter = new TikTokGroupBuyingHotCityRecyclerAdapter();
        hotCityRecycler.setNestedScrollingEnabled(false);
        // Three-column grid with 4dp gaps both ways; nested scrolling is off so the grid scrolls
        // with the outer list.
        hotCityRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        hotCityRecycler.addItemDecoration(new GridDividerItemDecoration2(PlatformUtil.dip2px(4.0F), PlatformUtil.dip2px(4.0F)));
        hotCityRecycler.setAdapter(hotCityAdapter);
        hotCityAdapter.setClickListener(citySelectListener);

        searchHistoryLayout = headerView.findViewById(R.id.search_history_layout);
        searchHistoryFlexbox = headerView.findViewById(R.id.search_history_fbl);
        TextView clearHistoryBtn = headerView.findViewById(R.id.clear_search_history_tv);
        clearHistoryBtn.setOnClickListener(clickListener);

        closeBtn.setOnClickListener(clickListener);
        locationView.setOnClickListener(clickListener);
        searchInput.addTextChangedListener(searchWatcher);

        loadSearchHistory();
    }

    /**
     * Every path that hands a city back ends here: the city is packed with RESULT_OK and the
     * screen finishes. The close button finishes without setting a result.
     */
    private void setResult(DouyinCity city) {
        Intent intent = new Intent();
        intent.putExtra("extra_city", city);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * On success, the hot-city section is shown only for a non-empty hot list. Then the header is
     * attached and the grouped cities are set. A null response leaves the list empty and the
     * header unattached. Failures show the error message as a toast. Both callbacks return early
     * when shouldCancelAsyncWorker reports true, leaving the views untouched.
     */
    private void loadCities() {
        P25Service.getDouyinAddress(requestTag, new RetrofitCallBack<DouyinAddressVO>() {

            @Override
            public void onSuccess(DouyinAddressVO douyinAddressVO) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (douyinAddressVO != null) {
                    if (douyinAddressVO.getHotCity() != null && douyinAddressVO.getHotCity().size() > 0) {
                        hotCityTitleView.setVisibility(View.VISIBLE);
                        hotCityRecycler.setVisibility(View.VISIBLE);
                        hotCityAdapter.setData(douyinAddressVO.getHotCity());
                    } else {
                        hotCityTitleView.setVisibility(View.GONE);
                        hotCityRecycler.setVisibility(View.GONE);
                    }
                    cityAdapter.addHeaderView(headerView);

                    cityAdapter.setCityGroups(douyinAddressVO.getCities());
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Parses the stored history JSON into cities and builds one chip per city. Gson yields null
     * for empty or null input, and the section is then hidden.
     */
    private void loadSearchHistory() {
        String josn = SearchPreHelper.getTikTokSearchCityHistoryJson();
        LinkedList<DouyinCity> keys = new Gson().fromJson(josn, new TypeToken<LinkedList<DouyinCity>>() {
        }.getType());

        if (keys != null && keys.size() > 0) {
            searchHistoryLayout.setVisibility(View.VISIBLE);
            // Old chips are removed first so a reload does not duplicate them.
            searchHistoryFlexbox.removeAllViews();
            for (int i = 0; i < keys.size(); ++i) {
                DouyinCity city = keys.get(i);
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_view_tik_tok_search_city_key_flex_box, searchHistoryFlexbox, false);
                tv.setTag(i);
                // Each lambda captures its own loop city. A chip click returns that city directly
                // and does not add it to the history again.
                tv.setOnClickListener(v -> setResult(city));
                tv.setText(city.getTitle());
                searchHistoryFlexbox.addView(tv);
            }
        } else {
            searchHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the saved location's city name and, when an ad code exists, builds selectedCity from
     * it. Integer.parseInt throws NumberFormatException on a non-numeric ad code.
     */
    private void loadMyLocation() {
        String locationStr = BizrankingPreHelper.getMyLocation();
        if (!TextUtils.isEmpty(locationStr)) {
            Location location = new Gson().fromJson(locationStr, Location.class);
            locationView.setText(location.getCityName());
            if (location.getAdCode() != null) {
                selectedCity = new DouyinCity(Integer.parseInt(location.getAdCode()), location.getCityName());
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tik_tok_group_buying_city);

        // initView must come first because the next two steps write into views it looks up.
        initView();
        loadMyLocation();
        loadCities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this screen's pending requests and detaches the listeners added in initView.
        ApiClient.getInstance().cancelByTag(requestTag);
        searchInput.removeTextChangedListener(searchWatcher);
        cityRecycler.removeOnScrollListener(scrollListener);
    }

    public void onCitySelected(DouyinCity city) {
        // The city is recorded in the search history before the result is returned, so it appears
        // as a chip the next time the screen opens.
        SearchPreHelper.putTikTokSearchCityHistoryKey(city);
        setResult(city);
    }
}
