/*
 * Abstract HashMap from String keys to Object values that adds no members of its own.
 */
package com.fb.mobile.http.param;

import java.util.HashMap;

public abstract class ParamMap extends HashMap<String, Object> {
}
