/*
 * Holds one dining-scene option for the restaurant filter, defined by its name and type. Value
 * equality over both fields lets two instances that carry the same data compare equal.
 */
package com.brivavik.bizranking.network.bean;

import java.util.Objects;

public class CityServiceRestaurantFilterDiningSceneView {
    private String diningSceneName;
    private Integer diningSceneType;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class rather than instanceof, so an instance of a subclass never
        // equals one of this class.
        if (o == null || CityServiceRestaurantFilterDiningSceneView.class != o.getClass()) return false;
        CityServiceRestaurantFilterDiningSceneView that = (CityServiceRestaurantFilterDiningSceneView) o;
        // Both fields are compared null-safely, and hashCode hashes the same two fields, so equal
        // objects always share a hash code as hashed collections require.
        return Objects.equals(diningSceneType, that.diningSceneType) &&
                Objects.equals(diningSceneName, that.diningSceneName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(diningSceneName, diningSceneType);
    }

    public String getDiningSceneName() {
        return diningSceneName;
    }

    public Integer getDiningSceneType() {
        return diningSceneType;
    }
}
