/*
 * Supplies the pieces of a two-level bitmap cache: an in-memory LruCache bounded at one eighth of
 * the maximum heap and measured in bitmap bytes, and a DiskLruCache opened in a directory chosen
 * by storage state and versioned by the app's version code. openDiskCache relies on getCacheFile
 * and getVersionCode, md5 and toHex turn strings or bytes into lowercase hex text, and
 * downloadToStream copies a URL's body into a stream the caller supplies.
 */
package com.galrera.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.jakewharton.disklrucache.DiskLruCache;

public class CacheUtil {
  //获取本地版本号
		 public static int getVersionCode(Context context){
			  // Stays 1 when the package lookup fails, so the disk cache still opens with a fixed
			  // version.
			  int versonCode=1;
			  //获取包管理器
			  PackageManager packageManger=context.getPackageManager();
			  PackageInfo packageInfo;
			  try {
			   packageInfo=packageManger.getPackageInfo(context.getPackageName(), 0);
			   versonCode=packageInfo.versionCode;
		  } catch (PackageManager.NameNotFoundException e) {
			   e.printStackTrace();
		  }
			  return versonCode;
		 }
	
	
	//创建 内存缓存
	public static LruCache<String, Bitmap> createMemoryCache(){		
		// 缓存大小：应用程序最大可用内存的 1/8
		int maxSize = getMaxCacheSize();
		// Both the limit and sizeOf are in bytes, so least-recently-used bitmaps are evicted once
		// their total exceeds the limit; for example a 100x100 ARGB_8888 bitmap counts as 40000
		// bytes.
		LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
				maxSize) {
			// 重写sizeof()方法
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return sizeOfBitmap(key, bitmap);
			}
			protected int sizeOfBitmap(String key, Bitmap bitmap) {
				 return bitmap.getByteCount();
			}
		};
		return mMemoryCache;
	}
	

	//创建 磁盘缓存
	public static DiskLruCache openDiskCache(Context context,String uniqueName){				
	  DiskLruCache diskLruCache = null;   	 
		try {
			File cacheFile = getCacheFile(context, uniqueName);
			// A failed mkdirs is only logged; opening the disk cache is still attempted.
			if (!cacheFile.exists()) {
				// 缓存文件夹不存在
				if (!cacheFile.mkdirs()) {
					// 文件夹和文件创建不成功
					LogUtil.log("CacheUtil", "文件夹和文件创建失败");
				}
			}
			// DiskLruCache discards existing entries when this version differs from the one it
			// stored, so an app update empties the disk cache.
			int appVerson = getVersionCode(context);
			diskLruCache = DiskLruCache.open(cacheFile,// directory 缓存的目录
					appVerson,// 当前应用程序的版本号
					1,// 代表一个key对应几个缓存文件
					10 * 1024 * 1024);// 设置最多能使用的磁盘空间，10M
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null when open throws an IOException, so callers must check before use.
		return diskLruCache;
	}
		
	public static String md5(String string) {   
	    byte[] hash;   
	    try {   
	        // An MD5 digest is 16 bytes, which the loop below turns into 32 hex characters.
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes());   
	    } catch (NoSuchAlgorithmException e) {   
	        //如不支持md5,直接调用系统自带hashCode()   
	        return String.valueOf(string.hashCode());   
	    }   
	  
	    StringBuilder hex = new StringBuilder();   
	    for (int i = 0; i < hash.length; i++) {   
	        String stemp;   
	        // The 0xFF mask maps the signed byte to 0..255, so a byte of -1 gives "ff" rather than
	        // "ffffffff"; a value such as 0x0a gives "a" and is padded to "0a".
	        stemp = Integer.toHexString(0xFF & hash[i]);   
	        if (stemp.length() == 1){   
	            hex.append("0");   
	            }   
	        hex.append(stemp);   
	    }   
	    return hex.toString();   
	}   
	
	/**
	 * Same two-characters-per-byte encoding as md5 uses, for any byte array.
	 */
	public static String toHex(byte[] buffer) {   
	    StringBuilder sb = new StringBuilder();   
	    String s;   
	    for(int i=0; i < buffer.length; i++){   
	        s = Integer.toHexString(0xFF & buffer[i]);   
	        if(s.length()==1)   
	            sb.append("0");   
	        sb.append(s);   
	    }   
	    return sb.toString();   
	}
	
	/**
	 * Returns true only after the whole body has been copied up to end of stream, and false on any
	 * URL or I/O error.
	 */
	public static boolean downloadToStream(String urlString, OutputStream outputStream) {   
	    HttpURLConnection urlConnection = null;   
	    BufferedOutputStream out = null;   
	    BufferedInputStream in = null;   
	    try {   
	        final URL url = new URL(urlString);   
	        // Wrapped first, so the caller's outputStream is closed even when the connection fails.
	        out = new BufferedOutputStream(outputStream, 8 * 1024);//8K   
	        urlConnection = (HttpURLConnection) url.openConnection();   
	        in = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);//8k   
	        int b;   
	        // Bytes are read and written one at a time; the 8 KB buffers on both sides keep this
	        // from touching the socket and the target stream per byte.
	        while ((b = in.read()) != -1) {   
	            out.write(b);   
	        }   
	        // The finally block still runs after this return, disconnecting and closing both
	        // streams.
	        return true;   
	    } catch (final MalformedURLException e) {   
	        e.printStackTrace();   
	    } catch (final IOException e) {   
	        e.printStackTrace();   
	    } finally {   
	        if (urlConnection != null) urlConnection.disconnect();   
	        try {   
	            if (out != null) out.close();   
	            if (in != null) in.close();   
	        } catch (final IOException e) {   
	            e.printStackTrace();   
	        }   
	    }   
	    return false;   
	} 

	 /**
     * 内存缓存大小：当前应用程序允许最大内存的 1/8
     */
    public static int getMaxCacheSize() {
        // The result is in bytes, matching sizeOf; for example a 256 MB heap limit gives 32 MB.
        return (int) Runtime.getRuntime().maxMemory() / 8;
    }
	
	//获取缓存文件
    public static File getCacheFile(Context context,String uniqueName){
    	String cachePaht;
    	// External cache storage is used when it is mounted or not removable; otherwise the
    	// internal cache directory is used.
    	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
		|| !Environment.isExternalStorageRemovable()){
    		cachePaht=context.getExternalCacheDir().getPath();
    	}else{
    		cachePaht=context.getCacheDir().getPath();
    	}
    	
    	LogUtil.log("CacheUtil", "cachePaht:"+cachePaht);
    	
    	// uniqueName becomes a subdirectory of the chosen cache directory, for example "bitmap"
    	// under the external cache path.
    	return  new File(cachePaht+File.separator+uniqueName);
    
    }
}
