/*
 * Shows one category of the user's messages as a paged list and lets the user open or delete each
 * one. The page type arrives in the "msg_type" extra. onCreate maps it to a title, an adapter type
 * and a record type, then calls loadMore for the first page. Coupon and goods types use the record
 * list and record delete calls, and the system type uses the system notification calls. Each
 * response lands in one of four callbacks, which share and update the offset, the adapter and the
 * empty view. Taps route by push scene and target type to other pages, and a long press asks for
 * confirmation before starting a delete, one delete at a time.
 */
package com.brivavik.bizranking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.MessagesAdapter;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.bean.NotificationRecordView;
import com.brivavik.bizranking.network.bean.PushLinkItem;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.ListMyNotificationRecordResponse;
import com.brivavik.bizranking.network.response.ListSystemNotificationsResponse;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.ShortCutRouteManager;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Extends the no-toolbar base, so the layout supplies its own back button and title view; onCreate
 * wires both.
 */
public class MessagesDetailActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * 优惠
     */
    public static final int TYPE_YOUHUI = 0;
    /**
     * 好物
     */
    public static final int TYPE_HAOWU = 1;
    /**
     * 系统消息
     */
    public static final int TYPE_SYSTEM = 2;

    /**
     * 每页消息数
     */
    private static final int PAGE_SIZE = 10;

    @Retention(RetentionPolicy.SOURCE)
    @interface MsgType {
    }

    /**
     * Also the request tag, so onDestroy can cancel every call started by this page.
     */
    private final String logTag = MessagesDetailActivity.class.getSimpleName();

    /**
     * Holds TYPE_YOUHUI, TYPE_HAOWU or TYPE_SYSTEM as read from the extra. Any other value makes
     * loadMore send no request.
     */
    private int msgType;
    /**
     * Sent with the record list and record delete calls: 0 for TYPE_YOUHUI and 1 for TYPE_HAOWU.
     * It stays 0 for system messages, whose calls do not take it.
     */
    private int recordType;
    /**
     * 偏移量
     */
    private int offset;
    /**
     * 消息列表
     */
    private LoadMoreRecycleView recyclerView;
    /**
     * 空视图
     */
    private RelativeLayout emptyView;
    /**
     * 消息列表适配器
     */
    private MessagesAdapter messagesAdapter;
    /**
     * 需要删除的项目在列表中的位置
     */
    private int selectedPosition;
    /**
     * 删除请求进行中
     */
    private boolean deleting;


    /**
     * Handles a page of coupon or goods records. The empty view is chosen only for the first page,
     * at offset 0; later pages just append. The offset advances by PAGE_SIZE whatever the count
     * returned, so after the first page it is 10 and the next request starts from 10. Whether more
     * pages may load comes from the response's own isLoadMore flag.
     */
    private ResponseCallBack<ListMyNotificationRecordResponse> recordsCallback = new ResponseCallBack<ListMyNotificationRecordResponse>() {
        @Override
        public void onSuccess(ListMyNotificationRecordResponse listMyNotificationRecordResponse) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // Runs before the null check, so the current load is closed on both branches.
            recyclerView.setLoadMoreComplete();

            if (listMyNotificationRecordResponse != null) {
                if (offset == 0) {
                    if (listMyNotificationRecordResponse.getRecords().isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
                offset += PAGE_SIZE;

                messagesAdapter.addNotificationRecords(listMyNotificationRecordResponse.getRecords());

                recyclerView.setCanLoadMore(listMyNotificationRecordResponse.isLoadMore());
            } else {
                // A null response stops any further paging.
                recyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            recyclerView.setLoadMoreComplete();
            // On failure paging is switched off, so scrolling does not retry the request; the
            // error text is shown as a toast.
            recyclerView.setCanLoadMore(false);

            showToast2(e.getMessage());
        }
    };

    /**
     * Follows the same flow as recordsCallback, but this response has no more-pages flag, so
     * paging stays on while a page is non-empty. With 10 system messages, the first page returns
     * 10 and paging stays on. The second request, at offset 10, returns none, and paging stops.
     */
    private ResponseCallBack<ListSystemNotificationsResponse> systemNotificationsCallback = new ResponseCallBack<ListSystemNotificationsResponse>() {
        @Override
        public void onSuccess(ListSystemNotificationsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            recyclerView.setLoadMoreComplete();

            if (response != null) {
                if (offset == 0) {
                    if (response.getRecords().isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
                offset += PAGE_SIZE;

                messagesAdapter.addSystemNotificationRecords(response.getRecords());
                recyclerView.setCanLoadMore(!response.getRecords().isEmpty());
            } else {
                recyclerView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            recyclerView.setLoadMoreComplete();
            recyclerView.setCanLoadMore(false);

            showToast2(e.getMessage());
        }
    };

    /**
     * deleting is cleared before the cancel check, so the flag resets even when the page is going
     * away. The row at selectedPosition is removed only when the result is above zero; a zero
     * result leaves the list unchanged and shows no message.
     */
    private ResponseCallBack<IntResultResponse> deleteRecordCallback = new ResponseCallBack<IntResultResponse>() {
        @Override
        public void onSuccess(IntResultResponse intResultResponse) {
            deleting = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (intResultResponse != null && intResultResponse.getResult() > 0) {
                messagesAdapter.removeItem(selectedPosition);
            }
        }

        @Override
        public void onError(CustomException e) {
            deleting = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }

            showToast2(e.getMessage());
        }
    };

    /**
     * Works like deleteRecordCallback, except that the boolean result decides whether the stored
     * row is removed.
     */
    private ResponseCallBack<BooleanResultResponse> deleteSystemCallback = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            deleting = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response != null && response.isResult()) {
                messagesAdapter.removeItem(selectedPosition);
            }
        }

        @Override
        public void onError(CustomException e) {
            deleting = false;
            if (shouldCancelAsyncWorker()) {
                return;
            }

            showToast2(e.getMessage());
        }
    };

    /**
     * 删除系统消息
     */
    private void deleteSystemMessage(int recordId) {
        // Removes a system message through the markNotificationRead call; deleteSystemCallback
        // checks the result and removes the row.
        PersonalApiCalls.markNotificationRead(recordId, logTag, deleteSystemCallback);
    }

    /**
     * 启动消息详情页
     *
     * @param context 上下文
     * @param msgType 消息类型
     */
    public static void startPage(Context context, int msgType) {
        Bundle bundle = new Bundle();
        // Stored under the "msg_type" key that onCreate reads back.
        bundle.putInt("msg_type", msgType);
        BaseActivity.startActivity(context, bundle, MessagesDetailActivity.class);
    }

    public static void startPageWithFlag(Context context, int msgType,boolean backToMainPage) {
        Bundle bundle = new Bundle();
        bundle.putInt("msg_type", msgType);
        // Works like startPage, with backToMainPage forwarded to BaseActivity.startActivity.
        BaseActivity.startActivity(context, bundle, MessagesDetailActivity.class, backToMainPage);
    }


    private void loadRecords() {
        // Uses the current offset, so offset must hold the index of the next record;
        // recordsCallback moves it forward.
        PersonalApiCalls.listMyNotificationRecords(recordType, PAGE_SIZE, offset, logTag, recordsCallback);
    }

    private void loadSystemNotifications() {
        // No record type is sent for system notifications.
        PersonalApiCalls.listSystemNotifications(PAGE_SIZE, offset, logTag, systemNotificationsCallback);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Picks the call by page type. An unknown msgType sends no request, so the list and empty
        // view keep their layout state.
        if (msgType == TYPE_YOUHUI || msgType == TYPE_HAOWU) {
            loadRecords();
        } else if (msgType == TYPE_SYSTEM) {
            loadSystemNotifications();
        }
    }

    /**
     * 删除记录消息
     *
     * @param recordId
     */
    private void deleteRecord(int recordId) {
        // recordType tells the server which list the record id belongs to.
        PersonalApiCalls.removeMyNotificationRecord(recordType, recordId, logTag, deleteRecordCallback);
    }

    /**
     * 加载更多监听器
     */
    private LoadMoreRecycleView.OnLoadMoreListener loadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The list calls this when it wants the next page; onCreate uses the same loadMore for
            // the first page.
            loadMore();
        }
    };

    /**
     * 消息列表项点击监听器
     */
    private MessagesAdapter.OnItemClickListener itemClickListener = new MessagesAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(NotificationRecordView record) {
            // The push scene picks the kind of destination. Any scene not listed below shows a
            // toast asking the user to upgrade.
            int pushScene = record.getPushScene();
            switch (pushScene) {
                case 0:
                    openTarget(record);
                    break;

                case 3:
                    // Scenes 3 and 4 both open the discount detail with the record's extra,
                    // differing only in the second argument, 0 or 101.
                    NonListDiscountDetailActivity.startByItemId(MessagesDetailActivity.this,
                            0, record.getExtra(), false);
                    break;

                case 4:
                    NonListDiscountDetailActivity.startByItemId(MessagesDetailActivity.this, 101, record.getExtra(), false);
                    break;

                case 5:
                    // Scene 5 uses the target id itself as the link.
                    LinkClickUtil.click(MessagesDetailActivity.this, record.getTargetId());
                    break;

                case 8:
                    // Scene 8 reads the link from the extra, which must be JSON that Gson can map
                    // to PushLinkItem.
                    PushLinkItem pushLinkItem = new Gson().fromJson(record.getExtra(), PushLinkItem.class);
                    LinkClickUtil.click(MessagesDetailActivity.this, pushLinkItem.getLink());
                    break;
                default:
                    showToastRes(R.string.plz_upgrade_app);
                    break;
            }
        }

        // Chooses a page from the record's target type and passes the target id to it. Types not
        // listed fall through to OpenTargetManager with the same id and the "app:push" source.
        private void openTarget(NotificationRecordView record) {
            int type = record.getTargetType();
            String targetId = record.getTargetId();
            switch (type) {
                case 64:
                    CarRankingActivity.start(MessagesDetailActivity.this, targetId);
                    break;
                case 63:
                    MedicineRankingActivity.start(MessagesDetailActivity.this, targetId, false);
                    break;
                case 74:
                    BookRankingActivity.start(MessagesDetailActivity.this, targetId, false);
                    break;
                case 66:
                    EvaluationReportActivity.start(MessagesDetailActivity.this, targetId, false);
                    break;
                case 1:
                    SelectionArticleActivity.launch(MessagesDetailActivity.this, targetId, "app:push", false);
                    break;
                case 102:
                    LinkClickUtil.click(MessagesDetailActivity.this, targetId);
                    break;
                case 23:
                    CityRankingDetailActivity.start(MessagesDetailActivity.this, targetId, "app:push", false);
                    break;
                case 3:
                    BrandRankingActivity.open(MessagesDetailActivity.this, targetId, null);
                    break;
                case 46:
                    // Type 46 needs a numeric target id, because Integer.parseInt throws
                    // NumberFormatException on any other text.
                    int rankingId = Integer.parseInt(targetId);
                    ShortCutRouteManager.toPageByType(MessagesDetailActivity.this, rankingId, getSupportFragmentManager());
                    break;
                case 77:
                    // Types 77 and 78 both open PushPreferentialActivity with a numeric id,
                    // passing 0 or 1 as the third argument.
                    PushPreferentialActivity.start(MessagesDetailActivity.this, Integer.parseInt(targetId), 0, false);
                    break;
                case 78:
                    PushPreferentialActivity.start(MessagesDetailActivity.this, Integer.parseInt(targetId), 1, false);
                    break;
                case 11:
                    SpecialTopicActivity.start(MessagesDetailActivity.this, targetId, "app:push", false);
                    break;
                case 79:
                    ProductRankingActivity.start(MessagesDetailActivity.this, targetId, true);
                    break;
                default:
                    OpenTargetManager.startPage(MessagesDetailActivity.this, type, targetId, null, "app:push", false);
                    break;
            }
        }
    };

    /**
     * 列表项长按监听器
     */
    private MessagesAdapter.OnItemLongClickListener itemLongClickListener = new MessagesAdapter.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(final int position, final int recordId) {
            // The position and recordId of the pressed row are captured here and used only if the
            // user confirms.
            Dialog dialog = DialogUtil.createBtnDialog(MessagesDetailActivity.this, null, getString(R.string.confirm_to_delete_the_message), getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The negative button does nothing, and neither does a confirm while a delete
                    // is in flight.
                    if (which == DialogInterface.BUTTON_POSITIVE && !deleting) {
                        // The position is stored when the user confirms and is read only when the
                        // delete response arrives. Another delete is not started before then.
                        deleting = true;
                        selectedPosition = position;
                        if (msgType == TYPE_SYSTEM) {
                            deleteSystemMessage(recordId);
                        } else {
                            deleteRecord(recordId);
                        }
                    }
                }
            });
            // Tapping outside the dialog dismisses it without deleting anything.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_detail);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Expects the "msg_type" key set by startPage or startPageWithFlag. If the key is missing,
        // getInt returns 0, which is TYPE_YOUHUI.
        msgType = extras.getInt("msg_type");

        // 返回按钮点击事件
        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Stays 0 when msgType matches none of the cases; otherwise it becomes 1, 2 or 3 for the
        // three page types.
        int messagesAdapterType = 0;

        TextView titleTv = (TextView) findViewById(R.id.page_title_tv);
        switch (msgType) {
            case TYPE_YOUHUI:
                recordType = 0;
                titleTv.setText(R.string.my_message_youhui_title);

                messagesAdapterType = 1;
                break;

            case TYPE_HAOWU:
                recordType = 1;
                titleTv.setText(R.string.my_message_haowu_title);

                messagesAdapterType = 2;
                break;

            case TYPE_SYSTEM:
                titleTv.setText(R.string.my_message_sys_message_title);

                messagesAdapterType = 3;
                break;
        }

        emptyView = (RelativeLayout) findViewById(R.id.empty_rl);

        recyclerView = ((LoadMoreRecycleView) findViewById(R.id.msg_rv));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        messagesAdapter = new MessagesAdapter(this, messagesAdapterType);
        messagesAdapter.setOnItemClickListener(itemClickListener);
        messagesAdapter.setOnItemLongClickListener(itemLongClickListener);
        recyclerView.setAdapter(messagesAdapter);
        recyclerView.setOnLoadMoreListener(loadMoreListener);

        // The first request must go out at offset 0 so that its callback sets the empty view.
        offset = 0;
        loadMore();
    }

    @Override
    protected void onDestroy() {
        // Pending requests tagged with logTag are cancelled when the page is destroyed.
        ApiClient.getInstance().cancelByTag(logTag);
        super.onDestroy();
    }
}
