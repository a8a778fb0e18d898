// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// an ad slot of the request: its id, its style ("30" video, "40" information flow) and where it shows.
package com.obrobex.videoview;

class SpaceInfo {
    final String id;
    final String style;
    final String location;

    SpaceInfo(String id, String style, String location) {
        this.id = id;
        this.style = style;
        this.location = location;
    }
}
