// Stand-in for LitePal's application class: keeps the application context for the database.
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Application base whose context DataSupport opens its database with.
 */
public class LitePalApplication extends Application {

    private static Context context;

    /** The application context, or null before onCreate ran. */
    public static Context getContext() {
        // LitePal itself throws GlobalException when no context is set.
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
