package com.fb.mobile.http.cache;

import com.obvovan.newershopping.ServerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HttpCacheTest extends ServerTestBase {

    @Test
    public void entryByUrlExpiresWithTheAgeOfItsFileUnlessCacheFirst() throws Exception {
        String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/httpcache/";
        String url = "http://api.newershopping.example/taobao/baby/list.json?channelId=1";
        HttpCache cache = new HttpCache(dir, 60000L);
        assertTrue(cache.isExpired(url));
        assertNull(cache.get(url));

        new HttpTask(url, "{\"status\":\"1\",\"title\":\"女装\"}", dir).run();
        assertFalse(cache.isExpired(url));
        assertEquals("{\"status\":\"1\",\"title\":\"女装\"}", cache.get(url));
        assertTrue(cache.isExpired(url + "&index=2"));

        HttpCache.getFile(dir, url).setLastModified(System.currentTimeMillis() - 61000L);
        assertTrue(cache.isExpired(url));
        cache.setCacheFirst(true);
        assertFalse(cache.isExpired(url));
    }
}
