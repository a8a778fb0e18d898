/*
 * Holds one entry of a car ranking: brand, scores, rank seq, comment, reports and the car series
 * it covers. Getters for the boxed itemId, score and seq turn null into 0, and getName builds a
 * display name from the alias or the series titles.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.util.List;

public class CarGlobal {
    private String alias;
    private String brandIcon;
    private String brandId;
    private String comment;
    private List<GlobalScore> globalScores;
    private Integer itemId;
    private String origin;
    private String rankingId;
    private String reportId;
    private String reportTitle;
    private List<SimpleTargetView> reports;
    private Integer score;
    private Integer seq;
    private List<CarSeries> series;

    public String getAlias() {
        return alias;
    }

    public String getBrandIcon() {
        return brandIcon;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getComment() {
        return comment;
    }

    public List<GlobalScore> getGlobalScores() {
        return globalScores;
    }

    public int getItemId() {
        return itemId == null ? 0 : itemId;
    }

    /**
     * 组装 全球车的名字
     */
    public String getName() {
        // A non-empty alias wins outright. Otherwise the non-null series titles are joined with "
        // | ", so titles "A" and "B" give "A | B", and a null or empty list gives "".
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        StringBuilder builder = new StringBuilder();
        if (series != null) {
            // Uses a flag instead of the loop index, so a skipped null entry at the front leaves
            // no leading separator.
            boolean isFirst = true;
            for (CarSeries series : series) {
                if (series == null) {
                    continue;
                }
                if (isFirst) {
                    builder.append(series.getTitle());
                    isFirst = false;
                } else {
                    builder.append(" | ").append(series.getTitle());
                }
            }
        }
        return builder.toString();
    }

    public String getOrigin() {
        return origin;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public List<SimpleTargetView> getReports() {
        return reports;
    }

    public int getScore() {
        // A missing score reads as 0, the same as a real score of 0.
        return score == null ? 0 : score;
    }

    public int getSeq() {
        return seq == null ? 0 : seq;
    }

    public List<CarSeries> getSeries() {
        return series;
    }
}
