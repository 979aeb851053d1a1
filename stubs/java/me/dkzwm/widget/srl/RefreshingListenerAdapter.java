// Stand-in for the SmoothRefreshLayout library (not served here): the refresh listener
// (RefreshingListenerAdapter) SmoothRefreshLayout calls when a refresh begins.
package me.dkzwm.widget.srl;

public abstract class RefreshingListenerAdapter {

    /** onRefreshBegin: isRefresh is true for a pull-down (header) refresh. */
    public abstract void onRefreshBegin(boolean isRefresh);
}
