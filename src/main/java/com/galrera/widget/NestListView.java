/*
 * Same as ScrollListView, full height inside a scrolling parent; it adds nothing of its own.
 */
package com.galrera.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list nested in another list's row; shows every row like ScrollListView.
 */
public class NestListView extends ScrollListView {

    public NestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
