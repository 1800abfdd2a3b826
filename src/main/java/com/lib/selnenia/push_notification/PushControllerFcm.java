/*
 * Receives Firebase Cloud Messaging messages and turns each one into a Data object that is shown
 * as a notification. The service forwards every message to one shared PushReceiver, which chooses
 * a parser from the major part of the "PushVersion" data field: a missing or blank field selects
 * the legacy format, otherwise it is matched against two version constants of
 * PushNotificationController. A parse failure leaves no Data and the message is dropped. Otherwise
 * receipt is reported through PushProxy when a push ID exists, and PushNotificationController
 * builds the notification.
 */
package com.lib.selnenia.push_notification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lib.selnenia.push_notification.api.PushProxy;
import com.lib.selnenia.push_notification.response.Data;
import com.lib.selnenia.push_notification.response.Notification;

import org.json.JSONException;
import org.json.JSONObject;

public class PushControllerFcm extends FirebaseMessagingService {

    @Override
    @SuppressLint("WrongThread")
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The service itself is passed along as the Context for the receipt call the receiver may
        // make.
        PushReceiver.getInstance().handleOnMessageReceive(remoteMessage, this);
    }


    /**
     * Holds no per-message state, so the one instance serves every incoming message.
     */
    public static class PushReceiver {
        private static PushReceiver instance;

        /**
         * Creates the instance on the first call and returns that same object afterwards.
         */
        public static PushReceiver getInstance() {
            if (instance == null) {
                instance = new PushReceiver();
            }
            return instance;
        }

        private PushReceiver() {
        }


        /*
    * @param remoteMessage message received from FCM
    */
        private void handleOnMessageReceive(RemoteMessage remoteMessage, PushControllerFcm context) {
            Data data = null;
            try {
                Log.d("PushNotification", "1");
                String version = "";
                // Keeps only the text before the first dot, so a value such as "2.3" yields "2"; a
                // null or whitespace-only field leaves the version empty.
                if (remoteMessage.getData().get("PushVersion") != null && !remoteMessage.getData().get("PushVersion").trim().equalsIgnoreCase("")) {
                    version = remoteMessage.getData().get("PushVersion").split("\\.")[0];
                }
                // An empty version means the sender used the unversioned format, with title and
                // body in the FCM notification block.
                if (TextUtils.isEmpty(version)) //old push notification

                {
                    data = onOldPushReceived(remoteMessage);
                } else if (version.trim().equalsIgnoreCase(PushNotificationController.PUSH_VERSION_1))// push notification  version 1
                {
                    data = onPushVersion_1_Received(remoteMessage);
                } else if (version.trim().equalsIgnoreCase(PushNotificationController.PUSH_VERSION_2))// push notification  version 2
                {
                    data = onPushVersion_2_Received(remoteMessage);
                }
                Log.d("PushNotification", "2");

            } catch (Exception e) {
                e.printStackTrace();
                Log.d("PushNotification", "" + e.getMessage());
            }

            // Data stays null when the version matches neither constant or a parser threw, for
            // example on a missing title in version 1 JSON; such messages produce no notification
            // and no receipt.
            if (data == null) {
                Log.d("PushNotification", "Data Null");
            } else {
                // Receipt is reported only for messages carrying a push ID, which the legacy
                // parser does not set, and it is sent before the notification is built.
                if (data.getPushID() != null) {
                    Log.d("PushNotification", "Push ID Null");
                    PushProxy.addStatusReceivedPushNotificationSync(context, data.getPushID(), data.getIsBroadcast());
                }
                // onPushReceived has an empty body, so the visible effect comes from onMessage.
                onPushReceived(remoteMessage);
                onMessage(data);
            }
        }

        /*
        * old push implementation
        * @param remoteMessage  message from server and data types from firebase event
        * @return new object of push notification
        * */
        private Data onOldPushReceived(final RemoteMessage remoteMessage) {
            // Legacy messages must carry an FCM notification block; without one getNotification
            // returns null, and the resulting exception is caught by the caller, dropping the
            // message.
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            Data pushNotificationObject = new Data().setNotification(new Notification(title, body,""));
            // The data payload is optional here; closeOnClick, push ID and broadcast flag are not
            // set by this parser.
            if (remoteMessage.getData() != null) {
                pushNotificationObject.setDataPayload(remoteMessage.getData().get(PushNotificationController.KEY_DATA_PAYLOAD));
            }

            return pushNotificationObject;
        }

        /*
        * push implementation
        * @param remoteMessage  message from server and data types from firebase event
        * @return new object of push notification
        * */
        private Data onPushVersion_1_Received(final RemoteMessage remoteMessage) throws JSONException {
            // Version 1 carries title, body and image as a JSON string inside the data map; title
            // and body are required, because getString throws JSONException when a key is absent,
            // which drops the message.
            String title = new JSONObject(remoteMessage.getData().get(PushNotificationController.MESSAGE_NOTIFICATION_OBJECT_OLD)).getString(PushNotificationController.KEY_TITLE);
            String body = new JSONObject(remoteMessage.getData().get(PushNotificationController.MESSAGE_NOTIFICATION_OBJECT_OLD)).getString(PushNotificationController.KEY_BODY);
            String image = "";
            // The image is optional: any failure to read it leaves the empty string.
            try {
                image = new JSONObject(remoteMessage.getData().get(PushNotificationController.MESSAGE_NOTIFICATION_OBJECT_OLD)).getString(PushNotificationController.KEY_IMAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Boolean.parseBoolean yields false for a missing or non-"true" value, while
            // Integer.parseInt throws on a missing or non-numeric broadcast flag, so that field is
            // mandatory in both versioned formats.
            return new Data().setCloseOnClick(Boolean.parseBoolean(remoteMessage.getData().get(PushNotificationController.KEY_CLOSE_ON_CLICK)))
                    .setDataPayload(remoteMessage.getData().get(PushNotificationController.KEY_DATA_PAYLOAD))
                    .setPushID(remoteMessage.getData().get(PushNotificationController.KEY_PUSH_ID))
                    .setIsBroadcast(Integer.parseInt(remoteMessage.getData().get(PushNotificationController.KEY_IS_BROADCAST)))
                    .setNotification(new Notification(title, body, (image == null ? "" : image)));
        }

        /*
        * push implementation
        * @param remoteMessage  message from server and data types from firebase event
        * @return new object of push notification
        * */
        private Data onPushVersion_2_Received(final RemoteMessage remoteMessage) {
            // Version 2 takes title and body from the FCM notification block and the remaining
            // fields from the data map, and carries no image.
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();

            return new Data().setCloseOnClick(Boolean.parseBoolean(remoteMessage.getData().get(PushNotificationController.KEY_CLOSE_ON_CLICK)))
                    .setDataPayload(remoteMessage.getData().get(PushNotificationController.KEY_DATA_PAYLOAD))
                    .setPushID(remoteMessage.getData().get(PushNotificationController.KEY_PUSH_ID))
                    .setIsBroadcast(Integer.parseInt(remoteMessage.getData().get(PushNotificationController.KEY_IS_BROADCAST)))
                    .setNotification(new Notification(title, body,""));
        }


        /*
        * @param data the received push data
        * @return an intent carrying the received push data
        */
        public Intent getPendingIntent(Data data) {
            // The Data is attached as an extra before the intent is passed to the controller's
            // setPendingIntent, so that call already sees it.
            Intent pendingIntent = new Intent();
            pendingIntent.putExtra(PushNotificationController.RECEIVED_NOTIFICATION, data);
            PushNotificationController.getInstance().setPendingIntent(pendingIntent, data);
            return pendingIntent;
        }

        /*
         * @param data the received push data
         */
        public void onMessage(Data data) {
            // The intent is built first because createNotification receives it together with the
            // same Data.
            Intent pendingIntent = getPendingIntent(data);
            PushNotificationController.getInstance().createNotification(pendingIntent, data);
        }

        private void onPushReceived(final RemoteMessage remoteMessage) {
        }
    }
}
