/*
 * Full medicine ranking tying a category, a donor summary, ranked MedicineGlobal entries and
 * MedicineExplanation texts together. relatedRankings holds further instances of this same class,
 * so rankings can nest. Most fields are read-only, and stared is the one with a setter. The
 * counters mix primitive and boxed types: donorCount, createTime and updateTime read 0 when unset,
 * while readCount and version may come back null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class MedicineRanking {
  private String categoryId;
  private String categoryName;
  private String categoryPhotoUrl;
  private long createTime;
  private String description;
  private int donorCount;
  private List<SimpleTargetView> donors;
  private List<MedicineGlobal> globals;
  private List<MedicineExplanation> medicineExplanations;
  private List<MedicineRanking> relatedRankings;
  private String rankingId;
  private long updateTime;
  private Integer version;
  private String summary;
  private String title;
  private Boolean stared;
  private Integer readCount;
  private RankingAlert rankingAlert;
  private String wechatGroupUrl;

  public String getCategoryId(){
    return categoryId;
  }

  public String getCategoryName(){
    return categoryName;
  }

  public String getCategoryPhotoUrl(){
    return categoryPhotoUrl;
  }

  public long getCreateTime(){
    return createTime;
  }

  public String getDescription(){
    return description;
  }

  public int getDonorCount(){
    return donorCount;
  }

  public List<SimpleTargetView> getDonors(){
    return donors;
  }

  public List<MedicineGlobal> getGlobals(){
    return globals;
  }

  public List<MedicineExplanation> getMedicineExplanations(){
    return medicineExplanations;
  }

  public RankingAlert getRankingAlert() {
    return rankingAlert;
  }

  public String getRankingId(){
    return rankingId;
  }

  public Integer getReadCount(){
    return readCount;
  }

  public List<MedicineRanking> getRelatedRankings(){
    return relatedRankings;
  }

  /**
   * A null stared reads as false, so setStared(null) and setStared(false) look the same to
   * callers.
   */
  public boolean getStared() {
    return stared == null ? false : stared;
  }

  public String getSummary(){
    return summary;
  }

  public String getTitle(){
    return title;
  }

  public long getUpdateTime(){
    return updateTime;
  }

  public Integer getVersion(){
    return version;
  }

  public String getWechatGroupUrl() {
    return wechatGroupUrl;
  }

  public List<String> getWikiTitles() {
    return wikiTitles;
  }

  private List<String> wikiTitles;

  public void setStared(Boolean stared) {
    this.stared = stared;
  }
}
