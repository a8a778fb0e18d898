/*
 * A city hot ranking list with its display text, counts, times, follow state, business entries
 * (CityGlobal), tags, donors and an alert. Besides getters and setters, it derives several views
 * from cityGlobals: business names, per-business booking groups, a random sample of businesses,
 * and whether scores should be shown. getCityBookingView, getRandomBusinesses and isHaveTotalScore
 * iterate cityGlobals directly, so they need it to be set. getBusinessNames also accepts a null
 * list. It is Serializable, so it can be passed whole between components.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 城市-热门排行榜
 */
public class CityRanking implements Serializable {
    private String rankingId; //排行榜标识
    private String icon; //图标
    private String ctripUrl; //携程URL
    private String photoUrl; //照片
    private String title; //标题
    private String subTitle; //子标题
    private String description; //描述
    private String buttonText;  //按钮文字
    private int readCount; //阅读数量
    private long createTime; //创建时间
    private long publishTime; //发布时间
    private int donorCount; //贡献者数量
    /**
     * Boxed Boolean, so the follow state can be null as well as true or false.
     */
    private Boolean stared; //是否关注
    private List<CityGlobal> cityGlobals;
    private List<GlobalTag> globalTags;
    private List<SimpleTargetView> donors;
    private CityRankingAlert cityRankingAlert;

    /**
     * 得到商家名称集合
     * @return 返回List<String>，无商家时为空字符串
     */
    public List<String> getBusinessNames(){
        // Produces one name per entry in list order, using an empty string when an entry has no
        // Business, so each index matches its entry in cityGlobals. For example, entries [A, no
        // business, C] give ["A", "", "C"]. A null or empty cityGlobals gives an empty list.
        List<String> alist = new ArrayList<>();
        if(null!=cityGlobals && cityGlobals.size()>0){
            for(CityGlobal cityGlobal : cityGlobals){
                if(null!=cityGlobal.getBusiness()) {
                    alist.add(cityGlobal.getBusiness().getName());
                }else{
                    alist.add("");
                }

            }
        }
        return alist;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Builds one CityBookingView for each entry whose bookings list is non-empty, titled with that
     * entry's Business name. Null entries and entries without bookings are skipped, so the result
     * can be shorter than cityGlobals and keeps no index alignment with it.
     */
    public List<CityBookingView> getCityBookingView() {
        List<CityBookingView> list = new ArrayList<>();
        CityBookingView view;
        for (CityGlobal cityGlobal : cityGlobals) {
            if (cityGlobal!=null) {
                //noinspection ConstantConditions
                if (cityGlobal.getBookings()!=null && !cityGlobal.getBookings().isEmpty()) {
                    view = new CityBookingView.Builder()
                            .businessName(cityGlobal.getBusiness().getName())
                            .cityBookings(cityGlobal.getBookings())
                            .build();
                    list.add(view);
                }
            }
        }
        return list;
    }

    public List<CityGlobal> getCityGlobals() {
        return cityGlobals;
    }

    public CityRankingAlert getCityRankingAlert() {
        return cityRankingAlert;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCtripUrl() {
        return ctripUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getDonorCount() {
        return donorCount;
    }

    public List<SimpleTargetView> getDonors() {
        return donors;
    }

    public List<GlobalTag> getGlobalTags() {
        return globalTags;
    }

    public String getIcon() {
        return icon;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getPublishTime() {
        return publishTime;
    }

    /**
     * Copies every entry's Business, including null ones, into a working list. It then repeatedly
     * draws a random index and removes that item, so it picks up to 10 distinct positions without
     * repeats, in random order. For example, 4 entries come back as all 4 shuffled, and 25 entries
     * give 10 of them.
     */
    public List<Business> getRandomBusinesses(){
        List<Business> sourceBusinesses = new ArrayList<>();
        for (CityGlobal cg : cityGlobals) {
            sourceBusinesses.add(cg.getBusiness());
        }
        List<Business> randomBusinesses = new ArrayList<>();
        Random r = new Random();
        int limit = Math.min(10, sourceBusinesses.size());
        for (int i=0; i<limit; i++) {
            // The working list shrinks by one after each remove, so j always stays in range. limit
            // never exceeds the starting size, so nextInt is never called with 0.
            int j = r.nextInt(sourceBusinesses.size());
            randomBusinesses.add(sourceBusinesses.get(j));
            sourceBusinesses.remove(j);
        }
        return randomBusinesses;
    }

    public String getRankingId() {
        return rankingId;
    }

    public int getReadCount() {
        return readCount;
    }

    public Boolean getStared() {
        return stared;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when the tag list exists and holds at least one tag.
     */
    public boolean isHaveTags(){
        return null!=globalTags && globalTags.size()!=0;
    }

    // 只看第一个商家的总分
    public boolean isHaveTotalScore(){
        // Returns on the first entry: true when its total score is non-zero. For example, a first
        // score of 0 gives false even if later scores are non-zero. An empty list skips the loop
        // and returns true.
        for (CityGlobal cityGlobal : cityGlobals) {
            return 0 != cityGlobal.getTotalScore();
        }
        return true;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCityGlobals(List<CityGlobal> cityGlobals) {
        this.cityGlobals = cityGlobals;
    }

    public void setCityRankingAlert(CityRankingAlert cityRankingAlert) {
        this.cityRankingAlert = cityRankingAlert;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCtripUrl(String ctripUrl) {
        this.ctripUrl = ctripUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDonorCount(int donorCount) {
        this.donorCount = donorCount;
    }

    public void setDonors(List<SimpleTargetView> donors) {
        this.donors = donors;
    }

    public void setGlobalTags(List<GlobalTag> globalTags) {
        this.globalTags = globalTags;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setStared(Boolean stared) {
        this.stared = stared;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
