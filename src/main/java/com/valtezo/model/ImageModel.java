package com.valtezo.model;

/**
 * Element type of QuestionMediaModel's image list; nothing reads or fills it.
 */
public class ImageModel {
}
