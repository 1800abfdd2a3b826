package com.lib.selnenia.push_notification.api.listener;

/**
 * Outcome of one push server call: its data, or the reason it failed.
 */
public interface ResponseListener<T> {

    void Success(T response);

    void failure(String message);
}
