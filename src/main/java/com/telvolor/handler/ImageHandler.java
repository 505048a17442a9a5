/*
 * A mutable holder of five Strings, each behind a getter and setter with no checks, so one
 * instance can carry image fields, video fields or both.
 */
package com.telvolor.handler;

/**
 * One page of a project's image or video pager.
 */
public class ImageHandler {

    /**
     * Every field starts null and stays so until set; a reader must allow for a page whose image
     * or video fields were never filled.
     */
    private String projId;
    private String imagePath;
    private String imageTitle;
    private String videoPath;
    private String videoTitle;

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageTitle() {
        return imageTitle;
    }

    public void setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
