/*
 * Shows one primary-school sub-ranking as a list, with a footer holding the promotion entrance, a
 * selection-rule link and the publish and update dates. LazyLoadFragment drives it through
 * getLayoutResId, initView and loadData. loadData fires the list request and the scene-20
 * promotion request side by side, with no order between them. The list callback fills the adapter,
 * reveals and fills the footer and, when a seq was passed in, scrolls to and flashes the matching
 * row. Both requests carry this instance's tag and are cancelled together in onDestroy.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.adapter.PrimarySchoolRankingRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.PrimarySchoolService;
import com.brivavik.bizranking.network.bean.PrimarySchoolRankingView;
import com.brivavik.bizranking.network.bean.PrimarySchoolSubRankingGlobalView;
import com.brivavik.bizranking.network.bean.WeworkPromotionView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.PrimarySchoolSubRankingGloablViewListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.WeworkEntranceView;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;
import java.util.List;

public class PrimarySchoolRankingFragment extends LazyLoadFragment{

    /**
     * toString() differs per instance, so cancelling one fragment's requests leaves other
     * instances' requests alone.
     */
    private final String TAG = this.toString();

    private PrimarySchoolRankingView mRankingView;
    private Integer mRankingId;
    private Integer mSubRankingId;

    private RecyclerView mSchoolRankingRv;
    private LinearLayoutManager mLayoutManager;
    private PrimarySchoolRankingRecyclerAdapter mAdapter;
    /**
     * Seq of the row to highlight; 0 or less turns highlighting off, and getInt yields 0 when the
     * argument is missing.
     */
    private int mSeq;

    private View mFooterView;
    private TextView mPublishTimeTv;
    private TextView mUpdateTimeTv;
    private WeworkEntranceView mWeworkEntranceView;

    public static PrimarySchoolRankingFragment newInstance(PrimarySchoolRankingView rankingView,
                                                           Integer rankingId, Integer subRankingId, int seq) {
        PrimarySchoolRankingFragment primarySchoolRankingFragment = new PrimarySchoolRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_ranking_view", rankingView);
        // The ids are stored as Serializable so a null Integer survives the round trip and reaches
        // the request unchanged.
        bundle.putSerializable("extra_ranking_id", rankingId);
        bundle.putSerializable("extra_sub_ranking_id", subRankingId);
        bundle.putInt("extra_seq", seq);
        primarySchoolRankingFragment.setArguments(bundle);
        return primarySchoolRankingFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRankingView = (PrimarySchoolRankingView) getArguments().getSerializable("extra_ranking_view");
        mRankingId = (Integer) getArguments().getSerializable("extra_ranking_id");
        mSubRankingId = (Integer) getArguments().getSerializable("extra_sub_ranking_id");
        mSeq = getArguments().getInt("extra_seq");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_school_ranking;
    }

    @Override
    protected void initView(View rootView) {
        mSchoolRankingRv = (RecyclerView) rootView.findViewById(R.id.school_ranking_rv);
        mLayoutManager = new LinearLayoutManager(getContext());
        mSchoolRankingRv.setLayoutManager(mLayoutManager);
        mSchoolRankingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        mAdapter = new PrimarySchoolRankingRecyclerAdapter();
        mSchoolRankingRv.setAdapter(mAdapter);
        // Inflated with a null parent so it can be handed to the adapter as a footer. It stays
        // hidden until list data arrives, so a failed or null load shows no dates or rule link.
        mFooterView = getLayoutInflater().inflate(R.layout.item_view_school_ranking_footer, null);
        //微信入口
        mWeworkEntranceView = (WeworkEntranceView) mFooterView.findViewById(R.id.wework_entrance_view);
        TextView chooseRuleTv = (TextView) mFooterView.findViewById(R.id.choose_rule_tv);
        mPublishTimeTv = (TextView) mFooterView.findViewById(R.id.publish_time_tv);
        mUpdateTimeTv = (TextView) mFooterView.findViewById(R.id.update_time_tv);

        chooseRuleTv.setOnClickListener(mOnClickListener);
        mFooterView.setVisibility(View.GONE);
        mAdapter.addFooterView(mFooterView);
    }

    @Override
    protected void loadData() {
        // The two requests are independent; the entrance may resolve before or after the list, but
        // is only seen once the footer is shown.
        listPrimarySchoolSubRankings(mRankingId, mSubRankingId);
        getWeworkPromotionInfoBySceneType();
    }

    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> mGetWeworkPromotionInfoBySceneTypeRcb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            if(shouldCancelAsyncWorker()) return;
            // The entrance is shown only when a promotion with a non-empty banner URL comes back;
            // anything else, including an error, hides it.
            if(response != null && response.getPromotion() != null && !TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())){
                mWeworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotionView = response.getPromotion();
                mWeworkEntranceView.setDisplayData(promotionView, 0);
                mWeworkEntranceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the entrance opens promotion scene 20 through WXManager using
                        // the application context.
                        WXManager.getInstance(BizrankingApp.getContext()).openPromotion(20);
                    }
                });
            }else{
                mWeworkEntranceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(CustomException ce) {
            if(shouldCancelAsyncWorker()) return;
            mWeworkEntranceView.setVisibility(View.GONE);
        }
    };

    private void getWeworkPromotionInfoBySceneType() {
        RankingApiClient.
                getWeworkPromotionInfoBySceneType(20, TAG, mGetWeworkPromotionInfoBySceneTypeRcb);
    }

    private void listPrimarySchoolSubRankings(Integer rankingId, Integer subRankingId) {
        PrimarySchoolService.getPrimarySchoolSubRankings(rankingId, subRankingId, TAG,
            new RetrofitCallBack<PrimarySchoolSubRankingGloablViewListResponse>() {
            @Override
            public void onSuccess(PrimarySchoolSubRankingGloablViewListResponse data) {
                // Set on success and error alike, and before the cancellation check, so the
                // inherited flag records the attempt even when the result is discarded.
                bFirstLoadDone = true;
                if (shouldCancelAsyncWorker()) return;
                if (data != null) {
                    // A null response leaves the list empty and the footer hidden.
                    mAdapter.setData(data.getSubRankingItems());
                    mFooterView.setVisibility(View.VISIBLE);
                    initFooterData(mRankingView);

                    scrollAndHighlightItem(data.getSubRankingItems());
                }
            }

            @Override
            public void onError(CustomException ce) {
                bFirstLoadDone = true;
                if (shouldCancelAsyncWorker()) return;
                showToast(ce.getMessage());
            }
        });
    }

    private void scrollAndHighlightItem(List<PrimarySchoolSubRankingGlobalView> data){
        // Finds the first row whose seq equals mSeq by linear search; if none matches, nothing
        // moves. E.g. mSeq 7 over seqs 3, 7, 9 gives index 1.
        if(mSeq <= 0) return;
        int locationIndex = -1;
        if(data != null){
            for(int i = 0; i < data.size(); i++){
                if(mSeq == data.get(i).getSeq()){
                    locationIndex = i;
                    break;
                }
            }
        }

        if(locationIndex < 0) return;

        // Row 0 is already at the top of a freshly filled list, so only later rows need a scroll.
        if(locationIndex > 0){
            mSchoolRankingRv.scrollToPosition(locationIndex);
        }

        final int finalIndex = locationIndex;
        // Posted so the list has laid out after setData and scrollToPosition. findViewByPosition
        // returns null for a row that is not laid out, and then no highlight is shown.
        mSchoolRankingRv.post(new Runnable() {
            @Override
            public void run() {
                View viewItem = mLayoutManager.findViewByPosition(finalIndex);
                if (viewItem != null) {
                    View bgView = viewItem.findViewById(R.id.bg_view);
                    if (bgView != null) {
                        // The row's bg_view is made fully opaque, then faded out over 2000 ms;
                        // rows without that view are skipped.
                        bgView.setAlpha(1);
                        bgView.animate().setDuration(2000).alpha(0)
                                .setListener(new PrimarySchoolViewAnimatorListener(PrimarySchoolRankingFragment.this, bgView))
                                .start();
                    }
                }
            }
        });
    }

    private void initFooterData(PrimarySchoolRankingView rankingView){
        // Both dates are shown as year-month-day in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mPublishTimeTv.setText(getString(R.string.ranking_create_time_read_count_format,
                simpleDateFormat.format(rankingView.getCreateTime()), rankingView.getReadCount()));

        // A last publish time of 0 hides the update line; any other value is formatted like the
        // create time.
        if(rankingView.getLastPublishTime() == 0){
            mUpdateTimeTv.setVisibility(View.GONE);
        }else{
            mUpdateTimeTv.setVisibility(View.VISIBLE);
            mUpdateTimeTv.setText(getString(R.string.ranking_publish_time_format, simpleDateFormat.format(rankingView.getLastPublishTime())));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests keep running while the fragment is only stopped; destruction is what cancels
        // both under TAG.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.choose_rule_tv:
                    // The web page gets an ampersand-prefixed parameter string with the status bar
                    // height in dp and a fixed toolbar height of 44, along with the rule title.
                    String updataJs = "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(getContext())) + "&toolbarHeight=" + 44;
                    BizrankingWebviewActivity.openWebPageSimple(getContext(), "https://zone.app-portal.example/portal-wx/#/cityService/school/selectionMechanism?schoolIndex=3", updataJs, getString(R.string.brand_ranking_selection_rule_title), true, false);
                    break;
            }
        }
    };

}
