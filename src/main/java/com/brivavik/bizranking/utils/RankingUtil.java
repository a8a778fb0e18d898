/*
 * Converts rating scores into bar fractions between 0.2 and 1 and into letter grades, where lower
 * sub-scores rank higher.
 */
package com.brivavik.bizranking.utils;

public class RankingUtil {
    /**
     * 根据总体评分计算百分比
     */
    public static float comprehensiveScore2Percent(int mTotalScore) {
        // Scores 1 to 100 map linearly onto 0.2 to 1.0; 50 gives 0.5*0.8+0.2 = 0.6.
        if (mTotalScore < 1){
            return 0.2f;
        } else if (mTotalScore > 100){
            return 1;
        } else {
            return mTotalScore / 100.0f * 0.8f + 0.2f;
        }
    }

    /**
     * 单项评分转百分比
     */
    public static float subScore2Percent(int score) {
        if (score < 1 || score > 6) {
            return 0.2f;
        } else {
            // Inverted scale: 1 gives 5*0.16+0.2 = 1.0, and 6 gives 0.2.
            return (6 - score) * 0.16f + 0.2f;
        }
    }

    /**
     * 单项评分转等级
     */
    public static String subScore2Level(int score) {
        String level;
        switch (score){
            case 2:
                level = "A+";
                break;
            case 3:
                level = "A";
                break;
            case 4:
                level = "B";
                break;
            case 1:
                level = "A++";
                break;
            // Any score outside 1 to 4, including 0 and negatives, grades C.
            default:
                level = "C";
                break;
        }
        return level;
    }
}
