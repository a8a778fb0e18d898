/*
 * Runs a chat screen where the user pastes a product link, a goods search checks it, and a
 * comparison request then opens a server-sent event stream whose events are added to the message
 * list as they arrive. The screen can also reopen a stored conversation, reconnecting its stream
 * when the last message's state is not 100, or show an example conversation from the agent's
 * sample chips. The stream callbacks run off the main thread and pass their work to the UI thread.
 * There, the shared flags processing, autoScroll and failed drive the stop button, the bottom
 * indicators and auto-scrolling. Each REST call carries requestTag and checks
 * shouldCancelAsyncWorker, so onDestroy can cancel them all and any result that arrives late is
 * dropped.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.DeepSearchRecyclerAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.dialog.CommonPositiveDialogFragment;
import com.brivavik.bizranking.fragment.dialog.DeepSearchFeedbackDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.DeepSearchService;
import com.brivavik.bizranking.network.bean.AgentExampleVO;
import com.brivavik.bizranking.network.bean.DeepSearchConversation;
import com.brivavik.bizranking.network.bean.DeepSearchMessage;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.NetworkErrorMessage;
import com.brivavik.bizranking.network.bean.RoundFeedback;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.DeepSearchClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.DeepSearchConversationResponse;
import com.brivavik.bizranking.network.response.DeepSearchMessageListResponse;
import com.brivavik.bizranking.network.response.DeepSearchResponse;
import com.brivavik.bizranking.network.response.DiscountViewGoodsItemResponse;
import com.brivavik.bizranking.network.response.GetAgentDetailResponse;
import com.brivavik.bizranking.network.response.StringSignResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.DeepSearchUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 深度搜索 - 导购顾问
 */
public class DeepSearchComparisonAgentActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Intent extra keys shared by the two static start methods and onCreate; a launch supplies
     * either a conversation id (optionally marked as an example) or a DiscountView.
     */
    private static final String EXTRA_AGENT_ID = "extra_agent_id";
    private static final String EXTRA_DISCOUNT_VIEW = "extra_discount_view";
    private static final String EXTRA_CONVERSATION_ID = "extra_conversation_id";
    private static final String EXTRA_IS_EXAMPLE = "extra_is_example";
    /**
     * Passed through to DeepSearchRecyclerAdapter together with the literal 2; its use lives in
     * the adapter.
     */
    private static final int GOODS_INFO_GOODS_CHANGE = 111;

    /**
     * Tags every DeepSearchService call made by this instance, so onDestroy can cancel them as a
     * group through ApiClient.cancelByTag.
     */
    private final String requestTag = toString();

    /**
     * Threshold in pixels: updateScrollState does not auto-scroll when the content left below the
     * viewport is this small or smaller.
     */
    private final int margin16 = PlatformUtil.dip2px(16);

    private TextView titleView;
    private ScrollView agentScrollView;
    private CImageView photoView;
    private TextView descView;
    private EditText linkInput;
    private TextView compareView;
    private TextView pasteView;
    private LinearLayout samplesLayout;
    private FlexboxLayout samplesFlexbox;
    private RecyclerView messageRecyclerView;
    private ImageView bottomConversationIv;
    private ImageView bottomIv;
    private ImageView bottomStopIv;
    private GifImageView processingGif;

    private DeepSearchRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * The single open stream. cancelStream closes it and sets it to null before any new stream is
     * assigned, so at most one listener feeds the adapter.
     */
    private EventSource eventSource;
    /**
     * Created lazily on the first non-empty stream event, on the stream's background thread.
     */
    private Gson gson;

    /**
     * Conversation being shown or streamed; null means the next comparison starts a new
     * conversation, and startCompare then clears the list.
     */
    private String conversationId;
    private DiscountView discountView;
    private boolean isExample;
    private DeepSearchFeedbackDialogFragment feedbackDialog;

    /**
     * Stream session id of a stored conversation; it may be empty, in which case resolveSessionId
     * fetches it before a reconnect or stop.
     */
    private String sessionId;
    /**
     * Id of the reply being streamed. onClosed clears it, while onFailure keeps it, so onResume
     * can tell that a failed reply should be reloaded.
     */
    private String responseId;
    /**
     * True between the stream's onOpen and its onClosed or onFailure; startCompare refuses a new
     * request while it is set, and the stop button acts only while it is set.
     */
    private boolean processing;
    /**
     * While true, each scroll refresh pulls the list to the bottom. A touch on the list clears it,
     * and updateScrollState sets it again when scrolling settles at the bottom during a reply.
     */
    private boolean autoScroll;
    /**
     * Set only by onFailure, and cleared by onOpen, onClosed and a conversation picked through the
     * result callback; onResume reads it to reload a stream that failed.
     */
    private boolean failed;

    int agentId;

    /**
     * Registered in onCreate, which happens before the activity is started, as the Activity Result
     * API requires; results arrive in activityResultCallback.
     */
    ActivityResultLauncher<Intent> activityLauncher;

    /**
     * Every OkHttp SSE callback runs on a background thread. Each one first returns early if the
     * activity is finishing, and only then touches views or flags, which it does inside
     * runOnUiThread.
     */
    private EventSourceListener sseListener = new EventSourceListener() {

        @Override
        public void onClosed(@NonNull EventSource eventSource) {
            super.onClosed(eventSource);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Resets the reply state. The scroll update is posted to the list so that it measures
            // the final layout, and autoScroll is cleared only after that last pull to the bottom.
            runOnUiThread(() -> {
                bottomStopIv.setVisibility(View.GONE);
                processing = false;
                failed = false;
                responseId = null;
                messageRecyclerView.post(() -> {
                    updateScroll(processing, autoScroll);
                    autoScroll = false;
                });
            });
        }

        @Override
        public void onEvent(@NonNull EventSource eventSource, @Nullable String id, @Nullable String type, @NonNull String data) {
            super.onEvent(eventSource, id, type, data);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Each event body is one JSON DeepSearchResponse; an empty body is ignored.
            if (!TextUtils.isEmpty(data)) {
                if (gson == null) {
                    gson = new Gson();
                }
                DeepSearchResponse response = gson.fromJson(data, DeepSearchResponse.class);
                // The ids are written on the stream thread before the UI hop. The check on the UI
                // thread then drops this event if conversationId has changed since, for example
                // because a later event or a reset ran first.
                conversationId = response.getConversationId();
                responseId = response.getResponseId();
                runOnUiThread(() -> {
                    if (conversationId != null && conversationId.equals(response.getConversationId())) {
                        // The adapter merges the event into its messages using layoutManager;
                        // postScrollRefresh then follows the new content if autoScroll is set.
                        adapter.appendResponse(response, layoutManager);
                        postScrollRefresh();
                    }
                });
            }
        }

        @Override
        public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
            super.onFailure(eventSource, t, response);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The UI reset is posted first, so the stop button hides and failed is set even when
            // the body below cannot be read.
            runOnUiThread(() -> {
                bottomStopIv.setVisibility(View.GONE);
                processing = false;
                autoScroll = false;
                failed = true;
                postScrollRefresh();
            });
            // The error body is read here on the stream thread, parsed as JSON and mapped to
            // NetworkErrorMessage. Only a negative code shows its message; an empty body, a
            // non-negative code or a parse exception shows nothing.
            if (response != null) {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        String content = body.string();
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(content);
                        NetworkErrorMessage errorMessage = new Gson().fromJson(jsonObject.toString(), NetworkErrorMessage.class);
                        if (errorMessage.getCode() < 0) {
                            runOnUiThread(() -> showToast2(errorMessage.getMessage()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onOpen(@NonNull EventSource eventSource, @NonNull Response response) {
            super.onOpen(eventSource, response);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A newly opened stream turns on auto-scroll and shows the stop button until onClosed
            // or onFailure hides it again.
            runOnUiThread(() -> {
                bottomStopIv.setVisibility(View.VISIBLE);
                processing = true;
                autoScroll = true;
                failed = false;
                postScrollRefresh();
            });
        }
    };

    /**
     * Handles share, dislike and like actions from message rows. position is the row index the
     * adapter passes back, and it is also sent to the feedback calls as the round number.
     */
    private DeepSearchRecyclerAdapter.OnActionCallback actionCallback = new DeepSearchRecyclerAdapter.OnActionCallback() {

        @Override
        public void onShare(String title, String currentConversationId) {
            shareConversation(title, currentConversationId);
        }

        @Override
        public void onFeedback(Boolean like, int position, String responseId) {
            // like == FALSE means the row is already disliked, so the dislike is removed; null or
            // TRUE opens the dislike dialog instead.
            if (like != null && !like) {
                // 已踩，取消踩
                deleteFeedback(position, responseId);
            } else {
                // One dialog instance is reused. Its arguments are cleared and setFeedbackRequest
                // supplies the new row, so an earlier newInstance bundle does not override the new
                // position and responseId.
                if (feedbackDialog == null) {
                    feedbackDialog = DeepSearchFeedbackDialogFragment.newInstance(position, responseId);
                } else {
                    feedbackDialog.setArguments(null);
                    feedbackDialog.setFeedbackRequest(position, responseId);
                }
                // The row is marked disliked only if the dialog reports a submission; a dismissal
                // leaves it unchanged.
                feedbackDialog.setOnSubmitConsumer(submitted -> {
                    if (submitted) {
                        // 未踩，踩
                        adapter.setLike2(position, Boolean.FALSE);
                    }
                });
                feedbackDialog.show(getSupportFragmentManager(), "FeedbackDialog");
            }
        }

        @Override
        public void onLike(Boolean like, int position, String responseId) {
            // like == TRUE removes the existing like. Otherwise a like is submitted, and the row
            // is marked TRUE only after the server accepts it.
            if (like != null && like) {
                // 已赞，取消赞
                deleteFeedback(position, responseId);
            } else {
                // 未赞，赞
                DeepSearchService.submitFeedbackConversation(position, responseId, requestTag, new RetrofitCallBack<VoidResponse>() {
                    @Override
                    public void onError(CustomException exception) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToast2(exception.getMessage());
                    }

                    @Override
                    public void onSuccess(VoidResponse response) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToastRes(R.string.like_success);
                        adapter.setLike2(position, Boolean.TRUE);
                    }
                });
            }
        }
    };

    /**
     * Any touch that reaches the list turns auto-scroll off, so the user can read earlier text
     * while a reply is still streaming. Returning false lets the list handle the gesture as usual.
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
            // Once a scroll comes to rest, the fromScrollChangedFinished path runs, which can turn
            // auto-scroll back on if the user stopped at the bottom while a reply is streaming.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateScrollState(processing, autoScroll, true);
            }
        }
    };

    /**
     * One shared instance, so every postScrollRefresh posts the same runnable; it reads the flags
     * when it runs, not when it is posted.
     */
    private Runnable scrollRunnable = () -> updateScroll(processing, autoScroll);

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text made only of whitespace counts as empty. The selected state of the compare and
            // paste buttons is what clickListener checks, so the paste button acts as clear only
            // when there is text.
            if (TextUtils.isEmpty(s.toString().trim())) {
                compareView.setSelected(false);
                pasteView.setSelected(false);
                pasteView.setText(R.string.paste);
            } else {
                compareView.setSelected(true);
                pasteView.setSelected(true);
                pasteView.setText(R.string.clear_empty);
            }
        }
    };

    /**
     * Opens the screen and starts a comparison at once from the given DiscountView, with no
     * conversation id.
     */
    public static void startWithDiscount(Context context, int agentId, DiscountView discountView) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_AGENT_ID, agentId);
        bundle.putSerializable(EXTRA_DISCOUNT_VIEW, discountView);
        BaseActivity.startActivity(context, bundle, DeepSearchComparisonAgentActivity.class);
    }

    /**
     * Opens a stored conversation; isExample chooses the list-only example loader instead of the
     * one that can reconnect a stream.
     */
    public static void startWithConversation(Context context, int agentId, String conversationId, boolean isExample) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_AGENT_ID, agentId);
        bundle.putString(EXTRA_CONVERSATION_ID, conversationId);
        bundle.putBoolean(EXTRA_IS_EXAMPLE, isExample);
        BaseActivity.startActivity(context, bundle, DeepSearchComparisonAgentActivity.class);
    }

    /**
     * Shows an example conversation as a static list: any running stream is cancelled, the list
     * scrolls to the top and the session and response ids are cleared. The conversationId field is
     * not assigned here. An empty or null list leaves the screen unchanged.
     */
    private void loadExampleConversation(String conversationId) {
        DeepSearchService.listConversationMessages(conversationId, requestTag, new RetrofitCallBack<DeepSearchMessageListResponse>() {
            @Override
            public void onSuccess(DeepSearchMessageListResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.getDataList() != null && response.getDataList().size() > 0) {
                    cancelStream();
                    showChatView(true);
                    adapter.setMessages(response.getDataList());
                    layoutManager.scrollToPosition(0);
                    bottomIv.setVisibility(View.VISIBLE);
                    processingGif.setVisibility(View.GONE);
                    sessionId = null;
                    responseId = null;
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
     * @param conversationId 会话id
     * @param sessionId      会话流id，可能为空
     * @param feedbacks      会话内赞/踩状态，可能为空
     */
    private void loadConversation(String conversationId, String sessionId, List<RoundFeedback> feedbacks) {
        // Uses queryConversationMessages, while examples use listConversationMessages. The fields
        // are updated only once messages come back, so a failed or empty load keeps the current
        // conversation.
        DeepSearchService.queryConversationMessages(conversationId, requestTag, new RetrofitCallBack<DeepSearchMessageListResponse>() {
            @Override
            public void onSuccess(DeepSearchMessageListResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.getDataList() != null && response.getDataList().size() > 0) {
                    cancelStream();
                    DeepSearchComparisonAgentActivity.this.conversationId = conversationId;
                    DeepSearchComparisonAgentActivity.this.sessionId = sessionId;
                    showChatView(true);
                    // The state of the last message chooses the display: 100 shows the whole list
                    // from the top, and any other value jumps to the bottom, shows the processing
                    // indicator and reconnects with the last response id.
                    DeepSearchMessage lastMessage = response.getDataList().get(response.getDataList().size() - 1);
                    adapter.setMessagesWithFeedback(response.getDataList(), feedbacks);
                    if (lastMessage.getConversationState() == 100) {
                        layoutManager.scrollToPosition(0);
                        bottomIv.setVisibility(View.VISIBLE);
                        processingGif.setVisibility(View.GONE);
                        responseId = null;
                    } else {
                        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, -100000);
                        bottomIv.setVisibility(View.GONE);
                        processingGif.setVisibility(View.VISIBLE);
                        responseId = lastMessage.getLastResponseId();
                        // Reconnecting needs a session id. When none was passed (as from
                        // loadConversationById), it is fetched first, and the callback may receive
                        // null if that fetch fails.
                        resolveSessionId(DeepSearchComparisonAgentActivity.this.conversationId, DeepSearchComparisonAgentActivity.this.sessionId, resolvedSessionId -> {
                            startStreamingReply(DeepSearchComparisonAgentActivity.this.conversationId, responseId, resolvedSessionId);
                        });
                    }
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
     * The link is first checked with a goods search. Only when a goods item comes back does the
     * comparison start, continuing the current conversationId (null begins a new one); otherwise a
     * dialog offers to clear the input.
     */
    private void fetchGoodsInfo(String link) {
        DeepSearchService.searchGoodsByKeyword(link, requestTag, new RetrofitCallBack<DiscountViewGoodsItemResponse>() {
            @Override
            public void onSuccess(DiscountViewGoodsItemResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null && response.getGoodsItem() != null) {
                    startCompare(agentId, conversationId, link, null);
                } else {
                    CommonPositiveDialogFragment dialog = CommonPositiveDialogFragment.newInstance(getString(R.string.goods_info_failed_title), getString(R.string.agent_link_error_desc), getString(R.string.change_link));
                    dialog.setOnBtnRunnbale(() -> linkInput.setText(""));
                    dialog.show(getSupportFragmentManager(), "changeLink");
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
     * Posting puts the scroll check after pending layout passes, so the scroll range it measures
     * includes newly appended content.
     */
    private void postScrollRefresh() {
        messageRecyclerView.post(scrollRunnable);
    }

    /**
     * 重新连接正在回复的对话流
     */
    private void startStreamingReply(String conversationId, String responseId, String sessionId) {
        eventSource = DeepSearchClient.getInstance().reconnectConversation(conversationId, responseId, sessionId, sseListener);
    }

    private void startCompare(int agentId, String conversationId, String productUrl, DiscountView discount) {
        // Only one reply may stream at a time, so a request made during a reply shows a toast and
        // does nothing.
        if (processing) {
            showToastRes(R.string.deep_search_processing_toast);
        } else {
            hideSoftInput();
            showChatView(true);
            // An empty conversation id means a new conversation, so old messages are cleared;
            // otherwise the new round is added to the existing list.
            if (TextUtils.isEmpty(conversationId)) {
                adapter.clearMessages();
            }
            linkInput.setText("");
            cancelStream();
            // The previous stream is cancelled just before this, so events from an older request
            // cannot reach the adapter after this one is assigned.
            eventSource = DeepSearchClient.getInstance().startComparisonConsult(agentId, conversationId, productUrl, discount, sseListener);
        }
    }

    /**
     * Fills the intro panel from the agent detail. The sample area is hidden when there are no
     * examples; otherwise it is rebuilt from scratch, each chip loading its example conversation
     * when tapped.
     */
    private void bindAgentDetail(GetAgentDetailResponse agentDetail) {
        titleView.setText(agentDetail.getTitle());

        photoView.setImage(agentDetail.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);

        if (TextUtils.isEmpty(agentDetail.getDescription())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(agentDetail.getDescription());
        }
        if (agentDetail.getExamples() != null && agentDetail.getExamples().size() > 0) {
            samplesLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps a repeated bind from doubling the chips.
            samplesFlexbox.removeAllViews();
            for (int i = 0; i < agentDetail.getExamples().size(); i++) {
                AgentExampleVO item = agentDetail.getExamples().get(i);
                View sampleItem = getLayoutInflater().inflate(R.layout.view_deep_search_agent_sample_flex_box, samplesFlexbox, false);
                TextView itemTv = sampleItem.findViewById(R.id.tag_tv);
                itemTv.setText(item.getTitle());
                itemTv.setOnClickListener(v -> loadExampleConversation(item.getConversationId()));
                samplesFlexbox.addView(sampleItem);
            }
        } else {
            samplesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Scroll refresh triggered by code rather than by the user finishing a scroll, so it never
     * turns autoScroll back on.
     */
    private void updateScroll(boolean processing, boolean autoScroll) {
        updateScrollState(processing, autoScroll, false);
    }

    private void updateScrollState(boolean processing, boolean autoScroll, boolean fromScrollChangedFinished) {
        // Pixels of content still below the viewport. For example, a range of 3000, an extent of
        // 1000 and an offset of 1800 give 200.
        int scrollDistance = messageRecyclerView.computeVerticalScrollRange() - messageRecyclerView.computeVerticalScrollExtent() - messageRecyclerView.computeVerticalScrollOffset();
        // An empty list, or one already at the bottom, needs no indicator. Only a settled user
        // scroll during a reply turns auto-scroll back on here; the autoScroll parameter is a copy
        // and is not changed.
        if (adapter.getItemCount() == 0 || scrollDistance <= 0) {
            if (fromScrollChangedFinished && processing) {
                // 回答中且已滚动到底部，恢复自动滚动
                this.autoScroll = true;
            }
            processingGif.setVisibility(View.GONE);
            bottomIv.setVisibility(View.GONE);
            return;
        }
        if (autoScroll) {
            // Gaps of margin16 or less are ignored. A gap larger than the visible height jumps
            // straight to the bottom, and a smaller one scrolls smoothly; with a height of 1000,
            // 200 scrolls smoothly while 2500 jumps.
            if (scrollDistance > margin16) {
                if (scrollDistance > messageRecyclerView.getHeight()) {
                    // A large negative offset on the last item puts the end of a tall last item in
                    // view rather than its top.
                    layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, -100000);
                } else {
                    messageRecyclerView.smoothScrollBy(0, scrollDistance);
                }
            }
            bottomIv.setVisibility(View.GONE);
        } else {
            // When not following the reply, the processing indicator shows during a reply and the
            // jump-to-bottom button shows afterwards; both take the user back to the bottom when
            // tapped.
            if (processing) {
                processingGif.setVisibility(View.VISIBLE);
                bottomIv.setVisibility(View.GONE);
            } else {
                processingGif.setVisibility(View.GONE);
                bottomIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The intro panel and the chat list are never visible together; the new-conversation button at
     * the bottom shows only with the chat list.
     */
    private void showChatView(boolean show) {
        agentScrollView.setVisibility(show ? View.GONE : View.VISIBLE);
        messageRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        bottomConversationIv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void stopConversation(String conversationId, String sessionId) {
        // Sends the "StopConversation" value through the service with the resolved session id.
        // Only on success are the stream cancelled and the ids cleared; an error leaves everything
        // as it was.
        DeepSearchService.updateConversationTitle(conversationId, sessionId, "StopConversation", new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToastRes(R.string.stopped_current_conversation);
                cancelStream();
                postScrollRefresh();
                DeepSearchComparisonAgentActivity.this.conversationId = null;
                DeepSearchComparisonAgentActivity.this.sessionId = null;
                DeepSearchComparisonAgentActivity.this.responseId = null;
            }

            @Override
            public void onError(CustomException exception) {

            }
        });
    }

    private void cancelStream() {
        if (eventSource != null) {
            eventSource.cancel();
            eventSource = null;
        }
    }

    /**
     * Single click handler for the toolbar actions, the input buttons and the bottom controls,
     * chosen by view id.
     */
    private View.OnClickListener clickListener = view -> {
        int id = view.getId();
        if (id == R.id.action_iv1) {
            LoginManager.startLogin(this, new AgentHistoryLoginCallback(this));
        } else if (id == R.id.action_iv2 || id == R.id.bottom_conversation_iv) {
            startNewConversation();
        } else if (id == R.id.copy_guide_tv) {
            BizrankingWebviewActivity.openWebPageSimple(this, "https://h5.shop.example/somePage/copyLinkTutorial", null, null, false, false);
        } else if (id == R.id.paste_tv) {
            if (view.isSelected()) {
                linkInput.setText("");
            } else {
                String clipboardStr = BizrankingTextUtil.getTextFromClipboardWithoutGDSuffix(DeepSearchComparisonAgentActivity.this);
                if (!TextUtils.isEmpty(clipboardStr)) {
                    linkInput.setText(clipboardStr);
                }
            }
        } else if (id == R.id.compare_tv) {
            // Acts only when the input is non-empty; a link that does not match the comparison
            // pattern shows a toast instead of a network call.
            if (view.isSelected()) {
                String trim = linkInput.getText().toString().trim();
                if (DeepSearchUtil.matchComparisonLink(trim)) {
                    fetchGoodsInfo(trim);
                } else {
                    showToastRes(R.string.error_link_toast);
                }
            }
        } else if (id == R.id.bottom_iv) {
            autoScroll = false;
            layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, -100000);
            postScrollRefresh();
        } else if (id == R.id.bottom_processing_iv) {
            autoScroll = true;
            layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, -100000);
            postScrollRefresh();
        } else if (id == R.id.bottom_stop_iv) {
            // Stopping needs a session id, so a missing one is fetched first; the conversationId
            // read inside the lambda is its value when the lambda runs.
            if (processing) {
                resolveSessionId(conversationId, sessionId, s -> {
                    stopConversation(conversationId, s);
                });
            }
        }
    };

    /**
     * A conversation returned through activityLauncher replaces the current one along with its
     * stored likes and dislikes; clearing failed keeps onResume from reloading the old one.
     */
    private ActivityResultCallback<ActivityResult> activityResultCallback = result -> {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            failed = false;
            DeepSearchConversation conversation = (DeepSearchConversation) result.getData().getSerializableExtra("extra_conversation");
            loadConversation(conversation.getConversationId(), conversation.getSessionId(), conversation.getRoundFeedbacks());
        }
    };

    /**
     * Removes a like or dislike; on success the row's state is set to null, neither liked nor
     * disliked.
     */
    private void deleteFeedback(int roundNumber, String responseId) {
        DeepSearchService.submitConversationFeedback(roundNumber, responseId, requestTag, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException exception) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(exception.getMessage());
            }

            @Override
            public void onSuccess(VoidResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                adapter.setLike2(roundNumber, null);
            }
        });
    }

    /**
     * Sharing needs a sign from the server; an empty or missing sign shows an error toast instead
     * of the share popup. The link carries the conversation id and that sign, and the share text
     * uses the agent title currently shown.
     */
    private void shareConversation(String conversationTitle, String conversationId) {
        DeepSearchService.getConversationSign(conversationId, requestTag, new RetrofitCallBack<StringSignResponse>() {
            @Override
            public void onSuccess(StringSignResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response == null || TextUtils.isEmpty(response.getSign())) {
                    showToastRes(R.string.share_error);
                } else {
                    String sign = response.getSign();
                    ShareParams params = new ShareParams.Builder()
                            .setTitle(conversationTitle)
                            .setContent(getString(R.string.deep_search_share_content_format, titleView.getText()))
                            .setTargetUrl("https://h5.shop.example/somePage/chatshare?conversationId=" + conversationId
                                    + "&sign=" + sign)
                            .create();
                    new SharePopupDialog(DeepSearchComparisonAgentActivity.this, params);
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

    private void loadAgentDetail(int agentId) {
        DeepSearchService.getAgentDetail(agentId, requestTag, new RetrofitCallBack<GetAgentDetailResponse>() {
            @Override
            public void onSuccess(GetAgentDetailResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response != null) {
                    bindAgentDetail(response);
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
     * Hands the callback a session id: a non-empty one given by the caller is passed on at once
     * and synchronously. Otherwise the conversation is fetched, and the callback gets its session
     * id, or null on error or when it is absent. It is not called at all if the activity is
     * finishing.
     */
    private void resolveSessionId(String conversationId, String sessionId, Consumer<String> callback) {
        if (!TextUtils.isEmpty(sessionId)) {
            if (callback != null) {
                callback.accept(sessionId);
            }
        } else {
            DeepSearchService.getDeepSearchConversation(conversationId, requestTag, new RetrofitCallBack<DeepSearchConversationResponse>() {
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
                public void onError(CustomException exception) {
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

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        titleView = findViewById(R.id.title_tv);
        ImageView actionIv1 = findViewById(R.id.action_iv1);
        actionIv1.setImageResource(R.drawable.icon_deep_search_agent_history);
        ImageView actionIv2 = findViewById(R.id.action_iv2);
        actionIv2.setVisibility(View.VISIBLE);
        actionIv2.setImageResource(R.drawable.icon_deep_search_conversation);

        agentScrollView = findViewById(R.id.agent_sv);
        photoView = findViewById(R.id.agent_photo_iv);
        descView = findViewById(R.id.agent_desc_tv);
        TextView copyGuideTv = findViewById(R.id.copy_guide_tv);
        linkInput = findViewById(R.id.link_input);
        pasteView = findViewById(R.id.paste_tv);
        compareView = findViewById(R.id.compare_tv);
        samplesLayout = findViewById(R.id.samples_layout);
        samplesFlexbox = findViewById(R.id.samples_flb);

        messageRecyclerView = findViewById(R.id.message_rv);
        // The list is anchored below the toolbar instead of to the parent's top.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) messageRecyclerView.getLayoutParams();
        layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
        layoutParams.topToBottom = R.id.toolbar;
        messageRecyclerView.setLayoutParams(layoutParams);

        layoutManager = new LinearLayoutManager(this);
        messageRecyclerView.setLayoutManager(layoutManager);
        messageRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        // The adapter receives agentId here, which is why onCreate reads the intent extras before
        // calling initView.
        adapter = new DeepSearchRecyclerAdapter(this, agentId, 2, GOODS_INFO_GOODS_CHANGE);
        adapter.setActionCallback(actionCallback);
        // With no item animator, adapter updates during streaming are applied without change
        // animations.
        messageRecyclerView.setItemAnimator(null);
        messageRecyclerView.setAdapter(adapter);

        bottomConversationIv = findViewById(R.id.bottom_conversation_iv);
        processingGif = findViewById(R.id.bottom_processing_iv);
        bottomIv = findViewById(R.id.bottom_iv);
        bottomStopIv = findViewById(R.id.bottom_stop_iv);

        actionIv1.setOnClickListener(clickListener);
        actionIv2.setOnClickListener(clickListener);
        copyGuideTv.setOnClickListener(clickListener);
        pasteView.setOnClickListener(clickListener);
        compareView.setOnClickListener(clickListener);
        bottomConversationIv.setOnClickListener(clickListener);
        processingGif.setOnClickListener(clickListener);
        bottomIv.setOnClickListener(clickListener);
        bottomStopIv.setOnClickListener(clickListener);

        linkInput.addTextChangedListener(inputWatcher);
        messageRecyclerView.addOnScrollListener(scrollListener);

        messageRecyclerView.addOnItemTouchListener(touchListener);
    }

    public void loadConversationById(String conversationId) {
        loadConversation(conversationId, null, null);
    }

    /**
     * With the intro panel already showing there is nothing to reset, so only a toast is shown;
     * otherwise the stream and all ids are cleared and the intro panel returns.
     */
    public void startNewConversation() {
        if (agentScrollView.getVisibility() == View.VISIBLE) {
            showToastRes(R.string.new_conversation_toast);
        } else {
            cancelStream();
            adapter.clearMessages();
            showChatView(false);
            linkInput.setText("");
            conversationId = null;
            sessionId = null;
            responseId = null;
            postScrollRefresh();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableClipboardCheck();
        // Extras are read before initView because the adapter built there needs agentId.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityResultCallback);
        agentId = getIntent().getIntExtra(EXTRA_AGENT_ID, 0);
        conversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
        isExample = getIntent().getBooleanExtra(EXTRA_IS_EXAMPLE, false);
        discountView = (DiscountView) getIntent().getSerializableExtra(EXTRA_DISCOUNT_VIEW);
        updateStatusBar(true, R.color.C_F8F8F8);
        setContentView(R.layout.activity_deep_search_comparison_agent);
        initView();

        // The agent detail is always loaded. The launch then opens a conversation (example or
        // stored), starts a comparison from a DiscountView, or shows the intro panel, in that
        // order of priority.
        loadAgentDetail(agentId);
        if (!TextUtils.isEmpty(conversationId)) {
            if (isExample) {
                loadExampleConversation(conversationId);
            } else {
                loadConversationById(conversationId);
            }
        } else if (discountView != null) {
            startCompare(agentId, null, null, discountView);
        } else {
            showChatView(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The stream, the tagged requests and the listeners are all released, so no callback
        // reaches the views after the activity is gone.
        super.onDestroy();
        cancelStream();
        ApiClient.getInstance().cancelByTag(requestTag);
        linkInput.removeTextChangedListener(inputWatcher);
        messageRecyclerView.removeOnScrollListener(scrollListener);
        messageRecyclerView.removeOnItemTouchListener(touchListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so the clipboard is read after the window is ready. A matching comparison link
        // fills the input, and the clipboard is then overwritten with the same text plus the
        // suffix shown.
        linkInput.post(() -> {
            // 剪贴板中有比价链接时填入输入框
            String copiedText = BizrankingTextUtil.getTextFromClipboardWithoutGDSuffix(DeepSearchComparisonAgentActivity.this);
            if (DeepSearchUtil.matchComparisonLink(copiedText)) {
                linkInput.setText(copiedText);
                BizrankingTextUtil.copyTextToClipboard(this, copiedText + "#zt", null);
            }
        });
        // A stream that failed while a reply was in progress (failed set, responseId kept) is
        // reloaded when the screen comes back, which reconnects it if the last message's state is
        // still not 100.
        if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(responseId) && failed) {
            loadConversationById(conversationId);
        }
    }

}
