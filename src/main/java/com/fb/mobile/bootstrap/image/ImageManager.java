/*
 * Singleton reached through the nested Instances holder, which is only loaded on the first
 * getInstance call. init hands the context to ImageLoaderConfig; Instances also keeps the loader
 * that LoadListener reads disk-cache paths from, and a listener that fades images in.
 */
package com.fb.mobile.bootstrap.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class ImageManager{

    private ImageManager() {
    }

    public static ImageManager getInstance() {
        return Instances.INSTANCE;
    }

    public void init(Context context) {
        ImageLoaderConfig.initImageLoader(context);
    }

    /**
     * Instances
     */
    static class Instances {
        static final ImageManager INSTANCE = new ImageManager();
        static final ImageLoader loader = ImageLoader.getInstance();
        static final com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener listener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Fades the view in over 800 ms once its bitmap is ready.
                com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(view, 800);
            }

        };
    }

    /**
     * result is true only on success; cachePath is the file in the disk cache then, and null on
     * failure or cancel.
     */
    public interface LoadCallback {
        public void onResult(boolean result, String imageUri, String cachePath);
    }

}
