/*
 * Describes a top-level category with an id, a title, a subtitle, a photo and a list of
 * evaluations. The constructor is private, so instances come only from the nested Builder. Its
 * setters each store one value and return the same builder so calls can be chained before build(),
 * which copies every field across. On read, getEvaluations filters the stored list instead of
 * returning it.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class FirstLevelCategoryView {

    private String id;
    private String photoUrl;
    private String title;
    private String subTitle;
    private List<Evaluation> evaluations;

    /**
     * Returns a new list on each call. It holds only the non-null entries whose type
     * Evaluation.isSupportedType accepts, kept in their original order. A null or empty stored
     * list gives an empty list, never null, and changing the returned list leaves the stored one
     * untouched.
     */
    public List<Evaluation> getEvaluations() {
        List<Evaluation> result = new ArrayList<>();
        if (evaluations != null && !evaluations.isEmpty()) {
            for (Evaluation evaluation : evaluations) {
                if (evaluation != null && Evaluation.isSupportedType(evaluation.getType())) {
                    result.add(evaluation);
                }
            }
        }
        return result;
    }


    public String getId() {
        return id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Any field not set on the builder stays null here.
     */
    private FirstLevelCategoryView(Builder builder) {
        id = builder.id;
        photoUrl = builder.photoUrl;
        title = builder.title;
        subTitle = builder.subTitle;
        evaluations = builder.evaluations;
    }

    public static final class Builder {
        private String id;
        private String photoUrl;
        private String title;
        private String subTitle;
        private List<Evaluation> evaluations;

        public FirstLevelCategoryView build() {
            return new FirstLevelCategoryView(this);
        }

        /**
         * Stores the reference as given, and build() hands that same reference to the view. Later
         * changes to the caller's list therefore show up through getEvaluations.
         */
        public Builder evaluations(List<Evaluation> val) {
            evaluations = val;
            return this;
        }

        public Builder id(String val) {
            id = val;
            return this;
        }

        public Builder photoUrl(String val) {
            photoUrl = val;
            return this;
        }

        public Builder subTitle(String val) {
            subTitle = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }
    }
}
