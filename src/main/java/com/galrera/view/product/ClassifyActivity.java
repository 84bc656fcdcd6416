/*
 * Loads a list of product categories from the server and shows it in a ListView. onCreate sets up
 * the title and list, shows a progress dialog and sends one request. The reply comes back to
 * MHandler under the same `what` code. A good reply is parsed into classifyList, and showData then
 * builds the adapter. A failed request or unparsable JSON hides the dialog and reports the error.
 * The pause and destroy hooks dismiss the dialog and tell the adapter to flush, cancel and trim
 * its bitmap work.
 */
package com.galrera.view.product;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.galrera.R;
import com.galrera.adapter.ClassifyItemAdapter;
import com.galrera.bean.ClassifyBean;
import com.galrera.bean.ResponseBean;
import com.galrera.parser.NetWorkParser;
import com.galrera.util.FailedUtil;
import com.galrera.util.LogUtil;
import com.galrera.util.ParseUtil;
import com.galrera.view.main.BaseActivity;
import com.galrera.widget.dialog.MProgressDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyActivity extends BaseActivity {

	/**
	 * Built while the activity is constructed, so it uses the main thread's looper and its replies
	 * run on the UI thread.
	 */
	private MHandler handler = new MHandler(this);
	private ClassifyItemAdapter adapter;
	private ListView listView;
	private MProgressDialog progressDialog;
	/**
	 * Filled only by a successful reply and stays null until then; showData reads it.
	 */
	ArrayList<ClassifyBean> classifyList;

	private void setupTitle(String title) {
		initView(title);
		setLeftImageResource(R.drawable.back);
		setRightVisibility(View.GONE);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.classify_list_view);
		listView.setEmptyView(findViewById(R.id.classify_emptyview));
	}

	/**
	 * Keeps one dialog instance: a dialog already showing is dismissed and shown again, so a
	 * second one is never stacked.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = new MProgressDialog(ClassifyActivity.this);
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

	/**
	 * The reference is dropped only when the dialog was showing; a hidden dialog keeps its
	 * instance.
	 */
	private void releaseProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	private void requestClassifies() {
		showProgress();
		NetWorkParser.sendRequest(this, "/product/get/category/product", handler, 2015082211, null);
	}
	
	/**
	 * Builds a new adapter on each call, so the list shows whatever classifyList holds after the
	 * latest reply.
	 */
	final  void showData(){
		hideProgress();
		adapter = new ClassifyItemAdapter(this, classifyList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classifys);
		setupTitle("保险分类");
		initViews();
		requestClassifies();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseProgress();
		// The adapter exists only after a successful reply, hence the null check here and in
		// onPause.
		if (adapter != null) {
			adapter.cancelBitmapTasks();
			adapter.trimBitmapCache();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideProgress();
		if (adapter != null)
			adapter.flushDiskCache();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class MHandler extends Handler {
		
		ClassifyActivity activity;
		
		MHandler(ClassifyActivity activity){
			
			this.activity=activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2015082211:
				ResponseBean reponse = (ResponseBean) msg.obj;
				int code = reponse.getCode();
				// 1 means a body arrived, and it must be JSON with the categories under "result".
				// -1 means the request failed. Any other code leaves the progress dialog as it is.
				if (1 == code) {
					LogUtil.log("ClassifyActivity", "response:" + reponse.getReponse());
					LogUtil.log("ClassifyActivity", "url:" + reponse.getUrl());
					JSONObject json;
					try {
						json = new JSONObject(reponse.getReponse());
						classifyList = ParseUtil.parseClassifies(json.optString("result"));
						showData();
						
					} catch (JSONException e) {
						e.printStackTrace();
						hideProgress();
						FailedUtil.showErrorMessage(activity, null);
					}
					
				} else if (-1 == code) {
					FailedUtil.onRequestFailed(activity);
					hideProgress();
				}
				break;

			default:
				break;
			}
		}
	}

}
