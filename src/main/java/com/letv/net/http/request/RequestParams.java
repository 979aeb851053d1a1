package com.letv.net.http.request;

import java.util.HashMap;

/**
 * Request parameters by name; null values are left out of the built query or body.
 */
public class RequestParams extends HashMap<String, String> {
}
