/*
 * Bundles a request description with the Volley queue that runs it and the Handler and message
 * code used to report the result. Every field has a plain getter and setter, so callers fill the
 * bean before passing it on.
 */
package com.galrera.bean;

import android.os.Handler;

import com.android.volley.RequestQueue;

public class ParserBean {
	private RequestBean mRequestBean;
	private Handler mRequestHandler;
	private RequestQueue mQueue;// 网络请求队列管理
	/**
	 * Message code for the handler; it stays 0 until setHandlerWhat is called.
	 */
	private int handlerWhat;

	public RequestBean getRequestBean() {
		return mRequestBean;
	}

	public Handler getRequestHandler() {
		return mRequestHandler;
	}

	public RequestQueue getQueue() {
		return mQueue;
	}

	public void setRequestBean(RequestBean mRequestBean) {
		this.mRequestBean = mRequestBean;
	}

	public void setRequestHandler(Handler mRequestHandler) {
		this.mRequestHandler = mRequestHandler;
	}

	public void setQueue(RequestQueue mQueue) {
		this.mQueue = mQueue;
	}

	public int getHandlerWhat() {
		return handlerWhat;
	}

	public void setHandlerWhat(int handlerWhat) {
		this.handlerWhat = handlerWhat;
	}

}
