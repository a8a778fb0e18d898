/*
 * Shows the user's brand subscriptions in a list, opens a brand detail dialog on tap, and lets the
 * user change the push setting. loadSubscribes fetches the list under TAG; a successful reply
 * fills the adapter, stores pushType and enables the setting view, so the setting screen can only
 * open after a load has succeeded. onPause unregisters from the event bus and cancels every TAG
 * request, remembering whether a load was still pending so onResume can start it again. A value
 * returned from PushSettingActivity is sent to the server, and pushType only takes it once the
 * server reports success.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.BrandSubscribeAdapter;
import com.brivavik.bizranking.dialog.BrandDetailDialog;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.ListBrandSubscribesResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConcernManagementActivity extends BaseActivity2 {

    /**
     * Every request from this screen is made under this tag, so the single cancel in onPause stops
     * all of them.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Passed to PushSettingActivity and matched in onActivityResult.
     */
    private final int requestCode = 101;

    private BrandSubscribeAdapter adapter;
    /**
     * pushType is the last value the server confirmed and is the one handed to the setting screen;
     * newPushType holds a requested value until updatePushType succeeds.
     */
    private int pushType, newPushType;

    private TextView settingView;

    /**
     * Set in onPause when no load had succeeded yet, so onResume knows the cancelled load must be
     * repeated.
     */
    private boolean subscribesCancelled;

    public static void start(Context context) {
        launch(context, ConcernManagementActivity.class, new int[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPause unregisters, so onResume registers again; the isRegistered check there skips the
        // first resume, which follows this registration.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_concern_management);
        initViews();

        ListView listView = (ListView)findViewById(R.id.items_lv);

        adapter = new BrandSubscribeAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        loadSubscribes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (subscribesCancelled) {
            subscribesCancelled = false;
            loadSubscribes();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Only handleSubscribes enables the setting view, so a disabled view means no load has
        // succeeded yet and the cancel below may have aborted it.
        subscribesCancelled = !settingView.isEnabled();
        ApiClient.getInstance().cancel(TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        switch (event.getType()) {
            // A bus event of type 59 reloads the list; other types are ignored.
            case 59:
                loadSubscribes();
                break;
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        settingView = (TextView) findViewById(R.id.setting_tv);
        // Kept disabled until a load supplies pushType, so the setting screen never opens with the
        // default 0.
        settingView.setEnabled(false);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushSettingActivity.launch(ConcernManagementActivity.this, requestCode, pushType);
            }
        });
    }

    private void loadSubscribes() {
        ApiClient.getInstance().getBrandSubscribes(TAG, subscribesCallback);
    }

    private ResponseCallback<ListBrandSubscribesResponse> subscribesCallback = new ResponseCallback<ListBrandSubscribesResponse>() {
        @Override
        public void onSuccess(ListBrandSubscribesResponse response) {
            handleSubscribes(response);
        }

        @Override
        public void onError(ApiError error) {
            showToastMessage(error.getMessage());
        }
    };

    private void handleSubscribes(ListBrandSubscribesResponse response) {
        // On a null response the setting view stays disabled and the old list is kept.
        if (response != null) {
            adapter.setData(response.getBrandSubscribes());
            pushType = response.getPushType();
            settingView.setEnabled(true);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            new BrandDetailDialog(ConcernManagementActivity.this, adapter.getBrandSubscribe(position));
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter hides the field, so this.requestCode is needed for the comparison.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // With no push_type extra the current value is sent again.
            newPushType = data.getIntExtra("push_type", pushType);
            ApiClient.getInstance().updatePushType(newPushType, TAG, pushTypeCallback);
        }
    }

    private ResponseCallback<IntResultResponse> pushTypeCallback = new ResponseCallback<IntResultResponse>() {
        @Override
        public void onSuccess(IntResultResponse response) {
            handlePushType(response);
        }

        @Override
        public void onError(ApiError error) {

        }
    };

    private void handlePushType(IntResultResponse response) {
        // A result above 0 counts as success; otherwise, and on any error, pushType keeps its old
        // value and nothing is shown.
        if (response != null && response.getResult() > 0) {
            pushType = newPushType;
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
