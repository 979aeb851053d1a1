/*
 * Holds process-wide HTTP settings in static fields that configure overwrites all at once and
 * static getters read; HttpClient and HttpLogger consult the logging flag here on each use.
 */
package com.fb.mobile.http;

public final class HttpConfig {

    private static String baseUrl;
    private static String userAgent;
    private static String channel;
    private static String[] trustedHosts;
    private static String[] excludedHosts;
    private static boolean domainSwitchEnabled;
    /**
     * On by default, so debug and error output appears even before configure is called.
     */
    private static boolean loggingEnabled = true;
    private static boolean cacheEnabled;


    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void configure(String baseUrl, String userAgent, String channel, String[] trustedHosts, String[] excludedHosts, boolean domainSwitchEnabled, boolean loggingEnabled, boolean cacheEnabled) {
        HttpConfig.baseUrl = baseUrl;
        HttpConfig.userAgent = userAgent;
        HttpConfig.channel = channel;
        // Arrays are kept by reference, so later changes to the caller's array show through
        // getTrustedHosts.
        HttpConfig.trustedHosts = trustedHosts;
        HttpConfig.excludedHosts = excludedHosts;
        HttpConfig.domainSwitchEnabled = domainSwitchEnabled;
        HttpConfig.loggingEnabled = loggingEnabled;
        HttpConfig.cacheEnabled = cacheEnabled;
    }

    public static String[] getTrustedHosts() {
        return trustedHosts;
    }

    public static boolean isDomainSwitchEnabled() {
        return domainSwitchEnabled;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

}
