/*
 * Builds server addresses: API paths are appended to a base that a system property can override,
 * and file paths get a file host in front unless they already start with http.
 */
package com.galrera.utility;

import android.text.TextUtils;

import com.galrera.util.LogUtil;

public class Urls {

    /**
     * The API base; the system property afbx.api points it at another server (e.g. one on this
     * machine).
     */
    public static String getApiUrl(String path) {
        return System.getProperty("afbx.api", "http://203.0.113.1/afbx-rest/rest") + path;
    }

    /**
     * file url 补充
     */
    public static String resolveFileUrl(String url) {

        LogUtil.log("Urls", "url_: " + url);

        // Any value starting with http, including https, is kept as it is, while a relative path
        // such as /img/a.png gets the file host put in front of it.
        if (!TextUtils.isEmpty(url) && "http".equals(url.substring(0, 4))) {
            LogUtil.log("Urls", "url_new : " + url);
        } else {
            url = "https://files.example"
                    + url;
        }

        return url;
    }
}
