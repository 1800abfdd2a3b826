package com.lib.selnenia.push_notification.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lib.selnenia.push_notification.PushNotificationController;
import com.lib.selnenia.push_notification.R;
import com.lib.selnenia.push_notification.api.listener.CheckVersionListener;
import com.lib.selnenia.push_notification.api.listener.ResponseListener;
import com.lib.selnenia.push_notification.api.model.ApiResponse;
import com.lib.selnenia.push_notification.api.model.KeyValuePair;
import com.lib.selnenia.push_notification.api.model.Language;
import com.lib.selnenia.push_notification.api.model.PushMessage;
import com.lib.selnenia.push_notification.api.model.Registration;
import com.lib.selnenia.push_notification.exception.PushException;
import com.lib.selnenia.push_notification.fcm.FCMAdditionalMethods;
import com.lib.selnenia.push_notification.local.PushMessagePreferences;
import com.lib.selnenia.push_notification.local.RegistrationSharedPreference;
import com.lib.selnenia.push_notification.utils.PushUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Static entry point for the push backend. Most methods look up the app GUID and the stored
 * registration first, and those lookups throw PushException. Where no listener is involved, that
 * exception is only printed, so the call silently does nothing.
 */
public class PushProxy {

    private final static String PUSH_NOTIFICATION="PUSH_NOTIFICATION";


    /**
     * Add the push notification status to the shared preference and send a post with status
     * 4 Clicked
     * @param context of the app
     * @param messageUuid uuid message
     * @param isBroadcast broadcast flag of the message
     */
    public static void addStatusClickedPushNotification(Context context, String messageUuid, int isBroadcast) {
        Log.d(PUSH_NOTIFICATION,"AddStatusClicked>>>"+messageUuid);
        // CLICKED (4) marks a click. The message is saved to preferences before any network
        // call, so it survives until a batch post succeeds.
        PushMessage pushMessage = new PushMessage(messageUuid, APICallsUtils.PushStatus.CLICKED, isBroadcast, APICallsUtils.getCurrentTimeInMilliSecs());
        PushMessagePreferences.addPushMessage(context, pushMessage);
        // Sends every stored message, not just this one. The sent ones are removed only on success,
        // so a failed post is retried on the next call.
        checkSendPushStatusList(context);
    }


