/*
 * Wraps one MIMCMessageDto message, exposed read-only through getMessage.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MIMCMessageDto;

public class SingleIMMessageResponse {

    private MIMCMessageDto message;

    public MIMCMessageDto getMessage() {
        return message;
    }
}
