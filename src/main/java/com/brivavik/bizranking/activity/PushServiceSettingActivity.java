/*
 * Shows push notification settings: a master switch that mirrors whether the system allows this
 * app's notifications, plus per-type switches that are visible only while it does. The master
 * switch cannot change the system setting itself, so toggling it opens the app's system details
 * page, and onResume re-reads the real state on return. Three switches send their changes to the
 * server through ApiClient, and the discount switch subscribes or unsubscribes a MiPushClient
 * topic.
 */
package com.brivavik.bizranking.activity;

import android.accounts.AccountsException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.data.prefs.NotificationSettings;
import com.brivavik.bizranking.network.api.ApiClient;
import com.xiaomi.mipush.sdk.MiPushClient;

/** UI Class **/
public class PushServiceSettingActivity extends BaseActivity3 {

    //
    // ──────────────────────────────────────────────────── I ──────────
    //   :::::: P R I V A T E   V A R I A B L E S : :  :   :    :     :
    // ──────────────────────────────────────────────────────────────
    //
    private SwitchCompat pushSwitch;
    private TextView closeNoticeTextView;
    private LinearLayout detailLayout;
    /**
     * Locally stored notification flags used for the initial switch states; stays null if its
     * constructor throws AccountsException.
     */
    private NotificationSettings pushSettings;

    // ─── C H E C K E D   C H A N G E   L I S T E N E R ─────────────────────────────────
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.push_switch_sc:
                    // The listener is detached before leaving so the switch does not fire again
                    // while the user is away; onResume resets the switch to the real system state
                    // and reattaches the listener.
                    pushSwitch.setOnCheckedChangeListener(null);
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", BizrankingApp.getInstance().getPackageName(), null));
                    startActivity(intent);
                    break;
                case R.id.msg_notify_sc:
                    // These switches send their change at once, passing type codes 1, 2 and 3 as
                    // given.
                    setNotifyEnabled(1, isChecked);
                    break;
                case R.id.new_fans_notify_sc:
                    setNotifyEnabled(2, isChecked);
                    break;
                case R.id.new_followed_video_notify_sc:
                    setNotifyEnabled(3, isChecked);
                    break;
                case R.id.discount_news_push_msg_sc:
                    if (isChecked) {
                        // DiscountNews is a push topic; initViews sets this switch's initial state
                        // from whether getAllTopic contains it.
                        MiPushClient.subscribe(BizrankingApp.getInstance(), "DiscountNews", null);
                    } else {
                        MiPushClient.unsubscribe(BizrankingApp.getInstance(), "DiscountNews", null);
                    }
                    break;
            }
        }
    };

    private void setNotifyEnabled(final int type, boolean enabled) {
        ApiClient.getInstance().updateNotifySetting(type, enabled);
    }

    public static void launch(Context context) {
        launchActivity(context, PushServiceSettingActivity.class);
    }

    private void initViews() {
        pushSwitch = (SwitchCompat)findViewById(R.id.push_switch_sc);
        closeNoticeTextView = (TextView)findViewById(R.id.push_switch_close_notice_tv);
        detailLayout = (LinearLayout)findViewById(R.id.detail_sc_ll);

        SwitchCompat msgNotifyStc = (SwitchCompat)findViewById(R.id.msg_notify_sc);
        SwitchCompat newFansMsgNotifySc = (SwitchCompat)findViewById(R.id.new_fans_notify_sc);
        SwitchCompat newFollowedVideoNotifySc = (SwitchCompat)findViewById(R.id.new_followed_video_notify_sc);
        SwitchCompat discountPromoteMsgSc = (SwitchCompat)findViewById(R.id.discount_news_push_msg_sc);

        // Without settings, the three switches keep their layout defaults.
        if (pushSettings != null) {
            msgNotifyStc.setChecked(pushSettings.isEnabled(0));
            newFansMsgNotifySc.setChecked(pushSettings.isEnabled(1));
            newFollowedVideoNotifySc.setChecked(pushSettings.isEnabled(2));
        }

        discountPromoteMsgSc.setChecked(MiPushClient.getAllTopic(BizrankingApp.getInstance()).contains("DiscountNews"));

        // Listeners are attached only after the initial setChecked calls, so loading the state
        // sends no updates.
        msgNotifyStc.setOnCheckedChangeListener(checkedListener);
        newFansMsgNotifySc.setOnCheckedChangeListener(checkedListener);
        newFollowedVideoNotifySc.setOnCheckedChangeListener(checkedListener);
        discountPromoteMsgSc.setOnCheckedChangeListener(checkedListener);
    }

    //
    // ──────────────────────────────────────────────── I ──────────
    //   :::::: L I F E   C Y C L E   E V E N T S : :  :   :    :     :
    // ──────────────────────────────────────────────────────
    //
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure here is only logged, and the screen still opens.
        try {
            pushSettings = new NotificationSettings(PushServiceSettingActivity.this);
        } catch (AccountsException e) {
            e.printStackTrace();
        }
        setTitle(R.string.push_service_setting);
        setContentView(R.layout.activity_push_setting_service);
        initViews();
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        // The listener is detached around setChecked so that syncing the switch does not launch
        // the settings page. The detail list is shown only when notifications are allowed;
        // otherwise the closed-notice text is shown.
        boolean isNotificationEnabled = NotificationManagerCompat.from(BizrankingApp.getAppContext()).areNotificationsEnabled();
        pushSwitch.setOnCheckedChangeListener(null);
        pushSwitch.setChecked(isNotificationEnabled);
        if(isNotificationEnabled){
           detailLayout.setVisibility(View.VISIBLE);
           closeNoticeTextView.setVisibility(View.GONE);
        }else{
            detailLayout.setVisibility(View.GONE);
            closeNoticeTextView.setVisibility(View.VISIBLE);
        }
      
        pushSwitch.setOnCheckedChangeListener(checkedListener);

    }

}
