/*
 * Holds the evaluation page data: banners, feature shortcuts, four ranking lists, four string
 * lists and a statement. The four string-list getters pair consecutive entries into "a/b" labels
 * with the same loop, while the other getters return fields as stored. getFormatStatement strips
 * '#' from the statement and writes the result back to the field, so later getStatement calls also
 * see the stripped text. Each of the eleven fields has a plain setter that stores the given
 * reference.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

import com.brivavik.bizranking.network.bean.FeatureShortcut;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.ArrayList;
import java.util.List;

public class GetEvaluationPageResponse {

    private List<PageBanner> banners;
    private List<FeatureShortcut> features;
    private List<SimpleTargetView> rankings;
    private List<SimpleTargetView> carRankings;
    private List<SimpleTargetView> medicineRanking;
    private List<SimpleTargetView> cityRankings;
    private List<String> firstCategories;
    private List<String> cityServiceTypes;
    private List<String> cardPageCarCategories;
    private List<String> cardPageMedicineCategories;
    private String statement;

    public List<PageBanner> getBanners() {
        return banners;
    }

    public List<SimpleTargetView> getCarRankings() {
        return carRankings;
    }

    /**
     * Walks the list two at a time and joins each pair with '/'. For example, ["SUV", "Sedan",
     * "MPV"] gives ["SUV/Sedan", "MPV"], since an odd last item stands alone. A null field makes
     * size() throw NullPointerException, and an empty list gives an empty result.
     */
    public List<String> getCardPageCarCategories() {
        List<String> list = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cardPageCarCategories.size(); i = i + 2) {
            // A null entry is appended as the text "null" by StringBuilder.
            builder.append(cardPageCarCategories.get(i));
            if (i + 1 < cardPageCarCategories.size()) {
                builder.append("/").append(cardPageCarCategories.get(i + 1));
            }
            // Drops a label only when it is empty, e.g. a lone trailing empty string. A pair of
            // empty strings still yields "/".
            if (!TextUtils.isEmpty(builder.toString())) {
                list.add(builder.toString());
            }
            // Starts a fresh builder so each label holds only its own pair.
            builder = new StringBuilder();
        }
        return list;
    }

    public List<String> getCardPageMedicineCategories() {
        // Returns null rather than an empty list when there are no entries, so callers must
        // null-check this getter.
        if (cardPageMedicineCategories == null || cardPageMedicineCategories.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // Uses the same pairing, so ["a", "b", "c", "d"] becomes ["a/b", "c/d"].
        for (int i = 0; i < cardPageMedicineCategories.size(); i = i + 2) {
            builder.append(cardPageMedicineCategories.get(i));
            if (i + 1 < cardPageMedicineCategories.size()) {
                builder.append("/").append(cardPageMedicineCategories.get(i + 1));
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                list.add(builder.toString());
            }
            builder = new StringBuilder();
        }
        return list;
    }

    public List<SimpleTargetView> getCityRankings() {
        return cityRankings;
    }

    public List<String> getCityServiceTypes() {
        List<String> list = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // Pairs service types the same way. A null field makes size() throw, and five entries give
        // three labels, the last one alone.
        for (int i = 0; i < cityServiceTypes.size(); i = i + 2) {
            builder.append(cityServiceTypes.get(i));
            if (i + 1 < cityServiceTypes.size()) {
                builder.append("/").append(cityServiceTypes.get(i + 1));
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                list.add(builder.toString());
            }
            builder = new StringBuilder();
        }
        return list;
    }

    public List<FeatureShortcut> getFeatures() {
        return features;
    }

    public List<String> getFirstCategories() {
        List<String> list = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        // Pairs first categories into "x/y" labels. Like the car and service-type getters, it
        // calls size() without a null check.
        for (int i = 0; i < firstCategories.size(); i = i + 2) {
            builder.append(firstCategories.get(i));
            if (i + 1 < firstCategories.size()) {
                builder.append("/").append(firstCategories.get(i + 1));
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                list.add(builder.toString());
            }
            builder = new StringBuilder();
        }
        return list;
    }

    public String getFormatStatement() {
        // Rewrites the statement only when it contains '#'. For example, "#Note# text" becomes
        // "Note text". A null or empty statement is returned unchanged.
        if (!TextUtils.isEmpty(statement) && statement.contains("#")) {
            statement = statement.replace("#", "");
        }
        return statement;
    }

    public List<SimpleTargetView> getMedicineRanking() {
        return medicineRanking;
    }

    public List<SimpleTargetView> getRankings() {
        return rankings;
    }

    public String getStatement() {
        return statement;
    }

    public void setBanners(List<PageBanner> banners) {
        this.banners = banners;
    }

    public void setCarRankings(List<SimpleTargetView> carRankings) {
        this.carRankings = carRankings;
    }

    /**
     * The stored list is read live by getCardPageCarCategories, so later edits to it change the
     * paired labels, and passing null makes that getter throw.
     */
    public void setCardPageCarCategories(List<String> cardPageCarCategories) {
        this.cardPageCarCategories = cardPageCarCategories;
    }

    /**
     * Passing null or an empty list makes getCardPageMedicineCategories return null.
     */
    public void setCardPageMedicineCategories(List<String> cardPageMedicineCategories) {
        this.cardPageMedicineCategories = cardPageMedicineCategories;
    }

    public void setCityRankings(List<SimpleTargetView> cityRankings) {
        this.cityRankings = cityRankings;
    }

    public void setCityServiceTypes(List<String> cityServiceTypes) {
        this.cityServiceTypes = cityServiceTypes;
    }

    public void setFeatures(List<FeatureShortcut> features) {
        this.features = features;
    }

    public void setFirstCategories(List<String> firstCategories) {
        this.firstCategories = firstCategories;
    }

    public void setMedicineRanking(List<SimpleTargetView> medicineRanking) {
        this.medicineRanking = medicineRanking;
    }

    public void setRankings(List<SimpleTargetView> rankings) {
        this.rankings = rankings;
    }

    /**
     * Any '#' in the new text remains until getFormatStatement is called again.
     */
    public void setStatement(String statement) {
        this.statement = statement;
    }
}
