/*
 * Holds one entry of a recreation ranking list, offering a comma-joined category label, a
 * whole-number per-capita spend and a Baidu map LatLng built from the stored GeoPoint.
 */
package com.brivavik.bizranking.network.bean;

import com.baidu.mapapi.model.LatLng;
import com.brivavik.bizranking.utils.ListUtils;

import java.math.BigDecimal;
import java.util.List;

public class CityServiceRecreationRankingView {

    private List<String> categoryNames;
    private Long distance;
    private Integer grade;
    private GeoPoint location;
    private BigDecimal perCapitaSpend;
    private List<String> photoUrls;
    private Integer recreationId;
    private List<String> tags;
    private String title;

    public String getCategoryNameStr() {
        StringBuilder sb = new StringBuilder();
        // Calls getCategoryNames on each loop test and each read, so the list goes through
        // ListUtils.removeNullObject again each time; a comma goes before every name except the
        // first, so ["A","B"] gives "A,B".
        for (int i = 0; i < getCategoryNames().size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            String name = getCategoryNames().get(i);
            sb.append(name);
        }
        return sb.toString();
    }

    public List<String> getCategoryNames() {
        return ListUtils.removeNullObject(categoryNames);
    }

    public Long getDistance() {
        return distance;
    }

    public Integer getGrade() {
        return grade;
    }

    public int getPerCapitaSpend() {
        // intValue drops the fraction, so 88.9 becomes 88, and a missing spend reads 0.
        return perCapitaSpend == null ? 0 : perCapitaSpend.intValue();
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public LatLng getPoint() {
        // Requires location to be set, as in the hotel ranking view.
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public Integer getRecreationId() {
        return recreationId;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

}
