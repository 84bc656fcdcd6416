package com.galrera.network.utils;

import android.os.Handler;

import com.a.a.ab;
import com.a.a.v;
import com.galrera.bean.ParserBean;
import com.galrera.bean.ResponseBean;

/**
 * Error handler for HttpUtils; shares its bean with HttpUtils$3.
 */
final class HttpUtils$4 implements v {

    final ResponseBean response;

    final Handler requestHandler;

    final ParserBean parser;

    HttpUtils$4(ResponseBean response, Handler requestHandler, ParserBean parser) {
        this.response = response;
        this.requestHandler = requestHandler;
        this.parser = parser;
    }

    @Override
    public void a(ab error) {
        //响应错误
        response.setCode(-1);
        response.setErrorMsg(error.getMessage());
        requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
    }
}
