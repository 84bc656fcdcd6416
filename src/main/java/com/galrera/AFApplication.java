/*
 * Holds the process-wide application object. onCreate stores the instance in a static field and
 * opens the "config" preferences, so getInstance and getSharedPreferences return null until
 * onCreate has run. The logged-in user is kept only in memory and is set through setUser.
 */
package com.galrera;

import android.content.SharedPreferences;

import com.galrera.bean.UserBean;
import com.galrera.utility.SharedPre;

import org.litepal.LitePalApplication;

public class AFApplication extends LitePalApplication {

    private static AFApplication instance;
    private UserBean user;
    private SharedPreferences sharedPreferences;

    public static AFApplication getInstance() {
        return instance;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserBean getLoginUser() {
        return user;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;

        sharedPreferences = SharedPre.getPreferences(getApplicationContext(), "config");

    }

}
