/*
 * Shows one high-school ranking, split into sub-rankings, with share, collect, feedback and reward
 * actions. onCreate reads the ranking id, optional sub-ranking id and seq from the intent, builds
 * the views, then starts one tagged network load. When the load succeeds, showRanking stores the
 * result in the shared ranking field and fills the tab strip and the pager. The tab RecyclerView
 * and the ViewPager keep each other in step: a tab click moves the pager, and the page listener
 * moves the tab highlight. The share buttons stay disabled until the ranking has loaded, and the
 * collect callbacks flip the stored starred flag so the next click does the opposite action.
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
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.HighSchoolRankingFragment;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.HighSchoolNetwork;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.HighSchoolRankingView;
import com.brivavik.bizranking.network.bean.HighSchoolSubRankingView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.HighSchoolRankingViewResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;
import java.util.Objects;

public class HighSchoolRankingActivity extends BizrankingBaseNoToolbarActivity {
    public static final String SCHOOL_RANKING_PATH = "/cityService/school/multiSchoolRanking/";
    /**
     * Object.toString gives each instance its own tag, so onDestroy cancels only this screen's
     * load request; the star and unstar calls are not tagged.
     */
    private final String requestTag = this.toString();
    private HighSchoolRankingView ranking;
    private TextView titleView;
    private TextView collectTextView;
    private ImageView shareImageView;
    private TextView shareTextView;
    private RecyclerView rankingTabRecyclerView;
    private ViewPager rankingViewPager;
    private HighSchoolRankingTabRecyclerAdapter tabAdapter;
    private HighSchoolRankingPagerAdapter pagerAdapter;
    /**
     * Runs after a star request succeeds. It updates the button and also sets ranking's starred
     * flag, so the next click on collect_tv goes to unCollect. ranking is non-null here because
     * the click handler returns early while it is null.
     */
    private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.collect_success);
            collectTextView.setSelected(true);
            collectTextView.setText(R.string.have_collected);
            ranking.setStared(true);
        }

        @Override
        public void onError(CustomException exception) {
            showToast2(exception.getMessage());
        }
    };
    /**
     * Mirror of collectCallback: clears the flag so the next click stars again.
     */
    private ResponseCallBack<VoidResponse> uncollectCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            showToastRes(R.string.uncollect_success);
            collectTextView.setSelected(false);
            collectTextView.setText(R.string.collection);
            ranking.setStared(false);
        }

        @Override
        public void onError(CustomException exception) {
            showToast2(exception.getMessage());
        }
    };
    /**
     * Index of the sub-ranking chosen at load time. It stays 0 unless showRanking finds a match,
     * and it is not changed by later page swipes, so the pager adapter uses it only to pick which
     * page gets seq.
     */
    private int currentSubRankingIndex;
    private Integer rankingId;
    private Integer subRankingId;
    private int seq;
    /**
     * Fires on swipes and on setCurrentItem calls. It moves the tab highlight and centres that
     * tab, so tab state always follows the pager and not the other way round.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            tabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(rankingTabRecyclerView, position, true);
        }
    };

    /**
     * One listener for all five action views, chosen by view id.
     */
    private View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.share_tv:
            case R.id.share_iv:
                // ranking is read without a null check, which works because both share views are
                // disabled in initView and enabled only at the end of showRanking, after ranking
                // is set.
                ShareParams.Builder builder = new ShareParams.Builder().
                        setTargetUrl(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + SCHOOL_RANKING_PATH + rankingId + "?schoolIndex=1")
                        .setTitle(ranking.getTitle())
                        .setPhotoUrl(ranking.getPhotoUrl());

                new SharePopupDialog(this, builder.create());
                break;
            case R.id.collect_tv:
                // Login is checked first, so a logged-out user goes to login even before the
                // ranking has loaded.
                if (checkLogin()) {
                    if (ranking == null) {
                        // Ranking not loaded yet.
                        break;
                    }
                    if (ranking.isStared()) {
                        unCollect(String.valueOf(rankingId));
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

    /**
     * Opens the ranking on its default page: sub-ranking id null and seq 0.
     */
    public static void startWithRanking(Context context, Integer rankingId) {
        startWithSubRanking(context, rankingId, null);
    }

    public static void startWithSubRanking(Context context, Integer rankingId, Integer subRankingId) {
        startWithSubRankingAndSeq(context, rankingId, subRankingId, 0);
    }

    /**
     * The ids go in as Serializable rather than int, so null survives the trip and onCreate can
     * read it back as a null Integer.
     */
    public static void startWithSubRankingAndSeq(Context context, Integer rankingId, Integer subRankingId, int seq) {
        Bundle b = new Bundle();
        b.putSerializable("extra_ranking_id", rankingId);
        b.putSerializable("extra_sub_ranking_id", subRankingId);
        b.putInt("extra_seq", seq);
        BaseActivity.startActivity(context, b, HighSchoolRankingActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView and loadRanking, which both depend on these fields.
        rankingId = (Integer) getIntent().getSerializableExtra("extra_ranking_id");
        subRankingId = (Integer) getIntent().getSerializableExtra("extra_sub_ranking_id");
        seq = getIntent().getIntExtra("extra_seq", 0);
        setContentView(R.layout.activity_school_ranking);
        setLightStatusBar(false);
        initView();
        loadRanking(rankingId);
        // The same numeric type value, 214, is passed here and to both star calls.
        RankingApiClient.addBehaviorRecord(String.valueOf(rankingId), 214, "read");
    }

    @Override
    protected void onDestroy() {
        // Cancelling by tag stops the load callback from reaching views of a destroyed activity;
        // the listener is removed as well so the pager holds no reference back to this activity.
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
        rankingViewPager.clearOnPageChangeListeners();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        // The activity has no system toolbar, so the layout toolbar is pushed down by the status
        // bar height to sit below it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);

        titleView = findViewById(R.id.title_tv);
        shareImageView = findViewById(R.id.share_iv);
        shareTextView = findViewById(R.id.share_tv);
        collectTextView = findViewById(R.id.collect_tv);
        TextView feedbackTv = findViewById(R.id.feedback_tv);
        TextView rewardTv = findViewById(R.id.reward_tv);

        rankingTabRecyclerView = findViewById(R.id.ranking_tab_rv);
        rankingTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rankingTabRecyclerView.addItemDecoration(new DividerItemDecoration(
                PlatformUtil.dip2px(20), LinearLayoutManager.HORIZONTAL
        ));
        tabAdapter = new HighSchoolRankingTabRecyclerAdapter();
        rankingTabRecyclerView.setAdapter(tabAdapter);

        rankingViewPager = findViewById(R.id.ranking_vp);
        pagerAdapter = new HighSchoolRankingPagerAdapter(getSupportFragmentManager());
        rankingViewPager.setAdapter(pagerAdapter);

        shareImageView.setOnClickListener(clickListener);
        shareTextView.setOnClickListener(clickListener);
        collectTextView.setOnClickListener(clickListener);
        feedbackTv.setOnClickListener(clickListener);
        rewardTv.setOnClickListener(clickListener);

        // Share stays off until showRanking runs; see the click handler for why.
        shareImageView.setEnabled(false);
        shareTextView.setEnabled(false);
    }

    private void unCollect(String rankingId) {
        CommunityApi.cancelStar(rankingId, 214, uncollectCallback);
    }

    private void collect(String rankingId) {
        CommunityApi.star(rankingId, 214, collectCallback);
    }

    /**
     * A null response, or a response without a ranking, is ignored without a message, and the
     * screen keeps its empty state.
     */
    private void loadRanking(Integer rankingId) {
        HighSchoolNetwork.getHighSchoolRankingView(rankingId, requestTag, new RetrofitCallBack<HighSchoolRankingViewResponse>() {
            @Override
            public void onSuccess(HighSchoolRankingViewResponse response) {
                // shouldCancelAsyncWorker guards against callbacks that arrive after the activity
                // has started closing, even if cancelByTag did not stop them.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.getRanking() != null) {
                    ranking = response.getRanking();
                    showRanking(ranking);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(exception.getMessage());
            }
        });
    }

    private void showRanking(HighSchoolRankingView ranking) {
        titleView.setText(ranking.getTitle());
        // With zero or one sub-ranking the tab strip is hidden and no page listener is added. The
        // pager still gets the list, so it shows one page, or none if the list is null.
        if (ranking.getSubRankings() == null || ranking.getSubRankings().size() <= 1) {
            rankingTabRecyclerView.setVisibility(View.GONE);
            pagerAdapter.setSubRankings(ranking.getSubRankings());
        } else {
            rankingTabRecyclerView.setVisibility(View.VISIBLE);

            // First set title strip's position.
            for (int i = 0; i < ranking.getSubRankings().size(); i++) {
                if (Objects.equals(subRankingId, ranking.getSubRankings().get(i).getSubRankingId())) {
                    currentSubRankingIndex = i;
                    break;
                }
            }

            // The tab adapter's selected position is still 0 at this point; it is corrected by the
            // page listener once setCurrentItem changes the page.
            tabAdapter.setData(ranking.getSubRankings());

            // Then set ViewPager data.
            pagerAdapter.setSubRankings(ranking.getSubRankings());
            // Keep every page alive.
            rankingViewPager.setOffscreenPageLimit(ranking.getSubRankings().size());
            // The listener is added before setCurrentItem so the initial jump also updates the tab
            // highlight. Jumping to index 0 fires nothing, but tab position 0 is already selected.
            rankingViewPager.addOnPageChangeListener(pageChangeListener);
            rankingViewPager.setCurrentItem(currentSubRankingIndex, false);
        }

        // Sets the collect button from the loaded flag; the collect callbacks change it from then
        // on.
        if (ranking.isStared()) {
            collectTextView.setText(R.string.have_collected);
            collectTextView.setSelected(true);
        } else {
            collectTextView.setText(R.string.collection);
            collectTextView.setSelected(false);
        }
        this.shareImageView.setEnabled(true);
        this.shareTextView.setEnabled(true);
    }

    /**
     * Holds the tab label and the underline strip below it.
     */
    class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View stripView;

        public TabViewHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.tab_tv);
            stripView = view.findViewById(R.id.strip_view);
        }
    }

    /**
     * Draws the horizontal tab strip. Which tab is selected is set from outside by the page
     * listener, not by taps.
     */
    public class HighSchoolRankingTabRecyclerAdapter extends RecyclerView.Adapter<TabViewHolder> {
        private List<HighSchoolSubRankingView> subRankings;
        private int selectedPosition = 0;

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TabViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_school_ranking_tab_recycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
            HighSchoolSubRankingView subRankingView = subRankings.get(position);
            holder.titleView.setText(subRankingView.getTitle());

            // The selected tab is drawn at 20sp bold with its strip shown; every other tab is
            // drawn at 16sp normal with the strip INVISIBLE, so all tabs keep the same height.
            if (selectedPosition == position) {
                holder.titleView.setSelected(true);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.f);
                holder.titleView.setTypeface(null, Typeface.BOLD);
                holder.stripView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setSelected(false);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.f);
                holder.titleView.setTypeface(null, Typeface.NORMAL);
                holder.stripView.setVisibility(View.INVISIBLE);
            }
            // The tap only moves the pager, with animation. The highlight then follows through
            // onPageSelected.
            holder.itemView.setOnClickListener(view -> rankingViewPager.setCurrentItem(position));
        }

        /**
         * Rebinds every tab, because both the old and the new selected tabs must change style.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return subRankings == null ? 0 : subRankings.size();
        }

        public void setData(List<HighSchoolSubRankingView> subRankings) {
            this.subRankings = subRankings;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds one HighSchoolRankingFragment per sub-ranking, each made from the shared ranking
     * field and its page index.
     */
    private class HighSchoolRankingPagerAdapter extends FragmentPagerAdapter {
        private List<HighSchoolSubRankingView> subRankings;

        public HighSchoolRankingPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public void setSubRankings(List<HighSchoolSubRankingView> subRankings) {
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
            // Only the page chosen at load time gets seq; every other page gets 0. For example,
            // with seq 5 and currentSubRankingIndex 1, page 1 gets 5 and pages 0 and 2 get 0.
            return HighSchoolRankingFragment.newInstance(ranking, position, (currentSubRankingIndex == position) ? seq : 0);
        }

        /**
         * POSITION_NONE tells ViewPager, on each notifyDataSetChanged, that every current page is
         * gone, so it asks again for each position after setSubRankings.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
