/*
 * Turns server JSON text into app beans with org.json: each method builds a fresh bean or list and
 * copies fields with opt getters, so missing keys become "" or 0, and any JSONException is logged.
 * parseClassifies and parseClassify pass their nested product arrays to parseProducts, which
 * throws instead of catching, so the outer method's handler covers those errors. On a parse error
 * parseUser returns null, while the other methods return whatever they had filled in so far.
 */
package com.galrera.util;

import com.galrera.bean.AdBean;
import com.galrera.bean.ClassifyBean;
import com.galrera.bean.ProductBean;
import com.galrera.bean.ProductDetailBean;
import com.galrera.bean.ProductItemBean;
import com.galrera.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {

	/**
	 * Expects an object with a top-level token and a memberInfo object; getJSONObject throws if
	 * memberInfo is missing, so the result is null rather than a bean holding only the token.
	 */
	public static UserBean parseUser(String jsonData) {
		UserBean userBean = new UserBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			userBean.setToken(jsonObject.optString("token"));
			JSONObject userObject = jsonObject.getJSONObject("memberInfo");
			userBean.setUserId(userObject.optString("id"));
			userBean.setGmtCreated(userObject.optString("gmtCreated"));
			userBean.setGmtModified(userObject.optString("gmtModified"));
			userBean.setMobile(userObject.optString("mobile"));
			userBean.setUserName(userObject.optString("userName"));
			userBean.setPassword(userObject.optString("password"));
			userBean.setSalt(userObject.optString("salt"));
			userBean.setStatus(userObject.optString("status"));
			userBean.setLockedDate(userObject.optString("lockedDate"));
			userBean.setRegisterIp(userObject.optString("registerIp"));
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.log("解析","解析报错");
			return null;
		}
		return userBean;
	}

	/**
	 * Returns an empty list for malformed text; if element 3 of 5 is not an object, getJSONObject
	 * throws and the two ads already parsed are still returned.
	 */
	public static List<AdBean> parseAds(String jsonData) {
		List<AdBean> ads = new ArrayList<AdBean>();
		try {
			JSONArray jsonArray = new JSONArray(jsonData);
			if (jsonArray != null) {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					AdBean adBean = new AdBean();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					adBean.setId(jsonObject.optInt("id"));
					adBean.setStatus(jsonObject.optString("status"));
					adBean.setGmtCreated(jsonObject.optString("gmtCreated"));
					adBean.setGmtModified(jsonObject.optString("gmtModified"));
					adBean.setType(jsonObject.optString("type"));
					adBean.setName(jsonObject.optString("name"));
					adBean.setUrl(jsonObject.optString("url"));
					adBean.setBannerUrl(jsonObject.optString("bannerUrl"));
					ads.add(adBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.log("解析","解析报错");
		}
		return ads;
	}

	/**
	 * The update time is read from gmt_modified with an underscore, unlike the gmtModified key
	 * used for ads and products; a bad element ends the loop and keeps earlier items.
	 */
	public static ArrayList<ProductItemBean> parseProductItems(String jsonData) {
		ArrayList<ProductItemBean> list = new ArrayList<ProductItemBean>();
		try {
			JSONArray jsonArray = new JSONArray(jsonData);
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				ProductItemBean itemBean = new ProductItemBean();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				itemBean.setProductId(jsonObject.optString("id"));
				itemBean.setImageUrl(jsonObject.optString("imgUrl"));
				itemBean.setUpdateTime(jsonObject.optString("gmt_modified"));
				itemBean.setRecommend(jsonObject.optString("recommend"));
				list.add(itemBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.log("解析","解析报错");
		}
		return list;
	}

	/**
	 * Never returns null: if the text is not an object the caller gets a bean with none of these
	 * fields set, and a missing key sets that field to "" (or 0 for id).
	 */
	public static ProductDetailBean parseProductDetail(String jsonData) {
		ProductDetailBean pdBean = new ProductDetailBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			pdBean.setId(jsonObject.optLong("id"));// id title imgUrl
			pdBean.setTitle(jsonObject.optString("title"));
			pdBean.setImageUrl(jsonObject.optString("imgUrl"));
			pdBean.setProductFeatureUrl(jsonObject
					.optString("productFeatureUrl"));// 产品特色 ,产品案例,保障说明
			pdBean.setProductCaseUrl(jsonObject.optString("productCaseUrl"));
			pdBean.setSafeguardExplainUrl(jsonObject
					.optString("safeguardExplainUrl"));
			pdBean.setSafeguardContentUrl(jsonObject
					.optString("safeguardContentUrl"));
			pdBean.setInsuranceInfoUrl(jsonObject.optString("insuranceInfoUrl"));
			pdBean.setInsuranceClauseUrl(jsonObject
					.optString("insuranceClauseUrl"));// 保险条款 ,, 投保须知,保险价格
			pdBean.setPrice(jsonObject.optString("price"));
			pdBean.setAttention(jsonObject.optString("attention"));
			pdBean.setNotice(jsonObject.optString("notice"));
			pdBean.setLinkUrl(jsonObject.optString("link_url"));
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.log("解析","解析报错");
		}
		return pdBean;
	}

	/**
	 * A classify without a products key gets the default "[]", so its product list is empty rather
	 * than failing; a malformed products array throws out of the loop, dropping that classify and
	 * all later ones.
	 */
	public static ArrayList<ClassifyBean> parseClassifies(String jsonData) {
		ArrayList<ClassifyBean> classifyList = new ArrayList<ClassifyBean>();
		try {
			JSONArray jsonArray = new JSONArray(jsonData);
			if (jsonArray != null) {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					ClassifyBean cBean = new ClassifyBean();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					cBean.setCid(jsonObject.optInt("cid"));
					cBean.setIconUrl(jsonObject.optString("ico"));
					cBean.setCname(jsonObject.optString("cname"));
					cBean.setClassifyProduct(parseProducts(jsonObject
							.optString("products", "[]")));
					classifyList.add(cBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.log("解析","解析报错");
		}
		return classifyList;
	}

	/**
	 * Here products is an object, not an array: it carries the paging counters pageNum, pageSize,
	 * pages and total, and its result array holds the products themselves.
	 */
	public static ClassifyBean parseClassify(String jsonData) {
		ClassifyBean cBean = new ClassifyBean();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			cBean.setCid(jsonObject.optInt("cid"));
			cBean.setCname(jsonObject.optString("cname"));
			cBean.setBgUrl(jsonObject.optString("bgUrl"));
			cBean.setDesc(jsonObject.optString("desc"));
			JSONObject pageObject = jsonObject.optJSONObject("products");
			cBean.setPageNum(pageObject.optInt("pageNum"));
			cBean.setPageSize(pageObject.optInt("pageSize"));
			cBean.setPages(pageObject.optInt("pages"));
			cBean.setTotal(pageObject.optInt("total"));
			cBean.setClassifyProduct(parseProducts(pageObject
					.optString("result")));
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.log("解析","解析报错");
		}

		return cBean;
	}

	/**
	 * Leaves JSONException to the caller, and every caller in this class wraps the call in its own
	 * try; each element's id is read from productId, not id.
	 */
	public static ArrayList<ProductBean> parseProducts(String jsonData) throws JSONException {
		ArrayList<ProductBean> list = new ArrayList<ProductBean>();
			JSONArray jsonArray = new JSONArray(jsonData);
			if (jsonArray != null) {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					ProductBean product = new ProductBean();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					product.setGmtModified(jsonObject.optString("gmtModified"));
					product.setImgUrl(jsonObject.optString("imgUrl"));
					product.setProductId(jsonObject.optString("productId"));
					list.add(product);
				}
			}
		return list;
	}
}
