// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// a view grows to twice its size and fades out.
package com.obrobex.videoview;

import android.view.View;

class PuffOutAnimation {
    private static final long DURATION = 300;
    private final View view;

    PuffOutAnimation(View view) {
        this.view = view;
    }

    void animate() {
        view.animate().scaleX(2f).scaleY(2f).alpha(0f).setDuration(DURATION).start();
    }

    long getDuration() {
        return DURATION;
    }
}
