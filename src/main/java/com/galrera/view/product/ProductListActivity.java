/*
 * Shows one category's products as a paged list under a header image and description. The category
 * comes from the CLASSIFY_ID extra. requestPage sends the current pageIndex and pageSize. The
 * reply in MHandler either replaces classifyBean (first page or refresh) or appends its products
 * to it, and isFirstPage decides which. totalPages and pageSize are then taken from the server.
 * bindData pushes the whole accumulated bean into the header and adapter. Refresh resets paging to
 * page 1. Load-more moves forward one page while pages remain. A failed later page rolls pageIndex
 * back so that page can be requested again.
 */
package com.galrera.view.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.galrera.R;
import com.galrera.adapter.ProClassifyRefreshAdapter;
import com.galrera.bean.ClassifyBean;
import com.galrera.bean.ImageBean;
import com.galrera.bean.ProductBean;
import com.galrera.bean.ResponseBean;
import com.galrera.imageloader.ImageUtils;
import com.galrera.parser.NetWorkParser;
import com.galrera.util.FailedUtil;
import com.galrera.util.LogUtil;
import com.galrera.util.ParseUtil;
import com.galrera.view.buyproject.ProductDetailActivity;
import com.galrera.view.main.BaseActivity;
import com.galrera.widget.RefreshAndLoadMoreListView;
import com.galrera.widget.dialog.MProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends BaseActivity {

	private ImageView headerImage;
	private TextView descView;
	RefreshAndLoadMoreListView listView;
	private MHandler handler = new MHandler(this);
	private ProClassifyRefreshAdapter adapter;
	private MProgressDialog progressDialog;
	private String classifyId;
	ClassifyBean classifyBean;

	/**
	 * Sent as "limit". It is replaced by the server's page size after every successful reply and
	 * reset to 10 on refresh.
	 */
	int pageSize = 10;
	int pageIndex = 1;
	/**
	 * Zero until the first reply arrives, so a load-more before then marks the list as having no
	 * more data.
	 */
	int totalPages;

	/**
	 * Set before each request and read when the reply arrives: true makes the reply replace
	 * classifyBean, false appends the page's products to it.
	 */
	boolean isFirstPage = true;

	private RefreshAndLoadMoreListView.OnLoadMoreListener loadMoreListener = new RefreshAndLoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// With totalPages 3, pageIndex goes from 1 to 2 and then to 3. The next call finds 3
			// >= 3 and stops loading with no-more-data set.
			if (pageIndex < totalPages) {
				pageIndex++;
				isFirstPage = false;
				requestPage();
			} else if (pageIndex >= totalPages) {
				listView.stopLoadMore();
				listView.setNoMoreData(true);
			}
		}

	};

	private RefreshAndLoadMoreListView.OnRefreshListener refreshListener = new RefreshAndLoadMoreListView.OnRefreshListener() {

		@Override
		public void onRefresh() {

			// Resets paging so the reply is handled as a fresh first page that replaces all data
			// held so far.
			pageIndex = 1;
			pageSize = 10;
			isFirstPage = true;

			requestPage();
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Asks the parent for the item so the list itself resolves the position; the detail
			// screen gets the product id as PRODUCT_ID.
			ProductBean bean = (ProductBean) parent.getItemAtPosition(position);
			Intent intent = new Intent(ProductListActivity.this, ProductDetailActivity.class);
			intent.putExtra("PRODUCT_ID", bean.getProductId());
			startActivity(intent);
		}

	};

	/**
	 * Does nothing without a category id; page and limit are sent as decimal strings.
	 */
	private void loadProducts(int page, int pageSize) {
		if (!TextUtils.isEmpty(classifyId)) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("cid", classifyId);
			map.put("page", page+"");
			map.put("limit", pageSize+"");
			NetWorkParser.sendRequest(this, "/product/get/by/category", handler, 2015082120, map);
		}

	}

	private void setupTitle(String title) {
		initView(title);
		setLeftImageResource(R.drawable.back);
		setRightVisibility(View.GONE);
	}

	private void initViews() {
		headerImage = (ImageView) findViewById(R.id.img_header);
		descView = (TextView) findViewById(R.id.desc);
		listView = (RefreshAndLoadMoreListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.emptyview_layout));
	}

	private void prepare() {

	}

	/**
	 * Used only on teardown: flushes the disk cache, then cancels pending tasks and trims memory.
	 */
	private void destroyAdapter() {
		if (adapter != null) {
			adapter.flushDiskCache();
			adapter.cancelTasks();
			adapter.trimMemoryCache();
		}
	}

	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new MProgressDialog(ProductListActivity.this);
		} else {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
		progressDialog.show();
	}

	final void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	private void releaseProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * The dialog is shown even when there is no id; then no request is sent and no reply hides it.
	 */
	final void requestPage() {
		showProgress();
		if (!TextUtils.isEmpty(classifyId)) {
			loadProducts(pageIndex, pageSize);
		}
	}

	/**
	 * Needs classifyBean to be set by a successful reply first. A new Volley request queue is made
	 * on each call for the header image. The adapter gets the whole accumulated product list, not
	 * just the latest page. An empty list hides the footer.
	 */
	final void bindData() {
		hideProgress();
		if (!TextUtils.isEmpty(classifyBean.getCname()))
			setTitleText(classifyBean.getCname());

		ImageBean imageBean=new ImageBean();
		imageBean.setUrl(classifyBean.getBgUrl());
		imageBean.setRequestQueue(Volley.newRequestQueue(this));
		imageBean.setImageView(headerImage);
		imageBean.setFailed_image(R.drawable.default_img);
		imageBean.setDefault_image(R.drawable.default_img);
		
		ImageUtils.loadImage(imageBean);

		descView.setText(classifyBean.getDesc());

		adapter.setProducts(classifyBean.getClassifyProduct());
		adapter.notifyDataSetChanged();
		if (classifyBean.getClassifyProduct().size() == 0) {
			listView.hideFooter();
			listView.setFooterState(false, false);
		}
		listView.onRefreshComplete();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);

		// The category to list; without it no request is ever sent.
		classifyId = getIntent().getStringExtra("CLASSIFY_ID");

		setupTitle("");
		initViews();
		adapter = new ProClassifyRefreshAdapter(this, listView);
		listView.setAdapter(adapter);
		listView.setLoadMore(true);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadMoreLister(loadMoreListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.autoRefresh();

		prepare();
		// The first request uses the field defaults: page 1, limit 10, isFirstPage true.
		requestPage();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseProgress();
		destroyAdapter();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideProgress();
		adapter.flushDiskCache();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class MHandler extends Handler {
		ProductListActivity activity;
		
		MHandler(ProductListActivity activity){
			this.activity=activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2015082120:
				ResponseBean reponse = (ResponseBean) msg.obj;
				int code = reponse.getCode();
				if (1 == code) {
					LogUtil.log("ProductListActivity", "url:" + reponse.getUrl());
					LogUtil.log("ProductListActivity","response:" + reponse.getReponse());
					JSONObject json;
					try {
						json = new JSONObject(reponse.getReponse());
						String status = json.optString("success");
						if ("true".equals(status)) {
							//解析成功
							
							if (isFirstPage) {
								// First page or refresh: the parsed bean replaces everything held
								// so far.
								classifyBean = ParseUtil.parseClassify(json.optString("result"));
							} else {
								// Later pages add their products to the existing list in place.
								// Name, image URL, description and id are taken from the latest
								// reply.
								ArrayList<ProductBean> classifyProduct = classifyBean.getClassifyProduct();
								ClassifyBean bean = ParseUtil.parseClassify(json.optString("result"));
								classifyProduct.addAll(bean.getClassifyProduct());
								classifyBean.setClassifyProduct(classifyProduct);
	
								classifyBean.setCid(bean.getCid());
								classifyBean.setCname(bean.getCname());
								classifyBean.setBgUrl(bean.getBgUrl());
								classifyBean.setDesc(bean.getDesc());
	
							}
							// Paging limits follow the server on every reply, so the next
							// load-more checks against the server's page count and sends its page
							// size.
							totalPages=classifyBean.getPages();
							
							pageSize = classifyBean.getPageSize();
							
							listView.onRefreshComplete();
							listView.onLoadMoreComplete();
							
							// For example, pages 2 with pageIndex 2 marks the end here, before
							// load-more is tried again.
							if (pageIndex >= totalPages) {
								listView.setNoMoreData(true);
							}
							bindData();
						} else {
							hideProgress();
							FailedUtil.showErrorMessage(activity, "404");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						hideProgress();
						//解析失败
						FailedUtil.showErrorMessage(activity, null);
						// Only a load-more had moved pageIndex forward; a first-page request stays
						// on page 1.
						if (!isFirstPage) {
							pageIndex--;
						}
						listView.onRefreshComplete();
						listView.onLoadMoreComplete();
					}
				} else if (-1 == code) {
					FailedUtil.onRequestFailed(activity);
					hideProgress();
					// A failed page is asked for again by the next load-more.
					if (!isFirstPage) {
						pageIndex--;
					}
					listView.onRefreshComplete();
					listView.onLoadMoreComplete();
				}
				break;
				
			default:
				break;
			}
		}
		
	}

}
