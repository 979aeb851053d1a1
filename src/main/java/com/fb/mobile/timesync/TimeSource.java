package com.fb.mobile.timesync;

/**
 * The interface definition of time source.
 */
public interface TimeSource {

    /**
     * Request time
     * @param listener Invoked once time fetched
     */
    void requestTime(final ResultListener listener);

}
