/*
 * Shows one special topic: a zoomable cover header that can slide in a description pane, a column
 * of topic contents, and a paged list of discussion posts under a second tab. onCreate builds the
 * toolbar, headers and list. onResume either binds the topic passed in the extras or fetches it by
 * id, then requests the first page of posts when the topic allows posting. The offset, sortType
 * and isDigestShown fields are shared by the tab, sort, load-more and posts callbacks, and
 * together they decide whether a response replaces the adapter's posts, extends them or is
 * ignored. Scrolling fades the toolbar and picks which of the two tab bars is visible, while fling
 * or tap gestures on the cover slide the description pane.
 */
package com.brivavik.bizranking.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.PostAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.image.transform.ImageTransform;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Post;
import com.brivavik.bizranking.network.bean.SpecialContent;
import com.brivavik.bizranking.network.bean.SpecialTopic;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetPostsResponse;
import com.brivavik.bizranking.network.response.GetSpecialTopicByIdResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CustomFontTextView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.view.PullToZoomLoadMoreListView;
import com.brivavik.bizranking.view.PullToZoomLoadMoreListView.OnLoadMoreListener;
import com.brivavik.bizranking.widget.CustomIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情
 *
 */
@Deprecated
public class TopicDetailActivity extends BaseActivity2 implements OnGestureListener {

	private final int POSITION_TOP = 0;
	private final int POSITION_DISCUSS = 1;

	private Toolbar toolbar;
	private GestureDetector gestureDetector;
	private CImageView coverIv;
	private RelativeLayout topicDescLayout, toolbarLayout, selectLayout, bannerViewLayout;
	private TextView topDigestBtnTv, topDiscussBtnTv, digestBtnTv, discussBtnTv, descTv, selectHotestTv, selectNewstTv,
			addPostTv;
	private LinearLayout emptyContentLayout, headerContentLayout, topTabLayout, headerTabLayout, addPostLayout;
	private ImageView topDigestIndicatorIv, topDiscussIndicatorIv, digestIndicatorIv, discussIndicatorIv;
	private CustomIndicator pagerIndicator;
	private PullToZoomLoadMoreListView listView;
	private PostAdapter adapter;
	private View zoomHeaderView;
	private View headerView;

	private String topicId, picUrl;
	private SpecialTopic topic;
	/**
	 * offset is the index of the next post page to request; the constructor fixes pageSize at 20.
	 */
	private int offset, pageSize;

	/**
	 * isDigestShown gates postsCallback: while it is true, post responses are dropped, so posts
	 * appear only after the discussion tab is picked.
	 */
	private boolean isDigestShown;
	private boolean isDigestTab;
	/**
	 * selectedIndex holds the adapter index of the post whose like state is being changed; the
	 * like callbacks read it when their response arrives.
	 */
	private int selectedIndex;
	/**
	 * sortType is sent with every posts request: 0 for newest and 1 for hottest, as set by
	 * selectClickListener.
	 */
	private int sortType;
	/**
	 * When canPost is false, the scroll listener stops toggling the two tab bars that onResume or
	 * topicCallback hid.
	 */
	private boolean canPost;

	/**
	 * Every request issued with this tag can be cancelled together in onPause; its value is the
	 * runtime class name.
	 */
	private final String tag = getClass().getName();

	/**
	 * isPaneOpen records whether the description pane is slid over the cover; apart from the
	 * constructor, only slidePane writes it.
	 */
	private boolean isPaneOpen;

