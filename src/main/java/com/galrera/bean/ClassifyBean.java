/*
 * Holds one category as parsed from the server, with its icon and background links passed through
 * Urls.resolveFileUrl on the way in. When the object stands for a page of products, the page
 * fields and the product list describe that page; otherwise they stay at 0 and null.
 */
package com.galrera.bean;

import com.galrera.utility.Urls;

import java.util.ArrayList;

/**
 * One product category; the page fields are filled only for a page of /product/get/by/category.
 */
public class ClassifyBean
{
	private int cid;		//分类ID
	private String cname;		//分类名称
	private String iconUrl;		//分类图标
	private String bgUrl;		//分类背景图
	private String desc;		//分类描述
	private int pageNum;
	private int pageSize;
	private int pages;
	private int total;
	private ArrayList<ProductBean> classifyProduct;
	public int getCid()
	{
		return cid;
	}
	public void setCid(int cid)
	{
		this.cid = cid;
	}
	public String getCname()
	{
		return cname;
	}
	public void setCname(String cname)
	{
		this.cname = cname;
	}
	public String getIconUrl()
	{
		return iconUrl;
	}
	public void setIconUrl(String iconUrl)
	{
		// Stores what Urls.resolveFileUrl returns, not the raw string, so getIconUrl gives the
		// resolved form; setBgUrl below works the same way.
		this.iconUrl = Urls.resolveFileUrl(iconUrl);
	}
	public String getBgUrl()
	{
		return bgUrl;
	}
	public void setBgUrl(String bgUrl)
	{
		this.bgUrl = Urls.resolveFileUrl(bgUrl);
	}
	public String getDesc()
	{
		return desc;
	}
	public void setDesc(String desc)
	{
		this.desc = desc;
	}
	public void setPageNum(int pageNum)
	{
		this.pageNum = pageNum;
	}
	public int getPageSize()
	{
		return pageSize;
	}
	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}
	public int getPages()
	{
		return pages;
	}
	public void setPages(int pages)
	{
		this.pages = pages;
	}
	public void setTotal(int total)
	{
		this.total = total;
	}
	public ArrayList<ProductBean> getClassifyProduct()
	{
		return classifyProduct;
	}
	public void setClassifyProduct(ArrayList<ProductBean> classifyProduct)
	{
		this.classifyProduct = classifyProduct;
	}
}
