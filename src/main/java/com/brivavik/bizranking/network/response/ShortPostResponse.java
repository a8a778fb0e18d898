/*
 * Wraps a single short post display view behind a read-only getter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShortPostDisplayView;

public class ShortPostResponse {

    private ShortPostDisplayView shortPost;

    public ShortPostDisplayView getShortPost() {
        return shortPost;
    }
}
