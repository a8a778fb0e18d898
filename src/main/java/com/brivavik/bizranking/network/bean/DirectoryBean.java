/*
 * Directory entry that nests child entries of the same type, each with a title, an index, an
 * offset and a float top margin.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class DirectoryBean {

    private int index;
    private float marginTop;
    private String title;
    private List<DirectoryBean> child;
    private int offset;

    public List<DirectoryBean> getChild() {
        return child;
    }

    public int getIndex() {
        return index;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public int getOffset() {
        return offset;
    }

    public String getTitle() {
        return title;
    }
}
