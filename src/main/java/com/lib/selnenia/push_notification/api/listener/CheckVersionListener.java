/*
 * Callbacks for the outcomes of a version check, each given a message string.
 */
package com.lib.selnenia.push_notification.api.listener;

public interface CheckVersionListener {

	 void allowAccess(String message);

	 void denyAccess(String message);

	 void failure(String message);

	 void forceUpdate(String message);

	 void optionalUpdate(String message);
}
