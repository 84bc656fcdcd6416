/*
 * Shows a banner image from an in-memory bitmap cache, starting a background BitmapWork download
 * when the cache misses or a stored AdBean row has a modified time other than the one given.
 * newInstance stores the URL and update time as arguments, onCreate reads them back, and
 * onCreateView creates the cache, then loads the banner. CacheOperation is the callback handed to
 * BitmapWork: it puts bitmaps into the cache, sets the banner when a task finishes, and writes the
 * URL and time to the AdBean table. onPause flushes the work and trims the cache.
 */
package com.galrera.view.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrera.R;
import com.galrera.bean.AdBean;
import com.galrera.bean.CacheUpdateBean;
import com.galrera.bean.WorkTaskBean;
import com.galrera.model.BitmapWork;
import com.galrera.util.CacheUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class AdFragment extends BaseFragment {
	/**
	 * Null until onCreateView, so getBitmap and putBitmap need that to have run first.
	 */
	private LruCache<String, Bitmap> bitmapCache;

	ImageView bannerView;

	private BitmapWork bitmapWork;

	String bannerUrl;

	String updateTime;

	/**
	 * CacheOperation sets this to true when a stored row has bannerUrl, and nothing shown clears
	 * it.
	 */
	boolean recordExists = false;

	private BitmapWork.LruCacheOperation cacheOperation = new CacheOperation(this);

	private void loadCachedBanner() {
		// A null updateTime throws on equals; the catch then leaves the cached image in place
		// without refreshing it.
		try {
			Bitmap bitmap = getBitmap(bannerUrl);
			if (bitmap == null) {
				startBitmapWork();
			} else {
				bannerView.setImageBitmap(bitmap);
				List<AdBean> dbRecords = DataSupport.findAll(AdBean.class);
				if (dbRecords != null && dbRecords.size() > 0) {
					for (AdBean record : dbRecords) {
						String dbUpdateTime = record.getGmtModified();
						// Each stored row whose time differs starts a work, e.g. stored "t1"
						// against an argument of "t2".
						if (!updateTime.equals(dbUpdateTime)) {
							startBitmapWork();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startBitmapWork() {
		// A new BitmapWork is made under the name "adbitmap" on each call and kept for the pause
		// and resume flushes.
		bitmapWork = new BitmapWork(cacheOperation, getActivity(), "adbitmap");
		WorkTaskBean workTaskBean = new WorkTaskBean();
		workTaskBean.setImageUrl(bannerUrl);
		workTaskBean.setUpdateTime(updateTime);
		bitmapWork.startWork(workTaskBean);
	}

	public static AdFragment newInstance(String bannerUrl, String updateTime) {
		Bundle bundle = new Bundle();
		// These keys must match the ones read back in onCreate(Bundle).
		bundle.putString("BANNER_URL", bannerUrl);
		bundle.putString("UPDATE_TIME", updateTime);

		AdFragment fragment = new AdFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * 直接从LruCache读取Bitmap
	 * 
	 * @param key
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public Bitmap getBitmap(String key) {
		// Returns null on a miss; a hit also makes the entry the most recently used.
		return bitmapCache.get(key);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_banner_ad, null);
		bannerView = (ImageView) rootView.findViewById(R.id.banner_iamge);
		bitmapCache = CacheUtil.createMemoryCache();
		loadCachedBanner();
		return rootView;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void trimCache() {
		if (bitmapCache != null) {
			// Evicts least-recently-used bitmaps until the cache fits CacheUtil's maximum size.
			bitmapCache.trimToSize(CacheUtil.getMaxCacheSize());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		bannerUrl = bundle.getString("BANNER_URL");
		updateTime = bundle.getString("UPDATE_TIME");
	}

	/**
	 * An existing entry for the key is removed before the new bitmap is put.
	 */
	public void putBitmap(String key, Bitmap bitmap) {
		if (getBitmap(key) == null) {
			bitmapCache.put(key, bitmap);
		} else {
			bitmapCache.remove(key);
			bitmapCache.put(key, bitmap);
		}
	}

	public void pauseWork() {
		// No work was started when the banner came from the cache.
		if (bitmapWork != null) {
			bitmapWork.flushCache();
		}
	}

	public void resumeWork() {
		if (bitmapWork != null) {
			bitmapWork.flushCache();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeWork();
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseWork();
		trimCache();
	}

	/**
	 * Holds the fragment so BitmapWork's callbacks can reach its views, its cache and its
	 * arguments.
	 */
	static class CacheOperation implements BitmapWork.LruCacheOperation {
		final AdFragment fragment;

		CacheOperation(AdFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onTaskFinished(CacheUpdateBean cacheUpdateBean) {
			// A null bitmap leaves whatever the banner already shows.
			if (cacheUpdateBean.getBitmap() != null) {
				fragment.bannerView.setImageBitmap(cacheUpdateBean.getBitmap());
			}
		}

		@Override
		public void putBitmap(String key, Bitmap bitmap) {
			fragment.putBitmap(key, bitmap);
		}

		@Override
		public void onCacheUpdated(CacheUpdateBean cacheUpdateBean) {

			// recordExists, set once a stored row has this bannerUrl, chooses between updating the
			// rows whose bannerUrl matches and inserting a new row. Both paths write id 1 and empty
			// strings for the other columns.
			for (AdBean record : DataSupport.findAll(AdBean.class)) {
				if (fragment.bannerUrl.equals(record.getBannerUrl())) {
					fragment.recordExists = true;
				}
			}
			if (fragment.recordExists) {
				AdBean adBean = new AdBean();
				adBean.setBannerUrl(fragment.bannerUrl);
				adBean.setGmtModified(fragment.updateTime);
				adBean.setId(1);
				adBean.setStatus("");
				adBean.setGmtCreated("");
				adBean.setType("");
				adBean.setName("");
				adBean.setUrl("");
				adBean.updateAll("bannerUrl = ?", fragment.bannerUrl);
			} else {
				AdBean adBean = new AdBean();
				adBean.setBannerUrl(fragment.bannerUrl);
				adBean.setGmtModified(fragment.updateTime);
				adBean.setId(1);
				adBean.setStatus("");
				adBean.setGmtCreated("");
				adBean.setType("");
				adBean.setName("");
				adBean.setUrl("");
				adBean.save();
			}
		}
	}
}
