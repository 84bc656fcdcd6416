/*
 * Lets the user close an activity by dragging its content to the right. attachToActivity moves the
 * window's root view under this layout. dispatchTouchEvent then sees each gesture before the
 * children do. A press in the left third arms tracking, and a mostly horizontal move past the
 * touch slop turns it into a drag that scrolls the content. On release the activity either
 * finishes or the content springs back. The fields carry this state from one event of a gesture to
 * the next.
 */
package com.galrera.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content; a swipe to the right that starts in the left third of the screen
 * and covers more than a third of its width slides the content out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    private final int touchSlop;
    /**
     * Set only by attachToActivity; a completed swipe calls finish on it, so attaching must come
     * first.
     */
    private Activity activity;
    private float downX, downY;
    private boolean tracking, dragging;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Moves the decor view's content into this layout and puts this layout in the decor view, so a
     * later setContentView still lands inside it.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the window's existing root, which already holds any content
        // set so far.
        View content = decor.getChildAt(0);
        // A view can have only one parent, so it must leave the decor before addView here, or
        // addView throws.
        decor.removeView(content);
        addView(content);
        decor.addView(this, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Measured from the previous press; stale on ACTION_DOWN, where it is not read.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // On a view 1080 pixels wide, a press at x = 300 arms tracking (300 < 360) and one
                // at x = 400 does not.
                tracking = downX < getWidth() / 3f;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With dx = 30 and dy = 10 a drag starts (30 > 20); with dx = 30 and dy = 20 it
                // does not.
                if (!dragging && tracking && dx > touchSlop && dx > 2 * Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Children get a copy as ACTION_CANCEL so they drop pressed states and pending
                    // clicks; obtain takes the copy from a pool, hence recycle.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // A negative scroll x shifts the content right by dx; the clamp at 0 keeps a
                    // finger moving back left from pulling it past its resting place.
                    scrollTo(-(int) Math.max(dx, 0), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only an UP completes the swipe; a CANCEL always springs back. At width 1080,
                    // release at dx = 400 finishes and dx = 300 snaps back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                        scrollTo(-getWidth(), 0);
                        activity.finish();
                        // The content is already off screen, so no exit animation.
                        activity.overridePendingTransition(0, 0);
                    } else {
                        scrollTo(0, 0);
                    }
                    // The release is consumed too, so the already cancelled children get no UP.
                    return true;
                }
                break;
        }
        // Claims a gesture starting at the left edge even if no child takes it, to see its moves.
        return super.dispatchTouchEvent(ev) || tracking;
    }
}
