/*
 * Holds a comparison response: the goods found under the current, recommended, related and special
 * lists, the promotion, and a state byte. getSpecialGoods regroups the special list by user type
 * into an ordered map, and the two is…Empty checks test pairs of lists together.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ComparisonResponseView {


    /**
     * Codes to compare against the byte returned by getState.
     */
    public static final int STATE_REFUSED = 0;
    public static final int STATE_VALID = 1;
    public static final int STATE_INVALID = 2;

    private ComparisonRequestBusinessPromotionView businessPromotion;
    private long createTime;
    private List<ComparisonPlatformGoodsItemView> currentGoods;
    private List<ComparisonResponsePlatformGoodsItem> recommendedGoods;
    private List<ComparisonPlatformGoodsItemView> relatedGoods;
    private String responsibleId;
    private Integer responsibleType;
    private List<ComparisonPlatformGoodsItemView> specialGoods;
    private byte state;
    private String summary;
    private String title;


    public ComparisonRequestBusinessPromotionView getBusinessPromotion() {
        return businessPromotion;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<ComparisonPlatformGoodsItemView> getCurrentGoods() {
        return currentGoods;
    }

    public List<ComparisonResponsePlatformGoodsItem> getRecommendedGoods() {
        return recommendedGoods;
    }

    public List<ComparisonPlatformGoodsItemView> getRelatedGoods() {
        return relatedGoods;
    }

    public String getResponsibleId() {
        return responsibleId;
    }

    public Integer getResponsibleType() {
        return responsibleType;
    }

    /**
     * Returns null for a null or empty list. Otherwise it groups the items by user type in
     * first-seen order, with type 1 merged into 0. For example, the types [2, 1, 0, 2] give {2:
     * [a, d], 0: [b, c]}. If every item is null, the result is an empty map rather than null.
     */
    public Map<Integer, List<ComparisonPlatformGoodsItemView>> getSpecialGoods() {
        if(specialGoods == null || specialGoods.size() == 0){
            return null;
        }
        // Removes the nulls from the stored list itself, so later calls and isChannelEmpty see the
        // cleaned list.
        specialGoods.removeIf(Objects::isNull);
        LinkedHashMap<Integer, List<ComparisonPlatformGoodsItemView>> specialMap = new LinkedHashMap<>();
        for(ComparisonPlatformGoodsItemView specialGoodsView : specialGoods){
            // user type 1 is grouped together with type 0
            int userType = specialGoodsView.getUserType() == 1 ? 0 : specialGoodsView.getUserType();
            List<ComparisonPlatformGoodsItemView> goods = specialMap.get(userType);
            if(goods == null){
                goods = new ArrayList<>();
            }
            goods.add(specialGoodsView);
            // Putting an existing key again keeps that key's original position in a LinkedHashMap,
            // so the group order stays first-seen.
            specialMap.put(userType,goods);
        }
        return specialMap;
    }

    public byte getState() {
        return state;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Checks the raw special list, so a list that holds only nulls counts as non-empty until
     * getSpecialGoods has cleaned it.
     */
    public boolean isChannelEmpty(){
        return (currentGoods == null || currentGoods.isEmpty()) && (specialGoods == null || specialGoods.isEmpty());
    }

    public boolean isRecommendEmpty(){
        return (recommendedGoods == null || recommendedGoods.isEmpty()) && (relatedGoods == null || relatedGoods.isEmpty());
    }

}
