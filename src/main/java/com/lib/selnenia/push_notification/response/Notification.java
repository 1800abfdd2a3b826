/*
 * Holds the title, body and image of one push notification, each set once in the constructor with
 * no setters; Serializable lets it be written into a Bundle or a stream.
 */
package com.lib.selnenia.push_notification.response;

import java.io.Serializable;

public class Notification implements Serializable {
    private String title;
    private String body;
    private String image;

    public Notification(String title, String body, String image) {
        this.title = title;
        this.body = body;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImage() {
        return image;
    }
}
