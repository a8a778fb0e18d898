/*
 * Holds one day of a scenic-area route: its sequence, a suggestion, and the scenic spots,
 * restaurants and hotels for that day. Each list getter passes its stored list through
 * ListUtils.removeNullObject. The point getters collect the locations from those lists for map
 * display.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CityServiceScenicAreaRouteSingleDayMapView {
    private Integer id;
    private int seq;
    private String suggestion; // 建议
    private List<CityServiceScenicSpot> scenicSpots;
    private List<CityServiceScenicAreaRestaurantView> restaurants;
    private List<CityServiceScenicAreaHotelView> hotels;

    /**
     * Collects each hotel's location in the order of the list read from getHotels, so point i
     * belongs to hotel i of that list. A null location is added as it is.
     */
    public List<GeoPoint> getHotelPoints() {
        List<GeoPoint> result = new ArrayList<>();
        List<CityServiceScenicAreaHotelView> hotels = getHotels();
        // The loop reads the local list, which comes from a single getHotels call, and does not
        // read the raw field.
        for (int i = 0; i < hotels.size(); i++) {
            result.add(hotels.get(i).getLocation());
        }
        return result;
    }

    public List<CityServiceScenicAreaHotelView> getHotels() {
        return ListUtils.removeNullObject(hotels);
    }

    public Integer getId() {
        return id;
    }

    public List<GeoPoint> getRestaurantPoints() {
        // Builds restaurant points the same way as getHotelPoints, in the order of the list
        // returned by getRestaurants.
        List<GeoPoint> result = new ArrayList<>();
        List<CityServiceScenicAreaRestaurantView> restaurants = getRestaurants();
        for (int i = 0; i < restaurants.size(); i++) {
            result.add(restaurants.get(i).getLocation());
        }
        return result;
    }

    public List<CityServiceScenicAreaRestaurantView> getRestaurants() {
        return ListUtils.removeNullObject(restaurants);
    }

    public List<CityServiceScenicSpot> getScenicSpots() {
        // Both getSpotsPoints and map callers read spots through this getter instead of the raw
        // field.
        return ListUtils.removeNullObject(scenicSpots);
    }

    public int getSeq() {
        return seq;
    }

    public List<GeoPoint> getSpotsPoints() {
        // Builds spot points the same way as getHotelPoints, with one point per spot in list
        // order.
        List<GeoPoint> result = new ArrayList<>();
        List<CityServiceScenicSpot> scenicSpots = getScenicSpots();
        for (int i = 0; i < scenicSpots.size(); i++) {
            result.add(scenicSpots.get(i).getLocation());
        }
        return result;
    }

    public String getSuggestion() {
        return suggestion;
    }
}
