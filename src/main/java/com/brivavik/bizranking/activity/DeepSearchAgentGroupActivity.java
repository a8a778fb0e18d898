/*
 * Runs the screen where a user chats with one agent of an agent group. It loads the group's title,
 * icon, texts and agents, sends questions, and renders each answer from a server-sent event stream
 * opened by DeepSearchClient into DeepSearchRecyclerAdapter. Stream callbacks arrive off the main
 * thread and set the shared flags isProcessing, stickToBottom and needsResume on the UI thread;
 * these flags drive the input icons and the floating scroll buttons. The ids conversationId,
 * sessionId and responseId travel together: a missing session id is fetched through
 * resolveSessionId before a reply, regenerate, stop or reconnect, and stop or a new chat clears
 * all three. Conversations chosen elsewhere come back as an activity result and are reloaded, and
 * unfinished ones reconnect from their last response id.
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

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.DeepSearchAgentGroupRecyclerAdapter;
import com.brivavik.bizranking.adapter.DeepSearchRecyclerAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.dialog.DeepSearchFeedbackDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.DeepSearchService;
import com.brivavik.bizranking.network.bean.AgentDisplayView;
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
import com.brivavik.bizranking.network.response.GetAgentGroupDetailResponse;
import com.brivavik.bizranking.network.response.StringSignResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.function.IntConsumer;

import java.util.List;

import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Activity that keeps at most one answer stream in eventSource and mirrors its state into the
 * input bar and two floating buttons. All view work runs on the main thread, while stream
 * callbacks arrive on other threads.
 */
public class DeepSearchAgentGroupActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Intent extra keys written into the bundle by launch and read back in onCreate, so both sides
     * must use these same constants.
     */
    private static final String EXTRA_AGENT_GROUP_ID = "agentGroupId";

    private static final String EXTRA_SELECTED_AGENT_ID = "selectedAgentId";

    private static final String EXTRA_INPUT = "input";

    private static final String EXTRA_CONVERSATION_ID = "conversationId";

    private static final String EXTRA_IS_EXAMPLE = "isExample";

    /**
     * Fragment tag used each time the shared feedback dialog is shown.
     */
    private static final String FRAGMENT_TAG_FEEDBACK = "FeedbackDialog";

    /**
     * Per-instance string attached to the REST calls that pass it, so onDestroy can cancel them
     * together with ApiClient.cancelByTag.
     */
    private final String requestTag = toString();

    /**
     * Pixel distance, from 16 through PlatformUtil.dip2px, within which a list that sticks to the
     * bottom counts as already at the end and is not scrolled further.
     */
    private final int scrollThreshold = PlatformUtil.dip2px(16);

    private int agentGroupId;

    /**
     * Agent that messages go to. It starts from the intent (default -1), is replaced by the
     * matching or first agent in bindGroupDetail, and changes when an agent is tapped.
     */
    int selectedAgentId;

    private String initialInput;

    /**
     * Current conversation, null or empty for a new chat, which makes the next send open a new
     * conversation. It is set by each stream event and by loadConversation, and cleared by
     * stopConversation and startNewConversation.
     */
    private String conversationId;

    private boolean isExample;

    private Gson gson;

    /**
     * The open stream. Newer streams replace it, and onEvent compares its source against this
     * field to drop events from older ones.
     */
    private EventSource eventSource;

    /**
     * True from a stream's onOpen until its onClosed or onFailure. While true, sendMessage refuses
     * with a toast and the stop icon stays visible for blank input.
     */
    private boolean isProcessing;

    /**
     * While true, updateScrollButtons keeps moving the list to its end as the answer grows. Any
     * touch on the list clears it, and the processing button sets it again.
     */
    private boolean stickToBottom;

    /**
     * Raised when a stream fails, so onResume reconnects. It is cleared on open, on close, and
     * when a conversation comes back as an activity result.
     */
    private boolean needsResume;

    /**
     * Last response id seen, written on the stream thread, or the last message's id from
     * loadConversation. onResume needs it to be non-empty before it reconnects.
     */
    private String responseId;

    /**
     * Agents in the order of the agent adapter's positions. It stays null until bindGroupDetail
     * receives a non-empty list.
     */
    private List<AgentDisplayView> agents;

    /**
     * Cached session id of the current conversation. When it is empty, resolveSessionId fetches
     * one for each call but does not store it here.
     */
    private String sessionId;

    private ConstraintLayout groupInfoLayout;

    private TextView titleView;

    private CImageView photoView;

    private TextView summaryView;

    private TextView descriptionView;

    private RecyclerView agentRecyclerView;

    private DeepSearchAgentGroupRecyclerAdapter agentAdapter;

    private RecyclerView messageRecyclerView;

    private LinearLayoutManager messageLayoutManager;

    private DeepSearchRecyclerAdapter messageAdapter;

    private ImageView conversationIcon;

    private GifImageView processingIcon;

    private ImageView bottomIcon;

    private ConstraintLayout inputLayout;

    private TextView sendView;

    private ImageView inputTypeIcon;

    private EditText messageInput;

    /**
     * Created on the first dislike and reused afterwards with the new position and response id.
     */
    private DeepSearchFeedbackDialogFragment feedbackDialog;

    /**
     * Registered in onCreate with resultCallback; a result that carries a conversation reloads it
     * on this screen.
     */
    ActivityResultLauncher<Intent> conversationLauncher;


    /**
     * OkHttp delivers these callbacks off the main thread, so every view and flag change is
     * wrapped in runOnUiThread. Only onFailure reads the error body on the calling thread.
     */
    private EventSourceListener sseListener = new EventSourceListener() {
        @Override
        public void onClosed(@NonNull EventSource eventSource) {
            super.onClosed(eventSource);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            runOnUiThread(() -> {
                // A cleanly closed stream ends processing and clears responseId, so onResume finds
                // nothing to reconnect.
                inputTypeIcon.setVisibility(View.GONE);
                isProcessing = false;
                needsResume = false;
                responseId = null;
                // Posted to the list so it runs after the layout of the last appended chunk.
                // stickToBottom is reset only after this final scroll has used it.
                messageRecyclerView.post(() -> {
                    updateBottomButtons(isProcessing, stickToBottom);
                    stickToBottom = false;
                });
            });
        }

        @Override
        public void onEvent(@NonNull EventSource eventSource, @Nullable String id, @Nullable String type, @NonNull String data) {
            super.onEvent(eventSource, id, type, data);
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Blank data lines are skipped. The Gson instance is created on the first event and
            // reused for the rest.
            if (!TextUtils.isEmpty(data)) {
                if (gson == null) {
                    gson = new Gson();
                }
                // responseId is written here on the stream thread before the UI post, and
                // conversationId inside the post. A later failure or pause can then reconnect
                // from the last response seen.
                DeepSearchResponse resp = gson.fromJson(data, DeepSearchResponse.class);
                responseId = resp.getResponseId();
                runOnUiThread(() -> {
                    // An event is applied only if its stream is still the current one when the
                    // runnable runs. After stopConversation or startNewConversation cancel the
                    // stream and clear conversationId, queued events are dropped.
                    if (eventSource != DeepSearchAgentGroupActivity.this.eventSource) {
                        return;
                    }
                    conversationId = resp.getConversationId();
                    // An event is rendered only when it carries a conversation id, and the list is
                    // rechecked for scrolling on the next frame.
                    if (conversationId != null && conversationId.equals(resp.getConversationId())) {
                        messageAdapter.appendResponse(resp, messageLayoutManager);
                        scheduleScrollUpdate();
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
            // The UI resets at once, and needsResume is raised so that coming back to the screen
            // reconnects through onResume.
            runOnUiThread(() -> {
                inputTypeIcon.setVisibility(View.GONE);
                isProcessing = false;
                stickToBottom = false;
                needsResume = true;
                scheduleScrollUpdate();
            });
            // Only a non-empty JSON body whose code is below zero becomes a toast. Empty bodies
            // return silently, and parse errors are only printed.
            if (response != null && response.body() != null) {
                try {
                    String resp = response.body().string();
                    if (TextUtils.isEmpty(resp)) {
                        return;
                    }

                    JSONObject json = new JSONObject(resp);
                    NetworkErrorMessage error = new Gson().fromJson(json.toString(), NetworkErrorMessage.class);
                    if (error.getCode() < 0) {
                        runOnUiThread(() -> showToast2(error.getMessage()));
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
            // Opening shows the stop icon and the input bar and turns sticking on, so the answer
            // is followed as it arrives.
            runOnUiThread(() -> {
                inputTypeIcon.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                isProcessing = true;
                stickToBottom = true;
                needsResume = false;
                scheduleScrollUpdate();
            });
        }
    };

    /**
     * Item feedback is a Boolean per position: TRUE for liked, FALSE for disliked, null for none.
     * Each handler either clears it on the server or sets it, and updates the adapter after
     * success.
     */
    private DeepSearchRecyclerAdapter.OnActionCallback actionCallback = new DeepSearchRecyclerAdapter.OnActionCallback() {
        @Override
        public void onFeedback(Boolean isDislike, int position, String responseId) {
            // A non-null FALSE clears the feedback. TRUE or null opens the dislike dialog, which
            // marks the item FALSE only when its submit consumer receives true.
            if (isDislike != null && !isDislike) {
                clearFeedback(position, responseId);
            } else {
                // To reuse the dialog, its arguments are dropped and the new position and response
                // id are passed directly.
                if (feedbackDialog == null) {
                    feedbackDialog = DeepSearchFeedbackDialogFragment.newInstance(position, responseId);
                } else {
                    feedbackDialog.setArguments(null);
                    feedbackDialog.setFeedbackRequest(position, responseId);
                }
                feedbackDialog.setOnSubmitConsumer(consumer -> {
                    if (consumer) {
                        messageAdapter.setLike2(position, Boolean.FALSE);
                    }
                });
                feedbackDialog.show(getSupportFragmentManager(), FRAGMENT_TAG_FEEDBACK);
            }
        }

        @Override
        public void onLike(Boolean isLike, int position, String responseId) {
            // TRUE clears the like. FALSE or null sends a like, then marks the item TRUE and shows
            // a toast once the server accepts it.
            if (isLike != null && isLike) {
                clearFeedback(position, responseId);
            } else {
                DeepSearchService.submitFeedbackConversation(position, responseId, requestTag, new RetrofitCallBack<VoidResponse>() {
                    @Override
                    public void onError(CustomException customException) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToast2(customException.getMessage());
                    }

                    @Override
                    public void onSuccess(VoidResponse voidResponse) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToastRes(R.string.like_success);
                        messageAdapter.setLike2(position, Boolean.TRUE);
                    }
                });
            }
        }

        @Override
        public void onRegenerate(int position, int responseId, String conversationId) {
            // The item shows as loading. Once a session id is known, the answer is requested again
            // from the currently selected agent, and that stream replaces the open one.
            messageAdapter.setLoadMore2(position, true);
            resolveSessionId(conversationId, sessionId, sessionId -> requestStreamForAgent(selectedAgentId, conversationId, sessionId));
        }

        @Override
        public void onShare(String sessionId, String conversationId) {
            shareConversation(sessionId, conversationId);
        }
    };

    /**
     * Any touch that reaches the list turns sticking off, so the user can read earlier output
     * while an answer streams. It never consumes the event.
     */
    private RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            stickToBottom = false;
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
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, the buttons are recomputed with forceStickToBottom set, so a
            // user who scrolls back to the end while processing is put back into sticking mode.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateScrollButtons(isProcessing, stickToBottom, true);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * One shared runnable for scheduleScrollUpdate. It reads the flags when it runs, not when it
     * is posted.
     */
    private Runnable scrollRunnable = () -> updateBottomButtons(isProcessing, stickToBottom);

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed text picks the right-hand control. Non-blank text shows send. Blank text,
            // such as three spaces, shows the stop icon only while a stream is processing.
            String input = s.toString().trim();
            if (input.length() > 0) {
                sendView.setVisibility(View.VISIBLE);
                inputTypeIcon.setVisibility(View.GONE);
            } else {
                sendView.setVisibility(View.GONE);
                if (isProcessing) {
                    inputTypeIcon.setVisibility(View.VISIBLE);
                } else {
                    inputTypeIcon.setVisibility(View.GONE);
                }
            }
        }
    };

    private ActivityResultCallback<ActivityResult> resultCallback = new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // needsResume is cleared first so that onResume does not reconnect the previous
            // stream. The chosen conversation then loads with its session id and round feedbacks.
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                needsResume = false;
                DeepSearchConversation resultConversation = (DeepSearchConversation) result.getData().getSerializableExtra("extra_conversation");
                loadConversation(resultConversation.getConversationId(), resultConversation.getSessionId(), resultConversation.getRoundFeedbacks());
            }
        }
    };

    private IntConsumer agentSelectListener = new IntConsumer() {
        @Override
        public void accept(int index) {
            // The index is the tapped adapter position, so agents must already be set. The list
            // then scrolls the chosen agent to the horizontal centre.
            selectedAgentId = agents.get(index).getId();
            ViewUtils.scrollToPositionWithHorizontalCenter(agentRecyclerView, index, true);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.send_tv) {
                String text = messageInput.getText().toString().trim();
                // The field values decide the path: an empty conversationId starts a new
                // conversation, otherwise the text is sent as a reply using the cached or fetched
                // session.
                sendMessage(selectedAgentId, conversationId, text, sessionId);
            } else if (viewId == R.id.input_type_iv) {
                // Stopping is possible only while processing, and the session id is resolved first
                // because the stop call needs it.
                if (isProcessing) {
                    resolveSessionId(conversationId, sessionId, session -> stopConversation(conversationId, session));
                }
            } else if (viewId == R.id.action_iv1) {
                // action_iv1 goes through LoginManager with a DeepSearchAgentLoginCallback bound
                // to this activity.
                LoginManager.startLogin(DeepSearchAgentGroupActivity.this, new DeepSearchAgentLoginCallback(DeepSearchAgentGroupActivity.this));
            } else if (viewId == R.id.action_iv2 || viewId == R.id.bottom_conversation_iv) {
                startNewConversation();
            } else if (viewId == R.id.bottom_iv) {
                // Jumps to the end without following new output. The large negative offset asks
                // for the item's top far above the view, which the layout manager settles by
                // showing the item's end at the bottom.
                stickToBottom = false;
                messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -100000);
                scheduleScrollUpdate();
            } else if (viewId == R.id.bottom_processing_iv) {
                // Same jump, but sticking stays on, so the rest of the streaming answer is
                // followed.
                stickToBottom = true;
                messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -100000);
                scheduleScrollUpdate();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before the activity is started, as the activity result API requires.
        conversationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);
        agentGroupId = getIntent().getIntExtra(EXTRA_AGENT_GROUP_ID, 0);
        // -1 means no agent was chosen, and bindGroupDetail then falls back to the first agent.
        selectedAgentId = getIntent().getIntExtra(EXTRA_SELECTED_AGENT_ID, -1);
        initialInput = getIntent().getStringExtra(EXTRA_INPUT);
        conversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
        isExample = getIntent().getBooleanExtra(EXTRA_IS_EXAMPLE, false);
        updateStatusBar(true, R.color.C_F8F8F8);
        setContentView(R.layout.activity_deep_search_agent_group);
        initView();
        loadAgentGroupDetail(agentGroupId);
        // Text plus an agent id above 0 sends at once. Otherwise a conversation id opens either a
        // read-only example or the stored conversation, and failing that the intro shows. For
        // example, startWithInput with agent 0 and some text only prefills the input. Detail
        // loading runs in parallel.
        if (!TextUtils.isEmpty(initialInput) && selectedAgentId > 0) {
            sendMessage(selectedAgentId, conversationId, initialInput, sessionId);
        } else if (!TextUtils.isEmpty(conversationId)) {
            if (isExample) {
                inputLayout.setVisibility(View.GONE);
                loadExampleMessages(conversationId);
            } else {
                resumeConversation2(conversationId);
            }
        } else {
            if (!TextUtils.isEmpty(initialInput)) {
                messageInput.setText(initialInput);
            }
            groupInfoLayout.setVisibility(View.VISIBLE);
            agentRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the stream and the tagged requests stops further callbacks into views that
        // are going away, then the listeners are detached.
        cancelEventSource();
        ApiClient.getInstance().cancelByTag(requestTag);
        messageInput.removeTextChangedListener(inputWatcher);
        messageRecyclerView.removeOnScrollListener(scrollListener);
        messageRecyclerView.removeOnItemTouchListener(touchListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects only after a failed stream left needsResume set and both ids are known. On
        // first start needsResume is still false, so nothing happens.
        if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(responseId) && needsResume) {
            resumeConversation2(conversationId);
        }
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        titleView = findViewById(R.id.title_tv);
        ImageView actionIcon1 = findViewById(R.id.action_iv1);
        actionIcon1.setImageResource(R.drawable.icon_deep_search_agent_history);
        ImageView actionIcon2 = findViewById(R.id.action_iv2);
        actionIcon2.setVisibility(View.VISIBLE);
        actionIcon2.setImageResource(R.drawable.icon_deep_search_conversation);
        groupInfoLayout = findViewById(R.id.group_info_layout);
        photoView = findViewById(R.id.photo_iv);
        summaryView = findViewById(R.id.summary_tv);
        descriptionView = findViewById(R.id.description_tv);
        agentRecyclerView = findViewById(R.id.agent_rv);
        agentAdapter = new DeepSearchAgentGroupRecyclerAdapter();
        agentRecyclerView.setNestedScrollingEnabled(false);
        agentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        agentRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), 0));
        agentAdapter.setOnItemClickListener(agentSelectListener);
        agentRecyclerView.setAdapter(agentAdapter);
        messageRecyclerView = findViewById(R.id.message_rv);
        messageLayoutManager = new LinearLayoutManager(this);
        messageRecyclerView.setLayoutManager(messageLayoutManager);
        messageRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        // The adapter receives the agent id known at this point, which is the intent's value, not
        // one that bindGroupDetail may pick later.
        messageAdapter = new DeepSearchRecyclerAdapter(this, selectedAgentId, 1, Integer.valueOf(111));
        messageAdapter.setActionCallback(actionCallback);
        // Item animations are off, so stream chunks appended to an item redraw in place without
        // change animations.
        messageRecyclerView.setItemAnimator(null);
        messageRecyclerView.setAdapter(messageAdapter);
        conversationIcon = findViewById(R.id.bottom_conversation_iv);
        processingIcon = findViewById(R.id.bottom_processing_iv);
        bottomIcon = findViewById(R.id.bottom_iv);
        inputLayout = findViewById(R.id.input_layout);
        sendView = findViewById(R.id.send_tv);
        inputTypeIcon = findViewById(R.id.input_type_iv);
        messageInput = findViewById(R.id.message_input);
        actionIcon1.setOnClickListener(clickListener);
        actionIcon2.setOnClickListener(clickListener);
        conversationIcon.setOnClickListener(clickListener);
        processingIcon.setOnClickListener(clickListener);
        sendView.setOnClickListener(clickListener);
        inputTypeIcon.setOnClickListener(clickListener);
        bottomIcon.setOnClickListener(clickListener);
        messageInput.addTextChangedListener(inputWatcher);
        messageRecyclerView.addOnScrollListener(scrollListener);
        messageRecyclerView.addOnItemTouchListener(touchListener);
    }

    private void loadAgentGroupDetail(int agentGroupId) {
        // A null response is ignored, and an error is shown as a toast unless the screen is going
        // away.
        DeepSearchService.getAgentGroupDetail(agentGroupId, requestTag, new RetrofitCallBack<GetAgentGroupDetailResponse>() {
            @Override
            public void onSuccess(GetAgentGroupDetailResponse resp) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (resp != null) {
                    bindGroupDetail(resp);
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

    private void bindGroupDetail(GetAgentGroupDetailResponse resp) {
        titleView.setText(resp.getTitle());
        photoView.setImage(resp.getIcon(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        summaryView.setText(resp.getSummary());
        descriptionView.setText(resp.getDescription());
        // Texts are bound even when no agents come back. In that case agents stays unset and
        // selectedAgentId keeps its previous value.
        if (resp.getAgents() == null || resp.getAgents().size() <= 0) {
            return;
        }

        agents = resp.getAgents();
        // Chooses the agent whose id matches selectedAgentId, else the first. With ids 7, 9 and
        // 12, a selection of 9 picks position 1, and a selection of -1 picks position 0, making
        // selectedAgentId 7.
        int pos = 0;
        for (int i = 0; i < agents.size(); i++) {
            if (agents.get(i).getId() == selectedAgentId) {
                pos = i;
                break;
            }
        }
        selectedAgentId = agents.get(pos).getId();
        agentAdapter.setData(agents, pos);
    }

    private void sendMessage(int agentId, String conversationId, String input, String sessionId) {
        // isProcessing is set only by onOpen, so the refusal applies once a stream has actually
        // opened.
        if (isProcessing) {
            showToastRes(R.string.deep_search_processing_toast);
        } else {
            hideSoftInput();
            groupInfoLayout.setVisibility(View.GONE);
            agentRecyclerView.setVisibility(View.GONE);
            messageRecyclerView.setVisibility(View.VISIBLE);
            conversationIcon.setVisibility(View.VISIBLE);
            // A new conversation starts from an empty list, while replies keep the earlier
            // messages.
            if (TextUtils.isEmpty(conversationId)) {
                messageAdapter.clearMessages();
            }
            messageInput.setText("");
            // Any open stream is dropped before the next one is requested.
            cancelEventSource();
            if (TextUtils.isEmpty(conversationId)) {
                eventSource = DeepSearchClient.getInstance().startShoppingAgentConsult(
                        agentId, input, null, null, null, Boolean.TRUE, sseListener);
            } else {
                // For replies the stream is assigned inside the callback. When the session must be
                // fetched, eventSource stays null until that request returns.
                resolveSessionId(conversationId, sessionId, session -> eventSource = DeepSearchClient.getInstance().replyShoppingAgent(agentId, conversationId, input, session, sseListener));
            }
        }
    }

    private void cancelEventSource() {
        // Does nothing when no stream is open, so callers may call it unconditionally.
        if (eventSource != null) {
            eventSource.cancel();
            eventSource = null;
        }
    }

    private void stopConversation(String conversationId, String conversationSession) {
        // The stop goes through updateConversationTitle with the literal "StopConversation". Only
        // after success is the stream cancelled and the three ids cleared, so the next send opens
        // a new conversation.
        DeepSearchService.updateConversationTitle(conversationId, conversationSession, "StopConversation", new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse resp) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToastRes(R.string.stopped_current_conversation);
                cancelEventSource();
                scheduleScrollUpdate();
                DeepSearchAgentGroupActivity.this.conversationId = null;
                sessionId = null;
                responseId = null;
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

    private void loadExampleMessages(String conversationId) {
        // Shows a stored conversation read-only: input hidden, list from the top, and no session
        // or response id kept. An empty result leaves the screen unchanged.
        DeepSearchService.listConversationMessages(conversationId, requestTag, new RetrofitCallBack<DeepSearchMessageListResponse>() {
            @Override
            public void onSuccess(DeepSearchMessageListResponse resp) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (resp == null || resp.getDataList() == null || resp.getDataList().size() <= 0) {
                    return;
                }

                cancelEventSource();
                groupInfoLayout.setVisibility(View.GONE);
                agentRecyclerView.setVisibility(View.GONE);
                messageRecyclerView.setVisibility(View.VISIBLE);
                conversationIcon.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                messageAdapter.setMessages(resp.getDataList());
                messageLayoutManager.scrollToPosition(0);
                bottomIcon.setVisibility(View.VISIBLE);
                processingIcon.setVisibility(View.GONE);
                sessionId = null;
                responseId = null;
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

    private void loadConversation(String conversationId, String sessionId, List<RoundFeedback> feedbacks) {
        // The stream is cancelled and the ids are stored only after a non-empty message list
        // arrives, so a failed or empty load keeps the current conversation.
        DeepSearchService.queryConversationMessages(conversationId, requestTag, new RetrofitCallBack<DeepSearchMessageListResponse>() {
            @Override
            public void onSuccess(DeepSearchMessageListResponse resp) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (resp == null || resp.getDataList() == null || resp.getDataList().size() <= 0) {
                    return;
                }

                cancelEventSource();
                DeepSearchAgentGroupActivity.this.conversationId = conversationId;
                DeepSearchAgentGroupActivity.this.sessionId = sessionId;
                groupInfoLayout.setVisibility(View.GONE);
                agentRecyclerView.setVisibility(View.GONE);
                messageRecyclerView.setVisibility(View.VISIBLE);
                conversationIcon.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                DeepSearchMessage lastMessage = resp.getDataList().get(resp.getDataList().size() - 1);
                messageAdapter.setMessagesWithFeedback(resp.getDataList(), feedbacks);
                // A last message in state 100 is shown from the top with no reconnect. Any other
                // state follows the end of the list and reconnects from that message's last
                // response id.
                if (lastMessage.getConversationState() == 100) {
                    messageLayoutManager.scrollToPosition(0);
                    bottomIcon.setVisibility(View.VISIBLE);
                    processingIcon.setVisibility(View.GONE);
                    responseId = null;
                } else {
                    messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, -100000);
                    bottomIcon.setVisibility(View.GONE);
                    processingIcon.setVisibility(View.VISIBLE);
                    responseId = lastMessage.getLastResponseId();
                    // The fields are read, not the parameters, so the just-stored ids are used. A
                    // null session from resumeConversation2 makes resolveSessionId fetch one.
                    resolveSessionId(DeepSearchAgentGroupActivity.this.conversationId, DeepSearchAgentGroupActivity.this.sessionId, sessionId -> startStreamRequest(DeepSearchAgentGroupActivity.this.conversationId, responseId, sessionId));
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

    private void resolveSessionId(String conversationId, String sessionId, Consumer<String> consumer) {
        // A cached non-empty id is passed on at once. Otherwise the conversation is fetched, and
        // its session id, or null on error or when it has none, is passed on.
        if (!TextUtils.isEmpty(sessionId)) {
            if (consumer != null) {
                consumer.accept(sessionId);
            }
        } else {
            DeepSearchService.getDeepSearchConversation(conversationId, requestTag, new RetrofitCallBack<DeepSearchConversationResponse>() {
                String resultSessionId = null;

                @Override
                public void onSuccess(DeepSearchConversationResponse resp) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    if (resp != null && resp.getConversation() != null && !TextUtils.isEmpty(resp.getConversation().getSessionId())) {
                        resultSessionId = resp.getConversation().getSessionId();
                    }
                    if (consumer != null) {
                        consumer.accept(resultSessionId);
                    }
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }
                    if (consumer != null) {
                        consumer.accept(resultSessionId);
                    }
                }
            });
        }
    }

    private void startStreamRequest(String conversationId, String responseId, String sessionId) {
        // Opens a reconnect stream from responseId. Its only caller, loadConversation, has already
        // cancelled the previous stream.
        eventSource = DeepSearchClient.getInstance().reconnectConversation(conversationId, responseId, sessionId, sseListener);
    }

    private void requestStreamForAgent(int agentId, String conversationId, String sessionId) {
        // Cancels first, so a regenerate replaces any answer still streaming.
        cancelEventSource();
        eventSource = DeepSearchClient.getInstance().loadMoreShoppingAgentConsult(agentId, conversationId, sessionId, sseListener);
    }

    private void clearFeedback(int position, String responseId) {
        // Clears an item's like or dislike on the server, then resets its state to null in the
        // adapter.
        DeepSearchService.submitConversationFeedback(position, responseId, requestTag, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException customException) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(customException.getMessage());
            }

            @Override
            public void onSuccess(VoidResponse voidResponse) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                messageAdapter.setLike2(position, null);
            }
        });
    }

    private void shareConversation(String sessionId, String conversationId) {
        DeepSearchService.getConversationSign(conversationId, requestTag, new RetrofitCallBack<StringSignResponse>() {
            @Override
            public void onSuccess(StringSignResponse resp) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // Without a sign nothing can be shared, so an error toast is shown.
                if (resp == null || TextUtils.isEmpty(resp.getSign())) {
                    showToastRes(R.string.share_error);
                    return;
                }

                String sign = resp.getSign();
                // The share uses the session id as title, the group title in the content text, and
                // a target link that carries the conversation id and the sign.
                ShareParams.Builder builder = new ShareParams.Builder().setTitle(sessionId).setContent(getString(R.string.deep_search_share_content_format, titleView.getText()))
                        .setTargetUrl("https://h5.share.example/somePage/chatshare?conversationId=" + conversationId + "&sign=" + sign);
                new SharePopupDialog(DeepSearchAgentGroupActivity.this, builder.create());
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

    private void scheduleScrollUpdate() {
        // Posting defers the check until queued layout has run, so the scroll range includes the
        // items just added.
        messageRecyclerView.post(scrollRunnable);
    }

    private void updateBottomButtons(boolean isProcessing, boolean stickToBottom) {
        updateScrollButtons(isProcessing, stickToBottom, false);
    }

    private void updateScrollButtons(boolean isProcessing, boolean stickToBottom, boolean forceStickToBottom) {
        // Remaining distance to the bottom of the message list
        int viewDistance = messageRecyclerView.computeVerticalScrollRange() - messageRecyclerView.computeVerticalScrollExtent() - messageRecyclerView.computeVerticalScrollOffset();
        // With items and space left below, sticking scrolls to the end: it jumps when the gap
        // exceeds the list height and smooth-scrolls otherwise. Range 3000, extent 1000 and offset
        // 1500 give 500, so a 1000 px tall list smooth-scrolls 500. Without sticking, the
        // processing or plain bottom button appears.
        if (messageAdapter.getItemCount() != 0 && viewDistance > 0) {
            if (stickToBottom) {
                if (viewDistance > scrollThreshold) {
                    int bottomPosition = messageAdapter.getItemCount() - 1;
                    if (viewDistance > messageRecyclerView.getHeight()) {
                        messageLayoutManager.scrollToPositionWithOffset(bottomPosition, -100000);
                    } else {
                        messageRecyclerView.smoothScrollBy(0, viewDistance);
                    }
                }
                bottomIcon.setVisibility(View.GONE);
            } else {
                if (isProcessing) {
                    processingIcon.setVisibility(View.VISIBLE);
                    bottomIcon.setVisibility(View.GONE);
                } else {
                    processingIcon.setVisibility(View.GONE);
                    bottomIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // At the end of the list, or when it is empty, both buttons hide, and an idle scroll
            // that lands here while processing turns sticking back on.
            if (forceStickToBottom && isProcessing) {
                this.stickToBottom = true;
            }
            processingIcon.setVisibility(View.GONE);
            bottomIcon.setVisibility(View.GONE);
        }
    }

    public void resumeConversation2(String conversationId) {
        // Passing a null session and null feedbacks makes loadConversation fetch the session id if
        // it needs to reconnect.
        loadConversation(conversationId, null, null);
    }

    public void startNewConversation() {
        // While the intro is showing there is nothing to reset, so only a toast appears. Otherwise
        // the stream, messages and ids are cleared and the intro returns.
        if (groupInfoLayout.getVisibility() == View.VISIBLE) {
            showToastRes(R.string.new_conversation_toast);
        } else {
            cancelEventSource();
            messageAdapter.clearMessages();
            groupInfoLayout.setVisibility(View.VISIBLE);
            agentRecyclerView.setVisibility(View.VISIBLE);
            messageRecyclerView.setVisibility(View.GONE);
            conversationIcon.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            conversationId = null;
            sessionId = null;
            responseId = null;
            scheduleScrollUpdate();
        }
    }

    public static void start(Context context, int agentGroupId) {
        // No agent and no text, so onCreate shows the intro.
        startWithInput(context, agentGroupId, 0, null);
    }

    public static void startWithInput(Context context, int agentGroupId, int selectedAgentId, String input) {
        // With an agent id above 0 and text, the activity sends at once; with 0 the text only
        // fills the input.
        launch(context, agentGroupId, selectedAgentId, input, null, false);
    }

    public static void launch(Context context, int agentGroupId, int selectedAgentId, String initialInput, String conversationId, boolean isExample) {
        // Starts the activity only after LoginManager reports a login, and a failed login does
        // nothing. All extras go into one bundle that onCreate reads.
        LoginManager.startLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_AGENT_GROUP_ID, agentGroupId);
                bundle.putInt(EXTRA_SELECTED_AGENT_ID, selectedAgentId);
                bundle.putString(EXTRA_INPUT, initialInput);
                bundle.putString(EXTRA_CONVERSATION_ID, conversationId);
                bundle.putBoolean(EXTRA_IS_EXAMPLE, isExample);
                BaseActivity.startActivity(context, bundle, DeepSearchAgentGroupActivity.class, new int[0]);
            }

            @Override
            public void onLoginFailed() {

            }
        });
    }

    public static void startExample(Context context, int agentGroupId, int selectedAgentId, String conversationId, boolean isExample) {
        // Opens a stored conversation. isExample true shows it read-only, while false loads it as
        // a normal conversation that can be continued.
        launch(context, agentGroupId, selectedAgentId, null, conversationId, isExample);
    }
}
