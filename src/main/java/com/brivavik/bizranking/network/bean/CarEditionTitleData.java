/*
 * Pairs an edition's crdId with its title. Instances come only from the nested Builder, whose
 * build() copies both values into a new object, and the setters allow changes afterwards.
 */
package com.brivavik.bizranking.network.bean;

public class CarEditionTitleData {
    // 型号的 id
    private Long crdId;


    // 型号的 title
    private String title;

    public Long getCrdId() {
        return crdId;
    }

    public String getTitle() {
        return title;
    }

    public void setCrdId(Long crdId) {
        this.crdId = crdId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unset builder fields arrive as null; nothing here rejects a null id or title.
     */
    private CarEditionTitleData(Builder builder) {
        setTitle(builder.title);
        setCrdId(builder.crdId);
    }

    public static final class Builder {
        private Long crdId;
        private String title;

        public Builder() {
        }

        public CarEditionTitleData build() {
            return new CarEditionTitleData(this);
        }

        public Builder crdId(Long val) {
            crdId = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }
    }
}
