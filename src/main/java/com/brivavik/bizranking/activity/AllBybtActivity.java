/*
 * Screen that hosts AllBybtFragment for a user type taken from the launching bundle; the fragment
 * does the listing.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.fragment.AllBybtFragment;

/**
 * 百亿补贴：AllBybtFragment 按分组列出补贴商品。
 */
public class AllBybtActivity extends BizrankingBaseToolbarActivity {

    private static final String EXTRA_USER_TYPE = "userType";

    /**
     * The entrance on the AI home page names no platform, so user type 0 lists them all.
     */
    public static void startActivity2(Context context) {
        Bundle bundle = new Bundle();
        // Both this launcher and a missing extra give user type 0.
        bundle.putInt(EXTRA_USER_TYPE, 0);
        BaseActivity.startActivity(context, bundle, AllBybtActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.all_bybt_title);
        setContentView(R.layout.activity_all_bybt);
        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on the first create.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, AllBybtFragment.newInstance(getIntent().getIntExtra(EXTRA_USER_TYPE, 0)))
                    .commit();
        }
    }
}
