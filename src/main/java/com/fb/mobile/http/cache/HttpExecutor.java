/*
 * Creates the shared executor on first use; the second null check inside the class lock stops two
 * threads that both saw null from each creating one.
 */
package com.fb.mobile.http.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpExecutor {

    private static ExecutorService executor;

    /**
     * One thread, so cache writes run in the order they were queued.
     */
    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (HttpExecutor.class) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return executor;
    }
}
