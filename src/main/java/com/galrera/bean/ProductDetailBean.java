/*
 * Holds the full detail of one insurance product: title, attention and notice text, price, and a
 * set of page and image URLs. Every URL setter except setLinkUrl runs its argument through
 * Urls.resolveFileUrl before storing it, so those getters return resolved values. The share link
 * and the text fields are stored exactly as given.
 */
package com.galrera.bean;

import com.galrera.utility.Urls;

public class ProductDetailBean
{

	private long id;			//id
	private String title; 			//保险产品名称
	private String attention;		//保险产品提示
	private String price;			//保险产品单价
	private String linkUrl;			//保险产品分享链接
	private String imageUrl;		//保险产品图片链接
	private String insuranceInfoUrl;	//行业咨询地址
	private String productCaseUrl;		//理赔案例地址
	private String insuranceClauseUrl;	//保险条款地址
	private String productFeatureUrl;	//产品特色地址
	private String safeguardExplainUrl;	//保障说明地址
	private String safeguardContentUrl;	//保障内容地址
	/**
	 * Plain text field; it gets no URL resolution.
	 */
	private String notice;
	
	
	/**
	 * The id and price are write-only through this class, since no matching getters are declared.
	 */
	public void setId(long id)
	{
		this.id = id;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getAttention()
	{
		return attention;
	}
	public void setAttention(String attention)
	{
		this.attention = attention;
	}
	public void setPrice(String price)
	{
		this.price = price;
	}
	public String getLinkUrl()
	{
		return linkUrl;
	}
	/**
	 * The share link is stored raw, unlike every other URL field here, so it bypasses
	 * Urls.resolveFileUrl.
	 */
	public void setLinkUrl(String linkUrl)
	{
		this.linkUrl = linkUrl;
	}
	public String getImageUrl()
	{
		return imageUrl;
	}
	public void setImageUrl(String imageUrl)
	{
		// Resolution happens once, when the value is set, and the getter never resolves again. A
		// change in how Urls resolves paths therefore affects only later calls to the setter.
		this.imageUrl = Urls.resolveFileUrl(imageUrl);
	}
	public String getInsuranceInfoUrl()
	{
		return insuranceInfoUrl;
	}
	/**
	 * The six page URL setters from here on follow the same pattern: resolve, then store, so each
	 * getter returns the resolved form.
	 */
	public void setInsuranceInfoUrl(String insuranceInfoUrl)
	{
		this.insuranceInfoUrl = Urls.resolveFileUrl(insuranceInfoUrl);
	}
	public String getProductCaseUrl()
	{
		return productCaseUrl;
	}
	public void setProductCaseUrl(String productCaseUrl)
	{
		this.productCaseUrl = Urls.resolveFileUrl(productCaseUrl);
	}
	public String getInsuranceClauseUrl()
	{
		return insuranceClauseUrl;
	}
	public void setInsuranceClauseUrl(String insuranceClauseUrl)
	{
		this.insuranceClauseUrl = Urls.resolveFileUrl(insuranceClauseUrl);
	}
	public String getProductFeatureUrl()
	{
		return productFeatureUrl;
	}
	public void setProductFeatureUrl(String productFeatureUrl)
	{
		this.productFeatureUrl = Urls.resolveFileUrl(productFeatureUrl);
	}
	public String getSafeguardExplainUrl()
	{
		return safeguardExplainUrl;
	}
	public void setSafeguardExplainUrl(String safeguardExplainUrl)
	{
		this.safeguardExplainUrl = Urls.resolveFileUrl(safeguardExplainUrl);
	}
	public String getSafeguardContentUrl()
	{
		return safeguardContentUrl;
	}
	public void setSafeguardContentUrl(String safeguardContentUrl)
	{
		this.safeguardContentUrl = Urls.resolveFileUrl(safeguardContentUrl);
	}
	public String getNotice()
	{
		return notice;
	}
	public void setNotice(String notice)
	{
		this.notice = notice;
	}
	
	
}
