// Stand-in for the SmoothRefreshLayout library (not served here): the refresh listener
// (OnRefreshListener) SmoothRefreshLayout calls when a refresh begins.
package me.dkzwm.widget.srl;

public interface d_2 {

    /** onRefreshBegin: isRefresh is true for a pull-down (header) refresh. */
    void a(boolean isRefresh);
}
