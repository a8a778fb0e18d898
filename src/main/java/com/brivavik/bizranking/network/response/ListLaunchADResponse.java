/*
 * Plain holder for one city AD and two AD lists, launch and pop-up. Each getter and setter stores
 * or returns the reference as is, with no null filtering or defaults.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AD;

import java.util.List;

public class ListLaunchADResponse {

    private AD cityAD;
    private List<AD> launchADs;
    private List<AD> popUpADs;

    public AD getCityAD() {
        return cityAD;
    }

    public List<AD> getLaunchADs() {
        return launchADs;
    }

    public List<AD> getPopUpADs() {
        return popUpADs;
    }

    public void setCityAD(AD cityAD) {
        this.cityAD = cityAD;
    }

    public void setLaunchADs(List<AD> launchADs) {
        this.launchADs = launchADs;
    }

    public void setPopUpADs(List<AD> popUpADs) {
        this.popUpADs = popUpADs;
    }
}
