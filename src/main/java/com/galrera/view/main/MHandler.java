/*
 * Receives messages for MainActivity, writes the results into its package-private fields ads,
 * products and productLoaded, and then calls its updateBanners, refreshProductList and
 * hideProgress. Message 1 moves the banner forward one page and posts itself again after 6
 * seconds, so a single message keeps the banner cycling. The two response messages carry a
 * ResponseBean in obj. Code 1 leads to parsing the body as JSON with a "success" flag and a
 * "result" payload, code -1 leads to error handling, and any other code is ignored.
 */
package com.galrera.view.main;

import android.os.Handler;
import android.os.Message;

import com.galrera.bean.ResponseBean;
import com.galrera.util.FailedUtil;
import com.galrera.util.LogUtil;
import com.galrera.util.ParseUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles banner auto-scrolling (1) and the ads (2015082014) and product list (2015082015) responses.
 */
class MHandler extends Handler {

    /**
     * Strong reference to the activity that creates this handler as a field; its fields are read
     * and replaced directly.
     */
    final MainActivity activity;

    MHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 1: {

                int total = activity.ads.size();

                int index = activity.viewPager.getCurrentItem();

                index++;

                // Wraps past the last page: with 3 ads and current item 2, index becomes 3, equals
                // total and resets to 0.
                if (index == total) {

                    index = 0;
                }

                activity.viewPager.setCurrentItem(index, true);

                activity.handler.sendEmptyMessageDelayed(1, 6000);

                break;
            }

            case 2015082014: {

                ResponseBean rb = (ResponseBean) msg.obj;

                int result_code = rb.getCode();

                if (result_code == 1) {

                    LogUtil.debug("MainActivity", "response:" + rb.getReponse());
                    LogUtil.debug("MainActivity", "url:" + rb.getUrl());

                    //解析response
                    try {

                        JSONObject jsonObject = new JSONObject(rb.getReponse());

                        // A missing or unexpected value matches neither branch, so the ads stay as
                        // they were.
                        String success = jsonObject.optString("success");

                        if ("true".equals(success)) {
                            // Replaces whatever loadLocalData read from the database;
                            // updateBanners then rebuilds the pages and restarts scrolling.
                            activity.ads = ParseUtil.parseAds(jsonObject.optString("result"));

                            activity.updateBanners();

                        } else if ("false".equals(success)) {
                            //获取失败
                            LogUtil.error("MainActivity", "广告数据获取失败");
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged, and the banner keeps its current pages.
                        e.printStackTrace();
                        LogUtil.error("MainActivity", "数据解析报错: " + e.getMessage());
                    }
                } else if (result_code == -1) {

                    LogUtil.debug("MainActivity", "errorMsg:" + rb.getErrorMsg());
                }
                break;
            }

            // productLoaded records the outcome. It is set to true only after a successful parse,
            // and to false after a "false" reply, a parse error or code -1. MainActivity.onResume
            // sends the requests again when it is false, and onDestroy saves to the database only
            // when it is true.
            case 2015082015: {

                ResponseBean rb = (ResponseBean) msg.obj;

                int result_code = rb.getCode();

                if (result_code == 1) {

                    LogUtil.debug("MainActivity", "response:" + rb.getReponse());
                    LogUtil.debug("MainActivity", "url:" + rb.getUrl());

                    //解析response
                    try {

                        JSONObject jsonObject = new JSONObject(rb.getReponse());

                        String success = jsonObject.optString("success");

                        if ("true".equals(success)) {
                            LogUtil.debug("MainActivity", "解析产品列表，并展示:" + rb.getUrl());
                            activity.products = ParseUtil.parseProductItems(jsonObject.optString("result"));
                            activity.refreshProductList();
                            activity.hideProgress();

                            activity.productLoaded = true;

                        } else if ("false".equals(success)) {

                            // Without this the dialog from showProgress would stay open.
                            activity.hideProgress();

                            // Shows the server's errorMsg text to the user.
                            FailedUtil.showErrorMessage(activity, jsonObject.optString("errorMsg"));

                            activity.productLoaded = false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.error("MainActivity", "数据解析报错: " + e.getMessage());
                        activity.hideProgress();

                        activity.productLoaded = false;
                    }

                } else if (result_code == -1) {

                    LogUtil.debug("MainActivity", "errorMsg:" + rb.getErrorMsg());

                    activity.hideProgress();

                    activity.productLoaded = false;

                    // Code -1 is reported to the user as a timeout.
                    FailedUtil.showErrorMessage(activity, "访问超时");
                }

                break;
            }

            default:
                break;
        }
    }
}
