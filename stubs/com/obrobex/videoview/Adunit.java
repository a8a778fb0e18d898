// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// the ad slots part of the ad request sent as JSON.
package com.obrobex.videoview;

import java.util.List;

class Adunit {
    final List<SpaceInfo> spaces;
    final String sizeId;
    final String platform;
    final String pageName;
    final String reqtime;

    Adunit(List<SpaceInfo> spaces, String sizeId, String platform, String pageName, String reqtime) {
        this.spaces = spaces;
        this.sizeId = sizeId;
        this.platform = platform;
        this.pageName = pageName;
        this.reqtime = reqtime;
    }
}
