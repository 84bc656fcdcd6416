/*
 * Lists a category's products and loads each image through two caches. The first is a memory
 * LruCache keyed by URL. The second is a DiskLruCache keyed by the MD5 of the URL, which is filled
 * by download when its entry is missing. LitePal ProductItemBean rows record each URL's update
 * time. When a shown image's stored time differs from the product's gmtModified, a mode 1 task
 * downloads the image again and updates the row. Tasks are AsyncTasks that join a shared set while
 * running and then find their ImageView by its URL tag.
 */
package com.galrera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrera.R;
import com.galrera.bean.ProductBean;
import com.galrera.bean.ProductItemBean;
import com.galrera.util.CacheUtil;
import com.jakewharton.disklrucache.DiskLruCache;
import com.galrera.util.LogUtil;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class ProClassifyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<ProductBean> products;

    /**
     * Shared with the parent adapter and with every sibling adapter. Tasks are added in loadImage
     * and removed in onPostExecute, both of which run on the main thread.
     */
    Set<BitmapWorkTask> bitmapTasks;
    private LruCache<String, Bitmap> bitmapCache;

    DiskLruCache diskCache;

    ListView listView;

    private Context context;

    public ProClassifyAdapter(Context context, ListView listView, ArrayList<ProductBean> products, DiskLruCache diskCache, Set<BitmapWorkTask> tasks, LruCache<String, Bitmap> cache) {
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.listView = listView;
        this.products = products;
        this.diskCache = diskCache;
        this.bitmapTasks = tasks;
        this.bitmapCache = cache;
    }

    private void loadImage(ImageView imageView, ProductBean bean) {
        try {
            // A memory hit shows the image at once. A miss starts a mode 0 task, which reads the
            // disk entry or downloads it.
            Bitmap b = getBitmap(bean.getImgUrl());
            if (b == null) {
                BitmapWorkTask task = new BitmapWorkTask(0, bean.getGmtModified());
                bitmapTasks.add(task);
                task.execute(new String[]{bean.getImgUrl()});
            } else if (imageView != null && b != null) {
                imageView.setImageBitmap(b);
                // Only the stored rows for this URL are compared. The first mismatch starts one
                // refresh and returns, so a bind starts at most one task.
                List<ProductItemBean> productItems = DataSupport.findAll(ProductItemBean.class);
                if (productItems != null && productItems.size() > 0) {
                    // the first stored entry with a different update time triggers a cache refresh
                    for (ProductItemBean item : productItems) {
                        // Example: the stored row for the URL has time A and the product's
                        // gmtModified is B. Since A differs from B, a mode 1 task runs with B. It
                        // rewrites the disk entry and sets the row's time to B, so the next bind
                        // finds a match.
                        if (bean.getImgUrl().equals(item.getImageUrl())
                                && !item.getUpdateTime().equals(bean.getGmtModified())) {
                            BitmapWorkTask task = new BitmapWorkTask(1, bean.getGmtModified());
                            bitmapTasks.add(task);
                            task.execute(new String[]{bean.getImgUrl()});
                            return;
                        }
                    }

                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // mode 0: first download of the image, mode 1: refresh of an outdated cache entry
    class BitmapWorkTask extends AsyncTask {

        private String url;
        private String updateTime;
        private int mode;

        public BitmapWorkTask(int mode, String updateTime) {
            super();
            this.updateTime = updateTime;
            this.mode = mode;
        }

        protected Bitmap decodeBitmap(String... strings) {
            url = strings[0];
            if (diskCache == null) {
                return null;
            }
            // The MD5 of the URL is used as the key because DiskLruCache accepts only a small set
            // of key characters.
            String key = CacheUtil.md5(url);
            FileInputStream inputStream = null;
            FileDescriptor fd = null;
            try{
                DiskLruCache.Snapshot snapshot = diskCache.get(key);
                // Mode 1 downloads again even when an entry exists. The old snapshot is closed
                // first so that its stream is not left open while the entry is edited.
                if (snapshot == null || mode == 1) {
                    if (snapshot != null) {
                        snapshot.close();
                    }
                    // edit returns null while another editor holds the key. The download is then
                    // skipped, and the get below reads whatever has been committed.
                    DiskLruCache.Editor editor = diskCache.edit(key);
                    if (editor != null) {
                        OutputStream os = editor.newOutputStream(0);
                        boolean flag = CacheUtil.downloadToStream(url, os);
                        if (flag) {
                            editor.commit();
                        } else {
                            editor.abort();
                        }
                    }
                    snapshot = diskCache.get(key);

                    // The row is written after every download attempt, whatever its outcome. Mode
                    // 0 inserts a new row, and mode 1 sets the update time on every row with this
                    // URL.
                    ProductItemBean productItem = new ProductItemBean();
                    productItem.setImageUrl(url);
                    productItem.setUpdateTime(updateTime);

                    if (mode == 0) {//存入数据库
                        productItem.save();
                        LogUtil.log("BitmapWorkTask","save");

                    } else if (mode == 1) {//更新数据库
                        productItem.updateAll("imageUrl = ?", url);
                        LogUtil.log("BitmapWorkTask","update");
                    }
                }
                if (snapshot != null) {
                    // The cast relies on DiskLruCache returning a FileInputStream. Its file
                    // descriptor lets BitmapFactory decode straight from the cache file.
                    inputStream = (FileInputStream) snapshot.getInputStream(0);
                    fd = inputStream.getFD();
                }
                Bitmap bitmap = null;
                if(fd != null){
                    bitmap = BitmapFactory.decodeFileDescriptor(fd);
                }
                if (bitmap != null) {
                    // Each decoded bitmap goes into the shared memory cache, so the next bind of
                    // this URL in any list skips the task.
                    putBitmap(strings[0], bitmap);
                }
                return bitmap;
            }catch (IOException e){
                e.printStackTrace();
            }finally {
                try {
                    if(inputStream != null){
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }


        protected void showBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The view is looked up by tag rather than kept from the start. A row rebound to
            // another URL in the meantime is left alone, and the bitmap reaches only a view still
            // tagged with this URL.
            ImageView imageView = (ImageView) listView.findViewWithTag(url);
            if (imageView != null && bitmap != null) {

                imageView.setImageBitmap(bitmap);
            }
            bitmapTasks.remove(this);


        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw AsyncTask passes an Object array. The cast holds because both execute calls
            // in this adapter pass a String array.
            return decodeBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBitmap((Bitmap) result);
        }
    }

    public Bitmap getBitmap(String key){
        return bitmapCache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap){
        // A refreshed download replaces the bitmap stored for the URL in memory.
        bitmapCache.put(key, bitmap);
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return products != null ? products.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return products != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_product_item, null);
        }

        ImageView img = (ImageView) convertView.findViewById(R.id.pro_item_img);
        if (products != null) {
            ProductBean bean = products.get(position);
            LogUtil.log("ProClassifyAdapter","products size is "+products.size());
            // Tagging the view with the URL before loading lets a finished task find it. The
            // placeholder covers any image left from the row's previous product.
            img.setTag(bean.getImgUrl());
            img.setImageResource(R.drawable.cbank_pl_default);
            loadImage(img, bean);

        }

        return convertView;
    }

}
