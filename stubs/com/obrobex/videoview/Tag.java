// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// a part of the ad request sent as JSON.
package com.obrobex.videoview;

class Tag {
    final String sizeId;
    final String badcase;

    Tag(String sizeId, String badcase) {
        this.sizeId = sizeId;
        this.badcase = badcase;
    }
}
