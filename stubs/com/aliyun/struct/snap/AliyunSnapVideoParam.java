// Stand-in for the Aliyun short-video SDK (Aliyun's own repository, not served by the registry):
// the recorder's settings, kept as set.
package com.aliyun.struct.snap;

import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;

/**
 * Keeps the recorder settings in package-private fields. Each Builder setter writes one field and
 * returns the builder, so calls can be chained, and build() hands back the same object the setters
 * wrote to.
 */
public class AliyunSnapVideoParam {
    int resolutionMode;
    int ratioMode;
    int recordMode;
    String[] filterList;
    int beautyLevel;
    boolean beautyStatus;
    CameraType cameraType;
    FlashType flashType;
    boolean needClip;
    int maxDuration;
    int minDuration;
    VideoQuality videoQuality;
    int gop;
    int maxVideoDuration;
    int minVideoDuration;
    int minCropDuration;
    int frameRate;
    ScaleMode cropMode;
    int sortMode;

    public static class Builder {
        private final AliyunSnapVideoParam param = new AliyunSnapVideoParam();

        public Builder setResulutionMode(int mode) { param.resolutionMode = mode; return this; }
        public Builder setRatioMode(int mode) { param.ratioMode = mode; return this; }
        public Builder setRecordMode(int mode) { param.recordMode = mode; return this; }
        public Builder setFilterList(String[] filters) { param.filterList = filters; return this; }
        public Builder setBeautyLevel(int level) { param.beautyLevel = level; return this; }
        public Builder setBeautyStatus(boolean on) { param.beautyStatus = on; return this; }
        public Builder setCameraType(CameraType type) { param.cameraType = type; return this; }
        public Builder setFlashType(FlashType type) { param.flashType = type; return this; }
        public Builder setNeedClip(boolean needClip) { param.needClip = needClip; return this; }
        public Builder setMaxDuration(int duration) { param.maxDuration = duration; return this; }
        public Builder setMinDuration(int duration) { param.minDuration = duration; return this; }
        public Builder setVideQuality(VideoQuality quality) { param.videoQuality = quality; return this; }
        public Builder setGop(int gop) { param.gop = gop; return this; }
        public Builder setMaxVideoDuration(int duration) { param.maxVideoDuration = duration; return this; }
        public Builder setMinVideoDuration(int duration) { param.minVideoDuration = duration; return this; }
        public Builder setMinCropDuration(int duration) { param.minCropDuration = duration; return this; }
        public Builder setFrameRate(int frameRate) { param.frameRate = frameRate; return this; }
        public Builder setCropMode(ScaleMode mode) { param.cropMode = mode; return this; }
        public Builder setSortMode(int mode) { param.sortMode = mode; return this; }

        public AliyunSnapVideoParam build() {
            return param;
        }
    }
}
