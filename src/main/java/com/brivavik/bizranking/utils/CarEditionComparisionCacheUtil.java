/*
 * Keeps the car edition comparison list by passing every call straight to BizrankingPreHelper,
 * holding no state of its own.
 */
package com.brivavik.bizranking.utils;

import com.brivavik.bizranking.network.bean.CarEditionCacheBean;
import com.brivavik.bizranking.network.bean.CarSeriesEditionPriceInfoView;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.List;

public class CarEditionComparisionCacheUtil {
    /**
     * Builds a cache bean from the model's title and integer edition id, then hands it to
     * BizrankingPreHelper, which decides how an entry that is already cached is treated.
     */
    public static void addCarModelCache(CarSeriesEditionPriceInfoView model) {
        CarEditionCacheBean carEditionCacheBean = new CarEditionCacheBean.Builder()
                .title(model.getTitle())
                .seriesTitle(model.getTitle())
                .editionId(model.getIntegerEditionId())
                .build();
        BizrankingPreHelper.addCarModelCache(carEditionCacheBean);
    }

    public static void clear() {
        BizrankingPreHelper.clearCarModelCache();
    }

    public static List<CarEditionCacheBean> getCarModelCache() {
        return BizrankingPreHelper.getCarModelCache();
    }

    public static void removeCarModelCache(CarEditionCacheBean carEditionCacheBean) {
        BizrankingPreHelper.removeCarModelCache(carEditionCacheBean);
    }

    public static void removeCarModelCacheList(List<CarEditionCacheBean> carEditionCacheBeanList) {
        BizrankingPreHelper.removeCarModelCacheList(carEditionCacheBeanList);
    }
}
