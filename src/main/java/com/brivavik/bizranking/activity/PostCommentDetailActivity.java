/*
 * Shows one post with its paged comments under it. The screen opens either with a full Post
 * through launch or with only an id through start. The post is drawn into a list header view, and
 * comments load in pages of 10 through commentsCallback, which moves offset forward and clears the
 * adapter when offset is 0. Each onResume rebinds or refetches the post and reloads the first
 * comment page, while onPause cancels pending work. Tapping a comment offers deletion when the
 * signed-in user wrote it and otherwise opens the reply editor. An event-bus message of type 4
 * reloads everything from the start.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.CommentListAdapter;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.CommunityApi;
import com.brivavik.bizranking.network.API.PostApi;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.bean.Comment;
import com.brivavik.bizranking.network.bean.Post;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.CommentListResponse;
import com.brivavik.bizranking.network.response.GetSpecialTopicPostByIdResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CircleAvatarView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.widget.LoadMoreListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostCommentDetailActivity extends BizrankingBaseNoToolbarActivity{
    
    /**
     * Null when opened through start until postCallback fills it; handlers then fall back to
     * postId.
     */
    private Post post;
    /**
     * Request tag for post, delete and like calls, so onPause can cancel them together.
     */
    private final String className = getClass().getName();
    /**
     * Request tag for comment pages, cancelled in onPause and again before onResume reloads them.
     */
    private final String commentsTag = className + ".comments";
    private CircleAvatarView avatarView;
    private TextView nicknameView;
    private ImageView likeIcon;
    private TextView likeCountView;
    private TextView timeView;
    private TextView contentView;
    private CImageView singleImageView;
    private LinearLayout multiPicsLayout;
    private CImageView pic1View;
    private CImageView pic2View;
    private CImageView pic3View;
    private LoadMoreListView listView;
    private CommentListAdapter adapter;
    private View headerView;
    /**
     * Offset of the next comment page to request; a value of 0 makes commentsCallback replace the
     * list instead of appending to it.
     */
    private int offset;
    private int pageSize = 10;
    /**
     * Adapter index saved by confirmDelete and read by deleteCallback; only one pending delete is
     * remembered at a time.
     */
    private int deletePosition;
    /**
     * Local like state, seeded by bindPost and changed by the like and unlike callbacks without
     * refetching the post.
     */
    private boolean liked;
    private int likeCount;
    private String postId;
    /**
     * A value of 1 makes onResume open the comment editor; opening it sets this to 0, so this
     * happens once only.
     */
    private int flag;
    private Handler handler;

    /**
     * Passes the whole post and a flag; a flag of 1 opens the comment editor about a second after
     * the screen resumes.
     */
    public static void launch(Activity activity, Post post, int flag){
        Bundle bundle = new Bundle();
        bundle.putSerializable("post", post);
        bundle.putInt("flag", flag);
        startActivity(activity, bundle, PostCommentDetailActivity.class);
    }

    /**
     * Opens the post by id only; onResume fetches it from the "post_id" extra.
     */
    public static void start(Activity activity, String postId){
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        startActivity(activity, bundle, PostCommentDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a type 4 event reloads the screen even
        // while another screen is on top.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_post_comment_detail);
        // launch supplies "post" and "flag", while start supplies only "post_id"; getInt yields 0
        // for a missing key, so start never opens the editor.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            post = (Post) bundle.getSerializable("post");
            postId = bundle.getString("post_id");
            flag = bundle.getInt("flag");
        }
        initToolbar();
        // initHeader must run before initList, because initList attaches the header view that
        // initHeader inflates.
        initHeader();
        initList();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage busEvent) {
        // Only type 4 is handled. Resetting offset makes the next comment page replace the list
        // rather than append to it.
        if (busEvent.getEventType() == 4) {
            offset = 0;
            if(post == null){
                loadPost(postId);
                loadComments(postId, offset, pageSize);
            }else{
                loadPost(post.getPostId());
                loadComments(post.getPostId(), offset, pageSize);
            }
        }
    }
    
    private void initList(){
        listView = (LoadMoreListView) findViewById(R.id.load_more_lv);
        adapter = new CommentListAdapter(this);
        // The header is not selectable and takes list position 0, which is why item clicks
        // subtract 1 to reach the adapter index.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnLoadMoreListener(loadMoreListener);
        RelativeLayout commentBarLayout = (RelativeLayout) findViewById(R.id.comment_edit_layout);
        commentBarLayout.setOnClickListener(clickListener);
    }
    
    private AdapterView.OnItemClickListener itemClickListener= new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!checkLogin()) {
                LoginManager.startLoginFresh(PostCommentDetailActivity.this);
            } else {
                User user = UserRepository.getCurrentUser();
                // For example, a tap at list position 1 refers to adapter item 0. When the
                // signed-in user wrote that comment, the delete dialog is shown; otherwise a reply
                // of type 6 is opened against it.
                if (user != null && user.getUserId().equals(((Comment) adapter.getItem(position - 1)).getPublishUser().getUserId())) {
                    confirmDelete(((Comment) adapter.getItem(position - 1)).getCommentId(), position - 1);
                }else{
                    String repliedCommentId = ((Comment) adapter.getItem(position-1)).getCommentId();
                    openWriteComment(post != null ? post.getPostId() : postId, repliedCommentId, 6);
                }
            }
        }    
    };
    
    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Reads the id from post when loaded, otherwise from postId.
            loadComments(post != null ? post.getPostId() : postId, offset, pageSize);
        }
    };
    
    private ResponseCallBack<GetSpecialTopicPostByIdResponse> postCallback = new ResponseCallBack<GetSpecialTopicPostByIdResponse>() {
        @Override
        public void onSuccess(GetSpecialTopicPostByIdResponse response) {
            // Storing the post lets later handlers use its id instead of postId and makes the like
            // icon active through bindPost.
            post = response.getPost();
            bindPost(post);
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
        }
    };
    
    private ResponseCallBack<CommentListResponse> commentsCallback = new ResponseCallBack<CommentListResponse>() {
        @Override
        public void onSuccess(CommentListResponse response) {
            // Ends the load-more indicator first, whatever the response holds.
            listView.setLoadMoreComplete();
            if (offset == 0) {
                adapter.clear();
            }
            if (response.getComments() != null && response.getComments().size() > 0) {
                adapter.addComments(response.getComments());
                // Offset moves forward by pageSize, not by the number received; for example, pages
                // of 10 and then 7 leave offset at 20.
                offset += pageSize;
                // A full page of 10 suggests there may be more; a short page of 7 stops further
                // loading.
                listView.setCanLoadMore(response.getComments().size() == pageSize);
            } else {
                listView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
            // Paging stays where it was after a failure, so the next load-more retries the same
            // offset.
            listView.setLoadMoreComplete();
        }
    };
    
    private void bindPost(final Post post){
        liked = post.isLiked();
        likeCount = post.getLikeCount();
        avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_40, post.getPublishUser().getAvatarUrl());
        // The like listener is attached only here, so the like icon does nothing until a post has
        // been bound.
        likeIcon.setOnClickListener(clickListener);
        if(liked){
            likeIcon.setImageResource(R.drawable.common_icon_like_blue_press_48);
            likeCountView.setTextColor(ContextCompat.getColor(this, R.color.primary_blue));
        }else{
            likeIcon.setImageResource(R.drawable.common_icon_like_gray_48);
            likeCountView.setTextColor(ContextCompat.getColor(this, R.color.black_500));
        }
        if(likeCount>0){
            likeCountView.setVisibility(View.VISIBLE);
            // Counts below 10 get a leading zero, for example 7 shows "07" and 12 shows "12"; a
            // count of 0 or less hides the label.
            if(likeCount>=10){
                likeCountView.setText(String.valueOf(likeCount));
            }else{
                likeCountView.setText("0"+String.valueOf(likeCount));
            }
        }else{
            likeCountView.setVisibility(View.INVISIBLE);
        }
        nicknameView.setText(post.getPublishUser().getNickname());
        timeView.setText(TimeUtil.covert2DisplayTime(post.getCreateTime(), 18));
        contentView.setText(post.getContent());
        // Two or three pictures fill that many slots of the multi-picture layout. With more than
        // three, the layout is shown but this method sets none of its images.
        if(post.getPictures().size()>1){
            singleImageView.setVisibility(View.GONE);
            multiPicsLayout.setVisibility(View.VISIBLE);
            if(post.getPictures().size() == 2){
                pic1View.setImage(post.getPictures().get(0));
                pic2View.setImage(post.getPictures().get(1));
            }else if(post.getPictures().size()==3){
                pic1View.setImage(post.getPictures().get(0));
                pic2View.setImage(post.getPictures().get(1));
                pic3View.setImage(post.getPictures().get(2));
            }
        }else{
            if(post.getPictures().size() == 1){
                singleImageView.setVisibility(View.VISIBLE);
                multiPicsLayout.setVisibility(View.GONE);
                singleImageView.setImage(post.getPictures().get(0));
            }else{
                singleImageView.setVisibility(View.GONE);
                multiPicsLayout.setVisibility(View.GONE);
            }
        }
        // Each image view opens the browser at its own index: the single view and pic1 at 0, pic2
        // at 1 and pic3 at 2.
        singleImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                BrowseImageActivity.startActivity(PostCommentDetailActivity.this, "", (ArrayList)post.getPictures(), 0);
            }
        });
        pic1View.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                BrowseImageActivity.startActivity(PostCommentDetailActivity.this, "", (ArrayList)post.getPictures(), 0);
            }
        });
        pic2View.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                BrowseImageActivity.startActivity(PostCommentDetailActivity.this, "", (ArrayList)post.getPictures(), 1);
            }
        });
        pic3View.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                BrowseImageActivity.startActivity(PostCommentDetailActivity.this, "", (ArrayList)post.getPictures(), 2);
            }
        });
    }
    
    private void loadPost(String postId){
        CommunityApi.getSpecialTopicPostById(postId, className, postCallback);
    }
    
    private void confirmDelete(final String commentId, int position) {
        // Saved before the dialog opens, because the delete callback has no other way to learn
        // which row to remove.
        deletePosition = position;
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                // Only the confirm button deletes; cancel and dismiss do nothing.
                case DialogInterface.BUTTON_POSITIVE:
                    deleteComment(commentId);
                    break;
                }
            }
        };
        DialogUtil.createBtnDialog(this, null,
                getString(R.string.confirm_to_delete_the_comment), getString(R.string.confirm),
                getString(R.string.cancel), onClickListener).show();
    }
    
    private void loadComments(String postId, int offset, int pageSize){
        CommunityApi.listCommentsByPostId(postId, offset, pageSize, commentsTag, commentsCallback);
    }
    
    /**
     * The editor reads the keys "postId", "RepliedCommentId" and "Type". This screen uses type 5
     * with an empty reply id for a new comment and type 6 for a reply.
     */
    private void openWriteComment(String postId, String repliedCommentId, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("postId", postId);
        bundle.putString("RepliedCommentId", repliedCommentId);
        bundle.putInt("Type", type);
        WriteCommentActivity.start(PostCommentDetailActivity.this, bundle);
    }
    
    private void likePost(String postId){
        CommunityApi.like(12, postId, className, likeCallback);
    }
    
    private ResponseCallBack<VoidResponse> likeCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            // On success the state moves to liked and the count goes up by one, so the label is
            // always shown afterwards. A failure leaves the icon and count unchanged.
            liked = true;
            likeCount++;
            likeCountView.setTextColor(ContextCompat.getColor(PostCommentDetailActivity.this,
                    R.color.primary_blue));
            likeIcon.setImageResource(R.drawable.common_icon_like_blue_press_48);
            likeCountView.setVisibility(View.VISIBLE);
            if (likeCount >= 10) {
                likeCountView.setText(String.valueOf(likeCount));
            } else {
                likeCountView.setText("0" + String.valueOf(likeCount));
            }
        }

        @Override
        public void onError(CustomException error) {
        }
    };
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.comment_edit_layout:
                if (!checkLogin()) {
                    LoginManager.startLoginFresh(PostCommentDetailActivity.this);
                } else { 
                    openWriteComment(post != null ? post.getPostId() : postId, "", 5);
                }
                break;
            case R.id.discuss_like_iv:
                if (!checkLogin()) {
                    LoginManager.startLoginFresh(PostCommentDetailActivity.this);
                } else {
                    // Chooses like or unlike from the local liked field. post is non-null here,
                    // because this view only gets the listener in bindPost.
                    if (!liked) {
                        likePost(post.getPostId());
                    } else {
                        unlikePost(post.getPostId());
                    }
                }
                break;
            default:
                break;
            }
        }
    };
    
    private void unlikePost(String postId){
        CommunityApi.cancelLike(12, postId, unlikeCallback);
    }
    
    private ResponseCallBack<VoidResponse> unlikeCallback = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse data) {
            // On success the count goes down by one; reaching 0 hides the label, the same rule
            // bindPost applies.
            liked = false;
            likeCount--;
            likeCountView.setTextColor(ContextCompat.getColor(PostCommentDetailActivity.this,
                    R.color.black_500));
            likeIcon.setImageResource(R.drawable.common_icon_like_gray_48);
            if (likeCount == 0) {
                likeCountView.setVisibility(View.INVISIBLE);
            } else {
                likeCountView.setVisibility(View.VISIBLE);
                if (likeCount >= 10) {
                    likeCountView.setText(String.valueOf(likeCount));
                } else {
                    likeCountView.setText("0" + String.valueOf(likeCount));
                }
            }
        }

        @Override
        public void onError(CustomException error) {
        }
    }; 
    
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.comments);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    
    private void initHeader() {
        // Inflated without a parent, because the list adopts it as a header in initList.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_header_post_comment_detail,
                null);
        avatarView = (CircleAvatarView) headerView.findViewById(R.id.discuss_avatar);
        nicknameView = (TextView) headerView.findViewById(R.id.discuss_nickname_tv);
        likeCountView = (TextView) headerView.findViewById(R.id.discuss_like_tv);
        likeIcon = (ImageView) headerView.findViewById(R.id.discuss_like_iv);
        timeView = (TextView) headerView.findViewById(R.id.discuss_create_time_tv);
        contentView = (JustifyCustomFontTextView) headerView.findViewById(R.id.discuss_content_tv);
        singleImageView = (CImageView) headerView.findViewById(R.id.single_iv);
        multiPicsLayout = (LinearLayout) headerView.findViewById(R.id.multi_pics_layout);
        pic1View = (CImageView) headerView.findViewById(R.id.multi_pic1_iv);
        pic2View = (CImageView) headerView.findViewById(R.id.multi_pic2_iv);
        pic3View = (CImageView) headerView.findViewById(R.id.multi_pic3_iv);
    }
    
    private ResponseCallBack<VoidResponse> deleteCallback = new ResponseCallBack<VoidResponse>() {

        @Override
        public void onSuccess(VoidResponse data) {
            // Removes the row index stored by confirmDelete instead of searching the adapter for
            // the comment id.
            adapter.removeItem(deletePosition);
            showToast(R.string.comment_deleted);
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
        }
    };
    
    private void deleteComment(String commentId) {
        PostApi.deletePostComment(commentId, className, deleteCallback);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;

        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pending editor opening is dropped; flag stays set, so the next resume posts it again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Leaving the screen cancels every request under both tags; onResume starts again from
        // offset 0.
        ApiClient.getInstance().cancelByTag(className);
        ApiClient.getInstance().cancelByTag(commentsTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Comment loads still running from an update event are dropped, since the first page is
        // requested again below.
        ApiClient.getInstance().cancelByTag(commentsTag);
        // Resetting offset makes commentsCallback clear the adapter, so comments are not
        // duplicated after returning from the editor.
        offset = 0;
        if(post == null){
            loadPost(postId);
            loadComments(postId, offset, pageSize);
        }else{
            // A post passed through launch is drawn from the extras without a fetch; only the
            // comments are requested again.
            bindPost(post);
            loadComments(post.getPostId(), offset, pageSize);
        }
        // Open the comment editor shortly after the screen appears when requested by the caller
        if(flag == 1){
            handler = new Handler();
            // Runs 1000 ms after resume. Clearing flag inside run keeps later resumes from opening
            // the editor again.
            handler.postDelayed(new Runnable() {
                public void run() {
                    flag=0;
                    // Reads the id from post, so this path expects the screen to have been opened
                    // through launch with a post.
                    openWriteComment(post.getPostId(), "", 5);
                }
            }, 1000);
        }
    }
}
