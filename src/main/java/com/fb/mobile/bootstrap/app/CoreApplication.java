/*
 * onCreate only registers the context with AppContextHolder; the full bootstrap runs when
 * setupProcess is called, passing processName as the app id and the device id in the unused key
 * slot, and onTerminate stops the shared executors.
 */
package com.fb.mobile.bootstrap.app;

import android.app.Application;

import com.fb.mobile.bootstrap.MobileBootstrap;
import com.fb.mobile.bootstrap.executor.ExecutorManager;
import com.fb.mobile.utils.AppContextHolder;
import com.fb.mobile.utils.DeviceUtils;

public class CoreApplication extends Application {


  public static void shutdownExecutors() {
    ExecutorManager.shutdownAll();
  }

  protected void setupProcess(String processName) {
    MobileBootstrap.initialize(this, processName, DeviceUtils.getDeviceId());
  }

  @Override
  public void onCreate() {
    super.onCreate();
    AppContextHolder.initIfNeeded(this);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    shutdownExecutors();
  }

}
