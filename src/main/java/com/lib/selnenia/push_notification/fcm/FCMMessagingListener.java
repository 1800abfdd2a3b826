/*
 * Base messaging service: for each incoming message it reads PushID and IsBroadcast from the data
 * map, reports receipt through PushProxy when both are present, then hands the message to the
 * subclass's onMessage.
 */
package com.lib.selnenia.push_notification.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lib.selnenia.push_notification.api.PushProxy;

import java.util.Map;

public abstract class FCMMessagingListener extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
	remoteMessage.getFrom();
	Map<String, String> data = remoteMessage.getData();
	String pushId = "";
	// -1 stands for a missing IsBroadcast key, so a payload that sends -1 is treated as missing
	// too.
	int isBroadcast = -1;
	if (data.containsKey("PushID"))
	    pushId = data.get("PushID");
	if (data.containsKey("IsBroadcast"))
	    isBroadcast = Integer.valueOf(data.get("IsBroadcast"));

	// Report the push as received when it carries an id and broadcast flag
	if (!TextUtils.isEmpty(pushId) && isBroadcast != -1)
	    PushProxy.addStatusReceivedPushNotificationSync(this, pushId,
		    isBroadcast);

	onMessage(this, remoteMessage);
    }

    protected abstract void onMessage(Context context, RemoteMessage intent);

}
