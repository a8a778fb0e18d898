// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// a part of the ad request sent as JSON.
package com.obrobex.videoview;

class SpaceInfo {
    final String spaceId;
    final String pageName;
    final String location;

    SpaceInfo(String spaceId, String pageName, String location) {
        this.spaceId = spaceId;
        this.pageName = pageName;
        this.location = location;
    }
}
