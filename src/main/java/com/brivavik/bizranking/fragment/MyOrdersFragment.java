/*
 * Shows one tab of the user's shopping orders, filtered by the status passed to newInstance, as a
 * paged list with pull-to-refresh and load-more. Every page request goes through
 * listShoppingOrderByType, which numbers it so that only the newest reply reaches listOrdersCb.
 * That callback replaces the adapter contents when mOffset is 0 and appends otherwise, then
 * advances mOffset by mLimit. Row actions from MyOrdersAdapter open another activity, call the
 * shopping service, or ask the host MyOrdersActivity to pay. A successful confirm or cancel posts
 * event 33 on EventBus, and each registered instance receiving it in onLoopBack reloads from
 * offset 0.
 */
package com.brivavik.bizranking.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.AddShoppingCommentActivity;
import com.brivavik.bizranking.activity.MyOrdersActivity;
import com.brivavik.bizranking.activity.SpuOrderDetailActivity;
import com.brivavik.bizranking.activity.TrackLogisticsActivity;
import com.brivavik.bizranking.adapter.MyOrdersAdapter;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.base.LazyLoadFragment;
import com.brivavik.bizranking.network.API.YanXuanApi;
import com.brivavik.bizranking.network.API.ShoppingService;
import com.brivavik.bizranking.network.bean.Sku;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CancelOrderByUserResponse;
import com.brivavik.bizranking.network.response.ListShoppingOrdersResponse;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单视图
 * */