	public TopicDetailActivity() {
		pageSize = 20;
		isPaneOpen = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		setCanSwipeFromLeftEdgeFinishSelf(false);
		// The activity itself is the gesture listener; only onFling acts, and it is fed by the
		// touch listeners set in initHeaderView.
		gestureDetector = new GestureDetector(this, this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			topic = (SpecialTopic) extras.getSerializable("topic");
			topicId = extras.getString("specialTopicId");
		}
		// Order matters: initHeaderView creates the views that initListView attaches to the list,
		// and both must run before headerContentLayout and selectLayout are touched below.
		initToolbar();
		initHeaderView();
		initListView();
		isDigestShown = true;
		isDigestTab = true;
		canPost = true;
		sortType = 0;
		if (isDigestTab) {
			headerContentLayout.setVisibility(View.VISIBLE);
			selectLayout.setVisibility(View.GONE);
		} else {
			headerContentLayout.setVisibility(View.GONE);
			selectLayout.setVisibility(View.VISIBLE);
		}
		// The newest option starts disabled, which marks it as the current sort and matches
		// sortType 0.
		selectHotestTv.setEnabled(true);
		selectNewstTv.setEnabled(false);
		setTabSelected(false);
		headerContentLayout.setVisibility(View.VISIBLE);
		selectLayout.setVisibility(View.GONE);
		adapter.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A rightward fling of at least 10 px closes an open pane by moving it a full screen width
		// to the right. A leftward fling of at least 10 px opens a closed pane at translation 0.
		// The indicator follows with page 0 or 1.
		if (e2.getX() - e1.getX() >= 10.0f && isPaneOpen == true) {
			slidePane(PlatformUtil.getScreenDisplayMetrics()[0], false);
			pagerIndicator.setCurrentItem(0);
		} else if (e2.getX() - e1.getX() <= -10.0f && isPaneOpen == false) {
			slidePane(0f, true);
			pagerIndicator.setCurrentItem(1);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the requests issued under tag; cancelLike is sent without it, so that request is
		// not covered.
		ApiClient.getInstance().cancelRequests(tag);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume restarts paging from zero and disables load-more until postsCallback
		// receives a full page.
		listView.setLoadMoreComplete();
		listView.setCanLoadMore(false);
		offset = 0;
		// Without a serialized topic in the extras, the topic is fetched by id, and topicCallback
		// then does the same binding as the else branch.
		if (topic == null)
			loadTopic(topicId);
		else {
			bindTopic(topic);
			if (topic.isCanPost()) {
				loadPosts(topic.getSpecialTopicId(), sortType, offset, pageSize);
				canPost = true;
			} else {
				// Hiding both tab bars and clearing canPost keeps the scroll listener from showing
				// them again.
				topTabLayout.setVisibility(View.GONE);
				headerTabLayout.setVisibility(View.GONE);
				canPost = false;
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	private void slidePane(float x, boolean isOpen) {
		// The flag is set before the animation starts so that coverAnimatorListener sees the new
		// state when it picks the blurred or plain cover.
		isPaneOpen = isOpen;
		Log.e("debug", String.valueOf(isPaneOpen));
		// Animates translationX to x: 0 brings the pane over the cover, and the screen width
		// pushes it off to the right, which is the start position set in initHeaderView.
		ObjectAnimator animator = ObjectAnimator.ofFloat(topicDescLayout, "translationX", x);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addListener(coverAnimatorListener);
		animator.setDuration(400L).start();
	}

	/**
	 * Copies the topic into the toolbar title, the content column, the cover and the description;
	 * picUrl is kept so coverAnimatorListener can reload the cover.
	 */
	private void bindTopic(SpecialTopic topic) {
		picUrl = topic.getPicUrl();
		toolbar.setTitle(topic.getTitle());
		bindContents(topic.getContents());
		coverIv.setImage(topic.getPicUrl(), "?x-oss-process=style/50_70");
		// 加上statusBar高度
		if (android.os.Build.VERSION.SDK_INT >= 21)
			descTv.setTranslationY(PlatformUtil.getStatusBarHeight(this));

		// On API 21 and above descTv is first shifted down by the status bar height, matching the
		// padding initToolbar gives the toolbar on the same versions.
		descTv.setText(topic.getDescription());
	}

	private void loadTopic(String id) {
		ApiClient.getInstance().getSpecialTopicById(id, tag, topicCallback);
	}

	private void loadPosts(String id, int sort, int offset, int limit) {
		ApiClient.getInstance().getPosts(id, sort, offset, limit, tag, postsCallback);
	}

	private void bindContents(List<SpecialContent> contents) {
		// Rebuilds the content column from scratch. Each item view is chosen by its target type,
		// and lastItemType carries the previous item's type so the spacing can depend on it.
		headerContentLayout.removeAllViews();
		int lastItemType = 0;
		for (int i = 0; i < contents.size(); i++) {
			final SpecialContent item = contents.get(i);
			View itemView = null;
			if (item.getTargetType() == 100) {
				itemView = LayoutInflater.from(this).inflate(R.layout.item_view_topic_detail_content_text, null);
				// 如果前一个是orderredTitle或title 多空一点
				if (lastItemType == 104
						|| lastItemType == 103) {
					// An item following a type 103 or 104 title gets 40dp of top padding instead
					// of 24dp; horizontal padding is 16dp either way.
					itemView.setPadding(PlatformUtil.dip2px(16f), PlatformUtil.dip2px(40f),
							PlatformUtil.dip2px(16f), 0);
				} else {
					itemView.setPadding(PlatformUtil.dip2px(16f), PlatformUtil.dip2px(24f),
							PlatformUtil.dip2px(16f), 0);
				}

				((JustifyCustomFontTextView) itemView.findViewById(R.id.content_tv)).setText(item.getContent());
			} else if (item.getTargetType() == 101) {
				itemView = LayoutInflater.from(this).inflate(R.layout.item_view_topic_detail_content_pic, null);

				// 如果前一个是orderredTitle或title 多空一点
				if (lastItemType == 104
						|| lastItemType == 103) {
					itemView.setPadding(PlatformUtil.dip2px(16f), PlatformUtil.dip2px(40f),
							PlatformUtil.dip2px(16f), 0);
				} else {
					itemView.setPadding(PlatformUtil.dip2px(16f), PlatformUtil.dip2px(24f),
							PlatformUtil.dip2px(16f), 0);
				}

				// Pictures fill the screen width at a 16:9 ratio; for example, a width of 1080 px
				// gives 9/16 × 1080 = 607 px of height after truncation.
				int width = PlatformUtil.getScreenDisplayMetrics()[0];
				CImageView imageView = (CImageView) itemView.findViewById(R.id.img);
				LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = (int) (9f / 16f * width);
				imageView.setImage(item.getPhotoUrl(), "?x-oss-process=style/960_70");
			} else if (item.getTargetType() == 103) {
				itemView = LayoutInflater.from(this).inflate(R.layout.item_view_topic_detail_content_title, null);
				((TextView) itemView.findViewById(R.id.title_tv)).setText(item.getContent());
			} else if (item.getTargetType() == 104) {
				itemView = LayoutInflater.from(this).inflate(R.layout.item_view_topic_detail_content_order_title,
						null);
				String order = item.getOrder();
				String orderStr;
				if (!TextUtils.isEmpty(order)) {
					// Orders below 10 get a "0 " prefix, so "3" shows as "0 3" while "12" stays as
					// it is. A non-numeric order makes parseInt throw NumberFormatException, and
					// an empty order shows nothing.
					int orderInt = Integer.parseInt(order);
					// 如果orderInt<10 orderStr前面加"0 "
					if (orderInt < 10)
						orderStr = "0 " + order;
					else
						orderStr = order;
				} else
					orderStr = "";
				CustomFontTextView orderTv = (CustomFontTextView) itemView.findViewById(R.id.order_tv);
				TextView titleTv = (TextView) itemView.findViewById(R.id.title_tv);
				orderTv.setText(orderStr);
				titleTv.setText(item.getOrderredTitle());
			} else {
				// Any other type becomes a card with a cover, a title and, for types 1, 3 and 9, a
				// type label; for other types the label stays as inflated.
				itemView = LayoutInflater.from(this).inflate(R.layout.item_view_topic_detail_content_item, null);
				// 如果前一个是orderredTitle或title 多空一点
				if (lastItemType == 104
						|| lastItemType == 103) {
					itemView.setPadding(PlatformUtil.dip2px(16f), PlatformUtil.dip2px(40f),
							PlatformUtil.dip2px(16f), 0);
				} else {
					itemView.setPadding(PlatformUtil.dip2px(16f), PlatformUtil.dip2px(24f),
							PlatformUtil.dip2px(16f), 0);
				}
				CImageView coverIv = (CImageView) itemView.findViewById(R.id.item_cover_iv);
				TextView typeTv = (TextView) itemView.findViewById(R.id.item_type_tv);
				TextView titleTv = (TextView) itemView.findViewById(R.id.item_title_tv);
				RelativeLayout contentItemLayout = (RelativeLayout) itemView.findViewById(R.id.content_item_layout);
				// 加载item内容
				coverIv.setImage(item.getPhotoUrl(), "?x-oss-process=style/408_70");
				titleTv.setText(item.getContent());
				switch (item.getTargetType()) {
				case 1:
					typeTv.setText(getString(R.string.topic_content_type, "精选"));
					break;
				case 3:
					typeTv.setText(getString(R.string.topic_content_type, "榜单"));
					break;
				case 9:
					typeTv.setText(getString(R.string.topic_content_type, "问答"));
					break;
				default:
					break;
				}
				final String targetId = item.getTargetId();
				final int targetType = item.getTargetType();
				// A tap opens the screen for the card's type using its target id; types without a
				// case do nothing.
				contentItemLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (item.getTargetType()) {
						case 1:
							SelectionArticleActivity.launch(TopicDetailActivity.this, targetId, "app", false);
							break;
						case 3:
							CommodityRankingActivity.startByRankingAndCategory(TopicDetailActivity.this, targetId, null);
							break;
						case 9:
							DialogDetailActivity.start2(TopicDetailActivity.this, targetId, 1);
							break;
						default:
							break;
						}
					}
				});
			}
			headerContentLayout.addView(itemView);
			lastItemType = item.getTargetType();
		}
	}

	/**
	 * 切换"内容"和"讨论"两个tab
	 *
	 */
	private void setTabSelected(boolean discuss) {
		// The current tab's button is disabled and its indicator selected. So discuss set to true
		// enables the digest buttons and disables the discussion ones, and both the list header
		// bar and the top bar are kept in step.
		digestBtnTv.setEnabled(discuss);
		discussBtnTv.setEnabled(!discuss);
		digestIndicatorIv.setSelected(discuss ? false : true);
		discussIndicatorIv.setSelected(discuss);
		topDigestBtnTv.setEnabled(discuss);
		topDiscussBtnTv.setEnabled(!discuss);
		topDigestIndicatorIv.setSelected(discuss ? false : true);
		topDiscussIndicatorIv.setSelected(discuss);
		isDigestTab = discuss ? false : true;
	}

	private void likePost(String postId) {
		// Passes 12 to the like API unchanged; the result arrives in likeCallback, which relies on
		// selectedIndex being set by the caller.
		ApiClient.getInstance().like(12, postId, tag, likeCallback);
	}

	private void initToolbar() {
		toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
		// On API 21 and above the toolbar layout is padded down by the status bar height.
		if (android.os.Build.VERSION.SDK_INT >= 21)
			toolbarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		topTabLayout = (LinearLayout) findViewById(R.id.top_tab_layout);
		topDigestBtnTv = (TextView) findViewById(R.id.top_digest_btn_tv);
		topDigestIndicatorIv = (ImageView) findViewById(R.id.top_digest_indicator_iv);
		topDiscussBtnTv = (TextView) findViewById(R.id.top_discuss_btn_tv);
		topDiscussIndicatorIv = (ImageView) findViewById(R.id.top_discuss_indicator_iv);
		topDigestBtnTv.setOnClickListener(tabClickListener);
		topDiscussBtnTv.setOnClickListener(tabClickListener);
	}

	private void cancelLike(String postId) {
		ApiClient.getInstance().cancelLike(12, postId, cancelLikeCallback);
	}

	private void initHeaderView() {
		zoomHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_topic_detail_zoom_header_view, null);
		coverIv = (CImageView) zoomHeaderView.findViewById(R.id.topic_cover_iv);
		bannerViewLayout = (RelativeLayout) zoomHeaderView.findViewById(R.id.banner_view_layout);
		topicDescLayout = (RelativeLayout) zoomHeaderView.findViewById(R.id.topic_desc_layout);
		descTv = (TextView) zoomHeaderView.findViewById(R.id.desc_tv);
		pagerIndicator = (CustomIndicator) zoomHeaderView.findViewById(R.id.pager_indicator);
		pagerIndicator.setCount(2);
		pagerIndicator.setGap(4);
		pagerIndicator.setIndicator(R.drawable.shape_round_rect_80ffffff_bg_36x6, R.drawable.shape_round_rect_ffffff_bg_36x6);
		pagerIndicator.setCurrentItem(0);
		// The description pane starts a full screen width to the right, which is closed, matching
		// isPaneOpen false and indicator page 0.
		topicDescLayout.setTranslationX(PlatformUtil.getScreenDisplayMetrics()[0]);

		coverIv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Feeds the gesture detector but returns false, so the cover's click listener
				// still fires and can open the pane.
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		topicDescLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns true so the pane consumes the whole gesture, letting a rightward fling
				// close it.
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		coverIv.setOnClickListener(coverClickListener);

		headerView = LayoutInflater.from(this).inflate(R.layout.view_topic_detail_header, null);
		headerTabLayout = (LinearLayout) headerView.findViewById(R.id.header_tab_layout);
		digestBtnTv = (TextView) headerView.findViewById(R.id.digest_btn_tv);
		discussBtnTv = (TextView) headerView.findViewById(R.id.discuss_btn_tv);
		digestIndicatorIv = (ImageView) headerView.findViewById(R.id.digest_indicator_iv);
		discussIndicatorIv = (ImageView) headerView.findViewById(R.id.discuss_indicator_iv);
		selectHotestTv = (TextView) headerView.findViewById(R.id.select_hotest_tv);
		selectNewstTv = (TextView) headerView.findViewById(R.id.select_newst_tv);
		emptyContentLayout = (LinearLayout) headerView.findViewById(R.id.empty_content_layout);
		digestBtnTv.setOnClickListener(tabClickListener);
		discussBtnTv.setOnClickListener(tabClickListener);
		selectHotestTv.setOnClickListener(selectClickListener);
		selectNewstTv.setOnClickListener(selectClickListener);
		emptyContentLayout.setVisibility(View.GONE);
		// Runs before headerContentLayout and selectLayout are looked up; setTabSelected touches
		// only the tab buttons and indicators, which already exist at this point.
		setTabSelected(false);
		headerContentLayout = (LinearLayout) headerView.findViewById(R.id.header_content_layout);
		selectLayout = (RelativeLayout) headerView.findViewById(R.id.select_layout);
	}

