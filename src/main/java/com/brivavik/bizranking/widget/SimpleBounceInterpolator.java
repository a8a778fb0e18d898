/*
 * Maps animation progress through a fixed fourth-degree polynomial, with the ends pinned to
 * exactly 0 and 1.
 */
package com.brivavik.bizranking.widget;

import android.view.animation.Interpolator;

public class SimpleBounceInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        // The polynomial alone gives about 0.0049 at 0 and about 0.9967 at 1, so the exact end
        // values are returned directly.
        if (t == 0) return 0;
        if (t == 1) return 1;
        double d = t;
        return (float) (8.94697 * d * d * d * d - 18.53376 * d * d * d + 10.82921 * d * d - 0.25061 * d + 0.00488);
    }
}
