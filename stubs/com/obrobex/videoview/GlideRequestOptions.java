// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// the Glide options its image views load with.
package com.obrobex.videoview;

import com.bumptech.glide.request.RequestOptions;

class GlideRequestOptions extends RequestOptions {
}
