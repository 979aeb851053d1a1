/*
 * Stream helpers: closing without throwing, and copying one stream into another.
 */
package com.fb.mobile.utils;

import com.fb.mobile.bootstrap.util.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    private final static Logger log = new Logger("IOUtils");

    /**
     * Null is ignored; any close failure is logged and swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            log.error("Could not close stream");
        }
    }

    /**
     * Copies in 4096-byte chunks until end of stream; neither stream is flushed or closed here.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1)
            out.write(buffer, 0, len);
    }
}
