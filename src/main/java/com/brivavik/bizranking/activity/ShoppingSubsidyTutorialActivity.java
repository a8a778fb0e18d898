/*
 * Shows a static tutorial layout opened without extras, with a white back arrow on the toolbar
 * that closes the screen. Status bar styling is set before the layout is inflated. The toolbar is
 * then pushed down by the status bar height.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.utils.PlatformUtil;

public class ShoppingSubsidyTutorialActivity extends BizrankingBaseNoToolbarActivity {

    public static void start(Context context) {
        BaseActivity.startActivity(context, ShoppingSubsidyTutorialActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBar(false);
        setContentView(R.layout.activity_shopping_subsidy_tutorial);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setNavigationIcon(R.drawable.icon_back_white);

        // The top margin is set to the status bar height read from PlatformUtil, so the toolbar
        // starts just below the status bar area.
        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams());
        layoutParams.topMargin = PlatformUtil.getStatusBarHeight(this);
        toolbar.setLayoutParams(layoutParams);
    }
}
