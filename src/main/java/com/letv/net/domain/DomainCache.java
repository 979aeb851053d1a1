/*
 * Keeps one process-wide map from a bucket key to its DomainList, so every caller using the same
 * key shares one domain order and retry position. Callers reach it through INSTANCE, and get and
 * getOrCreate both lock on that one object.
 */
package com.letv.net.domain;

import java.util.HashMap;

public class DomainCache {

    private static final HashMap<String, DomainList> cache = new HashMap<>();
    static final DomainCache INSTANCE = new DomainCache();

    public static DomainCache getInstance() {
        return INSTANCE;
    }

    public synchronized DomainList get(String bucketKey) {
        if (cache != null) {
            return cache.get(bucketKey);
        }

        return null;
    }

    /**
     * Returns null for a null key or a null or empty domain array. If the key already has a list,
     * that list is returned unchanged and the new array is ignored.
     */
    public synchronized DomainList getOrCreate(String bucketKey, String[] originalDomains) {
        if (bucketKey == null || originalDomains == null || originalDomains.length == 0) {
            return null;
        }
        if (cache != null) {
            DomainList domains = get(bucketKey);
            if (domains != null) {
                return domains;
            } else {
                domains = new DomainList(originalDomains);
                cache.put(bucketKey, domains);
                return domains;
            }
        }

        return null;
    }

    public boolean contains(String bucketKey) {
        return get(bucketKey) != null;
    }
}
