/*
 * Gathers what one network image load needs: the Volley request queue, the image URL, the target
 * ImageView, and the drawable ids shown while loading and on failure. ImageUtils.loadImage reads
 * every field to build its loader and listener, so set them before that call.
 */
package com.galrera.bean;

import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.galrera.R;

public class ImageBean
{
	private RequestQueue mRequestQueue;
	private String url;
	private ImageView mImageView;
	// placeholder image resource ids
	private int default_image = R.mipmap.image_default;
	/**
	 * The failure image defaults to the same drawable as the loading placeholder; call
	 * setFailed_image to show a distinct error image.
	 */
	private int failed_image = R.mipmap.image_default;
	public RequestQueue getRequestQueue()
	{
		return mRequestQueue;
	}
	public void setRequestQueue(RequestQueue mRequestQueue)
	{
		this.mRequestQueue = mRequestQueue;
	}
	public String getUrl()
	{
		return url;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	public ImageView getImageView()
	{
		return mImageView;
	}
	public void setImageView(ImageView mImageView)
	{
		this.mImageView = mImageView;
	}
	public int getDefault_image()
	{
		return default_image;
	}
	public void setDefault_image(int default_image)
	{
		this.default_image = default_image;
	}
	public int getFailed_image()
	{
		return failed_image;
	}
	public void setFailed_image(int failed_image)
	{
		this.failed_image = failed_image;
	}
	
	
}
