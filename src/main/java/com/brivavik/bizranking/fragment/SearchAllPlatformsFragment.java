/*
 * Shows the screen before a search: a horizontal row of platform tabs, a box of hot keywords
 * fetched from the server, and a box of saved search history. Taps on tabs and on plain keywords
 * go to the host through OnSearchListener. That listener is taken in onAttach only when the
 * context implements it, and it is cleared in onDetach. initView wires the views, draws the
 * history, then starts the hot-keyword request under TAG, and onStop cancels every request under
 * that tag. searchType comes from the arguments and also picks the tab that starts selected.
 */
package com.brivavik.bizranking.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.tab.SearchAllPlatformsTabRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.SimplePromotionView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListSearchKeywordBySceneResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.SearchPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 电商搜索tab页
 */
public class SearchAllPlatformsFragment extends BaseFragment {
    /**
     * Used both as the request tag in listSearchKeywordByScene and in onStop's cancelByTag, so
     * these two must keep the same value or a stopped fragment keeps its request alive.
     */
    private final String TAG = SearchAllPlatformsFragment.class.getSimpleName();

    private int mCurrentIndex;                              //当前选择项
    private int searchType;                                 //搜索类型（搜索特价或电商）
    private OnSearchListener onSearchListener;              //搜索回调接口
    private RecyclerView platformRv;                        //平台列表
    private SearchAllPlatformsTabRecyclerAdapter mTabAdapter;   //顶部平台切换adapter
    private LinearLayout hottestSearchKeysLl;               //热门搜索方框
    private FlexboxLayout hottestSearchKeysFbl;             //热门搜索列表
    private LinearLayout historySearchKeysLl;               //搜索历史方框
    private FlexboxLayout historySearchKeysFbl;             //历史搜索列表

    /**
     * The hot box is hidden on failure, on a null response, and on a response with neither
     * keywords nor promotions; anything else is drawn by displaySearchKeywords.
     */
    private final ResponseCallBack<ListSearchKeywordBySceneResponse> listSearchKeywordBySceneCb = new ResponseCallBack<ListSearchKeywordBySceneResponse>() {

        @Override
        public void onSuccess(ListSearchKeywordBySceneResponse response) {
            if (response == null || !(response.haveKeywords() || response.havePromotion())) {
                hottestSearchKeysLl.setVisibility(View.GONE);
                return;
            }
            displaySearchKeywords(response.getKeywords(), response.getPromotions());
        }

        @Override
        public void onError(CustomException e) {
            hottestSearchKeysLl.setVisibility(View.GONE);
        }
    };

    /**
     * Promotions go first and plain keywords after them, in one list, so a keyword's list index is
     * offset by the number of promotions. For example, with 2 promotions and 3 keywords the
     * indexes run 0 to 4, and the keyword at index 3 is traced as "grey_1" (3 − 2). removeAllViews
     * stops chips from piling up when a second response arrives.
     */
    private void displaySearchKeywords(String[] keywords, SimplePromotionView[] promotions) {
        hottestSearchKeysLl.setVisibility(View.VISIBLE);
        hottestSearchKeysFbl.removeAllViews();
        List<Object> tags = new ArrayList<>();
        if (promotions != null) {
            tags.addAll(Arrays.asList(promotions));
        }
        if (keywords != null) {
            tags.addAll(Arrays.asList(keywords));
        }
        for (int i = 0; i < tags.size(); i++) {
            final String keyword;
            final Object item;
            final int index = i;
            // Inflated against the flexbox with attachToRoot false so the flexbox layout params
            // apply; the view is added explicitly at the end of the loop. The cast requires the
            // item layout's root to be a TextView.
            TextView wrapView = (TextView) getLayoutInflater().inflate(R.layout.item_view_search_tb_coupon_fragment, hottestSearchKeysFbl, false);
            item = tags.get(i);
            // Promotion chips are marked selected and keyword chips are not, which lets the item
            // layout style the two kinds differently.
            if (item instanceof SimplePromotionView) {
                keyword = ((SimplePromotionView) item).getTitle();
                wrapView.setSelected(true);
            } else {
                keyword = (String) item;
                wrapView.setSelected(false);
            }
            TextView historyTv = wrapView;
            historyTv.setText(keyword);
            wrapView.setOnClickListener(view -> {
                // A trace record is written before acting; a promotion then opens its own target
                // page, while a plain keyword is handed to the host as a search.
                if (item instanceof SimplePromotionView) {
                    // 记录埋点
                    EventTraceRecordManager.putRecordToDB("\u7279\u4ef7\u641c\u7d22\u9875",
                            "\u7279\u4ef7\u641c\u7d22\u9875_\u70ed\u641c", "red_" + index, null, null);
                    //特价搜索热搜红词
                    final SimplePromotionView promotion = (SimplePromotionView) item;
                    OpenTargetManager.startPage(getContext(), promotion.getTargetType(), promotion.getTargetId(), null, "app", false);
                } else {
                    // 记录埋点
                    EventTraceRecordManager.putRecordToDB("\u7279\u4ef7\u641c\u7d22\u9875",
                            "\u7279\u4ef7\u641c\u7d22\u9875_\u70ed\u641c", "grey_" + (index - (promotions == null ? 0 : promotions.length)), null,
                            "\u7279\u4ef7\u641c\u7d22\u7ed3\u679c\u9875");
                    //特价搜索热搜灰词
                    if (onSearchListener != null)
                        onSearchListener.onKeywordClick(keyword, "\u7279\u4ef7_\u70ed\u641c");
                }
            });
            hottestSearchKeysFbl.addView(wrapView);
        }
    }

