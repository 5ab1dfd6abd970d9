// Stand-in for the Xiaomi push SDK's message receiver (com.xiaomi.mipush.sdk.PushMessageReceiver).
// On a device the push service hands each message to the receiver that the app declares in its
// manifest for the action "com.xiaomi.mipush.RECEIVE_MESSAGE". Here a run or a test is that
// service: it sends that broadcast to the app's package with the message text in the String extra
// "content" and the boolean extra "clicked" true when the user tapped the notification. A tapped
// one reaches onNotificationMessageClicked as a MiPushMessage holding the text the sender gave;
// other broadcasts are not handed on.
// Manifest: <receiver android:name="<the app's subclass>" android:exported="true"> with an
// intent-filter for com.xiaomi.mipush.RECEIVE_MESSAGE.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The real receiver also hands pass-through and arrived messages to their own callbacks;
		// here only tapped ones reach the app.
		if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction())
				&& intent.getBooleanExtra("clicked", false)) {
			onNotificationMessageClicked(context, new MiPushMessage(intent.getStringExtra("content")));
		}
	}

	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}
}
