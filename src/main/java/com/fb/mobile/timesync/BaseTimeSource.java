/*
 * Base for pluggable time sources: each instance owns one SyncClock that subclasses update through
 * getClock(), and notifyResult posts a task through the main handler that hands that clock to a
 * listener, with OK when synced and FETCH_ERROR otherwise.
 */
package com.fb.mobile.timesync;

import com.fb.mobile.utils.HandlerHolder;

/**
 * To be implemented by a pluggable time source
 * <b>definition of time source</b>
 */
public abstract class BaseTimeSource implements TimeSource {

    private SyncClock clock = null;

    public BaseTimeSource() {
        clock = new SyncClock();
    }

    protected SyncClock getClock() {
        return clock;
    }

    /**
     * Notifies the result.
     */
    protected void notifyResult(final ResultListener listener) {
        if (listener == null) {
            return;
        }

        HandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                if (BaseTimeSource.this.clock == null) {
                    BaseTimeSource.this.clock = new SyncClock();
                }

                // Synced status only shows that both values were set at some point, so a clock
                // synced by an earlier request still reports OK after a later failed fetch.
                if (BaseTimeSource.this.clock.isSynced()) {
                    listener.onResult(TimeError.TIME_ERROR_OK, BaseTimeSource.this.clock);
                } else {
                    listener.onResult(TimeError.TIME_ERROR_FETCH_ERROR, BaseTimeSource.this.clock);
                }
            }
        });
    }
}
