// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// where it keeps downloaded ad files.
package com.obrobex.videoview;

import android.os.Environment;

import java.io.File;

class Config {
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + File.separator + "obrobex";

    static final String DOWNLOAD_DIRECTORY_NAME_PEACOCK = ROOT + File.separator + "peacock";
    static final String DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW = ROOT + File.separator + "informationflow";
    static final String DOWNLOAD_DIRECTORY_NAME_IMAGE = ROOT + File.separator + "image";
}