	private void initListView() {
		addPostTv = (TextView) findViewById(R.id.add_post_tv);
		addPostLayout = (LinearLayout) findViewById(R.id.add_post_layout);
		listView = (PullToZoomLoadMoreListView) findViewById(R.id.load_more_lv);
		listView.setZoomHeaderView(zoomHeaderView);
		// The header is added as not selectable, and the adapter's posts follow the header rows,
		// which itemClickListener accounts for.
		listView.addHeaderView(headerView, null, false);
		adapter = new PostAdapter(this);
		adapter.setPostActionListener(postActionListener);
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(loadMoreListener);
		listView.setOnItemClickListener(itemClickListener);
		addPostLayout.setVisibility(View.GONE);
		addPostLayout.setOnTouchListener(addPostTouchListener);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// maxOffset is three quarters of the screen width, the same amount getScrollOffset
				// adds for row 1. The switching point subtracts 56dp and the status bar height.
				// With a width of 1080, density 3 and a 72 px status bar, that is 810 − 168 − 72 =
				// 570.
				int maxOffset = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 0.75);
				int offset = getScrollOffset();
				if (canPost) {
					// Past the switching point, the tab bar that scrolls with the list becomes
					// invisible and the fixed top bar is shown, so the tabs stay reachable.
					if (offset >= maxOffset - PlatformUtil.dip2px(56f) - PlatformUtil.getStatusBarHeight(TopicDetailActivity.this)) {
						headerTabLayout.setVisibility(View.INVISIBLE);
						topTabLayout.setVisibility(View.VISIBLE);
					} else {
						headerTabLayout.setVisibility(View.VISIBLE);
						topTabLayout.setVisibility(View.GONE);
					}
				}

