/*
 * Sends one GET or POST with HttpURLConnection and ends with either a UTF-8 body string or an
 * IOException. Both execute methods open a connection, ask redirectLocation whether to follow a
 * redirect, and otherwise read the body. redirectCount is instance state, so reading it after a
 * request shows how many redirects remain. Headers, cookie and the gzip setting are carried
 * unchanged into every redirected call.
 */
package com.letv.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Plain HttpURLConnection calls. Redirects are followed here, by the Location header, while the
 * redirect count set on this instance lasts; each one followed uses one up.
 */
public class BaseHttpClient {

    /**
     * Starts at 0, so no redirect is followed until setRedirectCount gives a budget.
     */
    private int redirectCount;

    private HttpURLConnection openConnection(String url, Proxy proxy, int readTimeout, int connectTimeout,
                                             boolean gzip, HashMap<String, String> headers, String cookie) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) (proxy != null ? requestUrl.openConnection(proxy) : requestUrl.openConnection());
        // Automatic following is turned off so that every redirect passes through redirectLocation
        // and counts against redirectCount.
        connection.setInstanceFollowRedirects(false);
        if (gzip) {
            // The reply is unzipped in readBody only if its Content-Encoding names gzip.
            connection.addRequestProperty("Accept-Encoding", "gzip");
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // setRequestProperty replaces, so a header in the map overrides the
                // Accept-Encoding added above.
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        // Set after the caller's headers, so a Connection entry in the map is replaced.
        connection.setRequestProperty("Connection", "Close");
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        return connection;
    }

    /**
     * The absolute Location of a 301/302 while redirects remain, otherwise null.
     */
    private String redirectLocation(HttpURLConnection connection) throws IOException {
        // getResponseCode sends the request if it has not been sent yet, so for a GET this is
        // where the network is hit.
        int responseCode = connection.getResponseCode();
        // Only 301 and 302 are followed, and any other non-200 code throws in readBody. Example: a
        // budget of 1 follows one 302; a second 302 then sees 0 and is treated as an error.
        if ((responseCode == 301 || responseCode == 302) && redirectCount > 0) {
            redirectCount--;
            // Location is resolved against the current URL, so a relative value such as "/next"
            // becomes absolute on the same host.
            return new URL(connection.getURL(), connection.getHeaderField("Location")).toString();
        }
        return null;
    }

    /**
     * Only 200 counts as success; any other code throws IOException. The body is read as UTF-8,
     * unzipped when the server says it is gzip.
     */
    private String readBody(HttpURLConnection connection) throws IOException {
        int responseCode = connection.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            throw new IOException("responseCode is " + responseCode);
        }
        InputStream stream = connection.getInputStream();
        String encoding = connection.getContentEncoding();
        if (encoding != null && encoding.contains("gzip")) {
            stream = new GZIPInputStream(stream);
        }
        // The charset is always UTF-8, whatever the Content-Type declares.
        InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
        try {
            StringBuilder data = new StringBuilder();
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                data.append(buffer, 0, count);
            }
            return data.toString();
        } finally {
            reader.close();
        }
    }

    public String executeGet(String url, Proxy proxy, int readTimeout, int connectTimeout, boolean gzip,
                             HashMap<String, String> headers, String cookie) throws IOException {
        HttpLogger.debug("GET  " + url);
        HttpURLConnection connection = openConnection(url, proxy, readTimeout, connectTimeout, gzip, headers, cookie);
        try {
            connection.setRequestMethod("GET");
            String location = redirectLocation(connection);
            if (location != null) {
                // The recursive call opens a new connection; this one is disconnected in finally
                // after that call returns.
                return executeGet(location, proxy, readTimeout, connectTimeout, gzip, headers, cookie);
            }
            return readBody(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Sends body as a form; a redirect sends it again to the new location.
     */
    public String executePost(String url, String body, Proxy proxy, int readTimeout, int connectTimeout, boolean gzip,
                              HashMap<String, String> headers, String cookie) throws IOException {
        // The body is logged after '?' for reading only; the url that is sent does not include it.
        HttpLogger.debug("POST  " + url + "?" + body);
        HttpURLConnection connection = openConnection(url, proxy, readTimeout, connectTimeout, gzip, headers, cookie);
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            String location = redirectLocation(connection);
            if (location != null) {
                return executePost(location, body, proxy, readTimeout, connectTimeout, gzip, headers, cookie);
            }
            return readBody(connection);
        } finally {
            connection.disconnect();
        }
    }

    public int getRedirectCount() {
        return redirectCount;
    }

    public void setRedirectCount(int redirectCount) {
        this.redirectCount = redirectCount;
    }
}
