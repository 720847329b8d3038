package com.valtezo.model;

/**
 * The answer given to one survey question: qusId names the question, ansId is the id of the
 * view holding the answer.
 */
public class ResultModel {

    private String qusId;
    private String ansId;
    private String answer;

    public String getQusId() {
        return qusId;
    }

    public void setQusId(String qusId) {
        this.qusId = qusId;
    }

    public String getAnsId() {
        return ansId;
    }

    public void setAnsId(String ansId) {
        this.ansId = ansId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
