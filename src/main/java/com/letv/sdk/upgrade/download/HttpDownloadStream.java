/*
 * Opens an HTTP request for a file from a given byte offset onward, following up to five redirects
 * itself. It keeps the response body stream and its reported length for the caller to read.
 */
package com.letv.sdk.upgrade.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloadStream implements DownloadStream {

    /**
     * Set only by open; before that the stream is null and the length 0.
     */
    private InputStream stream;

    private int contentLength;

    private HttpURLConnection openConnection(String url, long startPosition) throws DownloadException, IOException {
        int responseCode;
        HttpURLConnection connection;
        // Counts redirect hops; a sixth redirect response ends the loop with URL_INVALID.
        int redirectCount = 0;
        // 最多跳转5次
        while (redirectCount < 5) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            // "bytes=N-" asks for everything from offset N, e.g. start 1024 requests byte 1024 to
            // the end of the file.
            connection.setRequestProperty("Range", "bytes=" + startPosition + "-");
            responseCode = connection.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                //请求成功，不用重定向了
                return connection;
            } else if (responseCode >= 300 && responseCode < 400) {
                // The next hop goes to the Location header, and each redirected connection is
                // closed before the next is opened.
                url = connection.getHeaderField("Location");
                connection.disconnect();
                redirectCount++;
            } else if (responseCode >= 400) {
                //服务端返回错误
                connection.disconnect();
                // Any 4xx or 5xx reply ends the attempt as URL_INVALID.
                throw new DownloadException(DownloadState.URL_INVALID);
            }
        }
        // 重定向次数过多，不再继续
        throw new DownloadException(DownloadState.URL_INVALID);
    }

    @Override
    public InputStream getStream() {
        return stream;
    }

    @Override
    public void open(String path, long start) throws DownloadException, IOException {
        HttpURLConnection connection = openConnection(path, start);
        stream = connection.getInputStream();
        // HttpURLConnection gives -1 when the length is unknown; for a ranged reply this is the
        // length of the remaining bytes, not the whole file.
        contentLength = connection.getContentLength();
    }

    @Override
    public int getContentLength() {
        return contentLength;
    }
}
