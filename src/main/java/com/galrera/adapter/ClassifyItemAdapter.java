/*
 * Lists product categories, each row showing an icon, a name and a nested list of that category's
 * products. The adapter owns one disk cache, one memory cache of bitmaps and one set of running
 * download tasks, and it passes the same three to every ProClassifyAdapter it creates, so all
 * nested lists share them. The host writes, shrinks and stops this shared state through
 * flushDiskCache, trimBitmapCache and cancelBitmapTasks. Tapping a product opens its detail
 * screen, and tapping a row's title opens the full product list of that category.
 */
package com.galrera.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.galrera.R;
import com.galrera.adapter.ProClassifyAdapter.BitmapWorkTask;
import com.galrera.bean.ClassifyBean;
import com.galrera.bean.ImageBean;
import com.galrera.bean.ProductBean;
import com.galrera.imageloader.ImageUtils;
import com.galrera.util.CacheUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.galrera.view.buyproject.ProductDetailActivity;
import com.galrera.view.product.ProductListActivity;
import com.galrera.widget.NestListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ClassifyItemAdapter extends BaseAdapter {

    Context context;

    private LayoutInflater inflater;
    private ArrayList<ClassifyBean> classifies;

    /**
     * Shared memory cache keyed by image URL and filled by the tasks of the nested adapters.
     */
    private LruCache<String, Bitmap> bitmapCache;
    /**
     * Holds the tasks still running for any nested list. A task removes itself when it finishes,
     * and cancelBitmapTasks empties the set.
     */
    private Set<BitmapWorkTask> bitmapTasks;
    /**
     * When this is null, every nested task returns no bitmap, so only images already in
     * bitmapCache can be shown.
     */
    private DiskLruCache diskCache;
    class ViewHolder{
        ImageView imageView;
        TextView nameView;
        RelativeLayout layout;
        NestListView listView;
    }

    public ClassifyItemAdapter(Context context,ArrayList<ClassifyBean> classifies) {
        this.context=context;
        this.classifies=classifies;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        diskCache = CacheUtil.openDiskCache(context, "bitmap");
        bitmapTasks = new HashSet<BitmapWorkTask>();
        bitmapCache = CacheUtil.createMemoryCache();
    }

    /**
     * Writes the disk cache's journal. The cache stays open: it is shared with every nested
     * adapter, whose tasks keep using it when the screen comes back. openDiskCache may have
     * returned null.
     */
    public void flushDiskCache(){
        if(diskCache != null){
            try {
                diskCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * trimToSize needs API 17, hence the annotation. It evicts the least recently used bitmaps
     * until the cache fits the size that CacheUtil reports.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void trimBitmapCache(){
        if(bitmapCache != null){
            bitmapCache.trimToSize(CacheUtil.getMaxCacheSize());
        }
    }

    /**
     * cancel(false) does not interrupt a running download. A cancelled task gets onCancelled
     * instead of onPostExecute, so showBitmap never removes it from the set; it is emptied here.
     */
    public void cancelBitmapTasks() {

        if (bitmapTasks != null) {

            for (BitmapWorkTask task : bitmapTasks) {

                task.cancel(false);

            }

            bitmapTasks.clear();

        }

    }

    @Override
    public int getCount() {
        return classifies.size();
    }

    @Override
    public Object getItem(int position) {
        return classifies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        ImageView imageView;
        TextView  nameView;
        RelativeLayout layout;
        NestListView listView;

        if (convertView == null) {
            // Inflating with a null parent drops the root layout parameters of the layout. The
            // holder then keeps the four findViewById results for later reuse.
            convertView = inflater.inflate(R.layout.layout_classify_item, null);
            imageView = (ImageView) convertView.findViewById(R.id.iv_item_pic);
            nameView = (TextView) convertView.findViewById(R.id.text_pro_name);
            layout = (RelativeLayout) convertView.findViewById(R.id.layout_item_title);
            listView = (NestListView) convertView.findViewById(R.id.item_product);
            holder = new ViewHolder();
            holder.imageView = imageView;
            holder.nameView = nameView;
            holder.layout = layout;
            holder.listView = listView;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
            imageView=holder.imageView;
            nameView=holder.nameView;
            layout=holder.layout;
            listView=holder.listView;
        }
        // The category is final so the listener below reads the category of this bind and not of a
        // later one. Each bind replaces both listeners.
        final ClassifyBean classifyBean = classifies.get(position);
        nameView.setText(classifyBean.getCname());

        //设置图片
        ImageBean imageBean = new ImageBean();
        imageBean.setImageView(imageView);
        imageBean.setFailed_image(R.drawable.cbank_cl_default);
        imageBean.setDefault_image(R.drawable.cbank_cl_default);
        imageBean.setRequestQueue(Volley.newRequestQueue(context));
        imageBean.setUrl(classifyBean.getIconUrl());
        ImageUtils.loadImage(imageBean);
        // A new nested adapter is made on every bind, so a recycled row shows the products of its
        // new category. It gets the shared disk cache, task set and memory cache rather than its
        // own.
        listView.setAdapter(new ProClassifyAdapter(context, listView, classifyBean.getClassifyProduct(), diskCache, bitmapTasks, bitmapCache));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position here is within the nested list, so the item is a ProductBean of
                // this category. Its id is sent under the PRODUCT_ID extra.
                ProductBean bean = (ProductBean) parent.getItemAtPosition(position);
                context.startActivity(new Intent(context, ProductDetailActivity.class)
                        .putExtra("PRODUCT_ID", bean.getProductId()));

            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id is sent as a string, built by appending an empty string to
                // getCid().
                context.startActivity(new Intent(context,ProductListActivity.class)
                        .putExtra("CLASSIFY_ID", classifyBean.getCid() + ""));
            }
        });
        return convertView;
    }

}
