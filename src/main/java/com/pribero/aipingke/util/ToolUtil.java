/*
 * UI helpers: a click debouncer that keeps one shared timestamp, clipboard copy with a toast, a
 * byte-count formatter and a launcher for the SMS composer.
 */
package com.pribero.aipingke.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.text.DecimalFormat;

public class ToolUtil {


    /**
     * Shared by all callers, so a click on one view blocks clicks on any other view for 500 ms.
     */
    private static long lastClickTime;

    /**
     * The timestamp moves only when a click is accepted. Taps at 0, 400 and 800 ms give accepted,
     * rejected, accepted, since 800 - 0 >= 500.
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    public static void copy(Context mContext, String text) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Above API 11 the content ClipboardManager is used; otherwise the older text
        // ClipboardManager is used. Both show the same toast.
        if (currentapiVersion > android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            Toast.makeText(mContext, "成功复制到粘贴板", Toast.LENGTH_SHORT).show();
        } else if (currentapiVersion <= android.os.Build.VERSION_CODES.HONEYCOMB) {
            @SuppressWarnings("deprecation") android.text.ClipboardManager copy = (android.text.ClipboardManager) mContext
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            copy.setText(text);
            Toast.makeText(mContext, "成功复制到粘贴板", Toast.LENGTH_SHORT).show();
        }
    }


    public static String formatTraffic(long traffic) {
        //G
        long gb = 1024L * 1024 * 1024;
        //M
        int mb = 1024 * 1024;
        //K
        int kb = 1024;
        String s = "";
        // 1024 itself falls here and prints "1024B".
        if (traffic <= 1024) {
            // B
            s = traffic + "B";
        } else if (mb > traffic && traffic >= kb) {
            // Integer division truncates to whole KB, e.g. 1536 gives "1KB".
            s = (int) (traffic / kb * 100) / 100 + "KB";
        } else if (gb > traffic && traffic >= mb) {
            DecimalFormat df = new DecimalFormat("####.00");
            // Two decimals are always shown, e.g. 1572864 gives "1.50MB". Negative input falls
            // into the B branch.
            s = df.format((float) (traffic / (1024.0 * 1024) * 100) / 100.0) + "MB";
        } else {
            DecimalFormat df = new DecimalFormat("####.00");
            s = df.format((float) (traffic / (1024.0 * 1024 * 1024) * 100) / 100.0) + "GB";
        }
        return s;
    }


    /**
     * 发送短信
     */
    public static void sendMsg(Context mContext, String phone, String content) {
        // Opens the messaging app with the number and body filled in. If no app handles smsto,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse("smsto:" + phone);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        sendIntent.putExtra("sms_body", content);
        mContext.startActivity(sendIntent);
    }
}
