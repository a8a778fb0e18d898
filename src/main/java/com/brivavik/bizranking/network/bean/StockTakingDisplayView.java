/*
 * Page record whose subtitle marks highlighted spans with angle brackets. getSubTitle returns the
 * text with the brackets removed, and getSubTitleHighlightIndices returns start and end positions
 * measured in that stripped text, so the two are meant to be used together. Other getters supply
 * defaults: targetType reads as 0 when null, updateTime falls back to createTime, and the item
 * list is filtered through ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class StockTakingDisplayView {

    private Integer pageId;

    private String title;

    private String subTitle;

    private String cover;

    private Integer targetType;

    private long createTime;

    private long updateTime;

    private String rankingCategoryId;

    private String homePageTag;

    private String channelName;

    private String channelIcon;

    private List<StockTakingPageItemView> items;

    public String getHomePageTag() {
        return homePageTag;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCover() {
        return cover;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getPageId() {
        return pageId;
    }

    public String getRankingCategoryId() {
        return rankingCategoryId;
    }

    /**
     * Removes every '<' and '>' character. Returns null rather than "" when the subtitle is null
     * or empty.
     */
    public String getSubTitle() {
        if(!TextUtils.isEmpty(subTitle)){
            return subTitle.replace("<","").replace(">","");
        }
        return null;
    }

    /**
     * Scans the raw subtitle and records span bounds in stripped-text positions, with minus
     * counting the brackets already consumed. For "a<bc>d": '<' at index 1 records start 1 and
     * sets minus to 1. '>' at index 4 records end 4 - 1 = 3. The result is [[1],[3]], and stripped
     * "abcd" has "bc" from index 1 up to, but not including, 3.
     */
    public List<List<Integer>> getSubTitleHighlightIndices() {
        List<List<Integer>> result = new ArrayList<>();
        if(!TextUtils.isEmpty(subTitle)){
            List<Integer> indicesStart = new ArrayList<>();
            List<Integer> indicesEnd = new ArrayList<>();

            int minus = 0;
            for(int i=0;i<subTitle.length();i++){
                char c = subTitle.charAt(i);
                if(c=='<'){
                    // A '<' opens a span only when no span is open. A second '<' before a '>'
                    // moves the open start. In "<a<b>" the start moves from 0 to 1, the end
                    // becomes 2, and stripped "ab" highlights "b".
                    if(indicesStart.size()==indicesEnd.size()){

                        indicesStart.add(i-minus);
                        minus++;
                    }else if(indicesStart.size()-indicesEnd.size()==1){
                        indicesStart.set(indicesStart.size()-1,i-minus);
                        minus++;
                    }
                }else if(c=='>'){
                    if(indicesStart.size()-indicesEnd.size()==1){
                        indicesEnd.add(i-minus);
                        minus++;
                    }
                }
            }

            // A final '<' with no closing '>' leaves one extra start, and this trims it. The
            // result is either empty or two lists of equal length. Both are subList views of local
            // lists.
            int size = Math.min(indicesStart.size(),indicesEnd.size());

            if(size>0){
                result.add(indicesStart.subList(0,size));
                result.add(indicesEnd.subList(0,size));
            }
        }

        return result;
    }

    /**
     * A null targetType reads as 0.
     */
    public int getTargetType() {
        return targetType==null?0:targetType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An updateTime of 0 is treated as unset, and createTime is returned in its place.
     */
    public long getUpdateTime() {
        return updateTime==0?createTime:updateTime;
    }

    /**
     * Delegates removal of null entries to ListUtils.removeNullObject.
     */
    public List<StockTakingPageItemView> getItems() {
        return ListUtils.removeNullObject(items);
    }

    /**
     * True when createTime lies within 24 hours (86,400,000 ms) before the device clock. A
     * createTime in the future also counts, since the difference is negative. The 24L literal
     * keeps the product in long arithmetic.
     */
    public boolean isNew(){
        return (System.currentTimeMillis()-createTime)<= (24L *3600*1000);
    }


}
