package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 周边搜索结果中的地点，location为"经度,纬度"
 */
public class Site {

    private String areaName;
    private String avg;
    private List<BusinessAvgItem> avgList;
    private String businessId;
    private String currencyAvg;
    private String description;
    private List<String> image;
    private String location;
    private String name;
    private String rankingName;
    private String seq;
    private int serviceType;

    public String getAreaName() {
        return areaName;
    }

    public String getAvg() {
        return avg;
    }

    /**
     * 各项人均以"/"连接，列表为空时返回""
     */
    public String getAvgList() {
        if (avgList == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < avgList.size(); i++) {
            if (i != 0) {
                stringBuilder.append("/");
            }
            stringBuilder.append(avgList.get(i).toString());
        }
        return stringBuilder.toString();
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCurrencyAvg() {
        return currencyAvg;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImage() {
        return image;
    }

    public double getLatitude() {
        double latitude = 0;
        if (!TextUtils.isEmpty(location)) {
            int i = location.indexOf(",");
            latitude = Double.valueOf(location.substring(i + 1));
        }
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        double longitude = 0;
        if (!TextUtils.isEmpty(location)) {
            int i = location.indexOf(",");
            longitude = Double.valueOf(location.substring(0, i));
        }
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getRankingName() {
        return rankingName;
    }

    public String getSeq() {
        return seq;
    }

    public int getServiceType() {
        return serviceType;
    }
}
