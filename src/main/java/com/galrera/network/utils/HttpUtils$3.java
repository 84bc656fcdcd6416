package com.galrera.network.utils;

import android.os.Handler;

import com.android.volley.Response;
import com.galrera.bean.ParserBean;
import com.galrera.bean.ResponseBean;

/**
 * Success handler for HttpUtils; receives the same bean instance as HttpUtils$4.
 */
final class HttpUtils$3 implements Response.Listener<String> {

    final ResponseBean response;

    final Handler requestHandler;

    final ParserBean parser;

    HttpUtils$3(ResponseBean response, Handler requestHandler, ParserBean parser) {
        this.response = response;
        this.requestHandler = requestHandler;
        this.parser = parser;
    }

    @Override
    public void onResponse(String response_) {
        //响应成功
        response.setCode(1);
        response.setReponse(response_);
        requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
    }
}
