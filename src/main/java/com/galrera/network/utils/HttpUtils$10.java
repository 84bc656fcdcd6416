package com.galrera.network.utils;

import com.a.a.a.x;
import com.galrera.bean.RequestBean;
import com.galrera.util.LogUtil;
import com.galrera.util.UtilityUtils;

import java.util.Map;

final class HttpUtils$10 extends x {

    RequestBean request;

    /**
     * Logs parameters only when present; a null map is returned unchanged.
     */
    @Override
    protected Map<String, String> a() {
        Map<String, String> map = request.getParams();
        if (map != null) {
            LogUtil.log("params", "params:" + UtilityUtils.mapToString(map));
        }
        return request.getParams();
    }
}
