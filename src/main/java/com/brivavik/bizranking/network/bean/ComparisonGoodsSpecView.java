/*
 * Describes one purchasable spec of a goods item, including its property key-value list, prices,
 * discount and cashback. Numeric getters convert BigDecimal and boxed fields to primitives, with a
 * default for null. The property list drives three derived views: a key-to-text map, a
 * slash-joined summary and a lookup by key. isSamePvs uses the map to match this spec against
 * chosen values, and clone gives a copy whose property list can change without touching the
 * original list.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ComparisonGoodsSpecView implements Cloneable{
    private Long specId;
    private Long goodsId;
    private String photoUrl;
    private String title;
    private List<ComparisonPropertyItem> pvs;
    private String link;
    private BigDecimal cashback;
    private DiscountInfo discountInfo;
    private BigDecimal finalDiscountPrice;
    private Integer userType;
    private Long sklId;
    private String sklTitle;
    private String sklPhotoUrl;
    private BigDecimal minPrice;
    private boolean hasMoreSkl;
    private String spuId;
    private String goodsOneTag;

    public float getCashback() {
        // Converting BigDecimal to float may round, and a null field reads as 0, the same as a
        // real zero.
        return cashback==null?0:cashback.floatValue();
    }

    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public float getFinalDiscountPrice() {
        return finalDiscountPrice==null?0:finalDiscountPrice.floatValue();
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsOneTag() {
        return goodsOneTag;
    }

    public String getLink() {
        return link;
    }

    public float getMinPrice() {
        return minPrice==null?0:minPrice.floatValue();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<ComparisonPropertyItem> getPvs() {
        return pvs;
    }

    /**
     * Each value gets its unit appended when the unit is non-empty, e.g. key Storage, value 128,
     * unit GB maps to 128GB; a repeated key keeps its last entry. The loop variable shares the
     * field's name and hides it inside the loop.
     */
    public Map<String,String> getPvsMap(){
        Map<String,String> result = new HashMap<>();
        if (pvs == null) {
            return result;
        }
        for (ComparisonPropertyItem pvs : pvs) {
            result.put(pvs.getK(), pvs.getV()+(!TextUtils.isEmpty(pvs.getUnit())?pvs.getUnit():""));
        }
        return result;
    }

    public long getSklId() {
        return sklId==null?0:sklId;
    }

    public String getSklPhotoUrl() {
        return sklPhotoUrl;
    }

    public String getSklTitle() {
        return sklTitle;
    }

    public Long getSpecId() {
        return specId;
    }

    public String getSpecProperty() {
        // Joins each item's unit value with slashes, e.g. three items give a/b/c; returns null,
        // not an empty string, when there are no items.
        if(pvs!=null && pvs.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            for(int i=0;i<pvs.size();i++){
                ComparisonPropertyItem item = pvs.get(i);
                if(i>0){
                    stringBuilder.append("/");
                }
                stringBuilder.append(item.getUnitValue());
            }
            return stringBuilder.toString();
        }else{
            return null;
        }
    }

    public String getSpecValue(String key){
        // Returns an empty string both when there are no items and when no key matches; the first
        // matching item wins, and getK is called on every item checked, so item keys must be
        // non-null.
        if (pvs == null) {
            return "";
        }
        for (ComparisonPropertyItem pvs : pvs) {
            if(pvs.getK().equals(key)){
                return pvs.getV()+(!TextUtils.isEmpty(pvs.getUnit())?pvs.getUnit():"");
            }
        }
        return "";
    }

    public String getSpuId() {
        return spuId;
    }

    public String getTitle() {
        return title;
    }

    public int getUserType() {
        // Null reads as -1, so callers can tell a missing type apart from 0.
        return userType == null?-1:userType;
    }

    public boolean isHasMoreSkl() {
        return hasMoreSkl;
    }

    public boolean isSamePvs(Map<String,String> spec){
        // Checks only this spec's keys: each must map to equal text in spec, and keys found only
        // in spec are ignored, so a spec with no items matches any map. E.g. this {Color=Red}
        // matches {Color=Red, Size=L} but not {Color=Blue}.
        Map<String,String> pvsMap = getPvsMap();
        for(Map.Entry<String,String> entry : pvsMap.entrySet()){
            String key = entry.getKey();
            if(!Objects.equals(pvsMap.get(key), spec.get(key))){
                return false;
            }
        }
        return true;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setPvs(List<ComparisonPropertyItem> pvs) {
        this.pvs = pvs;
    }

    public void setSpecId(Long specId) {
        this.specId = specId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public ComparisonGoodsSpecView clone() throws CloneNotSupportedException {
        // super.clone already copies every field shallowly, and the setter calls repeat that for
        // four fields. The property list is replaced by a new ArrayList, so adding or removing
        // items on the copy leaves the original list alone, though both lists share the same
        // items.
        ComparisonGoodsSpecView clone = (ComparisonGoodsSpecView) super.clone();
        clone.setSpecId(specId);
        clone.setGoodsId(goodsId);
        clone.setTitle(title);
        clone.setPvs(pvs == null ? null : new ArrayList<>(pvs));
        return clone;
    }
}
