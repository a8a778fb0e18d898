/*
 * Runs a streamed question-and-answer conversation screen. It shows an opening page with suggested
 * questions, sends a question or reply, and appends server-sent events from an OkHttp EventSource
 * to a message list. Streams start through DeepSearchClient as a new consult, a reply or a
 * reconnect to an unfinished response, and all share one listener that updates conversationId,
 * responseId and the processing, autoScroll and pendingReload flags on the UI thread. Loading
 * stored or example conversations, fetching a missing session id, stopping, feedback and sharing
 * go through DeepSearchService requests tagged with requestTag. One stream is held at a time, and
 * each path that starts or loads a conversation cancels the previous stream first.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.DeepSearchQuestionAgentRecyclerAdapter;
import com.brivavik.bizranking.adapter.DeepSearchQuestionRecyclerAdapter;
import com.brivavik.bizranking.adapter.DeepSearchRecyclerAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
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

public class DeepSearchConversationActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Unique per instance. Every DeepSearchService request is tagged with it, so onDestroy can
     * cancel all of this screen's requests at once through ApiClient.cancelByTag.
     */
    private final String requestTag = toString();

    /**
     * Pixels of content that may remain below the viewport and still count as being at the end.
     * updateScrollButtonState adds the footer height to it while the footer shows.
     */
    private final int marginPx = PlatformUtil.dip2px(16);
    private NestedScrollView openingScrollView;
    private TextView openingSummaryView;
    private TextView consultTipsView;
    private RecyclerView questionRecyclerView;
    private DeepSearchQuestionRecyclerAdapter questionAdapter;
    private RecyclerView questionAgentRecyclerView;
    private DeepSearchQuestionAgentRecyclerAdapter questionAgentAdapter;
    private RecyclerView messageRecyclerView;
    private LinearLayoutManager layoutManager;
    private DeepSearchRecyclerAdapter messageAdapter;
    private ImageView bottomConversationIcon;
    private GifImageView bottomProcessingIcon;
    private ImageView bottomIcon;
    private ConstraintLayout inputLayout;
    private TextView sendView;
    private ImageView inputTypeIcon;
    private EditText inputEditText;
    private View footerView;
    private TextView footerDescView;
    private TextView notificationView;
    /**
     * Created on the first feedback tap and reused afterwards; later taps only swap in the new
     * round and response id.
     */
    private DeepSearchFeedbackDialogFragment feedbackDialog;
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Created lazily on the stream's worker thread inside onEvent.
     */
    private Gson gson;
    /**
     * The single live stream. The listener compares its callback argument with this field, so
     * chunks from a cancelled or replaced stream are ignored.
     */
    private EventSource eventSource;
    private String conversationId;
    private String sessionId;
    /**
     * Id of the response being streamed or resumed. onClosed clears it; after a failure it stays
     * set, so onResume can reload and reconnect.
     */
    private String responseId;
    /**
     * Last non-empty suggestion list from the opening response, bound again in onResume while the
     * opening page shows.
     */
    private List<String> questions;
    private boolean isExample;
    private boolean showKeyboard;
    /**
     * True from onOpen until onClosed or onFailure. sendMessage refuses to start another stream
     * while it is set, and the stop control only acts while it is set.
     */
    private boolean processing;
    /**
     * When true, scroll checks follow new content to the end. Any touch on the list clears it, and
     * the processing jump button or settling at the end during a stream sets it again.
     */
    private boolean autoScroll;
    /**
     * Set only by a stream failure. onResume reloads the conversation when this flag is set and
     * both ids are still known.
     */
    private boolean pendingReload;

    /**
     * Passes no conversation id, so onCreate shows the opening page; the flag makes it focus the
     * input and raise the soft keyboard.
     */
    public static void launchWithKeyboard(Context context, boolean showKeyboard) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_show_keyboard", showKeyboard);
        BaseActivity.startActivity(context, bundle, DeepSearchConversationActivity.class);
    }

    /**
     * Clearing all three ids makes sendMessage take the new-consult branch, which also empties the
     * message list before streaming.
     */
    private Consumer<String> onQuestionClick = s -> {
        conversationId = null;
        sessionId = null;
        responseId = null;
        sendMessage(null, s, null);
    };

    /**
     * Shared by every stream this screen opens. Its callbacks run on OkHttp's thread, so every
     * view or flag change is posted with runOnUiThread.
     */
    private EventSourceListener eventSourceListener = new EventSourceListener() {

        @Override
        public void onOpen(@NonNull EventSource eventSource, @NonNull Response response) {
            super.onOpen(eventSource, response);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Marks the stream as running: shows the stop control, turns auto-follow on and drops
            // any reload left over from an earlier failure.
            runOnUiThread(() -> {
                inputTypeIcon.setVisibility(View.VISIBLE);
                processing = true;
                autoScroll = true;
                pendingReload = false;
                scheduleBottomUpdate();
            });
        }

        @Override
        public void onEvent(@NonNull EventSource eventSource, @Nullable String id, @Nullable String type, @NonNull String data) {
            super.onEvent(eventSource, id, type, data);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Runs on the stream's worker thread. The ids are stored on the UI thread, and only
            // while this stream is still the current one.
            if (!TextUtils.isEmpty(data)) {
                if (gson == null) {
                    gson = new Gson();
                }
                DeepSearchResponse deepSearchResponse = gson.fromJson(data, DeepSearchResponse.class);
                runOnUiThread(() -> {
                    // The stream is checked on the UI thread. If it was cancelled or replaced in
                    // between (new conversation, history load, stop), this chunk is dropped
                    // instead of being appended to the wrong list.
                    if (eventSource == DeepSearchConversationActivity.this.eventSource) {
                        conversationId = deepSearchResponse.getConversationId();
                        responseId = deepSearchResponse.getResponseId();
                        messageAdapter.appendResponse(deepSearchResponse, layoutManager);
                        // The footer stays visible until the adapter reports this chunk's round as
                        // summarized.
                        footerView.setVisibility(messageAdapter.isRoundSummarized(deepSearchResponse.getRound()) ? View.GONE : View.VISIBLE);
                        scheduleBottomUpdate();
                    }
                });
            }
        }

        @Override
        public void onClosed(@NonNull EventSource eventSource) {
            super.onClosed(eventSource);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Ends the running state. The ids stay, so the next send replies in the same
            // conversation.
            runOnUiThread(() -> {
                inputTypeIcon.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
                processing = false;
                pendingReload = false;
                responseId = null;
                // Posted to the list so the scroll range is measured after the last chunk's
                // layout. autoScroll is read before it is cleared, so a stream that was being
                // followed gets one last scroll to the end.
                messageRecyclerView.post(() -> {
                    updateScrollButtons(processing, autoScroll);
                    autoScroll = false;
                });
            });
        }

        @Override
        public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
            super.onFailure(eventSource, t, response);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            runOnUiThread(() -> {
                inputTypeIcon.setVisibility(View.GONE);
                processing = false;
                autoScroll = false;
                // With responseId still set, this flag lets onResume reload the conversation, and
                // loadConversation reconnects if the last message is unfinished.
                pendingReload = true;
                scheduleBottomUpdate();
            });
            // The error body is read on the listener's thread. Only a negative code in it hides
            // the footer and shows the server's message.
            if (response != null && response.body() != null) {
                try {
                    String body = response.body().string();
                    if (TextUtils.isEmpty(body)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(body);
                    Gson gson = new Gson();
                    NetworkErrorMessage message = gson.fromJson(jsonObject.toString(), NetworkErrorMessage.class);
                    if (message.getCode() < 0) {
                        runOnUiThread(() -> {
                            footerView.setVisibility(View.GONE);
                            showToast2(message.getMessage());
                        });
                    }
                } catch (Exception exception) {
                    // A body that cannot be parsed leaves the UI in the failed state set above.
                }
            }
        }

    };

    private TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-blank input shows the send button in normal 16sp text. Empty input uses bold
            // 18sp and shows the stop control only while a stream runs, matching what onOpen and
            // onClosed set.
            if (s.toString().trim().length() > 0) {
                sendView.setVisibility(View.VISIBLE);
                inputTypeIcon.setVisibility(View.GONE);
                inputEditText.setTypeface(null, Typeface.NORMAL);
                inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                sendView.setVisibility(View.GONE);
                if (processing) {
                    inputTypeIcon.setVisibility(View.VISIBLE);
                } else {
                    inputTypeIcon.setVisibility(View.GONE);
                }
                inputEditText.setTypeface(null, Typeface.BOLD);
                inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }
    };

    private DeepSearchRecyclerAdapter.OnActionCallback messageActionCallback = new DeepSearchRecyclerAdapter.OnActionCallback() {
        @Override
        public void onLike(Boolean like, int round, String responseId) {
            // A tap on a round that is already liked clears its feedback. Any other state submits
            // a like and marks the round liked once the request succeeds.
            if (like != null && like) {
                clearRoundFeedback(round, responseId);
            } else {
                DeepSearchService.submitFeedbackConversation(round, responseId, requestTag, new RetrofitCallBack<VoidResponse>() {
                    @Override
                    public void onSuccess(VoidResponse data) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToastRes(R.string.like_success);
                        messageAdapter.setLike2(round, true);
                    }

                    @Override
                    public void onError(CustomException customException) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToast2(customException.getMessage());
                    }
                });
            }
        }

        @Override
        public void onFeedback(Boolean like, int round, String responseId) {
            // Opens the feedback dialog when the round has no feedback (null) or is liked. A round
            // already marked false has its feedback cleared instead, so a second tap undoes it.
            if (like == null || like) {
                if (feedbackDialog == null) {
                    feedbackDialog = DeepSearchFeedbackDialogFragment.newInstance(round, responseId);
                } else {
                    feedbackDialog.setArguments(null);
                    feedbackDialog.setFeedbackRequest(round, responseId);
                }
                // Replaced on every show so the consumer captures the current round. A successful
                // submit marks that round false.
                feedbackDialog.setOnSubmitConsumer(aBoolean -> {
                    if (aBoolean) {
                        messageAdapter.setLike2(round, false);
                    }
                });
                feedbackDialog.show(getSupportFragmentManager(), "FeedbackDialog");
            } else {
                clearRoundFeedback(round, responseId);
            }
        }

        @Override
        public void onShare(String title, String conversationId) {
            shareConversation(title, conversationId);
        }

    };

    /**
     * Runs before onResume. Clearing pendingReload first stops onResume from also reloading the
     * conversation whose stream had failed.
     */
    private ActivityResultCallback<ActivityResult> historyResultCallback = result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            pendingReload = false;
            DeepSearchConversation conversation =
                    (DeepSearchConversation) result.getData().getSerializableExtra("extra_conversation");
            loadConversation(conversation.getConversationId(), conversation.getSessionId(), conversation.getRoundFeedbacks());
        }
    };

    /**
     * Fetches the stored messages, swaps them into the list and decides from the last message
     * whether to resume streaming. roundFeedbacks is null when called from loadConversationById.
     */
    private void loadConversation(String conversationIdParam, String sessionIdParam, List<RoundFeedback> roundFeedbacks) {
        DeepSearchService.queryConversationMessages(conversationIdParam, requestTag, new RetrofitCallBack<DeepSearchMessageListResponse>() {
            @Override
            public void onSuccess(DeepSearchMessageListResponse deepSearchMessageListResponse) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // An empty or missing list leaves the screen as it was, including any running
                // stream.
                if (deepSearchMessageListResponse == null
                        || deepSearchMessageListResponse.getDataList() == null
                        || deepSearchMessageListResponse.getDataList().size() <= 0) {
                    return;
                }

                // The stream is cancelled only once replacement data has arrived, so a failed load
                // does not interrupt the current answer.
                cancelStream();

                conversationId = conversationIdParam;
                sessionId = sessionIdParam;

                openingScrollView.setVisibility(View.GONE);
                messageRecyclerView.setVisibility(View.VISIBLE);
                bottomConversationIcon.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);

                DeepSearchMessage lastMessage = deepSearchMessageListResponse.getDataList().get(deepSearchMessageListResponse.getDataList().size() - 1);

                messageAdapter.setMessagesWithFeedback(deepSearchMessageListResponse.getDataList(), roundFeedbacks);
                // A last message in state 100 opens the list at the top with the plain jump button
                // and no stream. Any other state scrolls to the end, shows the processing button
                // and reconnects from the last response id.
                if (lastMessage.getConversationState() == 100) {
                    layoutManager.scrollToPosition(0);
                    bottomIcon.setVisibility(View.VISIBLE);
                    bottomProcessingIcon.setVisibility(View.GONE);

                    responseId = null;
                } else {
                    // The large negative offset pushes the last item up until the layout stops at
                    // the end of the list, so the bottom of a tall item is shown, not its top.
                    layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -100000);
                    bottomIcon.setVisibility(View.GONE);
                    bottomProcessingIcon.setVisibility(View.VISIBLE);

                    responseId = lastMessage.getLastResponseId();

                    // The lambda reads the conversationId and responseId fields when it runs,
                    // which may be after a network fetch of the session id.
                    ensureSessionId(conversationId, sessionId, s -> startRegenerateStream(conversationId, responseId, s));
                }
            }

            @Override
            public void onError(CustomException customException) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(customException.getMessage());
            }
        });
    }

    /**
     * Interception is checked for every touch before the children see it, so any touch on the list
     * stops auto-follow. Returning false leaves the event to normal scrolling.
     */
    private RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            autoScroll = false;
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // fromUserScroll lets a scroll that settles at the end during a stream turn
            // auto-follow back on.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateScrollButtonState(processing, autoScroll, true);
            }
        }
    };

    /**
     * A single reused Runnable. It reads the current processing and autoScroll fields when it
     * runs, not when it was posted.
     */
    private Runnable scrollToBottomTask = () -> updateScrollButtons(processing, autoScroll);

    private View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.action_iv1) {
            openHistory();
        } else if (id == R.id.input_type_iv) {
            if (processing) {
                // The stop control acts only while a stream runs. The session id is looked up
                // first when it is not yet known.
                ensureSessionId(conversationId, sessionId, sessionId1 -> stopConversation(conversationId, sessionId1));
            }
        } else if (id == R.id.action_iv2
                || id == R.id.bottom_conversation_iv) {
            startNewConversation();
        } else if (id == R.id.bottom_iv) {
            autoScroll = false;
            layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -100000);
            scheduleBottomUpdate();
        } else if (id == R.id.bottom_processing_iv) {
            autoScroll = true;
            layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -100000);
            scheduleBottomUpdate();
        } else if (id == R.id.send_tv) {
            // The current conversationId picks the branch in sendMessage: null starts a new
            // consult, otherwise this is a reply.
            String content = inputEditText.getText().toString().trim();
            sendMessage(conversationId, content, sessionId);
        } else if (id == R.id.notification_tv) {
            NotificationUtils.openPush(this);
        }
    };

    /**
     * Posted so the scroll measurements use the list after its pending layout pass.
     */
    private void scheduleBottomUpdate() {
        messageRecyclerView.post(scrollToBottomTask);
    }

    private void startRegenerateStream(String conversationId, String responseId, String sessionId) {
        eventSource = DeepSearchClient.getInstance().reconnectConversation(conversationId, responseId, sessionId, eventSourceListener);
    }

    /**
     * Starts a stream for a new consult when conversationId is empty, or for a reply otherwise.
     * The processing guard keeps two answers from streaming at once.
     */
    private void sendMessage(String conversationId, String content, String sessionId) {
        if (processing) {
            showToastRes(R.string.deep_search_processing_toast);
            return;
        }

        hideSoftInput();

        openingScrollView.setVisibility(View.GONE);
        messageRecyclerView.setVisibility(View.VISIBLE);
        bottomConversationIcon.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(conversationId)) {
            // Only a new consult clears the list. A reply appends below the existing rounds.
            messageAdapter.clearMessages();
        }
        inputEditText.setText("");

        // Cancelling before opening the new stream makes the listener drop any chunks the old
        // stream has already queued.
        cancelStream();

        if (TextUtils.isEmpty(conversationId)) {
            eventSource = DeepSearchClient.getInstance().startConsult(content, eventSourceListener);
        } else {
            // For a reply, the stream is assigned only once a session id is known, which may need
            // a network round trip. The id passed on can be null if that lookup failed.
            ensureSessionId(conversationId, sessionId, sessionId1 -> eventSource = DeepSearchClient.getInstance().replyConsult(conversationId, content, sessionId1, eventSourceListener));
        }
    }

    private void updateScrollButtons(boolean processing, boolean autoScroll) {
        updateScrollButtonState(processing, autoScroll, false);
    }

    /**
     * remain is how many pixels of content lie below the viewport. Example: range 5000, extent
     * 1200, offset 3500 gives remain 300. While following, 300 above the margin on a 1200-pixel
     * list animates by 300. A remain of 2000 would exceed the list height and jump instead.
     */
    private void updateScrollButtonState(boolean processing, boolean autoScroll, boolean fromUserScroll) {
        int range = messageRecyclerView.computeVerticalScrollRange();
        int extent = messageRecyclerView.computeVerticalScrollExtent();
        int offset = messageRecyclerView.computeVerticalScrollOffset();
        int remain = range - extent - offset;

        // With the footer showing, being within its height plus marginPx of the end counts as
        // close enough and causes no scroll.
        int margin = footerView.getVisibility() == View.VISIBLE ? footerView.getHeight() + marginPx : marginPx;
        // An empty list or one already at the end hides both jump buttons. Only a user scroll that
        // settles there during a stream re-enables auto-follow; this writes the field, not the
        // parameter.
        if (messageAdapter.getItemCount() == 0 || remain <= 0) {
            if (fromUserScroll && processing) {
                this.autoScroll = true;
            }
            bottomProcessingIcon.setVisibility(View.GONE);
            bottomIcon.setVisibility(View.GONE);
        } else if (autoScroll) {
            if (remain > margin) {
                if (remain > messageRecyclerView.getHeight()) {
                    layoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -100000);
                } else {
                    messageRecyclerView.smoothScrollBy(0, remain);
                }
            }
            bottomIcon.setVisibility(View.GONE);
        } else {
            // Not following: during a stream the processing button offers to resume following,
            // otherwise the plain button jumps to the end.
            if (processing) {
                bottomProcessingIcon.setVisibility(View.VISIBLE);
                bottomIcon.setVisibility(View.GONE);
            } else {
                bottomProcessingIcon.setVisibility(View.GONE);
                bottomIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the opening page and hides each part whose data is null or empty. The notification
     * tips go into the message footer, not the opening page.
     */
    private void bindOpening(GetOpeningResponse response) {
        openingSummaryView.setText(response.getOpening());
        if (TextUtils.isEmpty(response.getConsultTips())) {
            consultTipsView.setVisibility(View.GONE);
        } else {
            consultTipsView.setVisibility(View.VISIBLE);
            consultTipsView.setText(response.getConsultTips());
        }
        if (response.getQuestions() == null || response.getQuestions().size() <= 0) {
            questionRecyclerView.setVisibility(View.GONE);
        } else {
            questionRecyclerView.setVisibility(View.VISIBLE);
            // Stored only when non-empty, so onResume keeps rebinding the last list that was
            // shown.
            questions = response.getQuestions();
            questionAdapter.setData(questions);
        }
        if (response.getHotAgents() == null || response.getHotAgents().size() <= 0) {
            questionAgentRecyclerView.setVisibility(View.GONE);
        } else {
            questionAgentRecyclerView.setVisibility(View.VISIBLE);
            questionAgentAdapter.setData(response.getHotAgents());
        }
        if (TextUtils.isEmpty(response.getNotificationTips())) {
            footerDescView.setVisibility(View.GONE);
        } else {
            footerDescView.setVisibility(View.VISIBLE);
            footerDescView.setText(response.getNotificationTips());
        }
    }

    /**
     * Asks the server to stop through updateConversationTitle with the "StopConversation"
     * argument. On success the local stream is cancelled and the ids are cleared, so the next send
     * starts a new consult. A failed request is ignored.
     */
    private void stopConversation(String conversationId, String sessionId) {
        DeepSearchService.updateConversationTitle(conversationId, sessionId, "StopConversation", new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToastRes(R.string.stopped_current_conversation);
                cancelStream();
                scheduleBottomUpdate();

                DeepSearchConversationActivity.this.conversationId = null;
                DeepSearchConversationActivity.this.sessionId = null;
                responseId = null;
            }

            @Override
            public void onError(CustomException customException) {
            }
        });
    }

    /**
     * Nulling the field as well makes the listener's identity check fail for chunks already posted
     * to the UI thread.
     */
    private void cancelStream() {
        if (eventSource != null) {
            eventSource.cancel();
            eventSource = null;
        }
    }

    /**
     * Binds the views, sets up the suggestion, agent and message lists, and wires the click, text,
     * scroll and touch listeners. The suggestion lists have nested scrolling off so they scroll
     * with the surrounding NestedScrollView.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        TextView titleView = findViewById(R.id.title_tv);
        titleView.setText(R.string.guide_deep_search);

        ImageView historyView = findViewById(R.id.action_iv1);
        historyView.setImageResource(R.drawable.icon_deep_search_agent_history);

        ImageView newConversationView = findViewById(R.id.action_iv2);
        newConversationView.setVisibility(View.VISIBLE);
        newConversationView.setImageResource(R.drawable.icon_deep_search_conversation);

        openingScrollView = findViewById(R.id.opening_nsv);

        openingSummaryView = findViewById(R.id.opening_summary_tv);
        consultTipsView = findViewById(R.id.consult_tips_tv);
        questionRecyclerView = findViewById(R.id.question_rv);
        LinearLayoutManager questionLayoutManager = new LinearLayoutManager(this);
        questionRecyclerView.setLayoutManager(questionLayoutManager);
        questionRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        questionRecyclerView.setNestedScrollingEnabled(false);
        questionAdapter = new DeepSearchQuestionRecyclerAdapter();
        questionAdapter.setItemClickListener(onQuestionClick);
        questionRecyclerView.setAdapter(questionAdapter);

        questionAgentRecyclerView = findViewById(R.id.question_agent_rv);
        LinearLayoutManager questionAgentLayoutManager = new LinearLayoutManager(this);
        questionAgentRecyclerView.setLayoutManager(questionAgentLayoutManager);
        questionAgentRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        questionAgentRecyclerView.setNestedScrollingEnabled(false);
        questionAgentAdapter = new DeepSearchQuestionAgentRecyclerAdapter();
        questionAgentRecyclerView.setAdapter(questionAgentAdapter);

        // Inflated without a parent and added to the message adapter as its footer. It is later
        // shown or hidden only through its own visibility.
        footerView = getLayoutInflater().inflate(R.layout.view_deep_search_footer, null);
        footerDescView = footerView.findViewById(R.id.footer_desc_tv);
        notificationView = footerView.findViewById(R.id.notification_tv);

        messageRecyclerView = findViewById(R.id.message_rv);
        layoutManager = new LinearLayoutManager(this);
        messageRecyclerView.setLayoutManager(layoutManager);
        messageRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        messageAdapter = new DeepSearchRecyclerAdapter(this);
        messageAdapter.setActionCallback(messageActionCallback);
        messageRecyclerView.setItemAnimator(null);
        messageRecyclerView.setAdapter(messageAdapter);
        messageAdapter.addFooterView(footerView);

        bottomConversationIcon = findViewById(R.id.bottom_conversation_iv);
        bottomProcessingIcon = findViewById(R.id.bottom_processing_iv);
        bottomIcon = findViewById(R.id.bottom_iv);
        inputLayout = findViewById(R.id.input_layout);
        inputEditText = findViewById(R.id.input_et);
        sendView = findViewById(R.id.send_tv);
        inputTypeIcon = findViewById(R.id.input_type_iv);

        historyView.setOnClickListener(clickListener);
        newConversationView.setOnClickListener(clickListener);
        notificationView.setOnClickListener(clickListener);
        inputTypeIcon.setOnClickListener(clickListener);
        sendView.setOnClickListener(clickListener);
        bottomConversationIcon.setOnClickListener(clickListener);
        bottomProcessingIcon.setOnClickListener(clickListener);
        bottomIcon.setOnClickListener(clickListener);

        inputEditText.addTextChangedListener(inputTextWatcher);
        messageRecyclerView.addOnScrollListener(scrollListener);
        messageRecyclerView.addOnItemTouchListener(touchListener);
    }

    /**
     * Callers pass the round's response id as the second argument. On success the round's feedback
     * becomes null in the adapter.
     */
    private void clearRoundFeedback(int round, String conversationId) {
        DeepSearchService.submitConversationFeedback(round, conversationId, requestTag, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                messageAdapter.setLike2(round, null);
            }

            @Override
            public void onError(CustomException customException) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(customException.getMessage());
            }
        });
    }

    /**
     * Requests a sign for the conversation and builds a share link from the conversation id and
     * that sign for SharePopupDialog. A missing or empty sign shows the share error toast.
     */
    private void shareConversation(String title, String conversationId) {
        DeepSearchService.getConversationSign(conversationId, requestTag, new RetrofitCallBack<StringSignResponse>() {
            @Override
            public void onSuccess(StringSignResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && !TextUtils.isEmpty(response.getSign())) {
                    String sign = response.getSign();

                    ShareParams.Builder builder = new ShareParams.Builder()
                            .setTitle(title)
                            .setContent(getString(R.string.deep_search_share_content))
                            .setTargetUrl("https://h5.chat-portal.example/somePage/chatshare?conversationId=" + conversationId
                                    + "&sign=" + sign);

                    new SharePopupDialog(DeepSearchConversationActivity.this, builder.create());
                } else {
                    showToastRes(R.string.share_error);
                }
            }

            @Override
            public void onError(CustomException customException) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(customException.getMessage());
            }
        });
    }

    /**
     * Calls back at once with a known session id. Otherwise it fetches the conversation and calls
     * back with its session id, or with null when that is missing or the request fails. The
     * fetched id is handed only to the callback and is not stored in the field.
     */
    private void ensureSessionId(String conversationId, String sessionId, Consumer<String> callback) {
        if (!TextUtils.isEmpty(sessionId)) {
            if (callback != null) {
                callback.accept(sessionId);
            }
        } else {
            DeepSearchService.getDeepSearchConversation(conversationId, requestTag, new RetrofitCallBack<DeepSearchConversationResponse>() {

                // Stays null unless a non-empty session id arrives, so the error path and an
                // incomplete response both pass null.
                String resultSessionId = null;

                @Override
                public void onSuccess(DeepSearchConversationResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    if (response != null && response.getConversation() != null && !TextUtils.isEmpty(response.getConversation().getSessionId())) {
                        resultSessionId = response.getConversation().getSessionId();
                    }
                    if (callback != null) {
                        callback.accept(resultSessionId);
                    }
                }

                @Override
                public void onError(CustomException customException) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    if (callback != null) {
                        callback.accept(resultSessionId);
                    }
                }
            });
        }
    }

    /**
     * Loads the opening page content. Errors are ignored, so the page keeps whatever its layout
     * shows by default.
     */
    private void loadOpening() {
        DeepSearchService.getOpening(requestTag, new RetrofitCallBack<GetOpeningResponse>() {
            @Override
            public void onSuccess(GetOpeningResponse getOpeningResponse) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (getOpeningResponse != null) {
                    bindOpening(getOpeningResponse);
                }
            }

            @Override
            public void onError(CustomException customException) {

            }
        });
    }

    public static void startWithConversation(Context context, String conversationId, boolean isExample) {
        startWithConversationOptions(context, conversationId, isExample, false);
    }

    /**
     * isFromBottomTab is only passed on to BaseActivity.startActivity.
     */
    public static void startWithConversationOptions(Context context, String conversationId, boolean isExample, boolean isFromBottomTab) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_conversation_id", conversationId);
        bundle.putBoolean("extra_is_example", isExample);
        BaseActivity.startActivity(context, bundle, DeepSearchConversationActivity.class, isFromBottomTab);
    }

    /**
     * Shows an example conversation read-only: the input row is hidden before the request, and no
     * stream is resumed whatever the last message's state. The conversationId field is left as set
     * from the intent.
     */
    public void loadExampleConversation(String conversationId) {
        inputLayout.setVisibility(View.GONE);
        DeepSearchService.listConversationMessages(conversationId, requestTag, new RetrofitCallBack<DeepSearchMessageListResponse>() {
            @Override
            public void onSuccess(DeepSearchMessageListResponse deepSearchMessageListResponse) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (deepSearchMessageListResponse == null
                        || deepSearchMessageListResponse.getDataList() == null
                        || deepSearchMessageListResponse.getDataList().size() <= 0) {
                    return;
                }

                cancelStream();

                openingScrollView.setVisibility(View.GONE);
                messageRecyclerView.setVisibility(View.VISIBLE);
                messageAdapter.setMessages(deepSearchMessageListResponse.getDataList());
                layoutManager.scrollToPosition(0);
                bottomConversationIcon.setVisibility(View.VISIBLE);
                bottomIcon.setVisibility(View.VISIBLE);
                bottomProcessingIcon.setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);

                sessionId = null;
                responseId = null;
            }

            @Override
            public void onError(CustomException customException) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(customException.getMessage());
            }
        });
    }

    /**
     * Without a session id, any reconnect fetches one through ensureSessionId. Without feedback
     * data, the rounds have none to show.
     */
    public void loadConversationById(String conversationId) {
        loadConversation(conversationId, null, null);
    }

    /**
     * Returns to the opening page, cancelling any stream and clearing all ids. If the opening page
     * is already showing, it only shows a toast.
     */
    public void startNewConversation() {
        if (openingScrollView.getVisibility() == View.VISIBLE) {
            showToastRes(R.string.new_conversation_toast);
        } else {
            cancelStream();
            messageAdapter.clearMessages();
            messageRecyclerView.setVisibility(View.GONE);
            openingScrollView.setVisibility(View.VISIBLE);
            bottomConversationIcon.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);

            conversationId = null;
            sessionId = null;
            responseId = null;
            scheduleBottomUpdate();
        }
    }

    /**
     * Focuses the input and asks the input method to show the keyboard. It returns early if
     * initView has not run yet.
     */
    public void showInputKeyboard() {
        if (inputEditText == null) {
            return;
        }
        inputEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputEditText, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate because Activity Result launchers must be registered before the
        // activity is started.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), historyResultCallback
        );

        conversationId = getIntent().getStringExtra("extra_conversation_id");
        isExample = getIntent().getBooleanExtra("extra_is_example", false);
        showKeyboard = getIntent().getBooleanExtra("extra_show_keyboard", false);

        setContentView(R.layout.activity_deep_search_conversation);
        updateStatusBar(true, R.color.C_F8F8F8);

        // Views must exist before loadOpening or any conversation load, since their callbacks
        // write to them.
        initView();
        loadOpening();

        // A conversation id in the extras opens it directly, as an example or a stored
        // conversation. Without one, the opening page shows.
        if (!TextUtils.isEmpty(conversationId)) {
            if (isExample) {
                loadExampleConversation(conversationId);
            } else {
                loadConversationById(conversationId);
            }
        } else {
            if (showKeyboard) {
                showInputKeyboard();
            }
            openingScrollView.setVisibility(View.VISIBLE);
            messageRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the stream and all tagged requests. Callbacks that still arrive are stopped by
        // their shouldCancelAsyncWorker checks.
        cancelStream();
        ApiClient.getInstance().cancelByTag(requestTag);
        inputEditText.removeTextChangedListener(inputTextWatcher);
        messageRecyclerView.removeOnScrollListener(scrollListener);
        messageRecyclerView.removeOnItemTouchListener(touchListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the conversation id extra is read again; the example and keyboard flags from
        // onCreate are not.
        conversationId = intent.getStringExtra("extra_conversation_id");
        loadConversationById(conversationId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (openingScrollView.getVisibility() == View.VISIBLE) {
            // Rebinds the stored suggestions whenever the opening page is visible on return.
            questionAdapter.setData(questions);
        }
        boolean allow = NotificationUtils.isNotificationEnabled(this);
        // The footer's notification prompt shows only while notifications are disabled.
        notificationView.setVisibility(allow ? View.GONE : View.VISIBLE);
        // Reloads only after a stream failure that left both ids set. loadConversation then
        // reconnects if the last message is unfinished.
        if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(responseId) && pendingReload) {
            loadConversationById(conversationId);
        }
    }

    /**
     * Requires a login first. The chosen conversation comes back through resultLauncher to
     * historyResultCallback; a failed login does nothing.
     */
    public void openHistory() {
        LoginManager.startLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                DeepSearchHistoryActivity.start(DeepSearchConversationActivity.this, 0, null, resultLauncher);
            }

            @Override
            public void onLoginFailed() {

            }
        });
    }
}
