/*
 * Builds the HTTP header map for a request: it holds a Cookie entry only when the stored "cookie"
 * preference is non-empty, and is otherwise an empty map, never null.
 */
package com.pribero.aipingke.net;

import android.content.Context;

import com.pribero.aipingke.util.AppUtil;
import com.pribero.aipingke.util.SharedPreUtil;

import java.util.HashMap;
import java.util.Map;

public class HeaderUtils {

    public static Map<String, String> getHeders(Context context) {
        Map<String, String> heaers = new HashMap<String, String>();
        // The preference is read twice, once for the empty check and once for the value.
        if (!AppUtil.isEmpty(SharedPreUtil.getStringData(context, "cookie"))) {
            heaers.put("Cookie", SharedPreUtil.getStringData(context, "cookie"));
        }
        return heaers;
    }
}
