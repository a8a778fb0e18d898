/*
 * Holds four lists: RecommendedPurchasingView discounts, ProductInfo recommends and two
 * ComponentView lists, normal and top. All accessors pass lists through as stored except
 * getOtherTopComponents, which builds a filtered copy of topComponents.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComponentView;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 获取首页数据
 */

public class GetHomePageResponse {

    private List<RecommendedPurchasingView> discounts;
    private List<ComponentView> normalComponents;
    private List<ProductInfo> recommends;
    private List<ComponentView> topComponents;

    public List<RecommendedPurchasingView> getDiscounts() {
        return discounts;
    }

    public List<ComponentView> getNormalComponents() {
        return normalComponents;
    }

    /**
     * Returns a new list on each call, so adding to it or removing from it leaves topComponents
     * unchanged; topComponents must be set first, since the loop iterates it directly.
     */
    public List<ComponentView> getOtherTopComponents(){
        List<ComponentView> list = new ArrayList<>();
        for (ComponentView component : topComponents) {
            // Drops components whose type is 8, 13, 14, 23 or 7 and keeps all others in their
            // original order; for types [8, 3, 7, 5] the result holds the components of type 3 and
            // 5.
            if (component.getComponentType() != 8
                    && component.getComponentType() != 13
                    && component.getComponentType() != 14
                    && component.getComponentType() != 23
                    && component.getComponentType() != 7) {
                list.add(component);
            }
        }
        return list;
    }

    public List<ProductInfo> getRecommends() {
        return recommends;
    }

    public List<ComponentView> getTopComponents() {
        return topComponents;
    }

    public void setDiscounts(List<RecommendedPurchasingView> discounts) {
        this.discounts = discounts;
    }

    public void setNormalComponents(List<ComponentView> normalComponents) {
        this.normalComponents = normalComponents;
    }

    public void setRecommends(List<ProductInfo> recommends) {
        this.recommends = recommends;
    }

    public void setTopComponents(List<ComponentView> topComponents) {
        this.topComponents = topComponents;
    }
}
