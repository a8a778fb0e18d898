/*
 * Runs a shopping-agent chat screen. It loads the agent's profile and recommended goods groups,
 * lets the user start, resume or replay a conversation, and renders each answer as it streams in
 * over server-sent events. sendMessage, startStream and resumeStream store a new EventSource, and
 * sseListener posts each chunk to the main thread, where messageAdapter appends it. The fields
 * conversationId, sessionId and responseId link the stream, reconnect, stop and feedback calls;
 * resolveSessionId fetches a missing session id first. isProcessing and stickToBottom decide which
 * scroll button shows and whether the list follows new content.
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
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Consumer;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.DeepSearchRecyclerAdapter;
import com.brivavik.bizranking.adapter.tab.DeepSearchShoppingAgentTabRecyclerAdapter;
import com.brivavik.bizranking.dialog.DeepSearchShoppingAgentSendDialog;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.DeepSearchShoppingAgentGoodsFragment;
import com.brivavik.bizranking.fragment.dialog.DeepSearchFeedbackDialogFragment;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.DeepSearchService;
import com.brivavik.bizranking.network.bean.AgentExampleVO;
import com.brivavik.bizranking.network.bean.AgentRecommendedGoodsGroupVO;
import com.brivavik.bizranking.network.bean.DeepSearchConversation;
import com.brivavik.bizranking.network.bean.DeepSearchMessage;
import com.brivavik.bizranking.network.bean.NetworkErrorMessage;
import com.brivavik.bizranking.network.bean.RoundFeedback;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.DeepSearchClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.AgentRecommendedGoodsGroupVOListResponse;
import com.brivavik.bizranking.network.response.DeepSearchConversationResponse;
import com.brivavik.bizranking.network.response.DeepSearchMessageListResponse;
import com.brivavik.bizranking.network.response.DeepSearchResponse;
import com.brivavik.bizranking.network.response.GetAgentDetailResponse;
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
 * onCreate reads the agent id, an optional conversation id and the example flag from intent
 * extras. These decide whether the screen opens on the agent intro, a live conversation or a
 * read-only example.
 */
public class DeepSearchShoppingAgentActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Shows one pager page per recommended goods group. Each page is a fragment built from the
     * outer agentId plus that group's warehouse type and id.
     */
    private class GoodsGroupPagerAdapter extends FragmentStateAdapter {

        private List<AgentRecommendedGoodsGroupVO> goodsGroups;

        public GoodsGroupPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int i) {
            // ViewPager2 only asks for positions below getItemCount, which stays 0 until setData
            // supplies a list, so goodsGroups is non-null here.
            final AgentRecommendedGoodsGroupVO goodsGroup = goodsGroups.get(i);
            return DeepSearchShoppingAgentGoodsFragment.newInstance(agentId, goodsGroup.getWarehouseType(), goodsGroup.getId());
        }

        @Override
        public int getItemCount() {
            if (goodsGroups == null) {
                return 0;
            } else {
                return goodsGroups.size();
            }
        }

        /**
         * Keeps the caller's list reference and rebinds every page. Passing null empties the
         * pager.
         */
        public void setData(List<AgentRecommendedGoodsGroupVO> data) {
            goodsGroups = data;
            notifyDataSetChanged();
        }
    }

    /**
     * toString gives a string unique to this instance. Every request started here carries it, so
     * onDestroy can cancel them all with a single cancelByTag.
     */
    private final String requestTag = toString();

    /**
     * Read from the intent in onCreate, with 0 when the extra is absent. It is passed to every
     * agent request and to each goods page.
     */
    int agentId;
    private String conversationId;
    private String sessionId;
    /**
     * The last response id seen for the open conversation. resumeStream uses it as the point to
     * reconnect from; it is cleared when a stream closes normally, when a loaded conversation is
     * already finished, and on stop or reset.
     */
    private String responseId;
    /**
     * Set when a stream fails and cleared when one opens or closes. onResume reloads the
     * conversation only while it is true.
     */
    private boolean needsReload;
    private boolean isExample;

    private CoordinatorLayout agentLayout;
    private ConstraintLayout headerLayout;
    private TextView titleView;
    private CImageView agentPhotoView;
    private TextView descView;
    private LinearLayout samplesLayout;
    private FlexboxLayout samplesFlexbox;
    /**
     * Whether the goods pager is showing. After a stop or a new conversation, it decides whether
     * the bottom input bar comes back.
     */
    private boolean hasAgentGoods;
    private RecyclerView goodsTabRecycler;
    private DeepSearchShoppingAgentTabRecyclerAdapter tabAdapter;
    private ViewPager2 viewPager;
    private GoodsGroupPagerAdapter pagerAdapter;
    private NestedScrollView sendScrollView;
    private EditText goodsInput;
    private EditText minPriceInput;
    private EditText maxPriceInput;
    private EditText remarkInput;
    /**
     * These four mirror the goods form through its text watchers. The prices are null whenever
     * their field is empty or was wiped for holding a non-digit.
     */
    private String goodsKeyword;
    private Double minPrice;
    private Double maxPrice;
    private String goodsRemark;
    private TextView goodsSendView;

    private RecyclerView messageRecycler;
    private LinearLayoutManager messageLayoutManager;
    private DeepSearchRecyclerAdapter messageAdapter;
    private ImageView bottomConversationView;
    private GifImageView bottomProcessingView;
    private ImageView bottomView;
    private View inputBgView;
    private ConstraintLayout inputLayout;
    private TextView sendView;
    private ImageView inputTypeView;
    private EditText messageInput;

    /**
     * The one stream this screen treats as current. onEvent drops chunks from any other source, so
     * every code path that opens a stream must assign it here, and cancelStream nulls it.
     */
    private EventSource eventSource;
    private DeepSearchFeedbackDialogFragment feedbackDialog;
    private DeepSearchShoppingAgentSendDialog sendDialog;
    /**
     * When true, updateScrollButtons keeps scrolling to the last item as content grows. Any touch
     * on the list clears it, and only onOpen, the processing button or a settled scroll at the
     * bottom set it again.
     */
    private boolean stickToBottom;
    /**
     * True from onOpen until onClosed or onFailure. While true, sendMessage refuses new prompts
     * and input_type_iv acts as a stop button.
     */
    private boolean isProcessing;
    /**
     * A remaining distance to the bottom at or below this many pixels (16dp) counts as already at
     * the bottom for auto-follow.
     */
    private final int scrollThreshold = PlatformUtil.dip2px(16);

    /**
     * Created on the first event and reused for every later chunk.
     */
    private Gson gson;

    /**
     * OkHttp calls these methods off the main thread. Each one first checks
     * shouldCancelAsyncWorker and then posts view and state changes with runOnUiThread.
     */
    private EventSourceListener sseListener = new EventSourceListener() {
        @Override
        public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
            super.onFailure(eventSource, t, response);
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // A failed stream leaves the conversation open. needsReload lets onResume fetch what
            // the server finished in the meantime, and the stop icon is hidden because nothing is
            // running here any more.
            runOnUiThread(() -> {
                inputTypeView.setVisibility(View.GONE);
                isProcessing = false;
                stickToBottom = false;
                needsReload = true;
                scheduleScrollUpdate();
            });

            // The error body can be read only once. An empty body ends here; otherwise it is
            // parsed as a NetworkErrorMessage, a negative code is shown as a toast, and parse or
            // read errors are only printed.
            if (response != null && response.body() != null) {
                try {
                    String errorBody = response.body().string();
                    if (TextUtils.isEmpty(errorBody)) {
                        return;
                    }

                    final JSONObject jsonObject = new JSONObject(errorBody);
                    Gson gson = new Gson();
                    final NetworkErrorMessage message = gson.fromJson(jsonObject.toString(), NetworkErrorMessage.class);
                    if (message.getCode() < 0) {
                        runOnUiThread(() -> showToast2(message.getMessage()));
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

            // setInputEnabled(false) turns the message field into a plain typing field for
            // follow-up replies. Setting stickToBottom makes the list follow the answer as it
            // arrives.
            runOnUiThread(() -> {
                inputTypeView.setVisibility(View.VISIBLE);
                inputBgView.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                setInputEnabled(false);
                isProcessing = true;
                stickToBottom = true;
                needsReload = false;
                scheduleScrollUpdate();
            });
        }

        @Override
        public void onEvent(@NonNull EventSource eventSource, @Nullable String id, @Nullable String type, @NonNull String data) {
            super.onEvent(eventSource, id, type, data);
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // Events with empty data carry nothing to append and are skipped. Parsing happens on
            // the SSE thread, and only the adapter work is posted.
            if (!TextUtils.isEmpty(data)) {
                if (gson == null) {
                    gson = new Gson();
                }

                final DeepSearchResponse response = gson.fromJson(data, DeepSearchResponse.class);
                // These fields are written on the main thread, and only for the stream that is
                // still current. responseId is the point a later reconnect resumes from.

                // SSE callbacks arrive off the main thread, so adapter and view work is posted. A
                // chunk whose stream was cancelled or replaced before this runs is dropped.
                runOnUiThread(() -> {
                    // run in main thread
                    if (eventSource != DeepSearchShoppingAgentActivity.this.eventSource) {
                        return;
                    }
                    conversationId = response.getConversationId();
                    responseId = response.getResponseId();
                    // The chunk is appended only when its conversation id is non-null. A scroll
                    // update is then queued so auto-follow and the bottom buttons reflect the new
                    // content height.
                    if (conversationId != null && conversationId.equals(response.getConversationId())) {
                        messageAdapter.appendResponse(response, messageLayoutManager);
                        scheduleScrollUpdate();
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

            // A normal end leaves nothing to resume, so responseId is cleared. The final refresh
            // is posted on the list so it runs after the last chunk is laid out. It uses the
            // stickToBottom value from the stream and only then resets it.
            runOnUiThread(() -> {
                inputTypeView.setVisibility(View.GONE);
                isProcessing = false;
                needsReload = false;
                responseId = null;
                messageRecycler.post(() -> {
                    refreshScrollState(isProcessing, stickToBottom);
                    stickToBottom = false;
                });
            });
        }
    };

    /**
     * Receives per-round actions from the message list. Each server call updates the round in
     * messageAdapter only on success, so a failed request leaves the shown state unchanged.
     */
    private DeepSearchRecyclerAdapter.OnActionCallback actionCallback = new DeepSearchRecyclerAdapter.OnActionCallback() {
        @Override
        public void onLike(Boolean like, int round, String conversationId) {
            // like true means the round is already liked, so a second tap clears the feedback.
            // Otherwise a like is submitted and the round is marked liked once the server accepts
            // it.
            if (like != null && like) {
                clearFeedback(round, conversationId);
            } else {
                DeepSearchService.submitFeedbackConversation(round, conversationId, requestTag, new RetrofitCallBack<VoidResponse>() {
                    @Override
                    public void onError(CustomException e) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToast2(e.getMessage());
                    }

                    @Override
                    public void onSuccess(VoidResponse response) {
                        if (shouldCancelAsyncWorker()) {
                            return;
                        }
                        showToastRes(R.string.like_success);
                        messageAdapter.setLike2(round, true);
                    }
                });
            }
        }

        @Override
        public void onFeedback(Boolean liked, int round, String conversationId) {
            if (liked != null && !liked) { // already disliked: clear the feedback
                clearFeedback(round, conversationId);
            } else {
                // One dialog instance is reused. On reuse its arguments are cleared and the new
                // round and conversation are passed in directly. The submit consumer is replaced
                // each time so it captures the current round, and a successful submit marks that
                // round disliked.
                if (feedbackDialog == null) {
                    feedbackDialog = DeepSearchFeedbackDialogFragment.newInstance(round, conversationId);
                } else {
                    feedbackDialog.setArguments(null);
                    feedbackDialog.setFeedbackRequest(round, conversationId);
                }
                feedbackDialog.setOnSubmitConsumer(success -> {
                    if (success) {
                        messageAdapter.setLike2(round, false);
                    }
                });
                feedbackDialog.show(getSupportFragmentManager(), "FeedbackDialog");
            }
        }

        @Override
        public void onShare(String content, String conversationId) {
            shareConversation(content, conversationId);
        }

        // Marks the round as loading, then streams more output for the same conversation once a
        // session id is known.
        @Override
        public void onRegenerate(int round, int roundTotal, String conversationId) {
            messageAdapter.setLoadMore2(round, true);

            resolveSessionId(conversationId, sessionId, resolvedSessionId -> startStream(agentId, conversationId, resolvedSessionId));
        }
    };

    /**
     * onInterceptTouchEvent is called for each touch that reaches the list, so any user contact
     * stops auto-follow. Returning false leaves scrolling and item clicks working as usual.
     */
    private RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            stickToBottom = false;

            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            // do nothing
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {
            // do nothing
        }
    };

    /**
     * Runs only when a scroll settles. afterScroll true lets updateScrollButtons turn auto-follow
     * back on if the user has scrolled to the bottom while an answer is streaming.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateScrollButtons(isProcessing, stickToBottom, true);
            }
        }
    };

    /**
     * A single Runnable is reused for every post. It reads isProcessing and stickToBottom when it
     * runs, not when it was posted.
     */
    private Runnable scrollUpdateTask = () -> refreshScrollState(isProcessing, stickToBottom);

    /**
     * Non-blank text shows the send button in place of the stop icon. Blank text hides send and
     * shows the stop icon only while an answer is streaming.
     */
    private TextWatcher messageWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() > 0) {
                sendView.setVisibility(View.VISIBLE);
                inputTypeView.setVisibility(View.GONE);
            } else {
                sendView.setVisibility(View.GONE);
                if (isProcessing) {
                    inputTypeView.setVisibility(View.VISIBLE);
                } else {
                    inputTypeView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Receives the form values from the send dialog. It stores remark and prices, then sends
     * within the current conversation and session; the keyword goes out as the prompt and is not
     * stored in goodsKeyword.
     */
    private DeepSearchShoppingAgentSendDialog.OnSendListener sendListener = (goodsKeyword, goodsRemark, minPrice, maxPrice) -> {
        this.goodsRemark = goodsRemark;
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
        sendMessage(agentId, goodsRemark, maxPrice, minPrice, conversationId, goodsKeyword, sessionId);
    };

    /**
     * The send button's selected state marks the form as ready; clickListener sends from
     * goods_send_tv only while it is selected. A blank or whitespace-only keyword leaves it
     * unselected.
     */
    private final TextWatcher goodsKeywordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            goodsKeyword = s.toString().trim();
            goodsSendView.setSelected(!TextUtils.isEmpty(goodsKeyword));
        }
    };

    /**
     * Accepts whole numbers only. "120" gives 120.0, while "12.5" or "-3" fail isDigitsOnly and
     * wipe the field. The wipe fires this watcher again with empty text, which sets null once
     * more.
     */
    private final TextWatcher minPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String price = s.toString().trim();
            if (!TextUtils.isEmpty(price)) {
                if (TextUtils.isDigitsOnly(price)) {
                    minPrice = Double.parseDouble(price);
                } else {
                    s.replace(0, s.length(), "");
                    minPrice = null;
                }
            } else {
                minPrice = null;
            }
        }
    };

    /**
     * Same rule as the minimum price: digits only, or the field is wiped and the value becomes
     * null.
     */
    private final TextWatcher maxPriceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String price = s.toString().trim();
            if (!TextUtils.isEmpty(price)) {
                if (TextUtils.isDigitsOnly(price)) {
                    maxPrice = Double.parseDouble(price);
                } else {
                    s.replace(0, s.length(), "");
                    maxPrice = null;
                }
            } else {
                maxPrice = null;
            }
        }
    };

    /**
     * Keeps goodsRemark trimmed; an emptied field gives an empty string, not null.
     */
    private final TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            goodsRemark = s.toString().trim();
        }
    };

    /**
     * Tapping a tab moves the pager. pageChangeCallback handles the reverse: a swipe highlights
     * the matching tab and scrolls it to the horizontal centre.
     */
    private IntConsumer tabSelector = position -> viewPager.setCurrentItem(position);

    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            tabAdapter.setSelectedPosition(position);
            ViewUtils.scrollToPositionWithHorizontalCenter(goodsTabRecycler, position, true);
        }
    };

    /**
     * Handles a conversation picked in an activity started through conversationPickerLauncher. The
     * result must carry a DeepSearchConversation under extra_conversation, whose session id and
     * round feedback are passed on so the list shows the earlier likes.
     */
    private ActivityResultCallback<ActivityResult> conversationPickedCallback = new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                needsReload = false;
                final DeepSearchConversation conversation = (DeepSearchConversation) result.getData().getSerializableExtra("extra_conversation");
                loadConversation(conversation.getConversationId(), conversation.getSessionId(), conversation.getRoundFeedbacks());
            }
        }
    };

    /**
     * One listener serves every clickable view and dispatches on view id.
     */
    private View.OnClickListener clickListener = v -> {
        final int id = v.getId();
        if (id == R.id.goods_send_tv) {
            if (v.isSelected()) {
                // Sends the goods form using the values the text watchers collected; sendMessage
                // then clears those inputs.
                sendMessage(agentId, goodsRemark, maxPrice, minPrice, conversationId, goodsKeyword, sessionId);
            }
        } else if (id == R.id.send_tv) {
            final String message = messageInput.getText().toString().trim();
            // The typed reply becomes the prompt, sent along with whatever remark and prices are
            // still stored.
            sendMessage(agentId, goodsRemark, maxPrice, minPrice, conversationId, message, sessionId);
        } else if (id == R.id.input_type_iv) {
            // The stop request needs a session id, so a missing one is fetched first. Outside a
            // stream, the icon does nothing.
            if (isProcessing) {
                resolveSessionId(conversationId, sessionId, resolvedSessionId -> stopConversation(conversationId, resolvedSessionId));
            }
        } else if (id == R.id.message_input) {
            // This branch is reached only while setInputEnabled(true) has attached the listener to
            // the field. The dialog is created once and keeps its state between shows.
            if (sendDialog == null) {
                sendDialog = new DeepSearchShoppingAgentSendDialog(this);
            }
            sendDialog.setOnSendListener(sendListener);
            sendDialog.show();
        } else if (id == R.id.bottom_conversation_iv || id == R.id.action_iv2) {
            startNewConversation();
        } else if (id == R.id.bottom_iv) {
            // Both bottom buttons jump to the last item with the same fixed offset. bottom_iv
            // leaves auto-follow off, while bottom_processing_iv turns it on so the list keeps
            // tracking the live answer.
            stickToBottom = false;
            messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, (int) 0xfffe7960);
            scheduleScrollUpdate();
        } else if (id == R.id.bottom_processing_iv) {
            stickToBottom = true;
            messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, (int) 0xfffe7960);
            scheduleScrollUpdate();
        } else if (id == R.id.action_iv1) {
            LoginManager.startLogin(this, new DeepSearchShoppingAgentLoginCallback(this));
        }
    };

    /**
     * Asks the agent for more output in an existing conversation. Storing the source in
     * eventSource makes its chunks the ones onEvent accepts.
     */
    private void startStream(int agentId, String conversationId, String sessionId) {
        eventSource = DeepSearchClient.getInstance().loadMoreShoppingAgentConsult(agentId, conversationId, sessionId, sseListener);
    }

    /**
     * Reconnects to a conversation from responseId so the server can continue after that response
     * instead of repeating it.
     */
    private void resumeStream(String conversationId, String responseId, String sessionId) {
        eventSource = DeepSearchClient.getInstance().reconnectConversation(conversationId, responseId, sessionId, sseListener);
    }

    /**
     * Refused with a toast while an answer is streaming. Otherwise it switches from the intro to
     * the message list and clears every input. Those setText calls fire the watchers, which reset
     * goodsKeyword, prices and remark, but the values already passed in as parameters are
     * unaffected.
     */
    private void sendMessage(int agentId, String goodsRemark, Double maxPrice, Double minPrice, String conversationId, String prompt, String sessionId) {
        if (isProcessing) {
            showToastRes(R.string.deep_search_processing_toast);
        } else {
            hideSoftInput();
            agentLayout.setVisibility(View.GONE);
            messageRecycler.setVisibility(View.VISIBLE);
            bottomConversationView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(conversationId)) {
                messageAdapter.clearMessages();
            }
            messageInput.setText("");
            goodsInput.setText("");
            maxPriceInput.setText("");
            minPriceInput.setText("");
            remarkInput.setText("");
            // The old stream is cancelled before a new one opens so its late chunks fail onEvent's
            // identity check.
            cancelStream();

            if (TextUtils.isEmpty(conversationId)) {
                // An empty conversationId starts a fresh conversation without a session id. The
                // server's first chunk then supplies the conversation id that later replies use.
                eventSource = DeepSearchClient.getInstance().startShoppingAgentConsult(agentId, prompt, goodsRemark, maxPrice, minPrice, null, sseListener);
            } else {
                // The reply path is asynchronous when the session id must be fetched, so
                // eventSource stays null until that lookup returns.
                resolveSessionId(conversationId, sessionId, resolvedSessionId -> eventSource = DeepSearchClient.getInstance().replyShoppingAgent(agentId, conversationId, prompt, resolvedSessionId, sseListener));
            }
        }
    }

    /**
     * Fills the intro header from the agent detail. removeAllViews keeps a repeat bind from
     * duplicating the example chips, and each chip opens its conversation read-only.
     */
    private void bindAgentDetail(GetAgentDetailResponse response) {
        titleView.setText(response.getTitle());
        agentPhotoView.setImage(response.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        if (TextUtils.isEmpty(response.getDescription())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(response.getDescription());
        }

        if (response.getExamples() != null && response.getExamples().size() > 0) {
            samplesLayout.setVisibility(View.VISIBLE);
            samplesFlexbox.removeAllViews();
            for (AgentExampleVO example : response.getExamples()) {
                View sampleView = getLayoutInflater().inflate(R.layout.view_deep_search_agent_sample_flex_box, samplesFlexbox, false);
                ((TextView) sampleView.findViewById(R.id.tag_tv)).setText(example.getTitle());
                sampleView.findViewById(R.id.tag_tv).setOnClickListener(v -> loadExampleConversation(example.getConversationId()));
                samplesFlexbox.addView(sampleView);
            }
        } else {
            samplesLayout.setVisibility(View.GONE);
        }

        messageInput.setHint(getString(R.string.agent_input_hint_format, response.getTitle()));
    }

    /**
     * Resets the round's like state to null, meaning no feedback, once the server accepts the
     * request.
     */
    private void clearFeedback(int round, String conversationId) {
        DeepSearchService.submitConversationFeedback(round, conversationId, requestTag, new RetrofitCallBack<VoidResponse>() {

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }

            @Override
            public void onSuccess(VoidResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                messageAdapter.setLike2(round, null);
            }
        });
    }

    /**
     * A share needs a server signature for the conversation. A null response or a blank sign shows
     * share_error; otherwise the conversation id and sign are added to the shared link, with the
     * round content as title and the agent title in the body.
     */
    private void shareConversation(String content, String conversationId) {
        DeepSearchService.getConversationSign(conversationId, requestTag, new RetrofitCallBack<StringSignResponse>() {
            @Override
            public void onSuccess(StringSignResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (response == null || TextUtils.isEmpty(response.getSign())) {
                    showToastRes(R.string.share_error);
                } else {
                    final String sign = response.getSign();
                    ShareParams.Builder builder = new ShareParams.Builder()
                            .setTitle(content)
                            .setContent(getString(R.string.deep_search_share_content_format, titleView.getText()))
                            .setTargetUrl("https://h5.example/somePage/chatshare?conversationId=" + conversationId + "&sign=" + sign);
                    new SharePopupDialog(DeepSearchShoppingAgentActivity.this, builder.create());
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
     * A null response is ignored and errors are shown as a toast; on success bindAgentDetail fills
     * the intro.
     */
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
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                showToast2(e.getMessage());
            }
        });
    }

    /**
     * Loads without a session id or feedback; resolveSessionId fetches the session later when a
     * call needs it.
     */
    public void loadConversationById(String conversationId) {
        loadConversation(conversationId, null, null);
    }

    /**
     * Loads a conversation's messages and takes it over as the current one. An empty result
     * changes nothing on screen. Otherwise the running stream is cancelled, the ids are adopted
     * and the input switches to direct typing.
     */
    private void loadConversation(String conversationId, String sessionId, List<RoundFeedback> roundFeedbacks) {
        DeepSearchService.queryConversationMessages(conversationId, requestTag, new RetrofitCallBack<DeepSearchMessageListResponse>() {
            @Override
            public void onSuccess(DeepSearchMessageListResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }

                if (response != null && response.getDataList() != null && response.getDataList().size() > 0) {
                    cancelStream();

                    DeepSearchShoppingAgentActivity.this.conversationId = conversationId;
                    DeepSearchShoppingAgentActivity.this.sessionId = sessionId;

                    agentLayout.setVisibility(View.GONE);
                    messageRecycler.setVisibility(View.VISIBLE);
                    bottomConversationView.setVisibility(View.VISIBLE);
                    inputBgView.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                    setInputEnabled(false);

                    // The last message's state decides the view. A finished conversation is shown
                    // from the top with no resume. An unfinished one scrolls to the end, shows the
                    // follow button and reconnects from the last message's response id.
                    final DeepSearchMessage lastMessage = response.getDataList().get(response.getDataList().size() - 1);
                    messageAdapter.setMessagesWithFeedback(response.getDataList(), roundFeedbacks);
                    // 100: the conversation has finished
                    if (lastMessage.getConversationState() == 100) {
                        messageLayoutManager.scrollToPosition(0);
                        bottomView.setVisibility(View.VISIBLE);
                        bottomProcessingView.setVisibility(View.GONE);
                        responseId = null;
                    } else {
                        messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, (int) 0xfffe7960);
                        bottomView.setVisibility(View.GONE);
                        bottomProcessingView.setVisibility(View.VISIBLE);
                        responseId = lastMessage.getLastResponseId();

                        // The fields hold the same ids set a few lines above.
                        resolveSessionId(DeepSearchShoppingAgentActivity.this.conversationId, DeepSearchShoppingAgentActivity.this.sessionId,
                                resolvedSessionId -> resumeStream(DeepSearchShoppingAgentActivity.this.conversationId, responseId, resolvedSessionId));
                    }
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
     * Shows an example conversation read-only: the input bar is hidden and the session and
     * response ids are cleared so nothing can resume or reply. conversationId is left as it was.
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

                    agentLayout.setVisibility(View.GONE);
                    messageRecycler.setVisibility(View.VISIBLE);
                    bottomConversationView.setVisibility(View.VISIBLE);
                    inputBgView.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);

                    messageAdapter.setMessages(response.getDataList());
                    messageLayoutManager.scrollToPosition(0);
                    bottomView.setVisibility(View.VISIBLE);
                    bottomProcessingView.setVisibility(View.GONE);
                    sessionId = null;
                    responseId = null;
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
     * With at least one goods group, the pager and input bar show and the goods form is hidden.
     * The input background appears only when no conversation is open, and the header collapses as
     * the page scrolls. With none, the form shows, the header stays fixed and the keyword field
     * takes focus.
     */
    private void loadRecommendedGoods(int agentId) {
        DeepSearchService.getRecommendedGoodsGroups(agentId, requestTag, new RetrofitCallBack<AgentRecommendedGoodsGroupVOListResponse>() {
            @Override
            public void onSuccess(AgentRecommendedGoodsGroupVOListResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                final AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) headerLayout.getLayoutParams();
                if (response != null && response.getDataList() != null && response.getDataList().size() > 0) {
                    hasAgentGoods = true;
                    viewPager.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(conversationId)) {
                        inputBgView.setVisibility(View.VISIBLE);
                    }
                    inputLayout.setVisibility(View.VISIBLE);
                    sendScrollView.setVisibility(View.GONE);
                    // Tabs appear only for two or more groups. A single group gets a rounded-top
                    // background instead of the plain white one used under tabs.
                    if (response.getDataList().size() > 1) {
                        goodsTabRecycler.setVisibility(View.VISIBLE);
                        tabAdapter.setData(response.getDataList());
                        viewPager.setBackgroundColor(0xffffffff);
                    } else {
                        goodsTabRecycler.setVisibility(View.GONE);
                        viewPager.setBackgroundResource(R.drawable.shape_top_round_rect_white_bg_radius_12);
                    }
                    pagerAdapter.setData(response.getDataList());

                    lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                } else {
                    hasAgentGoods = false;
                    viewPager.setVisibility(View.GONE);
                    inputBgView.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    sendScrollView.setVisibility(View.VISIBLE);
                    goodsTabRecycler.setVisibility(View.GONE);

                    lp.setScrollFlags(0);
                    goodsInput.requestFocus();
                }
                // The layout params are set again so the changed scroll flags take effect.
                headerLayout.setLayoutParams(lp);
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
     * true makes a tap on the field open the structured send dialog, and the field cannot take
     * focus. false removes that listener and lets the field focus, so the user types replies
     * directly and sends them with send_tv.
     */
    private void setInputEnabled(boolean enabled) {
        messageInput.setOnClickListener(enabled ? clickListener : null);
        messageInput.setClickable(enabled);
        messageInput.setFocusable(!enabled);
        messageInput.setFocusableInTouchMode(!enabled);
    }

    /**
     * Used outside scroll events, so a settled scroll's rule of turning auto-follow back on never
     * applies here.
     */
    private void refreshScrollState(boolean processing, boolean stickToBottom) {
        updateScrollButtons(processing, stickToBottom, false);
    }

    /**
     * Posting lets the measurement run after pending layout, so newly appended content is counted.
     */
    private void scheduleScrollUpdate() {
        messageRecycler.post(scrollUpdateTask);
    }

    /**
     * i is the pixels left below the viewport: range minus extent minus offset. With range 3000,
     * extent 1200 and offset 1500, 300 remain. The stickToBottom parameter shadows the field, and
     * only the empty-or-at-bottom branch writes the field.
     */
    private void updateScrollButtons(boolean processing, boolean stickToBottom, boolean afterScroll) {
        int i = (messageRecycler.computeVerticalScrollRange() - messageRecycler.computeVerticalScrollExtent()) - messageRecycler.computeVerticalScrollOffset();
        // An empty list or one already at the bottom needs neither button. Reaching the bottom by
        // scrolling during a stream re-enables auto-follow.
        if (messageAdapter.getItemCount() == 0 || i <= 0) {
            if (afterScroll && processing) {
                this.stickToBottom = true;
            }
            bottomProcessingView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else if (stickToBottom) {
            // Following skips gaps of 16dp or less. It jumps when more than a full list height
            // remains and smooth-scrolls otherwise, so 300 left in a 1200-high list scrolls
            // smoothly by 300.
            if (i > scrollThreshold) {
                if (i > messageRecycler.getHeight()) {
                    messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, (int) 0xfffe7960);
                } else {
                    messageRecycler.smoothScrollBy(0, i);
                }
            }
            bottomView.setVisibility(View.GONE);
        } else if (processing) {
            bottomProcessingView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        } else {
            bottomProcessingView.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registered in onCreate, because the Activity Result API requires registration before the
     * activity reaches the STARTED state.
     */
    ActivityResultLauncher<Intent> conversationPickerLauncher;

    /**
     * Must run after setContentView and before the loads in onCreate. It binds the views, builds
     * the adapters and attaches listeners, ending with setInputEnabled(true) so the field first
     * opens the send dialog.
     */
    private void initView() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        titleView = findViewById(R.id.title_tv);
        final ImageView actionView1 = findViewById(R.id.action_iv1);
        actionView1.setImageResource(R.drawable.icon_deep_search_agent_history);
        final ImageView actionView2 = findViewById(R.id.action_iv2);
        actionView2.setVisibility(View.VISIBLE);
        actionView2.setImageResource(R.drawable.icon_deep_search_conversation);

        agentLayout = findViewById(R.id.agent_layout);
        headerLayout = findViewById(R.id.header_layout);

        agentPhotoView = findViewById(R.id.agent_photo_iv);
        descView = findViewById(R.id.agent_desc_tv);
        sendScrollView = findViewById(R.id.agent_send_sv);
        goodsInput = findViewById(R.id.goods_input);
        minPriceInput = findViewById(R.id.goods_min_price_input);
        maxPriceInput = findViewById(R.id.goods_max_price_input);
        remarkInput = findViewById(R.id.goods_remark_input);
        goodsSendView = findViewById(R.id.goods_send_tv);
        samplesLayout = findViewById(R.id.samples_layout);
        samplesFlexbox = findViewById(R.id.samples_flb);

        goodsTabRecycler = findViewById(R.id.goods_tab_rv);
        tabAdapter = new DeepSearchShoppingAgentTabRecyclerAdapter();
        goodsTabRecycler.setNestedScrollingEnabled(false);
        goodsTabRecycler.setLayoutManager(new LinearLayoutManager(DeepSearchShoppingAgentActivity.this, LinearLayoutManager.HORIZONTAL, false));
        goodsTabRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12), 0));
        goodsTabRecycler.setAdapter(tabAdapter);
        tabAdapter.setOnItemSelectedListener(tabSelector);

        viewPager = findViewById(R.id.goods_vp);
        // ViewPager2's first child is its internal RecyclerView; turning off its overscroll
        // removes the edge glow on goods pages.
        View pagerChild = viewPager.getChildAt(0);
        if (pagerChild instanceof RecyclerView) {
            pagerChild.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        pagerAdapter = new GoodsGroupPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        messageRecycler = findViewById(R.id.message_rv);
        // The message list's top is moved from the parent's top (-1 unsets that constraint) to the
        // toolbar's bottom so messages start below the toolbar.
        final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) messageRecycler.getLayoutParams();
        lp.topToTop = -1;
        lp.topToBottom = R.id.toolbar;
        messageRecycler.setLayoutParams(lp);

        messageLayoutManager = new LinearLayoutManager(DeepSearchShoppingAgentActivity.this);
        messageRecycler.setLayoutManager(messageLayoutManager);
        messageRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
        messageAdapter = new DeepSearchRecyclerAdapter(DeepSearchShoppingAgentActivity.this, agentId, 1, Integer.valueOf(111));
        messageAdapter.setActionCallback(actionCallback);
        // Without an item animator, items rebound for each streamed chunk update in place with no
        // change animation.
        messageRecycler.setItemAnimator(null);
        messageRecycler.setAdapter(messageAdapter);

        bottomConversationView = findViewById(R.id.bottom_conversation_iv);
        bottomProcessingView = findViewById(R.id.bottom_processing_iv);
        bottomView = findViewById(R.id.bottom_iv);
        inputBgView = findViewById(R.id.input_bg_view);
        inputLayout = findViewById(R.id.input_layout);
        sendView = findViewById(R.id.send_tv);
        inputTypeView = findViewById(R.id.input_type_iv);
        messageInput = findViewById(R.id.message_input);

        actionView1.setOnClickListener(clickListener);
        actionView2.setOnClickListener(clickListener);
        goodsSendView.setOnClickListener(clickListener);
        goodsInput.addTextChangedListener(goodsKeywordWatcher);
        minPriceInput.addTextChangedListener(minPriceWatcher);
        maxPriceInput.addTextChangedListener(maxPriceWatcher);
        remarkInput.addTextChangedListener(remarkWatcher);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        bottomConversationView.setOnClickListener(clickListener);
        bottomProcessingView.setOnClickListener(clickListener);
        sendView.setOnClickListener(clickListener);
        inputTypeView.setOnClickListener(clickListener);
        bottomView.setOnClickListener(clickListener);
        messageInput.addTextChangedListener(messageWatcher);
        messageRecycler.addOnScrollListener(scrollListener);
        messageRecycler.addOnItemTouchListener(touchListener);
        setInputEnabled(true);
    }

    /**
     * Stops the running answer on the server. On success the local stream is cancelled, the input
     * returns to dialog mode and all three ids are cleared, so the next send starts a new
     * conversation. On error only a toast appears and the stream keeps running.
     */
    private void stopConversation(String conversationId, String sessionId) {
        DeepSearchService.updateConversationTitle(conversationId, sessionId, "StopConversation", new RetrofitCallBack<VoidResponse>() {
             @Override
             public void onSuccess(VoidResponse response) {
                 if (shouldCancelAsyncWorker()) {
                     return;
                 }
                 showToastRes(R.string.stopped_current_conversation);
                 cancelStream();
                 scheduleScrollUpdate();
                 inputLayout.setVisibility(hasAgentGoods ? View.VISIBLE : View.GONE);
                 setInputEnabled(true);
                 DeepSearchShoppingAgentActivity.this.conversationId = null;
                 DeepSearchShoppingAgentActivity.this.sessionId = null;
                 DeepSearchShoppingAgentActivity.this.responseId = null;
             }

             @Override
             public void onError(CustomException e) {
                 if (shouldCancelAsyncWorker()) {
                     return;
                 }
                 showToast2(e.getMessage());
             }
         }
        );
    }

    /**
     * Nulling the field after cancel makes any late chunk from the old source fail onEvent's
     * identity check.
     */
    private void cancelStream() {
        if (eventSource != null) {
            eventSource.cancel();
            eventSource = null;
        }
    }

    /**
     * When the intro is already showing there is nothing to reset, so only a toast appears.
     * Otherwise the stream, messages, form and ids are cleared, and the input bar follows
     * hasAgentGoods.
     */
    public void startNewConversation() {
        if (agentLayout.getVisibility() == View.VISIBLE) {
            showToastRes(R.string.new_conversation_toast);
        } else {
            cancelStream();
            messageAdapter.clearMessages();
            agentLayout.setVisibility(View.VISIBLE);
            messageRecycler.setVisibility(View.GONE);
            bottomConversationView.setVisibility(View.GONE);
            inputBgView.setVisibility(hasAgentGoods ? View.VISIBLE : View.GONE);
            inputLayout.setVisibility(hasAgentGoods ? View.VISIBLE : View.GONE);

            goodsInput.setText("");
            maxPriceInput.setText("");
            minPriceInput.setText("");
            remarkInput.setText("");

            setInputEnabled(true);
            conversationId = null;
            sessionId = null;
            responseId = null;
            scheduleScrollUpdate();
        }
    }

    /**
     * The launcher is registered first because registration must happen before the activity
     * starts. Agent detail and goods load in parallel. A conversation id from the intent opens an
     * example or a live conversation, and without one the intro is shown.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        conversationPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), conversationPickedCallback);
        agentId = getIntent().getIntExtra(EXTRA_AGENT_ID, 0);
        conversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
        isExample = getIntent().getBooleanExtra(EXTRA_IS_EXAMPLE, false);

        updateStatusBar(true, R.color.C_F8F8F8);
        setContentView(R.layout.activity_deep_search_shopping_agent);

        initView();
        loadAgentDetail(agentId);
        loadRecommendedGoods(agentId);

        if (!TextUtils.isEmpty(conversationId)) {
            if (isExample) {
                loadExampleConversation(conversationId);
            } else {
                loadConversationById(conversationId);
            }
        } else {
            agentLayout.setVisibility(View.VISIBLE);
            messageRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Cancelling the stream and every tagged request, together with the shouldCancelAsyncWorker
     * checks, keeps late callbacks from touching destroyed views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelStream();
        ApiClient.getInstance().cancelByTag(requestTag);
        messageInput.removeTextChangedListener(messageWatcher);
        messageRecycler.removeOnScrollListener(scrollListener);
        messageRecycler.removeOnItemTouchListener(touchListener);
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        goodsInput.removeTextChangedListener(goodsKeywordWatcher);
        minPriceInput.removeTextChangedListener(minPriceWatcher);
        maxPriceInput.removeTextChangedListener(maxPriceWatcher);
        remarkInput.removeTextChangedListener(remarkWatcher);
    }

    /**
     * Reloads only after a stream failed (needsReload) while both the conversation and response
     * ids remain. A connection drop mid-answer sets all three, so returning to the screen loads
     * the messages and resumes the answer. On a first launch needsReload is false and this returns
     * early.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(responseId) || !needsReload) {
            return;
        }

        loadConversationById(conversationId);
    }

    private static final String EXTRA_AGENT_ID = "extra_agent_id";
    private static final String EXTRA_CONVERSATION_ID = "extra_conversation_id";
    private static final String EXTRA_IS_EXAMPLE = "extra_is_example";

    /**
     * Public entry point. conversationId may be null to open the agent intro, and isExample
     * matters only when a conversation id is given.
     */
    public static void launchAgentChat(Context context, int agentId, String conversationId, boolean isExample) {
        final Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_AGENT_ID, agentId);
        bundle.putString(EXTRA_CONVERSATION_ID, conversationId);
        bundle.putBoolean(EXTRA_IS_EXAMPLE, isExample);
        BaseActivity.startActivity(context, bundle, DeepSearchShoppingAgentActivity.class);
    }

    /**
     * A known, non-empty session id is passed to the consumer at once. Otherwise the conversation
     * is fetched and its session id is passed, or null when it is missing or the request fails.
     * The consumer is skipped only when the activity is finishing, so callers must accept a null
     * session id.
     */
    private void resolveSessionId(String conversationId, String sessionId, Consumer<String> consumer) {
        if (!TextUtils.isEmpty(sessionId)) {
            if (consumer != null) {
                consumer.accept(sessionId);
            }
        } else {
            DeepSearchService.getDeepSearchConversation(conversationId, requestTag, new RetrofitCallBack<DeepSearchConversationResponse>() {
                // This field shadows the parameter and starts as null, so the error path always
                // passes null to the consumer.
                String sessionId = null;

                @Override
                public void onSuccess(DeepSearchConversationResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    if (response != null && response.getConversation() != null && !TextUtils.isEmpty(response.getConversation().getSessionId())) {
                        sessionId = response.getConversation().getSessionId();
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
    }
}
