// Stand-in for the SmoothRefreshLayout library (not served here): the header interface
// (IRefreshView) a SmoothRefreshLayout header implements; the layout calls these back as a refresh
// goes on.
package me.dkzwm.widget.srl.extra;

import android.view.View;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.indicator.IIndicator;

public interface IRefreshView {

    /** onReset: the content is back at the top and the layout is idle again. */
    void onReset(SmoothRefreshLayout layout);

    /** onRefreshPositionChanged: the content moved while the header is shown. */
    void onRefreshPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator);

    /** onFingerUp: the pull gesture ended. */
    void onFingerUp(SmoothRefreshLayout layout, IIndicator indicator);

    /** onRefreshComplete. */
    void onRefreshComplete(SmoothRefreshLayout layout, boolean isSuccessful);

    /** onRefreshPrepare: a pull or an automatic refresh is starting. */
    void onRefreshPrepare(SmoothRefreshLayout layout);

    /** onPureScrollPositionChanged: the content moved while refreshing is off (not used here). */
    void onPureScrollPositionChanged(SmoothRefreshLayout layout, byte status, IIndicator indicator);

    /** onRefreshBegin: the listener is being told to refresh. */
    void onRefreshBegin(SmoothRefreshLayout layout, IIndicator indicator);

    int getCustomHeight();

    int getStyle();

    int getType();

    View getView();
}
