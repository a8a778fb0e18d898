/*
 * Holds a named list of DiscountView goods together with an end time.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class JDSecKillInfo {
    private long endTime;
    private String name;
    private List<DiscountView> secKillGoods;

    public long getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    /**
     * Removes null entries from the stored list in place and returns that same list, so the first
     * call changes the stored state. Walking from the last index down keeps the indexes of entries
     * not yet visited valid after each removal. A null list stays null, and a list that does not
     * support remove throws UnsupportedOperationException.
     */
    public List<DiscountView> getSecKillGoods() {
        if(secKillGoods != null){
            for(int index=secKillGoods.size() - 1; index>=0; index--){
                if(secKillGoods.get(index) == null){
                    secKillGoods.remove(index);
                }
            }
        }
        return secKillGoods;
    }
}
