package com.galrera.network.utils;

import android.os.Handler;

import com.android.volley.Response;
import com.galrera.bean.ParserBean;
import com.galrera.bean.ResponseBean;

import org.json.JSONObject;

/**
 * JSON success handler: code 1 and the parsed object, sent with the shared what.
 */
final class HttpUtils$6 implements Response.Listener<JSONObject> {

    ResponseBean response;

    Handler requestHandler;

    ParserBean parser;

    @Override
    public void onResponse(JSONObject response_) {
        //响应成功
        response.setCode(1);
        response.setJSONObject(response_);
        requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
    }
}
