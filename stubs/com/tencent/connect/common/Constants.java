// Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served by the registry):
// names of the values in its answers.
package com.tencent.connect.common;

public class Constants {
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_EXPIRES_IN = "expires_in";
    public static final String PARAM_OPEN_ID = "openid";
    public static final int REQUEST_LOGIN = 11101;
}
