package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Brand;
import com.brivavik.bizranking.network.bean.ComponentView;
import com.brivavik.bizranking.network.bean.OperationEvent;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.SpecialSaleColumn;
import com.brivavik.bizranking.network.bean.SpecialSaleGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the special sale page payload: text lists, banners and events, Taobao columns, grid views,
 * brands, shortcut and headline components, operation events and colour strings. Banners, grid
 * views and Taobao columns are cleaned into new lists on read; every other getter returns its
 * field unchanged, possibly null. Setters exist for most fields but not for taobaoColumns or
 * gridView.
 */
public class GetSpecialSalePageResponse {

    private List<String> couponSale;
    private List<String> topDiscount;
    private List<String> doubleNineDiscount;
    private List<PageBanner> banners;
    private List<PageBanner> events;
    private List<SpecialSaleColumn> taobaoColumns;
    private List<SpecialSaleGridView> gridView;
    private List<Brand> brand;
    private ComponentView pageShortcuts;
    private List<OperationEvent> operationEvents;
    private ComponentView headlines;

    /**
     * Colour values are kept as raw strings; nothing here parses or checks their format.
     */
    private String fontColor;
    private String fontColorPress;
    private String roundedCornersBackgroundColorPress;

    /**
     * Returns a new list, never null, skipping null banners and those whose isValid is false.
     */
    public List<PageBanner> getBanners() {
        List<PageBanner> list = new ArrayList<>();
        if (null != banners && !banners.isEmpty()) {
            for (PageBanner item : banners) {
                if (null != item && item.isValid()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public List<Brand> getBrand() {
        return brand;
    }

    public List<String> getCouponSale() {
        return couponSale;
    }

    public List<String> getDoubleNineDiscount() {
        return doubleNineDiscount;
    }

    /**
     * events holds PageBanner items too, but unlike banners it is returned without the null and
     * isValid filtering.
     */
    public List<PageBanner> getEvents() {
        return events;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getFontColorPress() {
        return fontColorPress;
    }

    /**
     * Drops only null entries; an absent field yields an empty list.
     */
    public List<SpecialSaleGridView> getGridView() {
        List<SpecialSaleGridView> list = new ArrayList<>();
        if (null != gridView && !gridView.isEmpty()) {
            for (SpecialSaleGridView item : gridView) {
                if (null != item) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public ComponentView getHeadlines() {
        return headlines;
    }

    public List<OperationEvent> getOperationEvents() {
        return operationEvents;
    }

    public ComponentView getPageShortcuts() {
        return pageShortcuts;
    }

    public String getRoundedCornersBackgroundColorPress() {
        return roundedCornersBackgroundColorPress;
    }

    /**
     * Removes duplicates by material id, keeping the first column seen and the source order. For
     * example ids [5, 7, 5, null, null] keep the columns with 5, 7 and the first null, since
     * contains compares with equals and also matches a stored null. Each check scans idList, so
     * cost grows with the square of the column count.
     */
    public List<SpecialSaleColumn> getTaobaoColumns() {
        List<Long> idList = new ArrayList<>();
        List<SpecialSaleColumn> list = new ArrayList<>();
        if (null != taobaoColumns && !taobaoColumns.isEmpty()) {
            for (SpecialSaleColumn item : taobaoColumns) {
                if (null != item && !idList.contains(item.getMaterialId())) {
                    idList.add(item.getMaterialId());
                    list.add(item);
                }
            }
        }
        return list;
    }

    public List<String> getTopDiscount() {
        return topDiscount;
    }

    /**
     * Setters replace the stored reference as given; the getters above that filter do so each time
     * they are read, not when a list is set.
     */
    public void setBanners(List<PageBanner> banners) {
        this.banners = banners;
    }

    public void setBrand(List<Brand> brand) {
        this.brand = brand;
    }

    public void setCouponSale(List<String> couponSale) {
        this.couponSale = couponSale;
    }

    public void setDoubleNineDiscount(List<String> doubleNineDiscount) {
        this.doubleNineDiscount = doubleNineDiscount;
    }

    public void setEvents(List<PageBanner> events) {
        this.events = events;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontColorPress(String fontColorPress) {
        this.fontColorPress = fontColorPress;
    }

    public void setHeadlines(ComponentView headlines) {
        this.headlines = headlines;
    }

    public void setOperationEvents(List<OperationEvent> operationEvents) {
        this.operationEvents = operationEvents;
    }

    public void setPageShortcuts(ComponentView pageShortcuts) {
        this.pageShortcuts = pageShortcuts;
    }

    public void setRoundedCornersBackgroundColorPress(String roundedCornersBackgroundColorPress) {
        this.roundedCornersBackgroundColorPress = roundedCornersBackgroundColorPress;
    }

    public void setTopDiscount(List<String> topDiscount) {
        this.topDiscount = topDiscount;
    }
}
