// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// a view grows from half size and fades in.
package com.obrobex.videoview;

import android.view.View;

class PuffInAnimation {
    private static final long DURATION = 300;
    private final View view;

    PuffInAnimation(View view) {
        this.view = view;
    }

    void animate() {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION).start();
    }

    long getDuration() {
        return DURATION;
    }
}
