/*
 * Shows one sub-ranking of a medical cosmetology ranking as a scrolling list, with a footer that
 * holds the publish date and read count, an optional last-update line and a promotion entrance.
 * newInstance packs the ranking, sub-ranking index and target seq into arguments; onCreate reads
 * them, and onCreateView builds the views before filling them. When a positive seq matches an
 * item, the list scrolls to that item and briefly fades in a highlight behind it.
 * onActivityCreated requests promotion info for scene type 29, and the callback shows or hides the
 * footer's entrance view.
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
import com.brivavik.bizranking.adapter.MedicalCosmetologyRankingRecyclerAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionDisplayView;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyRankingView;
import com.brivavik.bizranking.network.bean.MedicalCosmetologySubRankingView;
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

public class MedicalCosmetologyRankingFragment extends BaseFragment {
    /**
     * Built from this instance's toString and passed as the tag of the promotion request.
     */
    private final String TAG = toString();
    /** 排行榜数据 */
    private MedicalCosmetologyRankingView mRankingView;
    /** 排行榜下标 */
    private int mIndex;
    /**
     * Seq of the item to scroll to and highlight; zero or a negative value turns that off.
     */
    private int mSeq;
    private RecyclerView mRankingRv;
    private LinearLayoutManager mLayoutManager;
    private MedicalCosmetologyRankingRecyclerAdapter mAdapter;
    private View mFooterView;
    private WeworkEntranceView mWeworkEntranceView;
    private TextView mPublishTimeTv;
    private TextView mUpdateTimeTv;

    /**
     * The ranking goes in as a Serializable extra, index picks the sub-ranking, and seq is the
     * item to highlight (see mSeq).
     */
    public static MedicalCosmetologyRankingFragment newInstance(MedicalCosmetologyRankingView  rankingView, int index, int seq) {
        MedicalCosmetologyRankingFragment fragment = new MedicalCosmetologyRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_ranking_view", rankingView);
        bundle.putInt("extra_index", index);
        bundle.putInt("extra_seq", seq);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_medical_cosmetology_ranking, container, false);
        initView(rootView);
        // Must run after initView, because it writes into the footer text views and the adapter
        // that initView creates.
        initData(mRankingView, mIndex);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so that they are ready before onCreateView uses them; this
        // relies on the fragment being built through newInstance.
        mRankingView = (MedicalCosmetologyRankingView) getArguments().getSerializable("extra_ranking_view");
        mIndex = getArguments().getInt("extra_index");
        mSeq = getArguments().getInt("extra_seq");
    }

    private void initView(View view) {
        mRankingRv = view.findViewById(R.id.ranking_rv);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRankingRv.setLayoutManager(mLayoutManager);
        // Item spacing of 12dp, converted to pixels for the divider decoration.
        mRankingRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0f)));
        mAdapter = new MedicalCosmetologyRankingRecyclerAdapter();
        mRankingRv.setAdapter(mAdapter);

        // Inflated with no parent and hidden until initData has set its texts, then handed to the
        // adapter as its footer.
        mFooterView = getLayoutInflater().inflate(R.layout.item_view_medical_cosmetology_ranking_footer, null);
        mWeworkEntranceView = mFooterView.findViewById(R.id.wework_entrance_view);
        mPublishTimeTv = mFooterView.findViewById(R.id.publish_time_tv);
        mUpdateTimeTv = mFooterView.findViewById(R.id.update_time_tv);
        mFooterView.setVisibility(View.GONE);
        mAdapter.addFooterView(mFooterView);
    }

    private void initData(MedicalCosmetologyRankingView rankingView, int index) {
        // The index must be inside getSubRankings(), or get throws IndexOutOfBoundsException.
        MedicalCosmetologySubRankingView information = mRankingView.getSubRankings().get(index);
        // SimpleDateFormat formats in the device's default time zone, giving zero-padded
        // year-month-day text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mPublishTimeTv.setText(getString(R.string.ranking_create_time_read_count_format, simpleDateFormat.format(rankingView.getCreateTime()), rankingView.getReadCount()));
        // A last publish time of 0 means there is no update to show, so the update line is hidden
        // rather than showing the epoch date.
        if (rankingView.getLastPublishTime() == 0) {
            mUpdateTimeTv.setVisibility(View.GONE);
        } else {
            mUpdateTimeTv.setVisibility(View.VISIBLE);
            mUpdateTimeTv.setText(getString(R.string.ranking_publish_time_format, simpleDateFormat.format(rankingView.getLastPublishTime())));
        }
        // The footer is revealed only now that both of its time lines are filled in.
        mFooterView.setVisibility(View.VISIBLE);
        mAdapter.setData(information.getItems());
        // Runs after setData, so list positions match the indexes searched in items.
        scrollAndHighlightItem(information.getItems());
    }

    private void scrollAndHighlightItem(List<MedicalCosmetologyInstitutionDisplayView> items) {
        // Without a positive target seq, nothing is scrolled or highlighted.
        if (mSeq <= 0) {
            return;
        }
        // Stays -1 when items is null or no seq matches; the first match wins if several items
        // share a seq.
        int scrollToPosition = -1;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (mSeq == items.get(i).getSeq()) {
                    scrollToPosition = i;
                    break;
                }
            }
        }
        if (scrollToPosition < 0) {
            return;
        }
        // Position 0 is already showing at the top of a freshly laid-out list, so only later
        // positions need a scroll.
        if (scrollToPosition > 0) {
            mRankingRv.scrollToPosition(scrollToPosition);
        }
        final int finalScrollToPosition = scrollToPosition;
        // Posting waits until the scroll's layout pass has run, so findViewByPosition can return
        // the row; if the row still isn't laid out, it returns null and the highlight is skipped.
        mRankingRv.post(() -> {
            View itemView = mLayoutManager.findViewByPosition(finalScrollToPosition);
            if (itemView == null) {
                return;
            }
            View bgView = itemView.findViewById(R.id.bg_view);
            if (bgView == null) {
                return;
            }
            // The highlight starts fully opaque and fades to transparent over 2000 ms.
            bgView.setAlpha(1f);
            bgView.animate().setDuration(2000).alpha(0f).setListener(new MedicalCosmetologyViewAnimatorListener(MedicalCosmetologyRankingFragment.this, bgView)).start();
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scene type 29 selects which promotion the server returns; the same value is used to open
        // it on click.
        getWeworkPromotionInfoBySceneType();
    }
    //获取活动信息
    private void getWeworkPromotionInfoBySceneType() {
        RankingApiClient.getWeworkPromotionInfoBySceneType(29, TAG, mGetWeworkPromotionInfoBySceneTypeRcb);
    }

    private ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> mGetWeworkPromotionInfoBySceneTypeRcb = new ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
        @Override
        public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse response) {
            // Drops the result when the base class reports that the fragment should no longer
            // update its UI.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The entrance is hidden when the response, its promotion or the banner image URL is
            // missing or empty.
            if (response == null || response.getPromotion() == null || TextUtils.isEmpty(response.getPromotion().getBannerImageUrl())) {
                mWeworkEntranceView.setVisibility(View.GONE);
            } else {
                mWeworkEntranceView.setVisibility(View.VISIBLE);
                WeworkPromotionView promotionView = response.getPromotion();
                mWeworkEntranceView.setDisplayData(promotionView, 0);
                // Uses the application context, so the click handler holds no reference to the
                // activity.
                mWeworkEntranceView.setOnClickListener(v -> WXManager.getInstance(BizrankingApp.getContext()).openPromotion(29));
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // On failure the entrance is hidden, so the footer never shows an empty promotion
            // slot.
            mWeworkEntranceView.setVisibility(View.GONE);
        }
    };
}
