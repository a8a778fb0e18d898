/*
 * Shows one school ranking and its sub-rankings, with a horizontal tab strip kept in step with a
 * ViewPager of one fragment per sub-ranking. The launch methods pack the ranking id, an optional
 * sub-ranking id and a sequence into extras. onCreate reads them, builds the views and requests
 * the ranking under requestTag. On success, bindRanking fills the title, tabs, pages and collect
 * state, and enables sharing. Tab clicks move the pager, and page changes restyle and center the
 * tab. Collect toggles through CommunityApi, whose callbacks update both the button and the
 * ranking's starred flag.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.MiddleSchoolRankingFragment;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.MiddleSchoolRequests;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.MiddleSchoolRankingView;
import com.brivavik.bizranking.network.bean.MiddleSchoolSubRankingView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.MiddleSchoolRankingViewResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;
import java.util.Objects;

/**
 * 中学榜单详情页
 */
public class MiddleSchoolRankingActivity extends BizrankingBaseNoToolbarActivity {

  /**
   * Path segment placed between the h5 base address and the ranking id when the share URL is
   * built.
   */
  public static final String MULTI_SCHOOL_RANKING_PATH = "/cityService/school/multiSchoolRanking/";

  private static final String EXTRA_RANKING_ID = "extra_ranking_id";
  private static final String EXTRA_SUB_RANKING_ID = "extra_sub_ranking_id";
  private static final String EXTRA_SEQ = "extra_seq";

  /**
   * Object.toString includes the identity hash, so each activity instance gets its own tag. Only
   * the load request carries it, and onDestroy cancels by it.
   */
  private final String requestTag = toString();
  private TextView titleTextView;
  private ImageView shareImageView;
  private TextView shareTextView;
  private TextView collectTextView;

  private RecyclerView tabRecyclerView;
  private MiddleSchoolRankingTabRecyclerAdapter tabAdapter;
  private ViewPager rankingViewPager;
  private MiddleSchoolRankingActivity.SubRankingPagerAdapter subRankingPagerAdapter;

  /**
   * Stays null until the load succeeds. The collect branch of the click handler checks for this,
   * and the share buttons stay disabled until then.
   */
  private MiddleSchoolRankingView ranking;
  /**
   * Read from a Serializable extra, so it may be null. It is turned into a String with
   * String.valueOf for the star, share, feedback and reward calls.
   */
  private Integer rankingId;
  private Integer subRankingId;
  /**
   * Stays 0 when no sub-ranking id matches, so the first tab is selected.
   */
  private int selectedSubRankingIndex;
  private int sequence;

