/*
 * Sends form-encoded POST requests through a Volley queue and turns each outcome into a Handler
 * message. sendRequest takes the RequestBean, Handler and queue from one ParserBean and creates a
 * ResponseBean holding the URL. It then wires a PostRequest to a PostResponseListener and a
 * PostErrorListener, which both fill in that same bean. Either listener sets code 1 with the body,
 * or code -1 with the error text, then sends a message whose what is parser.getHandlerWhat() and
 * whose obj is the bean. The other listener and request classes repeat this pattern for string and
 * JSON results.
 */
package com.galrera.network.utils;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.galrera.bean.ParserBean;
import com.galrera.bean.RequestBean;
import com.galrera.bean.ResponseBean;
import com.galrera.util.LogUtil;
import com.galrera.util.UtilityUtils;

import java.util.Map;

import org.json.JSONObject;

public class HttpUtils {

	public static void sendRequest(final ParserBean parser) {
		
		final RequestBean requestBean = parser.getRequestBean();
		final Handler requestHandler = parser.getRequestHandler();
		
		final ResponseBean response = new ResponseBean();
		// The URL is set before queueing, so the bean identifies its request in both success and
		// error messages.
		response.setUrl(requestBean.getUrl());
		
		// 请求方式 1: POST
		PostRequest request = new PostRequest(Request.Method.POST, requestBean.getUrl(), new PostResponseListener(response, requestHandler, parser),
				new PostErrorListener(response, requestHandler, parser), requestBean);
		
		// Adding to the queue starts the request; Volley later invokes one of the two listeners
		// with the outcome.
		parser.getQueue().add(request);
	}

	static final class StringResponseListener implements Response.Listener<String> {

		ResponseBean response;

		Handler requestHandler;

		ParserBean parser;

		@Override
		public void onResponse(String body) {
			//响应成功
			response.setCode(1);
			// Code 1 marks success for the Handler; the body is stored as the raw string.
			response.setReponse(body);
			requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
		}
	}

	static final class StringErrorListener implements Response.ErrorListener {

		ResponseBean response;

		Handler requestHandler;

		ParserBean parser;

		@Override
		public void onErrorResponse(VolleyError error) {
			//响应错误
			response.setCode(-1);
			// getMessage can return null, so receivers cannot count on errorMsg holding text.
			response.setErrorMsg(error.getMessage());
			requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
		}
	}

	/**
	 * Success handler for HttpUtils; receives the same bean instance as PostErrorListener.
	 */
	static final class PostResponseListener implements Response.Listener<String> {

		final ResponseBean response;

		final Handler requestHandler;

		final ParserBean parser;

		/**
		 * All three fields are final, so the bean, handler and parser are fixed when sendRequest
		 * builds the listener.
		 */
		PostResponseListener(ResponseBean response, Handler requestHandler, ParserBean parser) {
			this.response = response;
			this.requestHandler = requestHandler;
			this.parser = parser;
		}

		@Override
		public void onResponse(String body) {
			//响应成功
			response.setCode(1);
			response.setReponse(body);
			// obtainMessage sets what and obj; the Handler receives the same bean instance the
			// listener just changed.
			requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
		}
	}

	/**
	 * Error handler for HttpUtils; shares its bean with PostResponseListener.
	 */
	static final class PostErrorListener implements Response.ErrorListener {

		final ResponseBean response;

		final Handler requestHandler;

		final ParserBean parser;

		PostErrorListener(ResponseBean response, Handler requestHandler, ParserBean parser) {
			this.response = response;
			this.requestHandler = requestHandler;
			this.parser = parser;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			//响应错误
			response.setCode(-1);
			// Only code and errorMsg change; the URL set in sendRequest is kept.
			response.setErrorMsg(error.getMessage());
			requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
		}
	}

	/**
	 * Request built by HttpUtils with method POST, carrying requestBean's parameters.
	 */
	static final class PostRequest extends StringRequest {

		final RequestBean requestBean;

		PostRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, RequestBean requestBean) {
			// The listeners go to StringRequest, so the response body arrives as a String.
			super(method, url, listener, errorListener);
			this.requestBean = requestBean;
		}

		@Override
		protected Map<String, String> getParams() {
			// Volley calls getParams to build the form-encoded POST body; a null map leaves the
			// body empty.
			Map<String, String> map = requestBean.getParams();
			if (map != null) {
				// Parameters are logged only when present, formatted by UtilityUtils.mapToString.
				LogUtil.log("params", "params:" + UtilityUtils.mapToString(map));
			}
			return requestBean.getParams();
		}
	}

	static final class JsonResponseListener implements Response.Listener<JSONObject> {

		ResponseBean response;

		Handler requestHandler;

		ParserBean parser;

		@Override
		public void onResponse(JSONObject json) {
			//响应成功
			response.setCode(1);
			// The parsed JSON object is stored instead of a raw body, and code 1 still marks
			// success.
			response.setJSONObject(json);
			requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
		}
	}

	static final class JsonErrorListener implements Response.ErrorListener {

		ResponseBean response;

		Handler requestHandler;

		ParserBean parser;

		@Override
		public void onErrorResponse(VolleyError error) {
			//响应错误
			response.setCode(-1);
			// On failure the bean carries code -1 and the error text, matching the string
			// listeners.
			response.setErrorMsg(error.getMessage());
			requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
		}
	}

	static final class JsonParamsResponseListener implements Response.Listener<JSONObject> {

		ResponseBean response;

		Handler requestHandler;

		ParserBean parser;

		@Override
		public void onResponse(JSONObject json) {
			//响应成功
			response.setCode(1);
			// Same success handling as JsonResponseListener: code 1, the parsed object, then a
			// message to the Handler.
			response.setJSONObject(json);
			requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
		}
	}

	static final class JsonParamsErrorListener implements Response.ErrorListener {

		ResponseBean response;

		Handler requestHandler;

		ParserBean parser;

		@Override
		public void onErrorResponse(VolleyError error) {
			//响应错误
			response.setCode(-1);
			// Same failure handling as JsonErrorListener: code -1 and the error text, then a
			// message to the Handler.
			response.setErrorMsg(error.getMessage());
			requestHandler.sendMessage(requestHandler.obtainMessage(parser.getHandlerWhat(), response));
		}
	}

	static final class JsonParamsRequest extends JsonObjectRequest {

		RequestBean request;

		JsonParamsRequest() {
			super(null, null, null);
		}

		@Override
		protected Map<String, String> getParams() {
			Map<String, String> map = request.getParams();
			if (map != null) {
				// Parameters come from the request field and are logged only when the map is
				// non-null.
				LogUtil.log("params", "params:" + UtilityUtils.mapToString(map));
			}
			return request.getParams();
		}
	}
}
