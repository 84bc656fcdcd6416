package com.galrera.imageloader;

import com.android.volley.toolbox.ImageLoader;
import com.galrera.bean.ImageBean;

public class ImageUtils {
	public static void loadImage(ImageBean bean) {
		// Each call builds its own ImageLoader and BitmapCache instance; neither is kept in a field.
		ImageLoader imageLoader = new ImageLoader(bean.getRequestQueue(),
				new BitmapCache());
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				bean.getImageView(), bean.getDefault_image(),
				bean.getFailed_image());
		imageLoader.get(bean.getUrl(), listener);
	}
}
