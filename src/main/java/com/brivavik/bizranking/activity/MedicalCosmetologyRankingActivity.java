/*
 * Shows one medical-cosmetology ranking. The launch helpers put a ranking id, a sub-ranking id and
 * a seq into the intent, and onCreate reads them back. onCreate then builds the views and fetches
 * the ranking under a per-instance request tag that onDestroy cancels. On success, bindRanking
 * fills the title and collect state, enables sharing, and gives the sub-ranking list to both a
 * horizontal tab RecyclerView and a ViewPager of fragments. Tapping a tab moves the pager, and the
 * page-change listener restyles and centres the matching tab. The loaded ranking field is shared
 * by the share button, the collect callbacks and every page fragment.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.MedicalCosmetologyRankingFragment;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.network.API.MedicalCosmetologyService;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyRankingView;
import com.brivavik.bizranking.network.bean.MedicalCosmetologySubRankingView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.MedicalCosmetologyRankingViewResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;
import java.util.Objects;

public class MedicalCosmetologyRankingActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Appended with the ranking id after the hash of the share URL; for rankingId 42 the URL ends
     * in ranking?rankingId=42.
     */
    public static final String RANKING_PATH = "/cityService/aestheticMedicine/ranking?rankingId=";

    private ImageView shareImageView;
    private TextView shareTv;
    private TextView collectTv;
    private TextView titleTv;
    private RecyclerView rankingTabRecyclerView;
    private MedicalCosmetologyRankingTabRecyclerAdapter tabAdapter;
    private ViewPager rankingViewPager;
    private RankingPagerAdapter pagerAdapter;

    /**
     * Object.toString() gives a per-instance string, so onDestroy cancels only the requests this
     * activity started.
     */
    private final String requestTag = toString();
    private int rankingId;
    private int subRankingId;
    /**
     * Index of the page opened first; stays 0 unless bindRanking finds a sub-ranking whose id
     * equals subRankingId.
     */
    private int selectedTabIndex;
    /**
     * Forwarded only to the fragment at selectedTabIndex; every other page gets 0.
     */
    private int seq;

    /**
     * Null until the fetch succeeds; the collect branch checks for null, and the share views stay
     * disabled until bindRanking runs.
     */
    private MedicalCosmetologyRankingView ranking;

    public static void launchSubRanking(Context context, int rankingId, int subRankingId) {
        launchAtSeq(context, rankingId, subRankingId, 0);
    }

    /**
     * Every launch path ends here, so launch(context, id) equals launchAtSeq(context, id, 0, 0);
     * onCreate also reads a missing extra as 0.
     */
    public static void launchAtSeq(Context context, int rankingId, int subRankingId, int seq) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_ranking_id", rankingId);
        bundle.putInt("extra_sub_ranking_id", subRankingId);
        bundle.putInt("extra_seq", seq);
        BaseActivity.startActivity(context, bundle, MedicalCosmetologyRankingActivity.class);
    }

    private void initView() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ViewGroup.MarginLayoutParams tbLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Pushes the toolbar down by the status-bar height so it sits below the status bar instead
        // of under it.
        tbLayoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(tbLayoutParams);

        titleTv = findViewById(R.id.title_tv);

        shareImageView = findViewById(R.id.share_iv);
        shareTv = findViewById(R.id.share_tv);
        collectTv = findViewById(R.id.collect_tv);
        TextView feedbackTv = findViewById(R.id.feedback_tv);
        TextView rewardTv = findViewById(R.id.reward_tv);

        rankingTabRecyclerView = findViewById(R.id.ranking_tab_rv);
        rankingTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rankingTabRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(48.0F), 0));
        tabAdapter = new MedicalCosmetologyRankingTabRecyclerAdapter();
        rankingTabRecyclerView.setAdapter(tabAdapter);

        rankingViewPager = findViewById(R.id.ranking_vp);
        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager());
        rankingViewPager.setAdapter(pagerAdapter);

        // One listener serves all five buttons and dispatches on the view id.
        shareImageView.setOnClickListener(clickListener);
        shareTv.setOnClickListener(clickListener);
        collectTv.setOnClickListener(clickListener);
        feedbackTv.setOnClickListener(clickListener);
        rewardTv.setOnClickListener(clickListener);

        // sharing stays disabled until the ranking has been loaded
        shareImageView.setEnabled(false);
        shareTv.setEnabled(false);
    }

    public static void launch(Context context, int rankingId) {
        launchSubRanking(context, rankingId, 0);
    }

    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.share_iv:
            case R.id.share_tv:
                // Host is the stored share link prefixed with h5.; ranking is used without a null
                // check, relying on the share views being enabled only in bindRanking.
                String shareUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                        + RANKING_PATH + rankingId;
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTargetUrl(shareUrl)
                        .setTitle(ranking.getTitle())
                        .setPhotoUrl(ranking.getPhotoUrl());
                new SharePopupDialog(this, builder.create());
                break;
            case R.id.collect_tv:
                // Login is checked before the ranking, so a signed-out user is sent to login even
                // while the ranking is still loading.
                if(checkLogin()) {
                    if (ranking == null) {
                        break;
                    }
                    // Toggles on the current stared flag; each success callback flips that flag,
                    // so the next tap calls the opposite API.
                    if(ranking.isStared()) {
                        uncollect(String.valueOf(rankingId));
                    } else {
                        collect(String.valueOf(rankingId));
                    }
                } else {
                    LoginManager.startLoginFresh(this);
                }
                break;
            case R.id.feedback_tv:
                RankingFeedbackActivity.startActivity4(this, String.valueOf(rankingId), 3);
                break;
            case R.id.reward_tv:
                RewardDialogFragment.newInstance(0, String.valueOf(rankingId)).show(getSupportFragmentManager(), "RewardDialog");
                break;
        }
    };

    private void uncollect(String rankingId) {
        // The id goes as a string with the same 217 code that star and the read record in onCreate
        // use.
        CommunityApi.cancelStar(rankingId, 217, uncollectCallback);
    }

    private void collect(String rankingId) {
        CommunityApi.star(rankingId, 217, collectCallback);
    }

    /**
     * Reached only after the ranking null check in the click handler, so ranking is non-null here;
     * on error the button keeps its previous state and only the message is shown.
     */
    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.collect_success);
            collectTv.setSelected(true);
            collectTv.setText(R.string.have_collected);
            ranking.setStared(true);
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };

    private ResponseCallBack<VoidResponse> uncollectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.uncollect_success);
            collectTv.setSelected(false);
            collectTv.setText(R.string.collection);
            ranking.setStared(false);
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first so the base class and fragments get the result; the data is then handed
        // to the QQ share manager on every result.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras missing from the intent read as 0.
        rankingId = getIntent().getIntExtra("extra_ranking_id", 0);
        subRankingId = getIntent().getIntExtra("extra_sub_ranking_id", 0);
        seq = getIntent().getIntExtra("extra_seq", 0);
        // The content view must exist before initView looks up views, and initView must run before
        // loadRanking so bindRanking finds the adapters already created.
        setContentView(R.layout.activity_medical_cosmetology_ranking);
        setLightStatusBar(false);
        initView();
        loadRanking(rankingId);
        // Records a read for this ranking when the screen opens, whether or not the fetch
        // succeeds.
        RankingApiClient.addBehaviorRecord(String.valueOf(rankingId), 217, "read");
    }

    private void loadRanking(int rankingId) {
        MedicalCosmetologyService.getRanking(rankingId, requestTag, new RetrofitCallBack<MedicalCosmetologyRankingViewResponse>() {
            @Override
            public void onSuccess(MedicalCosmetologyRankingViewResponse response) {
                // Returns before touching any view when shouldCancelAsyncWorker reports true.
                if (shouldCancelAsyncWorker()) return;
                // A null response or missing ranking leaves the screen as initView set it: no
                // title and sharing disabled.
                if(response != null && response.getRanking() != null) {
                    ranking = response.getRanking();
                    bindRanking(ranking);
                    ranking.getRankingType(MedicalCosmetologyRankingActivity.this);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) return;
                showToast2(e.getMessage());
            }
        });
    }

    private void bindRanking(MedicalCosmetologyRankingView ranking) {
        titleTv.setText(ranking.getTitle());
        if(ranking.isStared()) {
            collectTv.setText(R.string.have_collected);
            collectTv.setSelected(true);
        } else {
            collectTv.setText(R.string.collection);
            collectTv.setSelected(false);
        }
        shareImageView.setEnabled(true);
        shareTv.setEnabled(true);

        // With zero or one sub-ranking the tabs are hidden and no page listener is added; a null
        // list gives zero pages, and a single page at index 0 receives seq because
        // selectedTabIndex starts at 0.
        if(ranking.getSubRankings() == null || ranking.getSubRankings().size() <= 1) {
            rankingTabRecyclerView.setVisibility(View.GONE);
            pagerAdapter.setSubRankings(ranking.getSubRankings());
        } else {
            rankingTabRecyclerView.setVisibility(View.VISIBLE);
            // Linear search for the requested sub-ranking: ids [5, 9, 12] with subRankingId 9 give
            // selectedTabIndex 1. With no match the index keeps its value, 0 on first bind.
            for (int i = 0; i < ranking.getSubRankings().size(); i ++) {
                if(Objects.equals(subRankingId, ranking.getSubRankings().get(i).getSubRankingId())) {
                    selectedTabIndex = i;
                    break;
                }
            }
            // Tabs and pager share one list, so tab positions equal page positions.
            tabAdapter.setData(ranking.getSubRankings());
            pagerAdapter.setSubRankings(ranking.getSubRankings());
            // A limit equal to the page count keeps every page's fragment alive, so switching tabs
            // does not recreate them.
            rankingViewPager.setOffscreenPageLimit(ranking.getSubRankings().size());
            // Registered before setCurrentItem so a jump to a non-zero index also highlights and
            // centres its tab; for index 0 the tab adapter's default selectedPosition already
            // matches.
            rankingViewPager.addOnPageChangeListener(pageChangeListener);
            rankingViewPager.setCurrentItem(selectedTabIndex, false);
        }
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Rebinds every tab so only the new position is styled as selected.
            tabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(rankingTabRecyclerView, position, true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    private class RankingPagerAdapter extends FragmentPagerAdapter {

        private List<MedicalCosmetologySubRankingView> subRankings;

        public RankingPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public void setSubRankings(List<MedicalCosmetologySubRankingView> subRankings) {
            this.subRankings = subRankings;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list, before bindRanking or when the ranking has none, gives an empty pager.
            return subRankings == null ? 0 : subRankings.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole ranking plus its position. With selectedTabIndex 1 and seq
            // 3, page 1 gets seq 3 and pages 0 and 2 get 0.
            return MedicalCosmetologyRankingFragment.newInstance(ranking, position, selectedTabIndex == position ? seq : 0);
        }

        // pages are rebuilt whenever the data set changes
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    public class MedicalCosmetologyRankingTabRecyclerAdapter extends RecyclerView.Adapter<TabViewHolder> {

        private List<MedicalCosmetologySubRankingView> subRankings;
        /**
         * Starts at 0, matching the pager's initial page; only the page-change listener updates
         * it.
         */
        private int selectedPosition;

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            MedicalCosmetologySubRankingView subRanking = subRankings.get(position);
            holder.titleTv.setText(subRanking.getSubRankingTitle());
            // Selected tab is 20sp bold with the strip shown; the others are 18sp normal with the
            // strip INVISIBLE, so it still takes its layout space.
            if(selectedPosition == position) {
                holder.titleTv.setSelected(true);
                holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                holder.titleTv.setTypeface(null, Typeface.BOLD);
                holder.stripView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTv.setSelected(false);
                holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                holder.titleTv.setTypeface(null, Typeface.NORMAL);
                holder.stripView.setVisibility(View.INVISIBLE);
            }
            // The tap only moves the pager with animation; restyling the tab happens afterwards
            // through onPageSelected.
            holder.itemView.setOnClickListener(view -> rankingViewPager.setCurrentItem(position));
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_view_medical_cosmetology_ranking_tab_recycler, parent, false);
            return new TabViewHolder(view);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return subRankings == null ? 0 : subRankings.size();
        }

        public void setData(List<MedicalCosmetologySubRankingView> subRankings) {
            this.subRankings = subRankings;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the title and selection strip, looked up once per inflated tab item.
     */
    class TabViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private View stripView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tab_tv);
            stripView = itemView.findViewById(R.id.strip_view);
        }
    }
}
