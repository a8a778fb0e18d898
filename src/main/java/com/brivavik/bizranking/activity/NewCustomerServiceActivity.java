/*
 * Hosts a customer-service chat screen: onCreate runs LoginManager.startLogin, and only after a
 * successful login does it create a NewCustomerServiceFragment and place it in container_fl, while
 * a failed login closes the screen. The public change-staff, finish, leave and dispatch methods,
 * plus onActivityResult, hand their events to that fragment. Each checks for the fragment first,
 * so anything that arrives before login completes is dropped rather than queued.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.fragment.NewCustomerServiceFragment;
import com.brivavik.bizranking.network.bean.MIMCMessageDto;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.MIMCServerAck;

public class NewCustomerServiceActivity extends BaseActivity {
    /**
     * Null until the login callback succeeds; every forwarding method below tests it before
     * calling into it.
     */
    private NewCustomerServiceFragment fragment;

    public static void start(Context context) {
        startActivity(context, NewCustomerServiceActivity.class);
    }

    public void changeStaff() {
        if (fragment != null) {
            fragment.onHandleChangeStaff();
        }
    }

    public void finishConversation() {
        if (fragment != null) {
            fragment.onHandleConversationFinish();
        }
    }

    public void notifyStaffLeave() {
        if (fragment != null) {
            fragment.onHandleCurrentStaffLeave();
        }
    }

    public void dispatchMessage(MIMCMessageDto message) {
        if (fragment != null) {
            fragment.onHandleMessage(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (fragment != null) {
            // Results are passed on by hand so the fragment also sees results for requests started
            // through this activity.
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Hides the navigation bar in immersive mode; the flags go on the decor view before
        // super.onCreate and the layout are applied.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_insurance_custom_service);

        LoginManager.startLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                fragment = new NewCustomerServiceFragment();
                // commitAllowingStateLoss lets the transaction run even if login finishes after
                // the activity's state was saved, where a plain commit would throw.
                getSupportFragmentManager().beginTransaction().replace(R.id.container_fl, fragment).commitAllowingStateLoss();
            }

            @Override
            public void onLoginFailed() {
                finish();
            }
        });

    }

    public void dispatchServerAck(MIMCServerAck ack) {
        if (fragment != null) {
            fragment.onHandleServerAck(ack);
        }
    }

    public void dispatchStatusChanged(MIMCConstant.OnlineStatus status) {
        if (fragment != null) {
            fragment.onHandleStatusChanged(status);
        }
    }
}
