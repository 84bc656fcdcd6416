/*
 * A plain data row for one banner ad. The setters fill the fields, and because the class extends
 * LitePal's DataSupport, its fields are the columns LitePal reads and writes. Only the modified
 * time and the banner image link can be read back here.
 */
package com.galrera.bean;

import org.litepal.crud.DataSupport;

/**
 * One banner ad, stored through LitePal so the home screen can show it before the network answers.
 */
public class AdBean extends DataSupport
{
	/**
	 * LitePal treats a field named id as the row's key.
	 */
	private int id;
	private String status;
	private String gmtCreated;
	private String gmtModified;		//最后一次更新的时间
	private String type;
	private String name;
	private String url;		//广告链接
	private String bannerUrl;		//广告图片链接
	public void setId(int id)
	{
		this.id = id;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public void setGmtCreated(String gmtCreated)
	{
		this.gmtCreated = gmtCreated;
	}
	public String getGmtModified()
	{
		return gmtModified;
	}
	public void setGmtModified(String gmtModified)
	{
		this.gmtModified = gmtModified;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	public String getBannerUrl()
	{
		return bannerUrl;
	}
	public void setBannerUrl(String bannerUrl)
	{
		this.bannerUrl = bannerUrl;
	}
}
