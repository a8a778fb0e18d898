/*
 * Settings screen with a single entry that opens the custom-content management screen.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;

public class GeneralSettingActivity extends BizrankingBaseToolbarActivity {

    public static void start(Context context) {
        startActivity(context, GeneralSettingActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.general_setting);
        setContentView(R.layout.activity_general_setting);

        // The only click handler here opens ManageCustomContentSettingActivity.
        findViewById(R.id.manage_custom_content_tv).setOnClickListener(v -> ManageCustomContentSettingActivity.start(this));
    }
}
