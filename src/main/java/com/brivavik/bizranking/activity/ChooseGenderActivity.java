/*
 * Lets the user pick one of two roles, kept as 1 for the male view and 2 for the female view. The
 * stored role is preselected, with 2 as the fallback. On confirm it saves the role, subscribes the
 * push client to a topic named after the number, and hands off to the main page.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;

public class ChooseGenderActivity extends BaseActivity {
    private TextView femaleTv;
    private TextView maleTv;

    /**
     * Current choice: 1 after a tap on the male view and 2 after a tap on the female view. It is
     * seeded from the stored role in onCreate.
     */
    private int gender;

    private View.OnClickListener genderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.male_tv:
                    femaleTv.setSelected(false);
                    maleTv.setSelected(true);
                    gender = 1;
                    break;
                case R.id.female_tv:
                    femaleTv.setSelected(true);
                    maleTv.setSelected(false);
                    gender = 2;
                    break;
                case R.id.confirm_tv:
                    // Saves the choice, then subscribes to the topic built from the number, for
                    // example "2" for the female choice.
                    BizrankingPreHelper.putRole(gender);
                    MiPushClient.subscribe(BizrankingApp.getContext(), String.valueOf(gender), null);
                    // After 100 ms this opens the main page and posts event 201, which makes the
                    // screens of a finished flow close themselves. Then this screen finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainPageActivity.start(ChooseGenderActivity.this, false, true);
                            EventBus.getDefault().post(new EventMessage(201));
                            finish();
                        }
                    }, 100);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and the fullscreen flags are set before super.onCreate and
        // setContentView, because window features can't be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_gender);
        femaleTv = (TextView) findViewById(R.id.female_tv);
        maleTv = (TextView) findViewById(R.id.male_tv);
        TextView confirmTv = (TextView) findViewById(R.id.confirm_tv);
        femaleTv.setOnClickListener(genderClickListener);
        maleTv.setOnClickListener(genderClickListener);
        confirmTv.setOnClickListener(genderClickListener);
        gender = BizrankingPreHelper.getRole();
        // Any stored value other than 0 or 2 selects the male view and keeps that value, so a
        // stored 1 stays 1. Both 0 and 2 select the female view and set gender to 2.
        if (gender != 0 && gender != 2) {
            femaleTv.setSelected(false);
            maleTv.setSelected(true);
        } else {
            femaleTv.setSelected(true);
            maleTv.setSelected(false);
            gender = 2;
        }
    }
}
