/*
 * Runs a streaming question-and-answer chat screen. It starts on an opening panel of suggested
 * questions loaded by getOpening. Once a question is sent, the panel is hidden and answer events
 * arrive over server-sent events into DeepSearchRecyclerAdapter. sendMessage,
 * reconnectConversation and listMessage each put a new stream into mEventSource, which stopSSE
 * cancels. mConversationId, mSessionId and mLastResponseId are shared state: getConversation fills
 * in a missing session id before replies, reconnects and stop requests, and newConversation,
 * stopConversation and question taps clear them. The stream callbacks set mIsReceiveEvent,
 * mIsAutoScroll and mIsFailure, and setBottomView reads these to auto-scroll or to show one of two
 * jump-to-bottom buttons.
 */
package com.brivavik.bizranking.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.DeepSearchHistoryActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.DeepSearchQuestionAgentRecyclerAdapter;
import com.brivavik.bizranking.adapter.DeepSearchQuestionRecyclerAdapter;
import com.brivavik.bizranking.adapter.DeepSearchRecyclerAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.fragment.dialog.DeepSearchFeedbackDialogFragment;
import com.brivavik.bizranking.network.API.DeepSearchService;
import com.brivavik.bizranking.network.bean.DeepSearchConversation;
import com.brivavik.bizranking.network.bean.DeepSearchMessage;
import com.brivavik.bizranking.network.bean.NetworkErrorMessage;
import com.brivavik.bizranking.network.bean.RoundFeedback;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.DeepSearchClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DeepSearchConversationResponse;
import com.brivavik.bizranking.network.response.DeepSearchMessageListResponse;
import com.brivavik.bizranking.network.response.DeepSearchResponse;
import com.brivavik.bizranking.network.response.GetOpeningResponse;
import com.brivavik.bizranking.network.response.StringSignResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.NotificationUtils;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class DeepSearchConversationFragment extends BaseFragment {

    /**
     * The instance's own string is the request tag, so each fragment instance tags its calls
     * separately and cancelByTag in onDestroy targets the calls this instance started.
     */
    private final String TAG = this.toString();

    /**
     * 16dp in pixels, computed once. setBottomView uses it as the slack below the viewport that
     * still counts as being at the end.
     */
    private final int DP_16 = PlatformUtil.dip2px(16f);

    /**
     * Created lazily on the stream's callback thread in onEvent and reused for every later event.
     */
    private Gson mGson;

    /**
     * Created on the first dislike and kept. Later dislikes reuse it and pass the new round and
     * response id through setFeedbackRequest.
     */
    private DeepSearchFeedbackDialogFragment mFeedbackDialogFragment;

    private LinearLayout mRootLayout;
    private ConstraintLayout mContentLayout;
    private NestedScrollView mOpeningNsv;
    private TextView mOpeningSummaryTv;
    private TextView mConsultTips;
    private RecyclerView mQuestionRv;
    private DeepSearchQuestionRecyclerAdapter mQuestionAdapter;
    private RecyclerView mQuestionAgentRv;
    private DeepSearchQuestionAgentRecyclerAdapter mQuestionAgentAdapter;
    private View mFooterView;
    private TextView mFooterDescTv;
    private TextView mNotificationTv;
    private RecyclerView mMessageRv;
    private LinearLayoutManager mMessageLayoutManager;
    private DeepSearchRecyclerAdapter mAdapter;
    private ImageView mBottomConversationIv;
    private GifImageView mBottomProcessingIv;
    private ImageView mBottomIv;
    private ConstraintLayout mInputLayout;
    private EditText mInputEt;
    private TextView mSendTv;
    private ImageView mInputTypeIv;
    /**
     * The current stream. It is replaced on each start, reply or reconnect, and the listener
     * compares incoming events against it.
     */
    private EventSource mEventSource;
    /**
     * Suggested questions from the last opening response. onResume pushes them to the question
     * adapter again while the opening panel is showing.
     */
    private List<String> mQuestions;
    /**
     * mSessionId may be empty, in which case getConversation fetches it. mLastResponseId is the
     * latest event's response id and is the point reconnectConversation resumes from.
     */
    private String mConversationId;
    private String mSessionId;
    private String mLastResponseId;
    /**
     * True from onOpen until onClosed or onFailure. While it is true, sendMessage refuses to send
     * and the input-type icon works as a stop control.
     */
    private boolean mIsReceiveEvent;
    /**
     * Whether setBottomView keeps following the newest content. onOpen sets it, any touch on the
     * list clears it, and onClosed clears it after a last bottom-view pass.
     */
    private boolean mIsAutoScroll;
    /**
     * Set by onFailure. onResume uses it, together with both ids being non-empty, to reload the
     * conversation through listMessage.
     */
    private boolean mIsFailure;
    /**
     * A tapped suggested question always starts a new conversation. Clearing the ids sends
     * sendMessage down the startConsult path, which also empties the message list.
     */
    private Consumer<String> mOnQuestionConsumer = question -> {
        mConversationId = null;
        mSessionId = null;
        mLastResponseId = null;
        sendMessage(null, question, null);
    };

    /**
     * Stream callbacks arrive off the main thread. Each one returns early once the fragment is no
     * longer usable and switches to the UI thread before touching views or the shared flags.
     */
    private EventSourceListener mEventSourceListener = new EventSourceListener() {
        @Override
        public void onClosed(@NonNull EventSource eventSource) {
            super.onClosed(eventSource);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A normal close ends the round: the stop icon and footer are hidden, and the resume
            // point is cleared so onResume will not reload. setBottomView then runs once with the
            // auto-scroll flag still set, so the final content is scrolled into view, and only
            // afterwards is the flag cleared.
            getActivity().runOnUiThread(() -> {
                mInputTypeIv.setVisibility(View.GONE);
                mFooterView.setVisibility(View.GONE);
                mIsReceiveEvent = false;
                mIsFailure = false;
                mLastResponseId = null;
                mMessageRv.post(() -> {
                    setBottomView(mIsReceiveEvent, mIsAutoScroll);
                    mIsAutoScroll = false;
                });
            });
        }

        @Override
        public void onEvent(@NonNull EventSource eventSource, @Nullable String id, @Nullable String type, @NonNull String data) {
            super.onEvent(eventSource, id, type, data);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // Parsing happens on the stream thread. Only the resulting object is handed to the UI
            // thread.
            if (mGson == null) {
                mGson = new Gson();
            }
            DeepSearchResponse response = mGson.fromJson(data, DeepSearchResponse.class);
            getActivity().runOnUiThread(() -> {
                // An event from a stream that was cancelled or replaced (newConversation,
                // stopConversation, a question tap) is dropped. Otherwise the latest event decides
                // the id used for the reply, the reconnect and the stop request.
                if (eventSource != mEventSource) {
                    return;
                }
                mConversationId = response.getConversationId();
                mLastResponseId = response.getResponseId();
                if (mConversationId != null && mConversationId.equals(response.getConversationId())) {
                    // The footer stays visible until the adapter reports this event's round as
                    // summarized. The bottom-view check is posted after layout so auto-scroll sees
                    // the appended content.
                    mAdapter.appendResponse(response, mMessageLayoutManager);
                    mFooterView.setVisibility(mAdapter.isRoundSummarized(response.getRound()) ? View.GONE : View.VISIBLE);
                    postBottomViewRunnable();
                }
            });
        }

        @Override
        public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable throwable, @Nullable Response response) {
            super.onFailure(eventSource, throwable, response);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                // This reset is queued whatever the body holds. mLastResponseId is kept and
                // mIsFailure is set, so onResume can reload the conversation later. Auto-scroll is
                // turned off, so the plain jump button appears instead of scrolling.
                mInputTypeIv.setVisibility(View.GONE);
                mIsReceiveEvent = false;
                mIsAutoScroll = false;
                mIsFailure = true;
                postBottomViewRunnable();
            });
            // The error body is read here on the callback thread because ResponseBody.string()
            // does blocking I/O and consumes the body. The body can therefore be read only once.
            if (response != null && response.body() != null) {
                try {
                    String bodyString = response.body().string();
                    if (TextUtils.isEmpty(bodyString)) {
                        return;
                    }
                    JSONObject object = new JSONObject(bodyString);
                    NetworkErrorMessage errorMessage = new Gson().fromJson(object.toString(), NetworkErrorMessage.class);
                    // Only a negative code hides the footer and shows the server's message. An
                    // empty body or one that fails to read or parse returns silently.
                    if (errorMessage.getCode() < 0) {
                        getActivity().runOnUiThread(() -> {
                            mFooterView.setVisibility(View.GONE);
                            showToast(errorMessage.getMessage());
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onOpen(@NonNull EventSource eventSource, @NonNull Response response) {
            super.onOpen(eventSource, response);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                // An opened stream marks a round in progress: the input-type icon becomes visible
                // as the stop control, auto-scroll is turned on and any earlier failure is
                // cleared.
                mInputTypeIv.setVisibility(View.VISIBLE);
                mIsReceiveEvent = true;
                mIsAutoScroll = true;
                mIsFailure = false;
                postBottomViewRunnable();
            });
        }
    };

    private TextWatcher mInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-blank text shows the send button in place of the stop icon and switches to 16sp
            // normal text. Blank text brings back 18sp bold, and shows the stop icon only while a
            // stream is active.
            if (s.toString().trim().length() > 0) {
                mSendTv.setVisibility(View.VISIBLE);
                mInputTypeIv.setVisibility(View.GONE);
                mInputEt.setTypeface(null, Typeface.NORMAL);
                mInputEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                mSendTv.setVisibility(View.GONE);
                if (mIsReceiveEvent) {
                    mInputTypeIv.setVisibility(View.VISIBLE);
                } else {
                    mInputTypeIv.setVisibility(View.GONE);
                }
                mInputEt.setTypeface(null, Typeface.BOLD);
                mInputEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }
    };

    /**
     * isLiked is the round's current feedback as last set through setLike2: true after a like,
     * false after a submitted dislike, and null after cancelFeedback or when there is no feedback
     * yet.
     */
    private DeepSearchRecyclerAdapter.OnActionCallback mOnActionCallback = new DeepSearchRecyclerAdapter.OnActionCallback() {
        @Override
        public void onFeedback(Boolean isLiked, int round, String responseId) {
            // Dislike tap. If the round is not already disliked (null or true), the dialog opens
            // and marks the round disliked only when submission succeeds. If it is already
            // disliked (false), the dislike is withdrawn through cancelFeedback.
            if (isLiked == null || isLiked) {
                if (mFeedbackDialogFragment == null) {
                    mFeedbackDialogFragment = DeepSearchFeedbackDialogFragment.newInstance(round, responseId);
                } else {
                    mFeedbackDialogFragment.setArguments(null);
                    mFeedbackDialogFragment.setFeedbackRequest(round, responseId);
                }
                mFeedbackDialogFragment.setOnSubmitConsumer(success -> {
                    if (success) {
                        mAdapter.setLike2(round, false);
                    }
                });
                mFeedbackDialogFragment.show(getChildFragmentManager(), "FeedbackDialog");
            } else {
                cancelFeedback(round, responseId);
            }
        }

        @Override
        public void onLike(Boolean isLiked, int round, String responseId) {
            // Like tap. A round with no feedback or a dislike (null or false) gets a like request,
            // and success marks it liked. An existing like (true) is withdrawn through
            // cancelFeedback.
            if (isLiked == null || !isLiked) {
                DeepSearchService.submitFeedbackConversation(round, responseId, TAG, new RetrofitCallBack<VoidResponse>() {
                    @Override
                    public void onSuccess(VoidResponse data) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToast(R.string.like_success);
                        mAdapter.setLike2(round, true);
                    }

                    @Override
                    public void onError(CustomException e) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToast(e.getMessage());
                    }
                });
            } else {
                cancelFeedback(round, responseId);
            }
        }

        @Override
        public void onShare(String conversationTitle, String conversationId) {
            generateShareMessageSign(conversationTitle, conversationId);
        }
    };

    /**
     * Withdrawal path shared by like and dislike. On success the round's state goes back to null,
     * so the next tap on either button submits again.
     */
    private void cancelFeedback(int round, String responseId) {
        DeepSearchService.submitConversationFeedback(round, responseId, TAG, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                mAdapter.setLike2(round, null);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Fetches a signature for the conversation and builds share parameters from the title, a fixed
     * content string, and a target carrying the conversation id and that sign. A null response or
     * an empty sign shows the share error toast and opens no dialog.
     */
    private void generateShareMessageSign(String conversationTitle, String conversationId) {
        DeepSearchService.getConversationSign(conversationId, TAG, new RetrofitCallBack<StringSignResponse>() {
            @Override
            public void onSuccess(StringSignResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (data == null || TextUtils.isEmpty(data.getSign())) {
                    showToast(R.string.share_error);
                    return;
                }
                String sign = data.getSign();

                //分享弹框
                ShareParams.Builder builder = new ShareParams.Builder();
                builder.setTitle(conversationTitle);
                String shareContent = getString(R.string.deep_search_share_content);
                builder.setContent(shareContent);
                String targetUrl = "https://h5.share.example/somePage/chatshare?conversationId=" + conversationId
                        + "&sign=" + sign;
                builder.setTargetUrl(targetUrl);
                new SharePopupDialog(getActivity(), builder.create());
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Registered in onCreate, because activity-result registration has to happen while the
     * fragment is being created. historyConversation launches through it.
     */
    private ActivityResultLauncher<Intent> mHistoryResultLauncher;
    /**
     * A picked history entry comes back as a serialized DeepSearchConversation under
     * extra_conversation. Its id, session id and stored per-round feedback go to listMessage, and
     * the failure flag is cleared because the list is about to be reloaded from this entry.
     */
    private ActivityResultCallback<ActivityResult> mActivityResultCallback = result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            mIsFailure = false;
            DeepSearchConversation conversation = (DeepSearchConversation) result.getData().getSerializableExtra("extra_conversation");
            listMessage(conversation.getConversationId(), conversation.getSessionId(), conversation.getRoundFeedbacks());
        }
    };

    /**
     * Any touch that reaches the message list turns auto-scroll off, so the user can read earlier
     * content while a stream runs. Returning false leaves the event to the list itself.
     */
    private RecyclerView.OnItemTouchListener mOnItemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            mIsAutoScroll = false;
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };

    /**
     * When scrolling settles, setBottomView runs with isScroll true. If the user has scrolled to
     * the end while a stream is active, that path turns auto-scroll back on.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                setBottomView(mIsReceiveEvent, mIsAutoScroll, true);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Resizes the content area when the soft keyboard changes the visible window. maxHeight is the
     * root height minus a fixed 44dp and the status bar height. realHeight is the visible frame's
     * bottom minus the same amount.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        int defaultHeight = PlatformUtil.dip2px(44);
        int deviceHeight = defaultHeight + PlatformUtil.getStatusBarHeight(getContext());

        // nsv高度
        int maxHeight = mRootLayout.getHeight() - deviceHeight;

        Rect r = new Rect();
        mContentLayout.getWindowVisibleDisplayFrame(r);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContentLayout.getLayoutParams();
        // nsv 缩放高度
        int realHeight = r.bottom - deviceHeight;
        // Example: root 2000px and a 200px deduction give maxHeight 1800. A keyboard that leaves
        // the frame bottom at 1100 gives realHeight 900, which is below 1800*0.85=1530, so the
        // content shrinks to 900. Without a keyboard, realHeight stays above the threshold and
        // 1800 is used.
        if (realHeight < maxHeight * 0.85) {
            lp.height = realHeight;
        } else {
            lp.height = maxHeight;
        }
        mContentLayout.setLayoutParams(lp);
    };

    /**
     * One shared runnable reused by every post. It reads the flags when it runs after layout, not
     * when it is posted.
     */
    private Runnable mBottomViewRunnable = () -> {
        setBottomView(mIsReceiveEvent, mIsAutoScroll);
    };

    private View.OnClickListener mOnClickListener = v -> {
        int id = v.getId();
        if (id == R.id.history_iv) {
            historyConversation();
        } else if (id == R.id.new_conversation_iv || id == R.id.bottom_conversation_iv) {
            newConversation();
        } else if (id == R.id.notification_tv) {
            NotificationUtils.openPush(getActivity());
        } else if (id == R.id.input_type_iv) {
            // The icon only acts while a stream is active. The session id is resolved first
            // because the stop request needs it.
            if (mIsReceiveEvent) {
                getConversation(mConversationId, mSessionId, sessionId -> {
                    stopConversation(mConversationId, sessionId);
                });
            }
        } else if (id == R.id.send_tv) {
            // The text is trimmed. sendMessage replies in the current conversation when
            // mConversationId is set, and otherwise starts a new one.
            String question = mInputEt.getText().toString().trim();
            sendMessage(mConversationId, question, mSessionId);
        } else if (id == R.id.bottom_iv) {
            // Both jump buttons scroll to the last item. This one leaves auto-scroll off; the
            // processing button below turns it on so streaming content keeps being followed.
            mIsAutoScroll = false;
            // The large negative offset aims at the end of a last item that may be taller than the
            // screen, not just its top.
            mMessageLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, -100000);
            postBottomViewRunnable();
        } else if (id == R.id.bottom_processing_iv) {
            mIsAutoScroll = true;
            mMessageLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, -100000);
            postBottomViewRunnable();
        }
    };

    /**
     * Binds every view and wires all listeners. It must run before anything else here touches a
     * view field, which is why onCreateView calls it before getOpening.
     */
    private void initView(View view) {
        mRootLayout = view.findViewById(R.id.root_layout);
        ConstraintLayout toolbarLayout = view.findViewById(R.id.toolbar_layout);
        ViewGroup.MarginLayoutParams toolbarLayoutParams =
                (ViewGroup.MarginLayoutParams) toolbarLayout.getLayoutParams();
        // Moves the toolbar down by the status bar height. The global layout listener deducts the
        // same height.
        toolbarLayoutParams.topMargin = PlatformUtil.getStatusBarHeight(getContext());
        toolbarLayout.setLayoutParams(toolbarLayoutParams);
        ImageView iv_history = view.findViewById(R.id.history_iv);
        ImageView iv_new_conversation = view.findViewById(R.id.new_conversation_iv);
        mContentLayout = view.findViewById(R.id.content_layout);
        mOpeningNsv = view.findViewById(R.id.opening_nsv);
        mOpeningSummaryTv = view.findViewById(R.id.opening_summary_tv);
        mConsultTips = view.findViewById(R.id.consult_tips_tv);
        mQuestionRv = view.findViewById(R.id.question_rv);
        mQuestionRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mQuestionRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12f)));
        mQuestionRv.setNestedScrollingEnabled(false);
        mQuestionAdapter = new DeepSearchQuestionRecyclerAdapter();
        mQuestionAdapter.setItemClickListener(mOnQuestionConsumer);
        mQuestionRv.setAdapter(mQuestionAdapter);
        mQuestionAgentRv = view.findViewById(R.id.question_agent_rv);
        mQuestionAgentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mQuestionAgentRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12f)));
        mQuestionAgentRv.setNestedScrollingEnabled(false);
        mQuestionAgentAdapter = new DeepSearchQuestionAgentRecyclerAdapter();
        mQuestionAgentRv.setAdapter(mQuestionAgentAdapter);
        // Inflated without a parent and added to the adapter as a footer. Later code hides and
        // shows it through its visibility and never removes it.
        mFooterView = getLayoutInflater().inflate(R.layout.view_deep_search_footer, null);
        mFooterDescTv = mFooterView.findViewById(R.id.footer_desc_tv);
        mNotificationTv = mFooterView.findViewById(R.id.notification_tv);
        mMessageRv = view.findViewById(R.id.message_rv);
        mMessageLayoutManager = new LinearLayoutManager(getContext());
        mMessageRv.setLayoutManager(mMessageLayoutManager);
        mMessageRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12f)));
        mAdapter = new DeepSearchRecyclerAdapter(getContext());
        mAdapter.setActionCallback(mOnActionCallback);
        // With no item animator, the frequent appendResponse updates during streaming appear
        // without change animations.
        mMessageRv.setItemAnimator(null);
        mMessageRv.setAdapter(mAdapter);
        mAdapter.addFooterView(mFooterView);
        mBottomConversationIv = view.findViewById(R.id.bottom_conversation_iv);
        mBottomProcessingIv = view.findViewById(R.id.bottom_processing_iv);
        mBottomIv = view.findViewById(R.id.bottom_iv);
        mInputLayout = view.findViewById(R.id.input_layout);
        mInputEt = view.findViewById(R.id.input_et);
        mSendTv = view.findViewById(R.id.send_tv);
        mInputTypeIv = view.findViewById(R.id.input_type_iv);

        iv_history.setOnClickListener(mOnClickListener);
        iv_new_conversation.setOnClickListener(mOnClickListener);
        mNotificationTv.setOnClickListener(mOnClickListener);
        mInputTypeIv.setOnClickListener(mOnClickListener);
        mSendTv.setOnClickListener(mOnClickListener);
        mBottomConversationIv.setOnClickListener(mOnClickListener);
        mBottomProcessingIv.setOnClickListener(mOnClickListener);
        mBottomIv.setOnClickListener(mOnClickListener);
        mInputEt.addTextChangedListener(mInputWatcher);
        mMessageRv.addOnScrollListener(mOnScrollListener);
        mMessageRv.addOnItemTouchListener(mOnItemTouchListener);

        // Removed again in onDestroy.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Posting to the list defers the bottom-view check until pending layout has run, so the scroll
     * range includes items just added.
     */
    private void postBottomViewRunnable() {
        mMessageRv.post(mBottomViewRunnable);
    }

    /**
     * The new stream replaces mEventSource without cancelling the old one. listMessage calls
     * stopSSE before it reaches this point.
     */
    private void reconnectConversation(String conversationId, String lastResponseId, String sessionId) {
        mEventSource = DeepSearchClient.getInstance().reconnectConversation(conversationId, lastResponseId, sessionId, mEventSourceListener);
    }

    /**
     * While a stream is active, a toast is shown and nothing is sent.
     */
    private void sendMessage(String conversationId, String question, String sessionId) {
        if (mIsReceiveEvent) {
            showToast(R.string.deep_search_processing_toast);
            return;
        }
        hideSoftInput();
        mOpeningNsv.setVisibility(View.GONE);
        mMessageRv.setVisibility(View.VISIBLE);
        mBottomConversationIv.setVisibility(View.VISIBLE);
        // Only a new conversation clears the list. A reply keeps the earlier rounds and appends
        // the new one below them.
        if (TextUtils.isEmpty(conversationId)) {
            mAdapter.clearMessages();
        }
        mInputEt.setText("");
        // Cancelling the previous stream here means its late events no longer match mEventSource.
        stopSSE();
        if (TextUtils.isEmpty(conversationId)) {
            // With no conversation id, the stream opens immediately. Otherwise replyConsult opens
            // only after getConversation supplies a session id, so mEventSource stays null until
            // that lookup returns.
            mEventSource = DeepSearchClient.getInstance().startConsult(question, mEventSourceListener);
        } else {
            getConversation(conversationId, sessionId, sessionId1 -> {
                mEventSource = DeepSearchClient.getInstance().replyConsult(conversationId, question, sessionId1, mEventSourceListener);
            });
        }
    }

    private void setBottomView(boolean isReceiveEvent, boolean isAutoScroll) {
        setBottomView(isReceiveEvent, isAutoScroll, false);
    }

    /**
     * currentHeight is the distance in pixels still below the viewport: scroll range minus visible
     * extent minus offset. Example: range 5000, extent 1800 and offset 3000 give 200. With the
     * footer hidden, reservedHeight is DP_16, so in auto-scroll mode 200 exceeds it, and since 200
     * is smaller than the list height the list smooth-scrolls 200px.
     */
    private void setBottomView(boolean isReceiveEvent, boolean isAutoScroll, boolean isScroll) {
        int currentHeight = mMessageRv.computeVerticalScrollRange()
                - mMessageRv.computeVerticalScrollExtent()
                - mMessageRv.computeVerticalScrollOffset();
        // A visible footer adds its own height, so being just above the footer still counts as
        // being at the end.
        int reservedHeight = (mFooterView.getVisibility() == View.VISIBLE) ?
                (mFooterView.getHeight() + DP_16) : DP_16;
        // An empty list, or being at the end, hides both jump buttons. When a user scroll ends at
        // the bottom during a stream, auto-scroll resumes.
        if (mAdapter.getItemCount() == 0 || currentHeight <= 0) {
            if (isScroll && isReceiveEvent) {
                mIsAutoScroll = true;
            }
            mBottomProcessingIv.setVisibility(View.GONE);
            mBottomIv.setVisibility(View.GONE);
            return;
        }
        if (isAutoScroll) {
            if (currentHeight > reservedHeight) {
                // With more than a full list height below, the list jumps straight to the end
                // instead of animating the whole distance.
                if (currentHeight > mMessageRv.getHeight()) {
                    mMessageLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, -100000);
                } else {
                    mMessageRv.smoothScrollBy(0, currentHeight);
                }
            }
            mBottomIv.setVisibility(View.GONE);
        } else {
            // With auto-scroll off, an active stream shows the processing button and an idle one
            // shows the plain jump button.
            if (isReceiveEvent) {
                mBottomProcessingIv.setVisibility(View.VISIBLE);
                mBottomIv.setVisibility(View.GONE);
            } else {
                mBottomProcessingIv.setVisibility(View.GONE);
                mBottomIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resolves a session id. A non-empty sessionId goes straight to the callback before this
     * method returns. Otherwise the conversation is fetched, and the callback receives its session
     * id, or null if the response has none or the request fails. The result is not stored in
     * mSessionId.
     */
    private void getConversation(String conversationId, String sessionId, Consumer<String> callback) {
        if (!TextUtils.isEmpty(sessionId)) {
            if (callback != null)
                callback.accept(sessionId);
            return;
        }
        DeepSearchService.getDeepSearchConversation(conversationId, TAG, new RetrofitCallBack<DeepSearchConversationResponse>() {
            // Stays null unless onSuccess finds a non-empty session id, so onError always passes
            // null.
            String resultSessionId = null;

            @Override
            public void onSuccess(DeepSearchConversationResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (data != null && data.getConversation() != null && !TextUtils.isEmpty(data.getConversation().getSessionId())) {
                    resultSessionId = data.getConversation().getSessionId();
                }
                if (callback != null) {
                    callback.accept(resultSessionId);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (callback != null) {
                    callback.accept(resultSessionId);
                }
            }
        });
    }

    /**
     * Loads the opening panel. On success the panel replaces the message list; a failure leaves
     * the views as they are.
     */
    private void getOpening() {
        DeepSearchService.getOpening(TAG, new RetrofitCallBack<GetOpeningResponse>() {
            @Override
            public void onSuccess(GetOpeningResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (data != null) {
                    setOpeningData(data);
                    mOpeningNsv.setVisibility(View.VISIBLE);
                    mMessageRv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(CustomException e) {

            }
        });
    }

    /**
     * Each optional part hides its view when it is empty. The notification tip goes into the
     * message-list footer, not the panel. mQuestions is replaced only when the response has
     * questions.
     */
    private void setOpeningData(GetOpeningResponse data) {
        mOpeningSummaryTv.setText(data.getOpening());
        if (TextUtils.isEmpty(data.getConsultTips())) {
            mConsultTips.setVisibility(View.GONE);
        } else {
            mConsultTips.setVisibility(View.VISIBLE);
            mConsultTips.setText(data.getConsultTips());
        }
        if (data.getQuestions() != null && data.getQuestions().size() > 0) {
            mQuestionRv.setVisibility(View.VISIBLE);
            mQuestions = data.getQuestions();
            mQuestionAdapter.setData(mQuestions);
        } else {
            mQuestionRv.setVisibility(View.GONE);
        }
        if (data.getHotAgents() != null && data.getHotAgents().size() > 0) {
            mQuestionAgentRv.setVisibility(View.VISIBLE);
            mQuestionAgentAdapter.setData(data.getHotAgents());
        } else {
            mQuestionAgentRv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(data.getNotificationTips())) {
            mFooterDescTv.setVisibility(View.GONE);
        } else {
            mFooterDescTv.setVisibility(View.VISIBLE);
            mFooterDescTv.setText(data.getNotificationTips());
        }
    }

    /**
     * Sends conversationId, sessionId and the StopConversation value through DeepSearchService.
     * Only on success is the local stream cancelled and are the ids cleared, so the next send
     * starts a new conversation. On error nothing changes and the stream keeps running.
     */
    private void stopConversation(String conversationId, String sessionId) {
        DeepSearchService.updateConversationTitle(conversationId, sessionId, "StopConversation", new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(R.string.stopped_current_conversation);
                stopSSE();
                postBottomViewRunnable();
                mConversationId = null;
                mSessionId = null;
                mLastResponseId = null;
            }

            @Override
            public void onError(CustomException e) {

            }
        });
    }

    /**
     * Does nothing when no stream is held. Clearing the field lets the onEvent identity check
     * reject the cancelled stream.
     */
    private void stopSSE() {
        if (mEventSource != null) {
            mEventSource.cancel();
            mEventSource = null;
        }
    }

    /**
     * History requires login. After login, the history screen is launched through
     * mHistoryResultLauncher, so a picked conversation returns to mActivityResultCallback. A
     * failed login does nothing.
     */
    public void historyConversation() {
        LoginManager.startLogin(getContext(), new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                DeepSearchHistoryActivity.start(getContext(), null, null, mHistoryResultLauncher);
            }

            @Override
            public void onLoginFailed() {

            }
        });
    }

    public void listAgentExampleMessage(String conversationId) {
        // The input bar is hidden at once and stays hidden even if the load fails or returns
        // nothing.
        mInputLayout.setVisibility(View.GONE);
        DeepSearchService.listConversationMessages(conversationId, TAG, new RetrofitCallBack<DeepSearchMessageListResponse>() {
            @Override
            public void onSuccess(DeepSearchMessageListResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Only a non-empty result replaces the list. It is shown from the top with the
                // plain jump button, with any stream stopped and the session and resume ids
                // cleared; mConversationId is left as it was.
                if (data != null && data.getDataList() != null && data.getDataList().size() > 0) {
                    stopSSE();
                    mOpeningNsv.setVisibility(View.GONE);
                    mMessageRv.setVisibility(View.VISIBLE);
                    mAdapter.setMessages(data.getDataList());
                    mMessageLayoutManager.scrollToPosition(0);
                    mBottomConversationIv.setVisibility(View.VISIBLE);
                    mBottomIv.setVisibility(View.VISIBLE);
                    mBottomProcessingIv.setVisibility(View.GONE);
                    mFooterView.setVisibility(View.GONE);
                    mSessionId = null;
                    mLastResponseId = null;
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Reload without a session id or stored feedback, as used by onResume.
     */
    public void listMessage(String conversationId) {
        listMessage(conversationId, null, null);
    }

    /**
     * Loads a stored conversation. Nothing changes unless the returned list is non-empty. The last
     * message's conversation state decides what happens next.
     */
    private void listMessage(String conversationId, String sessionId, List<RoundFeedback> roundFeedbacks) {
        DeepSearchService.queryConversationMessages(conversationId, TAG, new RetrofitCallBack<DeepSearchMessageListResponse>() {
            @Override
            public void onSuccess(DeepSearchMessageListResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (data != null && data.getDataList() != null && data.getDataList().size() > 0) {
                    stopSSE();
                    mConversationId = conversationId;
                    mSessionId = sessionId;
                    mOpeningNsv.setVisibility(View.GONE);
                    mMessageRv.setVisibility(View.VISIBLE);
                    mBottomConversationIv.setVisibility(View.VISIBLE);
                    mInputLayout.setVisibility(View.VISIBLE);
                    mFooterView.setVisibility(View.GONE);
                    // Taken from the raw list before it goes to the adapter, so the state check
                    // and resume id come from the server's last message.
                    DeepSearchMessage lastMessage = data.getDataList().get(data.getDataList().size() - 1);
                    mAdapter.setMessagesWithFeedback(data.getDataList(), roundFeedbacks);
                    // State 100 shows the conversation from the top with no resume point. Any
                    // other state jumps to the end, shows the processing button and reconnects
                    // from the last message's response id.
                    if (lastMessage.getConversationState() == 100) {
                        mMessageLayoutManager.scrollToPosition(0);
                        mBottomIv.setVisibility(View.VISIBLE);
                        mBottomProcessingIv.setVisibility(View.GONE);
                        mLastResponseId = null;
                    } else {
                        mMessageLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, -100000);
                        mBottomIv.setVisibility(View.GONE);
                        mBottomProcessingIv.setVisibility(View.VISIBLE);
                        mLastResponseId = lastMessage.getLastResponseId();
                        // The lambda reads mConversationId and mLastResponseId when the session
                        // lookup returns, not when the request is made.
                        getConversation(mConversationId, mSessionId, sessionId -> {
                            reconnectConversation(mConversationId, mLastResponseId, sessionId);
                        });
                    }
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast(e.getMessage());
            }
        });
    }

    /**
     * While the opening panel is already showing, this only shows a toast. Otherwise it cancels
     * the stream, clears the messages and ids, and returns to the panel.
     */
    public void newConversation() {
        if (mOpeningNsv.getVisibility() == View.VISIBLE) {
            showToast(R.string.new_conversation_toast);
            return;
        }
        stopSSE();
        mAdapter.clearMessages();
        mMessageRv.setVisibility(View.GONE);
        mOpeningNsv.setVisibility(View.VISIBLE);
        mBottomConversationIv.setVisibility(View.GONE);
        mInputLayout.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.GONE);
        mConversationId = null;
        mSessionId = null;
        mLastResponseId = null;
        postBottomViewRunnable();
    }

    /**
     * Sets the resume point that the reload check in onResume and the stop and reconnect paths
     * read.
     */
    public void setLastResponseId(String lastResponseId) {
        this.mLastResponseId = lastResponseId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHistoryResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), mActivityResultCallback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before getOpening, because the opening callback writes into views that
        // initView binds.
        View view = inflater.inflate(R.layout.fragment_deep_search_conversation, container, false);
        initView(view);
        getOpening();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the stream and every request tagged with TAG, then removes the listeners added
        // in initView.
        stopSSE();
        ApiClient.getInstance().cancelByTag(TAG);
        mInputEt.removeTextChangedListener(mInputWatcher);
        mMessageRv.removeOnScrollListener(mOnScrollListener);
        mMessageRv.removeOnItemTouchListener(mOnItemTouchListener);
        mRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the stored questions to the adapter again while the opening panel is up.
        if (mOpeningNsv.getVisibility() == View.VISIBLE) {
            mQuestionAdapter.setData(mQuestions);
        }
        boolean isEnable = NotificationUtils.isNotificationEnabled(getContext());
        // The footer's notification prompt is shown only when notifications are disabled. Tapping
        // it calls NotificationUtils.openPush.
        mNotificationTv.setVisibility(isEnable ? View.GONE : View.VISIBLE);
        // Reloads only after a failed stream whose conversation id and resume id are both still
        // set.
        if (!TextUtils.isEmpty(mConversationId) && !TextUtils.isEmpty(mLastResponseId) && mIsFailure) {
            listMessage(mConversationId);
        }
    }

    public void showSoftInput() {
        // Does nothing before the view is bound or while there is no context.
        if (mInputEt != null && getContext() != null) {
            mInputEt.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mInputEt, 0);
            }
        }
    }
}
