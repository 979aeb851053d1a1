// Stand-in for the SmoothRefreshLayout library (not served here): the header interface
// (IRefreshView) a SmoothRefreshLayout header implements; the layout calls these back as a refresh
// goes on.
package me.dkzwm.widget.srl.b;

import android.view.View;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.d.b;

public interface a_2 {

    /** onReset: the content is back at the top and the layout is idle again. */
    void a(SmoothRefreshLayout layout);

    /** onRefreshPositionChanged: the content moved while the header is shown. */
    void a(SmoothRefreshLayout layout, byte status, b indicator);

    /** onFingerUp: the pull gesture ended. */
    void a(SmoothRefreshLayout layout, b indicator);

    /** onRefreshComplete. */
    void a(SmoothRefreshLayout layout, boolean isSuccessful);

    /** onRefreshPrepare: a pull or an automatic refresh is starting. */
    void b(SmoothRefreshLayout layout);

    /** onPureScrollPositionChanged: the content moved while refreshing is off (not used here). */
    void b(SmoothRefreshLayout layout, byte status, b indicator);

    /** onRefreshBegin: the listener is being told to refresh. */
    void b(SmoothRefreshLayout layout, b indicator);

    int getCustomHeight();

    int getStyle();

    int getType();

    View getView();
}
