/*
 * Drives a screen where the user enters one goods link, or two or three links for a comparison,
 * has each one checked by the server, and then streams an agent's answer over server-sent events
 * into a message list, with follow-up replies, stopping, feedback and sharing. Form input fills
 * linkTexts and linkValidity, which decide whether the compare button is usable. Sending opens an
 * EventSource whose listener appends each event on the main thread and records conversationId and
 * lastResponseId. Those ids, together with sessionId and needsResume, let resumeConversation and
 * onResume reconnect a stream that broke or was left unfinished. Network callbacks return early
 * when shouldCancelAsyncWorker reports true, and onDestroy cancels the stream and the requests
 * sent with requestTag.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import androidx.constraintlayout.widget.ConstraintSet;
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
import com.brivavik.bizranking.fragment.dialog.DeepSearchFeedbackDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.DeepSearchService;
import com.brivavik.bizranking.network.bean.AgentExampleVO;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class DeepSearchPKAgentActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Tag passed with this screen's service requests so that onDestroy can cancel the tagged ones
     * together through ApiClient.cancelByTag.
     */
    private final String requestTag = this.toString();

    private TextView titleTv;
    private ScrollView contentScrollView;
    private CImageView agentPhotoIv;
    private TextView agentDescTv;
    private TextView singleGoodsTv;
    private TextView multiGoodsTv;
    private EditText requiredLinkInput;
    private TextView requiredPasteTv;
    private TextView requiredLinkErrorTv;
    private LinearLayout moreLinksLayout;
    private TextView moreLinksTv;
    private EditText remarkInput;
    private TextView compareTv;
    private LinearLayout samplesLayout;
    private FlexboxLayout samplesFlexbox;
    private RecyclerView messageRecyclerView;
    private LinearLayoutManager messageLayoutManager;
    private DeepSearchRecyclerAdapter messageAdapter;
    private ImageView bottomConversationIv;
    private GifImageView bottomProcessingIv;
    private ImageView bottomIv;
    private ConstraintLayout inputLayout;
    private TextView sendTv;
    private ImageView inputTypeIv;
    private EditText messageInput;

    private final int mode = 2;
    /**
     * Read from the intent extra, 0 when absent; initView hands it to the adapter, so it must be
     * set before initView runs.
     */
    int agentId;
    /**
     * Null or empty means the next send starts a new comparison. It is set from the intent, from
     * stream events and when resuming, and cleared by stopConversation and startNewConversation.
     */
    private String conversationId;
    /**
     * May stay empty; withSessionId then fetches it from the conversation before a reply,
     * reconnect or stop.
     */
    private String sessionId;
    /**
     * Response id of the latest streamed event, used as the resume point when reconnecting;
     * cleared when the stream closes normally or the conversation is stopped or reset.
     */
    private String lastResponseId;
    /**
     * Link text per input. Key 0 is the required field, and extra rows use the child count at
     * their creation (1 or 2); an empty field has no entry.
     */
    private HashMap<Integer, String> linkTexts;
    /**
     * Server check result per link key: true when a goods item was found, false when the format or
     * the lookup failed. There is no entry while a field is empty or its check has not returned.
     */
    private HashMap<Integer, Boolean> linkValidity;
    private String remarkText;

    /**
     * Leftover scroll distance up to this many pixels is ignored by auto-scroll.
     */
    private int paddingPx = PlatformUtil.dip2px(16);
    /**
     * Whether new streamed content pulls the list to its end. Set when the stream opens, when the
     * processing button is tapped, or when the list reaches its end while processing; cleared by
     * any touch in the list.
     */
    private boolean autoScrollToBottom;
    /**
     * True from onOpen until onFailure or onClosed; decides which bottom button shows and whether
     * the stop button acts.
     */
    private boolean isProcessing;
    /**
     * Created lazily in onEvent, on the stream's callback thread.
     */
    private Gson gson;

    /**
     * The stream this screen currently owns. onEvent compares against it to drop events of streams
     * that were cancelled or replaced, and cancelStream sets it to null.
     */
    private EventSource eventSource;
    private boolean isExample;

    /**
     * Created on the first feedback request and reused for later ones.
     */
    private DeepSearchFeedbackDialogFragment feedbackDialog;

    /**
     * Set by onFailure and cleared by onOpen, onClosed and a history result; onResume reconnects
     * only while it is true.
     */
    private boolean needsResume;

    /**
     * Fetches a signature for the conversation and builds the share link from the conversation id
     * and that signature, with content formatted from the agent title shown in the toolbar. A
     * missing or empty signature shows a share error toast instead.
     */
    private void showShareDialog(String title, String conversationId) {
        DeepSearchService.getConversationSign(conversationId, requestTag, new RetrofitCallBack<StringSignResponse>() {
            @Override
            public void onSuccess(StringSignResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (data != null && !TextUtils.isEmpty(data.getSign())) {
                    String sign = data.getSign();
                    ShareParams shareParams = new ShareParams.Builder()
                            .setTitle(title)
                            .setContent(getString(R.string.deep_search_share_content_format, titleTv.getText()))
                            .setTargetUrl("https://h5.app.example/somePage/chatshare?conversationId=" + conversationId + "&sign=" + sign)
                            .create();
                    new SharePopupDialog(DeepSearchPKAgentActivity.this, shareParams);
                } else {
                    showToastRes(R.string.share_error);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });

    }

    /**
     * Fetches the agent's title, logo, description and examples and binds them through
     * bindAgentDetail; a null body leaves the header unchanged.
     */
    private void loadAgentDetail(int agentId) {
        DeepSearchService.getAgentDetail(agentId, requestTag, new RetrofitCallBack<GetAgentDetailResponse>() {
            @Override
            public void onSuccess(GetAgentDetailResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (data != null) {
                    bindAgentDetail(data);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Hands the consumer the given sessionId at once when it is non-empty, otherwise after
     * fetching the conversation. The consumer receives null when the fetch fails or the
     * conversation has no session id, and is not called when shouldCancelAsyncWorker reports true.
     * Callers pass the value straight on to the stream or stop request.
     */
    private void withSessionId(String conversationId, String sessionId, Consumer<String> consumer) {
        if (!TextUtils.isEmpty(sessionId)) {
            if (consumer != null) {
                consumer.accept(sessionId);
            }
            return;
        }
        DeepSearchService.getDeepSearchConversation(conversationId, requestTag, new RetrofitCallBack<DeepSearchConversationResponse>() {
            // Stays null unless the response carries a non-empty session id, so both callbacks can
            // pass it on as it is.
            String sessionId = null;
            @Override
            public void onSuccess(DeepSearchConversationResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (data != null && data.getConversation() != null) {
                    if (!TextUtils.isEmpty(data.getConversation().getSessionId())) {
                        sessionId = data.getConversation().getSessionId();
                    }
                }
                if (consumer != null) {
                    consumer.accept(sessionId);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (consumer != null) {
                    consumer.accept(sessionId);
                }
            }
        });
    }

    /**
     * Packs the three values under the extra keys that onCreate reads back; with isExample true
     * the conversation is shown read-only through loadConversation.
     */
    public static void start(Context context, int agentId, String conversationId, boolean isExample) {
        Bundle extras = new Bundle();
        extras.putInt("extra_agent_id", agentId);
        extras.putString("extra_conversation_id", conversationId);
        extras.putBoolean("extra_is_example", isExample);
        BaseActivity.startActivity(context, extras, DeepSearchPKAgentActivity.class);
    }

    /**
     * Shows a finished conversation read-only, as the example tags do. An empty or failed list
     * leaves the current view untouched; otherwise any running stream is cancelled, the input bar
     * is hidden and the list starts at the top.
     */
    private void loadConversation(String conversationId) {
        DeepSearchService.listConversationMessages(conversationId, requestTag, new RetrofitCallBack<DeepSearchMessageListResponse>() {
            @Override
            public void onSuccess(DeepSearchMessageListResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (data != null && data.getDataList() != null && data.getDataList().size() > 0) {
                    cancelStream();
                    setContentVisible(true);
                    messageAdapter.setMessages(data.getDataList());
                    messageLayoutManager.scrollToPosition(0);
                    inputLayout.setVisibility(View.GONE);
                    bottomIv.setVisibility(View.VISIBLE);
                    bottomProcessingIv.setVisibility(View.GONE);

                    // Cleared so onResume finds no resume point and does not reconnect to this
                    // conversation.
                    sessionId = null;
                    lastResponseId = null;
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Restores a conversation with its messages and round feedback. The ids are stored only after
     * a non-empty list arrives, so a failed load keeps the previous conversation. The last
     * message's conversationState picks the path: 100 shows it as finished, and any other value
     * jumps to the end, shows the processing button and reopens the stream from that message's
     * lastResponseId.
     */
    private void resumeConversation(String conversationId, String sessionId, List<RoundFeedback> roundFeedbacks) {
        DeepSearchService.queryConversationMessages(conversationId, requestTag, new RetrofitCallBack<DeepSearchMessageListResponse>() {
            @Override
            public void onSuccess(DeepSearchMessageListResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (data != null && data.getDataList() != null && data.getDataList().size() > 0) {
                    cancelStream();
                    DeepSearchPKAgentActivity.this.conversationId = conversationId;
                    DeepSearchPKAgentActivity.this.sessionId = sessionId;
                    setContentVisible(true);
                    inputLayout.setVisibility(View.VISIBLE);
                    int size = data.getDataList().size();
                    // The last message carries both the conversation state and the resume point.
                    DeepSearchMessage message = data.getDataList().get(size - 1);
                    messageAdapter.setMessagesWithFeedback(data.getDataList(), roundFeedbacks);
                    if (message.getConversationState() == 100) {
                        // 搜索已完成
                        messageLayoutManager.scrollToPosition(0);
                        bottomIv.setVisibility(View.VISIBLE);
                        bottomProcessingIv.setVisibility(View.GONE);
                        lastResponseId = null;
                    } else {
                        // A large negative offset puts the last item's top far above the viewport,
                        // so the list settles at the end of that item rather than at its start.
                        messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -100000);
                        bottomIv.setVisibility(View.GONE);
                        bottomProcessingIv.setVisibility(View.VISIBLE);
                        // 搜索中断，尝试重连
                        lastResponseId = message.getLastResponseId();
                        // The lambda's sessionId is the value withSessionId resolved, which may be
                        // null.
                        withSessionId(DeepSearchPKAgentActivity.this.conversationId, DeepSearchPKAgentActivity.this.sessionId, sessionId -> {
                            startStream(DeepSearchPKAgentActivity.this.conversationId, lastResponseId, sessionId);
                        });
                    }
                    // Passes true only when a message before the last exists and has state -1;
                    // with three messages, for example, message 1 must have state -1.
                    setInputEnabled(size > 1 && data.getDataList().get(size - 2).getConversationState() == -1);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Records under index whether the server found a goods item for the link. A failed request
     * leaves the previous validity and error view as they were. If several checks for one index
     * are in flight, the one returning last decides. A result for an index whose input has been
     * emptied meanwhile is dropped.
     */
    private void validateLink(String link, int index, TextView errorTextView) {
        DeepSearchService.searchGoodsByKeyword(link, requestTag, new RetrofitCallBack<DiscountViewGoodsItemResponse>() {
            @Override
            public void onSuccess(DiscountViewGoodsItemResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (!linkTexts.containsKey(index)) {
                    return;
                }
                if (data != null && data.getGoodsItem() != null) {
                    errorTextView.setVisibility(View.GONE);
                    linkValidity.put(index, true);
                } else {
                    errorTextView.setVisibility(View.VISIBLE);
                    linkValidity.put(index, false);
                }
                // Recomputed here because this result arrives after the watcher has already
                // updated the button.
                updateCompareButton();
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Defers the refresh to the list's message queue, so it reads the scroll range after the
     * changes made just before it rather than in the middle of them.
     */
    private void postScrollUpdate() {
        messageRecyclerView.post(scrollUpdater);
    }

    /**
     * Reopens the stream of an existing conversation from lastResponseId. It does not cancel an
     * existing source itself; resumeConversation calls cancelStream before reaching here.
     */
    private void startStream(String conversationId, String lastResponseId, String sessionId) {
        eventSource = DeepSearchClient.getInstance().reconnectConversation(conversationId, lastResponseId, sessionId, streamListener);
    }

    /**
     * Refuses while a stream is processing. Otherwise it shows the message list, resets the form
     * to one extra link row and cancels any stream. An empty conversationId starts a new
     * comparison from the links and remark; any other value appends the typed content locally and
     * sends it as a reply. For replies the eventSource field is set only once withSessionId has
     * answered.
     */
    private void sendMessage(int agentId, List<String> links, String remark, String conversationId, String sessionId,
                             String content) {
        if (isProcessing) {
            showToastRes(R.string.deep_search_processing_toast);
            return;
        }
        hideSoftInput();
        setContentVisible(true);
        // Only a new comparison discards the earlier messages; a reply keeps them.
        if (TextUtils.isEmpty(conversationId)) {
            messageAdapter.clearMessages();
        }
        messageInput.setText("");
        requiredLinkInput.setText("");
        remarkInput.setText("");
        // Needed besides the views: setText("") on the required input already removed key 0
        // through its watcher, but the extra rows' keys would otherwise remain.
        linkTexts.clear();
        linkValidity.clear();
        moreLinksLayout.removeAllViews();
        // Restores the starting single extra row, which gets key 1 again because the layout is now
        // empty.
        addLinkInput();
        updateMoreLinksButton();

        cancelStream();

        if (TextUtils.isEmpty(conversationId)) {
            eventSource = DeepSearchClient.getInstance().startPkConsult(agentId, links, remark, streamListener);
        } else {
            DeepSearchResponse response = new DeepSearchResponse();
            // Built locally with content type 0 so the user's text appears in the list before any
            // streamed answer.
            response.setContentType(0);
            response.setContent(content);
            messageAdapter.appendResponse(response, messageLayoutManager);
            withSessionId(conversationId, sessionId, sessionId1 -> {
                eventSource = DeepSearchClient.getInstance().replyPkAgent(conversationId, content, sessionId1, streamListener);
            });
        }
    }

    /**
     * Fills the header from the agent detail. Each example becomes a tag that opens its
     * conversation read-only through loadConversation, and the message hint embeds the agent
     * title. A null or empty example list hides the samples section.
     */
    private void bindAgentDetail(GetAgentDetailResponse data) {
        titleTv.setText(data.getTitle());
        String logoUrl = data.getLogo();
        agentPhotoIv.setImage(logoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        if (TextUtils.isEmpty(data.getDescription())) {
            agentDescTv.setVisibility(View.GONE);
        } else {
            agentDescTv.setVisibility(View.VISIBLE);
            agentDescTv.setText(data.getDescription());
        }
        if (data.getExamples() != null && data.getExamples().size() > 0) {
            samplesLayout.setVisibility(View.VISIBLE);
            // Cleared first so a repeated bind does not duplicate the tags.
            samplesFlexbox.removeAllViews();
            for (AgentExampleVO example : data.getExamples()) {
                View child = getLayoutInflater().inflate(R.layout.view_deep_search_agent_sample_flex_box, samplesFlexbox, false);
                TextView tagTv = child.findViewById(R.id.tag_tv);
                tagTv.setText(example.getTitle());
                tagTv.setOnClickListener(v -> {
                    loadConversation(example.getConversationId());
                });
                samplesFlexbox.addView(child);
            }
        } else {
            samplesLayout.setVisibility(View.GONE);
        }
        messageInput.setHint(getString(R.string.agent_input_hint_format, data.getTitle()));
    }

    /**
     * Same as updateBottomButtons, but never turns auto-scroll back on.
     */
    private void refreshBottomButtons(boolean isProcessing, boolean autoScrollToBottom) {
        updateBottomButtons(isProcessing, autoScrollToBottom, false);
    }

    /**
     * Measures how far the list is from its end and picks what the bottom corner shows. diff is
     * the pixels left below the viewport; range 3000, extent 1000 and offset 1800 give 200. With
     * no items or at the end both buttons hide, and when called from an idle scroll during
     * processing auto-scroll is switched back on. Otherwise auto-scroll follows the content, or
     * the processing or plain jump button appears.
     */
    private void updateBottomButtons(boolean isProcessing, boolean autoScrollToBottom, boolean checkAutoScroll) {
        int scrollRange = messageRecyclerView.computeVerticalScrollRange();
        int extent = messageRecyclerView.computeVerticalScrollExtent();
        int scrollOffset = messageRecyclerView.computeVerticalScrollOffset();

        int diff = scrollRange - extent - scrollOffset;
        if (messageAdapter.getItemCount() == 0 || diff <= 0) {
            if (checkAutoScroll && isProcessing) {
                this.autoScrollToBottom = true;
            }
            bottomProcessingIv.setVisibility(View.GONE);
            bottomIv.setVisibility(View.GONE);
        } else {
            if (autoScrollToBottom) {
                // Gaps up to paddingPx are left alone. A gap taller than the list jumps to the end
                // of the last item; a smaller one is animated, so 200 px on an 800 px list scrolls
                // smoothly. While auto-scrolling, bottomProcessingIv keeps whatever visibility it
                // had.
                if (diff > paddingPx) {
                    if (diff > messageRecyclerView.getHeight()) {
                        messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -100000);
                    } else {
                        messageRecyclerView.smoothScrollBy(0, diff);
                    }
                }
                bottomIv.setVisibility(View.GONE);
            } else if (isProcessing) {
                bottomProcessingIv.setVisibility(View.VISIBLE);
                bottomIv.setVisibility(View.GONE);
            } else {
                bottomProcessingIv.setVisibility(View.GONE);
                bottomIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any touch that reaches the list, even a tap, stops auto-scroll; returning false lets the
     * list handle the event as usual.
     */
    private RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            autoScrollToBottom = false;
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
     * Buttons are re-evaluated only once the list is idle, with checkAutoScroll set so that
     * reaching the end while processing resumes following the stream.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateBottomButtons(isProcessing, autoScrollToBottom, true);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Reads both fields when it runs, not when it is posted.
     */
    private Runnable scrollUpdater = () -> refreshBottomButtons(isProcessing, autoScrollToBottom);

    /**
     * OkHttp delivers these callbacks on its own threads, so view and state changes go through
     * runOnUiThread.
     */
    private EventSourceListener streamListener = new EventSourceListener() {
        @Override
        public void onOpen(@NonNull EventSource eventSource, @NonNull Response response) {
            super.onOpen(eventSource, response);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // The stop button and the input bar appear, new content is followed, and needsResume
            // is cleared because the connection is live again.
            runOnUiThread(() -> {
                inputTypeIv.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                isProcessing = true;
                autoScrollToBottom = true;
                needsResume = false;
                postScrollUpdate();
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
            if (gson == null) {
                gson = new Gson();
            }
            DeepSearchResponse response = gson.fromJson(data, DeepSearchResponse.class);
            runOnUiThread(() -> {
                // Events from a stream that has since been cancelled or replaced are dropped.
                if (eventSource != DeepSearchPKAgentActivity.this.eventSource) {
                    return;
                }
                // These fields are written on the main thread. A non-empty lastResponseId is one
                // of the conditions onResume checks before reopening.
                conversationId = response.getConversationId();
                lastResponseId = response.getResponseId();
                // The response is appended only if it carries a conversation id.
                if (conversationId != null && conversationId.equals(response.getConversationId())) {
                    messageAdapter.appendResponse(response, messageLayoutManager);
                    postScrollUpdate();
                }
                // State -1 is the same signal resumeConversation reads from the message before the
                // last.
                if (response.getConversationState() == -1) {
                    setInputEnabled(true);
                }
            });
        }

        @Override
        public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable throwable, @Nullable Response response) {
            super.onFailure(eventSource, throwable, response);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Marks the stream as broken; lastResponseId is kept, so onResume can reopen it from
            // there.
            runOnUiThread(() -> {
                inputTypeIv.setVisibility(View.GONE);
                isProcessing = false;
                autoScrollToBottom = false;
                needsResume = true;
                postScrollUpdate();
            });
            // The error body is read on this callback thread. A negative code in its JSON shows
            // the server message as a toast, and any read or parse error is only logged.
            if (response != null) {
                if (response.body() != null) {
                    String body = null;
                    try {
                        body = response.body().string();
                        if (TextUtils.isEmpty(body)) {
                            // Ends only the body handling; the UI update above has already been
                            // posted.
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(body);
                        Class<NetworkErrorMessage> beanClass = NetworkErrorMessage.class;
                        Gson gson = new Gson();

                        NetworkErrorMessage entity = gson.fromJson(jsonObject.toString(), beanClass);
                        if (entity.getCode() < 0) {
                            runOnUiThread(() -> {
                                showToast2(entity.getMessage());
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onClosed(@NonNull EventSource eventSource) {
            super.onClosed(eventSource);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A normal close clears lastResponseId, so onResume will not reconnect.
            runOnUiThread(() -> {
                inputTypeIv.setVisibility(View.GONE);
                isProcessing = false;
                needsResume = false;
                lastResponseId = null;
                // Posted once more so the final refresh sees the last appended items; auto-scroll
                // is switched off only after that refresh has used it.
                messageRecyclerView.post(() -> {
                    refreshBottomButtons(isProcessing, autoScrollToBottom);
                    autoScrollToBottom = false;
                });
            });
        }
    };

    /**
     * Turns the adapter's per-round actions into requests. isLike is the round's current rating as
     * set through setLike2: true after a like, false after submitted feedback, null when unrated
     * or cancelled.
     */
    private DeepSearchRecyclerAdapter.OnActionCallback actionCallback = new DeepSearchRecyclerAdapter.OnActionCallback() {
        @Override
        public void onFeedback(Boolean isLike, int roundIndex, String responseId) {
            // An unrated or liked round opens the feedback dialog; a round that already has
            // feedback has its rating cancelled instead.
            if (isLike == null || isLike) {
                if (feedbackDialog == null) {
                    feedbackDialog = DeepSearchFeedbackDialogFragment.newInstance(roundIndex, responseId);
                } else {
                    // The reused dialog drops the arguments it was created with and takes the new
                    // round through setFeedbackRequest.
                    feedbackDialog.setArguments(null);
                    feedbackDialog.setFeedbackRequest(roundIndex, responseId);
                }
                feedbackDialog.setOnSubmitConsumer(sent -> {
                    if (sent) {
                        messageAdapter.setLike2(roundIndex, false);
                    }
                });
                feedbackDialog.show(getSupportFragmentManager(), "FeedbackDialog");
            } else {
                cancelRating(roundIndex, responseId);
            }
        }

        @Override
        public void onLike(Boolean isLike, int roundIndex, String responseId) {
            // An unrated or disliked round is liked; a liked round has its rating cancelled.
            if (isLike == null || !isLike) {
                DeepSearchService.submitFeedbackConversation(roundIndex, responseId, requestTag, new RetrofitCallBack<VoidResponse>() {
                    @Override
                    public void onError(CustomException e) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToast2(e.getMessage());
                    }

                    @Override
                    public void onSuccess(VoidResponse data) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToastRes(R.string.like_success);
                        messageAdapter.setLike2(roundIndex, true);
                    }
                });
            } else {
                cancelRating(roundIndex, responseId);
            }
        }

        @Override
        public void onShare(String title, String conversationId) {
            showShareDialog(title, conversationId);
        }
    };

    /**
     * Keeps key 0 in step with the required input. Non-empty text turns the paste button into a
     * clear button; text matching the comparison-link pattern goes to the server check, and other
     * text is marked invalid at once. Emptying the field removes both entries and hides the error.
     */
    private TextWatcher linkTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString().trim();
            if (TextUtils.isEmpty(text)) {
                linkTexts.remove(0);
                linkValidity.remove(0);
                requiredPasteTv.setSelected(false);
                requiredPasteTv.setText(R.string.paste);
                requiredLinkErrorTv.setVisibility(View.GONE);
            } else {
                linkTexts.put(0, text);
                requiredPasteTv.setSelected(true);
                requiredPasteTv.setText(R.string.clear_empty);
                if (DeepSearchUtil.matchComparisonLink(text)) {
                    validateLink(text, 0, requiredLinkErrorTv);
                } else {
                    requiredLinkErrorTv.setVisibility(View.VISIBLE);
                    linkValidity.put(0, false);
                }
            }
            updateCompareButton();
        }
    };

    private TextWatcher remarkTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Kept trimmed and read only when sending.
            String text = s.toString().trim();
            remarkText = text;
        }
    };

    private TextWatcher messageTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Text swaps the stop button for the send button; clearing it brings the stop button back
        // only while a stream is processing.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() > 0) {
                sendTv.setVisibility(View.VISIBLE);
                inputTypeIv.setVisibility(View.GONE);
            } else {
                sendTv.setVisibility(View.GONE);
                if (isProcessing) {
                    inputTypeIv.setVisibility(View.VISIBLE);
                } else {
                    inputTypeIv.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * With true the field takes clicks, which clickListener answers with a refusal toast, and
     * cannot take focus, so nothing can be typed; with false it is focusable and editable. Callers
     * pass true when a conversation state of -1 is seen.
     */
    private void setInputEnabled(boolean enabled) {
        messageInput.setOnClickListener(enabled ? clickListener : null);
        messageInput.setClickable(enabled);
        messageInput.setFocusable(!enabled);
        messageInput.setFocusableInTouchMode(!enabled);
    }

    /**
     * Switches between the intro form and the conversation: showing messages hides the form and
     * shows the list, the new-conversation button and the input bar, and false does the reverse.
     */
    private void setContentVisible(boolean showMessages) {
        contentScrollView.setVisibility(showMessages ? View.GONE : View.VISIBLE);
        messageRecyclerView.setVisibility(showMessages ? View.VISIBLE : View.GONE);
        bottomConversationIv.setVisibility(showMessages ? View.VISIBLE : View.GONE);
        inputLayout.setVisibility(showMessages ? View.VISIBLE : View.GONE);
    }

    /**
     * One listener for the views wired in initView, and for the message field after
     * setInputEnabled(true). Compare and more-links act only when their view is selected, because
     * that is how updateCompareButton and updateMoreLinksButton mark them usable; the paste button
     * uses the same flag to switch between pasting and clearing.
     */
    private View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.action_iv2
                || id == R.id.bottom_conversation_iv
                ) {
            startNewConversation();
        } else if (id == R.id.action_iv1) {
            LoginManager.startLogin(this, new DeepSearchPkAgentLoginCallback(this));
        } else if (id == R.id.single_goods_tv || id == R.id.multi_goods_tv) {
            switchGoodsMode(id);
        } else if (id == R.id.copy_guide_tv) {
            BizrankingWebviewActivity.openWebPageSimple(this, "https://h5.app.example/somePage/copyLinkTutorial", null, null, false, false);
        } else if (id == R.id.required_paste_tv) {
            if (v.isSelected()) {
                requiredLinkInput.setText("");
            } else {
                String text = BizrankingTextUtil.getTextFromClipboardWithoutGDSuffix(this);
                if (!TextUtils.isEmpty(text)) {
                    requiredLinkInput.setText(text);
                }
            }
        } else if (id == R.id.more_links_tv) {
            if (v.isSelected()) {
                addLinkInput();
            }
        } else if (id == R.id.compare_tv) {
            if (v.isSelected()) {
                if (singleGoodsTv.isSelected()) {
                    // Single mode sends only the required link, even if extra rows hold text.
                    sendMessage(agentId, Collections.singletonList(linkTexts.get(0)), remarkText, conversationId ,sessionId, null);
                } else {
                    // Multi mode sends the text of every non-empty input, in the map's iteration
                    // order.
                    sendMessage(agentId, new ArrayList<>(linkTexts.values()), remarkText, conversationId , sessionId, null);
                }
            }
        } else if (id == R.id.bottom_iv) {
            // The plain jump button scrolls to the end once; the processing one also resumes
            // following the stream.
            autoScrollToBottom = false;
            messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -100000);
            postScrollUpdate();
        } else if (id == R.id.bottom_processing_iv) {
            autoScrollToBottom = true;
            messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -100000);
            postScrollUpdate();
        } else if (id == R.id.send_tv) {
            String content = messageInput.getText().toString().trim();
            sendMessage(agentId, null, remarkText, conversationId, sessionId, content);
        } else if (id == R.id.input_type_iv) {
            if (isProcessing) {
                // Stopping needs a session id, fetched first when none is stored; nothing happens
                // while no stream is processing.
                withSessionId(conversationId, sessionId, currentSessionId -> stopConversation(conversationId, currentSessionId));
            }
        } else if (id == R.id.message_input) {
            showToastRes(R.string.deep_search_refuse_toast);
        }
    };

    /**
     * Asks the server to stop the running conversation. On success the stream is cancelled and all
     * three ids cleared, so the next send starts a new comparison while the old messages stay on
     * screen.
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
                postScrollUpdate();
                inputLayout.setVisibility(View.VISIBLE);
                DeepSearchPKAgentActivity.this.conversationId = null;
                DeepSearchPKAgentActivity.this.sessionId = null;
                lastResponseId = null;
            }

            @Override
            public void onError(CustomException e) {

            }
        });
    }

    /**
     * Cancels and forgets the current source, and does nothing when there is none. Events the
     * cancelled source still delivers fail the identity check in onEvent, since the field no
     * longer refers to it.
     */
    private void cancelStream() {
        if (eventSource != null) {
            eventSource.cancel();
            eventSource = null;
        }
    }

    /**
     * Binds the views and listeners and puts the form into its starting state: one extra link row,
     * single-goods mode and a locked message field. It reads agentId for the adapter and the link
     * maps through updateCompareButton, so onCreate must set both first.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        titleTv = findViewById(R.id.title_tv);
        ImageView actionIv1 = findViewById(R.id.action_iv1);
        actionIv1.setImageResource(R.drawable.icon_deep_search_agent_history);
        ImageView actionIv2 = findViewById(R.id.action_iv2);
        actionIv2.setVisibility(View.VISIBLE);
        actionIv2.setImageResource(R.drawable.icon_deep_search_conversation);
        contentScrollView = findViewById(R.id.agent_sv);
        agentPhotoIv = findViewById(R.id.agent_photo_iv);
        agentDescTv = findViewById(R.id.agent_desc_tv);
        singleGoodsTv = findViewById(R.id.single_goods_tv);
        multiGoodsTv = findViewById(R.id.multi_goods_tv);
        TextView copyGuideTv = findViewById(R.id.copy_guide_tv);
        requiredLinkInput = findViewById(R.id.required_link_input);
        requiredPasteTv = findViewById(R.id.required_paste_tv);
        requiredLinkErrorTv = findViewById(R.id.required_link_error_tv);
        moreLinksLayout = findViewById(R.id.more_links_layout);
        moreLinksTv = findViewById(R.id.more_links_tv);
        remarkInput = findViewById(R.id.remark_input);
        compareTv = findViewById(R.id.compare_tv);
        samplesLayout = findViewById(R.id.samples_layout);
        samplesFlexbox = findViewById(R.id.samples_flb);
        messageRecyclerView = findViewById(R.id.message_rv);
        // The list is anchored below the toolbar instead of the parent's top.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) messageRecyclerView.getLayoutParams();
        layoutParams.topToTop = ConstraintSet.UNSET;
        layoutParams.topToBottom = R.id.toolbar;
        messageRecyclerView.setLayoutParams(layoutParams);
        messageLayoutManager = new LinearLayoutManager(this);
        messageRecyclerView.setLayoutManager(messageLayoutManager);
        messageRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        messageAdapter = new DeepSearchRecyclerAdapter(this, agentId, 3, 111);
        messageAdapter.setActionCallback(actionCallback);
        messageRecyclerView.setItemAnimator(null);
        messageRecyclerView.setAdapter(messageAdapter);
        bottomConversationIv = findViewById(R.id.bottom_conversation_iv);
        bottomProcessingIv = findViewById(R.id.bottom_processing_iv);
        bottomIv = findViewById(R.id.bottom_iv);
        inputLayout = findViewById(R.id.input_layout);
        sendTv = findViewById(R.id.send_tv);
        inputTypeIv = findViewById(R.id.input_type_iv);
        messageInput = findViewById(R.id.message_input);

        actionIv1.setOnClickListener(clickListener);
        actionIv2.setOnClickListener(clickListener);
        singleGoodsTv.setOnClickListener(clickListener);
        multiGoodsTv.setOnClickListener(clickListener);
        copyGuideTv.setOnClickListener(clickListener);
        requiredPasteTv.setOnClickListener(clickListener);
        moreLinksTv.setOnClickListener(clickListener);
        compareTv.setOnClickListener(clickListener);
        bottomConversationIv.setOnClickListener(clickListener);
        bottomProcessingIv.setOnClickListener(clickListener);
        bottomIv.setOnClickListener(clickListener);
        sendTv.setOnClickListener(clickListener);
        inputTypeIv.setOnClickListener(clickListener);

        requiredLinkInput.addTextChangedListener(linkTextWatcher);
        remarkInput.addTextChangedListener(remarkTextWatcher);
        messageInput.addTextChangedListener(messageTextWatcher);

        messageRecyclerView.addOnScrollListener(scrollListener);
        messageRecyclerView.addOnItemTouchListener(touchListener);

        addLinkInput();
        switchGoodsMode(R.id.single_goods_tv);
        setInputEnabled(false);
    }

    /**
     * The selected state of singleGoodsTv is what clickListener and updateCompareButton read as
     * the mode. Single mode gives the required field four lines and hides the extra rows; multi
     * mode gives it three lines, numbers it as link 1 and shows the extra rows. Texts of the extra
     * rows stay in linkTexts across switches.
     */
    private void switchGoodsMode(int id) {
        if (id == R.id.single_goods_tv) {
            singleGoodsTv.setBackgroundColor(Color.TRANSPARENT);
            multiGoodsTv.setBackgroundResource(R.drawable.shape_right_round_rect_white_bg_radius_8);
        } else {
            singleGoodsTv.setBackgroundResource(R.drawable.shape_left_round_rect_white_bg_radius_8);
            multiGoodsTv.setBackgroundColor(Color.TRANSPARENT);
        }
        singleGoodsTv.setSelected(id == R.id.single_goods_tv);
        singleGoodsTv.setTypeface(null, id == R.id.single_goods_tv ? Typeface.BOLD : Typeface.NORMAL);
        multiGoodsTv.setSelected(id == R.id.multi_goods_tv);
        multiGoodsTv.setTypeface(null, id == R.id.multi_goods_tv ? Typeface.BOLD : Typeface.NORMAL);
        requiredLinkInput.setMaxLines(id == R.id.single_goods_tv ? 4 : 3);
        requiredLinkInput.setMinLines(id == R.id.single_goods_tv ? 4 : 3);
        requiredLinkInput.setHint(id == R.id.single_goods_tv ? getString(R.string.pk_link_hint) : getString(R.string.pk_link_hint_format, 1));
        moreLinksLayout.setVisibility(id == R.id.multi_goods_tv ? View.VISIBLE : View.GONE);
        moreLinksTv.setVisibility(id == R.id.multi_goods_tv ? View.VISIBLE : View.GONE);
        compareTv.setText(id == R.id.single_goods_tv ? R.string.pk_single_goods_text : R.string.pk_multi_goods_text);
        updateCompareButton();
    }

    /**
     * Adds one extra link row whose key in linkTexts and linkValidity is the child count after
     * adding, so the first row gets key 1 and its hint reads link 2. Each row has its own watcher
     * doing for its key what linkTextWatcher does for key 0, and its own paste toggle.
     */
    private void addLinkInput() {
        View linkView = getLayoutInflater().inflate(R.layout.view_deep_search_pk_agent_add_link, moreLinksLayout, false);
        moreLinksLayout.addView(linkView);
        int index = moreLinksLayout.getChildCount();

        EditText linkInput = linkView.findViewById(R.id.link_input);
        TextView pasteTv = linkView.findViewById(R.id.paste_tv);
        ImageView deleteIv = linkView.findViewById(R.id.delete_iv);
        TextView errorTv = linkView.findViewById(R.id.link_error_tv);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    linkTexts.remove(index);
                    linkValidity.remove(index);
                    pasteTv.setSelected(false);
                    pasteTv.setText(R.string.paste);
                    errorTv.setVisibility(View.GONE);
                } else {
                    linkTexts.put(index, text);
                    pasteTv.setSelected(true);
                    pasteTv.setText(R.string.clear_empty);
                    if (DeepSearchUtil.matchComparisonLink(text)) {
                        validateLink(text, index, errorTv);
                    } else {
                        errorTv.setVisibility(View.VISIBLE);
                        linkValidity.put(index, false);
                    }
                }
                updateCompareButton();
            }
        };
        pasteTv.setOnClickListener(v -> {
            if (v.isSelected()) {
                linkInput.setText("");
            } else {
                String text = BizrankingTextUtil.getTextFromClipboardWithoutGDSuffix(this);
                if (!TextUtils.isEmpty(text)) {
                    linkInput.setText(text);
                }
            }
        });

        // The first extra row cannot be removed, so multi mode always has at least two link
        // inputs.
        if (index <= 1) {
            deleteIv.setVisibility(View.GONE);
        } else {
            deleteIv.setVisibility(View.VISIBLE);
            // Deleting detaches the watcher first so no later change touches the maps, drops the
            // row's entries and renumbers the remaining hints from 2. Keys are not renumbered:
            // with rows 1 and 2, deleting row 2 leaves one child, and the next added row gets key
            // 2 again.
            deleteIv.setOnClickListener(v -> {
                linkInput.removeTextChangedListener(watcher);
                linkTexts.remove(index);
                linkValidity.remove(index);
                moreLinksLayout.removeView(linkView);
                updateMoreLinksButton();
                updateCompareButton();
                int count = moreLinksLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    EditText editText = moreLinksLayout.getChildAt(i).findViewById(R.id.link_input);
                    editText.setHint(getString(R.string.pk_link_hint_format, i + 2));
                }
            });
        }

        linkInput.setHint(getString(R.string.pk_link_hint_format, index + 1));
        linkInput.addTextChangedListener(watcher);
        updateMoreLinksButton();
        updateCompareButton();
    }

    /**
     * Clears a round's rating on the server and, on success, sets it to null in the adapter; both
     * the like and the feedback path use it when the round already holds that rating.
     */
    private void cancelRating(int position, String responseId) {
        DeepSearchService.submitConversationFeedback(position, responseId, requestTag, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse data) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                messageAdapter.setLike2(position, null);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * The selected state set here is what clickListener checks before sending. In multi mode, keys
     * 0 and 1 true and key 2 false give validCount 2 against size 3, so the button stays off until
     * the third field is fixed or emptied.
     */
    private void updateCompareButton() {
        if (singleGoodsTv.isSelected()) {
            if (linkValidity.size() > 0) {
                Boolean validity = linkValidity.get(0);
                compareTv.setSelected(validity != null && validity);
            } else {
                compareTv.setSelected(false);
            }
        } else {
            int validCount = 0;
            if (linkValidity.size() > 0) {
                for (Boolean validity : linkValidity.values()) {
                    if (validity) {
                        validCount++;
                    }
                }
            }
            // 对比分析链接不少于两个，且全部合法时，该按钮才是可点状态
            compareTv.setSelected(validCount >= 2 && validCount == linkValidity.size());
        }
    }

    private void updateMoreLinksButton() {
        // Rows can be added only while fewer than two extra rows exist, which caps the form at
        // three links.
        moreLinksTv.setSelected(moreLinksLayout.getChildCount() < 2);
    }

    /**
     * Resumes with no session id or feedback, so withSessionId looks the session up when it is
     * needed.
     */
    public void openConversation(String conversationId) {
        resumeConversation(conversationId, null, null);
    }

    /**
     * A returned conversation is resumed with its session and round feedback; needsResume is
     * cleared first so onResume does not reopen the previous conversation.
     */
    private ActivityResultCallback<ActivityResult> conversationResultCallback = result -> {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            needsResume = false;
            DeepSearchConversation conversation = (DeepSearchConversation) result.getData().getSerializableExtra("extra_conversation");
            resumeConversation(conversation.getConversationId(), conversation.getSessionId(), conversation.getRoundFeedbacks());
        }
    };

    public void startNewConversation() {
        if (contentScrollView.getVisibility() == View.VISIBLE) {
            showToastRes(R.string.new_conversation_toast);
        } else {
            cancelStream();
            messageAdapter.clearMessages();
            setContentVisible(false);
            setInputEnabled(false);
            requiredLinkInput.setText("");
            conversationId = null;
            sessionId = null;
            lastResponseId = null;
            postScrollUpdate();
        }
    }

    /**
     * Registered in onCreate, since activity result launchers must be registered before the
     * activity is started.
     */
    ActivityResultLauncher<Intent> conversationLauncher;

    /**
     * Order matters here: the launcher is registered before the activity starts, the link maps
     * exist before initView, and the views exist before loadAgentDetail or a conversation load
     * binds them. A conversation id from the intent is shown read-only when isExample is true and
     * resumed otherwise; without one the form is shown.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableClipboardCheck();
        conversationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), conversationResultCallback);
        Intent intent = getIntent();
        agentId = intent.getIntExtra("extra_agent_id", 0);
        conversationId = intent.getStringExtra("extra_conversation_id");
        isExample = intent.getBooleanExtra("extra_is_example", false);
        linkTexts = new HashMap<>();
        linkValidity = new HashMap<>();
        setContentView(R.layout.activity_deep_search_pk_agent);
        updateStatusBar(true, R.color.C_F8F8F8);

        initView();

        loadAgentDetail(agentId);

        if (!TextUtils.isEmpty(conversationId)) {
            if (isExample) {
                loadConversation(conversationId);
            } else {
                openConversation(conversationId);
            }
        } else {
            setContentVisible(false);
        }
    }

    /**
     * Cancels the stream and the tagged requests and detaches the listeners added in initView;
     * callbacks that still arrive meet the shouldCancelAsyncWorker checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelStream();
        ApiClient.getInstance().cancelByTag(requestTag);
        requiredLinkInput.removeTextChangedListener(linkTextWatcher);
        remarkInput.removeTextChangedListener(remarkTextWatcher);
        messageInput.removeTextChangedListener(messageTextWatcher);
        messageRecyclerView.removeOnScrollListener(scrollListener);
        messageRecyclerView.removeOnItemTouchListener(touchListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted so the clipboard is read after onResume has returned. A link matching the pattern
        // replaces the required field in single mode. In multi mode it fills the required field
        // when that is empty, otherwise the first empty extra row, and goes nowhere when all are
        // full. It is then written back to the clipboard with the fixed suffix appended.
        requiredLinkInput.post(() -> {
            String text = BizrankingTextUtil.getTextFromClipboardWithoutGDSuffix(this);
            if (DeepSearchUtil.matchComparisonLink(text)) {
                if (singleGoodsTv.isSelected()) {
                    requiredLinkInput.setText(text);
                } else {
                    String currentText = requiredLinkInput.getText().toString().trim();
                    if (TextUtils.isEmpty(currentText)) {
                        requiredLinkInput.setText(text);
                    } else {
                        for (int i = 0; i < moreLinksLayout.getChildCount(); i++) {
                            EditText editText = moreLinksLayout.getChildAt(i).findViewById(R.id.link_input);
                            String t = editText.getText().toString().trim();
                            if (TextUtils.isEmpty(t)) {
                                editText.setText(text);
                                break;
                            }
                        }
                    }
                }
                BizrankingTextUtil.copyTextToClipboard(this, text + "#zt", null);
            }
        });

        // Reconnects only after a stream failure that left a resume point. openConversation passes
        // no session id, so the session is fetched again before the stream reopens.
        if (!TextUtils.isEmpty(conversationId)
                && !TextUtils.isEmpty(lastResponseId)
                && needsResume) {
            openConversation(conversationId);
        }
    }
}
