/*
 * LitePal-persisted list entry for an insurance product, holding the update time, recommendation
 * text, id, image URL and detail URL. Only the image URL goes through Urls.resolveFileUrl when
 * set; the detail URL is stored as given.
 */
package com.galrera.bean;

import com.galrera.utility.Urls;

import org.litepal.crud.DataSupport;

public class ProductItemBean extends DataSupport
{
	private String updateTime;			//最后一次更新的时间
	private String recommend;			//保险产品推荐语
	private String productId;
	private String imageUrl;			//保险产品图片链接
	private String detailUrl;			//保险产品详情地址
	
	public String getUpdateTime()
	{
		return updateTime;
	}
	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}
	public String getRecommend()
	{
		return recommend;
	}
	public void setRecommend(String recommend)
	{
		this.recommend = recommend;
	}
	public String getProductId()
	{
		return productId;
	}
	public void setProductId(String productId)
	{
		this.productId = productId;
	}
	public String getImageUrl()
	{
		return imageUrl;
	}
	public void setImageUrl(String imageUrl)
	{
		// Resolved when set, so getImageUrl returns the resolved form; setDetailUrl below skips
		// this step.
		this.imageUrl = Urls.resolveFileUrl(imageUrl);
	}
	public String getDetailUrl()
	{
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl)
	{
		this.detailUrl = detailUrl;
	}
	
	
	
}
