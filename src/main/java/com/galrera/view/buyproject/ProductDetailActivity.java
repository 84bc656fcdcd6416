/*
 * Shows one insurance product's detail screen. onCreate reads the product id, sets up the toolbar,
 * views, tabs and listeners, then requests the detail with a progress dialog up. MHandler gets the
 * reply, parses the JSON into productDetail and calls bindProductDetail, which fills the title,
 * image and two web views and shows the selected tab. The tab listener turns a tab's text into an
 * index and calls showTabFragment, which builds each fragment on demand in one shared container.
 * productDetail is the shared state: tab display, the logged-in buy click and the insurance-info
 * click do nothing until it is set.
 */
package com.galrera.view.buyproject;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.Volley;
import com.galrera.R;
import com.galrera.bean.ImageBean;
import com.galrera.bean.ProductDetailBean;
import com.galrera.bean.ResponseBean;
import com.galrera.imageloader.ImageUtils;
import com.galrera.parser.NetWorkParser;
import com.galrera.util.FailedUtil;
import com.galrera.util.LogUtil;
import com.galrera.util.ParseUtil;
import com.galrera.util.UserUtil;
import com.galrera.view.WebViewActivity;
import com.galrera.view.fragment.ProductFragment;
import com.galrera.view.main.BaseActivity;
import com.galrera.widget.FlowRadioGroup;
import com.galrera.widget.dialog.MProgressDialog;
import com.umeng.a.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created on the first showProgress and dismissed by hideProgress when the reply arrives;
	 * releaseProgress nulls it only if it is still showing at destroy.
	 */
	private MProgressDialog progressDialog;

	/**
	 * Handed to the safeguard fragment when that fragment is created.
	 */
	private NestedScrollView scrollView;

	private TabLayout tabLayout;

	private Button buyButton;

	private ImageView productImage;

	private RelativeLayout insuranceLayout;

	private WebView attentionView;

	private WebView noticeView;

	private LinearLayout anchorLayout;

	PopupWindow popupWindow;

	private View popupView;

	private boolean popupShowing = false;

	/**
	 * Null until a successful reply; written by MHandler and read by bindProductDetail,
	 * showTabFragment and onClick.
	 */
	ProductDetailBean productDetail;

	/**
	 * Each stays null until its tab is first shown, and then lives in the fragment container.
	 */
	private ProductFragment featureFragment;
	private ProductFragment safeguardFragment;
	private ProductFragment caseFragment;

	/**
	 * Set in initTabs; showTabFragment begins every transaction on it.
	 */
	private FragmentManager fragmentManager;

	/**
	 * Built with the field, so with no Looper argument it handles messages on the thread that
	 * builds the activity, the main thread.
	 */
	private MHandler handler = new MHandler(this);

	/**
	 * The tab listener matches a tab's text against these strings to get its index, so initTabs
	 * must keep using exactly this text.
	 */
	String[] tabTitles = new String[] { "产品特色", "保障内容", "保险实例" };

	/**
	 * cancelTasks cancels each entry in onDestroy.
	 */
	private Set<AsyncTask> runningTasks = new HashSet<AsyncTask>();

	/**
	 * Filled in initTabs with one span per title, all at the same fixed pixel size.
	 */
	private ArrayList<Spannable> tabTitleSpans = new ArrayList<Spannable>();

	private String productId;

	// Sample product specification data
	private String sampleJson = "{"
	        + "\"pins\": {"
	        + "\"1\": \"年龄\","
	        + "\"2\": \"保障期限\""
	        + "},"
	        + "\"prices\": {"
	        + "\"1-3\": {"
	        + " \"price\": 1000,"
	        + "\"skuId\": 1"
	        + "},"
	        + "\"1-4\": {"
	        + "\"price\": 2000,"
	        + "\"skuId\": 2"
	        + "},"
	        + "\"2-3\": {"
	        + "\"price\": 3000,"
	        + "\"skuId\": 3"
	        + "},"
	        + " \"2-4\": {"
	        + "\"price\": 4000,"
	        + "\"skuId\": 4}"
	        + "},"
	        + "\"pvs\": {"
	        + " \"1\": ["
	        + "1,"
	        + "2"
	        + "],"
	        + "\"2\": ["
	        + "3,"
	        + "4"
	        + "]"
	        + "},"
	        + "\"vins\": {"
	        + "\"1\": \"18～50周岁\","
	        + "\"2\": \"50～55周岁\","
	        + "\"3\": \"20年\","
	        + "\"4\": \"30年\""
	        + "}"
	        + "}\n";

	/**
	 * 选择不同的详细信息tab
	 * 
	 * @param tabIndex
	 */
	private void showTabFragment(int tabIndex) {
		// Each tab fragment is built once, on its first selection, and reused after that.
		// hideFragments runs on the same transaction first. An index outside 0-2 only runs
		// hideFragments. Before the detail has loaded there is nothing to show; the selected tab
		// is shown once it has.
		if (productDetail == null) {
			return;
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Hiding all built fragments first leaves only the chosen tab's fragment visible in the
		// shared container.
		hideFragments(fragmentTransaction);
		switch (tabIndex) {
		case 0:
			if (featureFragment == null) {
				// The feature tab passes only its own URL, empty strings for the other two, and
				// type 1.
				featureFragment = ProductFragment.newInstance(
				        productDetail.getProductFeatureUrl(), "", "", 1);
				fragmentTransaction.add(R.id.tab_fragment_container,
				        featureFragment);
			} else {
				fragmentTransaction.show(featureFragment);
			}
			break;
		case 1:
			if (safeguardFragment == null) {
				// The safeguard tab alone passes three URLs, type 2 and the outer scroll view.
				safeguardFragment = ProductFragment.newInstance(
				        productDetail.getSafeguardContentUrl(),
				        productDetail.getSafeguardExplainUrl(),
				        productDetail.getInsuranceClauseUrl(), 2);
				safeguardFragment.setScrollView(scrollView);
				fragmentTransaction.add(R.id.tab_fragment_container,
				        safeguardFragment);
			} else {
				fragmentTransaction.show(safeguardFragment);
			}
			break;
		case 2:
			if (caseFragment == null) {
				// The case tab passes one URL and type 3, like the feature tab.
				caseFragment = ProductFragment.newInstance(
				        productDetail.getProductCaseUrl(), "", "", 3);
				fragmentTransaction.add(R.id.tab_fragment_container,
				        caseFragment);
			} else {
				fragmentTransaction.show(caseFragment);
			}
			break;
		}

		// The detail may arrive while the screen is stopped, after its state was saved.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Only adds hide operations to the caller's transaction; the caller commits it.
	 */
	private void hideFragments(FragmentTransaction tx) {
		if (featureFragment != null) {
			tx.hide(featureFragment);
		}

		if (safeguardFragment != null) {
			tx.hide(safeguardFragment);
		}

		if (caseFragment != null) {
			tx.hide(caseFragment);
		}
	}

	private void showPopup(View anchor) {
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Focus and outside-touch changes made after showAtLocation take effect only once update()
		// is called.
		popupWindow.update();

		if (popupWindow.isShowing()) {

		}
	}

	// Lets the tab listener switch the shown tab.
	static void selectTab(ProductDetailActivity activity, int tabIndex) {
		activity.showTabFragment(tabIndex);
	}

	private void readIntent() {
		// Null if the extra is missing; requestDetail sends it as the id parameter as it stands.
		productId = getIntent().getStringExtra("PRODUCT_ID");
	}

	private void initToolbar() {
		// The title starts empty; bindProductDetail replaces it with the product title.
		initView("");
		setLeftImageResource(R.drawable.icon_back);
		setRightVisibility(View.GONE);
	}

	/**
	 * Must run before initPopupView, because initTabs adds tabs to tabLayout.
	 */
	private void findViews() {
		tabLayout = (TabLayout) findViewById(R.id.tablayout_product_detail);
		buyButton = (Button) findViewById(R.id.button_buy_product);
		productImage = (ImageView) findViewById(R.id.product_detail_image);
		insuranceLayout = (RelativeLayout) findViewById(R.id.insurance_know_layout);
		attentionView = (WebView) findViewById(R.id.detail_attention_webview);
		noticeView = (WebView) findViewById(R.id.detail_notice_webview);
		scrollView = (NestedScrollView) findViewById(R.id.detail_scrollView);
	}

	private void initPopupView() {
		popupView = getLayoutInflater().inflate(R.layout.product_buy_popup,
		        null);
		initTabs();
	}

	private void initTabs() {
		for (int i = 0; i < tabTitles.length; i++) {
			Spannable spannable = new SpannableString(tabTitles[i]);
			// getDimension gives pixels as a float and the cast truncates, e.g. 15.75 px becomes
			// 15, which AbsoluteSizeSpan takes as pixels.
			int textSize = (int) getResources().getDimension(
			        R.dimen.detail_tab_title_text_size);
			spannable.setSpan(new AbsoluteSizeSpan(textSize), 0,
			        spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			tabTitleSpans.add(spannable);
		}

		// The first tab is added selected, so bindProductDetail shows tab 0 unless the user picks
		// another first. These tabs are added before bindListeners, so this selection triggers no
		// fragment switch.
		tabLayout.addTab(tabLayout.newTab().setText(tabTitleSpans.get(0)), true);
		tabLayout.addTab(tabLayout.newTab().setText(tabTitleSpans.get(1)), false);
		tabLayout.addTab(tabLayout.newTab().setText(tabTitleSpans.get(2)), false);

		// Set only after the tabs exist; showTabFragment needs it but runs only once productDetail
		// is set.
		fragmentManager = getSupportFragmentManager();
	}

	final void bindProductDetail() {
		setTitleText(productDetail.getTitle());
		ImageBean imageBean = new ImageBean();
		imageBean.setImageView(productImage);
		imageBean.setRequestQueue(Volley.newRequestQueue(this));
		imageBean.setUrl(productDetail.getImageUrl());
		imageBean.setDefault_image(R.drawable.loading_default);
		imageBean.setFailed_image(R.drawable.loading_default);
		ImageUtils.loadImage(imageBean);

		// With a null encoding, loadData takes the HTML as plain text, not base64.
		attentionView.loadData(productDetail.getAttention(),
		        "text/html; charset=UTF-8", null);

		noticeView.loadData(productDetail.getNotice(),
		        "text/html; charset=UTF-8", null);

		// The selected tab is first shown here, because its URL comes from productDetail.
		showTabFragment(tabLayout.getSelectedTabPosition());
	}

	private void bindListeners() {
		buyButton.setOnClickListener(this);
		insuranceLayout.setOnClickListener(this);

		tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
	}

	/**
	 * cancel(false) does not interrupt a running doInBackground, but AsyncTask then calls
	 * onCancelled instead of onPostExecute.
	 */
	private void cancelTasks() {
		if (runningTasks != null) {
			for (AsyncTask task : runningTasks) {
				task.cancel(false);
			}
		}
	}

	/**
	 * Reuses one dialog; if it is already up it is dismissed and shown again, so at most one is
	 * visible.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new MProgressDialog(this);
		} else if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog.show();
	}

	/**
	 * MHandler calls this for every detail reply, before checking whether the request succeeded.
	 */
	final void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void releaseProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void requestDetail() {
		// The reply comes back through handler as a message whose what equals the code passed
		// here, with a ResponseBean as obj.
		showProgress();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", productId);
		NetWorkParser.sendRequest(this, "/product/view/detail", handler,
		        2015082020, parameters);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_buy_product) {
			// Not logged in starts login instead, whether or not the detail has loaded.
			if (UserUtil.isLoggedIn()) {
				// Nothing to buy until the detail has loaded.
				if (productDetail == null) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("WEBVIEW_TITLE", "保险");
				bundle.putString("WEBVIEW_URL", productDetail.getLinkUrl());
				Intent intent = new Intent(this, WebViewActivity.class)
				        .putExtras(bundle);
				startActivity(intent);
				HashMap<String, String> map = new HashMap<String, String>();
				// Records the link URL, or a fixed text when it is null.
				map.put("buy",
				        productDetail.getLinkUrl() == null ? "linkurl is null"
				                : productDetail.getLinkUrl());
				b.a(this, "GoToWebView", map);

			} else {
				UserUtil.startLogin(this, false);
			}
		} else if (v.getId() == R.id.insurance_know_layout && productDetail != null) {
			startActivity(new Intent(this, InsureKnowActivity.class).putExtra(
			        "HTML_URL", productDetail.getInsuranceInfoUrl()));
		} else if (v.getId() == R.id.anchor_layout) {
			// popupShowing records the last toggle, so clicks alternate between dismiss and show.
			if (popupShowing) {
				popupShowing = false;
				popupWindow.dismiss();
			} else {
				popupShowing = true;
				showPopup(anchorLayout);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		readIntent();
		initToolbar();
		findViews();
		initPopupView();
		bindListeners();
		requestDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a still-showing dialog before the window goes, then cancels the tasks.
		releaseProgress();
		cancelTasks();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Turns a newly selected tab into an index by its text; reselecting or unselecting does
	 * nothing.
	 */
	static class TabSelectedListener implements TabLayout.OnTabSelectedListener {
		final ProductDetailActivity activity;

		TabSelectedListener(ProductDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {

		}

		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			// tab.getText() returns the Spannable from initTabs; toString() gives the plain title
			// to compare.
			LogUtil.debug("onTabSelected", tab.getText().toString());
			if (tab.getText().toString().equals(activity.tabTitles[0])) {
				ProductDetailActivity.selectTab(activity, 0);
			} else if (tab.getText().toString().equals(activity.tabTitles[1])) {
				ProductDetailActivity.selectTab(activity, 1);
			} else if (tab.getText().toString().equals(activity.tabTitles[2])) {
				ProductDetailActivity.selectTab(activity, 2);
			}
		}
	}

	static class PopupDismissListener implements View.OnClickListener {
		ProductDetailActivity activity;

		@Override
		public void onClick(View v) {
			activity.popupWindow.dismiss();
		}
	}

	/**
	 * Logs the text of the button whose id equals checkedId, checking every button in the group.
	 */
	static class RadioCheckedListener implements FlowRadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
			for (int i = 0; i < group.getRadioButtonCount(); i++) {
				RadioButton radioButton = group.getRadioButtonAt(i);
				if (checkedId == radioButton.getId()) {
					LogUtil.debug("radio", "radio:" + radioButton.getText());
				}
			}
		}
	}

	/**
	 * Handles the reply to requestDetail; other what codes are ignored.
	 */
	static class MHandler extends Handler {
		final ProductDetailActivity activity;

		MHandler(ProductDetailActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// An answer that arrives after the screen was closed has nothing left to show.
			if (activity.getSupportFragmentManager().isDestroyed()) {
				return;
			}
			switch (msg.what) {
			case 2015082020:
				activity.hideProgress();
				ResponseBean bean = (ResponseBean) msg.obj;

				// Code 1 means a response arrived and -1 a failed request; any other code does
				// nothing past hiding the dialog.
				int code = bean.getCode();

				if (code == 1) {
					String response = bean.getReponse();
					LogUtil.debug("ProductDetailActiity", "response:" + response);
					LogUtil.debug("ProductDetailActiity", "url:" + bean.getUrl());
					try {
						JSONObject responseJson = new JSONObject(response);
						// optString returns "" when the key is missing, so neither branch runs and
						// no message is shown.
						String success = responseJson.optString("success");
						if ("true".equals(success)) {
							// If result is a JSON object, optString gives its JSON text, which
							// ParseUtil then reads.
							String result = responseJson.optString("result");
							activity.productDetail = ParseUtil
									.parseProductDetail(result);
							activity.bindProductDetail();
						} else if ("false".equals(success)) {
							String errorMsg = responseJson.optString("errorMsg");
							FailedUtil.showErrorMessage(activity, errorMsg);
						}

					} catch (JSONException e) {
						// Reached when the body is not valid JSON; a generic error is shown, with
						// null instead of a message.
						e.printStackTrace();
						LogUtil.error("ProductDetailActiity", "数据解析报错: "
								+ e.getMessage());
						FailedUtil.showErrorMessage(activity, null);
					}

				} else if (code == -1) {
					LogUtil.debug("ProductDetailActiity",
							"errorMsg:" + bean.getErrorMsg());
					FailedUtil.onRequestFailed(activity);
				}
				break;
			default:
				break;
			}
		}
	}
}
