package com.galrera.model;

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

/**
 * 异步任务类
 *
 */
public class BitmapWork$WorkTask extends AsyncTask<String, Void, Bitmap> {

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
	 * @param beanin
	 */
	public BitmapWork$WorkTask(BitmapWork work, WorkTaskBean beanin) {
		// The URL is not taken from the bean; loadBitmap sets it from the execute argument.
		bitmapWork = work;
		updateTime = beanin.getUpdateTime();
		// Flag 1 forces a fresh download even when the entry already exists.
		flag = beanin.getFlag();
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
		imageUrl = params[0];
		if (bitmapWork.diskCache == null) {
			return null;
		}
		// Hashing makes the same URL always map to the same disk entry.
		String key = CacheUtil.md5(imageUrl);
		try {
			snapshot = bitmapWork.diskCache.get(key);
			// The entry is rebuilt when missing or when a refresh is forced.
			if (snapshot == null || flag == 1) {

				//写入硬盘缓存
				DiskLruCache.Editor editor = bitmapWork.diskCache.edit(key);
				// Without an editor nothing is written, and any existing entry is read below.
				if (editor != null) {
					OutputStream outputStream = editor.newOutputStream(0);

					// 利用网络流写入硬盘缓存
					if (CacheUtil.downloadToStream(imageUrl, outputStream)) {
						editor.commit();
					} else {
						// Aborting keeps a failed download from being committed as the entry.
						editor.abort();
					}
				}
				// Re-read so the new content is used; it stays null if the download failed and
				// there was no earlier entry.
				snapshot = bitmapWork.diskCache.get(key);
				CacheUpdateBean bean = new CacheUpdateBean();
				bean.setImageUrl(imageUrl);
				bean.setUpdateTime(updateTime);
				//更新缓存，主要更新updateTime
				bitmapWork.cacheListener.onCacheUpdated(bean);
			}

			if (snapshot != null) {
				fileInputStream = (FileInputStream) snapshot.getInputStream(0);
				fileDescriptor = fileInputStream.getFD();
			}
			//读取硬盘缓存取得Bitmap 
			if (fileDescriptor != null) {
				// Undecodable data gives null, which skips putBitmap and returns null.
				bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);		
			}
			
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
		// Null on any IOException or failed load; onPostExecute still delivers it.
		return bitmap;
	}

	/**
	 * Bitmap结果传递
	 * @param bitmap
	 */
	void deliverBitmap(Bitmap bitmap) {

		// Runs on the main thread, and only for tasks not cancelled.
		super.onPostExecute(bitmap);
		CacheUpdateBean bean = new CacheUpdateBean();
		bean.setBitmap(bitmap);
		bean.setImageUrl(imageUrl);
		//将bitmap设置到imageview显示
		bitmapWork.cacheListener.onTaskFinished(bean);
		bitmapWork.workTasks.remove(this);

	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		deliverBitmap(bitmap);
	}

}
