/*
 * Adapts an LruCache from CacheUtil.createMemoryCache to Volley's ImageCache, keyed by the url
 * Volley passes in, so its size and eviction follow whatever that method sets.
 */
package com.galrera.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.galrera.util.CacheUtil;

/**
 * The memory cache that ImageUtils hands Volley's ImageLoader.
 */
public class BitmapCache implements ImageLoader.ImageCache {

	private LruCache<String, Bitmap> cache = CacheUtil.createMemoryCache();

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
