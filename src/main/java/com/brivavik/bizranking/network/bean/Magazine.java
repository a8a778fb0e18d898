/*
 * Magazine entry with an id, name, cover, int version and top flag, read and written through plain
 * accessors.
 */
package com.brivavik.bizranking.network.bean;

public class Magazine {

    private String magazineId;

    private String name;

    private String cover; // 封面图Url

    /**
     * Plain int defaulting to 0; this class neither compares nor increments it.
     */
    private int version;

    /**
     * False until setTop(true) is called.
     */
    private boolean top;

    public String getCover() {
        return cover;
    }

    public String getMagazineId() {
        return magazineId;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public boolean isTop() {
        return top;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setMagazineId(String magazineId) {
        this.magazineId = magazineId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
