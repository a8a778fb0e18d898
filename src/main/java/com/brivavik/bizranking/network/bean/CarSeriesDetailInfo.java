/*
 * Holds the review text for each aspect of a car series, one string per aspect, and turns it into
 * an ordered list of label and text pairs for display. The getters return the raw fields. getInfos
 * is the only method that does any work: it reads each aspect, skips those that are null or empty,
 * and pairs the rest with a localized label looked up through the given Context. The class
 * declares no setters or constructor, so every field stays null until code outside these methods
 * assigns it.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.brivavik.bizranking.R;

import java.util.ArrayList;
import java.util.List;

public class CarSeriesDetailInfo {

    /**
     * Each aspect field holds free text. getInfos treats null and empty text the same way and
     * leaves that aspect out of its list.
     */
    private String appearance;
    private String automotiveTrim;
    private String centralControl;
    private String chassisFilterVibration;
    private String configuration;
    private String drivingExperience;
    private String endurance;
    private String fuelEconomy;
    private String intelligentDriving;
    private String powerSystem;
    private String reliability;
    private String ridingSpace;
    private String seatComfort;
    private String security;
    private String storageSpace;
    private String summary;
    private String tranquillity;

    public String getAppearance() {
        return appearance;
    }

    public String getAutomotiveTrim() {
        return automotiveTrim;
    }

    public String getCentralControl() {
        return centralControl;
    }

    public String getChassisFilterVibration() {
        return chassisFilterVibration;
    }

    public String getConfiguration() {
        return configuration;
    }

    public String getDrivingExperience() {
        return drivingExperience;
    }

    public String getEndurance() {
        return endurance;
    }

    public String getFuelEconomy() {
        return fuelEconomy;
    }

    /**
     * Builds the list in a fixed display order, summary first and security last, which is not the
     * order the fields are declared in. An aspect is added only when TextUtils.isEmpty reports its
     * text as non-empty. For example, a detail with only summary and reliability set gives two
     * pairs, summary first. If every field is empty the result is an empty list, never null.
     * Context must be non-null, because each added pair calls context.getString.
     */
    public List<Pair<String, String>> getInfos(Context context) {
        List<Pair<String, String>> result = new ArrayList<>();

        // Summary is checked first so that, when present, it always leads the displayed list.
        if (!TextUtils.isEmpty(summary))
            result.add(new Pair<>(context.getString(R.string.summary_description), summary));

        if (!TextUtils.isEmpty(configuration))
            result.add(new Pair<>(context.getString(R.string.configuration), configuration));

        if (!TextUtils.isEmpty(appearance))
            result.add(new Pair<>(context.getString(R.string.outward_appearance), appearance));

        if (!TextUtils.isEmpty(powerSystem))
            result.add(new Pair<>(context.getString(R.string.power_system), powerSystem));

        if (!TextUtils.isEmpty(endurance))
            result.add(new Pair<>(context.getString(R.string.endurance), endurance));

        if (!TextUtils.isEmpty(fuelEconomy))
            result.add(new Pair<>(context.getString(R.string.fuel_economy), fuelEconomy));

        if (!TextUtils.isEmpty(drivingExperience))
            result.add(new Pair<>(context.getString(R.string.driving_experience), drivingExperience));

        if (!TextUtils.isEmpty(chassisFilterVibration))
            result.add(new Pair<>(context.getString(R.string.chassis_filter_vibration), chassisFilterVibration));

        if (!TextUtils.isEmpty(tranquillity))
            result.add(new Pair<>(context.getString(R.string.tranquillity), tranquillity));

        if (!TextUtils.isEmpty(automotiveTrim))
            result.add(new Pair<>(context.getString(R.string.automotive_trim), automotiveTrim));

        if (!TextUtils.isEmpty(centralControl))
            result.add(new Pair<>(context.getString(R.string.central_control), centralControl));

        if (!TextUtils.isEmpty(intelligentDriving))
            result.add(new Pair<>(context.getString(R.string.intelligent_driving), intelligentDriving));

        if (!TextUtils.isEmpty(ridingSpace))
            result.add(new Pair<>(context.getString(R.string.riding_space), ridingSpace));

        if (!TextUtils.isEmpty(seatComfort))
            result.add(new Pair<>(context.getString(R.string.seat_comfort), seatComfort));

        if (!TextUtils.isEmpty(storageSpace))
            result.add(new Pair<>(context.getString(R.string.storage_space), storageSpace));

        if (!TextUtils.isEmpty(reliability))
            result.add(new Pair<>(context.getString(R.string.reliability), reliability));

        // Security is checked last, so it closes the list whenever it is present.
        if (!TextUtils.isEmpty(security))
            result.add(new Pair<>(context.getString(R.string.security), security));

        return result;
    }

    public String getIntelligentDriving() {
        return intelligentDriving;
    }

    public String getPowerSystem() {
        return powerSystem;
    }

    public String getReliability() {
        return reliability;
    }

    public String getRidingSpace() {
        return ridingSpace;
    }

    public String getSeatComfort() {
        return seatComfort;
    }

    public String getSecurity() {
        return security;
    }

    public String getStorageSpace() {
        return storageSpace;
    }

    public String getSummary() {
        return summary;
    }

    public String getTranquillity() {
        return tranquillity;
    }
}
