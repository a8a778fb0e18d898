/*
 * Opens a filter screen hosted by FilterFragment. launch trims the ranking title and passes it
 * with the ranking id and icon flag as extras, createFragment reads them back to build the
 * fragment, and back presses are handed to that fragment's finish instead of closing the activity
 * directly.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingFragmentNoToolbarActivity;
import com.brivavik.bizranking.fragment.FilterFragment;

public class FilterActivity extends BizrankingFragmentNoToolbarActivity {

    public static void launch(Context context, String rankingTitle, String rankingId, boolean showRankingIcon) {
        Bundle extras = new Bundle();
        // Cuts the title at its first half-width or, failing that, full-width opening parenthesis,
        // e.g. Coffee(12) becomes Coffee; a parenthesis at index 0 leaves the title whole so it
        // never becomes empty.
        if (rankingTitle.contains("(") && rankingTitle.indexOf("(") > 0) {
            rankingTitle = rankingTitle.substring(0, rankingTitle.indexOf("("));
        } else if (rankingTitle.contains("（") && rankingTitle.indexOf("（") > 0) {
            rankingTitle = rankingTitle.substring(0, rankingTitle.indexOf("（"));
        }
        extras.putString("category_name", rankingTitle);
        extras.putString("ranking_id", rankingId);
        extras.putBoolean("show_ranking_icon", showRankingIcon);
        BaseActivity.startActivity(context, extras, FilterActivity.class);
    }

    private FilterFragment filterFragment;

    private String categoryName;
    private String rankingId;
    private boolean showRankingIcon;

    @Override
    protected Fragment createFragment() {
        if(getIntent() != null) {
            categoryName = getIntent().getStringExtra("category_name");
            rankingId = getIntent().getStringExtra("ranking_id");
            // The icon flag defaults to true when the extra is absent; the third fragment argument
            // is false here.
            showRankingIcon = getIntent().getBooleanExtra("show_ranking_icon", true);
        }
        filterFragment = FilterFragment.newInstance(categoryName, rankingId, false, showRankingIcon);
        return filterFragment;
    }

    @Override
    public void onBackPressed() {
        // Stays null only if no fragment was created or restored, in which case the default back
        // handling runs.
        if(filterFragment != null) {
            filterFragment.finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A recreated screen keeps its restored fragment, so back still goes to it.
            filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentById(R.id.activity_container_id);
        }
        setLightStatusBar(true);
    }


}
