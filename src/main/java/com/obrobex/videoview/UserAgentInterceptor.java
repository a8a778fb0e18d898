/*
 * Rewrites every request passing through the OkHttp client so it carries exactly one User-Agent
 * header, holding the value fixed at construction.
 */
package com.obrobex.videoview;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

class UserAgentInterceptor implements Interceptor {

    private static final String USER_AGENT_HEADER_NAME = "User-Agent";
    private final String mUserAgentHeaderValue;

    protected UserAgentInterceptor(String userAgentHeaderValue) {
        mUserAgentHeaderValue = userAgentHeaderValue;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Removing before adding matters: addHeader appends, so a User-Agent already set on the
        // request would otherwise be sent alongside this one.
        return chain.proceed(chain.request().newBuilder().removeHeader(USER_AGENT_HEADER_NAME)
                .addHeader(USER_AGENT_HEADER_NAME, mUserAgentHeaderValue).build());
    }

}
