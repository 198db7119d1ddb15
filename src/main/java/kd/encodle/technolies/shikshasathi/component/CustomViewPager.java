/*
 * A single Runnable drives the loop: each run moves one page and then re-posts itself, so it
 * repeats until its callbacks are removed. startAutoScroll resets the loop, and touches pause and
 * resume it when stop-on-touch is on. Attaching to a window restarts the loop, and detaching stops
 * it. Page animations go through a Scroller placed into ViewPager by reflection, which scales
 * every scroll duration by a factor.
 */
package kd.encodle.technolies.shikshasathi.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.lang.reflect.Field;

import kd.encodle.technolies.shikshasathi.util.Constant;

/**
 * ViewPager that moves to the next page every interval ms, wrapping from the last page to the
 * first. A touch pauses it when stop-on-touch is on.
 */
public class CustomViewPager extends ViewPager {

    private int interval = Constant.SLIDER_INTERVAL;
    /**
     * Once startAutoScroll has run, this stays true, because nothing in this class clears it. A
     * later re-attach to a window therefore restarts scrolling.
     */
    private boolean autoScroll = false;
    /**
     * Read only while autoScroll is true. When it is false, touches leave the posted task running.
     */
    private boolean stopScrollWhenTouch = true;
    private DurationScroller scroller;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With zero or one page nothing moves, but the task still re-posts below and keeps
            // checking every interval. Example: with a count of 3 and current item 2, next is 3,
            // which is not below 3, so the pager wraps to 0 with a smooth scroll.
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            // The next step is timed from the end of this run, so the interval is the gap between
            // steps, not including the scroll animation itself.
            postDelayed(this, interval);
        }
    };

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new DurationScroller(context);
        try {
            // ViewPager keeps its page scroller private; swap in one whose duration can be stretched
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll(int delay) {
        autoScroll = true;
        // Removing first keeps exactly one pending chain. Without it, each call (touch-up, attach)
        // would add another chain, and pages would advance several times per interval.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, delay);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setScrollDurationFactor(double factor) {
        scroller.factor = factor;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll && stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // The pending step is dropped on press, so the pager stays still while the finger
                // is down.
                removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // On release or cancel, the wait restarts from a full interval rather than from
                // whatever remained before the press.
                startAutoScroll(interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll(interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching so the self-re-posting task does not keep firing for a view
        // that is no longer shown.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private static class DurationScroller extends Scroller {
        double factor = 1;

        DurationScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a 250 ms scroll with factor 2 becomes 500 ms. The int cast truncates, so
            // 333 ms with factor 0.5 becomes 166 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
