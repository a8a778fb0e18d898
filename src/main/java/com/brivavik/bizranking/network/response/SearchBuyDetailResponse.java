/*
 * Parses the JSON array held in result into BuyInfo items and sorts them into per-site lists by
 * numeric site id, computing an overall average price along the way. One classify call fills all
 * eight lists and average together. The category getters and getTotalAveragePrice run it lazily,
 * only while their cached value is null. getBuyDetails re-parses result on every call, so
 * getTopDetails always works from the full parsed order. getLowestPrice reads the cached lists
 * directly, so classify must have run before it is called.
 */
package com.brivavik.bizranking.network.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.network.bean.BuyInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchBuyDetailResponse implements Serializable {

    /**
     * Raw JSON array text that getBuyDetails parses; setResult does not clear lists or an average
     * already built from an earlier value.
     */
    private String result;
    /**
     * These eight lists stay null until classify builds them all at once, after which the getters
     * return the same cached lists.
     */
    private List<BuyInfo> jdDetails;//JDList
    private List<BuyInfo> ddDetails;//DDList
    private List<BuyInfo> amazonDetails;//AmazonList
    private List<BuyInfo> snDetails;//SNList
    private List<BuyInfo> yhdDetails;//YHDList
    private List<BuyInfo> tmDetails;//TMList
    private List<BuyInfo> overseaDetails;//海外List
    private List<BuyInfo> otherDetails;//Other
    private String average;//平均价格
    private int channelType;
    private boolean isManual;//是为手动查询
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Triggers a full classify only while this list is null; the other category getters follow the
     * same pattern.
     */
    public List<BuyInfo> getJDInfo(){
        if (jdDetails ==null){
            classify();
        }
        return jdDetails;

    }
    public List<BuyInfo> getTMallInfo(){
        if (tmDetails ==null){
            classify();
        }
        return tmDetails;
    }
    public List<BuyInfo> getOtherInfo(){
        if (otherDetails ==null){
            classify();
        }
        return otherDetails;
    }
    public List<BuyInfo> getOverseaInfo(){
        if (overseaDetails ==null){
            classify();
        }
        return overseaDetails;
    }

    /**
     * 分类处理
     */
    private void classify() {
        // Every list is replaced with a new one here, so calling classify again discards earlier
        // contents rather than appending to them.
        List<BuyInfo> info = getBuyDetails();
        jdDetails = new ArrayList<>();
        ddDetails = new ArrayList<>();
        amazonDetails = new ArrayList<>();
        snDetails = new ArrayList<>();
        yhdDetails = new ArrayList<>();
        tmDetails = new ArrayList<>();
        overseaDetails = new ArrayList<>();
        otherDetails = new ArrayList<>();
        float joiner = 0;
        for (BuyInfo item : info) {
            // The sum covers every item, not one category; a price or site id that is not numeric
            // throws NumberFormatException.
            joiner += Float.parseFloat(item.getSpprice());
            switch (Integer.parseInt(item.getSiteid())) {
                case 1:
                    jdDetails.add(item);
                    break;
                // Site ids 3, 4, 6 and 13 go both into their own list and into otherDetails, while
                // id 1 and the tm group stay out of it.
                case 3:
                    ddDetails.add(item);
                    otherDetails.add(item);
                    break;
                case 4:
                    amazonDetails.add(item);
                    otherDetails.add(item);
                    break;
                case 6:
                    snDetails.add(item);
                    otherDetails.add(item);
                    break;
                case 13:
                    yhdDetails.add(item);
                    otherDetails.add(item);
                    break;
                case 10:
                case 190:
                case 278:
                    tmDetails.add(item);
                    break;
                case 189:
                case 216:
                case 219:
                case 227:
                case 230:
                case 241:
                case 246:
                case 250:
                case 252:
                case 253:
                case 254:
                case 260:
                case 261:
                case 268:
                case 269:
                case 272:
                case 273:
                case 275:
                    overseaDetails.add(item);
                    break;
                // Any id not named in a case, including unlisted ones near the overseas group,
                // falls here and joins otherDetails.
                default:
                    otherDetails.add(item);
                    break;
            }
        }

        // An empty list gives 0/0, which is NaN; that fails the > 0 test and yields "0". A mean of
        // 12.64 formats as "12.6", and 0.5 as ".5", because the pattern needs no integer digit.
        float price = joiner / info.size();
        if (price > 0) {
            DecimalFormat df = new DecimalFormat(".0");
            average = df.format(price);
        } else {
            average = "0";
        }

    }

    /**
     * Keeps items in parsed order, skipping those whose site id is "999" while isClassic is
     * "false", and stops once five are kept.
     */
    public List<BuyInfo> getTopDetails() {
        List<BuyInfo> topDetails = new ArrayList<>();
        List<BuyInfo> buyDetails = getBuyDetails();
        for (BuyInfo buyDetail : buyDetails) {
            if (!(buyDetail.getSiteid().equals("999") && buyDetail.getIsClassic().equals("false"))) {
                topDetails.add(buyDetail);
            }
            if (topDetails.size() == 5) {
                break;
            }
        }
        return topDetails;
    }

    public List<BuyInfo> getBuyDetails(){
        // The anonymous TypeToken lets Gson keep the List<BuyInfo> element type; each call returns
        // a freshly parsed list.
        return new Gson().fromJson(result,new TypeToken<List<BuyInfo>>(){}.getType());
    }

    /**
     * Returns {site label, lowest price}: it averages six site lists, drops averages that are not
     * positive and takes the minimum. The overseas and other lists are not compared.
     */
    public String[] getLowestPrice(){
        float j = getDetailsAveragePrice(jdDetails);
        float dd = getDetailsAveragePrice(ddDetails);
        float amazon = getDetailsAveragePrice(amazonDetails);
        float sn = getDetailsAveragePrice(snDetails);
        float yhd = getDetailsAveragePrice(yhdDetails);
        float tm = getDetailsAveragePrice(tmDetails);
        String site = "";
        List<Float> prices = new ArrayList<>();
        if (j>0){
            prices.add(j);
        }
        if (dd>0){
            prices.add(dd);
        } if (amazon>0){
            prices.add(amazon);
        } if (sn>0){
            prices.add(sn);
        } if (yhd>0){
            prices.add(yhd);
        } if (tm>0){
            prices.add(tm);
        }

        float min = 0;
        if (prices.size()>0){
            min = Collections.min(prices);
        }

        // With no positive average, site stays empty and min stays 0, which the ".0" pattern
        // formats as ".0".
        if (prices.isEmpty()){
            site = "";
        }
        else if (min == j){
            site = "京东";
        }
        else if (min == dd) {
            site = "当当";
        }
        else if (min == amazon) {
            site = "亚马逊";
        }
        else if (min == sn) {
            site = "苏宁";
        }
        else if (min == yhd) {
            site = "一号店";
        }
        else if (min == tm) {
            site = "天猫";
        }

        DecimalFormat df = new DecimalFormat(".0");
        String mIn = df.format(min);
        return new String[]{site,mIn};
    }

    /**
     * Arithmetic mean of the list's prices, or 0 for an empty list; for example, prices "10" and
     * "20" give 15.0.
     */
    public float getDetailsAveragePrice(List<BuyInfo> buyInfo) {
        if (buyInfo.size()==0){
            return 0;
        }
        float joiner = 0;
        float price = 0;
        for (BuyInfo item : buyInfo) {
            joiner += Float.parseFloat(item.getSpprice());
        }
        price = joiner / buyInfo.size();
        return price;
    }

    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

    /**
     * Once average is set, this returns the cached string even if result has since changed.
     */
    public String getTotalAveragePrice() {
        if (average == null) {
            classify();
        }
        return average;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
