/*
 * Single entry point that stops the shared thread pool kept by ThreadPoolHolder.
 */
package com.fb.mobile.bootstrap.executor;

public class ExecutorManager {

  public static void shutdownAll() {

    ThreadPoolHolder.shutdown();

  }
}
