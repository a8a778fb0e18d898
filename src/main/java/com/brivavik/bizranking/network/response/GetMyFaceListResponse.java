/*
 * Wraps a list of face list items and derives flattened views from it. getItems keeps only items
 * that have a non-empty product info list. getProductInfos and getRankings both walk that filtered
 * list, so their order follows it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FaceListItem;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.Ranking;

import java.util.ArrayList;
import java.util.List;

public class GetMyFaceListResponse {

    private List<FaceListItem> items;

    public List<FaceListItem> getItems() {
        List<FaceListItem> list = new ArrayList<>();
        // Returns a new empty list when nothing is stored; the stored list itself is never handed
        // out.
        if (items == null) {
            return list;
        }
        for (FaceListItem item : items) {
            if (item.getProductInfos() != null && !item.getProductInfos().isEmpty()) {
                list.add(item);
            }
        }
        return list;
    }

    public List<ProductInfo> getProductInfos() {
        List<ProductInfo> infoList = new ArrayList<>();
        for (FaceListItem item : getItems()) {
            if (item != null) {
                // Concatenates each kept item's product infos, so one item with three products
                // adds three entries.
                infoList.addAll(item.getProductInfos());
            }
        }

        return infoList;
    }

    public List<Ranking> getRankings() {
        List<Ranking> rankings = new ArrayList<>();
        for (FaceListItem item : getItems()) {
            if (item != null) {
                // Adds one ranking per kept item, so index i lines up with index i of getItems,
                // even if that ranking is null.
                rankings.add(item.getRankingView());
            }
        }

        return rankings;
    }

    public void setItems(List<FaceListItem> items) {
        this.items = items;
    }
}
