// Stand-in for the Umeng analytics agent under the obfuscated names the app calls (the served SDK has no
// member for the call in BaseActivity.onCreate); no analytics service is reached, so every call records nothing.
package com.umeng.a;

import android.content.Context;

import java.util.Map;

/**
 * Session and event calls under the names the app uses; all do nothing.
 */
public class b {

    /** Init, from BaseActivity.onCreate. */
    public static void c(Context context) {
    }

    /** Session pause, from onPause. */
    public static void a(Context context) {
    }

    /** Session resume, from onResume. */
    public static void b(Context context) {
    }

    /** Custom event with attributes. */
    public static void a(Context context, String eventId, Map<String, String> attributes) {
    }
}
