/*
 * Process-wide registry that maps a key to one DomainList, so all requests with the same key share
 * one cursor and ordering. getOrCreate creates the entry on the first lookup. Domains passed later
 * for an existing key are ignored.
 */
package com.fb.mobile.http.net;

import java.util.HashMap;

public class DomainPool {

    final static DomainPool instance = new DomainPool();
    private static final HashMap<String, DomainList> cache = new HashMap<>();

    public static DomainPool getInstance() {
        return instance;
    }

    public synchronized DomainList getDomain(String url) {
        if (cache != null) {
            return cache.get(url);
        }
        return null;
    }

    public synchronized DomainList getOrCreate(String url, String[] domains) {

        // Nothing is stored for missing input, so a later call with a valid key and domains can
        // still create the entry.
        if (url == null || domains == null || domains.length == 0) {
            return null;
        }

        if (cache == null) {
            return null;
        }

        DomainList cached = getDomain(url);
        if (cached == null) {
            cached = new DomainList(domains);
            cache.put(url, cached);
        }
        return cached;
    }

    public boolean hasDomain(String key) {
        return getDomain(key) != null;
    }
}
