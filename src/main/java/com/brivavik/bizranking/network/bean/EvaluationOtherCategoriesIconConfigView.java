/*
 * Carries icon strings for four evaluation categories, named guide90, recommended, video and
 * fresh, each in three variants: a plain icon, a clicked icon and an unClicked icon. Every field
 * is private and is read only through its getter. No method in the class assigns a field, so all
 * values come from outside the class's own code.
 */
package com.brivavik.bizranking.network.bean;

public class EvaluationOtherCategoriesIconConfigView {

    /**
     * The first eight fields pair each category's plain icon with its clicked icon. The matching
     * getter returns a null here unchanged.
     */
    private String guide90EvaluationIcon;
    private String clickedGuide90EvaluationIcon;
    private String recommendedEvaluationIcon;
    private String clickedRecommendedEvaluationIcon;
    private String videoEvaluationIcon;
    private String clickedVideoEvaluationIcon;
    private String freshEvaluationIcon;
    private String clickedFreshEvaluationIcon;
    /**
     * The unClicked variants are separate fields from the plain icons and have their own getters,
     * so the two can hold different values.
     */
    private String unClickedGuide90EvaluationIcon;
    private String unClickedRecommendedEvaluationIcon;
    private String unClickedVideoEvaluationIcon;
    private String unClickedFreshEvaluationIcon;

    public String getClickedFreshEvaluationIcon() {
        return clickedFreshEvaluationIcon;
    }

    public String getClickedGuide90EvaluationIcon() {
        return clickedGuide90EvaluationIcon;
    }

    public String getClickedRecommendedEvaluationIcon() {
        return clickedRecommendedEvaluationIcon;
    }

    public String getClickedVideoEvaluationIcon() {
        return clickedVideoEvaluationIcon;
    }

    public String getFreshEvaluationIcon() {
        return freshEvaluationIcon;
    }

    public String getGuide90EvaluationIcon() {
        return guide90EvaluationIcon;
    }

    public String getRecommendedEvaluationIcon() {
        return recommendedEvaluationIcon;
    }

    public String getUnClickedFreshEvaluationIcon() {
        return unClickedFreshEvaluationIcon;
    }

    public String getUnClickedGuide90EvaluationIcon() {
        return unClickedGuide90EvaluationIcon;
    }

    public String getUnClickedRecommendedEvaluationIcon() {
        return unClickedRecommendedEvaluationIcon;
    }

    public String getUnClickedVideoEvaluationIcon() {
        return unClickedVideoEvaluationIcon;
    }

    public String getVideoEvaluationIcon() {
        return videoEvaluationIcon;
    }
}
