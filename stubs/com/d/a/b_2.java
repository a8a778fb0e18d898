// Stand-in for an activity-transition launcher under its release-build name com.d.a.b_2 (not served):
// a(activity) takes the starting activity, a(view) the view the new screen grows from, a(intent) starts it
// with a scale-up from that view.
package com.d.a;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

public class b_2 {
    private final Activity activity;
    private View from;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    public b_2 a(View view) {
        this.from = view;
        return this;
    }

    public void a(Intent intent) {
        if (from == null) {
            activity.startActivity(intent);
            return;
        }
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(from, 0, 0, from.getWidth(), from.getHeight());
        activity.startActivity(intent, options.toBundle());
    }
}
