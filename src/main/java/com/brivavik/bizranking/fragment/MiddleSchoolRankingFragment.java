/*
 * Shows one middle-school sub-ranking as a list whose footer holds publish and update dates, a
 * selection-rule link and a promotion entrance. When the base class calls loadData, two
 * independent requests start: the ranking items and the promotion info. They may finish in either
 * order, and each touches only its own views. Once items arrive, the footer is filled from the
 * ranking view passed in arguments, and when a positive seq was given, the matching item is
 * scrolled to and its background faded out. Pending requests share TAG and are cancelled in
 * onDestroy.
 */
package com.brivavik.bizranking.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.adapter.MiddleSchoolRankingRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.MiddleSchoolRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.MiddleSchoolRankingView;
import com.brivavik.bizranking.network.bean.MiddleSchoolSubRankingGlobalView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.MiddleSchoolSubRankingGlobalViewListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;
import java.util.List;

public class MiddleSchoolRankingFragment extends LazyLoadFragment {

    /**
     * Built from this instance's toString(), so cancelling by tag reaches only this fragment's
     * requests.
     */
    private final String TAG = toString();

    private RecyclerView mSchoolRankingRv;
    private MiddleSchoolRankingRecyclerAdapter mAdapter;
    private WeworkEntranceView mWeworkEntranceView;
    private LinearLayoutManager mLayoutManager;
    private TextView mPublishTimeTv;
    private TextView mUpdateTimeTv;

    private MiddleSchoolRankingView mRankingView;
    private Integer mRankingId;
    private Integer mSubRankingId;
    /**
     * Seq of the item to highlight after loading; zero or below disables highlighting.
     */
    private int mSeq;
    private View mFooterView;

    /**
     * Ids are stored as serializable Integers, so either may be null; seq is a plain int.
     */
    public static MiddleSchoolRankingFragment newInstance(MiddleSchoolRankingView rankingView, Integer rankingId, Integer subRankingId, int seq) {
        MiddleSchoolRankingFragment instance = new MiddleSchoolRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_ranking_view", rankingView);
        bundle.putSerializable("extra_ranking_id", rankingId);
        bundle.putSerializable("extra_sub_ranking_id", subRankingId);
        bundle.putInt("extra_seq", seq);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_school_ranking;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRankingView = (MiddleSchoolRankingView) getArguments().getSerializable("extra_ranking_view");
        mRankingId = (Integer) getArguments().getSerializable("extra_ranking_id");
        mSubRankingId = (Integer) getArguments().getSerializable("extra_sub_ranking_id");
        // getInt returns 0 when the key is absent, which turns highlighting off.
        mSeq = getArguments().getInt("extra_seq");
    }

    @Override
    protected void initView(View v) {
        mSchoolRankingRv = v.findViewById(R.id.school_ranking_rv);
        mLayoutManager = new LinearLayoutManager(getContext());
        mSchoolRankingRv.setLayoutManager(mLayoutManager);
        mSchoolRankingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        mAdapter = new MiddleSchoolRankingRecyclerAdapter();
        mSchoolRankingRv.setAdapter(mAdapter);
        // Inflated without a parent and added to the adapter as a footer; it stays hidden until
        // items load.
        mFooterView = getLayoutInflater().inflate(R.layout.item_view_school_ranking_footer, null);
        mWeworkEntranceView = mFooterView.findViewById(R.id.wework_entrance_view);
        TextView chooseRuleTv = mFooterView.findViewById(R.id.choose_rule_tv);
        mPublishTimeTv = mFooterView.findViewById(R.id.publish_time_tv);
        mUpdateTimeTv = mFooterView.findViewById(R.id.update_time_tv);
        chooseRuleTv.setOnClickListener(mOnClickListener);
        mFooterView.setVisibility(View.GONE);
        mAdapter.addFooterView(mFooterView);
    }