  /**
   * On success it marks the button selected and sets the model's starred flag, so the next click
   * on the button goes to cancelCollect.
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
   * Mirror of collectCallback: it clears the selected state and the starred flag, so the next
   * click collects again.
   */
  private ResponseCallBack<VoidResponse> uncollectCallback =
      new ResponseCallBack<VoidResponse>() {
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
   * Keeps the tab strip in step with swipes: it highlights the new tab and scrolls it to the
   * horizontal center.
   */
  private ViewPager.SimpleOnPageChangeListener pageChangeListener =
      new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
          tabAdapter.setSelectedPosition(position);
          ViewUtils.scrollToPositionWithHorizontalCenter(tabRecyclerView, position, true);
        }
      };

  /**
   * Collecting needs a logged-in user, otherwise the login screen opens. A logged-in click before
   * the ranking has loaded does nothing. The current starred flag decides whether to star or
   * unstar.
   */
  private View.OnClickListener clickListener = v -> {
      switch (v.getId()) {
        case R.id.collect_tv:
          if (checkLogin()) {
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
        case R.id.share_iv:
        case R.id.share_tv:
          // Built from the share link host, the fixed path and the id. With rankingId 42, the URL
          // ends in multiSchoolRanking/42?schoolIndex=2.
          String url =
              String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                  + MULTI_SCHOOL_RANKING_PATH
                  + rankingId + "?schoolIndex=2";
          ShareParams.Builder builder = new ShareParams.Builder()
              .setTargetUrl(url)
              .setTitle(ranking.getTitle())
              .setPhotoUrl(ranking.getPhotoUrl());
          new SharePopupDialog(this,builder.create());
          break;
        case R.id.feedback_tv:
          RankingFeedbackActivity.startActivity4(this, String.valueOf(rankingId), 3);
          break;
        case R.id.reward_tv:
          // Shown through the support fragment manager under the tag "RewardDialog", with 0 and
          // the ranking id as arguments.
          RewardDialogFragment.newInstance(0,String.valueOf(rankingId)).show(getSupportFragmentManager(),"RewardDialog");
          break;
        default:
          break;
      }
    };

  /**
   * Same as launchWithSubRanking with a null sub-ranking id. bindRanking then matches only a
   * sub-ranking whose own id is null, and otherwise opens the first tab.
   */
  public static void launch(Context context, Integer rankingId) {
    launchWithSubRanking(context, rankingId, null);
  }

  public static void launchWithSubRanking(
      Context context, Integer rankingId, Integer subRankingId) {
    // A sequence of 0 is also the value onCreate falls back to when the extra is absent.
    launchWithSeq(context, rankingId, subRankingId, 0);
  }

  public static void launchWithSeq(Context context, Integer rankingId, Integer subRankingId, int sequence) {
    Bundle bundle = new Bundle();
    // putSerializable lets a null Integer pass through the Bundle. onCreate reads it back with
    // getSerializableExtra.
    bundle.putSerializable(EXTRA_RANKING_ID, rankingId);
    bundle.putSerializable(EXTRA_SUB_RANKING_ID, subRankingId);
    bundle.putInt(EXTRA_SEQ, sequence);
    BaseActivity.startActivity(context, bundle, MiddleSchoolRankingActivity.class);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    rankingId = (Integer) getIntent().getSerializableExtra(EXTRA_RANKING_ID);
    subRankingId = (Integer) getIntent().getSerializableExtra(EXTRA_SUB_RANKING_ID);
    sequence = getIntent().getIntExtra(EXTRA_SEQ, 0);
    setContentView(R.layout.activity_school_ranking);
    setLightStatusBar(false);
    initView();
    // The read event is recorded right after the request is sent. It does not wait for the load to
    // succeed.
    loadRanking(rankingId);
    RankingApiClient.addBehaviorRecord(String.valueOf(rankingId), 215, "read");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops a pending load so its callback does not arrive after teardown. The callbacks also
    // check shouldCancelAsyncWorker.
    ApiClient.getInstance().cancelByTag(requestTag);
    rankingViewPager.clearOnPageChangeListeners();
  }

  private void initView() {
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationOnClickListener(view -> finish());
    ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
    // Pushes the toolbar down by the status bar height, so it sits below the status bar instead of
    // under it.
    layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
    toolbar.setLayoutParams(layoutParams);

    titleTextView = findViewById(R.id.title_tv);
    shareImageView = findViewById(R.id.share_iv);
    shareTextView = findViewById(R.id.share_tv);
    collectTextView = findViewById(R.id.collect_tv);
    TextView feedbackTextView = findViewById(R.id.feedback_tv);
    TextView rewardTextView = findViewById(R.id.reward_tv);

    tabRecyclerView = findViewById(R.id.ranking_tab_rv);
    tabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    // Adds 20dp of spacing, converted to pixels, between tabs.
    tabRecyclerView.addItemDecoration(
        new DividerItemDecoration(PlatformUtil.dip2px(20.0F), 0));
    tabAdapter = new MiddleSchoolRankingTabRecyclerAdapter();
    tabRecyclerView.setAdapter(tabAdapter);
    rankingViewPager = findViewById(R.id.ranking_vp);
    subRankingPagerAdapter = new MiddleSchoolRankingActivity.SubRankingPagerAdapter(getSupportFragmentManager());
    rankingViewPager.setAdapter(subRankingPagerAdapter);

    shareImageView.setOnClickListener(clickListener);
    shareTextView.setOnClickListener(clickListener);
    collectTextView.setOnClickListener(clickListener);
    feedbackTextView.setOnClickListener(clickListener);
    rewardTextView.setOnClickListener(clickListener);

    // sharing stays disabled until the ranking has loaded
    shareImageView.setEnabled(false);
    shareTextView.setEnabled(false);
  }

  private void cancelCollect(String rankingId) {
    CommunityApi.cancelStar(rankingId, 215, uncollectCallback);
  }

  private void collect(String rankingId) {
    CommunityApi.star(rankingId, 215, collectCallback);
  }

  /**
   * When the response or its ranking is null, nothing is bound: the title stays empty and sharing
   * stays disabled.
   */
  private void loadRanking(Integer rankingId) {
    MiddleSchoolRequests.getMiddleSchoolRankingView(rankingId, requestTag, new RetrofitCallBack<MiddleSchoolRankingViewResponse>() {
      @Override
      public void onSuccess(MiddleSchoolRankingViewResponse response) {
        if (shouldCancelAsyncWorker()) {
          return;
        }
        if (response != null && response.getRanking() != null) {
          ranking = response.getRanking();
          bindRanking(ranking);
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

  /**
   * Tabs appear only with two or more sub-ranking views; otherwise the tab strip is hidden. For
   * ids [7, 9, 12] and subRankingId 9, the loop picks index 1. The pager then gets the list, keeps
   * every page alive through the offscreen limit, and jumps to that index without animation. The
   * listener is added before the jump, so the page-selected event from that jump can update the
   * tab selection.
   */
  private void bindRanking(MiddleSchoolRankingView ranking) {
    titleTextView.setText(ranking.getTitle());
    if (ranking.getSubRankings() != null && ranking.getSubRankings().size() > 1) {
      tabRecyclerView.setVisibility(View.VISIBLE);
      for (int i = 0; i < ranking.getSubRankings().size(); i++) {
        if (Objects.equals(subRankingId, ranking.getSubRankings().get(i).getSubRankingId())) {
          selectedSubRankingIndex = i;
          break;
        }
      }
      tabAdapter.setData(ranking.getSubRankings());
      subRankingPagerAdapter.setSubRankings(ranking.getSubRankings());
      rankingViewPager.setOffscreenPageLimit(ranking.getSubRankings().size());
      rankingViewPager.addOnPageChangeListener(pageChangeListener);
      rankingViewPager.setCurrentItem(selectedSubRankingIndex, false);
    } else {
      tabRecyclerView.setVisibility(View.GONE);
      // With one sub-ranking this gives a single page without tabs. A null list gives no pages at
      // all.
      subRankingPagerAdapter.setSubRankings(ranking.getSubRankings());
    }

    // Sets the button from the server's starred flag. The collect callbacks change both this state
    // and the flag afterwards.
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
    // Forwards every activity result, whatever its request code and even with null data, to the QQ
    // share manager.
    QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
  }

  /**
   * Styles a tab from selectedPosition: 20sp bold with the strip visible when selected, otherwise
   * 16sp normal with the strip INVISIBLE so row height does not change. The activity sets this
   * position only through the pager listener.
   */
  public class MiddleSchoolRankingTabRecyclerAdapter
      extends RecyclerView.Adapter<MiddleSchoolRankingActivity.TabViewHolder> {

    private int selectedPosition;
    private List<MiddleSchoolSubRankingView> data;

    public MiddleSchoolRankingTabRecyclerAdapter() {
    }

    @Override
    public void onBindViewHolder(
        @NonNull MiddleSchoolRankingActivity.TabViewHolder holder, final int position) {
      MiddleSchoolSubRankingView subRankingView = data.get(position);
      holder.titleView.setText(subRankingView.getTitle());
      if (selectedPosition == position) {
        holder.titleView.setSelected(true);
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        holder.titleView.setTypeface(null, Typeface.BOLD);
        holder.stripView.setVisibility(View.VISIBLE);
      } else {
        holder.titleView.setSelected(false);
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.titleView.setTypeface(null, Typeface.NORMAL);
        holder.stripView.setVisibility(View.INVISIBLE);
      }
      holder.itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Only moves the pager. The page change listener then calls setSelectedPosition, so
              // a click and a swipe take the same path.
              rankingViewPager.setCurrentItem(position);
            }
          });
    }

    @NonNull
    @Override
    public MiddleSchoolRankingActivity.TabViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType) {
      return new MiddleSchoolRankingActivity.TabViewHolder(
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.item_view_school_ranking_tab_recycler, parent, false));
    }

    public void setSelectedPosition(int position) {
      selectedPosition = position;
      // Rebinds every row so the old tab loses its highlight and the new one gains it.
      notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      // Reports zero items before setData is called.
      return data == null ? 0 : data.size();
    }

    public void setData(List<MiddleSchoolSubRankingView> data) {
      this.data = data;
      notifyDataSetChanged();
    }
  }

  class TabViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private View stripView;

    public TabViewHolder(@NonNull View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.tab_tv);
      stripView = itemView.findViewById(R.id.strip_view);
    }
  }

  /**
   * Builds one MiddleSchoolRankingFragment per sub-ranking, and rebuilds them when setSubRankings
   * supplies a new list.
   */
  private class SubRankingPagerAdapter extends FragmentPagerAdapter {

    private List<MiddleSchoolSubRankingView> subRankings;

    public SubRankingPagerAdapter(@NonNull FragmentManager fm) {
      super(fm);
    }

    public void setSubRankings(List<MiddleSchoolSubRankingView> subRankings) {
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
      // Each page gets the whole ranking, the ranking id and its own sub-ranking id. Only the
      // initially selected index receives sequence. With index 1 and sequence 5, page 1 gets 5 and
      // pages 0 and 2 get 0.
      return MiddleSchoolRankingFragment.newInstance(ranking, rankingId,
          subRankings.get(position)
              .getSubRankingId(), selectedSubRankingIndex == position ? sequence : 0);
    }

    // always rebuild pages when the data set changes
    @Override
    public int getItemPosition(@NonNull Object object) {
      return PagerAdapter.POSITION_NONE;
    }
  }
}
