/*
 * Runs a search screen whose container holds either a search fragment or a result fragment,
 * switched by hide/show transactions. Typing is debounced through SearchKeyHandler, which fetches
 * keyword suggestions over HTTP after 200 ms and fills the suggestion list. A chosen keyword can
 * come from the keyboard, a suggestion, a fragment callback or an EventBus event, and goes through
 * showSearchResult. That method shows the result fragment and writes the keyword into the input
 * with suppressNextSearch set, so the text watcher hands it to the result fragment instead of
 * asking for suggestions. Both fragments report tab changes here, so their selected index stays in
 * step.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.RecommendedSearchKeysAdapter;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.SearchAllPlatformsFragment;
import com.brivavik.bizranking.fragment.SearchAllPlatformsResultFragment;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.bean.SearchKeySuggestionResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PageReadRecordManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜全网
 */
public class SearchAllPlatformsActivity extends BaseActivity implements SearchAllPlatformsFragment.OnSearchListener, SearchAllPlatformsResultFragment.OnSearchListener {

    public static final int TYPE_ALL = 0;

    public static final int TYPE_TMALL = 1;

    public static final int TYPE_TAOBAO = 2;

    public static final int TYPE_JD = 3;

    public static final int TYPE_PINDUODUO = 4;

    public static final int TYPE_OTHER = 5;

    /**
     * Values returned by codeToPlatform; that method returns 0 when no code matches.
     */
    public static final int PLATFORM_CODE_1 = 1;
    public static final int PLATFORM_CODE_2 = 2;
    public static final int PLATFORM_CODE_3 = 3;
    public static final int PLATFORM_CODE_4 = 4;
    public static final int PLATFORM_CODE_5 = 5;

    /**
     * The what code of the delayed suggestion message; onTextChanged removes it on every edit, so
     * only the last keyword typed within SEARCH_DELAY_MS reaches requestSuggestions.
     */
    private static final int SEARCH_MESSAGE_WHAT = 1;
    /**
     * Debounce delay: typing "a" and then "ab" 150 ms later cancels the "a" message, so only "ab"
     * is fetched, 200 ms after the second edit.
     */
    private static final long SEARCH_DELAY_MS = 200L;
    /**
     * Tags checked with findFragmentByTag to tell whether a fragment is already in the container,
     * which decides between add and hide/show.
     */
    private static final String TAG_SEARCH_FRAGMENT = "SearchTBCouponFragment";
    private static final String TAG_RESULT_FRAGMENT = "SearchTBCouponResultFragment";
    /**
     * Source tag used when onKeywordClick gets an empty tag; it is passed to the result fragment
     * with each keyword.
     */
    private static final String DEFAULT_SOURCE_TAG = "特价_搜索";
    public static final String PAGE_NAME = "特价搜索页";

    private SearchKeyHandler searchHandler;
    private String initialSearchKey;
    private FragmentManager fragmentManager;
    private SearchAllPlatformsFragment searchFragment;
    private SearchAllPlatformsResultFragment resultFragment;
    private ImageView backButton;
    private ImageView switchGridButton;
    private TextView cancelTextView;
    private EditText inputEditText;
    private ImageView clearInputButton;
    private ListView suggestionListView;
    private RecommendedSearchKeysAdapter suggestionAdapter;
    /**
     * previousLength and currentLength hold the text length before and after the latest edit;
     * together they detect the edit that empties a non-empty input.
     */
    private int searchType, fromPage,previousLength, currentLength;
    private boolean isOnRanking, isOnlyTmall, isGridMode;
    /**
     * Set just before the input is filled by code, so the next afterTextChanged sends the keyword
     * to the result fragment instead of scheduling a suggestion request; that call clears it
     * again.
     */
    private boolean suppressNextSearch = false;
    /**
     * Last tab index reported by either fragment.
     */
    private int currentIndex = 0;
    private String sourceTag = DEFAULT_SOURCE_TAG;

