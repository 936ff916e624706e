/*
 * Talks to the shopping-cart endpoints. One method fetches a page of cart contents and turns the
 * JSON reply into a ShopcarInfo. The other posts a single item to be added to the cart. Both build
 * string parameters from getEmptyParams, send them through the inherited request helpers, and
 * report back only through the caller's OnServiceRespListener. The fetch path parses on an
 * AsyncTask worker and delivers its result from onPostExecute. Bad input fails with BYError(7)
 * before any request is sent, and a parse failure gives BYError(5).
 */
package com.melrovel.fu.engine.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.BYMerchant;
import com.melrovel.fu.domain.BYProduct;
import com.melrovel.fu.domain.BYProductPackage;
import com.melrovel.fu.domain.BYProductSizeInfo;
import com.melrovel.fu.domain.BYShoppingCartAddInfo;
import com.melrovel.fu.domain.shopcar.ShopcarGroup;
import com.melrovel.fu.domain.shopcar.ShopcarInfo;
import com.melrovel.fu.domain.shopcar.ShopcarItem;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.service.business.base.BYBaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BYShopcarEngine2 extends BYBaseEngine2 {

	public BYShopcarEngine2(Context ct) {
		super(ct);
	}

	/**
	 * 获取购物车列表
	 * 
	 * @param pageIndex
	 *            页数
	 * @param pageSize
	 *            页尺寸
	 * @param callback
	 *            获取购物车列表回调
	 */
	public void getShopcarInfo(final int pageIndex, final int pageSize,
			final BYBaseService.OnServiceRespListener<ShopcarInfo> callback) {
		// A null callback leaves no one to receive the result, so the method returns without
		// sending a request.
		if (callback == null) {
			return;
		}
		// Pages start at 1, so zero or a negative index fails at once. pageSize is not checked and
		// is sent as given.
		if (pageIndex <= 0) {
			callback.onFail(new BYError(7));
			return;
		}
		Map<String, String> params = getEmptyParams();
		// Numbers are turned into strings with + "", so page 2 with size 20 is sent as "2" and
		// "20".
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		// Only a successful response hands dataJs on to parsing; a failed one skips the AsyncTask
		// entirely.
		sendGetRequest(BYAPI.GET_SHOPPING_CART_INFO_URL, params,
				new OnGetResponseCallback() {
					@Override
					public void onGetResponse(boolean success,
							JSONObject dataJs, BYError error) {
						if (success) {
							// The JSON object is the single argument to execute and is read back
							// as params[0], so parsing runs off the thread that received the
							// response.
							new AsyncTask<JSONObject, Integer, ShopcarInfo>() {

								@Override
								protected ShopcarInfo doInBackground(
										JSONObject... params) {
									ShopcarInfo shopcarInfo = null;
									JSONObject dataJs = params[0];
									// A missing key or a wrong type in any of the three sections
									// throws JSONException. That discards the whole cart rather
									// than returning part of it.
									try {
										shopcarInfo = new ShopcarInfo();

										// 1.解析包装列表
										JSONArray productPkgJsonArr = dataJs
												.getJSONArray("packageList");
										// Packages are keyed by productPackageId. If two entries
										// share an id, the later one replaces the earlier.
										Map<Integer, BYProductPackage> packageMap = new HashMap<Integer, BYProductPackage>();
										for (int i = 0; i < productPkgJsonArr
												.length(); i++) {
											JSONObject packageJs = productPkgJsonArr
													.getJSONObject(i);
											BYProductPackage productPackage = new BYProductPackage();
											productPackage
													.setPackageID(packageJs
															.getInt("productPackageId"));
											productPackage
													.setPackageName(packageJs
															.getString("description"));
											productPackage
													.setPackagePrice(packageJs
															.getDouble("price"));
											productPackage
													.setPackageType(packageJs
															.getString("packageType"));
											productPackage
													.setIsDefault(packageJs
															.getInt("isDefault"));
											productPackage
													.setPackageImgUrl(packageJs
															.getString("picName"));
											productPackage
													.setEnable(packageJs
															.getBoolean("enable"));
											packageMap.put(
													productPackage
															.getPackageID(),
													productPackage);
										}
										shopcarInfo.setPackageMap(packageMap);

										// 2.解析尺寸列表
										JSONObject productSizeJs = dataJs
												.getJSONObject("sizelist");
										// Each key of "sizelist" is kept as the raw string and
										// maps to all of its size entries, in array order.
										Map<String, List<BYProductSizeInfo>> productSizeMap = new HashMap<String, List<BYProductSizeInfo>>();
										Iterator<String> sizeKeyIter = productSizeJs
												.keys();
										while (sizeKeyIter.hasNext()) {
											String modelIDStr = sizeKeyIter
													.next();
											JSONArray sizeInfoJsonArr = productSizeJs
													.getJSONArray(modelIDStr);
											List<BYProductSizeInfo> productSizeList = new ArrayList<BYProductSizeInfo>();
											for (int j = 0; j < sizeInfoJsonArr
													.length(); j++) {
												JSONObject productSizeInfoJs = (JSONObject) sizeInfoJsonArr
														.get(j);
												BYProductSizeInfo productSizeInfo = new BYProductSizeInfo();
												productSizeInfo
														.setSizeID(productSizeInfoJs
																.getInt("id"));
												productSizeInfo
														.setSize(productSizeInfoJs
																.getString("goods_size"));
												productSizeInfo
														.setSizeName(productSizeInfoJs
																.getString("name"));
												productSizeInfo
														.setUnit(productSizeInfoJs
																.getString("unit"));
												productSizeInfo
														.setEnable(productSizeInfoJs
																.getBoolean("enable"));
												productSizeInfo
														.setModelID(productSizeInfoJs
																.getInt("model_id"));
												productSizeList
														.add(productSizeInfo);
											}
											productSizeMap.put(modelIDStr,
													productSizeList);
										}
										shopcarInfo
												.setSizeMap(productSizeMap);

										// 3.解析购物车商品列表数据
										JSONObject shopcarItemJs = dataJs
												.getJSONObject("dic");
										// Each key of "dic" becomes one group. The key is parsed
										// as an integer and used as both the group id and the
										// merchant id.
										Map<Integer, ShopcarGroup> shopcarGroupMap = new HashMap<Integer, ShopcarGroup>();
										String merchantIDStr = null;
										Iterator<String> merchantIDIter = shopcarItemJs
												.keys();
										while (merchantIDIter.hasNext()) {
											merchantIDStr = String
													.valueOf(merchantIDIter
															.next());
											ShopcarGroup shopcarGroup = new ShopcarGroup();
											shopcarGroup
													.setGroupId(Integer
															.parseInt(merchantIDStr));
											BYMerchant merchantInfo = new BYMerchant();
											merchantInfo
													.setMerchantID(Integer
															.parseInt(merchantIDStr));
											shopcarGroup
													.setMerchantInfo(merchantInfo);
											List<ShopcarItem> shopcarItemList = new ArrayList<ShopcarItem>();
											JSONArray jsonArray = shopcarItemJs
													.getJSONArray(merchantIDStr);
											for (int l = 0; l < jsonArray.length(); l++) {
												JSONObject jsonObject = jsonArray
														.getJSONObject(l);
												JSONObject shopcarJs = jsonObject
														.getJSONObject("shopCar");

												// 每个供应商组的名称
												if (shopcarGroup
														.getMerchantInfo()
														.getMerchantName() == null) {
													// The name is set only while it is still null. Once
													// the first item stores its supplierUserName, later
													// items in the same group leave it unchanged.
													shopcarGroup
															.getMerchantInfo()
															.setMerchantName(
																	jsonObject
																			.getString("supplierUserName"));
												}

												ShopcarItem shopcarItem = new ShopcarItem();
												// The item's group id repeats the parsed key, so
												// each item can be matched back to its ShopcarGroup.
												shopcarItem.setShopcarId(shopcarJs.getInt("shopCarId"));
												shopcarItem.setGroupId(Integer
														.parseInt(merchantIDStr));
												shopcarItem.setPackageId(shopcarJs
														.getInt("packageId"));
												shopcarItem.setProductNum(shopcarJs
														.getInt("num"));
												shopcarItem.setDurations(shopcarJs
														.getInt("durations"));
												// Only the value 1 counts as using an F-code. A 0 or
												// a 2 both give false.
												shopcarItem.setUseFCode(shopcarJs
														.getInt("use_f_code") == 1);
												shopcarItem.setfCode(shopcarJs
														.getString("f_code"));

												// 每个供应商组的生产时长
												if (shopcarItem.getDurations() > shopcarGroup
														.getDurations()) {
													// The group keeps the largest item duration it has
													// seen. For items with durations 3, 7 and 5, the
													// group ends at 7.
													shopcarGroup
															.setDurations(shopcarItem
																	.getDurations());
												}

												// Product fields come from two objects: ids and size
												// from the nested shopCar object, and title,
												// discount, image and price from the outer entry.
												BYProduct productInfo = new BYProduct();
												productInfo
														.setProductID(shopcarJs
																.getInt("designId"));
												BYLogHelper.LogI(TAG, productInfo.getProductID()+"");
												productInfo
														.setProductTitle(jsonObject
																.getString("designName"));
												productInfo
														.setProductDiscount(jsonObject
																.getInt("discount"));
												productInfo
														.setProductImgUrl(jsonObject
																.getString("imgUrl"));
												productInfo
														.setProductPrice(jsonObject
																.getDouble("price"));
												productInfo
														.setSizeId(shopcarJs
																.getInt("sizeId"));
												productInfo
														.setProductSize(shopcarJs
																.getString("sizeName"));
												shopcarItem
														.setProductInfo(productInfo);
												shopcarItemList
														.add(shopcarItem);
											}
											shopcarGroup
													.setCartList(shopcarItemList);
											// Groups are keyed by the parsed integer. Keys "7" and
											// "07" would both map to 7, and the second group would
											// replace the first.
											shopcarGroupMap.put(
													shopcarGroup.getGroupId(),
													shopcarGroup);
										}
										shopcarInfo
												.setShopcarGroupMap(shopcarGroupMap);
									} catch (JSONException e) {
										e.printStackTrace();
										// Null is the failure signal that onPostExecute checks.
										shopcarInfo = null;
									}
									return shopcarInfo;
								}

								@Override
								protected void onPostExecute(
										ShopcarInfo shopcarInfo) {
									// A null result becomes BYError(5); otherwise the caller gets
									// the fully built ShopcarInfo.
									if (shopcarInfo == null) {
										callback.onFail(new BYError(5));
									} else {
										callback.onSuccess(shopcarInfo);
									}
								}
							}.execute(dataJs);
						} else {
							// The error from the request is passed on unchanged.
							callback.onFail(error);
						}
					}
				});
	}

	/**
	 * 添加到购物车
	 * 
	 * @param shopcarInfo
	 *            购物车信息
	 * @param callback
	 *            添加结果回调
	 */
	public void addToShopcar(final BYShoppingCartAddInfo shopcarInfo,
			final BYBaseService.OnServiceRespListener<Boolean> callback) {
		if (callback == null) {
			return;
		}

		// Without add info there is nothing to send, so the method fails with BYError(7) and makes
		// no request.
		if (shopcarInfo == null) {
			callback.onFail(new BYError(7));
			return;
		}
		Map<String, String> params = getEmptyParams();

		// The numeric ids and the quantity are sent as their string forms, the same way as in the
		// fetch parameters.
		params.put("designId", shopcarInfo.getProductId() + "");
		params.put("supplierId", shopcarInfo.getSupplierID() + "");
		params.put("modelId", shopcarInfo.getModelID() + "");
		params.put("num", shopcarInfo.getProductNum() + "");
		params.put("payStatus", shopcarInfo.getPayStatus() + "");
		// The size string and the custom design data come from helper methods on the add info and
		// are sent as given.
		params.put("sizeName", shopcarInfo.generateSelectedSizeStr());
		params.put("CustomerDesignInfo", shopcarInfo.getCustomerDesignData());
		// f_code is sent only when it is non-empty. Null or "" leaves the key out of the request.
		if (!TextUtils.isEmpty(shopcarInfo.getfCode())) {
			params.put("f_code", shopcarInfo.getfCode());
		}
		// The reply body is not read; only the success flag and the error matter.
		sendPostRequest(BYAPI.ADD_TO_SHOPCAR_URL, params,
				new OnGetResponseCallback() {
					@Override
					public void onGetResponse(boolean success,
							JSONObject dataJs, BYError error) {
						if (success) {
							// This branch runs only on success, so the callback always receives
							// true here.
							callback.onSuccess(success);
						} else {
							callback.onFail(error);
						}
					}
				});

	}

}
