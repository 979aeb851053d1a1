/*
 * Lazily builds one ThreadPoolExecutor shared by every pooled request task, using double-checked
 * locking on a volatile field.
 */
package com.fb.mobile.request;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

public class RequestExecutors {

    private static volatile ThreadPoolExecutor executor;

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (RequestExecutors.class) {
                if (executor == null) {
                    // Because the queue is unbounded, the pool never grows past its 5 core
                    // threads, and extra tasks wait in the queue.
                    executor = new ThreadPoolExecutor(5, 10, 3,
                            java.util.concurrent.TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return executor;
    }

}
