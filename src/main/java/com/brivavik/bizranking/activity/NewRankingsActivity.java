/*
 * Hosts a NewRankingFragment inside the base fragment-with-toolbar activity and titles the screen
 * with the update_rankings string.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingFragmentToolbarActivity;
import com.brivavik.bizranking.fragment.NewRankingFragment;

public class NewRankingsActivity extends BizrankingFragmentToolbarActivity {
    /**
     * A public page title label for this screen.
     */
    public static final String PAGE_TITLE = "新增榜单页";

    public static void start(Context context) {
        BaseActivity.startActivity(context, NewRankingsActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return NewRankingFragment.newInstance();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.update_rankings);
    }

}
