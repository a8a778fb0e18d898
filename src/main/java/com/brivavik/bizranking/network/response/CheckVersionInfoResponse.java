/*
 * Wraps one VersionInfo object, exposed only through its getter with no setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.VersionInfo;

public class CheckVersionInfoResponse {

    private VersionInfo versionInfo;

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }
}