public class MyOrdersFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used as the tag on every request made here, so onPause can cancel all of this fragment's
     * pending calls at once.
     */
    private final String TAG = MyOrdersFragment.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecycleView itemsRv;
    private LinearLayout emptyLl;

    /**
     * Status filter read from the arguments in onCreate; the value -1 also makes the first page
     * hand announcements to the host activity.
     */
    private int orderStatus;
    /**
     * Offset of the next page to request, where 0 means the next reply replaces the list. It grows
     * by mLimit after each reply carrying an orders list, so with mLimit 10 the requests go 0, 10,
     * 20.
     */
    private int mOffset = 0;
    private int mLimit = 10;
    /**
     * Incremented for each list request; a reply whose captured number no longer matches this
     * value is ignored.
     */
    private int mListSeq = 0;
    /**
     * Set in onAttach; the announcement and pay paths cast it to MyOrdersActivity, so those paths
     * need the fragment to be hosted there.
     */
    private Activity activity;
    private MyOrdersAdapter myOrdersAdapter;

    private ResponseCallBack<ListShoppingOrdersResponse> listOrdersCb = new ResponseCallBack<ListShoppingOrdersResponse>() {
        @Override
        public void onSuccess(ListShoppingOrdersResponse listShoppingOrdersResponse) {
            // Stops the spinner in case this reply answers a pull-to-refresh.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Releases the load-more lock before deciding whether another page may be requested.
            itemsRv.setLoadMoreComplete();
            if (listShoppingOrdersResponse != null && listShoppingOrdersResponse.getOrders() != null) {
                // First page: old rows are cleared so that a refresh replaces the list rather than
                // appending to it.
                if (mOffset == 0) {
                    bFirstLoadDone = true;
                    myOrdersAdapter.clear();
                    // An empty first page shows the empty view and returns before mOffset moves,
                    // so the next refresh still starts at 0.
                    if (listShoppingOrdersResponse.getOrders().size() == 0) {
                        emptyLl.setVisibility(View.VISIBLE);
                        itemsRv.setVisibility(View.GONE);
                        itemsRv.setCanLoadMore(false);
                        return;
                    }
                    emptyLl.setVisibility(View.GONE);
                    itemsRv.setVisibility(View.VISIBLE);
                    // Only the status -1 tab forwards announcements to the host.
                    if (orderStatus == -1) {
                        ((MyOrdersActivity) activity).setAnnouncements(listShoppingOrdersResponse.getAnnouncements());
                    }
                }
                // For example, offset 10 with limit 10 becomes 20, which the next load-more
                // requests.
                mOffset += mLimit;
                myOrdersAdapter.setData(listShoppingOrdersResponse.getOrders());
                // Load-more stays enabled while a page has any rows and stops after the first
                // empty page, so a short last page still triggers one more request.
                itemsRv.setCanLoadMore(listShoppingOrdersResponse.getOrders().size() > 0);
            } else {
                // A null reply or null orders list ends paging and leaves the current rows as they
                // are.
                bFirstLoadDone = true;
                itemsRv.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Only a failed first page counts as the end of the first load; mOffset stays put, so
            // a retry asks for the same page.
            if (mOffset == 0) {
                bFirstLoadDone = true;
            }
            itemsRv.setLoadMoreComplete();
            // Paging stays off after an error until a later successful reply turns it back on.
            itemsRv.setCanLoadMore(false);
            showToast(exception.getMessage());
        }
    };

    /**
     * Handles confirm-receipt replies; a null reply or a false result is ignored without any
     * message.
     */
    private ResponseCallBack<BooleanResultResponse> confirmOrderCb = new ResponseCallBack<BooleanResultResponse>() {
        @Override
        public void onSuccess(BooleanResultResponse response) {
            if (response == null) {
                return;
            }
            if (response.isResult()) {
                // Event 33 is caught by onLoopBack, which reloads this instance and any other
                // registered one.
                EventBus.getDefault().post(new EventMessage(33));
                showToast(R.string.confirm_order_receive);
            }
        }

        @Override
        public void onError(CustomException exception) {
            showToast(exception.getMessage());
        }
    };

    /**
     * A failed cancel shows the server's own message, while a null reply or null result is
     * ignored.
     */
    private ResponseCallBack<CancelOrderByUserResponse> cancelOrderCb = new ResponseCallBack<CancelOrderByUserResponse>() {
        @Override
        public void onSuccess(CancelOrderByUserResponse response) {
            if (response == null || response.getResult() == null) {
                return;
            }
            if (response.getResult().isSuccess()) {
                EventBus.getDefault().post(new EventMessage(33));
            } else {
                showToast(response.getResult().getMessage());
            }
        }

        @Override
        public void onError(CustomException exception) {
            showToast(exception.getMessage());
        }
    };

    /**
     * Asks for the next page at the current offset and status.
     */
    private LoadMoreRecycleView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            listShoppingOrderByType(orderStatus, mLimit, mOffset);
        }
    };

    /**
     * Detail, review and logistics open activities, confirm and cancel call the server, and pay is
     * handed to the host.
     */
    private MyOrdersAdapter.OnItemOperation onItemOperation = new MyOrdersAdapter.OnItemOperation() {
        @Override
        public void onViewDetail(String orderId) {
            SpuOrderDetailActivity.startOrderDetail(getActivity(), orderId);
        }

        @Override
        public void onEvaluate(List<Sku> skuList, String orderId) {
            AddShoppingCommentActivity.start(getActivity(), skuList, orderId);
        }

        @Override
        public void onCheckLogistics(String orderId) {
            TrackLogisticsActivity.start(getActivity(), orderId);
        }

        @Override
        public void onConfirmReceive(String orderId) {
            confirmOrderByUser(orderId);
        }

        @Override
        public void onCancelOrder(String orderId) {
            // Cancels with an empty reason and type 0.
            cancelOrderByUser(orderId, "", 0);
        }

        @Override
        public void onPay(String imgId) {
            ((MyOrdersActivity) activity).payOrder(imgId);
        }
    };

    private void cancelOrderByUser(String orderId, String cancelReason, int type) {
        ShoppingService.cancelOrderByUser(orderId, cancelReason, type, TAG, cancelOrderCb);
    }

    private void confirmOrderByUser(String orderId) {
        ShoppingService.confirmOrder(orderId, TAG, confirmOrderCb);
    }

    /**
     * The wrapper keeps overlapping requests from both applying. For example, a load-more takes
     * number 3 and a refresh then takes 4, so the late reply for 3 is dropped.
     */
    private void listShoppingOrderByType(int orderStatus, int limit, int offset) {
        // Only the reply to the latest list request is handled; older replies are dropped.
        final int seq = ++mListSeq;
        YanXuanApi.listOrders(orderStatus, limit, offset, TAG, new ResponseCallBack<ListShoppingOrdersResponse>() {
            @Override
            public void onSuccess(ListShoppingOrdersResponse response) {
                if (seq == mListSeq) {
                    listOrdersCb.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException exception) {
                if (seq == mListSeq) {
                    listOrdersCb.onError(exception);
                }
            }
        });
    }

    /**
     * The status is stored in the arguments so that it is kept when the system re-creates the
     * fragment, and onCreate reads it back.
     */
    public static MyOrdersFragment newInstance(int orderStatus) {
        MyOrdersFragment myOrdersFragment = new MyOrdersFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderStatus", orderStatus);
        myOrdersFragment.setArguments(bundle);
        return myOrdersFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events are received even while
        // the fragment is paused.
        EventBus.getDefault().register(this);
        // Expects arguments to be present, so instances should come from newInstance.
        orderStatus = getArguments().getInt("orderStatus");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_orders;
    }

    @Override
    protected void initView(View rootView) {
        // The list callbacks read these views, so this method has to have run before any list
        // reply is handled.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.primary_blue));

        emptyLl = (LinearLayout) rootView.findViewById(R.id.empty_ll);
        TextView emptyMessageTv = (TextView) rootView.findViewById(R.id.empty_msg_tv);
        emptyMessageTv.setText(R.string.order_status_no_orders);
        itemsRv = (LoadMoreRecycleView) rootView.findViewById(R.id.items_rv);
        itemsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        myOrdersAdapter = new MyOrdersAdapter(getActivity());
        itemsRv.setAdapter(myOrdersAdapter);
        itemsRv.setOnLoadMoreListener(onLoadMoreListener);
        myOrdersAdapter.setOnItemOperation(onItemOperation);
    }

    @Override
    public void onRefresh() {
        // Resetting the offset first sends the reply down the first-page branch, which clears the
        // adapter.
        mOffset = 0;
        listShoppingOrderByType(orderStatus, mLimit, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops every pending request tagged with TAG, including the list, confirm and cancel
        // calls.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; only event type 33 triggers a reload from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage event) {
        if (event.getEventType() == 33) {
            onRefresh();
        }
    }

    @Override
    protected void loadData() {
        // Called by the lazy-load base class. It uses the current offset, which stays 0 until a
        // page has been applied.
        listShoppingOrderByType(orderStatus, mLimit, mOffset );
    }
}
