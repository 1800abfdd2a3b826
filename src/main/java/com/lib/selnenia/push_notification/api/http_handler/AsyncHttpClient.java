/*
 * Sends form posts off the main thread and hands the reply to a JSON handler. post wraps the
 * request's key/value map in an HttpAsync task. doInBackground writes each pair as a multipart
 * form field, joins the reply lines into one string and keeps any exception. onPostExecute then
 * routes to onFailed or onSuccess, which post overrides to call the handler.
 */
package com.lib.selnenia.push_notification.api.http_handler;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncHttpClient  {


    public AsyncHttpClient() {

    }

    public void post(Context context, String link, RequestParams requestParams,
                     JsonHttpResponseHandler handler) {
        new HttpAsync(link, requestParams.getData()) {

            @Override
            protected void onSuccess(String response) {
                try {
                    // A reply that parses as JSON is passed with status 1. One that does not,
                    // including an empty reply, falls to the catch and is passed as status 0 with
                    // a null object.
                    handler.onSuccess(1, null, new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.onSuccess(0, null, null);
                }
            }
            @Override
            protected void onFailed(Exception error) {
                    // Any exception kept by the background step arrives here, with status 0.
                    handler.onFailure(0,null,null,error);
            }
        }.execute();
    }


    public abstract class HttpAsync extends AsyncTask<Void, Void, Void> {
        String url;
        HashMap<String, String> data;
        String charset = "UTF-8";
        Exception exception = null;
        StringBuilder responseBuilder;


        public HttpAsync(String url, HashMap<String, String> data) {
            this.url = url;
            this.data = data;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                responseBuilder = new StringBuilder();
                MultipartUtility multipart = new MultipartUtility(url, charset);
                multipart.addHeaderField("User-Agent", "CodeJava");
                multipart.addHeaderField("Test-Header", "Header-Value");
                // Each entry becomes one form field, and HashMap iteration gives no fixed field
                // order.
                for (Map.Entry<String, String> param : data.entrySet()) {
                    multipart.addFormField(param.getKey(), param.getValue());
                }
                List<String> response = multipart.finish();
                System.out.println("SERVER REPLIED:");
                for (String line : response) {
                    // Lines are appended without separators, so a reply of "a" then "b" becomes
                    // "ab".
                    responseBuilder.append(line);
                    System.out.println(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the main thread, so both callbacks and the handler calls in post run
            // there too. A kept exception always wins over any text already read.
            if (exception != null) {
                onFailed(exception);
            } else {
                onSuccess(responseBuilder.toString());
            }

        }

        protected abstract void onSuccess(String response);
        protected abstract void onFailed(Exception error);

    }

}
