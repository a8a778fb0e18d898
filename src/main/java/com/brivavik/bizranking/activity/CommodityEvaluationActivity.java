/*
 * Hosts a CommodityEvaluationFragment in the container_fl frame and passes it an optional top
 * evaluation read from the "top_evaluation" extra. start launches this screen with no extras, so
 * on that path the fragment receives null.
 */
package com.brivavik.bizranking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.fragment.CommodityEvaluationFragment;
import com.brivavik.bizranking.network.bean.MultiEvaluationHomeDisplayView;

public class CommodityEvaluationActivity extends BizrankingBaseNoToolbarActivity {
    private static final String TOP_EVALUATION_KEY = "top_evaluation";
    private static final String LAUNCH_GUIDE_KEY = "launch_guide_90";


    private MultiEvaluationHomeDisplayView topEvaluation;

    public static void start(Context context) {
        BaseActivity.startActivity(context, CommodityEvaluationActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_evaluation);
        if (getIntent() != null && getIntent().getExtras() != null) {
            topEvaluation = (MultiEvaluationHomeDisplayView) getIntent().getExtras().getSerializable(TOP_EVALUATION_KEY);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.container_fl, CommodityEvaluationFragment.newInstance(topEvaluation));
        // commitNowAllowingStateLoss adds the fragment before onCreate returns, and does not throw
        // if state has already been saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }
}
