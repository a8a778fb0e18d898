/*
 * Holds one batch of recommended feed items with finish and fallback flags, and filters the items
 * by view type before handing them out. getFeeds keeps only non-null items that isSupport accepts.
 * isSupport reads init data from BizrankingPreHelper on each call to decide whether type 33 is
 * allowed. isContainPriceReductionType scans only the filtered feeds.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SearchPromotionView;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.ArrayList;
import java.util.List;

public class FetchRecommendedFeedResponse {

    private List<SearchPromotionView> feeds;
    private boolean finish;
    private boolean fallback;

    private boolean isSupport(int type) {
        GetInitDataResponse getInitDataResponse = BizrankingPreHelper.getInitData();
        boolean isSupportVideo = false;
        if (getInitDataResponse != null && getInitDataResponse.isEvaluationVideoSwitchOn()) {
            isSupportVideo = true;
        }
        // Accepts a fixed set of types. Because && binds tighter than ||, only type 33 depends on
        // the video switch. Type 33 passes only when init data exists and the switch is on, while
        // type 1 always passes.
        return type == 1 || type == 2 || type == 4 || type == 7 || type == 8 || type == 9 || type == 11
                || type == 12 || type == 13 || type == 16 || type == 17 || type == 18 || type == 19 || type == 21 || type == 33 && isSupportVideo;
    }

    public List<SearchPromotionView> getFeeds() {
        List<SearchPromotionView> promotionViews = new ArrayList<>();
        if (feeds != null && !feeds.isEmpty()) {
            for (SearchPromotionView searchPromotionView : feeds) {
                if (searchPromotionView != null && isSupport(searchPromotionView.getSearchPromotionViewType())) {
                    promotionViews.add(searchPromotionView);
                }
            }
        }
        return promotionViews;
    }

    public boolean isFallback() {
        return fallback;
    }

    public boolean isContainPriceReductionType() {
        // Calls getFeeds twice, and each call rebuilds the filtered list and rereads init data.
        if (!getFeeds().isEmpty()) {
            for (SearchPromotionView searchPromotionView : getFeeds()) {
                // 11: price reduction feed type
                if (searchPromotionView.getSearchPromotionViewType() == 11) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFinish() {
        return finish;
    }
}
