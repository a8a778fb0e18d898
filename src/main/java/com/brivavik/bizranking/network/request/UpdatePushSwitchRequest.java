/*
 * Wraps one boolean push switch state, set only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class UpdatePushSwitchRequest {

    private boolean pushSwitch;

    public UpdatePushSwitchRequest(boolean pushSwitch) {
        this.pushSwitch = pushSwitch;
    }
}
