package com.galrera.network.utils;

import android.os.Handler;

import com.android.volley.Response;
import com.galrera.bean.ParserBean;
import com.galrera.bean.ResponseBean;

/**
 * Success handler: code 1 and body text, sent with the same what as errors.
 */
final class HttpUtils$1 implements Response.Listener<String> {

    ResponseBean response;

    Handler requestHandler;

    ParserBean parser;

    @Override
    public void onResponse(String response_) {
        //响应成功
        response.setCode(1);
        response.setReponse(response_);
        requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
    }
}
