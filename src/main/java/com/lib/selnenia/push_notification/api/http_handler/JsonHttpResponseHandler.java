package com.lib.selnenia.push_notification.api.http_handler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Receives the outcome of an AsyncHttpClient post on the main thread. Both methods do nothing
 * here; callers override what they need.
 */
public class JsonHttpResponseHandler {

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
