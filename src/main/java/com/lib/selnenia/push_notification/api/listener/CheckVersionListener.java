package com.lib.selnenia.push_notification.api.listener;

/**
 * Callbacks for the possible outcomes of a version check. Each one receives a single message
 * string.
 */
public abstract interface CheckVersionListener {

	 void allowAccess(String paramString);

	 void denyAccess(String paramString);

	 void failure(String paramString);

	 void forceUpdate(String paramString);

	 void optionalUpdate(String paramString);
}
