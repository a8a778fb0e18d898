/*
 * Holds a list of share-page templates with a plain getter and setter; the getter returns the
 * field as stored, which may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class ListSharePageTemplateResponse {
    private List<SimpleTargetView> templates;

    public List<SimpleTargetView> getTemplates() {
        return templates;
    }

    public void setTemplates(List<SimpleTargetView> templates) {
        this.templates = templates;
    }
}
