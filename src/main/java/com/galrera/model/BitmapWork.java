/*
 * Loads images for a first-level memory cache through a disk cache. startWork launches a WorkTask
 * for each request. The task's background step reads the DiskLruCache entry for the URL,
 * downloading into it first when the entry is missing or the request's flag is 1, then decodes the
 * image and hands the bitmap to the LruCacheOperation. On the main thread the task reports the
 * result through onTaskFinished and leaves the shared workTasks set, which cancelAll also walks.
 */
package com.galrera.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galrera.bean.CacheUpdateBean;
import com.galrera.bean.WorkTaskBean;
import com.galrera.util.CacheUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class BitmapWork {

	/**
	 * 操作一级缓存接口变量
	 */
	LruCacheOperation cacheListener;
	
	/**
	 * 硬盘缓存DiskLruCache
	 */
	DiskLruCache diskCache;
	
	/**
	 * 后台操作异步任务
	 */
	Set<WorkTask> workTasks;
	
	/**
	 * 构造方法 
	 * @param listener
	 * @param context
	 * @param url
	 */
	public BitmapWork(LruCacheOperation listener, Context context, String url) {
		super();
		this.cacheListener = listener;
		// The result may be null; loadBitmap checks for that and returns null without touching the
		// network.
		diskCache = CacheUtil.openDiskCache(context, url);
		workTasks = new HashSet<WorkTask>();
	}
	
	/**
	 *取消所有异步任务
	 */
	public void cancelAll() {
		if (workTasks != null) {
			for (WorkTask task : workTasks) {
				// Passing false lets a running doInBackground finish; for a cancelled task
				// AsyncTask calls onCancelled instead of onPostExecute.
				task.cancel(false);
			}
		}
	}
	
	/**
	 * 开始异步任务
	 * @param bean
	 */
	public void startWork(WorkTaskBean bean) {
		WorkTask task = new WorkTask(this, bean);
		// The URL passed here becomes params[0] in loadBitmap, and the task stays in workTasks
		// until deliverBitmap removes it.
		task.execute(bean.getImageUrl());
		workTasks.add(task);
	}
	
	/**
	 * 把缓存日志写入硬盘；缓存保持打开，进行中的任务仍可使用
	 */
	public void flushCache() {
		if (diskCache != null) {
			try {
				diskCache.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 实时操作一级缓存
	 */
	public interface LruCacheOperation {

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

	/**
	 * 异步任务类
	 *
	 */
	public static class WorkTask extends AsyncTask<String, Void, Bitmap> {

		/**
		 * 当前工作url
		 */
		private String imageUrl;

		/**
		 * 所属的BitmapWork
		 */
		final BitmapWork bitmapWork;

		/**
		 * 缓存更新时间
		 */
		private String updateTime;

		/**
		 * 缓存更新标志
		 */
		private int flag;

		/**
		 * 构造方法
		 * @param work
		 * @param bean
		 */
		public WorkTask(BitmapWork work, WorkTaskBean bean) {
			bitmapWork = work;
			updateTime = bean.getUpdateTime();
			flag = bean.getFlag();
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			return loadBitmap(params);
		}

		/**
		 * 异步后台取Bitmap(取不到，从网络获得Bitmap，并写入硬盘缓存)
		 * @param params
		 * @return
		 */
		protected Bitmap loadBitmap(String... params) {

			Bitmap bitmap = null;
			FileDescriptor fileDescriptor = null;
			FileInputStream fileInputStream = null;
			DiskLruCache.Snapshot snapshot;
			// imageUrl is kept for deliverBitmap, which reports it even when no bitmap was loaded.
			imageUrl = params[0];
			if (bitmapWork.diskCache == null) {
				return null;
			}
			// Hashing the URL gives one disk entry per URL, whatever characters the URL contains.
			String key = CacheUtil.md5(imageUrl);
			try {
				snapshot = bitmapWork.diskCache.get(key);
				// A flag of 1 forces a fresh download over an existing entry; any other flag
				// reuses a cached entry.
				if (snapshot == null || flag == 1) {

					//写入硬盘缓存
					DiskLruCache.Editor editor = bitmapWork.diskCache.edit(key);
					// edit returns null while another editor holds this key, so the download is
					// skipped and the existing entry, if any, is read below.
					if (editor != null) {
						OutputStream outputStream = editor.newOutputStream(0);

						// 利用网络流写入硬盘缓存
						if (CacheUtil.downloadToStream(imageUrl, outputStream)) {
							editor.commit();
						} else {
							// abort discards the partial write, so a failed download does not
							// leave a truncated entry.
							editor.abort();
						}
					}
					// Re-reading picks up the committed data; if the entry was missing and the
					// download failed, this is null and the task returns null.
					snapshot = bitmapWork.diskCache.get(key);
					// onCacheUpdated runs on the background thread and is reported whether or not
					// the download succeeded.
					CacheUpdateBean bean = new CacheUpdateBean();
					bean.setImageUrl(imageUrl);
					bean.setUpdateTime(updateTime);
					//更新缓存，主要更新updateTime
					bitmapWork.cacheListener.onCacheUpdated(bean);
				}

				if (snapshot != null) {
					// The stream is cast so that its file descriptor can be passed to
					// BitmapFactory.
					fileInputStream = (FileInputStream) snapshot.getInputStream(0);
					fileDescriptor = fileInputStream.getFD();
				}
				//读取硬盘缓存取得Bitmap 
				if (fileDescriptor != null) {
					bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);		
				}

				// putBitmap is called from the background thread, before onPostExecute delivers
				// the same bitmap on the main thread.
				if (bitmap != null) {
					//返回bitmap给LruCache
					bitmapWork.cacheListener.putBitmap(params[0], bitmap);
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bitmap;
		}

		/**
		 * Bitmap结果传递
		 * @param bitmap
		 */
		void deliverBitmap(Bitmap bitmap) {

			super.onPostExecute(bitmap);
			CacheUpdateBean bean = new CacheUpdateBean();
			// The bitmap is null when loading failed, so onTaskFinished must accept a null bitmap.
			bean.setBitmap(bitmap);
			bean.setImageUrl(imageUrl);
			//将bitmap设置到imageview显示
			bitmapWork.cacheListener.onTaskFinished(bean);
			// Removal runs on the main thread, after the listener has been told.
			bitmapWork.workTasks.remove(this);

		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			deliverBitmap(bitmap);
		}

	}
}
