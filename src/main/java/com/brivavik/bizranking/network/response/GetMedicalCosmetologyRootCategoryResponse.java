/*
 * Holds the medical cosmetology root category's offline cities, project directories and rankings.
 * Every getter passes its stored list through ListUtils.removeNullObject on each call rather than
 * returning the field itself.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MedicalCosmetologyProjectDirectoryView;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyRankingDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetMedicalCosmetologyRootCategoryResponse {

    private List<String> offlineCities;
    private List<MedicalCosmetologyProjectDirectoryView> projectDirectories;
    private List<MedicalCosmetologyRankingDisplayView> rankings;



    public List<String> getOfflineCities() {
        return ListUtils.removeNullObject(offlineCities);
    }

    public List<MedicalCosmetologyProjectDirectoryView> getProjectDirectories() {
        return ListUtils.removeNullObject(projectDirectories);
    }

    public List<MedicalCosmetologyRankingDisplayView> getRankings() {
        return ListUtils.removeNullObject(rankings);
    }
}
