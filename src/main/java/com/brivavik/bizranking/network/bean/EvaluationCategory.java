/*
 * Evaluation category holder that can only be created through its Builder. The private constructor
 * copies the builder's four values through the public setters, so every instance stays mutable
 * after build.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class EvaluationCategory {
    private String categoryId;
    private String photoUrl;
    private String title;
    private List<Evaluation> evaluations;

    public String getCategoryId() {
        return categoryId;
    }

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setEvaluations(List<Evaluation> evaluations) {
        this.evaluations = evaluations;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Any builder value that was never set arrives as null, and the evaluations list reference is
     * stored as given, not copied.
     */
    private EvaluationCategory(Builder builder) {
        setCategoryId(builder.categoryId);
        setPhotoUrl(builder.photoUrl);
        setTitle(builder.title);
        setEvaluations(builder.evaluations);
    }

    /**
     * One builder can be reused: each build() creates a new instance from the values set at that
     * moment, and instances already built share its evaluations list reference.
     */
    public static final class Builder {
        private String categoryId;
        private String photoUrl;
        private String title;
        private List<Evaluation> evaluations;

        public Builder() {
        }

        public EvaluationCategory build() {
            return new EvaluationCategory(this);
        }

        public Builder categoryId(String val) {
            categoryId = val;
            return this;
        }

        public Builder evaluations(List<Evaluation> val) {
            evaluations = val;
            return this;
        }

        public Builder photoUrl(String val) {
            photoUrl = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }
    }
}