				// Within the first 5dp the toolbar uses the gradient background with white styling
				// and fades out. At density 3 that span is 15 px, and an offset of 6 gives alpha 1
				// − 6/15 = 0.6.
				if (offset <= PlatformUtil.dip2px(5f)) {
					toolbarLayout.setBackgroundResource(R.drawable.common_image_bg_gradient_fill);
					toolbar.setTitleTextColor(android.support.v4.content.ContextCompat.getColor(TopicDetailActivity.this, R.color.white));
					toolbar.setNavigationIcon(R.drawable.common_icon_return_white_72);
					toolbar.setAlpha(1f - (float) offset / PlatformUtil.dip2px(5f));
					toolbarLayout.setAlpha(1f - (float) offset / PlatformUtil.dip2px(5f));
				} else {
					toolbarLayout.setBackgroundResource(R.color.white);
					toolbar.setTitleTextColor(android.support.v4.content.ContextCompat.getColor(TopicDetailActivity.this, R.color.black));
					toolbar.setNavigationIcon(R.drawable.common_icon_return_black_72);
					if (offset >= maxOffset - PlatformUtil.dip2px(56f) - PlatformUtil.getStatusBarHeight(TopicDetailActivity.this)) {
						toolbar.setAlpha(1f);
						toolbarLayout.setAlpha(1f);
					} else {
						// Beyond 5dp the white toolbar fades in linearly up to the switching
						// point; with the numbers above, an offset of 300 gives (300 − 15) / 570 =
						// 0.5.
						toolbar.setAlpha((float) (offset - PlatformUtil.dip2px(5f))
								/ ((float) (maxOffset - PlatformUtil.dip2px(56f)) - PlatformUtil.getStatusBarHeight(TopicDetailActivity.this)));
						toolbarLayout.setAlpha((float) (offset - PlatformUtil.dip2px(5f))
								/ ((float) (maxOffset - PlatformUtil.dip2px(56f)) - PlatformUtil.getStatusBarHeight(TopicDetailActivity.this)));
					}
				}

			}
		});
	}

	/**
	 * Estimates how far the list has scrolled from the first visible row: its height times its
	 * position, plus how far its top sits above the list. All earlier rows are treated as having
	 * that row's height.
	 */
	private int getScrollOffset() {
		View c = listView.getChildAt(0); // this is the first visible row
		if (c == null)
			return 0;
		int offScreenTop = listView.getFirstVisiblePosition();
		int itemTop = c.getTop();
		int offset;
		// When row 1 is first, three quarters of the screen width is added. For example, position
		// 0 with a top of −120 gives 120, while position 1 with height 500, top −50 and width 1080
		// gives 500 + 50 + 810 = 1360.
		if (offScreenTop == 1) {
			offset = (int) ((float) c.getHeight() * (float) offScreenTop + (-itemTop) + (PlatformUtil.getScreenDisplayMetrics()[0] * 0.75));
		} else {
			offset = c.getHeight() * offScreenTop + (-itemTop);
		}
		return offset;
	}

	private OnClickListener coverClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tap only opens the pane; closing it takes a rightward fling.
			if (isPaneOpen == false) {
				slidePane(0f, true);
				pagerIndicator.setCurrentItem(1);
			}
		}
	};

	private ResponseCallback<GetSpecialTopicByIdResponse> topicCallback = new ResponseCallback<GetSpecialTopicByIdResponse>() {

		@Override
		public void onSuccess(GetSpecialTopicByIdResponse response) {
			// Mirrors the branch in onResume for a topic that arrives from the network; the posts
			// request reuses the current offset, which onResume has reset to 0.
			topic = response.getSpecialTopic();
			bindTopic(topic);
			if (topic.isCanPost()) {
				loadPosts(topic.getSpecialTopicId(), sortType, offset, pageSize);
				canPost = true;
			} else {
				topTabLayout.setVisibility(View.GONE);
				headerTabLayout.setVisibility(View.GONE);
				canPost = false;
			}
		}

		@Override
		public void onError(ApiError error) {
			showToast(error.getMessage());
		}
	};

	private ResponseCallback<GetPostsResponse> postsCallback = new ResponseCallback<GetPostsResponse>() {

		@Override
		public void onSuccess(GetPostsResponse response) {
			// Drops responses while the content tab is shown, so the request made from onResume
			// leaves the adapter empty until the discussion tab reloads.
			if (response == null || isDigestShown)
				return;
			listView.setLoadMoreComplete();
			// offset为0时清除已有数据
			if (offset == 0)
				adapter.clear();

			// 处理数据
			if (response != null) {
				// An empty first page shows the empty layout and hides the sort bar while keeping
				// its space; an empty later page leaves the list as it is.
				if (offset == 0 && (response.getPosts() == null || response.getPosts().size() == 0)) {
					emptyContentLayout.setVisibility(View.VISIBLE);
					selectLayout.setVisibility(View.INVISIBLE);
				} else {
					emptyContentLayout.setVisibility(View.GONE);
					selectLayout.setVisibility(View.VISIBLE);
				}
				if (response.getPosts() != null && response.getPosts().size() > 0) {
					adapter.addPosts(response.getPosts());
					// offset advances by a full pageSize per page, and load-more stays on only
					// after a full page. For example, 20 posts move offset to 20 with more
					// allowed, then 7 posts move it to 40 and stop.
					offset += pageSize;
					listView.setCanLoadMore(response.getPosts().size() == pageSize ? true : false);
				} else {
					listView.setCanLoadMore(false);
				}
			}
		}

		@Override
		public void onError(ApiError error) {
			showToast(error.getMessage());
			// On failure the load-more footer is released so the list can ask again.
			listView.setLoadMoreComplete();
		}
	};

	private ResponseCallback<VoidResponse> likeCallback = new ResponseCallback<VoidResponse>() {

		@Override
		public void onSuccess(VoidResponse response) {
			showToast(R.string.like_success);
			// selectedIndex was saved by the post action listener right after the request was
			// issued, so it reflects the most recent tap when this response arrives.
			adapter.setLiked(true, selectedIndex);
		}

		@Override
		public void onError(ApiError error) {

		}
	};

	private ResponseCallback<VoidResponse> cancelLikeCallback = new ResponseCallback<VoidResponse>() {

		@Override
		public void onSuccess(VoidResponse response) {
			showToast(R.string.cancel_like_success);
			adapter.setLiked(false, selectedIndex);
		}

		@Override
		public void onError(ApiError error) {

		}
	};

	private PostAdapter.PostActionListener postActionListener = new PostAdapter.PostActionListener() {

		@Override
		public void onLikeClick(String postId, int index) {
			// Each post action needs a login; without one the login screen opens and no request is
			// sent.
			if (!isLogin())
				LoginActivity.weiboLogin(TopicDetailActivity.this);
			else {
				likePost(postId);
				selectedIndex = index;
			}
		}

		@Override
		public void onCancelLikeClick(String postId, int index) {
			if (!isLogin())
				LoginActivity.weiboLogin(TopicDetailActivity.this);
			else {
				cancelLike(postId);
				selectedIndex = index;
			}
		}

		@Override
		public void onCommentClick(Post post) {
			if (!isLogin())
				LoginActivity.weiboLogin(TopicDetailActivity.this);
			else {
				PostCommentDetailActivity.launch(TopicDetailActivity.this, post, 1);
			}
		}

		@Override
		public void onImageClick(List<String> imagePaths, int index) {
			// The list is cast to ArrayList for the launcher; if it is any other list type at
			// runtime, the cast throws ClassCastException.
			BrowseImageActivity.launch(TopicDetailActivity.this, "", (ArrayList<String>)imagePaths, index);
		}
	};

	private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Requests the next page at the current offset with the current sort; postsCallback
			// appends it because offset is no longer 0.
			loadPosts(topic.getSpecialTopicId(), sortType, offset, pageSize);
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Subtracts 2 to turn the list position into an adapter index, so list position 2 is
			// the first post; this relies on two rows preceding the posts.
			Post post = (Post) adapter.getItem(position - 2);
			PostCommentDetailActivity.launch(TopicDetailActivity.this, post, 0);
		}
	};

	private OnTouchListener addPostTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			// Returning true on ACTION_DOWN is what lets the listener receive ACTION_UP, which
			// clears the pressed state and opens either the login screen or the publishing screen.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				addPostTv.setPressed(true);
				result = true;
				break;
			case MotionEvent.ACTION_UP:
				addPostTv.setPressed(false);
				if (!isLogin())
					LoginActivity.weiboLogin(TopicDetailActivity.this);
				else
					PublishDiscussionActivity.launch(TopicDetailActivity.this, topic.getSpecialTopicId());
				break;
			default:
				break;
			}
			return result;
		}
	};

	private OnClickListener selectClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.select_hotest_tv:
				// The chosen option is disabled to mark it as current; hottest uses sortType 1 and
				// newest uses sortType 0.
				selectHotestTv.setEnabled(false);
				selectNewstTv.setEnabled(true);
				sortType = 1;
				break;
			case R.id.select_newst_tv:
				selectHotestTv.setEnabled(true);
				selectNewstTv.setEnabled(false);
				sortType = 0;
				break;
			default:
				break;
			}
			// Resetting offset makes postsCallback clear the adapter before it shows the newly
			// sorted first page.
			offset = 0;
			loadPosts(topic.getSpecialTopicId(), sortType, offset, pageSize);
		}
	};

	private OnClickListener tabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.digest_btn_tv:
			case R.id.top_digest_btn_tv:
				// Switching to the content tab hides every discussion control and empties the
				// list; later post responses are ignored because isDigestShown is true.
				isDigestShown = true;
				setTabSelected(false);
				headerContentLayout.setVisibility(View.VISIBLE);
				emptyContentLayout.setVisibility(View.GONE);
				selectLayout.setVisibility(View.GONE);
				addPostLayout.setVisibility(View.GONE);
				adapter.clear();
				adapter.notifyDataSetChanged();
				listView.setLoadMoreComplete();
				break;
			case R.id.discuss_btn_tv:
			case R.id.top_discuss_btn_tv:
				// Switching to discussion clears isDigestShown before loading so postsCallback
				// accepts the response, and offset 0 makes that response replace any old posts.
				isDigestShown = false;
				setTabSelected(true);
				headerContentLayout.setVisibility(View.GONE);
				selectLayout.setVisibility(View.VISIBLE);
				addPostLayout.setVisibility(View.VISIBLE);

				offset = 0;
				loadPosts(topic.getSpecialTopicId(), sortType, offset, pageSize);
				break;
			default:
				break;
			}
		}
	};

	private AnimatorListenerAdapter coverAnimatorListener = new AnimatorListenerAdapter() {

		@Override
		public void onAnimationStart(Animator animation) {
			// Opening shows the cover dimmed to 0.7 alpha with a blur, and closing restores full
			// alpha and the plain image; both use the picUrl saved by bindTopic.
			if (isPaneOpen) {
				coverIv.setAlpha(0.7f);
				coverIv.setImage(picUrl, "?x-oss-process=style/50_70", ImageTransform.BlurEffect.BLUR);
			} else {
				coverIv.setAlpha(1.0f);
				coverIv.setImage(picUrl, "?x-oss-process=style/50_70");
			}
		}
	};
}
