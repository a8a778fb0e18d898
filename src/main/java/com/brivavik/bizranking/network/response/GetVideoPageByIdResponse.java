/*
 * Wraps a video page held as an Article, with a plain getter and setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Article;

public class GetVideoPageByIdResponse {

    private Article videoPage;

    public Article getVideoPage() {
        return videoPage;
    }

    public void setVideoPage(Article videoPage) {
        this.videoPage = videoPage;
    }
}
