/*
 * Carries the result of a network request: its URL, response code, error message, raw response
 * text and a parsed JSON object. The JSON object can be set, but this class declares no getter for
 * it.
 */
package com.galrera.bean;

import org.json.JSONObject;

public class ResponseBean 
{
	private String url;
	private int code;			//响应码
	private String errorMsg;
	private String reponse;
	private JSONObject mJSONObject;
	public String getUrl()
	{
		return url;
	}
	public int getCode()
	{
		return code;
	}
	public String getErrorMsg()
	{
		return errorMsg;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	public void setCode(int code)
	{
		this.code = code;
	}
	public void setErrorMsg(String errorMsg)
	{
		this.errorMsg = errorMsg;
	}
	public String getReponse()
	{
		return reponse;
	}
	public void setReponse(String reponse)
	{
		this.reponse = reponse;
	}
	public void setJSONObject(JSONObject jsonObject)
	{
		mJSONObject = jsonObject;
	}
	
	
}
