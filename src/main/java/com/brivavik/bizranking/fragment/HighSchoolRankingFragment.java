/*
 * Shows one sub-ranking, picked by index, from a HighSchoolRankingView passed in the arguments, as
 * a list with a footer of publish and update times, a selection-rule link and a promotion entry.
 * onCreate reads the arguments, and onCreateView builds the list and footer, fills them
 * synchronously and then requests promotion info. The promotion callback only toggles the entry
 * inside the footer. When a positive seq matches an item, the list scrolls to that item and fades
 * its background highlight out.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.adapter.HighSchoolRankingRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.HighSchoolRankingView;
import com.brivavik.bizranking.network.bean.HighSchoolSubRankingGlobalView;
import com.brivavik.bizranking.network.bean.HighSchoolSubRankingView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;
import java.util.List;

public class HighSchoolRankingFragment extends BaseFragment {
    /**
     * Taken from this instance's toString() rather than the class name, so the request is tagged
     * per instance.
     */
    private final String TAG = toString();
    private static final String EXTRA_RANKING_VIEW = "extra_ranking_view";
    private static final String EXTRA_INDEX = "extra_index";
    private static final String EXTRA_SEQ = "extra_seq";
    /**
     * Read from the arguments in onCreate; initData indexes its sub-rankings with mIndex.
     */
    private HighSchoolRankingView mRankingView;
    private int mIndex; // 正在展示第几份榜单 0开始
    private int mSeq; // 需要展示的榜单的seq，如果没传或者传了 0 或者负数则不做滚动
    private RecyclerView mSchoolRankingRv;
    private HighSchoolRankingRecyclerAdapter mAdapter;
    private WeworkEntranceView mWeworkEntranceView;
    private View mFooterView;
    private TextView mPublishTimeTv, mUpdateTimeTv;
    private LinearLayoutManager mLayoutManager;

    public static HighSchoolRankingFragment newInstance(HighSchoolRankingView rankingView, int index, int seq) {
        HighSchoolRankingFragment fragment = new HighSchoolRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RANKING_VIEW, rankingView);
        bundle.putInt(EXTRA_INDEX, index);
        bundle.putInt(EXTRA_SEQ, seq);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns early when shouldCancelAsyncWorker reports true. Otherwise it only changes
     * mWeworkEntranceView, which initView creates before the request is sent.
     */
    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> mGetWeworkPromotionInfoBySceneTypeRcb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The entry is shown only when a promotion has a non-empty banner URL; every other
            // outcome hides it.
            if (response != null && response.getPromotion() != null
                    && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                mWeworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotionView = response.getPromotion();
                mWeworkEntranceView.setDisplayData(promotionView, 0);
                mWeworkEntranceView.setOnClickListener(v -> {
                    // The click uses the application context and the same scene value (20) as the
                    // request.
                    WXManager.getInstance(BizrankingApp.getContext()).openPromotion(20);
                });
            } else {
                mWeworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On a failed request the entry stays hidden, and the list is unaffected.
            mWeworkEntranceView.setVisibility(View.GONE);
        }
    };

    private void getWeworkPromotionInfoBySceneType() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(20, TAG, mGetWeworkPromotionInfoBySceneTypeRcb);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was not created with arguments, as newInstance does.
        mRankingView = (HighSchoolRankingView)getArguments().getSerializable(EXTRA_RANKING_VIEW);
        //noinspection ConstantConditions
        mIndex = getArguments().getInt(EXTRA_INDEX);
        mSeq = getArguments().getInt(EXTRA_SEQ);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_ranking, container, false);
        initView(view);
        // Must follow initView, because it writes the footer's text views and the adapter created
        // there.
        initData(mRankingView, mIndex);
        // Sent after the footer exists, because the callback writes into mWeworkEntranceView.
        getWeworkPromotionInfoBySceneType();
        return view;
    }

    private void initView(View view) {
        mSchoolRankingRv = view.findViewById(R.id.school_ranking_rv);
        mLayoutManager = new LinearLayoutManager(getContext());
        mSchoolRankingRv.setLayoutManager(mLayoutManager);
        mSchoolRankingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        mAdapter = new HighSchoolRankingRecyclerAdapter();
        mSchoolRankingRv.setAdapter(mAdapter);

        // Inflated without a parent and hidden until initData has filled in the times.
        mFooterView = getLayoutInflater().inflate(R.layout.item_view_school_ranking_footer, null);
        mWeworkEntranceView = mFooterView.findViewById(R.id.wework_entrance_view);
        TextView rankingChooseRuleTv = mFooterView.findViewById(R.id.choose_rule_tv);
        mPublishTimeTv = mFooterView.findViewById(R.id.publish_time_tv);
        mUpdateTimeTv = mFooterView.findViewById(R.id.update_time_tv);
        rankingChooseRuleTv.setOnClickListener(mOnClickListener);
        mFooterView.setVisibility(View.GONE);
        mAdapter.addFooterView(mFooterView);
    }

    /**
     * The parameters are built as an "&"-joined string carrying the status bar height in dp and a
     * fixed toolbar height of 44.
     */
    private View.OnClickListener mOnClickListener = v -> {
        if (v.getId() == R.id.choose_rule_tv) {
            String extraHtmlData = "";
            extraHtmlData += "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getContext()));
            extraHtmlData += "&toolbarHeight=44";
            BizrankingWebviewActivity.openWebPageSimple(getContext(), "https://zone.ranking-app.example/ranking-wx/#/cityService/school/selectionMechanism?schoolIndex=1", extraHtmlData, getString(R.string.brand_ranking_selection_rule_title), true, false);
        }
    };

    private void initData(HighSchoolRankingView highSchoolRankingView, int index) {
        // mIndex must be a valid position in getSubRankings(), otherwise get throws.
        HighSchoolSubRankingView subRanking = highSchoolRankingView.getSubRankings().get(index);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mPublishTimeTv.setText(getString(R.string.ranking_create_time_read_count_format, simpleDateFormat.format(highSchoolRankingView.getCreateTime()), highSchoolRankingView.getReadCount()));
        // A last publish time of 0 hides the update line; otherwise it is formatted with the same
        // pattern as the create time.
        if (highSchoolRankingView.getLastPublishTime() == 0) {
            mUpdateTimeTv.setVisibility(View.GONE);
        } else {
            mUpdateTimeTv.setVisibility(View.VISIBLE);
            mUpdateTimeTv.setText(getString(R.string.ranking_publish_time_format, simpleDateFormat.format(highSchoolRankingView.getLastPublishTime())));
        }
        mFooterView.setVisibility(View.VISIBLE);
        mAdapter.setData(subRanking.getItems());
        // Runs after setData, so the adapter positions it searches for already exist.
        scrollAndHighlightItem(subRanking.getItems());
    }

    private void scrollAndHighlightItem(List<HighSchoolSubRankingGlobalView> items) {
        if (mSeq <= 0) {
            return;
        }
        // Finds the first item whose seq equals mSeq; with no match, or a null list, nothing
        // scrolls or highlights.
        int itemPosition = -1;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (mSeq == items.get(i).getSeq()) {
                    itemPosition = i;
                    break;
                }
            }
        }
        if (itemPosition < 0) {
            return;
        }
        // Position 0 is already at the top, so only later items need a scroll.
        if (itemPosition > 0) {
            mSchoolRankingRv.scrollToPosition(itemPosition);
        }
        final int finalItemPosition = itemPosition;
        // Posted so the list lays out after the scroll. If the row still has no view,
        // findViewByPosition returns null and the highlight is skipped.
        mSchoolRankingRv.post(() -> {
            View view = mLayoutManager.findViewByPosition(finalItemPosition);
            if (view != null) {
                View bgView = view.findViewById(R.id.bg_view);
                if (bgView != null) {
                    bgView.setAlpha(1);
                    // The background is made fully opaque and then faded to transparent over 2000
                    // ms. The listener receives the fragment and the faded view.
                    bgView.animate().setDuration(2000).alpha(0).setListener(new VisibilityAnimatorListener(this, bgView)).start();
                }
            }
        });
    }
}
