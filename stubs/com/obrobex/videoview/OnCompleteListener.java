// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// implemented by the hosting activity: an ad finished, was skipped, or failed (the source is the ad view
// or its handler).
package com.obrobex.videoview;

interface OnCompleteListener {
    void onCompletion(Object source);

    void onSkip(Object source);

    void onError(Object source);
}
