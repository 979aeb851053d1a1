/*
 * Result codes passed to ResultListener.onResult, each pairing a numeric code with a readable
 * message.
 */
package com.fb.mobile.timesync;

/**
 * Error code used while returning the time sync result.
 */
public enum TimeError {
    TIME_ERROR_OK(0, ""),
    TIME_ERROR_FETCH_ERROR(1, "Fetch time error");


    public final int code;
    public final String message;


    TimeError(final int code, final String message) {
        this.code = code;
        this.message = message;
    }
}
