package com.galrera.imageloader;

import com.a.a.a.n;
import com.a.a.a.v;
import com.galrera.bean.ImageBean;

public class ImageUtils {
	public static void loadImage(ImageBean bean) {
		// Each call builds its own n and BitmapCache instance; neither is kept in a field.
		n imageLoader = new n(bean.getRequestQueue(),
				new BitmapCache());
		v listener = n.a(
				bean.getImageView(), bean.getDefault_image(),
				bean.getFailed_image());
		imageLoader.a(bean.getUrl(), listener);
	}
}
