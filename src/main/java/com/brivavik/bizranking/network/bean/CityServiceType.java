/*
 * Groups a list of CityService entries under a type id and a name, with getters and setters only.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class CityServiceType {

    private String typeId;

    private String name;

    /**
     * Null until setCityServices is called; the list is held as given, not copied.
     */
    private List<CityService> cityServices;

    public List<CityService> getCityServices() {
        return cityServices;
    }

    public String getName() {
        return name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setCityServices(List<CityService> cityServices) {
        this.cityServices = cityServices;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
