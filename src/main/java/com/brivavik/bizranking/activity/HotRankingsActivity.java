/*
 * Screen that hosts HotRankingFragment under the base toolbar activity and titles it from the
 * hottest_rankings string; start opens it with no extras.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingFragmentToolbarActivity;
import com.brivavik.bizranking.fragment.HotRankingFragment;

public class HotRankingsActivity extends BizrankingFragmentToolbarActivity {

    public static final String PAGE_TITLE = "热门榜单页";

    public static void start(Context context) {
        BaseActivity.startActivity(context, HotRankingsActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        return HotRankingFragment.newInstance();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hottest_rankings);
    }
}
