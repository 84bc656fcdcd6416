package com.galrera.network.utils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.galrera.bean.RequestBean;
import com.galrera.util.LogUtil;
import com.galrera.util.UtilityUtils;

import java.util.Map;

final class HttpUtils$10 extends JsonObjectRequest {

    RequestBean request;

    HttpUtils$10() {
        super(null, null, null);
    }

    /**
     * Logs parameters only when present; a null map is returned unchanged.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = request.getParams();
        if (map != null) {
            LogUtil.log("params", "params:" + UtilityUtils.mapToString(map));
        }
        return request.getParams();
    }
}
