/*
 * Activity base that adds swipe-to-close through a SwipeBackLayout attached in onCreate, and plays
 * slide animations on back and when starting another activity.
 */
package com.galrera.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.galrera.R;
import com.galrera.widget.SwipeBackLayout;

public class SwipeBackActivity extends BaseActivity {

    protected SwipeBackLayout swipeBackLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides this screen out to the right when it is closed with back.
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipe_back_layout, null);
        swipeBackLayout.attachToActivity(this);
    }

    /**
     * Every startActivity call from a subclass gets the slide-in-from-right transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
