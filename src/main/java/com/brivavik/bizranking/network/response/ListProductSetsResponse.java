/*
 * Serializable holder for four separate lists, with helper methods on two of them. The
 * overseas-product helpers and isHasProductSet treat a null list and an empty one alike, so
 * callers can ask for presence, a count or a cover URL without checking the list first.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.BrandDynamic;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.network.bean.ProductSet;
import com.brivavik.bizranking.network.bean.PurchasingView;

import java.io.Serializable;
import java.util.List;

/**
 * 商品集合response
 */
public class ListProductSetsResponse implements Serializable {
    private List<ProductSet> productSets;
    private List<BrandDynamic> brandDynamics;
    private List<GlobalItem> globals;
    private List<PurchasingView> overseasProducts;

    /**
     * True only when the overseas list is set and non-empty; the count and cover helpers repeat
     * the same test.
     */
    public boolean checkOverseaProducts(){
        return overseasProducts!=null&&overseasProducts.size()>0;
    }

    public List<BrandDynamic> getBrandDynamics() {
        return brandDynamics;
    }

    public List<GlobalItem> getGlobals() {
        return globals;
    }

    public List<PurchasingView> getOverseaProducts() {
        return overseasProducts;
    }

    /**
     * A null or empty list gives 0, otherwise the size: three items give 3.
     */
    public int getOverseaProductsCount(){
        return overseasProducts!=null&&overseasProducts.size()>0?overseasProducts.size():0;
    }

    /**
     * Returns the first item's photo URL, or an empty string rather than null when there are no
     * items.
     */
    public String getOverseaProductsCover(){
        return overseasProducts!=null&&overseasProducts.size()>0?overseasProducts.get(0).getPhotoUrl():"";
    }

    public List<ProductSet> getProductSets() {
        return productSets;
    }

    /**
     * Null and empty both read as false.
     */
    public boolean isHasProductSet(){
        return getProductSets()!=null && getProductSets().size()>0;
    }

    public void setBrandDynamics(List<BrandDynamic> brandDynamics) {
        this.brandDynamics = brandDynamics;
    }

    public void setGlobals(List<GlobalItem> globals) {
        this.globals = globals;
    }

    public void setOverseaProducts(List<PurchasingView> overseasProducts) {
        this.overseasProducts = overseasProducts;
    }

    public void setProductSets(List<ProductSet> productSets) {
        this.productSets = productSets;
    }

}
