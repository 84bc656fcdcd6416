/*
 * Serves a fixed array of ImageViews as ViewPager pages, adding a page's view to the container
 * when it is created and removing it when it is destroyed.
 */
package com.galrera.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SlidingAdapter extends PagerAdapter {
	
	private ImageView[] images;
	
	public SlidingAdapter(ImageView[] images) {
		this.images = images;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(images[position]);
		return images[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(images[position]);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return images.length;
	}
}
