/*
 * Small value holding an edition id with its own title and its series title. It is created only
 * through the nested Builder, since the constructor is private, and the public setters still allow
 * later changes.
 */
package com.brivavik.bizranking.network.bean;

public class CarEditionCacheBean {
    // 型号 id
    private Integer editionId;

    // 系列的 title
    private String seriesTitle;

    // 型号的 title
    private String title;

    public Integer getEditionId() {
        return editionId;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setEditionId(Integer editionId) {
        this.editionId = editionId;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies the builder's values once, so changing the builder after build() does not affect this
     * bean; fields never set on the builder stay null.
     */
    private CarEditionCacheBean(Builder builder) {
        setEditionId(builder.editionId);
        setTitle(builder.title);
        setSeriesTitle(builder.seriesTitle);
    }

    /**
     * Each build() makes a new bean from the current values, so one builder can produce several.
     */
    public static final class Builder {
        private Integer editionId;
        private String seriesTitle;
        private String title;

        public Builder() {
        }

        public CarEditionCacheBean build() {
            return new CarEditionCacheBean(this);
        }

        public Builder editionId(Integer val) {
            editionId = val;
            return this;
        }

        public Builder seriesTitle(String val) {
            seriesTitle = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }
    }
}
