/*
 * Shows a three-image intro in a ViewPager and leaves it through the skip view. Each image is
 * inflated from one item layout and handed to SlidingAdapter in order. The activity is its own
 * page listener. The scroll callbacks only log. onPageSelected wires the skip view once the last
 * page is reached. That click opens the main screen, records the intro as seen in the "config"
 * preferences and finishes this screen.
 */
package com.galrera.view.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrera.R;
import com.galrera.adapter.SlidingAdapter;
import com.galrera.utility.SharedPre;
import com.galrera.util.LogUtil;
import com.galrera.view.main.BaseActivity;
import com.galrera.view.main.MainActivity;

public class SlidingIntruduceActivity extends BaseActivity implements OnPageChangeListener {

	private ViewPager viewPager;
	private ImageView[] imageViews;

	private TextView skipView;
	private int[] imageResIds;
	
	private RelativeLayout layout;
	
	/**
	 * Logs only; the choice of page is handled in onPageSelected.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		LogUtil.log("SlidingIntruduceActivity", "onPageScrollStateChanged");
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		LogUtil.log("SlidingIntruduceActivity", "onPageScrolled");
	}

	@Override
	public void onPageSelected(int position) {
		
		LogUtil.log("SlidingIntruduceActivity", "onPageSelected");
		LogUtil.log("SlidingIntruduceActivity", "position:"+position);
		// The listener is attached only when the last image is selected, and this code sets none
		// before that. Once set, it stays after paging back.
		if(position==imageResIds.length-1){
			skipView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(SlidingIntruduceActivity.this,MainActivity.class));
					// Saving first_open as false in the "config" preferences marks the intro as
					// seen.
					SharedPre pre=new SharedPre(getApplicationContext(), "config");
					pre.saveBoolean("first_open", false);
					finish();
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_intruduce);
		layout=(RelativeLayout)findViewById(R.id.bottom_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		skipView = (TextView) findViewById(R.id.skip);
		
		imageResIds = new int[] { R.drawable.intro_page_1, R.drawable.intro_page_2, R.drawable.intro_page_3 };
		imageViews = new ImageView[imageResIds.length];
		for (int i = 0; i < imageResIds.length; i++) {
			// Inflated without a parent view; the pager adapter places each view later.
			ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.sliding_item, null);
			imageView.setImageResource(imageResIds[i]);
			imageViews[i] = imageView;
		}
		viewPager.setAdapter(new SlidingAdapter(imageViews));
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
