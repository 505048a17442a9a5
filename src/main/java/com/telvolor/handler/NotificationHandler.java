/*
 * A mutable record with a getter and setter for each of its six fields and no checks, filled field
 * by field by whoever builds it.
 */
package com.telvolor.handler;

/**
 * One notification as the API sends it; the time and date are the server's strings.
 */
public class NotificationHandler {

    /**
     * This field is primitive, so it reads 0 until set, while every String field reads null.
     */
    private int id;
    private String notifTitle;
    private String notifBody;
    /**
     * Stored as given; nothing here checks that it is a usable image address or that it is
     * non-empty.
     */
    private String notifImage;
    private String notifTime;
    private String notifDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotifTitle() {
        return notifTitle;
    }

    public void setNotifTitle(String notifTitle) {
        this.notifTitle = notifTitle;
    }

    public String getNotifBody() {
        return notifBody;
    }

    public void setNotifBody(String notifBody) {
        this.notifBody = notifBody;
    }

    public String getNotifImage() {
        return notifImage;
    }

    public void setNotifImage(String notifImage) {
        this.notifImage = notifImage;
    }

    public String getNotifTime() {
        return notifTime;
    }

    public void setNotifTime(String notifTime) {
        this.notifTime = notifTime;
    }

    public String getNotifDate() {
        return notifDate;
    }

    public void setNotifDate(String notifDate) {
        this.notifDate = notifDate;
    }
}
