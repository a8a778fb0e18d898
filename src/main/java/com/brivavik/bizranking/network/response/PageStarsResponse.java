/*
 * Filters a star list down to the entries the client can show. getStarList drops null stars, drops
 * type 84 unless the evaluation video switch in the cached init data is on, and keeps only the
 * target types that isSupported accepts, in their original order.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.Star;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.ArrayList;
import java.util.List;

public class PageStarsResponse {
    private List<Star> starList;

    /**
     * A fixed whitelist of target types; type 63 passes only while the app's channel check on
     * BizrankingApp returns false.
     */
    private boolean isSupported(int targetType) {
        return targetType == 3
                || targetType == 219
                || targetType == 220
                || targetType == 213
                || targetType == 214
                || targetType == 215
                || targetType == 216
                || targetType == 217
                || targetType == 209
                || targetType == 210
                || targetType == 218
                || targetType == 212
                || targetType == 66
                || targetType == 84
                || targetType == 11
                || targetType == 64
                || targetType == 65
                || ((targetType == 63) && !BizrankingApp.getInstance().isBaiduOrXiaomiChannel())
                || targetType == 228;
    }

    public List<Star> getStarList() {
        // The init data is read again from preferences on every call; a null response leaves the
        // switch off.
        GetInitDataResponse response = BizrankingPreHelper.getInitData();
        boolean isSwtichOn = false;
        if (response != null && response.isEvaluationVideoSwitchOn()) {
            isSwtichOn = true;
        }
        // This is always a new list, and it is empty when starList is null or empty. For example,
        // with the switch off, stars of types 84, null, 3 and 5 give only the type 3 star.
        List<Star> result = new ArrayList<>();
        if (starList != null && !starList.isEmpty()) {
            for (Star star : starList) {
                if (star != null) {
                    // Type 84 is only shown while the evaluation video switch is on
                    if (!isSwtichOn && star.getTargetType() == 84) {
                        continue;
                    }
                    if (isSupported(star.getTargetType())) {
                        result.add(star);
                    }
                }

            }

        }
        return result;
    }
}
