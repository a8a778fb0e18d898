/*
 * Response wrapper, placed in the request package, that exposes one OverseaGroupPageView read-only
 * through its getter.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.OverseaGroupPageView;

public class OverseaGroupPageViewResponse {

    private OverseaGroupPageView overseaGroupPage;

    public OverseaGroupPageView getOverseaGroupPage() {
        return overseaGroupPage;
    }
}
