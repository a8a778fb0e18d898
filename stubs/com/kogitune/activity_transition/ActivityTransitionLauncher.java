// Stand-in for PreLollipopTransition's ActivityTransitionLauncher (not served): with(activity) takes the
// starting activity, from(view) the view the new screen grows from, launch(intent) starts it with a
// scale-up from that view.
package com.kogitune.activity_transition;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

public class ActivityTransitionLauncher {
    private final Activity activity;
    private View from;

    private ActivityTransitionLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityTransitionLauncher with(Activity activity) {
        return new ActivityTransitionLauncher(activity);
    }

    public ActivityTransitionLauncher from(View view) {
        this.from = view;
        return this;
    }

    public void launch(Intent intent) {
        if (from == null) {
            activity.startActivity(intent);
            return;
        }
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(from, 0, 0, from.getWidth(), from.getHeight());
        activity.startActivity(intent, options.toBundle());
    }
}
