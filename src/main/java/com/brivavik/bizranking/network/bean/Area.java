/*
 * Serializable holder of city, province, district and country ids and Sname strings plus a scope,
 * all accessed as public fields.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class Area implements Serializable {

    private static final long serialVersionUID = -6411447247385810371L;

    public int cityId;

    public int provinceId;

    public int districtId;

    public int countryId;

    public String citySname;

    public String provinceSname;

    public String districtSname;

    public String countrySname;

    public String scope;

}
