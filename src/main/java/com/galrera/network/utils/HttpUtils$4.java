package com.galrera.network.utils;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galrera.bean.ParserBean;
import com.galrera.bean.ResponseBean;

/**
 * Error handler for HttpUtils; shares its bean with HttpUtils$3.
 */
final class HttpUtils$4 implements Response.ErrorListener {

    final ResponseBean response;

    final Handler requestHandler;

    final ParserBean parser;

    HttpUtils$4(ResponseBean response, Handler requestHandler, ParserBean parser) {
        this.response = response;
        this.requestHandler = requestHandler;
        this.parser = parser;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        //响应错误
        response.setCode(-1);
        response.setErrorMsg(error.getMessage());
        requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
    }
}
