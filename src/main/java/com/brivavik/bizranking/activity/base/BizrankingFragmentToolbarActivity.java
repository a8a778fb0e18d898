/*
 * Hosts one fragment from createFragment below the toolbar. onCreate builds a LinearLayout
 * container with a fixed id, places it in the base content area, and adds the fragment only when
 * there is no saved state, because the FragmentManager restores it otherwise.
 */
package com.brivavik.bizranking.activity.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivavik.bizranking.R;

public abstract class BizrankingFragmentToolbarActivity extends BizrankingBaseToolbarActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout container = new LinearLayout(this);
        container.setId(R.id.activity_container_id);
        // LinearLayout params match the cast that setContentView(View) applies to the view's
        // params.
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(container);

        // This skips adding on recreation so the restored fragment is not duplicated.
        if (savedInstanceState == null && findViewById(R.id.activity_container_id) != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment fragment = createFragment();
            transaction.add(R.id.activity_container_id, fragment).commit();
        }
    }

    /**
     * Called at most once per fresh creation, and it must return a non-null fragment.
     */
    protected abstract Fragment createFragment();

}
