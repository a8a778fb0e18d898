/*
 * Holds the data for one ranking's home page: category and ranking ids, text, image links, nested
 * alert and promotion objects, several lists and display flags. Nearly every member is a getter
 * returning its field as stored. Primitive long and boolean fields read 0 or false when never set,
 * while lists, strings and objects read null. The one exception is getValidPromotions, which
 * filters discountNews in place, and because discountNews has no other getter it is only reachable
 * in filtered form.
 */
package com.brivavik.bizranking.network.bean;

import java.util.Iterator;
import java.util.List;

public class RankingHomeInfoView {
    /** 品牌卡片序列 */
    private List<Integer> brandCardSequence;
    /** 榜单所述品类ID */
    private String categoryId;
    /** 品类名称 */
    private String categoryName;
    /** 品类图片 */
    private String categoryPicUrl;
    /** 创建时间 */
    private long createTime;
    /** 评价 */
    private List<Evaluation> evaluations;
    /** 一级品类 */
    private String firstCategoryId;
    /**所有品牌榜*/
    private List<GlobalItem> globalItems;
    /** 是否有品类说明 */
    private boolean hasCategoryExplain;
    /** 是否有过滤表单 */
    private boolean hasFilterForm;
    /** 是否是新视图 */
    private boolean isNewView;
    /** 官方品类说明*/
    private String officialStatement;
    /** 品类头图 */
    private String photoUrl;
    /** 多商品输入块 */
    private List<ProductSet> productSets;
    /** 发布时间 */
    private long publishTime;
    /** 购买页面序列 */
    private List<Integer> purchasePageSequence;
    /** 品牌榜预警 */
    private RankingAlert rankingAlert;
    /** 品牌榜ID */
    private String rankingId;
    /** 品牌榜优惠 */
    private RankingPromotionAlert rankingPromotionAlert;
    /** 品类活动副标题*/
    private String rankingShopEventSubtitle;
    /** 品类活动主标题*/
    private String rankingShopEventTitle;
    /** 浏览数 */
    private long readCount;
    /** 是否分享 */
    private boolean shared;
    /** 是否显示脸部图标 */
    private boolean showFaceIcon;
    /** 是否显示购买图标 */
    private boolean showPurchaseIcon;
    /** 摘要 */
    private String summary;
    /** 标题 */
    private String title;
    /** 优惠 */
    private List<SimpleTargetView> discountNews;
    /**百科副标题*/
    private List<String> wikiSubTitles;
    /** 百科标题 */
    private String wikiTitle;

    public List<Integer> getBrandCardSequence() {
        return brandCardSequence;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPicUrl() {
        return categoryPicUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }

    public String getFirstCategoryId() {
        return firstCategoryId;
    }

    public List<GlobalItem> getGlobalItems() {
        return globalItems;
    }

    public boolean isHasCategoryExplain() {
        return hasCategoryExplain;
    }

    public boolean isHasFilterForm() {
        return hasFilterForm;
    }

    public boolean isNewView() {
        return isNewView;
    }

    public String getOfficialStatement() {
        return officialStatement;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<ProductSet> getProductSets() {
        return productSets;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public List<Integer> getPurchasePageSequence() {
        return purchasePageSequence;
    }

    public RankingAlert getRankingAlert() {
        return rankingAlert;
    }

    public String getRankingId() {
        return rankingId;
    }

    public RankingPromotionAlert getRankingPromotionAlert() {
        return rankingPromotionAlert;
    }

    public String getRankingShopEventSubtitle() {
        return rankingShopEventSubtitle;
    }

    public String getRankingShopEventTitle() {
        return rankingShopEventTitle;
    }

    public long getReadCount() {
        return readCount;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isShowFaceIcon() {
        return showFaceIcon;
    }

    public boolean isShowPurchaseIcon() {
        return showPurchaseIcon;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getWikiSubTitles() {
        return wikiSubTitles;
    }

    public String getWikiTitle() {
        return wikiTitle;
    }

    /**
     * 返回有效的优惠，移除空项及不在有效期内的优惠
     */
    public List<SimpleTargetView> getValidPromotions() {
        // Filters in place through Iterator.remove and returns the same list object, so removed
        // entries are gone from this instance for every later call. The list must support removal;
        // an unmodifiable list throws UnsupportedOperationException. A null list is returned as
        // null.
        if (discountNews != null) {
            for (Iterator<SimpleTargetView> iterator = discountNews.iterator(); iterator.hasNext(); ) {
                SimpleTargetView simpleTargetView = iterator.next();
                // The clock is read again for each element, so entries near a boundary are judged
                // against slightly different instants within one pass.
                long currentTimeInMillis = System.currentTimeMillis();
                if (simpleTargetView != null) {
                    // Both bounds are inclusive and a null bound is open. Example with now at
                    // 5000: start 6000 is removed as not yet begun, end 4000 is removed as
                    // expired, start 5000 with a null end is kept, and a null start with end 9000
                    // is kept.
                    if (simpleTargetView.getStartTime() != null && currentTimeInMillis < simpleTargetView.getStartTime()) {
                        iterator.remove();
                        continue;
                    }
                    if (simpleTargetView.getEndTime() != null && currentTimeInMillis > simpleTargetView.getEndTime()) {
                        iterator.remove();
                        continue;
                    }
                } else {
                    // Null elements are dropped as well, so the returned list holds only non-null
                    // entries.
                    iterator.remove();
                }
            }
        }
        return discountNews;
    }
}
