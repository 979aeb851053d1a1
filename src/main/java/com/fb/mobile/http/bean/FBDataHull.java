/*
 * Plain public-field holder for one request's outcome, keeping the raw body and url beside the
 * parsed envelope in dataEntity.
 */
package com.fb.mobile.http.bean;

/**
 * The outcome of one request. dataType: 259 parsed, 258 connection failure, 260 no request, 261
 * unknown method, 263 unparsable body, 272 no network.
 */
public class FBDataHull {

    public int dataType;
    public String sourceData;
    public String requestUrl;
    public int requestType;
    public FBBaseBean dataEntity;
    public String message;
}
