/*
 * Mutable holder for one question's name, type, typed answer, spinner choice and image path. All
 * are Strings that stay null until they are set.
 */
package com.valtezo.model;

public class QuestionModel {

    private String quesName;
    private String quesType;
    private String answer;
    /**
     * Stored apart from answer, so one question can carry a typed answer and a spinner choice at
     * the same time.
     */
    private String spinnerValue;
    private String imaagePath;

    public String getQuesName() {
        return quesName;
    }

    public void setQuesName(String quesName) {
        this.quesName = quesName;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSpinnerValue() {
        return spinnerValue;
    }

    public void setSpinnerValue(String spinnerValue) {
        this.spinnerValue = spinnerValue;
    }

    public String getImaagePath() {
        return imaagePath;
    }

    public void setImaagePath(String imaagePath) {
        this.imaagePath = imaagePath;
    }

    public String getQuesType() {
        return quesType;
    }

    public void setQuesType(String quesType) {
        this.quesType = quesType;
    }
}
