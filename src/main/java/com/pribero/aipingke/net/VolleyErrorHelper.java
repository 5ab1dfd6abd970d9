/*
 * Turns a Volley request error into a user-facing string from the app's resources. getMessage
 * checks the error in a fixed order: timeout first, then server or auth failure, then network
 * failure, and otherwise gives a generic message. Server and auth errors go to handleServerError,
 * which can show an "error" field taken from the JSON response body.
 */
package com.pribero.aipingke.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.pribero.aipingke.R;

import java.util.Map;

/**
 * Returns appropriate message which is to be displayed to the user
 * against the specified error object.
 */
public class VolleyErrorHelper {

    /**
     * Determines whether the error is related to network
     */
    public static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);

    }

    public static String getMessage(Object error, Context context) {
        // A timeout gets the same server-down text as an unexpected status code.
        if (error instanceof TimeoutError) {
            String message = context.getResources().getString(R.string.generic_server_down);

            return message;
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);

        } else if (isNetworkProblem(error)) {
            String message = context.getResources().getString(R.string.no_internet);
            return message;
        }
        // Anything unmatched, including a null or non-Volley object, gets the generic text.
        String message = context.getResources().getString(R.string.generic_error);
        return message;
    }


    private static String handleServerError(Object err, Context context) {
        // The cast holds because this is reached only after isServerProblem matched, and both
        // matched types are VolleyError subclasses.
        VolleyError error = (VolleyError) err;
        String message = "";
        NetworkResponse response = error.networkResponse;

        if (response != null) {
            // For 404, 422 and 401, a JSON object body with an "error" key supplies the message. A
            // body without that key, a body that fails to parse, or one that isn't an object falls
            // back to the exception's own message, which can be null.
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        Map<String, String> map = (Map<String, String>) JSON.parse(new String(response.data));
                        if (map != null && map.containsKey("error")) {
                            message = map.get("error");
                        } else {
                            message = error.getMessage();
                        }
                    } catch (Exception e) {
                        message = error.getMessage();
                        e.printStackTrace();
                    }
                    break;
                // Any other status, e.g. 500, shows the server-down string.
                default:
                    // 系统错误 网络不给力
                    message = context.getResources().getString(R.string.generic_server_down);
                    break;
            }
        } else {
            // An error with no response at all gets the generic message.
            message = context.getResources().getString(R.string.generic_error);
        }
        return message;
    }
}
