/*
 * Bundles the parts of one page: a City, a background image string, ten ComponentView sections, a
 * list of CityContent and an integer list named sequence. Each field has a plain getter and setter
 * with no checks, copying or defaults beyond null. Any section left unset comes back as null, so
 * callers must check before use.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.City;
import com.brivavik.bizranking.network.bean.CityContent;
import com.brivavik.bizranking.network.bean.ComponentView;

import java.util.List;

/**
 * Description : 获取城市首页数据
 */

public class GetCityPageDataResponse {

    /**
     * Each ComponentView field below holds one section by itself, so sections are read by name
     * rather than by their position in a list.
     */
    private ComponentView businessAreas;
    private City city;
    /**
     * A plain string; nothing here checks its format.
     */
    private String cityBackgroundImage;
    private ComponentView cityContents;
    private ComponentView citySelections;
    private ComponentView costBusiness;
    private ComponentView hotServices;
    private ComponentView nearbyBusinesses;
    private ComponentView rankingShortcuts;
    private ComponentView selectedRankings;
    private ComponentView selectedRestaurants;
    /**
     * An integer list kept as given; this class never reads it or ties it to the section fields,
     * so any ordering meaning is left to callers.
     */
    private List<Integer> sequence;
    private ComponentView sportfulBusinesses;
    /**
     * Unlike the sections above, this is a raw list of CityContent rather than a ComponentView.
     */
    private List<CityContent> topCityContents;

    public ComponentView getBusinessAreas() {
        return businessAreas;
    }

    public City getCity() {
        return city;
    }

    public String getCityBackgroundImage() {
        return cityBackgroundImage;
    }

    public ComponentView getCityContents() {
        return cityContents;
    }

    public ComponentView getCitySelections() {
        return citySelections;
    }

    public ComponentView getCostBusiness() {
        return costBusiness;
    }

    public ComponentView getHotServices() {
        return hotServices;
    }

    public ComponentView getNearbyBusinesses() {
        return nearbyBusinesses;
    }

    public ComponentView getRankingShortcuts() {
        return rankingShortcuts;
    }

    public ComponentView getSelectedRankings() {
        return selectedRankings;
    }

    public ComponentView getSelectedRestaurants() {
        return selectedRestaurants;
    }

    public List<Integer> getSequence() {
        return sequence;
    }

    public ComponentView getSportfulBusinesses() {
        return sportfulBusinesses;
    }

    public List<CityContent> getTopCityContents() {
        return topCityContents;
    }

    public void setBusinessAreas(ComponentView businessAreas) {
        this.businessAreas = businessAreas;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setCityBackgroundImage(String cityBackgroundImage) {
        this.cityBackgroundImage = cityBackgroundImage;
    }

    public void setCityContents(ComponentView cityContents) {
        this.cityContents = cityContents;
    }

    public void setCitySelections(ComponentView citySelections) {
        this.citySelections = citySelections;
    }

    public void setCostBusiness(ComponentView costBusiness) {
        this.costBusiness = costBusiness;
    }

    public void setHotServices(ComponentView hotServices) {
        this.hotServices = hotServices;
    }

    public void setNearbyBusinesses(ComponentView nearbyBusinesses) {
        this.nearbyBusinesses = nearbyBusinesses;
    }

    public void setRankingShortcuts(ComponentView rankingShortcuts) {
        this.rankingShortcuts = rankingShortcuts;
    }

    public void setSelectedRankings(ComponentView selectedRankings) {
        this.selectedRankings = selectedRankings;
    }

    public void setSelectedRestaurants(ComponentView selectedRestaurants) {
        this.selectedRestaurants = selectedRestaurants;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getSequence.
     */
    public void setSequence(List<Integer> sequence) {
        this.sequence = sequence;
    }

    public void setSportfulBusinesses(ComponentView sportfulBusinesses) {
        this.sportfulBusinesses = sportfulBusinesses;
    }

    /**
     * Works like setSequence: no copy of the list is taken.
     */
    public void setTopCityContents(List<CityContent> topCityContents) {
        this.topCityContents = topCityContents;
    }

}
