/*
 * Hosts a RankingFragment for the city id passed in the launching intent's extras, and sets the
 * screen title to new rankings.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.SingleFragmentActivity;
import com.brivavik.bizranking.fragment.RankingFragment;

/**
 * <p>Description : 新的排行</p>
 */
public class NewRankingActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // The launching intent must carry extras; its "city_id" string is passed to the fragment.
        return RankingFragment.newInstance(getIntent().getExtras().getString("city_id"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.new_rankings);
    }
}
