/*
 * Mutable result returned by HttpClient.send and adjusted by BaseRequest: requestData sets
 * resultCode and responseData after parsing data, and onDataResponse reads them.
 */
package com.letv.net.http.response;

/**
 * resultCode: 259 data received and parsed, 258 connection failure, 260 no request, 261 unknown
 * request type, 263 parse error, 272 no network; 0 until one of these is set.
 */
public class HttpResponse {

    public int resultCode;

    // 服务端返回的原始数据
    public String data;

    // parseData的结果
    public ResponseData responseData;

    public String url;

    public int requestType;

    public String message;
}
