/*
 * Carries one image's url, update time and bitmap; the bitmap stays null until setBitmap is
 * called, and only the bitmap can be read back.
 */
package com.galrera.bean;

import android.graphics.Bitmap;

/**
 * What BitmapWork reports about one image: its url, update time and, once decoded, the bitmap.
 */
public class CacheUpdateBean
{
	private String imageUrl;
	private String updateTime;
	private Bitmap bitmap;
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}
	public Bitmap getBitmap()
	{
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
}
