/*
 * Acts only when a notification is tapped, passing the message content string to a new
 * XMPushIntentUtil; every other push callback keeps the SDK receiver's behaviour.
 */
package com.pribero.message;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送消息接收: 用户点击通知后, 把消息内容交给 XMPushIntentUtil 打开对应的页面
 */
public class XMPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        new XMPushIntentUtil(context, message.getContent());
    }
}
