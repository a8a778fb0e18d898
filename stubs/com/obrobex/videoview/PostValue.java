// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// the whole ad request sent as JSON.
package com.obrobex.videoview;

class PostValue {
    final String uuid;
    final boolean testMode;
    final Device device;
    final Adunit adunit;
    final Geo geo;
    final UserInfo user;
    final String sign;
    final String sdk;
    final String version;

    PostValue(String uuid, boolean testMode, Device device, Adunit adunit, Geo geo, UserInfo user, String sign, String sdk, String version) {
        this.uuid = uuid;
        this.testMode = testMode;
        this.device = device;
        this.adunit = adunit;
        this.geo = geo;
        this.user = user;
        this.sign = sign;
        this.sdk = sdk;
        this.version = version;
    }
}
