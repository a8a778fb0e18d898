// Stand-in for the Aliyun short-video SDK (Aliyun's own repository, not served by the registry):
// a recorder setting.
package com.aliyun.struct.common;

public enum ScaleMode {
    PS, LB
}
