/*
 * Runs a search screen for group-buying discount listings. The user types a keyword, or taps a
 * history chip, and loadGoods pages results from P25Service.getDiscountViewsByCursor into a
 * two-column staggered grid. Keyword, cursor, sort type, distance radius, category and coordinates
 * are shared fields that each reload reads, and each new keyword or filter resets cursor to null
 * so the reply replaces the list instead of appending. A sequence counter drops replies from
 * overtaken requests, and every request carries the activity's tag so onDestroy can cancel it.
 * onCreate reads the extras, then runs initView and then initDistanceFilter, which relies on the
 * views initView finds.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.TikTokGroupBuyingRecyclerAdapter;
import com.brivavik.bizranking.adapter.TikTokGroupBuyingSearchDistanceRecyclerAdapter;
import com.brivavik.bizranking.network.API.P25Service;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DiscountViewListIntCursorResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.widget.StaggeredDividerItemDecoration;

import java.util.LinkedList;

public class TikTokGroupBuyingSearchActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Passed with every request and later used by onDestroy to cancel the ones still pending; it
     * comes from this instance's toString, so each open screen has its own tag.
     */
    private final String requestTag = this.toString();

    private final int pageSize = 10;

    /**
     * Bumped once per request; a callback whose captured value no longer matches was overtaken and
     * is ignored. For example, if sort then radius are tapped quickly, requests 1 and 2 go out,
     * and a late reply to request 1 is dropped because requestSeq is already 2.
     */
    private int requestSeq;

    private String keyword;
    private String cityCode;
    /**
     * Null means the first page. After each successful reply it holds response.getCursor(), which
     * the next load-more call sends back.
     */
    private Integer cursor;
    /**
     * Longitude and latitude stay null unless initDistanceFilter finds the saved location in the
     * same city as cityCode.
     */
    private Double longitude;
    private Double latitude;
    /**
     * Null sends no radius limit; the radius list's size 0 is mapped to null.
     */
    private Integer distanceSize;
    private Integer categoryId;
    private String categoryName;
    private Integer sortType;//排序类型（1销量 2/3价格 4补贴 8距离）
    private ImageView clearInputImage;
    private EditText searchInput;
    private ConstraintLayout searchHistoryLayout;
    private ConstraintLayout searchResultLayout;
    private FlexboxLayout searchHistoryFlexbox;
    private TextView emptyTextView;
    private TextView distanceTextView;
    private TextView volumeTextView;
    private TextView subsidyTextView;
    private TextView priceTextView;
    private TextView distanceSizeTextView;
    private LoadMoreRecycleView goodsRecyclerView;
    private TikTokGroupBuyingRecyclerAdapter goodsAdapter;
    private ConstraintLayout distanceSizeLayout;


    /**
     * Passes a null category, so results are not filtered by category and the input keeps its
     * default hint.
     */
    public static void start(Context context, String cityCode) {
        startWithCategory(context, cityCode, null, null);
    }

    /**
     * onCreate reads these extras back under the same keys; categoryId goes in as a Serializable,
     * so a null id arrives as null.
     */
    public static void startWithCategory(Context context, String cityCode, Integer categoryId, String categoryName) {
        Bundle args = new Bundle();
        args.putString("city_code", cityCode);
        args.putSerializable("category_id", categoryId);
        args.putString("category_name", categoryName);
        BaseActivity.startActivity(context, args, TikTokGroupBuyingSearchActivity.class);
    }

    /**
     * Fetches the next page with the current cursor and the same keyword, sort and filters, so
     * paging continues the same query.
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () -> {
        loadGoods(keyword, cursor, cityCode, longitude, latitude, distanceSize, categoryId, sortType);
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so whitespace-only input counts as empty. Emptying the field,
            // including through the cancel and clear buttons that set the text to "", drops the
            // keyword and cursor and switches back to the history view.
            if (s.toString().trim().length() > 0) {
                searchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                clearInputImage.setVisibility(View.VISIBLE);
            } else {
                searchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_search_black48, 0, 0, 0);
                clearInputImage.setVisibility(View.GONE);
                cursor = null;
                keyword = null;
                searchResultLayout.setVisibility(View.GONE);
                distanceSizeLayout.setVisibility(View.GONE);
                searchHistoryLayout.setVisibility(View.VISIBLE);
                loadSearchHistory();
            }
        }
    };

    /**
     * Only the IME search action is handled. Blank input is consumed but ignored, and longer input
     * is cut to its first 200 characters before it is saved and sent.
     */
    private TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                String searchKey = v.getText().toString().trim();
                if (searchKey.length() > 200) {
                    searchKey = searchKey.substring(0, 200);
                }
                searchKeyword(searchKey);
            }
            return true;
        }
        return false;
    };

    /**
     * The keyword is saved to history before the request. Resetting cursor makes the reply replace
     * the current results.
     */
    private void searchKeyword(String searchKey) {
        keyword = searchKey;
        cursor = null;
        hideSoftInput();
        searchInput.clearFocus();
        SearchPreHelper.putTikTokSearchHistoryKey(keyword);
        loadGoods(keyword, cursor, cityCode, longitude, latitude, distanceSize, categoryId, sortType);
    }

    private View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.cancel_tv) {
            // With no active keyword, cancel closes the screen; otherwise it only empties the
            // input, which the text watcher turns into the history view.
            if (TextUtils.isEmpty(keyword)) {
                finish();
            } else {
                searchInput.setText("");
            }
        } else if (id == R.id.clear_input_iv) {
            searchInput.setText("");
        } else if (id == R.id.clear_search_history_tv) {
            SearchPreHelper.clearTikTokHistoryKey();
            searchHistoryFlexbox.removeAllViews();
            searchHistoryLayout.setVisibility(View.GONE);
        } else if (id == R.id.distance_tv) {
            sortType = 8;
            selectSort(id);
        } else if (id == R.id.volume_tv) {
            sortType = 1;
            selectSort(id);
        } else if (id == R.id.subsidy_tv) {
            sortType = 4;
            selectSort(id);
        } else if (id == R.id.price_tv) {
            // Price toggles between 2 and 3. Coming from any other sort the first tap gives 2, the
            // next gives 3, then 2 again, and the arrow icon is swapped to match.
            if (sortType != null && sortType == 2) {
                sortType = 3;
                priceTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_grey_down_red_48x48, 0);
            } else {
                sortType = 2;
                priceTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_arrow_up_red_down_grey_48x48, 0);
            }
            selectSort(id);
        } else if (id == R.id.distance_size_tv) {
            // The radius panel opens and closes from its label; a tap on the panel's own
            // background, handled in the next branch, also closes it.
            if (distanceSizeLayout.getVisibility() == View.GONE) {
                distanceSizeLayout.setVisibility(View.VISIBLE);
                distanceSizeTextView.setSelected(true);
            } else {
                distanceSizeLayout.setVisibility(View.GONE);
                distanceSizeTextView.setSelected(false);
            }
        } else if (id == R.id.distance_size_layout) {
            distanceSizeLayout.setVisibility(View.GONE);
            distanceSizeTextView.setSelected(false);
        }
    };

    private void loadGoods(String keyword, Integer cursor, String cityCode, Double longitude, Double latitude, Integer distanceSize, Integer categoryId, Integer sortType) {
        // The sequence value is captured when the request is sent, so each callback compares
        // against its own request number.
        final int seq = ++requestSeq;
        P25Service.getDiscountViewsByCursor(keyword, cursor, pageSize, cityCode, longitude, latitude, distanceSize, categoryId, sortType, requestTag, new RetrofitCallBack<DiscountViewListIntCursorResponse>() {
            @Override
            public void onSuccess(DiscountViewListIntCursorResponse response) {
                // This skips all view updates once the activity is finishing or destroyed, or
                // when a newer request has been sent.
                if (shouldCancelAsyncWorker() || seq != requestSeq) {
                    return;
                }
                goodsRecyclerView.setLoadMoreComplete();
                if (response != null) {
                    // This checks the activity's cursor field, not the parameter. Each first-page
                    // load sets that field to null, so a null field here means the reply starts a
                    // new list: old items are cleared and the results view replaces history.
                    if (TikTokGroupBuyingSearchActivity.this.cursor == null) {
                        goodsAdapter.clearDiscounts();
                        searchHistoryLayout.setVisibility(View.GONE);
                        searchResultLayout.setVisibility(View.VISIBLE);
                    }
                    // An empty page turns load-more off. A non-empty page keeps it on even if it
                    // was the last one, so the end is only found by a later empty reply.
                    if (response.getItemList() != null && response.getItemList().size() > 0) {
                        goodsAdapter.addDiscounts(response.getItemList());
                        goodsRecyclerView.setCanLoadMore(true);
                    } else {
                        goodsRecyclerView.setCanLoadMore(false);
                    }
                    // The cursor is stored even when the page was empty.
                    TikTokGroupBuyingSearchActivity.this.cursor = response.getCursor();
                    // The empty message depends on all items held by the adapter, not just this
                    // page.
                    emptyTextView.setVisibility(goodsAdapter.getDataItemCount() != 0 ? View.GONE : View.VISIBLE);
                } else {
                    goodsRecyclerView.setCanLoadMore(false);
                }
            }

            @Override
            public void onError(CustomException e) {
                // Errors for overtaken requests, or after the screen is finishing, are ignored.
                // Otherwise load-more stays off until a new query resets it.
                if (shouldCancelAsyncWorker() || seq != requestSeq) {
                    return;
                }
                showToast2(e.getMessage());
                goodsRecyclerView.setLoadMoreComplete();
                goodsRecyclerView.setCanLoadMore(false);
            }
        });
    }

    private void selectSort(int id) {
        highlightSort(id, true);
    }

    /**
     * Exactly one of the four sort labels ends up selected and bold, by comparing each label with
     * id. Any sort other than price resets the price arrow to its neutral icon. With needReload
     * false, only the look changes and nothing is fetched, which is how initDistanceFilter sets
     * the starting sort.
     */
    private void highlightSort(int id, boolean needReload) {
        distanceTextView.setSelected(id == R.id.distance_tv);
        distanceTextView.setTypeface(null, id == R.id.distance_tv ? Typeface.BOLD : Typeface.NORMAL);
        volumeTextView.setSelected(id == R.id.volume_tv);
        volumeTextView.setTypeface(null, id == R.id.volume_tv ? Typeface.BOLD : Typeface.NORMAL);
        subsidyTextView.setSelected(id == R.id.subsidy_tv);
        subsidyTextView.setTypeface(null, id == R.id.subsidy_tv ? Typeface.BOLD : Typeface.NORMAL);
        priceTextView.setSelected(id == R.id.price_tv);
        priceTextView.setTypeface(null, id == R.id.price_tv ? Typeface.BOLD : Typeface.NORMAL);
        if (id != R.id.price_tv) {
            priceTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.common_icon_double_arrow_grey, 0);
        }
        if (needReload) {
            cursor = null;
            // Null is passed directly, matching the field just reset, so the reply clears the
            // list.
            loadGoods(keyword, null, cityCode, longitude, latitude, distanceSize, categoryId, sortType);
        }
    }

    private void initView() {
        ImageView backImageView = findViewById(R.id.back_iv);
        TextView cancelTextView = findViewById(R.id.cancel_tv);
        clearInputImage = findViewById(R.id.clear_input_iv);
        searchInput = findViewById(R.id.search_input);

        if (!TextUtils.isEmpty(categoryName)) {
            searchInput.setHint(getString(R.string.search_tik_tok_group_buying) + categoryName);
        }

        searchHistoryFlexbox = findViewById(R.id.search_history_fbl);
        searchHistoryLayout = findViewById(R.id.search_history_layout);
        searchResultLayout = findViewById(R.id.search_result_layout);
        TextView clearHistoryTextView = findViewById(R.id.clear_search_history_tv);
        distanceTextView = findViewById(R.id.distance_tv);
        volumeTextView = findViewById(R.id.volume_tv);
        subsidyTextView = findViewById(R.id.subsidy_tv);
        priceTextView = findViewById(R.id.price_tv);
        distanceSizeTextView = findViewById(R.id.distance_size_tv);
        goodsRecyclerView = findViewById(R.id.goods_rv);
        goodsAdapter = new TikTokGroupBuyingRecyclerAdapter();
        // Two vertical columns with GAP_HANDLING_NONE. The scroll listener below redoes span
        // assignments and item decorations once scrolling stops, to rebalance the columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        goodsRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        goodsRecyclerView.addItemDecoration(
                new StaggeredDividerItemDecoration(this, 8, 8, 0, false));
        goodsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.invalidateSpanAssignments();
                    recyclerView.invalidateItemDecorations();
                }
            }
        });
        goodsRecyclerView.setOnLoadMoreListener(loadMoreListener);
        goodsRecyclerView.setAdapter(goodsAdapter);
        emptyTextView = findViewById(R.id.default_tv);
        distanceSizeLayout = findViewById(R.id.distance_size_layout);
        RecyclerView distanceSizeRecyclerView = findViewById(R.id.distance_size_rv);

        TikTokGroupBuyingSearchDistanceRecyclerAdapter distanceRecyclerAdapter = new TikTokGroupBuyingSearchDistanceRecyclerAdapter(
                getResources().getStringArray(R.array.distance_titles), getResources().getIntArray(R.array.distance_sizes));
        distanceSizeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        distanceSizeRecyclerView.setAdapter(distanceRecyclerAdapter);
        // Picking a radius updates the label, closes the panel and reloads from the first page
        // with the current keyword and sort.
        distanceRecyclerAdapter.setClickListener((title, size) -> {
            distanceSizeTextView.setText(title);
            // A size of 0 becomes null, so no radius is sent.
            distanceSize = size == 0 ? null : size;
            cursor = null;
            distanceSizeLayout.setVisibility(View.GONE);
            distanceSizeTextView.setSelected(false);
            loadGoods(keyword, cursor, cityCode, longitude, latitude, distanceSize, categoryId, sortType);
        });
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);
        backImageView.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);
        clearInputImage.setOnClickListener(clickListener);
        clearHistoryTextView.setOnClickListener(clickListener);
        distanceTextView.setOnClickListener(clickListener);
        volumeTextView.setOnClickListener(clickListener);
        subsidyTextView.setOnClickListener(clickListener);
        priceTextView.setOnClickListener(clickListener);
        distanceSizeTextView.setOnClickListener(clickListener);
        distanceSizeLayout.setOnClickListener(clickListener);
        // History is shown on open, before any search has run.
        searchInput.requestFocus();
        loadSearchHistory();
    }

    private void loadSearchHistory() {
        String history = SearchPreHelper.getTikTokSearchHistoryJson();
        // Gson yields null when there is nothing to parse, and the null check below then hides the
        // history section.
        LinkedList<String> keys = new Gson().fromJson(history, new TypeToken<LinkedList<String>>() {
        }.getType());
        if (keys != null && keys.size() > 0) {
            searchHistoryLayout.setVisibility(View.VISIBLE);
            searchHistoryFlexbox.removeAllViews();
            for (int i = 0; i < keys.size(); i++) {
                final String keyword = keys.get(i);
                TextView textView = (TextView) getLayoutInflater().inflate(
                        R.layout.item_view_search_key_flex_box, searchHistoryFlexbox,
                        false);
                textView.setTag(i);
                // Setting the chip's text fires the text watcher with non-empty text, which shows
                // the clear button. searchKeyword then runs the search and records the keyword in
                // history again.
                textView.setOnClickListener(v -> {
                    searchInput.setText(keyword);
                    searchKeyword(keyword);
                });
                textView.setText(keyword);
                searchHistoryFlexbox.addView(textView);
            }
        } else {
            searchHistoryLayout.setVisibility(View.GONE);
        }
    }

    private void initDistanceFilter() {
        // Distance sorting and the radius filter are offered only when the saved location's adCode
        // equals cityCode. In that case the coordinates are kept and the default sort is 8
        // (distance); otherwise both views are hidden, the coordinates stay null and the sort is 1
        // (volume). No request is sent here.
        String myLocation = BizrankingPreHelper.getMyLocation();
        Location location = null;
        boolean cityCodeSame = false;
        if (!TextUtils.isEmpty(myLocation)) {
            location = new Gson().fromJson(myLocation, Location.class);
            cityCodeSame = cityCode != null && cityCode.equals(location.getAdCode());
        }
        if (cityCodeSame) {
            longitude = location.getLon();
            latitude = location.getLat();
            distanceTextView.setVisibility(View.VISIBLE);
            distanceSizeTextView.setVisibility(View.VISIBLE);
            sortType = 8;
            highlightSort(R.id.distance_tv, false);
        } else {
            distanceTextView.setVisibility(View.GONE);
            distanceSizeTextView.setVisibility(View.GONE);
            sortType = 1;
            highlightSort(R.id.volume_tv, false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView because initView uses categoryName for the input
        // hint.
        cityCode = getIntent().getStringExtra("city_code");
        categoryId = (Integer) getIntent().getSerializableExtra("category_id");
        categoryName = getIntent().getStringExtra("category_name");
        updateStatusBar(true, R.color.C_F6F6F6);
        setContentView(R.layout.activity_tik_tok_group_buying_search);
        initView();
        initDistanceFilter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending for this screen; the callbacks also check
        // shouldCancelAsyncWorker before touching views.
        ApiClient.getInstance().cancelByTag(requestTag);
        searchInput.removeTextChangedListener(textWatcher);
    }
}
