/*
 * Hosts the screen-card fragment full-screen, with no toolbar and with custom open and close
 * animations, and passes back presses to that fragment.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseFragmentActivity;
import com.brivavik.bizranking.fragment.ScreenCardFragment;

public class SuperScreenCardActivity extends BaseFragmentActivity {

    /**
     * Puts the category name and ranking id in the extras, and createFragment reads them back
     * under the same keys.
     */
    public static void start(Context context, String categoryName, String rankingId) {
        Bundle extras = new Bundle();
        extras.putString("extra_category_name", categoryName);
        extras.putString("extra_ranking_id", rankingId);
        launch(context, extras, SuperScreenCardActivity.class, new int[0]);
    }

    @Override
    protected Fragment createFragment() {
        return ScreenCardFragment.newInstance(getIntent().getStringExtra("extra_category_name"),
                getIntent().getStringExtra("extra_ranking_id"), true, false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.scale_in_500, R.anim.bottom_out_500);
    }

    @Override
    public void onBackPressed() {
        // Passes back presses to the screen-card fragment and does not close the activity itself;
        // the default back handling runs only when another fragment is shown.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_container_id);
        if (fragment instanceof ScreenCardFragment) {
            ((ScreenCardFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.bottom_in_500, R.anim.scale_out_500);
        setToolbarVisible(false);
    }
}
