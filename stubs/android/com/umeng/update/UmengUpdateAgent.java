// Stand-in for Umeng's update agent: there is no update service here, so every check answers "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Update check under the names the app uses.
 */
public class UmengUpdateAgent {

    private static UmengUpdateListener listener;

    /**
     * Asks for an update. The answer, status 1 (no update), reaches the listener set at that
     * time, on the main thread after this call returns.
     */
    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener current = listener;
                if (current != null) {
                    current.onUpdateReturned(1, null);
                }
            }
        });
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Would show the update dialog; with no update ever found there is nothing to show. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
