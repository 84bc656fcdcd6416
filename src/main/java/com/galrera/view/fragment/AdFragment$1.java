package com.galrera.view.fragment;

import android.graphics.Bitmap;

import com.galrera.bean.AdBean;
import com.galrera.bean.CacheUpdateBean;
import com.galrera.model.BitmapWork$LruCacheOperation;

import org.litepal.crud.DataSupport;

/**
 * Callbacks from BitmapWork. All state they read and write lives on the fragment.
 */
class AdFragment$1 implements BitmapWork$LruCacheOperation {
	final AdFragment fragment;

	AdFragment$1(AdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTaskFinished(CacheUpdateBean cacheUpdateBean) {
		// A null bitmap leaves the current image in place.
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
