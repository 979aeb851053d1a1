/*
 * Fetches server time from an HTTP or HTTPS endpoint and stores it in the inherited SyncClock.
 * requestTime posts a task through the background handler that first runs fetchTime, which sends a
 * HEAD request, reads the Date header and times the round trip, and then calls notifyResult to
 * report the clock. HTTPS connections get a socket factory built from SystemTrustManager, which
 * passes every check to the platform default trust manager.
 */
package com.fb.mobile.timesync;

import com.fb.mobile.bootstrap.util.Logger;
import com.fb.mobile.utils.ErrorCodes;
import com.fb.mobile.utils.HandlerHolder;
import com.fb.mobile.utils.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpTimeSource extends BaseTimeSource {

    private final String logTag = "TimeProvider";
    /**
     * Log lines show at most this many leading characters of the host, so a 35-character URL logs
     * only its first 20.
     */
    static int maxHostLength = 20;
    private String host;
    /**
     * Shared by every connection, since the SSLContext in installSystemTrustSsl is initialised
     * with this single manager.
     */
    static TrustManager[] trustManagers = new SystemTrustManager[]{new SystemTrustManager()};

    static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(final String hostname, final SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
        }
    };

    private HttpTimeSource() {

    }

    public HttpTimeSource(final String host) {
        // A null or empty host leaves host null, so a later fetchTime fails while building the URL
        // and the clock stays unsynced.
        if (!ErrorCodes.isNullOrEmpty(host)) {
            Logger.log(logTag, "httpHost = " + host.substring(0, maxHostLength > host.length() ? host.length() : maxHostLength));
            setHost(host);
        }
    }

    /**
     * Any failure here is printed and swallowed, and the connection keeps its default socket
     * factory and hostname verifier.
     */
    private static void installSystemTrustSsl(final HttpsURLConnection conn) {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");

            sslContext.init(null, trustManagers, new SecureRandom());

            conn.setSSLSocketFactory(sslContext
                    .getSocketFactory());
            conn.setHostnameVerifier(hostnameVerifier);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks certificates against the system trust store.
     */
    private static class SystemTrustManager implements X509TrustManager {
        /**
         * Builds a fresh default trust manager on each call, from the platform key store because
         * init receives null, and turns a factory failure into a CertificateException so callers
         * see it as a trust failure.
         */
        private static X509TrustManager system() throws CertificateException {
            try {
                final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                return (X509TrustManager) factory.getTrustManagers()[0];
            } catch (final GeneralSecurityException e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public void checkClientTrusted(
                final X509Certificate[] x509Certificates, final String authType) throws CertificateException {
            system().checkClientTrusted(x509Certificates, authType);
        }

        @Override
        public void checkServerTrusted(
                final X509Certificate[] x509Certificates, final String authType) throws CertificateException {
            system().checkServerTrusted(x509Certificates, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return system().getAcceptedIssuers();
            } catch (final CertificateException e) {
                // Returns an empty issuer list instead of throwing, because getAcceptedIssuers
                // cannot declare CertificateException.
                return new X509Certificate[0];
            }
        }
    }

    private void fetchTime() {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            final URL url = new URL(getHost());
            final long startTime = SyncClock.elapsedRealtime();

            if (!url.getProtocol().toLowerCase().equals("https")) {
                conn = (HttpURLConnection) url.openConnection();
            } else {
                conn = (HttpsURLConnection) url.openConnection();
                installSystemTrustSsl((HttpsURLConnection) conn);
            }

            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("HEAD");
            conn.setRequestProperty("Connection", "Close");
            conn.setRequestProperty("Content-Type", "text/html");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("contentType", "utf-8");
            // getInputStream sends the request and waits for the response, and endTime is read
            // right after it so the timed round trip ends there.
            inputStream = conn.getInputStream();

            long serverDate = -1;
            final long endTime = SyncClock.elapsedRealtime();
            final String host = getHost().substring(0, maxHostLength > getHost().length() ? getHost().length() : maxHostLength);

            Logger.log(logTag, "startHttpGet host = " + host);
            // Only a 200 response yields a date, and any other code, or a missing or unparseable
            // Date header, leaves serverDate at -1 and the clock untouched.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                serverDate = conn.getHeaderFieldDate("Date", -1);
                Logger.log(logTag, " Host: " + host + " sync ready " + "current time is :" + (new Date(serverDate).toString()));
                Logger.log(logTag, "System time is :" + (new Date(System.currentTimeMillis()).toString()));
            }

            final long fetchTimeCost = endTime - startTime;
            Logger.log(logTag, "fetch time cost ms:" + String.valueOf(fetchTimeCost));

            // A round trip over 5000 ms leaves the clock unchanged even when a date was read.
            if (fetchTimeCost > 5 * 1000) {
                return;
            }

            if (serverDate != -1) {
                // Assumes the server stamped its Date midway through the round trip: a date of
                // 1,000,000 ms with a 400 ms cost stores 1,000,200, paired with endTime as the
                // local base.
                getClock().setServerTime(serverDate + fetchTimeCost / 2);
                getClock().setLocalBase(endTime);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(inputStream);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void setHost(final String host) {
        if (ErrorCodes.isNullOrEmpty(host)) {
            return;
        }
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    @Override
    public void requestTime(final ResultListener listener) {
        // fetchTime and notifyResult run in order inside one task, so the listener always sees the
        // clock as fetchTime left it.
        HandlerHolder.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                fetchTime();
                notifyResult(listener);
            }
        });
    }
}
