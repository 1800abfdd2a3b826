/*
 * Sends the push library's form-encoded POST requests to server endpoints whose URLs come from
 * string resources, and hands each reply to a listener. Each request method builds a fresh
 * AsyncHttpClient and RequestParams, always adds AppGuid and the Android platform id, then posts
 * with an anonymous JsonHttpResponseHandler. In every handler a transport error goes to failure
 * with the throwable's message, a reply whose Response field is 1 counts as success, any other
 * value becomes failure carrying Msg, and a JSONException also ends in failure. Only
 * checkVersionControl keeps state between calls, in two static fields; language and country code
 * are read from the PushNotificationController singleton while the request is built.
 */
package com.lib.selnenia.push_notification.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.selnenia.push_notification.PushNotificationController;
import com.lib.selnenia.push_notification.R;
import com.lib.selnenia.push_notification.api.gson.JsonProvider;
import com.lib.selnenia.push_notification.api.http_handler.AsyncHttpClient;
import com.lib.selnenia.push_notification.api.http_handler.JsonHttpResponseHandler;
import com.lib.selnenia.push_notification.api.http_handler.RequestParams;
import com.lib.selnenia.push_notification.api.listener.CheckVersionListener;
import com.lib.selnenia.push_notification.api.listener.ResponseListener;
import com.lib.selnenia.push_notification.api.model.ApiResponse;
import com.lib.selnenia.push_notification.api.model.CheckVersionControl;
import com.lib.selnenia.push_notification.api.model.KeyValuePair;
import com.lib.selnenia.push_notification.api.model.Language;
import com.lib.selnenia.push_notification.api.model.Platform;
import com.lib.selnenia.push_notification.api.model.PushMessage;
import com.lib.selnenia.push_notification.api.model.Registration;
import com.lib.selnenia.push_notification.api.model.RegistrationSetting;
import com.lib.selnenia.push_notification.get_settings.SettingHeader;
import com.lib.selnenia.push_notification.utils.IMEIHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class APICalls {

    /**
     * Set before the post and cleared as the first step of either callback, so it is true for
     * exactly the life of one outstanding version-check request.
     */
    private static boolean isCheckingVersionControlInProgress = false;
    /**
     * Holds the first successful reply that reached a listener. Once it is set, every later check
     * answers allowAccess at once for the rest of the process.
     */
    private static JSONObject lastVersionControlStatus = null;

    /**
     * Runs the version check until one succeeds, then never again in this process. Calls made
     * while a check is pending return silently. After a status was cached the listener is told
     * allowAccess, since a forced update or a lock ends the process. Synchronized so two callers
     * cannot both pass the guard before the flag is set.
     */
    public synchronized static void checkVersionControl(final Context context, String appGuid, String version, String languageId, final CheckVersionListener listener) {
        // The cached reply is tested before the in-progress flag, so once a check has been cached
        // no request is ever posted again; the message is read with opt lookups from the raw JSON
        // kept by the success callback.
        if (lastVersionControlStatus != null) {
            if (listener != null) listener.allowAccess(lastVersionControlStatus.optJSONObject("Data").optString("ReturnMessage"));
            return;
        }
        if (isCheckingVersionControlInProgress) {
            return;
        }
        // Raised while the method's lock is held, so a second caller waiting on the lock already
        // sees it true when it gets in.
        isCheckingVersionControlInProgress = true;

        // The endpoint URL is a string resource, so it is read through the Context given to this
        // call.
        String url = context.getString(R.string.check_version_control);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.add("AppGuid", appGuid);
        params.add("Version", version);
        // PlatformId carries the constant "2" from APICallsUtils, the same value the other
        // requests send under the key platformid.
        params.add("PlatformId", APICallsUtils.ANDROID_PLATFORM_ID);
        params.add("LanguageId", languageId);
        params.add("CountryCode", getCountryCode());

        // The lock covers only the guard checks and the post; the callbacks below run later, when
        // the handler fires, outside the synchronized block.
        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Clearing the flag before anything else means that a listener which starts
                // another check from inside this callback is not dropped by the in-progress test.
                isCheckingVersionControlInProgress = false; //IMPORTANT MUST APPEAR FIRST BEFORE OTHER CALLS
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("Check Version", throwable.getMessage());
                // A failed request caches nothing, so the next call posts again.
                if (listener != null) listener.failure(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                isCheckingVersionControlInProgress = false; //IMPORTANT MUST APPEAR FIRST BEFORE OTHER CALLS
                super.onSuccess(statusCode, headers, response);

                try {

                    // The TypeToken keeps the generic type ApiResponse<CheckVersionControl> intact
                    // through erasure, so Gson can build the nested data object.
                    Type responseType = new TypeToken<ApiResponse<CheckVersionControl>>() {
                    }.getType();

                    // The parse runs before Response is checked, so the typed object is built even
                    // for replies that end in failure.
                    ApiResponse<CheckVersionControl> apiResponse = JsonProvider.getObject(response.toString(), responseType);

                    // getInt throws JSONException when Response is missing or not numeric; the
                    // catch below turns that into a listener failure.
                    if (response.getInt("Response") == 1) {

                        if (listener != null) {
                            // Maps the status id to one callback: 1 gives denyAccess, 2
                            // forceUpdate, 3 optionalUpdate and 4 allowAccess; any other id calls
                            // none of them, yet the reply is still cached below.
                            switch (apiResponse.getData().getStatusId()) {
                                case APICallsUtils.CheckVersionStatus.FORCE_UPDATE:
                                    listener.forceUpdate(apiResponse.getData().getReturnMessage());
                                    break;
                                case APICallsUtils.CheckVersionStatus.LOCKED:
                                    listener.denyAccess(apiResponse.getData().getReturnMessage());
                                    break;
                                case APICallsUtils.CheckVersionStatus.OK:
                                    listener.allowAccess(apiResponse.getData().getReturnMessage());
                                    break;
                                case APICallsUtils.CheckVersionStatus.OPTIONAL_UPDATE:
                                    listener.optionalUpdate(apiResponse.getData().getReturnMessage());
                                    break;
                            }

                            // The raw JSONObject is stored, not the parsed ApiResponse, which is
                            // why later calls read ReturnMessage back through Data. Because this
                            // sits inside the listener check, a call made with a null listener
                            // never caches, and the next call posts again.
                            lastVersionControlStatus = response;
                        }

                    } else {

                        // A reply with Response other than 1 is not cached, so a later call
                        // retries the server.
                        Log.e("Check Version", response.getString("Msg"));
                        if (listener != null) listener.failure(response.getString("Msg"));

                    }

                } catch (JSONException exception) {
                    exception.printStackTrace();
                    // Any JSONException, such as a missing Response or Msg field, reports failure
                    // and leaves the cache empty.
                    if (listener != null) listener.failure(exception.getMessage());
                }
            }
        });
    }

    public static String getCountryCode() {
        // Read fresh on every request, so each request carries whatever country code the
        // controller holds at the moment it is built.
        return PushNotificationController.getInstance().getCountryCode();
    }

    public static void getLanguages(Context context, String appGuid, final ResponseListener<ApiResponse<ArrayList<Language>>> listener) {
        // Asks for the app's language list; on success the listener receives the whole parsed
        // ApiResponse rather than only its data.
        String url = context.getString(R.string.push_get_languages);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.add("AppGuid", appGuid);
        params.add("platformid", APICallsUtils.ANDROID_PLATFORM_ID);
        params.add("CountryCode", getCountryCode());

        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("Get Languages", throwable.getMessage());
                if (listener != null) listener.failure(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    Type responseType = new TypeToken<ApiResponse<ArrayList<Language>>>() {
                    }.getType();

                    ApiResponse<ArrayList<Language>> apiResponse = JsonProvider.getObject(response.toString(), responseType);

                    // The typed parse above has already run, so a failure reply is still parsed
                    // before its Msg is read.
                    if (response.getInt("Response") == 1) {

                        if (listener != null) {
                            listener.Success(apiResponse);
                        }

                    } else {

                        Log.e("Get Languages", response.getString("Msg"));
                        // getString throws when Msg is absent; the catch then reports the
                        // exception message instead.
                        if (listener != null) listener.failure(response.getString("Msg"));

                    }

                } catch (JSONException exception) {
                    exception.printStackTrace();
                    if (listener != null) listener.failure(exception.getMessage());
                }
            }
        });
    }

    public static void getPlatforms(Context context, String appGuid, final ResponseListener<ApiResponse<ArrayList<Platform>>> listener) {
        // Asks for the platform list; the request shape matches getLanguages.
        String url = context.getString(R.string.push_get_plaforms);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.add("AppGuid", appGuid);
        // No CountryCode is added here, unlike the other requests in this class.
        params.add("platformid", APICallsUtils.ANDROID_PLATFORM_ID);

        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("Get Platforms", throwable.getMessage());
                if (listener != null) listener.failure(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    Type responseType = new TypeToken<ApiResponse<ArrayList<Platform>>>() {
                    }.getType();

                    ApiResponse<ArrayList<Platform>> apiResponse = JsonProvider.getObject(response.toString(), responseType);

                    if (response.getInt("Response") == 1) {

                        if (listener != null) {
                            // The listener receives the full ApiResponse, so the caller reads the
                            // platform list from its data.
                            listener.Success(apiResponse);
                        }

                    } else {

                        Log.e("Get Platforms", response.getString("Msg"));
                        if (listener != null) listener.failure(response.getString("Msg"));

                    }

                } catch (JSONException exception) {
                    exception.printStackTrace();
                    if (listener != null) listener.failure(exception.getMessage());
                }
            }
        });
    }

    public static void getRegistrationSettings(Context context, String registrationGuid, String appGuid, final ResponseListener<ApiResponse<ArrayList<SettingHeader>>> listener) {
        // Fetches the setting headers for one registration, identified by registrationGuid.
        String url = context.getString(R.string.push_get_push_settings);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.add("AppGuid", appGuid);
        params.add("registrationguid", registrationGuid);
        // The language sent is whatever the controller currently holds, not a parameter of this
        // method.
        params.add("languageid", PushNotificationController.getInstance().getLanguage());
        params.add("platformid", APICallsUtils.ANDROID_PLATFORM_ID);
        params.add("CountryCode", getCountryCode());

        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("Get Reg Settings", throwable.getMessage());
                if (listener != null) listener.failure(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    Type responseType = new TypeToken<ApiResponse<ArrayList<SettingHeader>>>() {
                    }.getType();

                    ApiResponse<ArrayList<SettingHeader>> apiResponse = JsonProvider.getObject(response.toString(), responseType);

                    if (response.getInt("Response") == 1) {

                        if (listener != null) {
                            // Success passes the full ApiResponse, including its list of
                            // SettingHeader entries.
                            listener.Success(apiResponse);
                        }

                    } else {

                        Log.e("Get Reg Settings", response.getString("Msg"));
                        if (listener != null) listener.failure(response.getString("Msg"));

                    }

                } catch (JSONException exception) {
                    exception.printStackTrace();
                    if (listener != null) listener.failure(exception.getMessage());
                }
            }
        });
    }

    public static void registerPush(Context context, String deviceToken, String appGuid, final ResponseListener<ApiResponse<Registration>> listener) {
        // Registers this device's push token with the server, describing the device and its
        // network.
        String url = context.getString(R.string.push_register);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.add("AppGuid", appGuid);
        params.add("languageid", PushNotificationController.getInstance().getLanguage());
        // The device id comes from IMEIHelper, called with the fixed string shown, and is sent as
        // deviceudid.
        params.add("deviceudid", IMEIHelper.getDeviceID(context, "com.selnenia.fcm"));
        params.add("devicetoken", deviceToken);
        // Device name and OS version are taken from android.os.Build, and isproduction is always
        // sent as "1".
        params.add("devicename", Build.MODEL);
        params.add("isproduction", "1");
        params.add("OSVersion", Build.VERSION.RELEASE);
        params.add("platformid", APICallsUtils.ANDROID_PLATFORM_ID);
        params.add("CountryCode", getCountryCode());

        //Check network
        String[] networkStr = APICallsUtils.getNetwork(context);
        // getNetwork returns null when the phone reports no operator, and then MCC and MNC are
        // left out of the request; otherwise the operator string "310260" gives MCC "310" and MNC
        // "260".
        if (networkStr != null) {
            params.add("MCC", networkStr[0]);
            params.add("MNC", networkStr[1]);
        }

        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("Register Push Failure", throwable.getMessage());
                if (listener != null) listener.failure(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    Type responseType = new TypeToken<ApiResponse<Registration>>() {
                    }.getType();

                    // Here the typed parse runs only after Response is 1, so failure replies never
                    // reach JsonProvider.
                    if (response.getInt("Response") == 1) {
                        ApiResponse<Registration> apiResponse = JsonProvider.getObject(response.toString(), responseType);

                        if (listener != null) {
                            // The listener gets the parsed Registration reply, which the caller
                            // can keep to identify this registration later.
                            listener.Success(apiResponse);
                        }

                    } else {

                        Log.e("Register Push Failure", response.getString("Msg"));
                        // A server-side refusal is reported with the server's own Msg text.
                        if (listener != null)
                            listener.failure(response.getString("Msg"));
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    if (listener != null) listener.failure(exception.getMessage());
                }
            }
        });
    }

    public static void registerPushSync(Context context, String deviceToken, String appGuid, final ResponseListener<ApiResponse<Registration>> listener) {
        // Builds the same parameters as registerPush and sends them through the same client.post
        // call, with identical reply handling.
        String url = context.getString(R.string.push_register);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.add("AppGuid", appGuid);
        params.add("languageid", PushNotificationController.getInstance().getLanguage());
        params.add("deviceudid", IMEIHelper.getDeviceID(context, "com.selnenia.fcm"));
        params.add("devicetoken", deviceToken);
        params.add("devicename", Build.MODEL);
        params.add("isproduction", "1");
        params.add("OSVersion", Build.VERSION.RELEASE);
        params.add("platformid", APICallsUtils.ANDROID_PLATFORM_ID);
        params.add("CountryCode", getCountryCode());

        //Check network
        String[] networkStr = APICallsUtils.getNetwork(context);
        // Same null rule as in registerPush: without a reported operator the MCC and MNC keys are
        // not sent.
        if (networkStr != null) {
            params.add("MCC", networkStr[0]);
            params.add("MNC", networkStr[1]);
        }

        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("Register Push Failure", throwable.getMessage());
                if (listener != null) listener.failure(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    Type responseType = new TypeToken<ApiResponse<Registration>>() {
                    }.getType();

                    if (response.getInt("Response") == 1) {
                        // As in registerPush, parsing waits until Response is 1.
                        ApiResponse<Registration> apiResponse = JsonProvider.getObject(response.toString(), responseType);

                        if (listener != null) {
                            listener.Success(apiResponse);
                        }

                    } else {

                        Log.e("Register Push Failure", response.getString("Msg"));
                        if (listener != null)
                            listener.failure(response.getString("Msg"));
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    if (listener != null) listener.failure(exception.getMessage());
                }
            }
        });
    }

    public static void setPushStatus(Context context, String appGuid, PushMessage pushMessage) {
        // With a null listener the outcome is only logged, because every callback checks the
        // listener for null before using it.
        setPushStatus(context, appGuid, pushMessage, null);
    }

    public static void setPushStatus(Context context, String appGuid, PushMessage pushMessage, final ResponseListener<String> listener) {
        // Reports the status of a single push message to the server.
        String url = context.getString(R.string.push_set_status);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.add("AppGuid", appGuid);
        // The status int is sent as text, so PushStatus.CLICKED becomes "4".
        params.add("pushstatusId", String.valueOf(pushMessage.getStatus()));
        params.add("pushid", pushMessage.getId());
        // String.valueOf turns the boolean into "true" or "false".
        params.add("IsBroadcast", String.valueOf(pushMessage.isBroadcast()));
        params.add("platformid", APICallsUtils.ANDROID_PLATFORM_ID);
        params.add("CountryCode", getCountryCode());

        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("Send Push Status", throwable.getMessage());
                if (listener != null) listener.failure(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    Type responseType = new TypeToken<ApiResponse<ArrayList<RegistrationSetting>>>() {
                    }.getType();

                    ApiResponse<ArrayList<RegistrationSetting>> apiResponse = JsonProvider.getObject(response.toString(), responseType);

                    // Only the Response field decides success; the parsed settings list takes no
                    // part in it.
                    if (response.getInt("Response") == 1) {

                        if (listener != null) {
                            // Success receives the server's Msg string rather than a typed object.
                            listener.Success(response.getString("Msg"));
                        }

                    } else {

                        Log.e("Send Push Status", response.getString("Msg"));
                        if (listener != null) listener.failure(response.getString("Msg"));

                    }

                } catch (JSONException exception) {
                    exception.printStackTrace();
                    if (listener != null) listener.failure(exception.getMessage());
                }
            }
        });
    }

    public static void setPushStatusList(Context context, String appGuid, ArrayList<PushMessage> pushMessages) {
        // Delegates with a null listener, so results of the batch are only logged.
        setPushStatusList(context, appGuid, pushMessages, null);
    }

    public static void setPushStatusList(Context context, String appGuid, ArrayList<PushMessage> pushMessages, final ResponseListener<String> listener) {
        // Reports many push statuses in one request, to a separate endpoint from the single-status
        // call.
        String url = context.getString(R.string.push_set_statuses);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();


        params.add("AppGuid", appGuid);
        // Gson writes the whole list as one JSON array string under PushStatuses, so an empty list
        // is sent as "[]".
        params.add("PushStatuses", new Gson().toJson(pushMessages));
        params.add("platformid", APICallsUtils.ANDROID_PLATFORM_ID);
        params.add("CountryCode", getCountryCode());

        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("Send Push List", throwable.getMessage());
                if (listener != null) listener.failure(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    Type responseType = new TypeToken<ApiResponse<ArrayList<RegistrationSetting>>>() {
                    }.getType();

                    ApiResponse<ArrayList<RegistrationSetting>> apiResponse = JsonProvider.getObject(response.toString(), responseType);

                    if (response.getInt("Response") == 1) {

                        if (listener != null) {
                            // As with the single status, the listener gets only the Msg text.
                            listener.Success(response.getString("Msg"));
                        }

                    } else {

                        Log.e("Send Push List", response.getString("Msg"));
                        if (listener != null) listener.failure(response.getString("Msg"));

                    }

                } catch (JSONException exception) {
                    exception.printStackTrace();
                    if (listener != null) listener.failure(exception.getMessage());
                }
            }
        });
    }

    public static void setPushStatusListSync(Context context, String appGuid, ArrayList<PushMessage> pushMessages, final ResponseListener<String> listener) {
        // Builds the same request as the four-argument setPushStatusList and sends it through the
        // same client.post call.
        String url = context.getString(R.string.push_set_statuses);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();


        params.add("AppGuid", appGuid);
        // The same Gson serialization puts the entire batch in one form field.
        params.add("PushStatuses", new Gson().toJson(pushMessages));
        params.add("platformid", APICallsUtils.ANDROID_PLATFORM_ID);
        params.add("CountryCode", getCountryCode());

        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("Send Push List", throwable.getMessage());
                if (listener != null) listener.failure(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    Type responseType = new TypeToken<ApiResponse<ArrayList<RegistrationSetting>>>() {
                    }.getType();

                    ApiResponse<ArrayList<RegistrationSetting>> apiResponse = JsonProvider.getObject(response.toString(), responseType);

                    if (response.getInt("Response") == 1) {

                        if (listener != null) {
                            // Success again carries only Msg.
                            listener.Success(response.getString("Msg"));
                        }

                    } else {

                        Log.e("Send Push List", response.getString("Msg"));
                        if (listener != null) listener.failure(response.getString("Msg"));

                    }

                } catch (JSONException exception) {
                    exception.printStackTrace();
                    if (listener != null) listener.failure(exception.getMessage());
                }
            }
        });
    }

    public static void setRegistrationSetting(Context context, String appGuid, String settingId, String settingValue, final ResponseListener<String> listener) {
        // Changes one registration setting, addressed by its list id, to the given value.
        String url = context.getString(R.string.push_set_push_settings);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.add("AppGuid", appGuid);
        params.add("registrationsettinglistID", settingId);
        params.add("settingvalue", settingValue);
        params.add("platformid", APICallsUtils.ANDROID_PLATFORM_ID);
        params.add("CountryCode", getCountryCode());

        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("Update Reg Settings", throwable.getMessage());
                if (listener != null) listener.failure(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    // No typed parse here; only the Response and Msg fields are read from the
                    // reply.
                    if (response.getInt("Response") == 1) {

                        if (listener != null) {
                            // The listener receives the server's confirmation text.
                            listener.Success(response.getString("Msg"));
                        }

                    } else {

                        Log.e("Update Reg Settings", response.getString("Msg"));
                        if (listener != null) listener.failure(response.getString("Msg"));

                    }

                } catch (JSONException exception) {
                    exception.printStackTrace();
                    if (listener != null) listener.failure(exception.getMessage());
                }
            }
        });
    }

    public static void setUserInfo(Context context, String appGuid, String userGuid, ArrayList<KeyValuePair> keyValuePairs, final ResponseListener<String> listener) {
        // Sends user details for the given user guid as key-value pairs.
        String url = context.getString(R.string.user_set_info);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.add("AppGuid", appGuid);
        params.add("UserGuid", userGuid);
        // Gson turns the pair list into one JSON array string sent under UserInfo.
        params.add("UserInfo", new Gson().toJson(keyValuePairs));
        params.add("platformid", APICallsUtils.ANDROID_PLATFORM_ID);
        params.add("CountryCode", getCountryCode());

        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("Set User Info", throwable.getMessage());
                if (listener != null) listener.failure(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    Type responseType = new TypeToken<ApiResponse<CheckVersionControl>>() {
                    }.getType();

                    ApiResponse<CheckVersionControl> apiResponse = JsonProvider.getObject(response.toString(), responseType);

                    // Success depends only on Response; the listener then gets Msg.
                    if (response.getInt("Response") == 1) {

                        if (listener != null) {
                            listener.Success(response.getString("Msg"));
                        }

                    } else {

                        Log.e("Set User Info", response.getString("Msg"));
                        if (listener != null) listener.failure(response.getString("Msg"));

                    }

                } catch (JSONException exception) {
                    exception.printStackTrace();
                    if (listener != null) listener.failure(exception.getMessage());
                }
            }
        });
    }

    public static void unRegisterPush(Context context, String registrationGuid, String appGuid, final ResponseListener<String> listener) {
        // Removes a registration by its guid; the device token is not sent.
        String url = context.getString(R.string.push_un_register);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.add("AppGuid", appGuid);
        params.add("registrationguid", registrationGuid);
        params.add("platformid", APICallsUtils.ANDROID_PLATFORM_ID);
        params.add("CountryCode", getCountryCode());

        client.post(context, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                Log.e("UnRegister Push Failure", throwable.getMessage());
                if (listener != null) listener.failure(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {

                    // As in setRegistrationSetting, only Response and Msg are read; no typed parse
                    // runs.
                    if (response.getInt("Response") == 1) {

                        if (listener != null) {
                            listener.Success(response.getString("Msg"));
                        }

                    } else {

                        Log.e("UnRegister Push Failure", response.getString("Msg"));
                        // A refusal reaches the listener as the server's Msg, the same text that
                        // is logged.
                        if (listener != null) listener.failure(response.getString("Msg"));

                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    if (listener != null) listener.failure(exception.getMessage());
                }
            }
        });
    }
}
