package com.galrera.network.utils;

import android.os.Handler;

import com.galrera.bean.ParserBean;
import com.galrera.bean.RequestBean;
import com.galrera.bean.ResponseBean;

public class HttpUtils {

	/**
	 * Sends one POST and reports the outcome to the parser's handler, using getHandlerWhat() as
	 * the message what.
	 */
	public static void sendRequest(final ParserBean parser) {
		
		final RequestBean requestBean = parser.getRequestBean();
		final Handler requestHandler = parser.getRequestHandler();
		
		// One bean is shared by both callbacks; code 1 or -1 tells which one filled it.
		final ResponseBean response = new ResponseBean();
		response.setUrl_(requestBean.getUrl_());
		
		// 请求方式 1: POST
		HttpUtils$5 request_ = new HttpUtils$5(1, requestBean.getUrl_(), new HttpUtils$3(response, requestHandler, parser),
				new HttpUtils$4(response, requestHandler, parser), requestBean);
		
		parser.getQueue().add(request_);
	}
	
}
