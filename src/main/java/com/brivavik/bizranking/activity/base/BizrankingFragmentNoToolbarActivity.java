/*
 * Hosts a single fragment from createFragment inside the no-toolbar base layout. onCreate builds a
 * LinearLayout container with a fixed id and sets it as the content, which places it into the base
 * FrameLayout. It adds the fragment only on first creation. A null fragment is skipped.
 */
package com.brivavik.bizranking.activity.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivavik.bizranking.R;

public abstract class BizrankingFragmentNoToolbarActivity extends BizrankingBaseNoToolbarActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout container = new LinearLayout(this);
        container.setId(R.id.activity_container_id);
        // FrameLayout params are used because setContentView(View) casts the view's params to
        // FrameLayout.LayoutParams.
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(container);

        // On recreation the FragmentManager restores the earlier fragment, so adding again would
        // stack a duplicate.
        if (savedInstanceState == null && findViewById(R.id.activity_container_id) != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment fragment = createFragment();
            if (fragment != null) transaction.add(R.id.activity_container_id, fragment).commit();
        }
    }

    /**
     * Called at most once per fresh creation. Returning null leaves the container empty.
     */
    protected abstract Fragment createFragment();


}