    /**
     * Add the push notification status to the shared preference and send a post with status
     * 3 Received Viewed
     * @param context of the app
     * @param messageUuid uuid message
     * @param isBroadcast broadcast flag of the message
     */
    public static void addStatusReceivedPushNotificationSync(Context context, String messageUuid, int isBroadcast) {
        Log.d(PUSH_NOTIFICATION,"AddStatusViewed>>>"+messageUuid);
        // RECEIVED (3) marks received/viewed; the message is stored first, as in the click path.
        PushMessage pushMessage = new PushMessage(messageUuid, APICallsUtils.PushStatus.RECEIVED, isBroadcast, APICallsUtils.getCurrentTimeInMilliSecs());
        PushMessagePreferences.addPushMessage(context, pushMessage);
        // Read after the add, so the list holds this message together with any earlier ones that
        // were never sent.
        final ArrayList<PushMessage> mPushMessageList = PushMessagePreferences.getPushMessages(context);
        if (mPushMessageList.size() != 0) {
            try {
                String appGuid = PushUtils.getAppGUID(context);
                // getStored throws PushException when no registration is stored. In that case
                // nothing is posted and the messages stay stored for a later attempt.
                String registrationGuid = RegistrationSharedPreference.getStored(context).getRegistrationGuid();
                APICalls.setPushStatusListSync(context, appGuid, mPushMessageList, new ResponseListener<String>() {
                    @Override
                    public void Success(String response) {
                        handleSuccess(response);
                    }
                    void handleSuccess(String response) {
                        if(context != null) {
                            //Delete the sent push messages in case of success
                            PushMessagePreferences.removePushMessages(context, mPushMessageList);
                        }
                    }
                    @Override
                    public void failure(String response) {
                        // Failure keeps the stored messages, so the next status call sends them
                        // again.
                    }
                });
            } catch (PushException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Get the notifications eventually stored in the shared preference
     * and post their statuses
     * @param context of the app
     */
    public static void checkSendPushStatusList(Context context){
        // An empty store makes no network request.
        final ArrayList<PushMessage> mPushMessageList = PushMessagePreferences.getPushMessages(context);
        if (mPushMessageList.size() != 0) {
            sendPushStatusList(context, mPushMessageList);
        }
    }

    /**
     * checks to see what are the latest apk/app version properly set on server side
     *
     * @param context  of the app
     * @param version  app version
     * @param languageId language id
     * @param listener Network async listener
     */
    public static void checkVersionControl(Context context, String version, String languageId, CheckVersionListener listener) {
        // If the app GUID cannot be read, the listener gets a failure with the exception message.
        try {
            String appGUID = PushUtils.getAppGUID(context);
            APICalls.checkVersionControl(context, appGUID, version, languageId, listener);
        } catch (PushException pe) {
            pe.printStackTrace();
            if (listener != null)
                listener.failure(pe.getMessage());
        }
    }

    /**
     * retrieve a list of languages available for this app
     *
     * @param context  of the app
     * @param listener Network async listener
     */
    public static void getLanguages(Context context, ResponseListener<ApiResponse<ArrayList<Language>>> listener) {
        // Same as checkVersionControl: a failed app GUID lookup reaches the listener as a failure.
        try {
            String appGUID = PushUtils.getAppGUID(context);
            APICalls.getLanguages(context, appGUID, listener);
        } catch (PushException pe) {
            pe.printStackTrace();
            if (listener != null)
                listener.failure(pe.getMessage());
        }
    }

    /**
     * registers with the backend when no registration is stored yet
     *
     * @param context of the app
     * @param gcmToken passed on to register
     * @throws PushException if the user has not been subscribed to FCM yet.
     */
    public static void isRegistered(Context context, String gcmToken) throws PushException {
        // Registering with the backend requires an FCM subscription first; the caller gets the
        // exception instead of a silent return.
        if(!FCMAdditionalMethods.isUserSubscribedToFCM()) {
            throw new PushException(context.getString(R.string.error_not_registered_with_fcm));
        }
        String appGuid = PushUtils.getAppGUID(context);
        try {
            // getStored gives an empty GUID when no registration is stored: not registered yet.
            String regGuid = RegistrationSharedPreference.getStored(context).getRegistrationGuid();
            if (regGuid.isEmpty()) throw new PushException("not registered");
        } catch (PushException e) {
            //not registered with the backend already
            register(context, FCMAdditionalMethods.getFCMToken(), appGuid, gcmToken);
            e.printStackTrace();
            return;
        }
    }


    /**
     * registers with the backend when no registration is stored yet,
     * otherwise reports "Already Registered" as a failure to the listener
     * @param context  of the app
     * @param gcmToken passed on to register
     * @throws PushException if the user has not been subscribed to FCM yet.
     */
    public static void isRegistered(Context context, String gcmToken, final ResponseListener<String> listener) throws PushException {
        if (!FCMAdditionalMethods.isUserSubscribedToFCM()) {
            throw new PushException(context.getString(R.string.error_not_registered_with_fcm));
        }
        String appGuid = PushUtils.getAppGUID(context);
        try {
            // A stored registration leads to a failure callback with "Already Registered". Callers
            // must tell this message apart from real network errors.
            String regGuid = RegistrationSharedPreference.getStored(context).getRegistrationGuid();
            if (regGuid.isEmpty()) throw new PushException("not registered");
            if(listener!=null){
                listener.failure("Already Registered");
            }

        } catch (PushException e) {
            //not registered with the backend already
            register(context, FCMAdditionalMethods.getFCMToken(), appGuid, gcmToken, listener);
            e.printStackTrace();
            return;
        }
    }

    /**
     * Registers with the backend when the stored registration guid is empty.
     * @param _context  of the app
     * @param fcmToken passed on to register
     * @throws PushException if the user has not been subscribed to FCM yet.
     */
    public static void isRegisteredNew(Context _context,String fcmToken) throws PushException{
        if(!FCMAdditionalMethods.isUserSubscribedToFCM()) {
            throw new PushException(_context.getString(R.string.error_not_registered_with_fcm));
        }
        String appGuid = PushUtils.getAppGUID(_context);
        // Unlike isRegistered, an empty stored GUID counts as unregistered here, and a
        // PushException from getStored propagates to the caller.
        if(RegistrationSharedPreference.getStored(_context).getRegistrationGuid().equals("")){
            register(_context,FCMAdditionalMethods.getFCMToken(),appGuid,fcmToken);

        }

    }

    /**
     * Registers the token with the backend and stores the returned registration,
     * or forces a token refresh when the backend asks for it.
     * @param context   current application context
     * @param gcmToken  GCM token
     * @param appGUID   GUID of the App
     */
    public static void register(final Context context, String gcmToken, String appGUID,
                                String ip)  {
        // Set before the request starts and cleared on both success and failure, so it is true
        // only while a call is outstanding.
        isRegistrationInProgress = true;
        APICalls.registerPush(context, gcmToken, appGUID, new ResponseListener<ApiResponse<Registration>>() {

            @Override
            public void Success(ApiResponse<Registration> response) {
                handleResponse(response);
            }

            @Override
            public void failure(String response) {
                isRegistrationInProgress = false;
            }

            void handleResponse(ApiResponse<Registration> response) {
                isRegistrationInProgress = false;
                if(context != null) {
                    try {
                        // Matched case-insensitively against "1". Any other value, including null,
                        // takes the store branch.
                        String isTokenforced = response.getData().isForceRefreshToken();
                        if("1".equalsIgnoreCase(isTokenforced)) {
                            // deleteInstanceId and getToken block on network I/O, so they run on
                            // an AsyncTask rather than the caller's thread.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    try {
                                        Log.d("ForceRefresh", "OLD Token" + FirebaseInstanceId.getInstance().getToken());
                                        // Set before the old instance ID is deleted, so the flag
                                        // is already true when the new token is generated.
                                        PushNotificationController.getInstance().isForceRegister = true;
                                        //force the token to be refreshed.
                                        FirebaseInstanceId.getInstance().deleteInstanceId();
                                        // In this branch the registration from the response is not
                                        // stored; only the token refresh happens.
                                        FirebaseInstanceId.getInstance().getToken();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }
                            }.execute();
                        } else {
                            // The registration is persisted only when no forced token refresh was
                            // requested.
                            RegistrationSharedPreference.store(context,response.getData());
                        }
                    } catch (PushException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Only the listener-less register writes this flag; the listener variant leaves it untouched.
     */
    private static boolean isRegistrationInProgress = false;

    /**
     * On success the registration is stored first and then the server message goes to the
     * listener. A store error is reported as a failure. With a null context the listener is never
     * called.
     */
    public static  void register(final Context context, String gcmToken , String appGUID,
                                 String ip, final ResponseListener<String>listener)
    {
        APICalls.registerPush(context, gcmToken, appGUID, new ResponseListener<ApiResponse<Registration>>() {
            @Override
            public void Success(ApiResponse<Registration> response) {
                handleResponse(response);
            }

            @Override
            public void failure(String response) {
                if(listener!=null){
                    listener.failure(response);
                }
            }

            void handleResponse(ApiResponse<Registration> response) {
                if(context != null) {
                    try {
                        RegistrationSharedPreference.store(context,response.getData());
                        if(listener!=null){
                            listener.Success(response.getMessage());
                        }
                    } catch (PushException e) {
                        e.printStackTrace();
                        if(listener!=null){
                            listener.failure(e.getMessage());
                        }
                    }
                }
            }
        });

    }


    /**
     * sync
     * registers the token with the backend and stores the returned registration
     *
     * @param context of the app
     * @param fcmToken token handed by FCM
     * @param appGUID GUID of the App
     */
    public static void registerPushSync(final Context context,String fcmToken, String appGUID) {

        // Failure is ignored, so nothing is stored and the caller gets no signal.
        APICalls.registerPushSync(context, fcmToken, appGUID, new ResponseListener<ApiResponse<Registration>>() {
            @Override
            public void Success(ApiResponse<Registration> response) {
                handleResponse(response);
            }
            @Override
            public void failure(String response) {}

            void handleResponse(ApiResponse<Registration> response) {
                if(context != null) {
                    try {
                        RegistrationSharedPreference.store(context,response.getData());
                    } catch (PushException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * unregisters from the backend and clears the stored registration on success
     *
     * @param context of the app
     */
    public static void unRegister(final Context context) {
        try {
            String appGUID = PushUtils.getAppGUID(context);
            // getStored throws when no registration exists, so no unregister request is sent in
            // that case.
            String regId = RegistrationSharedPreference.getStored(context).getRegistrationGuid();
            APICalls.unRegisterPush(context, regId, appGUID, new ResponseListener<String>() {
                @Override
                public void Success(String response) {
                    handleSuccess(response);
                }
                @Override
                public void failure(String response) {}

                void handleSuccess(String response) {
                    if(context != null) {
                        // The registration is cleared only on success. After a failure it stays
                        // stored, so the call can be repeated.
                        RegistrationSharedPreference.clearRegistration(context);
                    }
                }
            });
        } catch (PushException e) {
            e.printStackTrace();
        }
    }

    /**
     * unregisters from the backend, clears the stored registration on success
     * and reports the result to the listener.
     * @param context of the app
     */
    public static void unRegister(final Context context, final ResponseListener<String> listener) {
        try {
            String appGUID = PushUtils.getAppGUID(context);
            String regId = RegistrationSharedPreference.getStored(context).getRegistrationGuid();
            APICalls.unRegisterPush(context, regId, appGUID, new ResponseListener<String>() {
                @Override
                public void Success(String response) {
                    handleSuccess(response);
                }
                // The listener is told about success even when the context is null and nothing was
                // cleared.
                void handleSuccess(String response) {
                    if(context != null) {
                        RegistrationSharedPreference.clearRegistration(context);
                    }
                    if(listener!=null){
                        listener.Success(response);
                    }

                }

                @Override
                public void failure(String response) {
                    if(listener!=null){
                        listener.failure(response);
                    }
                }
            });
        } catch (PushException e) {
            e.printStackTrace();
            // Lookup errors reach the listener as a failure carrying the exception message.
            if(listener!=null){
                listener.failure(e.getMessage());
            }
        }
    }

    /**
     * used to send notification status
     *
     * @param context   of the app
     * @param pushMessage pushMessage
     */
    public static void sendPushStatus(final Context context, final PushMessage pushMessage) {
        try {
            String appGUID = PushUtils.getAppGUID(context);
            // The regId value is not sent, but the lookup still aborts the call when no
            // registration is stored.
            String regId = RegistrationSharedPreference.getStored(context).getRegistrationGuid();
            APICalls.setPushStatus(context, appGUID, pushMessage, new ResponseListener<String>() {
                @Override
                public void Success(String response) {
                    handleSuccess(response);
                }

                @Override
                public void failure(String response) {

                }
                void handleSuccess(String response) {

                    if (context != null) {
                        // A success removes only this message from the store, where it is stored.
                        PushMessagePreferences.removePushMessages(context, Collections.singletonList(pushMessage));
                    }
                }
            });
        } catch (PushException e) {
            e.printStackTrace();
        }
    }

    /**
     * used to send notification status
     *
     * @param context   of the app
     * @param listPushMessage list Push Message
     */
    private static void sendPushStatusList(final Context context, final ArrayList<PushMessage> listPushMessage) {
        try {
            String appGUID = PushUtils.getAppGUID(context);
            String regId = RegistrationSharedPreference.getStored(context).getRegistrationGuid();
            APICalls.setPushStatusList(context, appGUID, listPushMessage, new ResponseListener<String>() {
                @Override
                public void Success(String response) {
                    handleSuccess(response);
                }
                @Override
                public void failure(String response) {}
                void handleSuccess(String response) {
                    if (context != null) {
                        PushMessagePreferences.removePushMessages(context, listPushMessage);
                    }
                }
            });
        } catch (PushException e) {
            e.printStackTrace();
        }
    }

    /**
     * sends the registration settings to the backend
     * @param _context of the app
     * @param gcmToken token
     * @param userSetting user setting
     * @param listener Network async listener
     */
    public static void updateRegistrationSettings(final Context _context, final String gcmToken, final String userSetting, final ResponseListener<String> listener) {
        try{
            String appGUID = PushUtils.getAppGUID(_context);
            APICalls.setRegistrationSetting(_context, appGUID, gcmToken, userSetting, new ResponseListener<String>() {
                @Override
                public void Success(String response) {
                    handleSuccess(response);
                }

                void handleSuccess(String response) {
                    // The listener is notified before the stored settings are read, so an error
                    // from that read never reaches it.
                    if (listener != null)
                        listener.Success(response);
                    try {
                        RegistrationSharedPreference.getStored(_context).getRegistrationSettingsList();
                    } catch (PushException _error) {
                        _error.printStackTrace();
                    }

                }
                @Override
                public void failure(String response) {
                    if(listener != null) {
                        listener.failure(response);
                    }
                }
            });

        }catch(PushException _error){
            _error.printStackTrace();
            if(listener != null) {
                listener.failure(_error.getMessage());
            }
        }
    }


    /**
     * sends user info key/value pairs to the backend
     * @param _context of the app
     * @param gcmToken token
     * @param params user info
     * @param listener Network async listener
     */
    public static void setUserInfo(final Context _context,String gcmToken,ArrayList<KeyValuePair> params, final ResponseListener<String> listener) {
        try{
            String appGUID = PushUtils.getAppGUID(_context);
            // The listener is passed through unchanged. A failed app GUID lookup reaches it as a
            // failure.
            APICalls.setUserInfo(_context, appGUID, gcmToken, params, listener);
        }catch(PushException _error){
            _error.printStackTrace();
            if(listener != null) {
                listener.failure(_error.getMessage());
            }
        }

    }

}
