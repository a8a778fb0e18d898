/*
 * Shows one brand ranking as a title, a row of tabs and a pager with one fragment per sub ranking
 * or non-ranking entry, plus a bottom bar for collecting, sharing, feedback and reward. onCreate
 * reads the launch extras and either requests the page or, when the activity is being recreated,
 * rebinds the copy that onSaveInstanceState persisted. Every callback funnels into bindRankingPage
 * or a toast or a dialog, and most of them first check shouldCancelAsyncWorker so that late
 * responses are dropped. The tab list and the pager keep each other in step through
 * tabSelectListener and pageChangeListener.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.brivavik.bizranking.adapter.tab.BrandRankingTabRecyclerAdapter;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.BrandNoRankingFragment;
import com.brivavik.bizranking.fragment.BrandRankingFragment;
import com.brivavik.bizranking.fragment.CategoryExplainFragment;
import com.brivavik.bizranking.fragment.RankingAlertFragment;
import com.brivavik.bizranking.fragment.dialog.EventRewardDialogFragment;
import com.brivavik.bizranking.fragment.dialog.RankingPromotionDialogFragment;
import com.brivavik.bizranking.fragment.dialog.RewardDialogFragment;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.API.RankingApi;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.DoubleElevenRewardService;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.bean.MultiRankingPageView;
import com.brivavik.bizranking.network.bean.MultiRankingView;
import com.brivavik.bizranking.network.bean.RankingCategoryExplain;
import com.brivavik.bizranking.network.bean.RankingPromotionAlert;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetCategoryExplainResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
import com.brivavik.bizranking.network.response.MultiRankingPageResponse;
import com.brivavik.bizranking.network.response.TouchRewardResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PageReadRecordManager;
import com.brivavik.bizranking.utils.PersistenceUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.MessageNotificationView;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.function.IntConsumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandRankingActivity extends BizrankingBaseNoToolbarActivity {
	/**
	 * Tag that is passed with the page, category explain and touch reward requests, so that
	 * onDestroy can cancel just those calls through ApiClient.cancelByTag.
	 */
	private final String tag = toString();
	public static final String rankingUrlPath = "/ranking4/index/";
	private RankingPagerAdapter pagerAdapter;
	private MessageNotificationView notificationView;
	private RecyclerView tabList;
	private ViewPager rankingPager;
	private BrandRankingTabRecyclerAdapter tabAdapter;
	private TextView titleView, collectText, shareText;
	private ImageView categoryExplainIcon, shareIcon;
	private ConstraintLayout bottomLayout;
	private View shareView;

	/**
	 * Starts as the launch extra and is then replaced in bindRankingPage by the id the server
	 * returns. The share, collect, feedback and reward actions use the replaced value.
	 */
	private String rankingId;
	/**
	 * Holds -1 when the launch asked for no particular child ranking. In that case bindRankingPage
	 * falls back to the server's default child ranking id.
	 */
	private int childRankingId;
	private int brandPosition;
	private int contentType;
	private String contentId;
	/**
	 * Guards requestTouchReward against asking again while a reward dialog is up. It is reset on
	 * dismiss, on error, or when a response carries no reward.
	 */
	private boolean rewardShowing;
	private MultiRankingPageView pageView;
	private ResponseCallBack<MultiRankingPageResponse> rankingPageCallback = new ResponseCallBack<MultiRankingPageResponse>() {
		@Override
		public void onSuccess(MultiRankingPageResponse response) {
			if (BrandRankingActivity.this.shouldCancelAsyncWorker()) {
				return;
			}

			// A response without a page or a multi ranking view is ignored. The screen then stays
			// as it was, and no toast is shown.
			if (response != null && response.getPageInfo() != null && response.getPageInfo().getMultiRankingView() != null) {
				pageView = response.getPageInfo();
				bindRankingPage(pageView);
			}
		}

		@Override
		public void onError(CustomException e) {
			if (BrandRankingActivity.this.shouldCancelAsyncWorker()) {
				return;
			}

			showToast2(e.getMessage());
		}
	};

	private ResponseCallBack<TouchRewardResponse> touchRewardCallback = new ResponseCallBack<TouchRewardResponse>() {
		@Override
		public void onSuccess(TouchRewardResponse response) {
			if (BrandRankingActivity.this.shouldCancelAsyncWorker()) {
				return;
			}

			if (null != response) {
				// The dialog is not shown once the activity is stopped, because showing a fragment
				// dialog after that point is not allowed. In that case the flag stays set.
				if (null != response.getReward() && !isStopped) {
					EventRewardDialogFragment doubleElevenRewardDialogFragment = EventRewardDialogFragment.newInstance(response.getReward());
					doubleElevenRewardDialogFragment.setOnDismissListener(() -> rewardShowing = false);
					doubleElevenRewardDialogFragment.show(
							getSupportFragmentManager(), "DoubleElevenRewardDialogFragment");
				} else {
					rewardShowing = false;
				}
			}
		}

		@Override
		public void onError(CustomException e) {
			if (BrandRankingActivity.this.shouldCancelAsyncWorker()) {
				return;
			}

			rewardShowing = false;
		}
	};

	private ResponseCallBack<AddBehaviorRecordResponse> addBehaviorCallback = new ResponseCallBack<AddBehaviorRecordResponse>() {
		@Override
		public void onSuccess(AddBehaviorRecordResponse response) {
			if (BrandRankingActivity.this.shouldCancelAsyncWorker()) {
				return;
			}

			if (response != null) {
				// Shows a coin toast with an amount of 5, but only when the server marks this read
				// as rewarded. Errors are dropped without any feedback.
				if (response.isAward()) {
					showCoinToast(R.string.read_ranking, 5);
				}
			}
		}

		@Override
		public void onError(CustomException e) {
		}
	};

	private ResponseCallBack<GetCategoryExplainResponse> categoryExplainCallback = new ResponseCallBack<GetCategoryExplainResponse>() {
		@Override
		public void onSuccess(GetCategoryExplainResponse response) {
			if (response != null) {
				showCategoryExplain(response.getCategoryExplain());
			}
		}

		@Override
		public void onError(CustomException e1) {
			showToast2(e1.getMessage());
		}
	};

	private ResponseCallBack<VoidResponse> collectCallback = new ResponseCallBack<VoidResponse>() {
		@Override
		public void onSuccess(VoidResponse response) {
			showToastRes(R.string.collect_success);
			pageView.setStared(true);
			collectText.setSelected(true);
			collectText.setText(R.string.have_collected);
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
			pageView.setStared(false);
			collectText.setSelected(false);
			collectText.setText(R.string.collection);
		}

		@Override
		public void onError(CustomException e) {
			showToast2(e.getMessage());
		}
	};

	private View.OnClickListener clickListener = view -> {
		switch (view.getId()) {
			case R.id.category_explanation_iv:
				requestCategoryExplain(rankingId);
				break;
			case R.id.share_iv:
			case R.id.share_tv:
				// The share link is the fixed H5 prefix, then rankingUrlPath, then rankingId. With
				// rankingId "42" the link ends in "/ranking4/index/42". The title, summary and
				// picture come from the loaded page.
				ShareParams.Builder builder = new ShareParams.Builder()
						.setTargetUrl("https://h5.rankingapp.example/share/#" + rankingUrlPath + rankingId)
						.setTitle(getString(R.string.format_brand_ranking, pageView.getMultiRankingView().getCategoryName()))
						.setContent(pageView.getMultiRankingView().getSummary())
						.setPhotoUrl(pageView.getMultiRankingView().getCategoryPicUrl());
				new SharePopupDialog(this, builder.create());
				break;
			case R.id.collect_tv:
				// The collect button toggles: a starred page is unstarred and any other page is
				// starred. Users who are not logged in go to the login flow instead.
				if (checkLogin()) {
					if (pageView.isStared()) {
						uncollectRanking(rankingId);
					} else {
						collectRanking(rankingId);
					}
				} else {
					LoginManager.startLoginFresh(this);
				}
				break;
			case R.id.feedback_tv:
				RankingFeedbackActivity.startActivity4(this, rankingId, 3);
				break;
			case R.id.reward_tv:
				RewardDialogFragment.newInstance(0, rankingId)
						.show(getSupportFragmentManager(), "RewardDialog");
				break;
		}
	};

	/**
	 * A tab tap only moves the pager. The pager's onPageSelected then calls selectTab, so tab taps
	 * and swipes both reach the same tab update.
	 */
	private IntConsumer tabSelectListener = position -> rankingPager.setCurrentItem(position);

	private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}
	};

	private void uncollectRanking(String rankingId) {
		CommunityApi.cancelStar(rankingId, 3, uncollectCallback);
	}

	private void collectRanking(String rankingId) {
		CommunityApi.star(rankingId, 3, collectCallback);
	}

	private void requestCategoryExplain(String rankingId) {
		RankingApiClient2.getCategoryExplain(rankingId, tag, categoryExplainCallback);
	}

	private void requestRankingPage(String tagId, String categoryId) {
		RankingApi.getMultiRankingPage(tagId, categoryId, tag, rankingPageCallback);
	}

	/**
	 * Rebuilds the whole screen from one page. Sub rankings come first and then non-rankings, and
	 * both feed the tab adapter and the pager. The method then restores the collect state, shows
	 * or hides the optional buttons, may show one alert, and reports the read.
	 */
	private void bindRankingPage(MultiRankingPageView pageView) {
		MultiRankingView multiRankingView = pageView.getMultiRankingView();
		rankingId = multiRankingView.getRankingId();
		titleView.setText(multiRankingView.getTitle());

		List<Object> rankings = new ArrayList<>();
		if (multiRankingView.getSubRankings() != null) {
			rankings.addAll(multiRankingView.getSubRankings());
		}
		if (multiRankingView.getNonRankings() != null) {
			rankings.addAll(multiRankingView.getNonRankings());
		}

		int pos = 0;
		// The tab row appears only when there are at least two entries. With a single entry the
		// pager still shows it, at position 0.
		if (rankings.size() > 1) {
			tabList.setVisibility(View.VISIBLE);
			tabAdapter.setOnItemSelectedListener(tabSelectListener);
			tabAdapter.setData(rankings);
			rankingPager.addOnPageChangeListener(pageChangeListener);
			// Sets the offscreen limit to the number of entries, so that every tab's fragment
			// stays alive while the user swipes.
			rankingPager.setOffscreenPageLimit(rankings.size());
			// Chooses the tab to open. Take entries [sub 5, sub 7, non 9], with no requested child
			// id and a default of 7: the loop stops at index 1. If no id matches, pos stays 0.
			int childRankingId = this.childRankingId == -1 ? multiRankingView.getDefaultChildRankingId() : this.childRankingId;
			for (int i = 0; i < rankings.size(); i++) {
				Object o = rankings.get(i);
				if (o instanceof MultiRankingView.SubRanking) {
					if (childRankingId == ((MultiRankingView.SubRanking) o).getSubRankingId()) {
						pos = i;
						break;
					}
				} else {
					if (childRankingId == ((MultiRankingView.NonRanking) o).getNonRankingId()) {
						pos = i;
						break;
					}
				}
			}
		} else {
			tabList.setVisibility(View.GONE);
		}
		pagerAdapter.setItems(rankings);
		// The page change listener is already attached at this point, so when pos is not 0 this
		// jump also highlights and centres the matching tab.
		rankingPager.setCurrentItem(pos, false);

		if (pageView.isStared()) {
			collectText.setSelected(true);
			collectText.setText(R.string.have_collected);
		} else {
			collectText.setSelected(false);
			collectText.setText(R.string.collection);
		}
		categoryExplainIcon.setVisibility(multiRankingView.isHasCategoryExplain() ? View.VISIBLE : View.GONE);
		shareIcon.setVisibility(multiRankingView.isShared() ? View.VISIBLE : View.GONE);
		shareView.setVisibility(multiRankingView.isShared() ? View.VISIBLE : View.GONE);
		shareText.setVisibility(multiRankingView.isShared() ? View.VISIBLE : View.GONE);
		bottomLayout.setVisibility(View.VISIBLE);

		// The first entry sets the id and category that are passed to the alert dialogs. A sub
		// ranking gives category 88 and a non-ranking gives 89. When the list is empty, id stays
		// null and category stays 0.
		String defaultId = null;
		int category = 0;
		if (rankings.size() > 0) {
			Object o = rankings.get(0);
			if (o instanceof MultiRankingView.SubRanking) {
				defaultId = String.valueOf(((MultiRankingView.SubRanking) o).getSubRankingId());
				category = 88;
			} else {
				defaultId = String.valueOf(((MultiRankingView.NonRanking) o).getNonRankingId());
				category = 89;
			}
		}

		if (!isStopped) {
			// At most one alert is shown per bind. The promotion alert is tried only when the
			// ranking alert was not shown. Neither is tried once the activity is stopped.
			if (!showRankingAlert(multiRankingView, defaultId, category)) {
				showPromotionAlert(multiRankingView, defaultId, category);
			}
		}

		reportRead(rankingId);
	}

	/**
	 * The shorter open overloads fill in the same defaults that onCreate uses when an extra is
	 * missing: -1 for the numbers, null for the content id, and no pending transition override.
	 */
	public static void open(Context context, String rankingId, String categoryId) {
		open(context, rankingId, categoryId, -1);
	}

	public static void open(Context context, String rankingId, String categoryId, int childRankingId) {
		open(context, rankingId, categoryId, childRankingId, -1, -1, null);
	}

	public static void open(Context context, String rankingId, String categoryId, int childRankingId, int brandPosition, int contentType, String contentId) {
		open(context, rankingId, categoryId, childRankingId, brandPosition, contentType, contentId, false);
	}

	public static void open(Context context, String rankingId, String categoryId, int childRankingId, int brandPosition, int contentType, String contentId, boolean overridePendingTransition) {
		Bundle bundle = new Bundle();
		bundle.putString("extra_ranking_id", rankingId);
		bundle.putString("extra_category_id", categoryId);
		bundle.putInt("extra_child_ranking_id", childRankingId);
		bundle.putInt("extra_brand_position", brandPosition);
		bundle.putInt("extra_content_type", contentType);
		bundle.putString("extra_content_id", contentId);
		BaseActivity.startActivity(context, bundle, BrandRankingActivity.class, overridePendingTransition);
	}

	/**
	 * Runs for every pager page change. It updates the selected tab and scrolls the tab row so
	 * that tab sits in the centre.
	 */
	private void selectTab(int pos) {
		tabAdapter.setSelectedPosition(pos);
		ViewUtils.scrollToPositionWithHorizontalCenter(tabList, pos, true);
	}

	private void showCategoryExplain(RankingCategoryExplain categoryExplain) {
		CategoryExplainFragment categoryExplainFragment = new CategoryExplainFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("explainContent", categoryExplain);
		categoryExplainFragment.setArguments(bundle);
		FragmentManager manager = getSupportFragmentManager();
		if (!isStopped)
			categoryExplainFragment.show(manager, "CategoryExplainFragment");
	}

	private void showPromotionAlert(MultiRankingView view, String id, int category) {
		RankingPromotionAlert alert = view.getRankingPromotionAlert();
		if (null == alert) {
			return;
		}
		Map<String, String> map = BizrankingPreHelper.getPromotionAlerts();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		long current = System.currentTimeMillis();
		String today = formatter.format(new Date(current));
		// The promotion is considered only inside its window, which includes the start time and
		// excludes the end time. It is shown at most once a day per ranking, keyed by ranking id
		// to a "yyyy/MM/dd" string.
		if (current >= alert.getStartTime() && current < alert.getEndTime()) {
			if (!today.equals(map.get(view.getRankingId()))) {
				// Depending on which of the button text, title and photo fields are set, the alert
				// opens as a dialog fragment or goes into the inline notification view.
				if (!TextUtils.isEmpty(alert.getButtonText()) || TextUtils.isEmpty(alert.getTitle()) || TextUtils.isEmpty(alert.getPhotoUrl())) {
					RankingPromotionDialogFragment.newInstance(alert, id, category)
							.show(getSupportFragmentManager(), "RankingPromotionDialogFragment");
				} else {
					notificationView.setData(alert);
				}
				// Today's date is stored whether the dialog or the inline view was used, and
				// stored even if the dialog later fails to appear.
				map.put(view.getRankingId(), today);
				BizrankingPreHelper.putPromotionAlerts(map);
			}
		}
	}

	// Shows the ranking alert at most once a day per ranking; returns whether it was shown.
	private boolean showRankingAlert(MultiRankingView view, String id, int category) {
		if (null == view.getRankingAlert()) {
			return false;
		}
		Map<String, String> map = BizrankingPreHelper.getRankingAlerts();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		String today = formatter.format(new Date());
		// A stored date that differs from today, or no stored date at all, counts as not yet shown
		// today. Today's date is saved right after the fragment is shown.
		if (!today.equals(map.get(view.getRankingId()))) {
			RankingAlertFragment.newInstance(view.getRankingAlert(), id, category)
					.show(getSupportFragmentManager(), "RankingAlertFragment");
			map.put(view.getRankingId(), today);
			BizrankingPreHelper.putRankingAlerts(map);
			return true;
		}
		return false;
	}

	private void requestTouchReward() {
		GetInitDataResponse initData = BizrankingPreHelper.getInitData();
		// The request is skipped only when init data exists and says the event is not running.
		// Missing init data does not block the request.
		if (initData != null && !initData.isDoubleElevenRewardOnGoing()) {
			return;
		}
		if (rewardShowing) {
			return;
		}

		// Requests go out only for logged-in users. A guest never triggers a touch reward from
		// this screen.
		if (checkLogin()) {
			DoubleElevenRewardService.touchReward(3, tag, touchRewardCallback);
		}
	}

	private void initView() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(v -> finish());
		// Moves the toolbar down by the status bar height, so that it sits below the status bar on
		// this screen, which has no toolbar of its own.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
		lp.topMargin = PlatformUtil.getStatusBarHeight(this);
		toolbar.setLayoutParams(lp);

		titleView = findViewById(R.id.title_tv);
		categoryExplainIcon = findViewById(R.id.category_explanation_iv);
		shareIcon = findViewById(R.id.share_iv);
		bottomLayout = findViewById(R.id.bottom_layout);
		shareView = findViewById(R.id.share_view);
		shareText = findViewById(R.id.share_tv);
		collectText = findViewById(R.id.collect_tv);
		TextView feedbackText = findViewById(R.id.feedback_tv);
		TextView rewardText = findViewById(R.id.reward_tv);

		tabList = findViewById(R.id.tab_rv);
		tabAdapter = new BrandRankingTabRecyclerAdapter();
		tabList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		// The divider between tabs is 32 dp, converted to pixels.
		tabList.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(32), LinearLayoutManager.HORIZONTAL));
		tabList.setAdapter(tabAdapter);

		rankingPager = findViewById(R.id.brand_ranking_vp);
		// The pager adapter starts empty. getCount returns 0 until bindRankingPage calls setItems.
		pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager());
		rankingPager.setAdapter(pagerAdapter);

		notificationView = findViewById(R.id.message_notification_view);

		categoryExplainIcon.setOnClickListener(clickListener);
		shareIcon.setOnClickListener(clickListener);
		shareText.setOnClickListener(clickListener);
		collectText.setOnClickListener(clickListener);
		feedbackText.setOnClickListener(clickListener);
		rewardText.setOnClickListener(clickListener);
	}

	public MultiRankingPageView getPageView() {
		return pageView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every activity result to the QQ share manager, so that share results from the
		// share dialog are handled here.
		QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
	}

	@Override
	public void onBackPressed() {
		// When the video player uses the back press to leave full screen, the activity stays open.
		// Otherwise back works as usual.
		if (!GSYVideoManager.backFromWindowFull(this)) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rankingId = getIntent().getStringExtra("extra_ranking_id");
		String categoryId = getIntent().getStringExtra("extra_category_id");
		childRankingId = getIntent().getIntExtra("extra_child_ranking_id", -1);
		brandPosition = getIntent().getIntExtra("extra_brand_position", -1);
		contentType = getIntent().getIntExtra("extra_content_type", -1);
		contentId = getIntent().getStringExtra("extra_content_id");

		// requestTouchReward runs before initView. That is allowed because it touches only
		// preferences and the network, not views.
		setLightStatusBar(false);
		setContentView(R.layout.activity_brand_ranking);
		requestTouchReward();
		initView();
		pageView = (MultiRankingPageView) PersistenceUtil.read(MultiRankingPageView.class,
				"multi_ranking_page_view");
		// The persisted page is used only when the activity is being recreated. On a fresh launch
		// any copy left from an earlier session is ignored and the page is fetched again.
		if (savedInstanceState != null && pageView != null) {
			bindRankingPage(pageView);
		} else {
			requestRankingPage(rankingId, categoryId);
		}
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cancels outstanding requests sent with this activity's tag. Collect, uncollect and read
		// reports are sent without the tag, so they are not cancelled.
		ApiClient.getInstance().cancelByTag(tag);
		rankingPager.clearOnPageChangeListeners();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoopBack(EventMessage message) {
		// Only event type 12 is handled here, and it shows the share success toast. All other
		// event types are ignored.
		if (message.getEventType() == 12) {
			showToastRes(R.string.share_success);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		PageReadRecordManager.putRecordToDB("品牌榜页");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current page under the key that onCreate reads back. A null page is passed
		// through as it is.
		PersistenceUtil.save(pageView, MultiRankingPageView.class, "multi_ranking_page_view");
	}

	public void reportRead(String rankingId) {
		// Called at the end of every bind, so each successful load or rebind reports one read for
		// the ranking.
		RankingApiClient.addBehaviorRecordForResult(rankingId, 3,
				"read", addBehaviorCallback);
	}

	/**
	 * Creates one fragment per entry: BrandRankingFragment for a sub ranking and
	 * BrandNoRankingFragment for a non-ranking.
	 */
	private class RankingPagerAdapter extends FragmentPagerAdapter {
		private List<Object> items;

		public RankingPagerAdapter(@NonNull FragmentManager fm) {
			super(fm);
		}

		/**
		 * Copies the caller's entries into the adapter's own list, creating that list on first
		 * use, and then refreshes the pager.
		 */
		public <T> void setItems(List<T> items) {
			if (this.items == null) {
				this.items = new ArrayList<>();
			} else {
				this.items.clear();
			}
			this.items.addAll(items);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@NonNull
		@Override
		public Fragment getItem(int position) {
			Object o = items.get(position);
			if (o instanceof MultiRankingView.SubRanking) {
				MultiRankingView.SubRanking model = (MultiRankingView.SubRanking) o;
				int childRankingId = model.getSubRankingId();
				// The requested brand position and content type go only to the fragment whose id
				// matches the requested child ranking id. Other fragments get -1 for both. The
				// content id is passed to every fragment.
				return BrandRankingFragment.newInstance(model, childRankingId == BrandRankingActivity.this.childRankingId ? BrandRankingActivity.this.brandPosition : -1,
						childRankingId == BrandRankingActivity.this.childRankingId ? BrandRankingActivity.this.contentType : -1,
						BrandRankingActivity.this.contentId);
			} else {
				MultiRankingView.NonRanking model = (MultiRankingView.NonRanking) o;
				int childRankingId = model.getNonRankingId();
				return BrandNoRankingFragment.newInstance(model, childRankingId == BrandRankingActivity.this.childRankingId ? BrandRankingActivity.this.brandPosition : -1,
						childRankingId == BrandRankingActivity.this.childRankingId ? BrandRankingActivity.this.contentType : -1,
						BrandRankingActivity.this.contentId);
			}
		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// Returning POSITION_NONE makes the pager drop and rebuild every page after
			// notifyDataSetChanged, so a new set of entries never shows the old fragments.
			return POSITION_NONE;
		}
	}
}
