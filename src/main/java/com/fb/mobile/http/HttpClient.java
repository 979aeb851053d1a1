/*
 * Performs blocking HTTP GET and POST requests over HttpURLConnection and returns the response
 * body as a string. Each call opens one connection, applies the optional proxy, gzip request,
 * caller headers and cookie, asks the server to close the socket afterwards, and reads the body
 * only on status 200. A 301 or 302 recurses into the same method at the Location target while
 * redirectCount is below maxRedirects; any other status throws IOException. The redirect counter
 * and the headers of the last successful response are instance state shared by all calls on one
 * object. A static block installs a TLS socket factory as the process-wide default for
 * HttpsURLConnection.
 */
package com.fb.mobile.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpClient {

    /**
     * Redirects followed so far by this instance; each followed 301 or 302 increments it before
     * recursing, and following stops once it reaches maxRedirects.
     */
    private int redirectCount;
    /**
     * Starts at 0, so until setMaxRedirects sets a positive value a 301 or 302 falls through to
     * the error branch and throws IOException.
     */
    private int maxRedirects;
    /**
     * Header map of the last response read successfully; a call that throws leaves it as it was,
     * so it can still hold an earlier response's headers.
     */
    private Map<String, List<String>> responseHeaders;

    /**
     * Drains the stream into a String in 100-char chunks, decoding with the platform default
     * charset because the reader is built without one. Returns null for a null stream and an empty
     * string for an empty one; the reader is closed even if a read fails.
     */
    private static String readStream(InputStream is) throws IOException {
        String result = null;
        char[] buffer = new char[100];
        if (is == null)
            return result;
        InputStreamReader inputStreamReader = null;
        try {
            StringBuilder data = new StringBuilder();
            inputStreamReader = new InputStreamReader(is);

            int count = -1;
            while ((count = inputStreamReader.read(buffer)) != -1) {
                data.append(buffer, 0, count);
            }
            result = data.toString();
        } finally {
            if (inputStreamReader != null)
                inputStreamReader.close();
        }
        return result;
    }

    /**
     * Uses setRequestProperty, which replaces any earlier value, and runs after addHeaders, so a
     * Cookie entry in the caller's headers is overwritten; a null cookie leaves the request
     * unchanged.
     */
    private void setCookie(HttpURLConnection request, String cookie) {
        if (cookie != null)
            request.setRequestProperty("Cookie", cookie);
    }

    /**
     * Uses addRequestProperty, so a key already set, such as Accept-Encoding, gains a second value
     * instead of being replaced; a null map adds nothing.
     */
    private void addHeaders(HttpURLConnection request, HashMap<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Sends body as UTF-8 and returns the body of a 200 response; timeouts are in milliseconds,
     * and a redirect re-posts the same body, headers and cookie to the new URL.
     */
    public String post(String url, String body, Proxy proxy, int readTimeout, int connectTimeout, boolean canZipped,
                       HashMap<String, String> headers, String cookie) throws IOException {

        HttpURLConnection request = null;
        InputStream responseStream = null;
        InputStream errorStream = null;
        try {
            URL requestUrl = new URL(url);
            request = (proxy != null) ? (HttpURLConnection) requestUrl.openConnection(proxy) : (HttpURLConnection) requestUrl.openConnection();
            if (canZipped) {
                request.addRequestProperty("Accept-Encoding", "gzip");
            }
            request.setRequestProperty("Charset", "UTF-8");

            addHeaders(request, headers);

            setCookie(request, cookie);

            // Asks the server not to keep the socket alive, so each call works on a fresh
            // connection.
            request.setRequestProperty("Connection", "Close");
            request.setRequestMethod("POST");
            request.setReadTimeout(readTimeout);
            request.setConnectTimeout(connectTimeout);
            // Must be set before connect; it is what lets getOutputStream below send a request
            // body.
            request.setDoOutput(true);
            request.connect();

            HttpLogger.debug("POST  "+url+"?"+body);
            // The body is written after connect, and getResponseCode then waits for the status
            // line.
            request.getOutputStream().write(body.getBytes("UTF-8"));

            int responseCode = request.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                responseStream = request.getInputStream();
                // Decompresses only when the server reports gzip in Content-Encoding; otherwise
                // the raw stream is read as is.
                if (request.getHeaderField("Content-Encoding") != null
                        && request.getHeaderField("Content-Encoding").contains("gzip")) {
                    responseStream = new GZIPInputStream(responseStream);
                }
            } else if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) && redirectCount < maxRedirects) {
                ++redirectCount;
                // Follows the Location header, resolved against this URL. Returning from inside try
                // still runs finally, which disconnects this connection.
                return post(new URL(request.getURL(), request.getHeaderField("Location")).toString(), body, proxy, readTimeout, connectTimeout, canZipped,
                        headers, cookie);
            } else {
                // The error body is read only to log it; the IOException is thrown whether or not
                // logging is on, and a null error stream is logged as the text null.
                if (HttpConfig.isLoggingEnabled()) {
                    errorStream = request.getErrorStream();
                    HttpLogger.error(readStream(errorStream));
                }
                throw new IOException("responseCode is not 200");
            }

            String result = readStream(responseStream);
            responseHeaders = request.getHeaderFields();

            return result;

        } finally {
            // Runs on every exit, including the redirect return and thrown exceptions; close
            // failures are printed rather than rethrown, so they do not hide the exception that
            // left the try block.
            if (request != null)
                request.disconnect();
            if (errorStream != null) {
                try {
                    errorStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as post without a request body; each redirect hop is logged by its own recursive
     * call.
     */
    public String get( String url, Proxy proxy,  int readTimeout,  int connectTimeout,
                      boolean canZipped,  HashMap<String, String> headers,  String cookie) throws IOException {

        HttpURLConnection request = null;
        InputStream responseStream = null;
        InputStream errorStream = null;
        try {
            HttpLogger.debug("GET  "+url);
            URL requestUrl = new URL(url);
            request = (proxy != null) ? (HttpURLConnection) requestUrl.openConnection(proxy) : (HttpURLConnection) requestUrl.openConnection();

            if (canZipped)
                request.addRequestProperty("Accept-Encoding", "gzip");

            addHeaders(request, headers);
            setCookie(request, cookie);

            request.setRequestProperty("Connection", "Close");

            request.setRequestMethod("GET");
            request.setReadTimeout(readTimeout);
            request.setConnectTimeout(connectTimeout);
            request.connect();

            int responseCode = request.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                responseStream = request.getInputStream();
                if (request.getHeaderField("Content-Encoding") != null
                        && request.getHeaderField("Content-Encoding").contains("gzip"))
                    responseStream = new GZIPInputStream(responseStream);

            } else if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) && redirectCount < maxRedirects) {
                // Example: with maxRedirects 2, a chain of three 302 responses follows two of them
                // and the third reaches the error branch.
                ++redirectCount;
                return get(new URL(request.getURL(), request.getHeaderField("Location")).toString(), proxy, readTimeout, connectTimeout, canZipped,
                        headers, cookie);
            } else {
                if (HttpConfig.isLoggingEnabled()) {
                    errorStream = request.getErrorStream();
                    HttpLogger.error(readStream(errorStream));
                }
                throw new IOException("responseCode is not 200");
            }

            String result = readStream(responseStream);
            responseHeaders = request.getHeaderFields();
            return result;

        } finally {
            if (request != null)
                request.disconnect();
            if (errorStream != null) {
                try {
                    errorStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null until some call on this instance has succeeded.
     */
    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    static {
        // Runs once when the class loads; if TLS is unavailable or init fails, the trace is
        // printed and the existing default factory stays in place.
        try {
            SSLContext sslcontext = null;
            sslcontext = SSLContext.getInstance("TLS");
            // null trust managers: server certificates are checked against the system trust store
            sslcontext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
