package com.obrobex.videoview;

import c.ac;
import c.u;

import java.io.IOException;

class UserAgentInterceptor implements u {

    private static final String USER_AGENT_HEADER_NAME = "User-Agent";
    private final String mUserAgentHeaderValue;

    protected UserAgentInterceptor(String userAgentHeaderValue) {
        mUserAgentHeaderValue = userAgentHeaderValue;
    }

    @Override
    public ac intercept(u.a_2 chain) throws IOException {
        return chain.a(chain.a().e().b(USER_AGENT_HEADER_NAME)
                .b(USER_AGENT_HEADER_NAME, mUserAgentHeaderValue).d());
    }

}
