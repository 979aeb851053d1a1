package com.fb.mobile.bootstrap;

import android.content.Context;

import com.fb.mobile.bootstrap.config.AppInfo;
import com.fb.mobile.bootstrap.image.ImageManager;
import com.fb.mobile.bootstrap.network.NetworkClient;
import com.fb.mobile.timesync.callback.TimeSyncCallback;
import com.fb.mobile.timesync.response.Response;
import com.fb.mobile.timesync.Analytics;
import com.fb.mobile.utils.AppContextHolder;
import com.fb.mobile.utils.NetworkInfo;
import com.fb.mobile.utils.SharedPreferencesManager;

/**
 * Mobile module bootstrap entry.
 */
public final class MobileBootstrap {

    /**
     * Entry of mobile module, init all classes should be initialized
     *
     * @param context Application context
     * @param appId application id
     * @param appKey not used
     */
    public static void initialize(Context context, final String appId, String appKey) {
        // Stored first because the network sync and the image manager both read the context back
        // from the holder.
        AppContextHolder.setContext(context);
        // Must precede the image manager init: the image cache directory is read from the app id
        // once, when that class first loads, and never updates.
        AppInfo.setAppId(appId);
        // The sync callback ignores its response.
        NetworkClient.getInstance().sync(AppContextHolder.getContext(), new TimeSyncCallback() {
            @Override
            public void onSynced(Response response) {
            }
        });
        SharedPreferencesManager.createInstance(context,appId);
        NetworkInfo.refresh();

        ImageManager.getInstance().init(AppContextHolder.getContext());
        // Started last, after preferences, network info and image loading are set up.
        Analytics.start();
    }
}
