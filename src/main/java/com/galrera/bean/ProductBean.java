/*
 * LitePal-persisted product record holding an id, a modification time and an image URL. Only the
 * image URL passes through Urls.resolveFileUrl when set; the other fields are stored as given.
 */
package com.galrera.bean;

import com.galrera.utility.Urls;

import org.litepal.crud.DataSupport;

public class ProductBean extends DataSupport
{
	private String imgUrl;
	private String gmtModified;
	private String productId;
	public String getImgUrl()
	{
		return imgUrl;
	}
	public void setImgUrl(String imgUrl)
	{
		// Stores the resolved value, so getImgUrl returns the result of Urls.resolveFileUrl rather
		// than the raw argument.
		this.imgUrl = Urls.resolveFileUrl(imgUrl);
	}
	public String getGmtModified()
	{
		return gmtModified;
	}
	public void setGmtModified(String gmtModified)
	{
		this.gmtModified = gmtModified;
	}
	public String getProductId()
	{
		return productId;
	}
	public void setProductId(String productId)
	{
		this.productId = productId;
	}
	
	
}
