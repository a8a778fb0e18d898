/*
 * Shows one agent's conversation history as a list loaded ten rows per page. The user can delete a
 * row after confirming, or tap a row to return that conversation to the caller as the result. The
 * first page is requested in onCreate, and later pages come from the list's load-more callback.
 * Every request carries requestTag, and callbacks return early when shouldCancelAsyncWorker()
 * reports true, before any view is touched.
 */
package com.brivavik.bizranking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.DeepSearchHistoryRecyclerAdapter;
import com.brivavik.bizranking.network.API.DeepSearchService;
import com.brivavik.bizranking.network.bean.DeepSearchConversation;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.PageConversationResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.List;

/**
 * 对话历史记录页面
 */
public class DeepSearchHistoryActivity extends BizrankingBaseToolbarActivity {
    /**
     * Tag for every request this screen makes, taken from this instance's toString(), so that
     * onDestroy can cancel them together.
     */
    private final String requestTag = toString();

    /**
     * Read as Serializable extras in onCreate, so either may be null when the caller passed null;
     * both are handed to the service unchanged.
     */
    private Integer agentType;
    private Integer agentId;
    /**
     * Index of the page after the last one loaded: 0 for the first request, then set on each
     * successful load and compared with the server's page total.
     */
    private int pageIndex;
    private String title;
    private LoadMoreRecycleView historyRecyclerView;
    private TextView emptyView;
    private DeepSearchHistoryRecyclerAdapter historyAdapter;

    public static final String EXTRA_CONVERSATION = "extra_conversation";
    /**
     * Asks for the page that holds the first conversation not yet shown. Rows deleted here have
     * moved the server's later rows up, so the page follows the rows the list holds.
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = () ->
        loadConversations(agentType, agentId, historyAdapter.getDataItemCount() / 10);

    private DeepSearchHistoryRecyclerAdapter.OnActionCallback actionCallback = new DeepSearchHistoryRecyclerAdapter.OnActionCallback() {
        @Override
        public void onItemLongClick(int position, String id) {
            // Only the positive button leads to deleteConversation; setCanceledOnTouchOutside lets
            // a touch outside the dialog dismiss it.
            Dialog dialog = DialogUtil
                .createBtnDialog(DeepSearchHistoryActivity.this, 0,
                    R.string.delete_conversation_dialog_content, R.string.confirm, R.string.cancel,
                    (dialog1, which) -> {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            deleteConversation(position, id);
                        }
                    });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        @Override
        public void onItemClick(DeepSearchConversation conversation) {
            // Hands the tapped conversation back under EXTRA_CONVERSATION with RESULT_OK and
            // closes the screen; the caller receives it through the launcher passed to start.
            Intent data = new Intent();
            data.putExtra(EXTRA_CONVERSATION, conversation);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        agentType = (Integer) getIntent().getSerializableExtra("agent_type");
        agentId = (Integer) getIntent().getSerializableExtra("agent_id");
        title = getIntent().getStringExtra("title");

        setContentView(R.layout.activity_deep_search_history);
        initView();

        // The first request uses the field's initial value 0, and the list is still empty, so no
        // rows are skipped.
        loadConversations(agentType, agentId, pageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any list or delete request still carrying this instance's tag.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    private void initView() {
        // An empty or missing title extra falls back to the default history title.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(R.string.chat_history_record);
        } else {
            titleView.setText(title);
        }

        historyRecyclerView = findViewById(R.id.history_rv);
        historyAdapter = new DeepSearchHistoryRecyclerAdapter();
        historyRecyclerView
            .addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(16)));
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyRecyclerView.setOnLoadMoreListener(loadMoreListener);
        historyAdapter.setActionCallback(actionCallback);
        historyRecyclerView.setAdapter(historyAdapter);
        emptyView = findViewById(R.id.default_tv);
    }

    /**
     * The server deletes first, and the row at the long-pressed position leaves the list only on
     * success; a failure keeps the list and shows the error message. The pageIndex field is left
     * alone because later loads take the page from the row count.
     */
    private void deleteConversation(int position, String id) {
        DeepSearchService.deleteConversation(id, requestTag, new RetrofitCallBack<VoidResponse>() {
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
                historyAdapter.removeItem(position);
                showToastRes(R.string.delete_success);

                // Removing the last row swaps the list for the empty view.
                if (historyAdapter.getDataItemCount() == 0) {
                    historyRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Passes a null title, so the screen shows its default title.
     */
    public static void start(Context context, Integer agentType, Integer agentId, ActivityResultLauncher<Intent> launcher) {
        startWithTitle(context, agentType, agentId, null, launcher);
    }

    public static void startWithTitle(Context context, Integer agentType, Integer agentId,
        String title, ActivityResultLauncher<Intent> launcher) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("agent_type", agentType);
        bundle.putSerializable("agent_id", agentId);
        bundle.putString("title", title);
        BaseActivity.startActivityForResultByLauncher(context, bundle, launcher,
            DeepSearchHistoryActivity.class);
    }

    /**
     * 分页加载对话会话列表
     */
    private void loadConversations(Integer agentType, Integer agentId, int pageIndex) {
        // Pages hold 10 items. The rows of this page that the list already holds are skipped.
        int shown = historyAdapter.getDataItemCount() - pageIndex * 10;
        // Worked case: with 25 rows shown, the listener asks for page 2, so shown is 25 - 20 = 5,
        // and the callback skips the first 5 rows of page 2 and appends the rest.
        DeepSearchService.pageConversations(agentType, agentId, pageIndex, 10, requestTag,
            new RetrofitCallBack<PageConversationResponse>() {

                @Override
                public void onSuccess(PageConversationResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    historyRecyclerView.setLoadMoreComplete();
                    if (response != null) {
                        List<DeepSearchConversation> dataList = response.getDataList();
                        // Math.min clamps the skip when the page holds fewer rows than shown, so 3
                        // rows with shown 5 add nothing; a null data list is passed to addData as
                        // null.
                        historyAdapter.addData(dataList == null ? null : dataList.subList(Math.min(shown, dataList.size()), dataList.size()));
                        DeepSearchHistoryActivity.this.pageIndex = pageIndex + 1;
                        // Example: with totalPage 3, after page 1 the field is 2 and load-more
                        // stays on; after page 2 it is 3 and load-more turns off.
                        historyRecyclerView.setCanLoadMore(DeepSearchHistoryActivity.this.pageIndex < response.getTotalPage());
                        // Visibility follows the server's total, not the rows just added, so a
                        // total of 0 shows the empty view.
                        historyRecyclerView.setVisibility(response.getTotal() > 0 ? View.VISIBLE : View.GONE);
                        emptyView.setVisibility(response.getTotal() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        // A null response stops load-more and leaves visibility as it was.
                        historyRecyclerView.setCanLoadMore(false);
                    }
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    showToast2(e.getMessage());
                    // After an error, load-more is switched off, so no further pages are
                    // requested.
                    historyRecyclerView.setLoadMoreComplete();
                    historyRecyclerView.setCanLoadMore(false);
                }
            });
    }
}
