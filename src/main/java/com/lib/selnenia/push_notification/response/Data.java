/*
 * Carries the fields of a received push: the close-on-click flag, a raw payload string, the push
 * ID, the broadcast marker and a Notification. Fields are set through the constructor or through
 * setters that return this, so calls can be chained.
 */
package com.lib.selnenia.push_notification.response;

import java.io.Serializable;

@SuppressWarnings({
        "WeakerAccess",
})
public class Data implements Serializable {
    private boolean isCloseOnClick;
    private String dataPayload;
    private String pushID;
    // An Integer rather than a boolean, so it can be null when not given.
    private Integer isBroadcast;
    private Notification notification;

    public Data(boolean isCloseOnClick, String dataPayload, String pushID,
                Integer isBroadcast, Notification notification) {
        this.isCloseOnClick = isCloseOnClick;
        this.dataPayload = dataPayload;
        this.pushID = pushID;
        this.isBroadcast = isBroadcast;
        this.notification = notification;
    }

    // Leaves every reference field null and isCloseOnClick false until the setters fill them.
    public Data() {
    }

    public String getDataPayload() {
        return dataPayload;
    }

    public Integer getIsBroadcast() {
        return isBroadcast;
    }

    public Notification getNotification() {
        return notification;
    }

    public String getPushID() {
        return pushID;
    }

    public boolean isCloseOnClick() {
        return isCloseOnClick;
    }

    // Returns this so setters chain, for example new Data().setPushID(id).setIsBroadcast(1).
    public Data setCloseOnClick(boolean closeOnClick) {
        isCloseOnClick = closeOnClick;
        return this;
    }

    public Data setDataPayload(String dataPayload) {
        this.dataPayload = dataPayload;
        return this;
    }

    public Data setIsBroadcast(Integer isBroadcast) {
        this.isBroadcast = isBroadcast;
        return this;
    }

    public Data setNotification(Notification notification) {
        this.notification = notification;
        return this;
    }

    public Data setPushID(String pushID) {
        this.pushID = pushID;
        return this;
    }
}
