package com.fb.mobile.bootstrap.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.a.a.b.DisplayImageOptions;
import com.a.a.b.ImageLoader;
import com.a.a.b.ImageLoaderConfiguration;
import com.a.a.b.a.g;
import com.fb.mobile.bootstrap.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 图片加载配置类
 */
public class ImageLoaderConfig {

  private static String TAG = "DemoCacheConfiguration";

  public static DisplayImageOptions createDisplayOptions(Drawable defaultBitmap) {
    return new DisplayImageOptions.Builder()
        .b(defaultBitmap)
        .c(defaultBitmap)
        .a(true)
        .a(defaultBitmap).b(true).c(true).a();
  }


  public static void initImageLoader(Context context) {
    // Global default display options carry a null drawable.
    DisplayImageOptions imgOptions = createDisplayOptions(null);
    ImageLoaderConfiguration.Builder builder =
        new ImageLoaderConfiguration.Builder(context)
            .a(createMemoryCache(context))
            .a(2)
            .b(1).a().a(new com.a.a.b.d.a_2(context))
            .a(g.LIFO)
            .a(imgOptions);
       
    // Creating the disk cache can throw IOException. In that case, no cache object is set and only
    // a size limit of 52428800 bytes (50 × 1048576) is applied.
    try {
        builder.a(createDiskCache());
    } catch (IOException e) {
    	// fall back to a plain disk cache size limit (50 MB)
		Logger.error(TAG, "error initiating disk cache, use diskCacheSize instead. Error: "+e.getMessage());
		builder.c(52428800);
	}
    ImageLoaderConfiguration config = builder.b(); 
    ImageLoader.a().a(config);
  }
  public static com.a.a.a.b.a.b createMemoryCache(Context context) {
      // Initialize cache
      int availableSize = 1048576 * 4;
      try {
          ActivityManager am = (ActivityManager)
                  context.getSystemService(Context.ACTIVITY_SERVICE);
          int memClass = am.getMemoryClass();
          // One eighth of the memory class, in MB. For example, 64 gives 8 MB, or 8388608 bytes.
          // Any class below 8 shifts to 0 and falls back to 4 MB.
          int temp = memClass >> 3;        //设为1/8
          availableSize = 1048576 * ((temp == 0)?4:temp);

          Log.d("dev","getMemoryCache---memClass:"+memClass + "----availableSize:" + temp);
      } catch (Exception e) {
          e.printStackTrace();
      }

      return new com.a.a.a.b.a.b(availableSize);
  }
  
  public static com.a.a.a.a.a_2 createDiskCache() throws  IOException {
	  	// A relative path built from the app id, fixed when ImageConstants.Defaults loads.
	  	File cacheDir = new File(ImageConstants.Defaults.cacheDir);
        // disk cache limited to 50 MB
        return new com.a.a.a.a.a.a.b(cacheDir, new com.a.a.a.a.b.c(), 52428800L);
  } 
}
