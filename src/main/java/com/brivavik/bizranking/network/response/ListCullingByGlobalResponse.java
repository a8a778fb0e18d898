/*
 * Holds a flat list of Culling entries and regroups it into titled sections of ProductInfo.
 * getCullingTitleIndex finds where the title entries sit, and getCullingProductInfo uses those
 * positions as boundaries. Entries between one title and the next go under that title's text, and
 * entries before the first title go under the empty-string key. The LinkedHashMap keeps the
 * sections in list order.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Culling;
import com.brivavik.bizranking.network.bean.ProductInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ListCullingByGlobalResponse {

    public List<Culling> getCullings() {
        return cullings;
    }

    public void setCullings(List<Culling> cullings) {
        this.cullings = cullings;
    }

    private List<Culling> cullings;

    // indexes of entries whose target type 103 marks a section title
    private List<Integer> getCullingTitleIndex(){
        List<Integer> result = new ArrayList<>();
        // getCullings must be non-null here, or size() throws a NullPointerException; each call
        // rescans the whole list.
        for (int i =0 ; i< getCullings().size() ; i ++){
            if (getCullings().get(i).getTargetType() == 103)
                result.add(i);
        }
        return result;
    }

    /**
     * Example: entries [p, T"A", p, p, T"B", p] give {empty key: [p0], "A": [p2, p3], "B": [p5]}.
     * With no title entry, every product goes under the empty key. Title entries never add their
     * own ProductInfo.
     */
    public LinkedHashMap<String,List<ProductInfo>> getCullingProductInfo(){
        LinkedHashMap<String,List<ProductInfo>> result = new LinkedHashMap<>();
        if (getCullingTitleIndex()==null||getCullingTitleIndex().size()==0){
            List<ProductInfo> productInfos = new ArrayList<>();
            for (Culling culling : getCullings())
                productInfos.add(culling.getProductInfo());
            result.put("",productInfos);
        } else {
            // A title at index 0 means there are no untitled leading entries, so no empty-key
            // section is created.
            if (getCullingTitleIndex().get(0) == 0) {
                for (int i = 0; i < getCullingTitleIndex().size(); i++) {
                    List<ProductInfo> productInfos = new ArrayList<>();
                    // The last title's section runs to the end of the list instead of to a
                    // following title.
                    if (i == getCullingTitleIndex().size()-1){
                        for (int j =getCullingTitleIndex().get(i) + 1 ; j< getCullings().size();j++)
                            productInfos.add(getCullings().get(j).getProductInfo());
                    } else {
                        // Adjacent titles, for example at indexes 2 and 3, give an empty section,
                        // because j starts at 3 and the bound is also 3.
                        for (int j = getCullingTitleIndex().get(i) + 1; j < getCullingTitleIndex().get(i + 1); j++)
                            productInfos.add(getCullings().get(j).getProductInfo());
                    }
                    // A repeated title replaces the earlier section's products but keeps the key's
                    // first position in the map.
                    result.put(getCullings().get(getCullingTitleIndex().get(i)).getTitle(), productInfos);
                }
            } else {
                List<ProductInfo> productInfos = new ArrayList<>();
                // Collects the entries before the first title; for example, a first title at index
                // 2 gives the products of entries 0 and 1.
                for (int i = 0; i < getCullingTitleIndex().get(0); i++) {
                    productInfos.add(getCullings().get(i).getProductInfo());
                }
                result.put("", productInfos);
                for (int i = 0; i < getCullingTitleIndex().size(); i++) {
                    List<ProductInfo> subProductInfos = new ArrayList<>();
                    if (i == getCullingTitleIndex().size()-1){
                        for (int j =getCullingTitleIndex().get(i) + 1 ; j< getCullings().size();j++)
                            subProductInfos.add(getCullings().get(j).getProductInfo());
                    } else {
                        for (int j = getCullingTitleIndex().get(i) + 1; j < getCullingTitleIndex().get(i + 1); j++)
                            subProductInfos.add(getCullings().get(j).getProductInfo());
                    }
                    result.put(getCullings().get(getCullingTitleIndex().get(i)).getTitle(), subProductInfos);
                }
            }
        }
        return result;
    }
}
