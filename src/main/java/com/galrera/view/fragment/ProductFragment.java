/*
 * Shows a product page built from URLs passed in through fragment arguments: newInstance packs an
 * image URL, two HTML URLs and a type into a Bundle, onCreate reads them back, and onCreateView
 * looks up the views, loads the content and wires two expand/collapse toggles. The image WebView
 * always loads its URL. The two HTML sections appear only when type is 2, and each is hidden when
 * its URL is empty. A host may hand in its NestedScrollView with setScrollView, so that expanding
 * a section nudges the page further down.
 */
package com.galrera.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrera.R;
import com.galrera.util.WidgetUtil;

public class ProductFragment extends BaseFragment{

	private String imageUrl;
	private String readHtmlUrl;
	private String insureHtmlUrl;
	/**
	 * Only the value 2 shows the HTML area; any other value hides it, including 0, which getInt
	 * returns when the key is missing.
	 */
	private int type;

	private WebView imageWebView;
	private LinearLayout htmlContainer;
	WebView readWebView;
	WebView insureWebView;
	ImageView readIcon;
	ImageView insureIcon;
	private LinearLayout readContainer;//阅读容器
	private LinearLayout insureContainer;//承保容器
	private RelativeLayout readToggle;
	private RelativeLayout insureToggle;
	/**
	 * Track whether each section's WebView is shown; both start collapsed, and each toggle
	 * listener flips its own flag.
	 */
	boolean readExpanded = false;
	boolean insureExpanded = false;
	NestedScrollView scrollView;

	/**
	 * The keys written here must match the ones onCreate reads back; keeping the values in the
	 * arguments Bundle lets them survive the system recreating the fragment.
	 */
	public static ProductFragment newInstance(String imageUrl, String readHtmlUrl, String insureHtmlUrl, int type) {
		
		Bundle bundle = new Bundle();
		bundle.putString("IMAGE_URL", imageUrl);
		bundle.putString("READ_HTML_URL", readHtmlUrl);
		bundle.putString("INSURE_HTML_URL", insureHtmlUrl);
		bundle.putInt("TYPE", type);
		ProductFragment fragment = new ProductFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product, container, false);
		imageWebView = (WebView) view.findViewById(R.id.image_webview);
		htmlContainer = (LinearLayout) view.findViewById(R.id.html_container);

		readWebView = (WebView) view.findViewById(R.id.read_html_webview);
		insureWebView = (WebView) view.findViewById(R.id.insure_html_webview);
		readIcon = (ImageView) view.findViewById(R.id.read_toggle_icon);
		insureIcon = (ImageView) view.findViewById(R.id.insure_toggle_icon);
		readToggle = (RelativeLayout)view.findViewById(R.id.read_toggle);
		insureToggle = (RelativeLayout)view.findViewById(R.id.insure_toggle);
		readContainer = (LinearLayout)view.findViewById(R.id.read_container);
		insureContainer = (LinearLayout)view.findViewById(R.id.insure_container);

		// Called only after every lookup above, because loadContent and bindListeners use all of
		// those fields.
		loadContent();
		bindListeners();

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, so the fragment has to be built through newInstance.
		imageUrl = getArguments().getString("IMAGE_URL");
		readHtmlUrl = getArguments().getString("READ_HTML_URL");
		insureHtmlUrl = getArguments().getString("INSURE_HTML_URL");
		type = getArguments().getInt("TYPE");
	}


	private void loadContent() {
		WidgetUtil.setupWebView(imageWebView);
		imageWebView.loadUrl(imageUrl);
		// Example: type 1 hides the whole HTML area; type 2 with an empty read URL and a non-empty
		// insure URL shows only the insure section.
		if (type != 2) {
			htmlContainer.setVisibility(View.GONE);
		}else {
			htmlContainer.setVisibility(View.VISIBLE);
			// TextUtils.isEmpty treats null and "" alike, so a section whose URL was never passed
			// is hidden rather than loaded.
			if (TextUtils.isEmpty(readHtmlUrl)) {
				readContainer.setVisibility(View.GONE);
			}else {
				WidgetUtil.setupWebView(readWebView);
				readWebView.loadUrl(readHtmlUrl);
			}
			if (TextUtils.isEmpty(insureHtmlUrl)) {
				insureContainer.setVisibility(View.GONE);
			}else {
				WidgetUtil.setupWebView(insureWebView);
				insureWebView.loadUrl(insureHtmlUrl);
			}
		}
	}

	/**
	 * Optional; if it is never called, scrollView stays null and the toggle listeners skip the
	 * scroll step.
	 */
	public void setScrollView(NestedScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * Moves 300 pixels below the current offset, e.g. from 120 to 420; NestedScrollView clamps the
	 * target to its scroll range.
	 */
	Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			int currentPosition = scrollView.getScrollY();
			scrollView.scrollTo(0, currentPosition+300);
		}
	};

	/**
	 * Bound to the looper of the thread that constructs the fragment, so posted runnables run on
	 * that thread.
	 */
	Handler handler = new Handler();

	private void bindListeners(){
		readToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing hides the WebView and shows the right arrow; expanding shows it with
				// the down arrow.
				if (readExpanded) {
					readWebView.setVisibility(View.GONE);
					readExpanded = false;
					readIcon.setImageResource(R.drawable.right_arrow);
				}else {
					readWebView.setVisibility(View.VISIBLE);
					readExpanded = true;
					readIcon.setImageResource(R.drawable.bottom_arrow);
					if (scrollView != null) {
						// Posted instead of scrolling at once, so the scroll runs after the click
						// returns, once the newly visible WebView has been laid out and the scroll
						// range has grown.
						handler.post(scrollRunnable);
					}
				}
			}
		});

		insureToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Follows the same logic as the read toggle but with its own flag, so the two
				// sections expand and collapse independently.
				if (insureExpanded) {
					insureWebView.setVisibility(View.GONE);
					insureExpanded = false;
					insureIcon.setImageResource(R.drawable.right_arrow);
				}else {
					insureWebView.setVisibility(View.VISIBLE);
					insureExpanded = true;
					insureIcon.setImageResource(R.drawable.bottom_arrow);
					if (scrollView != null) {
						handler.post(scrollRunnable);
					}
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
