/*
 * Holds the recommended evaluation page payload and filters lists on read. Fresh evaluations and
 * promotions come back as new lists without null entries. Special sale evaluations are filtered to
 * ongoing sales of supported types, and banners are returned unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CustomTypeObjectView;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.bean.PageBanner;

import java.util.ArrayList;
import java.util.List;

public class GetRecommendedEvaluationPageResponse {

    private List<PageBanner> banners;
    private List<CustomTypeObjectView> promotions;
    private List<Evaluation> specialSaleEvaluations;
    private List<Evaluation> freshEvaluations;

    public List<PageBanner> getBanners() {
        return banners;
    }

    public List<Evaluation> getFreshEvaluations() {
        List<Evaluation> evaluations = new ArrayList<>();
        if (null != freshEvaluations && !freshEvaluations.isEmpty()) {
            for (Evaluation item : freshEvaluations) {
                if (null != item) {
                    evaluations.add(item);
                }
            }
        }
        return evaluations;
    }

    /**
     * Counts the raw list, including null, ended and unsupported entries, so it can exceed the
     * size of getValidSpecialSaleEvaluations; a null list gives 0.
     */
    public int getOriginSpecialSaleEvaluationCount() {
        if (null != specialSaleEvaluations) {
            return specialSaleEvaluations.size();
        }
        return 0;
    }

    public List<CustomTypeObjectView> getPromotions() {
        List<CustomTypeObjectView> list = new ArrayList<>();
        if (null != promotions && !promotions.isEmpty()) {
            for (CustomTypeObjectView item : promotions) {
                if (null != item) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Walks the source from the end, so the result is in reverse order: [E1 ongoing, E2 ended, E3
     * ongoing] gives [E3, E1]. Kept entries must be non-null, have an ongoing special sale and a
     * type accepted by Evaluation.isSupportedType.
     */
    public List<Evaluation> getValidSpecialSaleEvaluations() {
        List<Evaluation> list = new ArrayList<>();
        if (null != specialSaleEvaluations && !specialSaleEvaluations.isEmpty()) {
            for (int i=specialSaleEvaluations.size()-1;i>=0;i--) {
                if (null != specialSaleEvaluations.get(i)
                        && specialSaleEvaluations.get(i).isSpecialSaleOnGoing()
                        && Evaluation.isSupportedType(specialSaleEvaluations.get(i).getType())) {
                    list.add(specialSaleEvaluations.get(i));
                }
            }
        }
        return list;
    }
}
