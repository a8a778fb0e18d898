/*
 * Holds the preparation notes for a house inspection as three strings, read through getters and
 * never replaced by defaults.
 */
package com.brivavik.bizranking.network.bean;

public class HouseInspectionPreparation {
    private String inspectionSide;
    private String tool;
    private String weather;

    public String getInspectionSide() {
        return inspectionSide;
    }

    public String getTool() {
        return tool;
    }

    public String getWeather() {
        return weather;
    }

}
