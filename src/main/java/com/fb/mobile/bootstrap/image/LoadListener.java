/*
 * Turns loader events into LoadCallback calls: on completion it reports the image's disk-cache
 * path and recycles the bitmap, while failure or cancellation reports false with a null path.
 */
package com.fb.mobile.bootstrap.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载监听
 */
class LoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

  /*
   * 回调执行于ImageLoader内部，暂使用同步回调模式
   */
  ImageManager.LoadCallback callback;

  @Override
  public void onLoadingStarted(String imageUri, View view) {}

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    // Any exception thrown here, including from the disk-cache lookup, is caught below and
    // reported as a failure.
    try {
      if (callback != null) {
        callback
            .onResult(true, imageUri, ImageManager.Instances.loader.getDiskCache().get(imageUri).getAbsolutePath());
      }
      // Only the file path is passed on, so the bitmap is recycled to free its pixels; nothing may
      // draw it afterwards.
      if (loadedImage != null)
        loadedImage.recycle();
    } catch (Exception e) {
      e.printStackTrace();
      callback.onResult(false, imageUri, null);
      return;
    }

  }

  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    if (callback != null) {
      callback.onResult(false, imageUri, null);
    }

  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
    if (callback != null) {
      callback.onResult(false, imageUri, null);
    }
  }

}
