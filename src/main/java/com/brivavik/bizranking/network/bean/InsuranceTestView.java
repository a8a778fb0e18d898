/*
 * Describes the state of a question-by-question test: counts of completed and total questions, the
 * current question's id and sequence, a completion flag and the list of QuestionView entries. Each
 * QuestionView holds its own OptionView list, and each option records whether it is the answer and
 * whether the user picked it. The only value that can change after the object exists is an
 * option's isUserAnswer, through setUserAnswer, so a caller can mark a selection locally without
 * touching any other field.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class InsuranceTestView {


    private int completeCount;
    /**
     * Boxed, so it can be null when absent, whereas the int counters fall back to 0.
     */
    private Integer currentQuestionId;
    private Integer currentQuestionSeq;
    private boolean isComplete;
    private List<QuestionView> questions;
    private int totalCount;

    public int getCompleteCount() {
        return completeCount;
    }

    public Integer getCurrentQuestionId() {
        return currentQuestionId;
    }

    public Integer getCurrentQuestionSeq() {
        return currentQuestionSeq;
    }

    public List<QuestionView> getQuestions() {
        return questions;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public static class OptionView {
        private String option;
        private Integer optionId;
        private boolean isAnswer;
        private boolean isUserAnswer;

        public String getOption() {
            return option;
        }

        public Integer getOptionId() {
            return optionId;
        }

        public boolean isAnswer() {
            return isAnswer;
        }

        public boolean isUserAnswer() {
            return isUserAnswer;
        }

        /**
         * The only mutator in this file; it changes just this option's flag, so clearing the other
         * options of a single-choice question is up to the caller.
         */
        public void setUserAnswer(boolean userAnswer) {
            isUserAnswer = userAnswer;
        }
    }

    public static class QuestionView {
        private String answerAnalysis;
        private List<OptionView> options;
        private Integer questionId;
        private Integer questionSeq;
        private String questionTitle;
        private int score;
        /**
         * Passed through unchanged by isShowPrinciple; nothing in the class sets it, so it reads
         * false unless filled from outside.
         */
        private boolean showPrinciple;


        public String getAnswerAnalysis() {
            return answerAnalysis;
        }

        public List<OptionView> getOptions() {
            return options;
        }

        public Integer getQuestionId() {
            return questionId;
        }

        public Integer getQuestionSeq() {
            return questionSeq;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public int getScore() {
            return score;
        }

        public boolean isShowPrinciple() {
            return showPrinciple;
        }
    }
}
