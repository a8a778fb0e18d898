// Stand-in for the Aliyun short-video SDK (Aliyun's own repository, not served by the registry):
// the recorder screen of its demo module. There is no recorder here, so the caller gets a cancelled
// result.
package com.aliyun.demo.recorder;

import android.app.Activity;

import com.aliyun.struct.snap.AliyunSnapVideoParam;

public class AliyunVideoRecorder {
    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
    }
}
