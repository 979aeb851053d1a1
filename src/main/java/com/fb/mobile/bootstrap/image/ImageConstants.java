/*
 * Names the image disk-cache folder, copied from the app id once, when Defaults first loads.
 */
package com.fb.mobile.bootstrap.image;

import com.fb.mobile.bootstrap.config.AppInfo;

/**
 * 图片相关常量
 */
public class ImageConstants {

  public static class Defaults {

    /** 图片缓存目录 */
    public static final String cacheDir = AppInfo.getAppId();
  }
}
