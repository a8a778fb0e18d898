/*
 * Materiel entry named by an id and a title, plus a platform-side materiel id, a materiel type and
 * a platform user type.
 */
package com.brivavik.bizranking.network.bean;

public class P25ShoppingMaterielInfoVO {
    private int id;
    private String platformMaterielId;
    private int    platformMaterielType;
    private int    platformUserType;
    private String title;

    /**
     * Sets only the title and id, in that argument order. platformMaterielId stays null, and
     * platformMaterielType and platformUserType stay 0.
     */
    public P25ShoppingMaterielInfoVO(String title, int id) {
        this.title = title;
        this.id    = id;
    }

    public int getId() {
        return id;
    }

    public String getPlatformMaterielId() {
        return platformMaterielId;
    }

    public int getPlatformMaterielType() {
        return platformMaterielType;
    }

    public int getPlatformUserType() {
        return platformUserType;
    }

    public String getTitle() {
        return title;
    }
}
