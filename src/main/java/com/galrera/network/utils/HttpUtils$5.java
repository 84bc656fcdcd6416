package com.galrera.network.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galrera.bean.RequestBean;
import com.galrera.util.LogUtil;
import com.galrera.util.UtilityUtils;

import java.util.Map;

/**
 * Request built by HttpUtils with method value 1, carrying requestBean's parameters.
 */
final class HttpUtils$5 extends StringRequest {

    final RequestBean requestBean;

    HttpUtils$5(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, RequestBean requestBean) {
        super(method, url, listener, errorListener);
        this.requestBean = requestBean;
    }

    @Override
    protected Map<String, String> getParams() {
        // getParams() is called twice; the log shows the first result.
        Map<String, String> map = requestBean.getParams();
        if (map != null) {
            LogUtil.log("params", "params:" + UtilityUtils.mapToString(map));
        }
        return requestBean.getParams();
    }
}
