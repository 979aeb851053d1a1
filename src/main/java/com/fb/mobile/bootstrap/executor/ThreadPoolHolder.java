/*
 * Keeps one static pool; shutdown stops it and clears the field, so repeated calls do nothing.
 */
package com.fb.mobile.bootstrap.executor;

import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPoolHolder {
  private static ThreadPoolExecutor executor = null;

  public static void shutdown() {
    if (executor != null) {
      executor.shutdown();
      executor = null;
    }
  }
}
