/*
 * Mutable holder for one answered question and its media: ids, answer text, spinner choice,
 * question type, upload status and an image path. Every field starts null until its setter runs,
 * and there is no constructor that fills them.
 */
package com.valtezo.model;

import java.util.ArrayList;

public class QuestionMediaModel {

    private String id;
    /**
     * Links this record to a question by id; the class does not check that id against any
     * question.
     */
    private String qusId;
    private String uploadStatus;

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getImagePaqth() {
        return imagePaqth;
    }

    public void setImagePaqth(String imagePaqth) {
        this.imagePaqth = imagePaqth;
    }

    /**
     * Declared after its accessors, which has no effect: the field is still null until
     * setImagePaqth is called.
     */
    private String imagePaqth;

    private String spinnerAns;
    private String answer;
    private String qusType;

    private ArrayList<ImageModel> listImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQusId() {
        return qusId;
    }

    public void setQusId(String qusId) {
        this.qusId = qusId;
    }

    public String getSpinnerAns() {
        return spinnerAns;
    }

    public void setSpinnerAns(String spinnerAns) {
        this.spinnerAns = spinnerAns;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQusType() {
        return qusType;
    }

    public void setQusType(String qusType) {
        this.qusType = qusType;
    }
}
