/*
 * Shows one user's profile header above a two-column staggered grid of that user's videos, with
 * follow/unfollow and like/unlike actions. onCreate reads "user_id", initViews builds the views
 * and listeners, and loadUser fetches the profile. profileCallback renders the user and only then
 * resets offset and requests the first video page. videosCallback appends each page and moves
 * offset forward by pageSize. The followed flag mirrors the follow button and decides whether a
 * tap follows or unfollows. clickedPosition carries the tapped grid position from the adapter
 * listener to the like and unlike callbacks.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.VideoGridAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.bean.ShortVideo;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetUserByUserIdResponse;
import com.brivavik.bizranking.network.response.ListVideosResponse;
import com.brivavik.bizranking.network.response.ResultResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.storage.store.UserManager;
import com.brivavik.bizranking.view.CircleAvatarView;
import com.brivavik.bizranking.view.LoadMoreRecyclerViewWithStaggeredGrid;

public class UserProfileActivity extends BaseActivity2 {

	private final String tag = this.getClass().getSimpleName();

	private Toolbar toolbar;
	private TextView followButton;
	private String userId;
	/**
	 * Set from the loaded user in showUser and flipped by the follow and unfollow callbacks; a tap
	 * on the follow button reads it to choose the request.
	 */
	private boolean followed;
	/**
	 * Start index of the next video page; profileCallback sets it to 0 before the first page.
	 */
	private int offset;
	private int pageSize = 10;
	private VideoGridAdapter videosAdapter;
	private LoadMoreRecyclerViewWithStaggeredGrid videosView;
	private StaggeredGridLayoutManager layoutManager;
	/**
	 * Holds the grid position of the most recent like or unlike tap.
	 */
	private int clickedPosition;

	public static void start(Context context, String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		launch(context, bundle, UserProfileActivity.class, new int[0]);
	}

	/**
	 * Looks up the header views on each call and fills them from user. Talent users get the icon,
	 * plus the talent line when it is non-empty, and never the bio. Other users get their bio
	 * wrapped in quotes, so a bio of hello shows as "hello", or no bio line when it is empty.
	 */
	private void showUser(User user) {
		CircleAvatarView avatarView = (CircleAvatarView) findViewById(R.id.avatar);
		ImageView talentIcon = (ImageView) findViewById(R.id.talent_iv);
		TextView nicknameText = (TextView) findViewById(R.id.nick_name_tv);
		TextView talentText = (TextView) findViewById(R.id.talent_tv);
		TextView bioText = (TextView) findViewById(R.id.bio_tv);
		TextView followsCountText = (TextView) findViewById(R.id.follows_count_tv);
		TextView fansCountText = (TextView) findViewById(R.id.fans_count_tv);
		TextView likeCountText = (TextView) findViewById(R.id.like_count_tv);

		avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_80_WITHOUT_BORDER, user.getAvatarUrl());
		nicknameText.setText(user.getNickname());
		if (user.isTalent()) {
			bioText.setVisibility(View.GONE);
			talentIcon.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(user.getTalentDesc())) {
				talentText.setVisibility(View.VISIBLE);
				talentText.setText(user.getTalentDesc());
			} else {
				talentText.setVisibility(View.GONE);
			}
		} else {
			talentIcon.setVisibility(View.GONE);
			talentText.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(user.getBio())) {
				bioText.setVisibility(View.VISIBLE);
				bioText.setText("\"" + user.getBio() + "\"");
			} else {
				bioText.setVisibility(View.GONE);
			}
		}
		followsCountText.setText(String.valueOf(user.getFollowCount()));
		fansCountText.setText(String.valueOf(user.getFansCount()));
		likeCountText.setText(String.valueOf(user.getVideoLikeCount()));

		// isLogin is checked first, so getCurrentUser is only reached for a logged-in viewer. On
		// the viewer's own profile the button is hidden and followed keeps its earlier value.
		if (isLogin() && user.getUserId().equals(UserManager.getInstance().getCurrentUser().getUserId())) {
			followButton.setVisibility(View.GONE);
		} else {
			followButton.setVisibility(View.VISIBLE);
			followed = user.isFollowed();
			if (followed) {
				followButton.setSelected(true);
				followButton.setText(R.string.followed);
			} else {
				followButton.setSelected(false);
				followButton.setText(R.string.follow);
			}
		}
	}

	private void loadUser(String userId) {
		ApiClient.getInstance().getUserByUserId(userId, tag, profileCallback);
	}

	private ResponseCallback<GetUserByUserIdResponse> profileCallback = new ResponseCallback<GetUserByUserIdResponse>() {
		public void handleUser(GetUserByUserIdResponse response) {
			// A null reply or null user leaves the header empty and loads no videos.
			if (response != null && response.getUser() != null) {
				showUser(response.getUser());

				// Resetting to 0 makes handleVideos treat the reply as the first page and clear
				// the grid.
				offset = 0;
				// Uses the id from the returned user rather than the userId field.
				loadVideos(response.getUser().getUserId(), offset, pageSize);
			}
		}

		@Override
		public void onError(ApiError error) {
			showError(error.getMessage());
		}

		@Override
		public void onSuccess(GetUserByUserIdResponse data) {
			handleUser(data);
		}
	};

	private void loadVideos(String userId, int offset, int pageSize) {
		ApiClient.getInstance().listVideos(userId, offset, pageSize, tag, videosCallback);
	}

	private void followUser(String userId) {
		ApiClient.getInstance().follow(userId, tag, followCallback);
	}

	private void initViews() {
		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		followButton = (TextView) findViewById(R.id.follow_status_tv);
		LinearLayout followCountLayout = (LinearLayout) findViewById(R.id.follow_count_layout);
		LinearLayout fansCountLayout = (LinearLayout) findViewById(R.id.fans_count_layout);

		videosView = (LoadMoreRecyclerViewWithStaggeredGrid) findViewById(R.id.videos_rv);
		// Two vertical columns with gap handling off. Span assignments are instead recomputed on
		// every scroll state change by the listener below.
		layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		videosView.setLayoutManager(layoutManager);
		videosView.setOnLoadMoreListener(videosLoadMoreListener);
		videosAdapter = new VideoGridAdapter(BizrankingApp.getContext());
		videosView.setAdapter(videosAdapter);
		videosView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				layoutManager.invalidateSpanAssignments();
			}
		});
		videosAdapter.setOnVideoActionListener(videoActionListener);

		followButton.setOnClickListener(clickListener);
		followCountLayout.setOnClickListener(clickListener);
		fansCountLayout.setOnClickListener(clickListener);

		// Switches the toolbar background as the app bar collapses; see offsetChangedListener.
		appBarLayout.addOnOffsetChangedListener(offsetChangedListener);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void unfollowUser(String userId) {
		ApiClient.getInstance().unfollow(userId, tag, unfollowCallback);
	}

	// 36 is the target type code the like API expects for videos here
	private void likeVideo(String videoId) {
		ApiClient.getInstance().likeVideo(36, videoId, tag, likeCallback);
	}

	private void unlikeVideo(String videoId) {
		ApiClient.getInstance().unlikeVideo(36, videoId, unlikeCallback);
	}

	private ResponseCallback<ResultResponse> followCallback = new ResponseCallback<ResultResponse>() {
		public void handleFollowed(ResultResponse response) {
			// The reply's content is not read; any success switches the button to the followed
			// state.
			showToast(R.string.follow_publisher_success);
			followed = true;
			followButton.setSelected(true);
			followButton.setText(R.string.followed);
		}

		@Override
		public void onError(ApiError error) {
			showError(error.getMessage());
		}

		@Override
		public void onSuccess(ResultResponse data) {
			handleFollowed(data);
		}
	};

	private ResponseCallback<ResultResponse> unfollowCallback = new ResponseCallback<ResultResponse>() {
		public void handleUnfollowed(ResultResponse response) {
			// Any success switches the button back to the unfollowed state, whatever the reply
			// holds.
			showToast(R.string.unfollow_publisher_success);
			followed = false;
			followButton.setSelected(false);
			followButton.setText(R.string.follow);
		}

		@Override
		public void onError(ApiError error) {
			showError(error.getMessage());
		}

		@Override
		public void onSuccess(ResultResponse data) {
			handleUnfollowed(data);
		}
	};

	private ResponseCallback<VoidResponse> likeCallback = new ResponseCallback<VoidResponse>() {
		public void handleLiked(VoidResponse response) {
			// Marks the row stored at tap time, so the adapter shows the video as liked.
			videosAdapter.markLiked(clickedPosition);
		}

		@Override
		public void onError(ApiError error) {
			showError(error.getMessage());
		}

		@Override
		public void onSuccess(VoidResponse data) {
			handleLiked(data);
		}
	};

	private ResponseCallback<VoidResponse> unlikeCallback = new ResponseCallback<VoidResponse>() {
		public void handleUnliked(VoidResponse response) {
			videosAdapter.markUnliked(clickedPosition);
		}

		@Override
		public void onError(ApiError error) {
			showError(error.getMessage());
		}

		@Override
		public void onSuccess(VoidResponse data) {
			handleUnliked(data);
		}
	};

	private LoadMoreRecyclerViewWithStaggeredGrid.OnLoadMoreListener videosLoadMoreListener = new LoadMoreRecyclerViewWithStaggeredGrid.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Uses the intent's userId and the current offset, which videosCallback moves forward
			// after each page.
			loadVideos(userId, offset, pageSize);
		}
	};

	private VideoGridAdapter.OnVideoActionListener videoActionListener = new VideoGridAdapter.OnVideoActionListener() {

		@Override
		public void onLike(int position, String videoId) {
			clickedPosition = position;
			likeVideo(videoId);
		}

		@Override
		public void onVideoClick(ShortVideo video, int position) {
			VideoDetailActivity.start(UserProfileActivity.this, video.getVideoId(), "app");
		}

		@Override
		public void onUnlike(int position, String videoId) {
			clickedPosition = position;
			unlikeVideo(videoId);
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.follow_status_tv:
				// followed decides the action, so each tap toggles between follow and unfollow.
				if (followed) {
					unfollowUser(userId);
				} else {
					followUser(userId);
				}
				break;
			case R.id.follow_count_layout:
				// Type 2 opens the follows list and type 1 opens the fans list, matching
				// UserFansFollowsActivity.
				UserFansFollowsActivity.start(UserProfileActivity.this, userId, 2);
				break;
			case R.id.fans_count_layout:
				UserFansFollowsActivity.start(UserProfileActivity.this, userId, 1);
				break;
			}
		}
	};

	private ResponseCallback<ListVideosResponse> videosCallback = new ResponseCallback<ListVideosResponse>() {
		public void handleVideos(ListVideosResponse response) {
			// Ends the grid's loading state before checking the reply, so it is cleared even when
			// the reply is null.
			videosView.setLoadMoreComplete();
			if (response != null && response.getVideos() != null) {
				if (offset == 0) {
					videosAdapter.clearVideos();
				}
				offset += pageSize;
				// Only a full page keeps loading on. With pageSize 10, a reply of 10 moves offset
				// to 10 and allows another load; a reply of 7 moves offset to 20 and stops.
				videosView.setCanLoadMore(response.getVideos().size() == pageSize);
				videosAdapter.addVideos(response.getVideos());
			} else {
				videosView.setCanLoadMore(false);
			}
		}

		@Override
		public void onError(ApiError error) {
			// An error only ends the loading state; the can-load-more setting keeps its previous
			// value.
			videosView.setLoadMoreComplete();
			showError(error.getMessage());
		}

		@Override
		public void onSuccess(ListVideosResponse data) {
			handleVideos(data);
		}
	};

	private AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

		@Override
		public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
			// Integer math sets the threshold. With a scroll range of 250, the threshold is 750/5
			// = 150, so an offset of -150 or below makes the toolbar white and -149 leaves it
			// transparent.
			if (Math.abs(offset) >= appBarLayout.getTotalScrollRange() * 3 / 5) {
				toolbar.setBackgroundColor(ContextCompat.getColor(UserProfileActivity.this, R.color.white));
			} else {
				toolbar.setBackgroundColor(ContextCompat.getColor(UserProfileActivity.this, R.color.transparent));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);
		if (getIntent() != null) {
			userId = getIntent().getStringExtra("user_id");
		}
		initViews();
		// With no user id the views are still built, but nothing is loaded.
		if(!TextUtils.isEmpty(userId)) {
			loadUser(userId);
		}
	}
}