    @Override
    protected void loadData() {
        // Both requests start together and nothing here orders their callbacks.
        listMiddleSchoolSubRankings(mRankingId, mSubRankingId);
        getWeworkPromotionInfoBySceneType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void getWeworkPromotionInfoBySceneType() {
        // Scene value 20 is also passed to openPromotion when the entrance is tapped.
        RankingApiClient.getWeworkPromotionInfoBySceneType(20, TAG, mGetWeworkPromotionInfoBySceneTypeRcb);
    }

    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> mGetWeworkPromotionInfoBySceneTypeRcb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The entrance is shown only when a promotion with a non-empty banner URL comes back;
            // any other result hides it.
            if (response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                mWeworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotionView = response.getPromotion();
                mWeworkEntranceView.setDisplayData(promotionView, 0);
                mWeworkEntranceView.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(20));
            } else {
                mWeworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            mWeworkEntranceView.setVisibility(View.GONE);
        }
    };

    private void listMiddleSchoolSubRankings(Integer rankingId, Integer subRankingId) {
        MiddleSchoolRequests
                .getMiddleSchoolSubRankingGlobalViewList(rankingId, subRankingId, TAG,
                        new RetrofitCallBack<MiddleSchoolSubRankingGlobalViewListResponse>() {
                            @Override
                            public void onSuccess(MiddleSchoolSubRankingGlobalViewListResponse response) {
                                // The inherited flag is set before the cancellation check, so the
                                // load counts as done even when its result is dropped.
                                bFirstLoadDone = true;
                                if (shouldCancelAsyncWorker()) {
                                    return;
                                }
                                if (response != null) {
                                    // Items are set first so that scrollAndHighlightItem can find
                                    // their positions.
                                    mAdapter.setData(response.getSubRankingItems());
                                    mFooterView.setVisibility(View.VISIBLE);
                                    initFooterData(mRankingView);
                                    scrollAndHighlightItem(response.getSubRankingItems());
                                }
                            }

                            @Override
                            public void onError(CustomException e) {
                                bFirstLoadDone = true;
                                if (shouldCancelAsyncWorker()) {
                                    return;
                                }
                                showToast(e.getMessage());
                            }
                        });
    }

    private void initFooterData(MiddleSchoolRankingView rankingView) {
        // The timestamps are passed as numbers, which DateFormat.format(Object) reads as epoch
        // milliseconds in the default time zone.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        mPublishTimeTv.setText(getString(R.string.ranking_create_time_read_count_format, format.format(rankingView.getCreateTime()), rankingView.getReadCount()));
        // A last publish time of 0 means no update line is shown.
        if (rankingView.getLastPublishTime() == 0) {
            mUpdateTimeTv.setVisibility(View.GONE);
        } else {
            mUpdateTimeTv.setVisibility(View.VISIBLE);
            mUpdateTimeTv.setText(getString(R.string.ranking_publish_time_format, format.format(rankingView.getLastPublishTime())));
        }
    }

    private View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.choose_rule_tv:
                // Passes the status bar height in dp and a fixed toolbar height of 44 as extra
                // page parameters.
                String extraParams = "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getContext())) + "&toolbarHeight=44";
                BizrankingWebviewActivity.openWebPageSimple(getContext(),
                        "https://zone.example/app-wx/#/cityService/school/selectionMechanism?schoolIndex=2", extraParams,
                        getString(R.string.brand_ranking_selection_rule_title), true, false);
                break;
            default:
                break;
        }
    };

    /**
     * 滑动到对应的去指定item 高亮显示 背景色渐变回原色
     */
    private void scrollAndHighlightItem(List<MiddleSchoolSubRankingGlobalView> itemViews) {
        // No positive seq means there is nothing to highlight.
        if (mSeq <= 0) {
            return;
        }
        int position = -1;
        if (itemViews != null) {
            // Takes the first match: with mSeq 7 and item seqs 3, 5, 7, position is 2.
            for (int i = 0; i < itemViews.size(); i++) {
                if (mSeq == itemViews.get(i).getSeq()) {
                    position = i;
                    break;
                }
            }
        }
        if (position < 0) {
            return;
        }
        // Position 0 is already at the top, so no scroll is needed.
        if (position > 0) {
            mSchoolRankingRv.scrollToPosition(position);
        }
        int finalPosition = position;
        // Posted so the scrolled item can be laid out first; if its view is still not attached,
        // findViewByPosition returns null and the highlight is skipped.
        mSchoolRankingRv.post(() -> {
            View item = mLayoutManager.findViewByPosition(finalPosition);
            if (item == null) {
                return;
            }
            View bgView = item.findViewById(R.id.bg_view);
            if (bgView == null) {
                return;
            }
            // Alpha is reset to 1 before fading to 0 over 2000 ms.
            bgView.setAlpha(1f);
            bgView.animate()
                    .setDuration(2000)
                    .alpha(0f)
                    .setListener(new MiddleSchoolViewAnimatorListener(MiddleSchoolRankingFragment.this, bgView))
                    .start();
        });
    }

}
