/*
 * Binds a list of products to rows that each show one product image, looking the image up first in
 * a memory cache, then a disk cache, then by download. getView tags each row's ImageView with the
 * image URL and calls loadImage, which either shows a bitmap already in memory or starts a
 * BitmapWorkTask. The task fills both caches off the UI thread and then finds the row again by
 * that tag. Stored ProductItemBean records remember each URL's update time, so a product whose
 * time has changed gets its image fetched once more. cancelTasks, flushDiskCache and
 * trimMemoryCache are public hooks this class never calls itself.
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

import com.galrera.R;
import com.galrera.bean.ProductBean;
import com.galrera.bean.ProductItemBean;
import com.galrera.util.CacheUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.galrera.util.LogUtil;
import com.galrera.widget.RefreshAndLoadMoreListView;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class ProClassifyRefreshAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<ProductBean> products;

	private LayoutInflater inflater;
	
	/**
	 * Keyed by the raw image URL, while the disk cache is keyed by the MD5 of that URL;
	 * doInBackground fills both.
	 */
	private LruCache<String, Bitmap> memoryCache;
	
	/**
	 * Searched by tag in onBitmapLoaded to find the row that still shows a finished task's URL.
	 */
	RefreshAndLoadMoreListView listView;
	
	/**
	 * May be null, in which case every task returns null at once and rows keep the loading
	 * placeholder.
	 */
	DiskLruCache diskCache;
	
	/**
	 * Tasks started but not yet finished; only loadImage, cancelTasks and onPostExecute touch it,
	 * and all of them run on the UI thread, so a plain HashSet is enough.
	 */
	Set<BitmapWorkTask> pendingTasks;
	
	public ProClassifyRefreshAdapter(Context context, RefreshAndLoadMoreListView listView) {
		this.context = context;
		this.listView = listView;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		diskCache = CacheUtil.openDiskCache(context, "bitmap");
		pendingTasks = new HashSet<BitmapWorkTask>();
		memoryCache = CacheUtil.createMemoryCache();
	}
	
	/**
	 * A memory miss starts a mode 0 task. On a hit the bitmap is shown at once and the stored
	 * records are scanned. If one has this URL with update time A while the product now reports B,
	 * a mode 1 task downloads again and rewrites the record to B, so the next hit finds them equal
	 * and does not reload. Any exception is printed and the row keeps its placeholder.
	 */
	private void loadImage(ImageView image, ProductBean product) {
		try {
			final Bitmap bitmap = getBitmap(product.getImgUrl());
			if (bitmap == null) {
				BitmapWorkTask task = new BitmapWorkTask(0, product.getGmtModified());
				pendingTasks.add(task);
				task.execute(product.getImgUrl());
			} else {
				if (image != null && bitmap != null) {
					image.setImageBitmap(bitmap);
					// Reload the image once if a stored record for it has a different update time
					List<ProductItemBean> items = DataSupport.findAll(ProductItemBean.class);
					if (items != null && items.size() > 0) {
						for (ProductItemBean item : items) {
							if (product.getImgUrl().equals(item.getImageUrl())
									&& !item.getUpdateTime().equals(product.getGmtModified())) {
								BitmapWorkTask task = new BitmapWorkTask(1, product.getGmtModified());
								pendingTasks.add(task);
								task.execute(product.getImgUrl());
								// Only the first mismatching record starts a reload.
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
	
	public Bitmap getBitmap(String key) {
		return memoryCache.get(key);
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
	 * An existing entry for the key is replaced, so a reloaded bitmap for the same URL is the one
	 * shown next.
	 */
	public void putBitmap(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
	}

	public void setProducts(ArrayList<ProductBean> products) {
		this.products = products;
	}
	
	/**
	 * Passing false lets a running download finish. A cancelled task skips onPostExecute, so its
	 * bitmap is never put on screen and the set is emptied here instead.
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
	 * LruCache.trimToSize is public only from API 17, hence the annotation; least recently used
	 * bitmaps are evicted until the cache fits CacheUtil.getMaxCacheSize().
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void trimMemoryCache() {
		if (memoryCache != null) {
			memoryCache.trimToSize(CacheUtil.getMaxCacheSize());
		}
	}

	@Override
	public int getCount() {
		// With no list set, the view shows no rows, so getItem and getView are not reached for any
		// position.
		return products != null ? products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return products != null ? products.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the product.
		return products != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is; only its image and tag are reset below.
			convertView = inflater.inflate(R.layout.my_favor_item, null);
		}

		ImageView imageProduct = (ImageView) convertView
				.findViewById(R.id.product_image);

		if (products != null) {
			ProductBean product = products.get(position);
			LogUtil.log("ProClassifyAdapter", "products size is " + products.size());

			// A finished task searches for this tag. A recycled row gets the new URL here, so a
			// task still running for its old URL no longer finds it and cannot overwrite the new
			// product's image.
			imageProduct.setTag(product.getImgUrl());
			// Cleared to the placeholder first so a recycled row does not keep showing the
			// previous product's picture while a task runs.
			imageProduct.setImageResource(R.drawable.loading);
			loadImage(imageProduct, product);
		}

		return convertView;
	}
	
	/**
	 * Fetches one image off the UI thread; mode 0 downloads only when the disk has no entry, mode
	 * 1 always downloads again.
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
			// Hashing turns the URL into a key the disk cache accepts; the memory cache keeps
			// using the raw URL.
			String key = CacheUtil.md5(imageUrl);
			try {
				snapshot = diskCache.get(key);
				if (snapshot == null || mode == 1) {
					// The old snapshot is released before editing, and a fresh one is read after
					// the write.
					if (snapshot != null) {
						snapshot.close();
					}
					// edit returns null while another edit of the same key is in progress; the
					// download is then skipped and the entry is read as it stands.
					DiskLruCache.Editor editor = diskCache.edit(key);
					if (editor != null) {
						OutputStream output = editor.newOutputStream(0);
						if (CacheUtil.downloadToStream(imageUrl, output)) {
							editor.commit();
						} else {
							// Discards the partial file, so a failed download leaves any earlier
							// entry in place.
							editor.abort();
						}
					}
					snapshot = diskCache.get(key);
					// The record keeps the update time this task was created with, which loadImage
					// later compares against.
					ProductItemBean item = new ProductItemBean();
					item.setImageUrl(imageUrl);
					item.setUpdateTime(updateTime);
					if (mode == 0) {
						item.save();
						LogUtil.log("BitmapWorkTask", "save");
					} else if (mode == 1){
						// Rewrites every record for this URL rather than adding another one.
						item.updateAll("imageUrl = ?", imageUrl);
						LogUtil.log("BitmapWorkTask", "update");
					}
				}
				if (snapshot != null) {
					// The cast reaches getFD so BitmapFactory can decode straight from the file's
					// descriptor.
					stream = (FileInputStream) snapshot.getInputStream(0);
					descriptor = stream.getFD();
				}
				Bitmap bitmap =	null;
				if (descriptor != null) {
					bitmap = BitmapFactory.decodeFileDescriptor(descriptor);
				}
				if (bitmap != null) {
					// Stored under the raw URL to match getBitmap, so the next getView for this
					// product hits memory.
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
			// Runs on the UI thread. If the row was recycled for another URL nothing is found, and
			// the bitmap stays only in the caches.
			ImageView image = (ImageView) listView.findViewWithTag(imageUrl);
			if (image != null && bitmap != null) {
				image.setImageBitmap(bitmap);
			}
			// Removing finished tasks keeps the set limited to work still running.
			pendingTasks.remove(this);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			onBitmapLoaded(result);
		}
	}
}
