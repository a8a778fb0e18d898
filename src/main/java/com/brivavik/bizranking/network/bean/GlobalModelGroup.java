/*
 * Serializable title plus a list of GlobalModel entries, giving a two-level structure of groups,
 * models and product ids.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class GlobalModelGroup implements Serializable {

    private String title;

    /**
     * Null until setModels is called.
     */
    private List<GlobalModel> models;

    public List<GlobalModel> getModels() {
        return models;
    }

    public String getTitle() {
        return title;
    }

    public void setModels(List<GlobalModel> models) {
        this.models = models;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
