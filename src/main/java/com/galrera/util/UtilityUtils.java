/*
 * Small helpers shared by the screens: a short toast, and a flat text form of a request's
 * parameters.
 */
package com.galrera.util;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

public class UtilityUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * key=value pairs joined with &amp;, for the request log.
     */
    public static String mapToString(Map<String, String> map) {
        // Example: a map of a=1 and b=2 gives "a=1&b=2", since & goes before every pair but the
        // first. An empty map gives "", keys and values are not URL-encoded, and the order is the
        // map's iteration order.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
