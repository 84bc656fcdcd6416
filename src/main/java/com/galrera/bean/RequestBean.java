/*
 * Describes one network request as a URL plus a map of string parameters. The map is stored by
 * reference, not copied.
 */
package com.galrera.bean;

import java.util.Map;

public class RequestBean
{
	private String url;
	private Map<String,String> params;
	public String getUrl()
	{
		return url;
	}
	public Map<String, String> getParams()
	{
		return params;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	public void setParams(Map<String, String> params)
	{
		this.params = params;
	}
	
	
}
