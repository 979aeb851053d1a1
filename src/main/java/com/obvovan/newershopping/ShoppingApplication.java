/*
 * Application entry point. After the base class's onCreate it configures HttpConfig with the shop
 * API base URL read from string resources. It then calls setupProcess with the package name.
 */
package com.obvovan.newershopping;

import com.fb.mobile.bootstrap.app.CoreApplication;
import com.fb.mobile.http.HttpConfig;

/**
 * Configures HTTP with the shop API's base URL, then sets up the mobile module for this process.
 */
public class ShoppingApplication extends CoreApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the base URL is given; no trusted hosts, so domain failover stays off.
        HttpConfig.configure(getString(R.string.shopping_api_base_url), null, null, null, null,
                false, true, false);
        // The main process is named after the package.
        setupProcess(getPackageName());
    }
}
