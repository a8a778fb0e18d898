// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// the user part of the ad request sent as JSON.
package com.obrobex.videoview;

import java.util.List;

class UserInfo {
    final String userId;
    final String userTag;
    final List<Tag> tags;

    UserInfo(String userId, String userTag, List<Tag> tags) {
        this.userId = userId;
        this.userTag = userTag;
        this.tags = tags;
    }
}
