// Stand-in for the Aliyun short-video SDK (Aliyun's own repository, not served by the registry):
// a recorder setting.
package com.aliyun.struct.recorder;

public enum FlashType {
    ON, OFF, AUTO, TORCH
}
