/*
 * Measuring fixes menuWidth from the width the view is given. Layout puts the children in a row,
 * then scrolls so that only the part chosen by open is seen. toggle flips open, scrolls straight
 * to the new offset with no animation, then tells the listener.
 */
package com.galrera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its three children (left menu, main view, right menu) side by side. The left and right
 * menus are 80% of the width wide; closed, the main view fills the screen and the right menu lies
 * off screen to the right. toggle() opens or closes the left menu at once.
 */
public class SlidingMenu extends ViewGroup {

    /** Told when the left menu opens (true) or closes (false); offset is the main view's shift. */
    public interface OnMenuOpenListener {
        void onMenuOpen(boolean leftOrRight, int offset);
    }

    private OnMenuOpenListener listener;
    private boolean open;
    /**
     * 4/5 of the width, set in onMeasure; 0 until the first measure.
     */
    private int menuWidth;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuOpenListener(OnMenuOpenListener listener) {
        this.listener = listener;
    }

    /** Opens the left menu when closed, closes it when open. */
    public void toggle() {
        open = !open;
        // Scroll x is menuWidth when closed and 0 when open. With a width of 1080, menuWidth is
        // 864: the left menu sits at 0–864, the main view at 864–1944 and the right menu at
        // 1944–2808. Scroll 864 shows the main view; scroll 0 shows the left menu plus the first
        // 216px of the main view.
        scrollTo(open ? 0 : menuWidth, 0);
        if (listener != null) {
            listener.onMenuOpen(open, open ? menuWidth : 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        menuWidth = width * 4 / 5;
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            // Child 1 is the main view and gets the full width; every other child gets menuWidth.
            int w = i == 1 ? width : menuWidth;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), h);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // Scrolling again after layout keeps the offset matched to menuWidth when it changes, such
        // as after a size change.
        scrollTo(open ? 0 : menuWidth, 0);
    }
}