    /**
     * Only the clean-history view is handled: stored history is cleared and the box is hidden, and
     * the old chips stay in the flexbox until the next updateHistory replaces them.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.clean_history_tv) {          //清除搜索历史
                SearchPreHelper.clearSearchTbCouponHistory();
                historySearchKeysLl.setVisibility(View.GONE);
            }
        }
    };

    private void initView(View root) {
        //平台列表
        platformRv = root.findViewById(R.id.platform_rv);
        platformRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        platformRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20.0F), 0));
        mTabAdapter = new SearchAllPlatformsTabRecyclerAdapter(getResources().getStringArray(R.array.search_platform_tabs));
        // A tap stores the index, centres the tab and tells the host; the selected highlight is
        // not changed here but through setCurrentIndex.
        mTabAdapter.setOnItemClickListener(position -> {
            mCurrentIndex = position;
            ViewUtils.scrollToPositionWithHorizontalCenter(platformRv, position, true);
            if (onSearchListener != null) onSearchListener.onTabSelected(mCurrentIndex);
        });
        platformRv.setAdapter(mTabAdapter);
        // The first highlight comes from mCurrentIndex, which onCreate set to searchType.
        mTabAdapter.setSelectedPosition(mCurrentIndex);
        //热搜
        hottestSearchKeysLl = root.findViewById(R.id.hottest_search_keys_ll);
        hottestSearchKeysFbl = root.findViewById(R.id.hottest_search_keys_flexbox);
        //历史搜索
        historySearchKeysLl = root.findViewById(R.id.history_search_keys_ll);
        historySearchKeysFbl = root.findViewById(R.id.history_search_keys_flexbox);
        TextView cleanHistoryTv = root.findViewById(R.id.clean_history_tv);
        cleanHistoryTv.setOnClickListener(onClickListener);
        // History is drawn from local storage before the network request starts, so it shows
        // without waiting on the server.
        updateHistory();

        listSearchKeywordByScene();
    }

    private void listSearchKeywordByScene() {
        // A searchType of 0 asks for scene 1; any other value asks for scene 10.
        RankingApiClient.listSearchKeywordsByScene(searchType == 0 ? 1 : 10, TAG, listSearchKeywordBySceneCb);
    }

    /**
     * searchType travels in the arguments so it is still there when the fragment is recreated;
     * onCreate reads it back under the same key.
     */
    public static SearchAllPlatformsFragment newInstance(int searchType) {
        SearchAllPlatformsFragment fragment = new SearchAllPlatformsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("searchType", searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, taps still write trace records but trigger
        // no search or tab change.
        if (context instanceof OnSearchListener)
            onSearchListener = (OnSearchListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            searchType = getArguments().getInt("searchType");
        // The tab index is taken to equal the search type; with no arguments both stay 0.
        mCurrentIndex = searchType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_search_all_platforms, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onSearchListener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        //取消之前的请求
        ApiClient.getInstance().cancelByTag(TAG);
    }

    /**
     * 设置当前tab，点击或者滑动切换完成时调用
     * @param index 当前位置
     */
    public void setCurrentIndex(int index) {
        // Needs the view to exist, because mTabAdapter and platformRv are only assigned in
        // initView.
        mCurrentIndex = index;
        mTabAdapter.setSelectedPosition(mCurrentIndex);
        ViewUtils.scrollToPositionWithHorizontalCenter(platformRv, mCurrentIndex, true);
    }

    /**
     * 更新搜索历史，目前只允许显示3行
     */
    public void updateHistory() {
        // Estimates how the chips will wrap so that at most three rows are shown. Each chip is
        // measured with no width limit, and widths add up with a 12dp gap between chips. When the
        // total passes the row width, a new row starts holding that chip's width, and once the row
        // count passes 3 the loop stops. For example, with a row width of 1000px, a 36px gap and
        // chips of 400, 400 and 300px: 400, then 836, then 1172 is over 1000, so row 2 starts at
        // 300.
        int maxHistoryLine = 3;                   //最大历史最大行数
        int continuousLine = 1;                   //连续行
        int continuousWidth = 0;                  //一行的长度
        int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];    //当前屏的长度
        // The row width is the screen width less a 12dp margin on each side.
        int maxRowLength = screenWidth - PlatformUtil.dip2px(12.0F) * 2;   //最大一行的长度
        final String historyWords = SearchPreHelper.getSearchTbCouponHistory();     //取出历史纪录，以Json字符串表示
        if (!TextUtils.isEmpty(SearchPreHelper.getSearchTbCouponHistory())) {
            historySearchKeysFbl.removeAllViews();
            Gson gson = new Gson();
            // History is stored as a JSON array of strings.
            List<String> historyList = gson.fromJson(historyWords, new TypeToken<List<String>>() {}.getType());
            for (int i = 0; i < historyList.size(); i++) {
                final String keyword = historyList.get(i);
                final int index = i;
                // Empty entries are skipped, but index still counts them, so trace indexes match
                // positions in the stored list.
                if (TextUtils.isEmpty(keyword)) continue;
                View wrapView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_search_tb_coupon_fragment, historySearchKeysFbl, false);
                TextView historyTv = wrapView.findViewById(R.id.history_tv);
                historyTv.setText(keyword);
                //test history tv width
                int tvWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                historyTv.measure(tvWidthMeasureSpec, tvWidthMeasureSpec);
                int tvWidth = historyTv.getMeasuredWidth();
                // The first chip in a row adds no gap before it.
                if (continuousWidth == 0) continuousWidth += tvWidth;
                else continuousWidth += tvWidth + PlatformUtil.dip2px(12.0F);
                if (continuousWidth > maxRowLength) {
                    continuousLine++;
                    continuousWidth = tvWidth;
                    // The break comes before the listener and addView, so the chip that would open
                    // a fourth row is never shown.
                    if (continuousLine > maxHistoryLine) break;
                }
                wrapView.setOnClickListener(view -> {
                    // 记录埋点
                    EventTraceRecordManager.putRecordToDB("\u7279\u4ef7\u641c\u7d22\u9875",
                            "\u7279\u4ef7\u641c\u7d22\u9875_\u5386\u53f2", String.valueOf(index), null,
                            "\u7279\u4ef7\u641c\u7d22\u7ed3\u679c\u9875");
                    //特价搜索历史搜索
                    if (onSearchListener != null)
                        onSearchListener.onKeywordClick(keyword, "\u7279\u4ef7_\u5386\u53f2");
                });
                historySearchKeysFbl.addView(wrapView);
            }
            historySearchKeysLl.setVisibility(View.VISIBLE);
        } else {
            historySearchKeysLl.setVisibility(View.GONE);
        }
    }

    /**
     * way is the label the fragment passes with each keyword to tell the host where it came from.
     */
    public interface OnSearchListener {
        void onKeywordClick(String keyword, String way);        //点击关键字

        void onTabSelected(int position);                       //选择平台tab
    }
}