    /**
     * Picking a suggestion hides the list, records a trace event with the row position and
     * searches the picked key under a suggestion-specific source tag.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            suggestionListView.setVisibility(View.GONE);
            EventTraceRecordManager.putRecordToDB(PAGE_NAME, PAGE_NAME + "_建议", String.valueOf(position), null,
                    "特价搜索结果页");
            onKeywordClick(suggestionAdapter.getItem(position), "特价_建议");
        }

    };

    /**
     * Drives both the toolbar button state and the suggestion debounce from every change of the
     * input text.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            previousLength = charSequence.length();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Drops any suggestion request still waiting, so a burst of keystrokes yields only one
            // request.
            searchHandler.removeMessages(SEARCH_MESSAGE_WHAT);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty input shows the cancel text and a search icon inside the box; non-empty input
            // shows the back, grid switch and clear buttons instead.
            currentLength = editable.length();
            if (currentLength == 0) {
                backButton.setVisibility(View.GONE);
                cancelTextView.setVisibility(View.VISIBLE);
                switchGridButton.setVisibility(View.GONE);
                clearInputButton.setVisibility(View.GONE);
                inputEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_search_black_16, 0, 0, 0);
            } else {
                backButton.setVisibility(View.VISIBLE);
                cancelTextView.setVisibility(View.GONE);
                switchGridButton.setVisibility(View.VISIBLE);
                clearInputButton.setVisibility(View.VISIBLE);
                inputEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Only an edit that takes the input from non-empty to empty returns to the search
            // fragment and hides suggestions; an input that was already empty falls to the else
            // branch.
            if (previousLength > 0 && currentLength == 0) {
                showSearchFragment();
                initialSearchKey = "";
                suggestionListView.setVisibility(View.GONE);
                searchHandler.removeMessages(SEARCH_MESSAGE_WHAT);
            } else {
                String keyword = editable.toString();
                // Text written by showSearchResult: the search runs on the result fragment at
                // once, and the flag is cleared so later typing goes back to suggestions.
                if (suppressNextSearch) {
                    resultFragment.setSearchKey(keyword, isOnRanking, isOnlyTmall, sourceTag);
                    suppressNextSearch = false;
                } else {
                    // User typing: the keyword is posted to SearchKeyHandler after
                    // SEARCH_DELAY_MS, and onTextChanged cancels it if another edit arrives first.
                    Message message = Message.obtain();
                    message.what = SEARCH_MESSAGE_WHAT;
                    message.obj = keyword;
                    if (searchHandler != null) {
                        searchHandler.sendMessageDelayed(message, SEARCH_DELAY_MS);
                    }
                }
            }
        }
    };

    /**
     * Handles only the keyboard search action, on the trimmed input; returns true only when a
     * search was started, and false leaves the action unhandled.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            boolean flag = false;
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                    String content = inputEditText.getText().toString().trim();
                    // Input longer than 200 characters is refused with a toast, worded differently
                    // for links and for plain text; 201 characters, for example, returns false
                    // without searching.
                    if (BizrankingTextUtil.isLink(content)) {
                        if (content.length() > 200) {
                            showToastRes(R.string.link_content_too_long);
                            return false;
                        }
                    } else {
                        if (content.length() > 200) {
                            showToastRes(R.string.string_content_too_long);
                            return false;
                        }
                    }

                    suggestionListView.setVisibility(View.GONE);
                    onKeywordClick(content, "特价_搜索");
                    flag = true;
                }
            }
            return flag;
        }

    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Back and cancel share one branch. From a visible, added result page they return to
            // the search fragment and clear the input; otherwise they close the screen.
            switch (view.getId()) {
                case R.id.back_iv:
                case R.id.cancel_tv:
                    if (resultFragment != null && !resultFragment.isHidden() && resultFragment.isAdded()) {
                        showSearchFragment();
                        inputEditText.setText("");
                    } else {
                        finish();
                    }
                    break;
                case R.id.clear_input_iv:
                    // Resets the flag so the clearing edit is handled by the text watcher as user
                    // input, not as a programmatic keyword.
                    if (suppressNextSearch) {
                        suppressNextSearch = false;
                    }
                    inputEditText.setText(null);
                    break;
                case R.id.switch_grid_iv:
                    // Toggles the layout mode, swaps the button icon to match and tells the result
                    // fragment to show grid or list.
                    isGridMode = !isGridMode;
                    if (isGridMode) {
                        switchGridButton.setImageResource(R.drawable.common_listview_heng);
                    } else {
                        switchGridButton.setImageResource(R.drawable.common_listview_shu);
                    }
                    resultFragment.showGrid(isGridMode);
                    break;
            }
        }

    };

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    /**
     * Called by the result fragment; copies its selected tab onto the search fragment.
     */
    @Override
    public void onResultPageSelected(int index) {
        currentIndex = index;
        if (searchFragment != null) {
            searchFragment.setCurrentIndex(index);
        }
    }

    /**
     * Keeps the source tag for the text watcher's setSearchKey call, falling back to
     * DEFAULT_SOURCE_TAG when empty, then shows results.
     */
    @Override
    public void onKeywordClick(String content, String sourceTag) {
        this.sourceTag = TextUtils.isEmpty(sourceTag) ? DEFAULT_SOURCE_TAG : sourceTag;
        showSearchResult(content);
    }

