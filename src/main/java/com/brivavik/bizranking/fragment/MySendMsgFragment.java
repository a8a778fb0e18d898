/*
 * Lists the comments and posts the user has published, ten at a time, inside a base class that
 * owns the loading, empty and network-error pages. loadData resets mOffset to 0 and fetches the
 * first page, while load-more fetches from the current offset. mGetCommentsCallback either
 * replaces or appends rows and sets the inherited showType value on the first page. Row clicks
 * open a detail screen chosen by the comment's target type. Delete calls an endpoint chosen the
 * same way, and every delete shares mDeleteCallback, which removes the row recorded in
 * deleteCommentPosition.
 */
package com.brivavik.bizranking.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.DialogDetailActivity;
import com.brivavik.bizranking.activity.PostCommentDetailActivity;
import com.brivavik.bizranking.activity.SelectionArticleActivity;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.activity.VideoPageDetailActivity;
import com.brivavik.bizranking.adapter.MySendMsgAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.fragment.base.LazyLoadFragmentWithMultiStatus;
import com.brivavik.bizranking.network.API.HomeApiClient;
import com.brivavik.bizranking.network.API.PostApi;
import com.brivavik.bizranking.network.API.DialogReplyApi;
import com.brivavik.bizranking.network.bean.PublishComment;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetMyPublishCommentResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

public class MySendMsgFragment extends LazyLoadFragmentWithMultiStatus {

    /**
     * getName gives the fully qualified class name, which serves as the tag on every request from
     * this fragment.
     */
    private final String TAG = MySendMsgFragment.class.getName();

    private LoadMoreRecycleView mLoadMoreRv;
    private MySendMsgAdapter mAdapter;

    /**
     * Offset of the next page: it grows by mLimit per non-empty page and drops by one per deleted
     * row.
     */
    private int mOffset;
    private int mLimit = 10;

    /**
     * Position of the row being deleted, read back by mDeleteCallback. Only one delete should run
     * at a time, because a second one overwrites this value before the first reply arrives.
     */
    private int deleteCommentPosition;

