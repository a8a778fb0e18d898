// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// a monitoring URL and the playback point it reports (0 start, 1 middle, 2 end).
package com.obrobex.videoview;

import java.io.Serializable;

class AdMonitorValue implements Serializable {
    final int type;
    final String url;

    AdMonitorValue(int type, String url) {
        this.type = type;
        this.url = url;
    }
}
