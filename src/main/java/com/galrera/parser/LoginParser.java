/*
 * Builds the login request and hands it to NetWorkParser, which answers through the given handler.
 */
package com.galrera.parser;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class LoginParser {

	/**
	 * Member login; the answer reaches the handler with what 2015081920.
	 */
	public static void login(Context context, String mobile, String passwordMd5, Handler handler) {
		// The password goes out as given, so the caller must pass the md5, not the typed text.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", passwordMd5);
		NetWorkParser.sendRequest(context, "/member/login", handler, 2015081920, params);
	}
}
