/*
 * Builds the global Universal Image Loader setup used by ImageManager.init: a memory cache sized
 * from the device's per-app memory class, a 50 MB LRU disk cache in the app's cache folder, two
 * loader threads taking the newest request first, and default display options. If the disk cache
 * cannot be opened, a plain disk size limit is set instead, so setup still completes.
 */
package com.fb.mobile.bootstrap.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.fb.mobile.bootstrap.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 图片加载配置类
 */
public class ImageLoaderConfig {

  private static String TAG = "DemoCacheConfiguration";

  /**
   * One drawable serves as the placeholder for empty URIs, failures and loading; initImageLoader
   * passes null here for its defaults, and images are cached both in memory and on disk.
   */
  public static DisplayImageOptions createDisplayOptions(Drawable defaultBitmap) {
    return new DisplayImageOptions.Builder()
        .showImageForEmptyUri(defaultBitmap)
        .showImageOnFail(defaultBitmap)
        .resetViewBeforeLoading(true)
        .showImageOnLoading(defaultBitmap).cacheInMemory(true).cacheOnDisk(true).build();
  }


  public static void initImageLoader(Context context) {
    DisplayImageOptions imgOptions = createDisplayOptions(null);
    // threadPriority(1) is the lowest Java thread priority, LIFO loads the most recent request
    // first, and denyCacheImageMultipleSizesInMemory keeps one decoded size per URI in memory.
    ImageLoaderConfiguration.Builder builder =
        new ImageLoaderConfiguration.Builder(context)
            .memoryCache(createMemoryCache(context))
            .threadPoolSize(2)
            .threadPriority(1).denyCacheImageMultipleSizesInMemory().imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(context))
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .defaultDisplayImageOptions(imgOptions);
       
    // createDiskCache throws IOException when the LRU cache cannot be set up in the folder, which
    // sends control to the size-only fallback.
    try {
        builder.diskCache(createDiskCache(context));
    } catch (IOException e) {
    	// fall back to a plain disk cache size limit (50 MB)
		Logger.error(TAG, "error initiating disk cache, use diskCacheSize instead. Error: "+e.getMessage());
		builder.diskCacheSize(52428800);
	}
    ImageLoaderConfiguration config = builder.build(); 
    ImageLoader.getInstance().init(config);
  }
  public static com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache createMemoryCache(Context context) {
      // Initialize cache
      int availableSize = 1048576 * 4;
      // If the memory class lookup throws, the preset 4 MB (4 × 1048576 bytes) stays as the cache
      // size.
      try {
          ActivityManager am = (ActivityManager)
                  context.getSystemService(Context.ACTIVITY_SERVICE);
          int memClass = am.getMemoryClass();
          // getMemoryClass is in megabytes, so shifting right by 3 takes an eighth; for example 64
          // gives 8.
          int eighthOfMemClass = memClass >> 3;        //设为1/8
          // Worked case: 8 becomes 8 × 1048576 = 8388608 bytes; a memory class below 8 shifts to 0
          // and falls back to 4 MB.
          availableSize = 1048576 * ((eighthOfMemClass == 0)?4:eighthOfMemClass);

          Log.d("dev","getMemoryCache---memClass:"+memClass + "----availableSize:" + eighthOfMemClass);
      } catch (Exception e) {
          e.printStackTrace();
      }

      return new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(availableSize);
  }
  
  /**
   * Files are named by the MD5 of their URI, and 52428800 bytes equals 50 × 1024 × 1024, the 50 MB
   * cap.
   */
  public static com.nostra13.universalimageloader.cache.disc.DiskCache createDiskCache(Context context) throws  IOException {
	  	// A folder named by the app id, fixed when ImageConstants.Defaults loads, in the app's cache dir.
	  	File cacheDir = new File(context.getCacheDir(), ImageConstants.Defaults.cacheDir);
        // disk cache limited to 50 MB
        return new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(cacheDir, new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator(), 52428800L);
  } 
}
