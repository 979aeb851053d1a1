/*
 * Reads cached response bodies from disk and decides whether they are fresh enough to use.
 * HttpTask writes the same files, and both find them through getFile, so the two always agree on
 * the name. Freshness compares the file's modification time with expireTime in milliseconds,
 * unless cacheFirst makes any existing file usable.
 */
package com.fb.mobile.http.cache;

import com.fb.mobile.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One file per url under the cache directory, named by the MD5 of the url. An entry's age is the
 * age of its file.
 */
public class HttpCache {

    private final String cacheDir;
    private final long expireTime;
    /**
     * Defaults to false, so entries expire by age until setCacheFirst(true) is called.
     */
    private boolean cacheFirst;

    public HttpCache(String cacheDir, long expireTime) {
        this.cacheDir = cacheDir;
        this.expireTime = expireTime;
    }

    public void setCacheFirst(boolean cacheFirst) {
        this.cacheFirst = cacheFirst;
    }

    /**
     * A missing entry is expired; with cacheFirst an existing entry never is.
     */
    public boolean isExpired(String url) {
        File file = getFile(cacheDir, url);
        if (!file.exists()) {
            return true;
        }
        // Example: expireTime 60000 and a file written 90000 ms ago gives 90000 > 60000, so the
        // entry is expired; at exactly 60000 it still counts as fresh.
        return !cacheFirst && System.currentTimeMillis() - file.lastModified() > expireTime;
    }

    /**
     * Returns null when there is no entry.
     */
    public String get(String url) throws IOException {
        File file = getFile(cacheDir, url);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IOUtils.copy(in, out);
            return out.toString("UTF-8");
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    static File getFile(String cacheDir, String url) {
        try {
            // The 16 digest bytes become 32 lowercase hex characters, giving a fixed-length file
            // name whatever characters the url holds.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            // If MD5 or UTF-8 is unavailable, the name falls back to the url's hashCode; HttpTask
            // gets the same fallback name because it calls this method too.
            return new File(cacheDir, String.valueOf(url.hashCode()));
        }
    }
}
