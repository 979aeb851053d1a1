// Stand-in for the SmoothRefreshLayout library (not served here): the indicator (IIndicator)
// SmoothRefreshLayout hands to its header, telling how far the content is pulled down.
package me.dkzwm.widget.srl.indicator;

public class IIndicator {

    private int currentPos;
    private int headerHeight;

    /** How far the content is moved down, in pixels. */
    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    /** The header's height: the pull a refresh needs, and where the content rests while refreshing. */
    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }
}
