/*
 * Read-only title and content of a brief comment. The values are only returned; the class declares
 * no setters or constructor to assign them.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 城市相关服务：
 * 全品类成就-商家饭堂-速评
 */
public class CityServiceBriefComment {
    private String commentTitle;                //标题
    private String commentContent;              //内容

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentTitle() {
        return commentTitle;
    }
}
