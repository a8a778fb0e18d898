/*
 * Aggregates one face analysis report: an overall score, role, age, skin type number, appearance,
 * six boolean problem flags and eight sub-results such as FacePore and FaceMoisture. Everything is
 * read through getters, and no method assigns a field. isNormalData is the only check the class
 * offers; it tells whether every sub-result is present.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class FaceReport implements Serializable {
    /**
     * reportId is a nullable Long, while the other numeric fields are primitives that read as 0
     * when never filled.
     */
    private Long reportId;
    private String userId;
    private long createTime;
    private int score;
    private int role;
    private int age;
    private int skinTypeNum;
    private int appearance;
    private boolean hasMature;//成熟肌
    private boolean hasPoreProblem;//毛孔问题
    private boolean hasSensitive;//高敏肌
    private boolean hasDarkCircle;//黑眼圈
    private boolean hasBlackhead;//黑头
    private boolean hasColorProblem;//色块
    /**
     * Any of the eight sub-result objects below may be null; isNormalData checks all of them at
     * once.
     */
    private FaceSkinType skinType;
    private FaceSensitive sensitive;
    private FaceColor color;
    private FaceBlackhead blackhead;
    private FacePore pore;
    private FaceMoisture moisture;
    private FaceDarkCircle darkCircle;
    private FaceRoughness roughness;

    public int getAge() {
        return age;
    }

    public int getAppearance() {
        return appearance;
    }

    public FaceBlackhead getBlackhead() {
        return blackhead;
    }

    public FaceColor getColor() {
        return color;
    }

    public long getCreateTime() {
        return createTime;
    }

    public FaceDarkCircle getDarkCircle() {
        return darkCircle;
    }

    public FaceMoisture getMoisture() {
        return moisture;
    }

    public FacePore getPore() {
        return pore;
    }

    public Long getReportId() {
        return reportId;
    }

    public int getRole() {
        return role;
    }

    public FaceRoughness getRoughness() {
        return roughness;
    }

    public int getScore() {
        return score;
    }

    public FaceSensitive getSensitive() {
        return sensitive;
    }

    public FaceSkinType getSkinType() {
        return skinType;
    }

    public int getSkinTypeNum() {
        return skinTypeNum;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHasBlackhead() {
        return hasBlackhead;
    }

    public boolean isHasColorProblem() {
        return hasColorProblem;
    }

    public boolean isHasDarkCircle() {
        return hasDarkCircle;
    }

    public boolean isHasMature() {
        return hasMature;
    }

    public boolean isHasPoreProblem() {
        return hasPoreProblem;
    }

    public boolean isHasSensitive() {
        return hasSensitive;
    }

    /**
     * Returns true only when all eight sub-results are non-null, so a report missing any one of
     * them, such as roughness, gives false. Callers can test this before using the sub-result
     * getters. The six boolean flags play no part in the check.
     */
    public boolean isNormalData() {
        return skinType != null
                && sensitive != null
                && color != null
                && blackhead != null
                && pore != null
                && moisture != null
                && darkCircle != null
                && roughness != null;
    }
}
