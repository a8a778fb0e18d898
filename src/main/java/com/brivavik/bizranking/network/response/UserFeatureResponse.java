/*
 * Holds the user features sent by the server, read and replaced through one getter and one setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.UserFeatures;

public class UserFeatureResponse {
    private UserFeatures features;

    public UserFeatures getFeatures() {
        return features;
    }

    public void setFeatures(UserFeatures features) {
        this.features = features;
    }
}
