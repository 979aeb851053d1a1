package com.fb.mobile.timesync;

import com.fb.mobile.bootstrap.util.Logger;
import com.fb.mobile.utils.ErrorCodes;
import com.fb.mobile.utils.HandlerHolder;
import com.fb.mobile.utils.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpTimeSource extends BaseTimeSource {

    private final String logTag = "TimeProvider";
    static int maxHostLength = 20;
    private String host;
    static TrustManager[] trustManagers = new TrustAllManager[]{new TrustAllManager()};

    static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(final String s, final SSLSession sslSession) {
            return true;
        }
    };

    private HttpTimeSource() {

    }

    public HttpTimeSource(final String host) {
        if (!ErrorCodes.isNullOrEmpty(host)) {
            Logger.log(logTag, "httpHost = " + host.substring(0, maxHostLength > host.length() ? host.length() : maxHostLength));
            setHost(host);
        }
    }

    private static void installTrustAllSsl() {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");

            sslContext.init(null, trustManagers, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
                    .getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts every certificate without any checks.
     */
    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(
                final X509Certificate[] x509Certificates, final String s) {
        }

        @Override
        public void checkServerTrusted(
                final X509Certificate[] x509Certificates, final String s) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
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
                installTrustAllSsl();
                conn = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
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
            inputStream = conn.getInputStream();

            long serverDate = -1;
            final long endTime = SyncClock.elapsedRealtime();
            final String host = getHost().substring(0, maxHostLength > getHost().length() ? getHost().length() : maxHostLength);

            Logger.log(logTag, "startHttpGet host = " + host);
            if (conn.getResponseCode() == 200) {
                serverDate = conn.getHeaderFieldDate("Date", -1);
                Logger.log(logTag, " Host: " + host + " sync ready " + "current time is :" + (new Date(serverDate).toString()));
                Logger.log(logTag, "System time is :" + (new Date(System.currentTimeMillis()).toString()));
            }

            final long fetchTimeCost = endTime - startTime;
            Logger.log(logTag, "fetch time cost ms:" + String.valueOf(fetchTimeCost));

            if (fetchTimeCost > 5 * 1000) {
                return;
            }

            if (serverDate != -1) {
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
        HandlerHolder.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                fetchTime();
                notifyResult(listener);
            }
        });
    }
}
