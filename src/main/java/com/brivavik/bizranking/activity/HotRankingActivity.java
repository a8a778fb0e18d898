/*
 * Shows the hottest rankings by handing the launch extras' city id to a RankingFragment returned
 * from createFragment, and sets its title after the base setup.
 */
package com.brivavik.bizranking.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseRankingActivity;
import com.brivavik.bizranking.fragment.RankingFragment;

public class HotRankingActivity extends BaseRankingActivity {
    @Override
    protected Fragment createFragment() {
        Bundle bundle = getIntent().getExtras();
        return RankingFragment.newInstance(bundle.getString("city_id"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hottest_rankings);
    }
}
