/*
 * Pages a fixed list of prebuilt views in a ViewPager, one per banner. instantiateItem finds each
 * view's ad_banner_img image and asks ImageUtils to load that banner's URL into it. Views and
 * banners are matched by index, so views needs at least as many entries as banners, whose size is
 * the page count.
 */
package com.galrera.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.Volley;
import com.galrera.R;
import com.galrera.bean.AdBean;
import com.galrera.bean.ImageBean;
import com.galrera.imageloader.ImageUtils;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private List<View> views;
    private Context context;
    private List<AdBean> banners;

    public BannerAdapter(Context context, List<View> views, List<AdBean> banners) {
        this.context = context;
        this.views = views;
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = views.get(position);
        ImageView img = (ImageView) view.findViewById(R.id.ad_banner_img);
        if (banners != null) {
            AdBean bean = banners.get(position);
            ImageBean imageBean = new ImageBean();
            imageBean.setUrl(bean.getBannerUrl());
            imageBean.setRequestQueue(Volley.newRequestQueue(context));
            imageBean.setImageView(img);
            ImageUtils.loadImage(imageBean);
        }

        // Removing before adding stops a view that is still attached from being added twice, which
        // addView rejects because a child can have only one parent.
        container.removeView(views.get(position));
        container.addView(views.get(position));

        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return banners.size();
    }
}
