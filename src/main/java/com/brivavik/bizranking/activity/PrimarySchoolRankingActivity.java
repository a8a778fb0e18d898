/*
 * Shows one primary-school ranking made of sub-rankings, reading the ranking id, an optional
 * preferred sub-ranking id and a seq value from the launch extras. onCreate builds the views, then
 * starts a single load tagged with requestTag. On success, showRanking fills the title, the tab
 * strip and the pager, and sets the collect state. The tab RecyclerView and the ViewPager stay in
 * step: selecting a page re-highlights and centres its tab, and tapping a tab moves the pager. The
 * collect button calls star or cancelStar, and its callbacks flip both the button and the cached
 * ranking's stared flag so the next tap does the opposite.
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
import com.brivavik.bizranking.fragment.PrimarySchoolRankingFragment;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.PrimarySchoolService;
import com.brivavik.bizranking.network.bean.PrimarySchoolRankingView;
import com.brivavik.bizranking.network.bean.PrimarySchoolSubRankingView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.PrimarySchoolRankingViewResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;
import java.util.Objects;

public class PrimarySchoolRankingActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Path segment placed between the share link's fragment marker and the ranking id when the
     * share URL is built.
     */
    public static final String RANKING_PATH = "/cityService/school/multiSchoolRanking/";

    /**
     * Tags the load request so onDestroy can cancel it through ApiClient.cancelByTag.
     */
    private final String requestTag = this.toString();

    private Integer rankingId;

    /**
     * Preferred tab; compared with Objects.equals in showRanking, so when it is null no
     * sub-ranking with a non-null id is picked and the first tab stays selected.
     */
    private Integer subRankingId;

    /**
     * Index of the page opened first; stays 0 when no sub-ranking id matches.
     */
    private int selectedIndex;

    /**
     * Handed only to the fragment at selectedIndex; every other page gets 0.
     */
    private int seq;

    private TextView titleTextView;

    private ImageView shareImageView;

    private TextView shareTextView;

    private TextView collectTextView;

    private RecyclerView tabRecyclerView;

    private PrimarySchoolRankingTabRecyclerAdapter tabAdapter;

    private ViewPager viewPager;

    private SubRankingPagerAdapter pagerAdapter;

    /**
     * Null until loadRanking succeeds; the collect branch checks for this, and the share views
     * stay disabled until then.
     */
    private PrimarySchoolRankingView ranking;

    /**
     * Only reached after the click handler has checked that ranking is non-null, so setting the
     * stared flag here makes the next collect tap go to cancelCollect.
     */
    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse result) {
            showToastRes(R.string.collect_success);
            collectTextView.setSelected(true);
            collectTextView.setText(R.string.have_collected);
            ranking.setStared(true);
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };

    /**
     * Mirror of collectCallback: clears the selected state and stared flag so the next tap
     * collects again.
     */
    private ResponseCallBack<VoidResponse> uncollectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse result) {
            showToastRes(R.string.uncollect_success);
            collectTextView.setSelected(false);
            collectTextView.setText(R.string.collection);
            ranking.setStared(false);
        }

        @Override
        public void onError(CustomException e) {
            showToast2(e.getMessage());
        }
    };

    /**
     * Registered only when there is more than one sub-ranking, so the tab strip exists whenever
     * this fires.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            tabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(tabRecyclerView, position, true);
        }
    };

    /**
     * One listener shared by the share icon, share text, collect, feedback and reward views,
     * dispatched by view id.
     */
    private View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.share_iv:
            case R.id.share_tv:
                // ranking is non-null here because both share views are disabled in initView and
                // enabled only at the end of showRanking.
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTargetUrl("https://h5." + BizrankingPreHelper.getShareLink() + "/guiderank-wx/#" + RANKING_PATH + rankingId + "?schoolIndex=3")
                        .setTitle(ranking.getTitle())
                        .setPhotoUrl(ranking.getPhotoUrl());
                new SharePopupDialog(this, builder.create());
                break;
            case R.id.collect_tv:
                // Without a login the tap opens the login flow and changes nothing; with one, the
                // current stared flag picks between collecting and cancelling.
                if (checkLogin()) {
                    // the ranking is not known until it has loaded
                    if (ranking == null) {
                        break;
                    }
                    if (ranking.isStared()) {
                        cancelCollect(String.valueOf(rankingId));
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
            default:
                break;
        }
    };

    /**
     * Opens the ranking with no preferred sub-ranking and seq 0.
     */
    public static void start(Context context, Integer id) {
        startWithSubRanking(context, id, null);
    }

    public static void startWithSubRanking(Context context, Integer id, Integer subId) {
        startWithSeq(context, id, subId, 0);
    }

    /**
     * The three keys must match those read in onCreate; the ids go in as Serializable so a null id
     * is carried as null rather than a default int.
     */
    public static void startWithSeq(Context context, Integer id, Integer subId, int seq) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_ranking_id", id);
        bundle.putSerializable("extra_sub_ranking_id", subId);
        bundle.putInt("extra_seq", seq);
        BaseActivity.startActivity(context, bundle, PrimarySchoolRankingActivity.class);
    }

    private void initView() {
        // Must run after setContentView, since every view here comes from findViewById.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Adds the status bar height to the toolbar's top margin so the toolbar sits below the
        // status bar.
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);
        titleTextView = (TextView) findViewById(R.id.title_tv);
        shareImageView = (ImageView) findViewById(R.id.share_iv);
        shareTextView = (TextView) findViewById(R.id.share_tv);
        collectTextView = (TextView) findViewById(R.id.collect_tv);
        TextView feedbackTv = (TextView) findViewById(R.id.feedback_tv);
        TextView rewardTv = (TextView) findViewById(R.id.reward_tv);
        tabRecyclerView = (RecyclerView) findViewById(R.id.ranking_tab_rv);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20.0F), 0));
        tabAdapter = new PrimarySchoolRankingActivity.PrimarySchoolRankingTabRecyclerAdapter();
        tabRecyclerView.setAdapter(tabAdapter);
        viewPager = (ViewPager) findViewById(R.id.ranking_vp);
        // Uses the activity's own fragment manager, so the pages are owned by this activity.
        pagerAdapter = new PrimarySchoolRankingActivity.SubRankingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        shareImageView.setOnClickListener(clickListener);
        shareTextView.setOnClickListener(clickListener);
        collectTextView.setOnClickListener(clickListener);
        feedbackTv.setOnClickListener(clickListener);
        rewardTv.setOnClickListener(clickListener);
        // Sharing needs the loaded title and photo, so both share views start disabled.
        shareImageView.setEnabled(false);
        shareTextView.setEnabled(false);
    }

    private void cancelCollect(String rankingId) {
        CommunityApi.cancelStar(rankingId, 216, uncollectCallback);
    }

    private void collect(String rankingId) {
        CommunityApi.star(rankingId, 216, collectCallback);
    }

    private void loadRanking(Integer rankingId) {
        // Both callbacks return without touching views when shouldCancelAsyncWorker() is true. A
        // null response or a null ranking is silently ignored, which leaves the share buttons
        // disabled.
        PrimarySchoolService.getPrimarySchoolRanking(rankingId, requestTag, new RetrofitCallBack<PrimarySchoolRankingViewResponse>() {
            @Override
            public void onSuccess(PrimarySchoolRankingViewResponse result) {
                if (shouldCancelAsyncWorker())
                    return;
                if (result != null && result.getRanking() != null) {
                    ranking = result.getRanking();
                    showRanking(ranking);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker())
                    return;
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * With more than one sub-ranking, tabs are shown and the preferred one is found. For ids [11,
     * 12, 13] and subRankingId 12, selectedIndex becomes 1, and the pager jumps to page 1 without
     * animation. With zero or one sub-ranking, or a null list, the tabs are hidden and the pager
     * gets at most one page.
     */
    private void showRanking(PrimarySchoolRankingView ranking) {
        titleTextView.setText(ranking.getTitle());
        if (ranking.getSubRankings() != null && ranking.getSubRankings().size() > 1) {
            tabRecyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < ranking.getSubRankings().size(); i++) {
                if (Objects.equals(subRankingId, ranking.getSubRankings().get(i).getSubRankingId())) {
                    selectedIndex = i;
                    break;
                }
            }
            // Both adapters get the same list, so tab positions and page positions line up one to
            // one.
            tabAdapter.setData(ranking.getSubRankings());
            pagerAdapter.setSubRankings(ranking.getSubRankings());
            // Keeps every sub-ranking page alive so swiping never destroys and recreates the
            // fragments.
            viewPager.setOffscreenPageLimit(ranking.getSubRankings().size());
            // Added before setCurrentItem so a change of page, as to index 1 above, reaches the
            // listener and highlights that tab. For index 0 no change happens, and the adapter's
            // default selectedPosition of 0 already matches.
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.setCurrentItem(selectedIndex, false);
        } else {
            tabRecyclerView.setVisibility(View.GONE);
            pagerAdapter.setSubRankings(ranking.getSubRankings());
        }
        if (ranking.isStared()) {
            collectTextView.setText(R.string.have_collected);
            collectTextView.setSelected(true);
        } else {
            collectTextView.setText(R.string.collection);
            collectTextView.setSelected(false);
        }
        shareImageView.setEnabled(true);
        shareTextView.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result's data on to QqShareManager.handleShareResult.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView and loadRanking, which both depend on them; an extra
        // that is absent gives a null id and a seq of 0.
        rankingId = (Integer) getIntent().getSerializableExtra("extra_ranking_id");
        subRankingId = (Integer) getIntent().getSerializableExtra("extra_sub_ranking_id");
        seq = getIntent().getIntExtra("extra_seq", 0);
        setContentView(R.layout.activity_school_ranking);
        setLightStatusBar(false);
        initView();
        loadRanking(rankingId);
        // Records a read behaviour for this ranking as soon as the screen is created, before the
        // load returns.
        RankingApiClient.addBehaviorRecord(String.valueOf(rankingId), 216, "read");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending load for this instance, and then removes the page listener from the
        // pager.
        ApiClient.getInstance().cancelByTag(requestTag);
        viewPager.clearOnPageChangeListeners();
    }

    /**
     * Draws the selected tab at 20sp bold with its strip visible, and every other tab at 16sp
     * normal with the strip invisible. A tapped tab only moves the pager; the page listener then
     * calls setSelectedPosition to restyle the tabs.
     */
    public class PrimarySchoolRankingTabRecyclerAdapter extends RecyclerView.Adapter<PrimarySchoolRankingActivity.TabViewHolder> {

        private List<PrimarySchoolSubRankingView> subRankings;

        private int selectedPosition;

        @Override
        public void onBindViewHolder(@NonNull PrimarySchoolRankingActivity.TabViewHolder holder, int position) {
            PrimarySchoolSubRankingView subRanking = subRankings.get(position);
            holder.titleText.setText(subRanking.getTitle());
            if (selectedPosition == position) {
                holder.titleText.setSelected(true);
                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                holder.titleText.setTypeface(null, Typeface.BOLD);
                holder.stripView.setVisibility(View.VISIBLE);
            } else {
                holder.titleText.setSelected(false);
                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.titleText.setTypeface(null, Typeface.NORMAL);
                holder.stripView.setVisibility(View.INVISIBLE);
            }
            // The bound position is captured in the lambda; this stays correct because every
            // change goes through notifyDataSetChanged, which rebinds all rows.
            holder.itemView.setOnClickListener(v -> viewPager.setCurrentItem(position));
        }

        @NonNull
        @Override
        public PrimarySchoolRankingActivity.TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_school_ranking_tab_recycler, parent, false);
            return new PrimarySchoolRankingActivity.TabViewHolder(view);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // A full refresh is needed so the previously selected row also loses its highlight.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setData is called, so an empty strip is safe before loading.
            return subRankings == null ? 0 : subRankings.size();
        }

        public void setData(List<PrimarySchoolSubRankingView> subRankings) {
            this.subRankings = subRankings;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds a tab's title text and the strip shown under the selected tab.
     */
    class TabViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        private View stripView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tab_tv);
            stripView = itemView.findViewById(R.id.strip_view);
        }
    }

    /**
     * Pages are built from the subRankings list; until setSubRankings is called the count is 0 and
     * getItem is never asked for.
     */
    private class SubRankingPagerAdapter extends FragmentPagerAdapter {

        private List<PrimarySchoolSubRankingView> subRankings;

        public SubRankingPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public void setSubRankings(List<PrimarySchoolSubRankingView> subRankings) {
            this.subRankings = subRankings;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return subRankings == null ? 0 : subRankings.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole ranking, the parent id and its own sub-ranking id. The seq
            // goes only to the page at selectedIndex, so with selectedIndex 1 and seq 5, page 1
            // gets 5 and pages 0 and 2 get 0.
            return PrimarySchoolRankingFragment.newInstance(ranking, rankingId, subRankings.get(position).getSubRankingId(), selectedIndex == position ? seq : 0);
        }

        // forces the pages to be rebuilt whenever the data changes
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
