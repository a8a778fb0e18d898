/*
 * Holds face reports and derives two parallel lists from them, formatted dates and scores. Both
 * lists run in the reverse of the stored order.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FaceReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListMyReportInfoResponse {

    private List<FaceReport> infos;

    /**
     * infos must be non-null. Null entries are skipped, and each date is inserted at index 0, so
     * [a, b, c] yields [c, b, a]. createTime goes to the Date constructor as milliseconds and is
     * formatted as month/day in the default time zone.
     */
    public List<String> getCreateTimes() {
        List<String> createTimes = new ArrayList<>();
        for (FaceReport info : infos) {
            if (info != null) {
                createTimes.add(0, new SimpleDateFormat("MM/dd").format(new Date(info.getCreateTime())));
            }
        }
        return createTimes;
    }

    public List<FaceReport> getInfos() {
        return infos;
    }

    /**
     * Uses the same skipping and reversal as getCreateTimes, so the two lists line up index by
     * index.
     */
    public List<Integer> getScores() {
        List<Integer> scores = new ArrayList<>();
        for (FaceReport info : infos) {
            if (info != null) {
                scores.add(0, info.getScore());
            }
        }
        return scores;
    }

    public void setInfos(List<FaceReport> infos) {
        this.infos = infos;
    }
}
