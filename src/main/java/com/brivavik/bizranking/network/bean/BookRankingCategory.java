/*
 * Read-only book ranking category with an id, a name, and the id and photo URL of its associated
 * ranking. categoryId is boxed and can be null.
 */
package com.brivavik.bizranking.network.bean;

@SuppressWarnings("unused")
public class BookRankingCategory {

    private Integer categoryId;
    private String associatedRankingId;
    private String name;
    private String associatedRankingPhotoUrl;

    public String getAssociatedRankingId() {
        return associatedRankingId;
    }

    public String getAssociatedRankingPhotoUrl() {
        return associatedRankingPhotoUrl;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

}
