package com.galrera.model;

import android.content.Context;

import com.galrera.bean.WorkTaskBean;
import com.galrera.util.CacheUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs background image loads against one shared disk cache and tracks them so they can be
 * cancelled together.
 */
public class BitmapWork {

	/**
	 * 操作一级缓存接口变量
	 */
	BitmapWork$LruCacheOperation cacheListener;
	
	/**
	 * 硬盘缓存DiskLruCache
	 */
	DiskLruCache diskCache;
	
	/**
	 * 后台操作异步任务
	 */
	Set<BitmapWork$WorkTask> workTasks;
	
	/**
	 * 构造方法 
	 * @param listener
	 * @param context
	 * @param url
	 */
	public BitmapWork(BitmapWork$LruCacheOperation listener, Context context, String url) {
		super();
		this.cacheListener = listener;
		// Opened once per instance; every WorkTask reads and writes this same cache.
		diskCache = CacheUtil.openDiskCache(context, url);
		workTasks = new HashSet<BitmapWork$WorkTask>();
	}
	
	/**
	 *取消所有异步任务
	 */
	public void cancelAll() {
		if (workTasks != null) {
			for (BitmapWork$WorkTask task : workTasks) {
				// Passing false lets a running load finish its download and disk write instead of
				// interrupting it.
				task.cancel(false);
			}
		}
	}
	
	/**
	 * 开始异步任务
	 * @param bean
	 */
	public void startWork(WorkTaskBean bean) {
		BitmapWork$WorkTask task = new BitmapWork$WorkTask(this, bean);
		task.execute(bean.getImageUrl());
		// Each call adds a new task, so repeated calls for one URL each download and decode
		// separately.
		workTasks.add(task);
	}
	
	/**
	 * 把缓存日志写入硬盘；缓存保持打开，进行中的任务仍可使用
	 */
	public void flushCache() {
		// A null cache is skipped quietly.
		if (diskCache != null) {
			try {
				diskCache.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
