/*
 * Lists the current user's subscriptions and lets the user unsubscribe from the ones they select.
 * onCreate wires the views and requests the list, and subscriptionsCallback switches between the
 * list and an empty layout. The cancel button starts disabled and is turned on or off by EventBus
 * events of type 38, depending on the adapter's selected keys. Tapping the button unsubscribes
 * those keys; cancelCallback then reloads the list, disables the button and posts an event of type
 * 37. Every request carries the class name as its tag, so onDestroy can cancel them together.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SubscriptionAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.bean.RankingGlobalKey;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.request.ApiClient;
import com.brivavik.bizranking.network.request.ResponseCallback;
import com.brivavik.bizranking.network.response.ListMySubscriptionsResponse;
import com.brivavik.bizranking.network.response.ResultResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>Description : 我的订阅</p>
 */
public class MySubscribesActivity extends BaseActivity3 {
    /**
     * Tag attached to every request, so onDestroy can cancel them all at once.
     */
    private final String tag = getClass().getSimpleName();
    private LinearLayout emptyLayout;
    private TextView cancelButton;
    private ListView listView;
    private SubscriptionAdapter adapter;

    public static void start(Context ctx) {
        launch(ctx, MySubscribesActivity.class);
    }

    private ResponseCallback<ListMySubscriptionsResponse> subscriptionsCallback = new ResponseCallback<ListMySubscriptionsResponse>() {
        @Override
        public void onSuccess(ListMySubscriptionsResponse response) {
            // If the response or its list is null, the views are left as they are.
            if (response != null && response.getSubscriptions() != null) {
                // An empty list shows the empty layout and hides both the list and the cancel
                // button.
                if (response.getSubscriptions().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    // The adapter only receives a non-empty list.
                    adapter.setSubscriptions(response.getSubscriptions());
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            showErrorMessage(error.getMessage());
        }
    };

    private ResponseCallback<ResultResponse> cancelCallback = new ResponseCallback<ResultResponse>() {
        @Override
        public void onSuccess(ResultResponse response) {
            showMessage(R.string.cancel_subscribed_success);
            // Reloads from the server so the unsubscribed items disappear. The button stays
            // disabled until a new type 38 event reports a selection.
            loadSubscriptions();
            cancelButton.setEnabled(false);
            // After a successful unsubscribe, an event of type 37 is posted for other EventBus
            // subscribers.
            EventBus.getDefault().post(new BusEvent(37));
        }

        @Override
        public void onError(ApiError error) {
            showErrorMessage(error.getMessage());
        }
    };

    private void cancelSubscriptions(List<RankingGlobalKey> keys) {
        ApiClient.getInstance().unsubscribe(keys, tag, cancelCallback);
    }

    private void loadSubscriptions() {
        ApiClient.getInstance().listMySubscriptions(tag, subscriptionsCallback);
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancelSubscriptions(adapter.getSelectedKeys());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so events arrive only
        // while the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_subscribes);
        setTitle(R.string.my_subscribes);


        cancelButton = (TextView) findViewById(R.id.cancel_subscribe_btn_tv);
        cancelButton.setOnClickListener(cancelClickListener);
        // Stays disabled until a type 38 event finds at least one selected key.
        cancelButton.setEnabled(false);
        listView = (ListView) findViewById(R.id.item_lv);
        adapter = new SubscriptionAdapter(this);
        listView.setAdapter(adapter);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        // Hidden until a response shows that the list is empty.
        emptyLayout.setVisibility(View.GONE);
        loadSubscriptions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels any requests still pending under this activity's tag.
        ApiClient.getInstance().cancelRequests(tag);
    }

    /**
     * Runs on the main thread, so it can change views directly. Only type 38 is handled: the
     * button is enabled when the selected keys are non-null and non-empty, and disabled otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        if (event.getType() == 38) {
            if (adapter.getSelectedKeys() == null || adapter.getSelectedKeys().size() == 0) {
                cancelButton.setEnabled(false);
            } else {
                cancelButton.setEnabled(true);
            }
        }
    }
}
