// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// a part of the ad request sent as JSON.
package com.obrobex.videoview;

class Geo {
    final String ip;
    final Double latitude;
    final Double longitude;

    Geo(String ip, Double latitude, Double longitude) {
        this.ip = ip;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
