/*
 * Base class for the requests that HttpClient sends. Subclasses supply the URL and, for POST, the
 * parameter text, and type selects GET or POST in HttpClient.send. domain is public and can be
 * replaced, but getSourceDomain always returns the domain given to the constructor.
 */
package com.letv.net.request;

public abstract class HttpRequest {

    public final int type;
    private final String sourceDomain;
    public String domain;
    public String baseUrl;
    private boolean isChangeDomainRequest = false;

    public HttpRequest(String domain, String baseUrl, int type) {
        this.domain = domain;
        this.baseUrl = baseUrl;
        this.type = type;
        this.sourceDomain = domain;
    }

    public boolean isChangeDomainRequest() {
        return isChangeDomainRequest;
    }

    public void setChangeDomainRequest(boolean changeDomainRequest) {
        isChangeDomainRequest = changeDomainRequest;
    }

    public abstract String buildUrl();

    public abstract StringBuilder buildParameter();

    public String getSourceDomain() {
        return sourceDomain;
    }
}
