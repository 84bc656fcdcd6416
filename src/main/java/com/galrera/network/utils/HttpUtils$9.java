package com.galrera.network.utils;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galrera.bean.ParserBean;
import com.galrera.bean.ResponseBean;

/**
 * Error handler: code -1 and message, same what as success.
 */
final class HttpUtils$9 implements Response.ErrorListener {

    ResponseBean response;

    Handler requestHandler;

    ParserBean parser;

    @Override
    public void onErrorResponse(VolleyError error) {
        //响应错误
        response.setCode(-1);
        response.setErrorMsg(error.getMessage());
        requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
    }
}
