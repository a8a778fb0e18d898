/*
 * Holds one saved video draft: an id, the video file path, title, description, tags and creation
 * time. Fields are public and also have setters; the constructor maps videoPath to videoFilePath
 * and tags to videoTagsBean. Because the class implements Serializable, serializing a draft fails
 * unless the VideoTagsBean it holds is serializable too.
 */
package com.brivavik.bizranking.widget.videoPlayer;

import com.brivavik.bizranking.network.bean.VideoTagsBean;

import java.io.Serializable;

public class VideoDraft implements Serializable {




    public VideoDraft(int _id,String videoPath,String title,String description,VideoTagsBean tags,long createTime){
        this._id = _id;
        this.videoFilePath = videoPath;

        this.title = title;
        this.description = description;
        this.videoTagsBean = tags;

        this.createTime = createTime;
    }

    /**
     * 草稿种子
     */
    public int _id;

    /**
     * 视频
     */
    public String videoFilePath;
    /**
     * 视频标题
     */
    public String title;

    /***
     * 视频描述
     */
    public String description;

    public VideoTagsBean videoTagsBean;

    public long createTime;




    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public void setVideoTagsBean(VideoTagsBean videoTagsBean) {
        this.videoTagsBean = videoTagsBean;
    }

    public void set_id(int _id) {
        this._id = _id;
    }


}
