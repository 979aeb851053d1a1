// Stand-in for the FrameAnimation library (not served here): an ImageView that shows its frames
// (drawable resources) one after another, one every interval, driven by a main-looper Handler.
package frame.animation.library.core.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class FrameAnimationView extends ImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Integer> frames = new ArrayList<>();
    private int interval = 100;
    private boolean loop;
    private boolean restoreFirstFrame = true;
    private boolean running;
    private int index;

    public FrameAnimationView(Context context) {
        super(context);
    }

    /** Milliseconds each frame stays on screen. */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Whether the first frame is shown again when the animation stops or runs out. */
    public void setRestoreFirstFrameWhenFinishAnimation(boolean restore) {
        this.restoreFirstFrame = restore;
    }

    public void addFrame(int drawableResId) {
        frames.add(drawableResId);
        if (frames.size() == 1) {
            setImageResource(drawableResId);
        }
    }

    /** Plays from the first frame; does nothing while already playing or without frames. */
    public void start() {
        if (running || frames.isEmpty()) {
            return;
        }
        running = true;
        index = 0;
        setImageResource(frames.get(0));
        handler.postDelayed(nextFrame, interval);
    }

    public void stop() {
        handler.removeCallbacks(nextFrame);
        if (running && restoreFirstFrame && !frames.isEmpty()) {
            setImageResource(frames.get(0));
        }
        running = false;
    }

    /** Stops and lets go of the frames. */
    public void release() {
        stop();
        frames.clear();
        setImageDrawable(null);
    }

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            index++;
            if (index >= frames.size()) {
                if (!loop) {
                    stop();
                    return;
                }
                index = 0;
            }
            setImageResource(frames.get(index));
            handler.postDelayed(this, interval);
        }
    };
}
