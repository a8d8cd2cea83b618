/*
 * Carries one image-picking result over the event bus: the chosen paths and the request code the
 * picker was opened with, so subscribers can tell requests apart.
 */
package com.braritor.communal.photo.selection;

import java.util.ArrayList;

/**
 * 图片选择结果事件
 */
public class ImagesSelectedEvent {
    private int requestCode;
    private ArrayList<String> images;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
