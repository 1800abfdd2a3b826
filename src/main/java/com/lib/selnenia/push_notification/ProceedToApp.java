package com.lib.selnenia.push_notification;

/**
 * Told by the version check that the user may go on into the app.
 */
public interface ProceedToApp {
    void proceedToApp();
}
