/*
 * Holds one grid item whose data is an untyped Object paired with a boxed viewType, plus a title
 * and subtitle; all come back unchanged, and viewType, which may be null, is the only field here
 * that tells kinds of viewObject apart.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 特卖栏目结构化数据
 */

public class SpecialSaleGridView {
    /** 展示数据 */
    private Object viewObject;
    /** 展示数据类型 */
    private Integer viewType;
    /** 标题 */
    private String title;
    /** 副标题 */
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public Object getViewObject() {
        return viewObject;
    }

    public Integer getViewType() {
        return viewType;
    }
}
