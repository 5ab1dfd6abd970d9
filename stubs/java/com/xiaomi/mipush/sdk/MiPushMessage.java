// Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk.MiPushMessage): the text of one
// push message, made by PushMessageReceiver from the broadcast that delivers it.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

	private final String content;

	MiPushMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
