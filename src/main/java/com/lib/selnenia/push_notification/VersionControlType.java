package com.lib.selnenia.push_notification;

/**
 * Where the version is checked: on the screens that register modules (the splash), or on every
 * activity.
 */
public enum VersionControlType {
    SPLASH_ONLY,
    ALL_ACTIVITIES
}
