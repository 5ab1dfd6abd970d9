/*
 * Wraps android.util.Log at error, debug and warning level, and drops every message while the
 * static isDebug flag is false. The one-argument forms log under the fixed tag AykDefaultTag.
 * logMap and logList write each map entry or list element at error level through e.
 */
package com.pribero.aipingke.util;

import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类名称：打印Log日志<br>
 */
public class LogUtil {
  public static final String TAG = "AykDefaultTag";

  // 日志开关，为false时不打印任何日志
  public static boolean isDebug = true;

  public static void e(String tag, String str) {
    if (isDebug) {
      // Concatenating with "" turns a null tag or message into the text "null", so Log always
      // receives a non-null string.
      Log.e("" + tag, "" + str);
    }
  }

  public static void e(String str) {
    e(TAG, str);
  }

  public static void d(String tag, String str) {
    if (isDebug) {
      Log.d("" + tag, "" + str);
    }
  }

  public static void d(String str) {
    d(TAG, str);
  }

  public static void w(String tag, String str) {
    if (isDebug) {
      Log.w("" + tag, "" + str);
    }
  }

  public static void w(String str) {
    w(TAG, str);
  }

  public static void logMap(Map<String, String> map) {
    if (isDebug) {
      if (map != null) {
        Set<String> keySet = map.keySet();
        for (String string : keySet) {
          // Each entry is logged as key===value under the default tag, one log line per key.
          e(string + "===" + map.get(string));
        }
      }

    }

  }

  public static void logList(List<?> list) {
    if (isDebug) {
      if (list != null) {
        for (int i = 0; i < list.size(); i++) {
          Object object = list.get(i);
          e(object.toString());
        }
      }
    }

  }

}
