/*
 * Security settings menu that opens screens for binding a phone, linking accounts, changing the
 * phone number or password, and logging out the account. Which rows are visible depends on the
 * stored user, read once in initViews. The screen also listens on the event bus and closes itself
 * when an event of type 35 arrives.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.data.store.UserManager;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.bean.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSecurityActivity extends BaseActivity3 {
    /**
     * Maps each tapped view id to the screen it opens. Views with other ids do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bind_phone_layout:
                    BindMobileActivity.start(AccountSecurityActivity.this);
                    break;
                case R.id.account_bind_tv:
                    AccountBindActivity.start(AccountSecurityActivity.this);
                    break;
                case R.id.modify_phone_number_tv:
                    ModifyPhoneNumberActivity.start(AccountSecurityActivity.this);
                    break;
                case R.id.modify_password_tv:
                    ModifyPasswordActivity.start(AccountSecurityActivity.this);
                    break;
                case R.id.logout_account_layout:
                    LogoutAccountActivity.start(AccountSecurityActivity.this);
                    break;
            }
        }
    };

    public static void start(Activity activity) {
        launch(activity, AccountSecurityActivity.class);
    }

    /**
     * Visibility is set once, when the screen is created, so returning from another screen does
     * not refresh it.
     */
    private void initViews() {
        LinearLayout boundPhoneLayout = (LinearLayout) findViewById(R.id.bound_phone_layout);
        RelativeLayout bindPhoneLayout = (RelativeLayout) findViewById(R.id.bind_phone_layout);
        LinearLayout logoutAccountLayout = (LinearLayout) findViewById(R.id.logout_account_layout);
        User user = UserManager.getInstance().getUser();
        // With no stored user, both phone rows and the logout row are hidden. With a user, exactly
        // one phone row is shown, depending on haveBindMobile.
        if (user != null) {
            if (user.haveBindMobile()) {
                boundPhoneLayout.setVisibility(View.VISIBLE);
                bindPhoneLayout.setVisibility(View.GONE);
            } else {
                bindPhoneLayout.setVisibility(View.VISIBLE);
                boundPhoneLayout.setVisibility(View.GONE);
            }
            logoutAccountLayout.setVisibility(View.VISIBLE);
        }else {
            boundPhoneLayout.setVisibility(View.GONE);
            bindPhoneLayout.setVisibility(View.GONE);
            logoutAccountLayout.setVisibility(View.GONE);
        }

        TextView accountBindView = (TextView) findViewById(R.id.account_bind_tv);
        TextView modifyPhoneNumberView = (TextView) findViewById(R.id.modify_phone_number_tv);
        TextView modifyPasswordView = (TextView) findViewById(R.id.modify_password_tv);

        accountBindView.setOnClickListener(clickListener);
        modifyPhoneNumberView.setOnClickListener(clickListener);
        modifyPasswordView.setOnClickListener(clickListener);
        // The listener is attached even when the row is hidden. It only takes effect once the row
        // is visible.
        bindPhoneLayout.setOnClickListener(clickListener);
        logoutAccountLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.account_and_security);
        setContentView(R.layout.activity_account_security);
        initViews();
        // Registered for the whole lifetime of the screen and removed in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        switch (event.getType()) {
            // An event of type 35 closes this screen.
            case 35:
                finish();
                break;

        }
    }
}
