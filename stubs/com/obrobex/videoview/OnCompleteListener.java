// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// implemented by the hosting activity: an ad view finished, was skipped, or failed.
package com.obrobex.videoview;

import android.view.View;

interface OnCompleteListener {
    void onCompletion(View adView);

    void onSkip(View adView);

    void onError(View adView);
}
