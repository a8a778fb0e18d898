/*
 * Shows a paged list of users linked to one user, picked by the "type" extra: 1 loads that user's
 * fans and 2 loads whom they follow. onCreate reads the extras, wires the adapter and load-more
 * listener, sets the title and requests the first page. listCallback fills the adapter, moves
 * offset forward by pageSize and decides whether more pages may load. A follow tap stores the row
 * position in clickedPosition so followCallback can mark that row. Every request carries tag,
 * which onDestroy uses to cancel pending calls.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.UserListAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ResultResponse;
import com.brivavik.bizranking.network.response.UserListResponse;
import com.brivavik.bizranking.widget.LoadMoreListView;

public class UserFansFollowsActivity extends BaseActivity3 {

	private final String tag = this.getClass().getSimpleName();

	private View emptyLayout;
	private TextView emptyMsgView;
	private int listType;
	private LoadMoreListView listView;
	private String userId;
	private UserListAdapter adapter;
	/**
	 * Start index of the next page to request; a value of 0 tells listCallback that the reply is
	 * the first page.
	 */
	private int offset = 0;
	private int pageSize = 10;
	/**
	 * Selects the "my" titles and the empty-list messages meant for the viewer's own lists.
	 */
	private boolean personal;
	/**
	 * Holds the position of the latest follow tap only, written by actionListener and read by
	 * followCallback.
	 */
	private int clickedPosition;

	/**
	 * @param userId 用户id
	 * @param type
	 *            1,粉丝 2,关注
	 */
	public static void start(Context context, String userId, int type) {
		// Leaves "personal" unset, so onCreate reads it as false.
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		bundle.putInt("type", type);
		launch(context, bundle, UserFansFollowsActivity.class, new int[0]);
	}

	/**
	 * @param userId 用户id
	 * @param type
	 *            1,粉丝 2,关注
	 */
	public static void startPersonal(Context context, String userId, int type, boolean personal) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		bundle.putInt("type", type);
		bundle.putBoolean("personal", personal);
		launch(context, bundle, UserFansFollowsActivity.class, new int[0]);
	}

	/**
	 * @param userId 用户id
	 * @param type
	 *            1,粉丝 2,关注
	 */
	public static void startPersonalWithFlag(Context context, String userId, int type, boolean personal, boolean clearTop) {
		// Matches startPersonal except that clearTop is handed to launchWithFlag.
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		bundle.putInt("type", type);
		bundle.putBoolean("personal", personal);
		launchWithFlag(context, bundle, UserFansFollowsActivity.class, clearTop);
	}

	private void followUser(String userId) {
		ApiClient.getInstance().follow(userId, tag, followCallback);
	}

	private ResponseCallback<ResultResponse> followCallback = new ResponseCallback<ResultResponse>() {
		public void handleResult(ResultResponse response) {
			if (response != null) {
				// Only a result of 1 marks the row and shows the toast; any other result changes
				// nothing on screen.
				if (response.getResult() == 1) {
					adapter.markFollowed(clickedPosition);
					showToast(R.string.follow_success);
				}
			}
		}

		@Override
		public void onError(ApiError error) {
			showError(error.getMessage());
		}

		@Override
		public void onSuccess(ResultResponse data) {
			handleResult(data);
		}
	};

	private void loadFans(String userId, int offset, int pageSize) {
		ApiClient.getInstance().listFans(userId, pageSize, offset, tag, listCallback);
	}

	private void loadFollows(String userId, int offset, int pageSize) {
		ApiClient.getInstance().listFollows(userId, pageSize, offset, tag, listCallback);
	}

	private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Any other listType requests nothing, so the list stays as it is.
			if (listType == 1) {
				loadFans(userId, offset, pageSize);
			} else if (listType == 2) {
				loadFollows(userId, offset, pageSize);
			}
		}
	};

	private UserListAdapter.OnUserActionListener actionListener = new UserListAdapter.OnUserActionListener() {
		@Override
		public void onFollowClick(int position, String userId) {
			clickedPosition = position;
			followUser(userId);
		}
	};

	private ResponseCallback<UserListResponse> listCallback = new ResponseCallback<UserListResponse>() {
		public void handleUsers(UserListResponse response) {
			// Ends the loading state first, so a null reply cannot leave the list stuck in
			// loading.
			listView.setLoadMoreComplete();
			if (response != null && response.getUsers() != null) {
				// Emptiness is judged only on the first page; an empty later page just falls
				// through to stop further loading.
				if (offset == 0) {
					if (response.getUsers().size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						if (listType == 1) {
							if (personal) {
								emptyMsgView.setText(R.string.no_fan_users);
							} else {
								emptyMsgView.setText(R.string.no_fans);
							}
						} else if (listType == 2) {
							if (personal) {
								emptyMsgView.setText(R.string.no_followed_users);
							} else {
								emptyMsgView.setText(R.string.no_follows);
							}
						}
					} else {
						emptyLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// Clearing before addUsers makes the first page replace any rows already
						// shown.
						adapter.clearUsers();
					}
				}
				offset += pageSize;
				adapter.addUsers(response.getUsers());
				// A short page means the end was reached. With pageSize 10, a full page of 10
				// moves offset to 10 and keeps loading on; a next page of 4 moves offset to 20 and
				// turns loading off.
				if (response.getUsers().size() != pageSize) {
					listView.setCanLoadMore(false);
				} else {
					listView.setCanLoadMore(true);
				}
			} else {
				listView.setCanLoadMore(false);
			}
		}

		@Override
		public void onError(ApiError error) {
			listView.setLoadMoreComplete();
			// After an error, no more pages load until the screen is opened again.
			listView.setCanLoadMore(false);
			showError(error.getMessage());
		}

		@Override
		public void onSuccess(UserListResponse data) {
			handleUsers(data);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_fans_follows);

		if (getIntent() != null) {
			// A missing type gives 0, which sets no title and loads no list.
			listType = getIntent().getIntExtra("type", 0);
			userId = getIntent().getStringExtra("user_id");
			personal = getIntent().getBooleanExtra("personal", false);
		}
		emptyLayout = findViewById(R.id.empty_layout);
		emptyMsgView = (TextView) emptyLayout.findViewById(R.id.empty_msg_tv);
		listView = (LoadMoreListView) findViewById(R.id.items_lv);

		adapter = new UserListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(loadMoreListener);
		adapter.setOnUserActionListener(actionListener);

		if (listType == 1) {
			if(personal) {
				setTitle(R.string.my_list_fans_title);
			} else {
				setTitle(R.string.list_fans_title);
			}
			loadFans(userId, offset, pageSize);
		} else if (listType == 2) {
			if(personal) {
				setTitle(R.string.my_list_follows_title);
			} else {
				setTitle(R.string.list_follows_title);
			}
			loadFollows(userId, offset, pageSize);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending requests sent with this tag so their callbacks do not reach views of a
		// destroyed screen.
		ApiClient.getInstance().cancel(tag);
	}
}
