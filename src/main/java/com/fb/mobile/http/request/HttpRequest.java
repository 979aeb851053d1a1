/*
 * Base of the request types. It holds a public, reassignable domain used to build the url, and a
 * host fixed at construction that serves as the cache key, plus a flag that tells whether the
 * domain was switched.
 */
package com.fb.mobile.http.request;

/**
 * Base for requests sent by HttpConnector. requestMethod and requestType hold the same value: 8194
 * sends a GET and 8193 a POST with the body.
 */
public abstract class HttpRequest {

    public String domain;
    public int requestMethod;
    public int requestType;
    private final String host;
    /**
     * Starts false and changes only through setDomainChanged.
     */
    private boolean domainChanged = false;

    public HttpRequest(String domain, int requestMethod) {
        this.domain = domain;
        this.requestMethod = requestMethod;
        // requestType only copies requestMethod; changing one later does not change the other.
        this.requestType = requestMethod;
        // host keeps the constructor's domain even after the public domain field is reassigned.
        this.host = domain;
    }

    /**
     * Built from the current domain, so a switched domain changes the url.
     */
    public abstract String getUrl();

    public abstract StringBuilder getBody();

    public String getHost() {
        return host;
    }

    /**
     * Requests to the same original domain share one domain list.
     */
    public String getCacheKey() {
        return host;
    }

    public boolean isDomainChanged() {
        return domainChanged;
    }

    public void setDomainChanged(boolean domainChanged) {
        this.domainChanged = domainChanged;
    }
}
