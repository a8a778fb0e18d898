/*
 * Manufacturer profile with country, province, names, summary, a createTime long and three logo
 * strings (logo, logoGray, logoPure). All fields are exposed read-only through getters, and
 * createTime reads 0 when unset because it is primitive.
 */
package com.brivavik.bizranking.network.bean;

public class MedicineManufacturer {
  private String country;
  private long createTime;
  private String logo;
  private String logoGray;
  private String logoPure;
  private String manufacturerId;
  private String manufacturerName;
  private String province;
  private String shortName;
  private String summary;

  public String getCountry(){
    return country;
  }

  public long getCreateTime(){
    return createTime;
  }

  public String getLogo() {
    return logo;
  }

  public String getLogoGray() {
    return logoGray;
  }

  public String getLogoPure() {
    return logoPure;
  }

  public String getManufacturerId(){
    return manufacturerId;
  }

  public String getManufacturerName(){
    return manufacturerName;
  }

  public String getProvince(){
    return province;
  }

  public String getShortName(){
    return shortName;
  }

  public String getSummary(){
    return summary;
  }

}
