/*
 * Null-tolerant string tests. isEmpty returns true for null or "", and isSuccessCode builds on it,
 * so null, "" and "0" all count as success.
 */
package com.fb.mobile.utils;

public final class ErrorCodes {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    public static boolean isBlank(String str) {
        return CommonUtils.isBlank(str);
    }

    /**
     * A response without an error code, or with "0", carries no error.
     */
    public static boolean isSuccessCode(String errorCode) {
        return isEmpty(errorCode) || "0".equals(errorCode);
    }
}
