/*
 * Bundles everything one video upload needs: the post data, the local draft, the chosen tags, the
 * file path, upload credentials, the remote video id and two option flags. All fields are public
 * and are set together by the constructor.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.widget.videoPlayer.VideoDraft;

import java.io.Serializable;

public class UploadVideoBean implements Serializable {
    /**
     * shortVideo : 本地的投稿封面、描述、标题
     */

    public VideoDraft videoDraft;
    public ShortVideo shortVideo;

    public String filePath;

    public String uploadAddress;

    public String uploadAuth;

    public String aliyunVideoId;
    /**
     * videoTagsBean : 标签的内容
     */

    public VideoTagsBean videoTagsBean;

    public boolean bSaveToAlbum;//需要将本地视频文件拷贝到相册中去(本地视频文件还会存在)
    public boolean bFromDraftBox;

    /**
     * Four String parameters in a row (filePath, uploadAddress, uploadAuth, aliyunVideoId) compile
     * in any order, so arguments must follow this signature exactly; the two booleans at the end
     * carry the same risk.
     */
    public UploadVideoBean(ShortVideo shortVideo, VideoDraft videoDraft, VideoTagsBean videoTagsBean, String filePath, String uploadAddress, String uploadAuth, String aliyunVideoId, boolean bSaveToAlbum, boolean bFromDraftBox) {
        this.shortVideo = shortVideo;
        this.videoDraft = videoDraft;
        this.videoTagsBean = videoTagsBean;
        this.filePath = filePath;
        this.uploadAddress = uploadAddress;
        this.uploadAuth = uploadAuth;
        this.aliyunVideoId = aliyunVideoId;
        this.bSaveToAlbum = bSaveToAlbum;
        this.bFromDraftBox = bFromDraftBox;
    }
}
