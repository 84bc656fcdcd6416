/*
 * Bundles a URL path, request parameters, a handler and its message code into request and parser
 * beans, then hands them to HttpUtils to send.
 */
package com.galrera.parser;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.Volley;
import com.galrera.bean.ParserBean;
import com.galrera.bean.RequestBean;
import com.galrera.network.utils.HttpUtils;
import com.galrera.utility.Urls;

import java.util.Map;

public class NetWorkParser {

	public static void sendRequest(Context context,String urlPath, android.os.Handler handler,int what, 
				final Map<String, String> params) {
			RequestBean requestBean=new RequestBean();
			requestBean.setUrl(Urls.getApiUrl(urlPath));
			requestBean.setParams(params);
			ParserBean parserBean=new ParserBean();
			// Each call builds a new Volley request queue from the given context rather than
			// sharing one across calls.
			parserBean.setQueue(Volley.newRequestQueue(context));
			parserBean.setRequestHandler(handler);
			parserBean.setHandlerWhat(what);
			parserBean.setRequestBean(requestBean);
			HttpUtils.sendRequest(parserBean);
		}
	
	
}