    private LoadMoreRecycleView.OnLoadMoreListener mOnLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            doGetMyPublishComment(mOffset, mLimit);
        }
    };

    /**
     * Retry action for the network-error page, attached in onNetworkErrorShow.
     */
    private View.OnClickListener onReload = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reloadData();
        }
    };

    /**
     * Title clicks and row clicks use the same mapping except for type 12. For that type the title
     * opens PostCommentDetailActivity with the target id, while the row opens SpecialTopicActivity
     * with the sub-target id. Other types do nothing.
     */
    private MySendMsgAdapter.OnClickListener onClickListener = new MySendMsgAdapter.OnClickListener() {
        @Override
        public void onOriginalTitleClick(PublishComment comment, int position) {
            int targetType = comment.getTargetType();
            if (targetType == 1) {
                SelectionArticleActivity.launch(getActivity(), comment.getTargetId(),
                        "app", false);
            } else if (targetType == 5) {
                DialogDetailActivity.start(getActivity(), comment.getTargetId(),
                        1);
            } else if (targetType == 12) {
                PostCommentDetailActivity.start(getActivity(), comment.getTargetId());
            } else if (targetType == 13) {
                VideoPageDetailActivity.start(getActivity(), comment.getTargetId(),
                        "app", false);
            }
        }

        @Override
        public void onDelete(PublishComment comment, int position) {
            // The waiting dialog is stopped in the delete success and error callbacks.
            showWaiting(R.string.deleting);
            // Recorded before the request is sent, so the success callback knows which row to
            // remove.
            deleteCommentPosition = position;

            if (comment.getTargetType() == 1) {//尾巴是精选文章，删除评论
                HomeApiClient.deleteArticleComment(comment.getCommentId(), TAG, mDeleteCallback);
            } else if (comment.getTargetType() == 5) {//尾巴是匿你的，删除回复
                PostApi.deleteDialogReply(comment.getCommentId(), TAG, mDeleteCallback);
            } else if (comment.getTargetType() == 12) {
                if (TextUtils.isEmpty(comment.getCommentId())) {//没有commentId，则是删除新帖
                    PostApi.deletePost(comment.getTargetId(), TAG, mDeleteCallback);
                } else {
                    PostApi.deletePostComment(comment.getCommentId(), TAG, mDeleteCallback);
                }
            } else if (comment.getTargetType() == 13) {//尾巴是视频，删除新视频评论
                HomeApiClient.operateComment(comment.getCommentId(), TAG, mDeleteCallback);
            }
        }

        @Override
        public void onItemClick(PublishComment comment, int position) {
            int targetType = comment.getTargetType();
            if (targetType == 1) {
                SelectionArticleActivity.launch(getActivity(), comment.getTargetId(),
                        "app", false);
            } else if (targetType == 5) {
                DialogDetailActivity.start(getActivity(), comment.getTargetId(),
                        1);
            } else if (targetType == 12) {
                SpecialTopicActivity.start(getActivity(), comment.getSubTargetId(),
                            "app", false);
            } else if (targetType == 13) {
                VideoPageDetailActivity.start(getActivity(), comment.getTargetId(),
                        "app", false);
            }
        }
    };

    /**
     * Shared by all four delete endpoints; the waiting dialog is stopped on both success and
     * error.
     */
    private ResponseCallBack<VoidResponse> mDeleteCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            stopWaiting();
            mAdapter.removeItem(deleteCommentPosition);
            // Keeps paging in line with a list that is one row shorter. For example, with 20 rows
            // loaded (mOffset 20) and one deleted, the next load-more asks from 19.
            mOffset--;
            // Deleting the last row switches to the empty page and fills it in through
            // onEmptyPageShow.
            if (mAdapter.getItemCount() == 0) {
                View view = multiStatusLayout.showEmptyView();
                onEmptyPageShow(view);
            }
        }

        @Override
        public void onError(CustomException exception) {
            stopWaiting();
            showToast(exception.getMessage());
        }
    };

    private ResponseCallBack<GetMyPublishCommentResponse> mGetCommentsCallback = new ResponseCallBack<GetMyPublishCommentResponse>() {
        @Override
        public void onSuccess(GetMyPublishCommentResponse response) {
            mLoadMoreRv.setLoadMoreComplete();
            // 第一次加载获取数据
            if (mOffset == 0) {
                bFirstLoadDone = true;
                // An empty first page sets showType 3 and leaves the adapter alone. Any other
                // first reply sets 1 and clears the adapter, so that a reload replaces the old
                // rows.
                if (response != null && response.getComments() != null && response.getComments().size() == 0) {
                    showType = 3;
                } else {
                    showType = 1;
                    mAdapter.clear();
                }
            }
            // Only non-empty pages are appended. More pages are allowed only when a full page came
            // back: 10 rows keep load-more on, while 7 turn it off.
            if (response.getComments() != null && response.getComments().size() > 0) {
                mAdapter.setData(response.getComments());
                mOffset += mLimit;
                mLoadMoreRv.setCanLoadMore(response.getComments().size() == mLimit);
            } else {
                mLoadMoreRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            // A failed first page sets showType 2. A failed later page only shows the toast and
            // leaves mOffset as it is, so the same page is requested again.
            if (mOffset == 0) {
                bFirstLoadDone = true;
                showType = 2;
            }

            showToast(exception.getMessage());
            mLoadMoreRv.setLoadMoreComplete();
        }
    };

    private void doGetMyPublishComment(int offset, int limit) {
        DialogReplyApi.getMyPublishComments(offset, limit, TAG, mGetCommentsCallback);
    }

    /**
     * Shows the loading page and a waiting dialog, then loads the first page again.
     */
    private void reloadData() {
        multiStatusLayout.showLoadingView();
        showWaiting(mLoadingProgress);
        loadData();
    }

    @Override
    protected void initView(View rootView) {
        // The adapter is built with the context from BizrankingApp rather than the host activity.
        mAdapter = new MySendMsgAdapter(BizrankingApp.getContext());

        mLoadMoreRv = (LoadMoreRecycleView) rootView.findViewById(R.id.loadMoreRecyclerView);
        mLoadMoreRv.setOnLoadMoreListener(mOnLoadMoreListener);
        mLoadMoreRv.setAdapter(mAdapter);

        mAdapter.setItemClickListener(onClickListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_send_msg;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Reset after the base call so that the reply takes the first-page branch in
        // mGetCommentsCallback.
        mOffset = 0;
        doGetMyPublishComment(0, mLimit);
    }

    /**
     * The error page is used as the base class provides it, with no extra setup.
     */
    @Override
    protected void onErrorPageShow(View errorPage) {
    }

    @Override
    protected void onEmptyPageShow(View emptyPage) {
        TextView msgText = (TextView) emptyPage.findViewById(R.id.empty_msg_tv);
        ImageView msgImg = (ImageView) emptyPage.findViewById(R.id.empty_msg_iv);
        msgText.setText(R.string.empty_send_msg);
        msgImg.setImageResource(R.drawable.common_image_lion_send_408);
    }

    @Override
    protected void onNetworkErrorShow(View networkErrorPage) {
        TextView msgText = (TextView) networkErrorPage.findViewById(R.id.net_msg_tv);
        ImageView msgImg = (ImageView) networkErrorPage.findViewById(R.id.net_msg_iv);
        msgText.setText(R.string.click_to_reload);
        msgImg.setImageResource(R.drawable.common_image_lion_reflesh);
        networkErrorPage.setOnClickListener(onReload);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending list and delete requests tagged with TAG. A page left for a while keeps
        // its requests, so the loading page ends when it comes back.
        ApiClient.getInstance().cancelByTag(TAG);
    }
}
