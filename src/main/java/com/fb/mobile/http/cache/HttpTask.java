/*
 * Runnable that stores one url's response body on disk. It uses HttpCache.getFile, so the file
 * lands where HttpCache.get and isExpired look, and each write resets the modification time that
 * expiry is measured from.
 */
package com.fb.mobile.http.cache;

import com.fb.mobile.http.HttpLogger;
import com.fb.mobile.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes one response as the cache entry HttpCache reads for its url.
 */
public class HttpTask implements Runnable {

    private final String url;
    private final String data;
    private final String cacheDir;

    public HttpTask(String url, String data, String cacheDir) {
        this.url = url;
        this.data = data;
        this.cacheDir = cacheDir;
    }

    @Override
    public void run() {
        OutputStream out = null;
        try {
            File file = HttpCache.getFile(cacheDir, url);
            // Creates the cache directory if it is missing; without it, opening the
            // FileOutputStream would fail.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(data.getBytes("UTF-8"));
        } catch (Exception e) {
            HttpLogger.error("write cache fail " + e.getMessage());
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
