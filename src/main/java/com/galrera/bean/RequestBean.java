package com.galrera.bean;

import java.util.Map;

public class RequestBean
{
	private String url_;
	private Map<String,String> params;
	public String getUrl_()
	{
		return url_;
	}
	public Map<String, String> getParams()
	{
		return params;
	}
	public void setUrl_(String url_)
	{
		this.url_ = url_;
	}
	/**
	 * Keeps the caller's map reference, so later changes to that map are seen here.
	 */
	public void setParams(Map<String, String> params)
	{
		this.params = params;
	}
	
	
}
