// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// the device part of the ad request sent as JSON.
package com.obrobex.videoview;

class Device {
    final String platform;
    final String[] imei;
    final String imei_enc;
    final String mac;
    final String mac_enc;
    final String udid;
    final String udid_enc;
    final String network_status;

    Device(String platform, String[] imei, String imei_enc, String mac, String mac_enc, String udid, String udid_enc, String network_status) {
        this.platform = platform;
        this.imei = imei;
        this.imei_enc = imei_enc;
        this.mac = mac;
        this.mac_enc = mac_enc;
        this.udid = udid;
        this.udid_enc = udid_enc;
        this.network_status = network_status;
    }
}
