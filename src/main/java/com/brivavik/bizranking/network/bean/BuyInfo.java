/*
 * Serializable bag of eight String fields, each with a plain getter and setter that do no
 * conversion.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class BuyInfo implements Serializable{
    private String isClassic;
    private String siteName;
    private String siteid;
    private String spname;
    private String sppic;
    /**
     * Stored as text; this class does no parsing or validation of it, so any number handling is
     * left to the caller.
     */
    private String spprice;
    /**
     * Returned exactly as set; no prefix rewriting like BrandDynamic.getLink happens here.
     */
    private String spurl;
    private String ziying;

    /**
     * isClassic is a String, so this returns text rather than a boolean, and null when unset.
     */
    public String getIsClassic() {
        return isClassic;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getSpname() {
        return spname;
    }

    public String getSppic() {
        return sppic;
    }

    public String getSpprice() {
        return spprice;
    }

    public String getSpurl() {
        return spurl;
    }

    public String getZiying() {
        return ziying;
    }

    public void setIsClassic(String isClassic) {
        this.isClassic = isClassic;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setSpname(String spname) {
        this.spname = spname;
    }

    public void setSppic(String sppic) {
        this.sppic = sppic;
    }

    public void setSpprice(String spprice) {
        this.spprice = spprice;
    }

    public void setSpurl(String spurl) {
        this.spurl = spurl;
    }

    public void setZiying(String ziying) {
        this.ziying = ziying;
    }
}
