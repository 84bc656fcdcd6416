/*
 * Holds a task's last update time, image URL and integer status flag. The flag has a getter but no
 * setter, so it reads 0 unless it is assigned inside this class.
 */
package com.galrera.bean;

public class WorkTaskBean
{
	private String updateTime;// 最后一次更新的时间
	private String imageUrl;// 图片的网络url
	private int flag;// 任务状态标识

	public String getUpdateTime()
	{
		return updateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public int getFlag()
	{
		return flag;
	}

}
