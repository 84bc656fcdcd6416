package com.galrera.utility;

import android.text.TextUtils;

import com.galrera.util.LogUtil;

public class Urls {

    public static String getApiUrl(String path) {
        return "http://203.0.113.1/afbx-rest/rest" + path;
    }

    /**
     * file url 补充
     */
    public static String resolveFileUrl(String url) {

        LogUtil.log("Urls", "url_: " + url);

        if (!TextUtils.isEmpty(url) && "http".equals(url.substring(0, 4))) {
            LogUtil.log("Urls", "url_new : " + url);
        } else {
            url = "https://files.example"
                    + url;
        }

        return url;
    }
}
