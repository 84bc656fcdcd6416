package com.galrera.bean;

import org.json.JSONObject;

/**
 * Carries a response's URL, code, error text and raw body; every field starts null or zero.
 */
public class ResponseBean 
{
	private String url_;
	private int code;			//响应码
	private String errorMsg;
	private String reponse;
	private JSONObject mJSONObject;
	public String getUrl_()
	{
		return url_;
	}
	public int getCode()
	{
		return code;
	}
	public String getErrorMsg()
	{
		return errorMsg;
	}
	public void setUrl_(String url_)
	{
		this.url_ = url_;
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
