/*
 * Shows one switch for the custom-content setting. Its state comes from the local preference, and
 * each toggle is written back to that preference at once. When the screen pauses and checkLogin()
 * passes, the current value is also sent to the server. That means many toggles during one visit
 * cause a single server update, sent with the final state.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class ManageCustomContentSettingActivity extends BizrankingBaseToolbarActivity {

    public static void start(Context context) {
        BaseActivity.startActivity(context, ManageCustomContentSettingActivity.class);
    }

    /**
     * Mirrors the switch so onPause can send the last chosen value without reading the view.
     */
    private boolean customContentOn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.general_setting_custom_content);
        setContentView(R.layout.activity_manage_custom_content_setting);
        customContentOn = BizrankingPreHelper.isCustomContentSwitchOn();
        SwitchCompat customContentSc = (SwitchCompat) findViewById(R.id.custom_content_sc);
        customContentSc.setChecked(customContentOn);
        customContentSc.setOnCheckedChangeListener((c, isChecked) -> {
            customContentOn = isChecked;
            // The local preference changes on every toggle, whether or not the user is logged in.
            BizrankingPreHelper.setCustomContentSwitch(isChecked);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(checkLogin()){
            // The server receives the negation of the local flag, so a switch that is on is sent
            // as false.
            RankingApiClient.setUserCommonSetting(!customContentOn);
        }
    }
}
