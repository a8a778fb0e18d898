/*
 * Holds one car edition: its ids, power type, title, price, the series it belongs to and its
 * configuration groups. Only cmdId is read through a null-safe getter; the other boxed ids are
 * returned as stored and may be null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class CarEdition {
    private int powerType;
    /**
     * Boxed, so a missing value stays null and getCrdId returns null rather than 0.
     */
    private Long crdId;
    private List<CarConfigurationGroup> carConfigurationGroups;
    /**
     * Boxed; getCmdId unboxes it and maps null to 0, so callers cannot tell a missing id from a
     * real 0.
     */
    private Integer cmdId;
    /**
     * Kept as a string and never parsed here.
     */
    private String price;
    private String seriesId;
    private String seriesPhotoUrl;
    private String seriesTitle;
    private String title;
    private Integer editionId;

    /**
     * Returned as stored; each group parses its own params when read.
     */
    public List<CarConfigurationGroup> getCarConfigurationGroups() {
        return carConfigurationGroups;
    }

    public int getCmdId() {
        return cmdId == null ? 0 : cmdId;
    }

    public Long getCrdId() {
        return crdId;
    }

    public Integer getEditionId() {
        return editionId;
    }

    public int getPowerType() {
        return powerType;
    }

    public String getPrice() {
        return price;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesPhotoUrl() {
        return seriesPhotoUrl;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setCarConfigurationGroups(List<CarConfigurationGroup> carConfigurationGroups) {
        this.carConfigurationGroups = carConfigurationGroups;
    }

    public void setCmdId(Integer cmdId) {
        this.cmdId = cmdId;
    }

    public void setCrdId(Long crdId) {
        this.crdId = crdId;
    }

    public void setEditionId(Integer editionId) {
        this.editionId = editionId;
    }

    public void setPowerType(int powerType) {
        this.powerType = powerType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesPhotoUrl(String seriesPhotoUrl) {
        this.seriesPhotoUrl = seriesPhotoUrl;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
