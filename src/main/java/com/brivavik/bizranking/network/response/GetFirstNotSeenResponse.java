/*
 * Response wrapping an optional popup view, which is null when not set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PopupView;

public class GetFirstNotSeenResponse {

    private PopupView optionalPopup;

    public PopupView getOptionalPopup() {
        return optionalPopup;
    }
}
