package com.galrera.network.utils;

import android.os.Handler;

import com.a.a.ab;
import com.a.a.v;
import com.galrera.bean.ParserBean;
import com.galrera.bean.ResponseBean;

/**
 * Error handler: code -1 and message, same what as success.
 */
final class HttpUtils$7 implements v {

    ResponseBean response;

    Handler requestHandler;

    ParserBean parser;

    @Override
    public void a(ab error) {
        //响应错误
        response.setCode(-1);
        response.setErrorMsg(error.getMessage());
        requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
    }
}
