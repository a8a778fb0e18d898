// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// told when a progress animation ends.
package com.obrobex.videoview;

interface OnEndListener {
    void onEnd();
}
