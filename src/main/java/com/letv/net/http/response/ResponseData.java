package com.letv.net.http.response;

/**
 * Base of a parsed reply, as returned by BaseRequest.parseData and handed to the callback.
 */
public abstract class ResponseData {
}
