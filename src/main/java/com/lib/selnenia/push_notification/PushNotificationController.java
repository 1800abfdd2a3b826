/*
 * Coordinates push notifications for the app as a lazily created singleton that receives app and
 * activity lifecycle callbacks, registers the FCM token with the push backend and turns incoming
 * intents into Data objects. When an activity that registers modules is created, it checks FCM
 * subscription and registers through PushProxy, then inspects the launch intent; onNewIntent sends
 * later intents down the same path. Extra key names are public static strings that the chained
 * setters overwrite for every caller, so they should be set before intents are parsed. Call init
 * before the lifecycle callbacks, because ioc, the receiver and the version listener are used
 * directly in most paths.
 */
package com.lib.selnenia.push_notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.selnenia.app.base.BaseActivity;
import com.selnenia.app.base.BaseApplication;
import com.selnenia.app.base.listener.AppLifecycleListener;
import com.lib.selnenia.push_notification.api.APICalls;
import com.lib.selnenia.push_notification.api.PushProxy;
import com.lib.selnenia.push_notification.api.listener.CheckVersionListener;
import com.lib.selnenia.push_notification.api.listener.ResponseListener;
import com.lib.selnenia.push_notification.api.model.ApiResponse;
import com.lib.selnenia.push_notification.exception.PushException;
import com.lib.selnenia.push_notification.fcm.FCMAdditionalMethods;
import com.lib.selnenia.push_notification.get_settings.SettingHeader;
import com.lib.selnenia.push_notification.local.RegistrationSharedPreference;
import com.lib.selnenia.push_notification.response.Data;
import com.lib.selnenia.push_notification.response.Notification;
import com.lib.selnenia.push_notification.utils.PushUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationController implements AppLifecycleListener {


    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static PushNotificationController instance;

    /**
     * MESSAGE_PUSH_ID and MESSAGE_IS_BROADCAST are the extra names read when the notification
     * arrives as a JSON object extra.
     */
    public static String MESSAGE_PUSH_ID = "PushID";
    public static String MESSAGE_IS_BROADCAST = "IsBroadcast";

    public static String MESSAGE_NOTIFICATION_OBJECT = "notification";
    public static String MESSAGE_NOTIFICATION_OBJECT_OLD = "Notification";

    public static String PUSH_VERSION_1 = "1";
    public static String PUSH_VERSION_2 = "2";

    /**
     * Extra name under which getDataFromIntent first looks for an already serialized Data.
     */
    public static String RECEIVED_NOTIFICATION = "RECEIVED_NOTIFICATION";

    public static String KEY_CLOSE_ON_CLICK = "CloseOnClick";
    /**
     * KEY_DATA_PAYLOAD is read in both parsing branches, while KEY_PUSH_ID and KEY_IS_BROADCAST
     * are read only when the intent carries a bare data payload.
     */
    public static String KEY_DATA_PAYLOAD = "DataPayload";
    public static String KEY_PUSH_ID = "PushID";
    public static String KEY_IS_BROADCAST = "IsBroadcast";

    /**
     * KEY_TITLE and KEY_BODY name fields inside the JSON notification string, not intent extras.
     */
    public static String KEY_TITLE = "title";
    public static String KEY_TITLE_OLD = "Title";
    public static String KEY_BODY = "body";
    public static String KEY_BODY_OLD = "Body";
    public static final String KEY_IMAGE = "image";


    /**
     * Supplies the version control type, app version and country code, and builds notifications
     * and pending intents; it stays null until init runs.
     */
    private IOC ioc;
    private PushNotificationReceiver pushNotificationReceiver;
    private CheckVersionListener checkVersionListener;
    /**
     * Holds the last language given to onCreateActivity or changeLanguage, and is null before
     * either runs.
     */
    private String language;
    public boolean isForceRegister;


    public static PushNotificationController getInstance() {
        if (instance == null) {
            instance = new PushNotificationController();
        }

        return instance;
    }

    /**
     * Replaces all three collaborators on each call and returns the shared instance so that setter
     * calls can be chained after it.
     */
    public PushNotificationController init(PushNotificationReceiver pushNotificationReceiver, CheckVersionListener checkVersionListener, IOC ioc) {
        this.checkVersionListener = checkVersionListener;
        this.pushNotificationReceiver = pushNotificationReceiver;
        this.ioc = ioc;

        return instance;
    }


    /**
     * Each setter below overwrites a static key, so the new name affects every later parse by any
     * caller, not just this instance.
     */
    public PushNotificationController setKeyBody(String keyBody) {
        KEY_BODY = keyBody;
        return this;
    }

    public PushNotificationController setKeyCloseOnClick(String keyCloseOnClick) {
        KEY_CLOSE_ON_CLICK = keyCloseOnClick;
        return this;
    }

    public PushNotificationController setKeyDataPayload(String keyDataPayload) {
        KEY_DATA_PAYLOAD = keyDataPayload;
        return this;
    }

    public PushNotificationController setKeyIsBroadcast(String keyIsBroadcast) {
        KEY_IS_BROADCAST = keyIsBroadcast;
        return this;
    }

    public PushNotificationController setKeyPushId(String keyPushId) {
        KEY_PUSH_ID = keyPushId;
        return this;
    }

    public PushNotificationController setKeyTitle(String keyTitle) {
        KEY_TITLE = keyTitle;
        return this;
    }

    public PushNotificationController setReceivedNotification(String receivedNotification) {
        RECEIVED_NOTIFICATION = receivedNotification;
        return this;
    }

    public PushNotificationController setPushVersion1(String pushVersion1) {
        PUSH_VERSION_1 = pushVersion1;
        return this;
    }

    public PushNotificationController setPushVersion2(String pushVersion2) {
        PUSH_VERSION_2 = pushVersion2;
        return this;
    }

    public PushNotificationController setMESSAGE_NOTIFICATION_OBJECT(String MESSAGE_NOTIFICATION_OBJECT) {
        this.MESSAGE_NOTIFICATION_OBJECT = MESSAGE_NOTIFICATION_OBJECT;
        return this;
    }

    public PushNotificationController setMESSAGE_IS_BROADCAST(String MESSAGE_IS_BROADCAST) {
        this.MESSAGE_IS_BROADCAST = MESSAGE_IS_BROADCAST;

        return this;
    }

    public PushNotificationController setMESSAGE_PUSH_ID(String MESSAGE_PUSH_ID) {
        this.MESSAGE_PUSH_ID = MESSAGE_PUSH_ID;

        return this;
    }

    /**
     * Resolved from the application context, so it works without an activity, but it can throw
     * PushException like the other PushUtils lookups.
     */
    public String getAppGuid() throws PushException {
        return PushUtils.getAppGUID(BaseApplication.getInstance());
    }

    public String getSubscriberID() throws PushException {
        return RegistrationSharedPreference.getStored(BaseApplication.getInstance()).getRegistrationGuid();
    }

    protected VersionControlType getVersionControlType() {
        return ioc.getVersionControlType();
    }


    /**
     * The FCM subscription check comes first, so PushProxy.register runs only after it passes; the
     * registration then sends the FCM token, app GUID and language.
     */
    private void checkPushServices(Context context, String language) throws PushException {

        if (!FCMAdditionalMethods.isUserSubscribedToFCM()) {
            throw new PushException("error_not_registered_with_fcm");
        }

        String appGUID = PushUtils.getAppGUID(context);

        // The stored subscriber id is read but not passed on to the registration
        RegistrationSharedPreference.getStored(context).getRegistrationGuid();

        String fcmToken = FCMAdditionalMethods.getFCMToken();
        PushProxy.register(context, fcmToken, appGUID, language);
    }

    public void setRegistrationSetting(Context context, String settingId, boolean value, ResponseListener<String> listener) throws PushException {
        String appGUID = PushUtils.getAppGUID(context);
        // The boolean is sent as a string flag, so true becomes "1" and false becomes "0".
        APICalls.setRegistrationSetting(context, appGUID, settingId, value ? "1" : "0", listener);
    }


    public void getRegistrationSettings(Context context, String language, ResponseListener<ApiResponse<ArrayList<SettingHeader>>> listener) throws PushException {
        String appGUID = PushUtils.getAppGUID(context);
        // The stored registration guid identifies this subscriber to the settings request,
        // together with the app GUID.
        String registrationGuid = RegistrationSharedPreference.getStored(context).getRegistrationGuid();
        APICalls.getRegistrationSettings(context, registrationGuid, appGUID, listener);
    }

    public void changeLanguage(String language) throws PushException {


        // Uses the application context, so a language change can re-register without a live
        // activity.
        Context context = BaseApplication.getInstance();
        // The registration request reads the language from here.
        this.language = language;
        checkPushServices(context, language);
    }

    public void createNotification(Intent intent, Data data) {
        // Without this check, a notification arriving before init would fail; instead nothing is
        // built.
        if (ioc != null)
            ioc.onCreateNotification(intent, data);
    }


    @Override
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onApplicationCreated(BaseApplication application) {
    }

    @Override
    public void onAttachBaseContext(BaseApplication application) {

    }

    @Override
    public void onCreateActivity(BaseActivity activity, Bundle savedInstanceState,Intent intent,String language) {
        // Stored exactly as given, even when empty; the fallback to "1" below applies only to the
        // registration call.
        this.language=language;

        // Activities that opt out skip registration, but their intent is still inspected below.
        if (activity != null && activity.shouldRegisterModules()) {


            try {
                // Falls back to language "1" when none is given
                checkPushServices(activity, (language != null && !language.trim().equalsIgnoreCase("")) ? language : "1");
            } catch (PushException e) {
                // The exception is printed and swallowed so that activity creation goes on and the
                // intent is still handled.
                e.printStackTrace();
            }


        }
        onReceivingIntent(activity, intent);
    }

    @Override
    public void onDestroyActivity(BaseActivity activity) {
    }

    @Override
    public void onPauseActivity(BaseActivity activity) {

    }

    @Override
    public void onRequestPermissionsResultActivity(BaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResumeActivity(BaseActivity activity) {

        // With ALL_ACTIVITIES the version check runs on every resume; otherwise it runs only for
        // activities that register modules.
        if (ioc.getVersionControlType() == VersionControlType.ALL_ACTIVITIES || activity.shouldRegisterModules())
            checkVersionControl(activity);
    }

    @Override
    public void onSaveInstanceStateActivity(BaseActivity activity, Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public void onRestoreInstanceStateActivity(BaseActivity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(BaseActivity activity, Intent intent) {

        onReceivingIntent(activity, intent);

    }

    private void onReceivingIntent(BaseActivity activity, Intent intent) {

        // Returns null for intents without push extras, so ordinary launches skip the block below.
        Data data = getDataFromIntent(intent);

        if (data != null) {


            // Module-registering activities are replaced by the notification's target screen;
            // other activities instead report the click to the backend with the push id and
            // broadcast flag.
            if (activity.shouldRegisterModules()) {

                Intent pendingIntent = PushControllerFcm.PushReceiver.getInstance().getPendingIntent(data);
                BaseActivity.getCurrentActivity().startActivity(pendingIntent);
                // Finishing after startActivity keeps the previous screen from staying underneath
                // the target.
                BaseActivity.getCurrentActivity().finish();

            } else
                PushProxy.addStatusClickedPushNotification(BaseApplication.getInstance(), data.getPushID(), data.getIsBroadcast());

            // The receiver is told in both branches and gets the original intent, not the parsed
            // Data.
            pushNotificationReceiver.onPushNotificationReceived(intent);

        }
    }

    public void checkVersionControl(BaseActivity activity) {


        // Context and app id come from the current activity, while the screen name comes from the
        // activity passed in.
        APICalls.checkVersionControl(BaseActivity.getCurrentActivity(), BaseActivity.getCurrentActivity().getString(R.string.push_app_id), ioc.getApplicationVersion(), activity.getScreenName(), checkVersionListener);

    }


    /**
     * The sources are tried in a fixed order: a serialized Data under RECEIVED_NOTIFICATION, then
     * the JSON MESSAGE_NOTIFICATION_OBJECT extra, then a bare data payload. If none match, the
     * result is null.
     */
    public Data getDataFromIntent(Intent intent) {
        Data data = null;
        if (intent != null && intent.hasExtra(RECEIVED_NOTIFICATION)) {
            // This branch wins whenever the extra is present, even if the other push extras also
            // are.
            data = (Data) intent.getSerializableExtra(PushNotificationController.RECEIVED_NOTIFICATION);
        } else if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(MESSAGE_NOTIFICATION_OBJECT)) {
            // Notification delivered as a JSON string in the MESSAGE_NOTIFICATION_OBJECT extra
            data = new Data();
            // The empty defaults mean malformed or incomplete JSON still yields a Notification,
            // just with empty text.
            String title = "";
            String body = "";
            try {
                // The string is parsed once per field; if the title key is missing, the
                // JSONException skips the body too, so both stay empty.
                title = (String) new JSONObject(intent.getExtras().getString(MESSAGE_NOTIFICATION_OBJECT)).get(KEY_TITLE);
                body = (String) new JSONObject(intent.getExtras().getString(MESSAGE_NOTIFICATION_OBJECT)).get(KEY_BODY);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Notification notification = new Notification(title, body, "");
            // Defaults to false when the extra is absent.
            boolean closeOnClick = intent.getBooleanExtra(KEY_CLOSE_ON_CLICK, false);

            String pushID = intent.getExtras().getString(MESSAGE_PUSH_ID);
            // String.valueOf accepts any stored type: Integer 1 or String "1" both give "1" and
            // map to 1, while an absent extra gives "null" and maps to 0.
            String broadcastFlag = String.valueOf(intent.getExtras().get(MESSAGE_IS_BROADCAST));
            Integer isBroadcast = broadcastFlag.equalsIgnoreCase("1") ? 1 : 0;

            String dataPayloadString = intent.getStringExtra(PushNotificationController.KEY_DATA_PAYLOAD);
            data.setNotification(notification);
            data.setCloseOnClick(closeOnClick);
            data.setDataPayload(dataPayloadString);
            data.setPushID(pushID);
            data.setIsBroadcast(isBroadcast);

        } else if (intent != null && intent.getExtras() != null && intent.getExtras().getSerializable(KEY_DATA_PAYLOAD) != null) {
            data = new Data();
            // This branch sets no Notification, only the payload, push id and broadcast flag, each
            // read as a serialized String.
            String dataPayload = (String) intent.getExtras().getSerializable(KEY_DATA_PAYLOAD);
            String pushID = (String) intent.getExtras().getSerializable(KEY_PUSH_ID);
            String broadcastFlag = (String) intent.getExtras().getSerializable(KEY_IS_BROADCAST);
            // An absent flag maps to 0, as in the branch above. parseInt still throws
            // NumberFormatException when the flag is not a number.
            Integer isBroadcast = broadcastFlag != null ? Integer.parseInt(broadcastFlag) : 0;
            data.setDataPayload(dataPayload);
            data.setPushID(pushID);
            data.setIsBroadcast(isBroadcast);
        }
        // Null when the intent is null or matches none of the three shapes.
        return data;
    }

    public String getCountryCode() {
        // Delegates to ioc, so it needs init to have run first.
        return ioc.getCountryCode();
    }

    public void setPendingIntent(Intent intent, Data data) {

        // Building the pending intent is left entirely to ioc, which must be set by init.
        ioc.buildPendingIntent(intent, data);
    }

    public String getLanguage() {
        // May return null, or an empty string if onCreateActivity received one.
        return language;
    }
}