    /**
     * Called by the search fragment; copies its selected tab onto the result fragment.
     */
    @Override
    public void onTabSelected(int index) {
        currentIndex = index;
        if (resultFragment != null) {
            resultFragment.setCurrentIndex(index);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for onLoopBack; onDestroy unregisters.
        EventBus.getDefault().register(this);
        updateStatusBar(true, R.color.C_F6F6F6);
        setContentView(R.layout.activity_search_all_platforms);
        initialSearchKey = getIntent().getStringExtra("search_key");
        // Extras come from launchWithOptions, and these defaults apply only when a key is absent,
        // so the from_page of 1 set by launch replaces the -1 default.
        searchType = getIntent().getExtras().getInt("search_type", TYPE_ALL);
        isOnRanking = getIntent().getExtras().getBoolean("is_on_ranking", false);
        isOnlyTmall = getIntent().getExtras().getBoolean("is_only_tmall", false);
        fromPage = getIntent().getExtras().getInt("from_page", -1);
        // Created before initView because the text watcher calls searchHandler.removeMessages on
        // every change without a null check.
        searchHandler = new SearchKeyHandler();
        if (checkLogin()) {
            TbkMemberRequests.authorizePdd(SearchAllPlatformsActivity.class.getSimpleName(), null);
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (searchHandler != null) {
            // Removes a pending suggestion message so no request starts after the screen is gone.
            searchHandler.removeMessages(SEARCH_MESSAGE_WHAT);
        }
    }

    /**
     * Runs on the main thread; an event of type 46 carries a String payload that is searched like
     * a chosen keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage eventMessage) {
        if (eventMessage.getEventType() == 46) {
            showSearchResult((String) eventMessage.getPayload());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageReadRecordManager.putRecordToDB(PAGE_NAME);
    }

    /**
     * Adds the result fragment on first use, otherwise hides the search fragment and shows the
     * result fragment; nothing happens when the view or the keyword is null.
     */
    private void showSearchResult(String keyword) {
        if (inputEditText != null && keyword != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragmentManager != null && fragmentManager.findFragmentByTag(TAG_RESULT_FRAGMENT) == null) {
                transaction.add(R.id.container_fl, resultFragment, TAG_RESULT_FRAGMENT).commit();
            } else {
                transaction.hide(searchFragment).show(resultFragment).commit();
            }

            // After 100 ms the flag is set and the keyword written into the input with the cursor
            // at its end. The flag must come first, because setText runs afterTextChanged, which
            // performs the actual search.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    suppressNextSearch = true;
                    inputEditText.setText(keyword);
                    inputEditText.setSelection(keyword.length());
                    // 隐藏键盘
                    hideSoftInput();
                }
            }, 100L);
        }
    }

    /**
     * The first call, from initView, adds the search fragment. Later calls hide the result
     * fragment, show the search fragment and refresh its history, and commitAllowingStateLoss does
     * not throw if the activity state was already saved.
     */
    private void showSearchFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(TAG_SEARCH_FRAGMENT) == null) {
            transaction.add(R.id.container_fl, searchFragment, TAG_SEARCH_FRAGMENT).commitAllowingStateLoss();
        } else {
            transaction.hide(resultFragment).show(searchFragment).commitAllowingStateLoss();
            searchFragment.updateHistory();
        }
    }

    /**
     * Binds views and listeners, creates both fragments and shows the search fragment; the grid
     * icon follows isGridMode, which is still false at this point.
     */
    private void initView() {
        backButton = (ImageView) findViewById(R.id.back_iv);
        switchGridButton = (ImageView) findViewById(R.id.switch_grid_iv);
        cancelTextView = (TextView) findViewById(R.id.cancel_tv);
        inputEditText = (EditText) findViewById(R.id.input_et);
        clearInputButton = (ImageView) findViewById(R.id.clear_input_iv);

        suggestionListView = (ListView) findViewById(R.id.recommended_search_keys_lv);
        suggestionAdapter = new RecommendedSearchKeysAdapter(SearchAllPlatformsActivity.this);
        suggestionListView.setAdapter(suggestionAdapter);
        suggestionListView.setOnItemClickListener(itemClickListener);
        inputEditText.setOnEditorActionListener(editorActionListener);
        if (isGridMode) {
            switchGridButton.setImageResource(R.drawable.common_listview_heng);
        } else {
            switchGridButton.setImageResource(R.drawable.common_listview_shu);
        }

        searchFragment = SearchAllPlatformsFragment.newInstance(searchType);
        resultFragment = SearchAllPlatformsResultFragment.newInstance(searchType, fromPage);
        fragmentManager = getSupportFragmentManager();

        inputEditText.addTextChangedListener(searchTextWatcher);
        backButton.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);
        switchGridButton.setOnClickListener(clickListener);
        clearInputButton.setOnClickListener(clickListener);
        showSearchFragment();

        // With an initial key the screen opens straight on results; without one the input takes
        // focus for typing.
        suppressNextSearch = !TextUtils.isEmpty(initialSearchKey);
        if (suppressNextSearch) {
            showSearchResult(initialSearchKey);
        } else {
            inputEditText.requestFocus();
        }
    }

    /**
     * Handles the debounced message on the main thread by requesting suggestions for its keyword.
     */
    @SuppressLint("HandlerLeak")
    private class SearchKeyHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == SEARCH_MESSAGE_WHAT) {
                String keyword = (String) message.obj;
                requestSuggestions(keyword);
            }
        }
    }

    /**
     * Fetches suggestions for the URL-encoded keyword asynchronously. Callbacks run on an OkHttp
     * thread, so every view change is posted with runOnUiThread, and every failure path hides the
     * list.
     */
    private void requestSuggestions(String keyword) {
        String url = "https://suggest.taobao.com/sug?code=utf-8&q=" + Uri.encode(keyword);
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        suggestionListView.setVisibility(View.GONE);
                    }

                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Suggestions are shown only while the result fragment is hidden or not yet
                // added.
                if (!response.isSuccessful() || resultFragment == null || (!resultFragment.isHidden() && resultFragment.isAdded())) {
                    // A failed response, or one arriving while the result page is showing, is
                    // closed unread and the list is hidden.
                    response.close();
                    runOnUiThread(() -> suggestionListView.setVisibility(View.GONE));
                } else {
                    // The body is parsed with fastjson into SearchKeySuggestionResponse; any parse
                    // error hides the list.
                    String string = response.body().string();
                    if (TextUtils.isEmpty(string)) {
                        runOnUiThread(() -> suggestionListView.setVisibility(View.GONE));
                    } else {
                        try {
                            SearchKeySuggestionResponse result = JSON.parseObject(string, SearchKeySuggestionResponse.class);
                            runOnUiThread(() -> {
                                // Rechecked on the UI thread: if the input was emptied while the
                                // request was in flight, the list stays hidden even when
                                // suggestions came back.
                                if (result == null || result.getResult() == null || result.getResult().isEmpty()
                                        || TextUtils.isEmpty(inputEditText.getText().toString())) {
                                    suggestionListView.setVisibility(View.GONE);
                                } else {
                                    suggestionListView.setVisibility(View.VISIBLE);
                                    // Hands the adapter the keyword that was requested along with
                                    // its suggestions.
                                    suggestionAdapter.setKeywordAndKeys(keyword, result.getResult());
                                }
                            });
                        } catch (Exception e) {
                            runOnUiThread(() -> suggestionListView.setVisibility(View.GONE));
                        }
                    }
                }
            }

        });
    }

    /**
     * Opens the search with both boolean options off and from_page 1.
     */
    public static void launch(Context context, String key, int type) {
        launchWithOptions(context, key, type, false, false, 1);
    }

    public static void launchWithOptions(Context context, String key, int type, boolean isOnRanking,
                                         boolean isOnlyTmall, int fromPage) {
        Bundle bundle = new Bundle();
        bundle.putString("search_key", key);
        bundle.putInt("search_type", type);
        bundle.putBoolean("is_on_ranking", isOnRanking);
        bundle.putBoolean("is_only_tmall", isOnlyTmall);
        bundle.putInt("from_page", fromPage);
        BaseActivity.startActivity(context, bundle, SearchAllPlatformsActivity.class);
    }

    /**
     * Maps a numeric code to a platform constant: 101→1, 103→2, 106→3, 102→4, 110→5. Any other
     * code, 104 for example, returns 0.
     */
    public static int codeToPlatform(int code) {
        int plat_code = 0;
        if (code == 101) {
            plat_code = PLATFORM_CODE_1;
        } else if (code == 106) {
            plat_code = PLATFORM_CODE_3;
        } else if (code == 103) {
            plat_code = PLATFORM_CODE_2;
        }else if(code==110){
            plat_code=PLATFORM_CODE_5;
        }else if(code==102){
            plat_code=PLATFORM_CODE_4;
        }
        return plat_code;
    }

}
