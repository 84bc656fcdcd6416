/*
 * Binds stored ProductItemBean records to rows that each show the item's image, loading it from a
 * memory cache, then a disk cache, then by download. setData supplies both the list view and the
 * items; getView tags each row's ImageView with the URL and calls loadImage, which shows a cached
 * bitmap or starts a BitmapWorkTask. The task fills both caches in the background, writes or
 * updates the record for the URL, and then finds the row again by its tag. Pending tasks are
 * tracked so cancelTasks can stop them.
 */
package com.galrera.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrera.R;
import com.galrera.bean.ProductItemBean;
import com.galrera.util.CacheUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.galrera.util.LogUtil;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class ProductAdapter extends BaseAdapter {

	private Context context;

	private List<ProductItemBean> items;

	private LayoutInflater inflater;
	
	/**
	 * Keyed by the raw URL; the disk cache uses the URL's MD5 instead.
	 */
	private LruCache<String, Bitmap> memoryCache;
	
	ListView listView;
	
	/**
	 * May be null, and then every task returns null and rows keep the loading placeholder.
	 */
	DiskLruCache diskCache;
	
	/**
	 * Tasks not yet finished; it is touched only on the UI thread, from loadImage, cancelTasks and
	 * onPostExecute.
	 */
	Set<BitmapWorkTask> pendingTasks;
	
	public ProductAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		diskCache = CacheUtil.openDiskCache(context, "bitmap");
		pendingTasks = new HashSet<BitmapWorkTask>();
		memoryCache = CacheUtil.createMemoryCache();
	}
	
	/**
	 * A memory miss starts a mode 0 task. On a hit the image is shown and the stored records are
	 * scanned. If a record for this URL holds time A but the item holds B, a mode 1 task downloads
	 * again and sets the record to B, so later hits match and stop reloading. Exceptions are
	 * printed and leave the placeholder.
	 */
	private void loadImage(ImageView image, ProductItemBean item) {
		try {
			final Bitmap bitmap = getBitmap(item.getImageUrl());
			if (bitmap == null) {
				BitmapWorkTask task = new BitmapWorkTask(0, item.getUpdateTime());
				pendingTasks.add(task);
				task.execute(item.getImageUrl());
			} else {
				if (image != null && bitmap != null) {
					image.setImageBitmap(bitmap);
					// Reload the image once if a stored record for it has a different update time
					List<ProductItemBean> items = DataSupport.findAll(ProductItemBean.class);
					if (items != null && items.size() > 0) {
						for (ProductItemBean record : items) {
							if (item.getImageUrl().equals(record.getImageUrl())
									&& !record.getUpdateTime().equals(item.getUpdateTime())) {
								BitmapWorkTask task = new BitmapWorkTask(1, item.getUpdateTime());
								pendingTasks.add(task);
								task.execute(item.getImageUrl());
								// Only the first mismatching record triggers a reload.
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * android.util.LruCache exists from API 12, which the annotation records.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public Bitmap getBitmap(String key) {
		return memoryCache.get(key);
	}
	
	/**
	 * Passing false lets a running download finish. A cancelled task skips onPostExecute, so its
	 * bitmap is never shown and the set is emptied here instead.
	 */
	public void cancelTasks() {
		if (pendingTasks != null) {
			for (BitmapWorkTask task : pendingTasks) {
				task.cancel(false);
			}
			pendingTasks.clear();
		}
	}

	/**
	 * onBitmapLoaded searches listView, so it must be set before any task finishes; it arrives
	 * here with the items, and getView starts no task while items is null.
	 */
	public void setData(ListView listView, List<ProductItemBean> items) {
		this.listView = listView;
		this.items = items;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public void putBitmap(String key, Bitmap bitmap) {
		// An existing entry for the key is replaced, so a reloaded image is the one shown next.
		memoryCache.put(key, bitmap);
	}
	
	/**
	 * Writes the journal. The cache stays open, since this adapter's tasks keep using it when the
	 * screen comes back.
	 */
	public void flushDiskCache() {
		if (diskCache != null) {
			try {
				diskCache.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * trimToSize is public only from API 17; it evicts least recently used bitmaps until the cache
	 * fits CacheUtil.getMaxCacheSize().
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void trimMemoryCache() {
		if (memoryCache != null) {
			memoryCache.trimToSize(CacheUtil.getMaxCacheSize());
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it follows list order rather than the item.
		return items != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_product_add, null);
		}

		ImageView imageProduct = (ImageView) convertView
				.findViewById(R.id.product_image);

		if (items != null) {
			ProductItemBean item = items.get(position);

			// Finished tasks find their row by this tag; retagging a recycled row stops a task for
			// its old URL from drawing into it.
			imageProduct.setTag(item.getImageUrl());
			// The placeholder hides the previous item's picture until loadImage or a task replaces
			// it.
			imageProduct.setImageResource(R.drawable.loading);
			loadImage(imageProduct, item);
		}

		return convertView;
	}
	
	/**
	 * Loads one image in the background; mode 0 downloads only on a disk miss, mode 1 always
	 * downloads again.
	 */
	class BitmapWorkTask extends AsyncTask<String, Void, Bitmap> {
		
		private String imageUrl;
		
		// 0: save a new record, 1: reload the image and update the record
		private int mode;
		
		private String updateTime;
		
		public BitmapWorkTask(int mode, String updateTime) {
			this.updateTime = updateTime;
			this.mode = mode;
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			imageUrl = params[0];
			if (diskCache == null) {
				return null;
			}
			FileDescriptor descriptor = null;
			FileInputStream stream = null;
			DiskLruCache.Snapshot snapshot = null;
			// The MD5 of the URL serves as the disk key; the memory cache keeps the URL itself.
			String key = CacheUtil.md5(imageUrl);
			try {
				snapshot = diskCache.get(key);
				if (snapshot == null || mode == 1) {
					if (snapshot != null) {
						snapshot.close();
					}
					// null means another edit of this key is open; the download is skipped and the
					// current entry is read instead.
					DiskLruCache.Editor editor = diskCache.edit(key);
					if (editor != null) {
						OutputStream output = editor.newOutputStream(0);
						if (CacheUtil.downloadToStream(imageUrl, output)) {
							editor.commit();
						} else {
							// Throws away the partial file, so a failed fetch keeps any earlier
							// entry.
							editor.abort();
						}
					}
					snapshot = diskCache.get(key);
					ProductItemBean item = new ProductItemBean();
					item.setImageUrl(imageUrl);
					item.setUpdateTime(updateTime);
					if (mode == 0) {
						item.save();
						LogUtil.log("BitmapWorkTask", "save");
					} else if (mode == 1){
						// Rewrites every record for this URL instead of adding a duplicate.
						item.updateAll("imageUrl = ?", imageUrl);
						LogUtil.log("BitmapWorkTask", "update");
					}
				}
				if (snapshot != null) {
					// The cast exposes getFD, so the bitmap is decoded directly from the file's
					// descriptor.
					stream = (FileInputStream) snapshot.getInputStream(0);
					descriptor = stream.getFD();
				}
				Bitmap bitmap =	null;
				if (descriptor != null) {
					bitmap = BitmapFactory.decodeFileDescriptor(descriptor);
				}
				if (bitmap != null) {
					// Same key as getBitmap, so the next getView for this item hits memory.
					putBitmap(params[0], bitmap);
				}
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		protected void onBitmapLoaded(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// Runs on the UI thread; a row recycled for another URL is not found, and the bitmap
			// is then only cached.
			ImageView image = (ImageView) listView.findViewWithTag(imageUrl);
			if (image != null && bitmap != null) {
				image.setImageBitmap(bitmap);
			}
			pendingTasks.remove(this);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			onBitmapLoaded(result);
		}
	}
}
