package com.galrera.model;

import android.graphics.Bitmap;

import com.galrera.bean.CacheUpdateBean;

/**
 * 实时操作一级缓存
 */
public interface BitmapWork$LruCacheOperation {

	/**
	 * 返回bitmap给LruCache
	 * @param cacheName
	 * @param bitmap
	 */
	public void putBitmap(String cacheName, Bitmap bitmap);

	/**
	 * 当DiskCache缓存被更新时
	 */
	public void onCacheUpdated(CacheUpdateBean cacheUpdateBean);

	/**
	 * DiskCache缓存完成取得Bitmap
	 * @param cacheUpdateBean
	 */
	public void onTaskFinished(CacheUpdateBean cacheUpdateBean);

}
