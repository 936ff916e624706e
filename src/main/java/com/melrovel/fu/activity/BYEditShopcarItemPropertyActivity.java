/*
 * Lets the user change the size options and the packaging of one shopping-cart item. onCreate
 * reads the item from intent extras and parses the "sizeInfo" string into currentSizeMap. initData
 * then fetches the product details, and setData builds one grid of size cells per size name plus
 * one grid of packages. A size tap only changes local state, while a package tap posts an update
 * to the server and moves the highlight only after that succeeds. shutdown returns the item ids,
 * the package id and the rebuilt size string as the activity result.
 */
package com.melrovel.fu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.melrovel.fu.R;
import com.melrovel.fu.base.BYMBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.domain.BYProduct;
import com.melrovel.fu.domain.BYProductPackage;
import com.melrovel.fu.domain.BYProductSizeInfo;
import com.melrovel.fu.helper.BYHttpHelper;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.ui.BYMyToast;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.BYJsonUtils;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.view.BYNoScrollGridView;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BYEditShopcarItemPropertyActivity extends BYMBaseActivity implements
		OnClickListener {

	/**
	 * Used as the log tag for the package-update response in updateProductPackageInfo.
	 */
	private static final String TAG = BYEditShopcarItemPropertyActivity.class
			.getSimpleName();
	/**
	 * The injected views are filled by ViewUtils.inject in onCreate and are null until then.
	 */
	@ViewInject(R.id.rl_close_button)
	private RelativeLayout closeButton;
	@ViewInject(R.id.btn_confirm)
	private Button confirmBtn;
	@ViewInject(R.id.ll_container)
	private LinearLayout ll_container;
	@ViewInject(R.id.iv_product_icon)
	private ImageView iconIv;
	@ViewInject(R.id.tv_product_price)
	private TextView priceTv;
	@ViewInject(R.id.tv_selected_property)
	private TextView propertyTv;
	@ViewInject(R.id.fl_package)
	private FrameLayout packageContainer;

	private Context ct;
	/**
	 * Volley queue used only for image loads (product icon and package icons); stopped in
	 * onDestroy.
	 */
	private RequestQueue reqQueue;
	private HttpUtils_2 httpUtils;

	/**
	 * Each id defaults to -1 when its intent extra is missing.
	 */
	private int productID = -1;
	private int currentProductSizeID = -1;
	/**
	 * Starts as the cart item's package from the intent; PackageInfoAdapter compares against it to
	 * preselect a cell, and it changes only after a successful server update.
	 */
	private int currentProductPackageID = -1;
	private BYProduct productInfo = null;

	/**
	 * Maps a size name to its options in response order. It stays null unless a successful
	 * response has a non-empty sizeList.
	 */
	private Map<String, ArrayList<BYProductSizeInfo>> productSizeInfos = null;
	private List<BYProductPackage> productPackageInfos = null;

	/**
	 * groupID is passed back unchanged in the result; cartItemID is also sent as shopCarId when a
	 * package is updated.
	 */
	private int groupID = -1;
	private int cartItemID = -1;

	/**
	 * Size name to the tag (size ID) of the highlighted cell in that name's grid, so the next tap
	 * can find and un-highlight it.
	 */
	private Map<String, Object> currentSizeTag = new HashMap<String, Object>();

	private String currentProductSize = "";
	/**
	 * Tag "package_<id>" of the highlighted package cell; empty means no package cell is
	 * highlighted yet.
	 */
	private String currentPackageTag = "";
	private String currentPackageName = "";
	/**
	 * Size selection as "name:value" pairs joined by "|". It starts as the intent value, is
	 * rebuilt on every setPropertyText call and is returned as "productSize".
	 */
	private String sizeInfo = "";
	/**
	 * Size name to chosen value; drives which size cells are highlighted and the summary text.
	 */
	private  Map<String,String> currentSizeMap=new HashMap<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject so the annotated views can be found.
		setContentView(R.layout.activity_edit_shopcar_item_size_package);
		ViewUtils.inject(this);
		ct = this;
		reqQueue = Volley.newRequestQueue(ct);
		httpUtils = BYHttpHelper.getNoCacheHttpUtils();

		this.productPackageInfos = this.getIntent().getParcelableArrayListExtra(
				"packages");
		productID = this.getIntent().getIntExtra("productID", -1);
		sizeInfo = getIntent().getStringExtra("sizeInfo");
		this.currentProductSizeID = this.getIntent().getIntExtra(
				"productSizeID", -1);
		this.currentProductPackageID = this.getIntent().getIntExtra(
				"productPackageID", -1);
		groupID = this.getIntent().getIntExtra("groupID", -1);
		cartItemID = this.getIntent().getIntExtra("cartItemID", -1);
		// Each "|" token is split at its first ":" into a trimmed name and value, e.g.
		// "Color:Red|Size:M" gives tokens "Color:Red" and "Size:M", and for the first the index is
		// 5, so the map gets Color=Red and Size=M.
		int i = 0;
		StringTokenizer strToken=new StringTokenizer(sizeInfo,"|");
		String[] sizeTokens=new String[strToken.countTokens()];
		while (strToken.hasMoreElements()){
			sizeTokens[i++] = strToken.nextToken();
		}
		for (int j=0;j<i;j++){
			int index=sizeTokens[j].indexOf(":");
			currentSizeMap.put(sizeTokens[j].substring(0, index).trim(),sizeTokens[j].substring(index+1,sizeTokens[j].length()).trim());
		}

		// Listeners are attached right away, so close or confirm can be tapped before data
		// arrives; shutdown then returns the values received from the intent.
		initData();
		initListener();
	}

	/**
	 * Stopping the queue halts the Volley dispatchers, so image requests queued by setData and the
	 * package adapter are not processed after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (reqQueue != null) {
			reqQueue.stop();
		}
	}

	private void initListener() {
		this.closeButton.setOnClickListener(this);
		this.confirmBtn.setOnClickListener(this);
	}

	/**
	 * GETs the product detail for productID, sent as a decimal string. On a network failure it
	 * closes the prompt, shows a network-error toast and finishes the activity. On success it
	 * fills productInfo and productSizeInfos, then calls setData.
	 */
	private void initData() {
		// 获取已有的商品尺寸和包装方式

		RequestParams params = BYHttpHelper.addCommonHeader(new RequestParams());
		params.addQueryStringParameter("design_id", new StringBuilder(
				String.valueOf(productID)).toString());
		httpUtils.send(HttpMethod.GET, BYAPI.PRODUCT_DETAIL_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						BYPromptManager.closeProgressDialog();
						BYMyToast.getToast(ct, getString(R.string.net_err))
								.show();
						BYPageJumpHelper.finishActivity(ct);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject responseObj = new JSONObject(
									response.result);
							// When success is not 1, productInfo stays null and setData only shows
							// the failure toast. An exception while parsing closes the dialog and
							// shows the failure toast without calling setData.
							if (responseObj.getInt("success") == 1) {
								JSONObject dataObj = responseObj
										.getJSONObject("data");
								BYLogHelper.LogI(dataObj.toString());

								// fill current product
								productInfo = (BYProduct) BYJsonUtils
										.parserJson2Bean(dataObj
												.getJSONObject("designDataDTO"),
												BYProduct.class);

								// fill product size infos
								JSONArray jArr = dataObj
										.getJSONArray("sizeList");
								// An empty sizeList leaves productSizeInfos null, so setSizeData
								// adds no size rows.
								if (jArr.length() > 0) {

									// group the sizes by size name
									productSizeInfos = new HashMap<String, ArrayList<BYProductSizeInfo>>();
									for (int i = 0; i < jArr.length(); i++) {
										JSONObject sizeObj = jArr
												.getJSONObject(i);
										BYProductSizeInfo sizeInfo = new BYProductSizeInfo();
										sizeInfo.setSizeID(sizeObj.getInt("id"));
										sizeInfo.setSize(sizeObj
												.getString("goods_size"));
										sizeInfo.setSizeName(sizeObj
												.getString("name"));
										sizeInfo.setEnable(sizeObj
												.getBoolean("enable"));
										sizeInfo.setModelID(sizeObj
												.getInt("model_id"));
										sizeInfo.setUnit(sizeObj
												.getString("unit"));

										if (productSizeInfos
												.containsKey(sizeInfo
														.getSizeName())) {
											productSizeInfos.get(
													sizeInfo.getSizeName())
													.add(sizeInfo);
										} else {
											ArrayList<BYProductSizeInfo> list = new ArrayList<BYProductSizeInfo>();
											list.add(sizeInfo);
											productSizeInfos.put(
													sizeInfo.getSizeName(), list);
										}
									}
								}
							}
							BYPromptManager.closeProgressDialog();
							setData();
						} catch (Exception e) {
							e.printStackTrace();
							BYPromptManager.closeProgressDialog();
							BYMyToast.getToast(ct, "获取数据失败，请稍后再试").show();
						}
					}
				});
	}

	/**
	 * Runs after the detail response is handled. Without productInfo it only shows the failure
	 * toast; otherwise it loads the icon, sets the price and builds the size and package grids.
	 */
	protected void setData() {
		if (productInfo == null) {
			BYMyToast.getToast(ct, "获取数据失败，请稍后再试").show();
		} else {
			// fill product info
			reqQueue.add(BYImageHelper.getNormalImageRequest(iconIv,
					productInfo.getProductImgUrl()));
			// Price is shown with a "￥" prefix and formatted by BYStringUtils.
			priceTv.setText("￥"
					+ BYStringUtils.getFormatNumberString(productInfo
							.getProductPrice()));

			setSizeData();
			setPackageData();
		}
	}

	/**
	 * Adds one row per size name. Rows follow HashMap iteration order, not the order of the
	 * response.
	 */
	private void setSizeData() {
		if (productSizeInfos != null && productSizeInfos.size() > 0) {
			for (Map.Entry<String, ArrayList<BYProductSizeInfo>> entry : productSizeInfos
					.entrySet()) {

				String productSizeName = entry.getKey();
				// This local list shadows the field of the same name inside the loop.
				ArrayList<BYProductSizeInfo> productSizeInfos = entry
						.getValue();

				BYLogHelper.LogI("productSize list size : " + productSizeName
						+ ".." + productSizeInfos.size());

				addSizeView(productSizeInfos, productSizeName);
			}
		}
	}

	/**
	 * Inflates a titled row for one size name and puts a 5-column grid of its options inside it.
	 * Taps in this grid change only local state; nothing is sent to the server.
	 */
	@SuppressLint("InflateParams")
	private void addSizeView(final ArrayList<BYProductSizeInfo> productSizeInfos,
			String key) {

		View layout = ((LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_product_info, null);
		ll_container.addView(layout);

		LinearLayout container = (LinearLayout) layout
				.findViewById(R.id.ll_containetr);
		TextView textKey = (TextView) layout.findViewById(R.id.text);
		textKey.setText(key);

		BYNoScrollGridView sizeView = new BYNoScrollGridView(ct);
		sizeView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sizeView.setLayoutParams(layoutParams);
		sizeView.setNumColumns(5);
		sizeView.setHorizontalSpacing(BYSystemHelper.dp2px(ct, 5));
		sizeView.setVerticalSpacing(BYSystemHelper.dp2px(ct, 5));
		// The adapter also preselects the cell matching currentSizeMap and records it in
		// currentSizeTag.
		sizeView.setAdapter(new SizeInfoAdapter(ct, productSizeInfos));

		sizeView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BYProductSizeInfo sizeInfo = productSizeInfos.get(position);
				String selectedSize=sizeInfo.getSize();
				String selectName=sizeInfo.getSizeName();
				int selectSizeId=sizeInfo.getSizeID();
				// The map is updated before highlighting so setPropertyText below includes the new
				// choice.
				currentSizeMap.put(selectName, selectedSize);
				// Cell tags are size IDs, and findViewWithTag compares with equals, so the Integer
				// stored in currentSizeTag finds the cell. The search is limited to this grid, so
				// equal IDs in another row do not interfere.
				if (currentSizeTag.containsKey(selectName)) {
					TextView tv = (TextView) parent
							.findViewWithTag(currentSizeTag.get(selectName));
					if (tv != null) {
						tv.setBackgroundResource(R.drawable.shape_frame_corner3_normal);
						tv.setTextColor(getResources().getColor(
								R.color.main_text_color_666));
					}
				}
				// The tapped cell's ID is recorded, then its cell is looked up by that tag and
				// highlighted.
				currentSizeTag.put(selectName, selectSizeId);
				TextView tv = (TextView) parent.findViewWithTag(currentSizeTag
						.get(selectName));
				if (tv != null) {
					tv.setBackgroundResource(R.drawable.shape_frame_corner3_selected);
					tv.setTextColor(getResources().getColor(
							R.color.text_color_b768a5));
				}

				currentProductSize = sizeInfo.getSize();
				setPropertyText();

			}
		});

		container.addView(sizeView);
	}

	/**
	 * Builds one 2-column grid of packages. Tapping a package first posts the change to the
	 * server, and the highlight, currentProductPackageID and the summary change only when the
	 * callback reports success.
	 */
	private void setPackageData() {
		if (this.productPackageInfos.size() > 0) {
			BYLogHelper.LogI("package list size : " + productPackageInfos.size());
			BYNoScrollGridView packageView = new BYNoScrollGridView(ct);

			int topMarginPx = BYSystemHelper.dp2px(ct, 5);
			android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.bottomMargin = BYSystemHelper.dp2px(ct, 5);
			params.topMargin = topMarginPx;
			packageContainer.addView(packageView);

			packageView.setSelector(new ColorDrawable(Color.TRANSPARENT));

			// Setting the params after addView replaces the default params, applying the 5dp top
			// and bottom margins.
			packageView.setLayoutParams(params);
			packageView.setNumColumns(2);
			packageView.setHorizontalSpacing(BYSystemHelper.dp2px(ct, 5));
			packageView.setVerticalSpacing(BYSystemHelper.dp2px(ct, 5));
			packageView.setAdapter(new PackageInfoAdapter());

			packageView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(final AdapterView<?> parent, View view,
						int position, long id) {
					final BYProductPackage packageInfo = productPackageInfos
							.get(position);

					// If the update fails, the highlight and ids stay as they were and a failure
					// toast is shown.
					if (productPackageInfos != null
							&& productPackageInfos.size() != 0
							&& packageInfo != null) {

						updateProductPackageInfo(cartItemID,
								packageInfo.getPackageID(),
								new OnGetResultCallback() {

									@Override
									public void onGetResult(boolean result) {
										if (result) {
											int selectedPackageID = packageInfo
													.getPackageID();
											// The previous cell's name and price tags are built
											// from currentProductPackageID, so this must run
											// before that id is overwritten below.
											if (!TextUtils
													.isEmpty(currentPackageTag)) {
												((LinearLayout) parent
														.findViewWithTag(currentPackageTag))
														.setBackgroundResource(R.drawable.shape_frame_corner3_normal);
												((TextView) parent
														.findViewWithTag("package_name"
																+ currentProductPackageID))
														.setTextColor(getResources()
																.getColor(
																		R.color.main_text_color_666));
												((TextView) parent
														.findViewWithTag("package_price"
																+ currentProductPackageID))
														.setTextColor(getResources()
																.getColor(
																		R.color.main_text_color_666));
											}

											// The id is updated first because the new tags are
											// built from it.
											currentProductPackageID = selectedPackageID;
											currentPackageTag = "package_"
													+ currentProductPackageID;
											((LinearLayout) parent
													.findViewWithTag(currentPackageTag))
													.setBackgroundResource(R.drawable.shape_frame_corner3_selected);
											((TextView) parent
													.findViewWithTag("package_name"
															+ currentProductPackageID))
													.setTextColor(getResources()
															.getColor(
																	R.color.text_color_b768a5));
											((TextView) parent
													.findViewWithTag("package_price"
															+ currentProductPackageID))
													.setTextColor(getResources()
															.getColor(
																	R.color.text_color_b768a5));

											currentPackageName = packageInfo
													.getPackageType();
											setPropertyText();
										} else {
											BYMyToast.getToast(ct, "更新包裝失败")
													.show();
										}
									}
								});
					}
				}
			});
		}
	}

	/**
	 * POSTs shopCarId and packageId as query parameters. The callback gets true only when the JSON
	 * reply has success == 1; a network failure, any other success value or a parse error gives
	 * false.
	 */
	protected void updateProductPackageInfo(int shopCartID, int packageID,
			final OnGetResultCallback onGetResultCallback) {
		RequestParams params = BYHttpHelper.addCommonHeader(new RequestParams());
		params.addQueryStringParameter("shopCarId", new StringBuilder(
				String.valueOf(shopCartID)).toString());
		params.addQueryStringParameter("packageId",
				new StringBuilder(String.valueOf(packageID)).toString());

		httpUtils.send(HttpMethod.POST,
				BYAPI.UPDATE_SHOPPING_CART_ITEM_PKG_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						onGetResultCallback.onGetResult(false);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						BYLogHelper.LogI(TAG, response.result);
						try {
							JSONObject responseObj = new JSONObject(
									response.result);
							if (responseObj.getInt("success") == 1) {
								onGetResultCallback.onGetResult(true);
							} else {
								onGetResultCallback.onGetResult(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();

							onGetResultCallback.onGetResult(false);
						}
					}
				});
	}

	/**
	 * Fits as many columns as whole child-plus-margin widths fit in the screen minus padding on
	 * both sides. The division is integer, so the floor has no further effect: 1080 screen, 30
	 * padding, 100 child and 10 margin give 1020 / 110 = 9. A zero child-plus-margin width throws
	 * ArithmeticException.
	 */
	private int calculateSizeContainerColumns(int screenWidthPx,
			int parentPaddingPx, int childWidthPx, int childMarginPx) {
		int sizeContainerWidth = screenWidthPx - parentPaddingPx * 2;
		int sizeContainerColumns = (int) Math.floor(sizeContainerWidth
				/ (childWidthPx + childMarginPx));

		return sizeContainerColumns;
	}

	/**
	 * Shows the chosen sizes and package name, each in quotes. Calling it also rebuilds sizeInfo
	 * through getSelectedSizeInfo, so every selection change refreshes the string that shutdown
	 * returns.
	 */
	private void setPropertyText() {
		propertyTv
				.setText("已选：\"" + getSelectedSizeInfo()+ "\",\"" + currentPackageName + "\"");
	}


	/**
	 * Builds the selected sizes as "value+name" joined by ",", and rebuilds
	 * sizeInfo as "name:value" pairs joined by "|".
	 */
	private String getSelectedSizeInfo(){
		String result="";
		sizeInfo="";
		// With Color=Red and Size=M in the map, result becomes "RedColor,MSize" and sizeInfo
		// becomes "Color:Red|Size:M" once trimmed. Pair order follows the HashMap.
		Iterator<Map.Entry<String,String>> iter=currentSizeMap.entrySet().iterator();
		while (iter.hasNext()){
			Map.Entry entry= iter.next();
			result=result+entry.getValue().toString()+entry.getKey().toString()+",";
			String sizeInfo1=sizeInfo;
			sizeInfo=sizeInfo1+entry.getKey().toString()+":"+entry.getValue().toString()+"|";
		}
		// The trailing separators are cut only when something was appended; an empty map leaves
		// both strings empty.
		if (StringUtils.isNotBlank(sizeInfo)) {
			sizeInfo = sizeInfo.substring(0, sizeInfo.length() - 1);
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
	/**
	 * Close and confirm act the same. Both return the current selection through shutdown; size
	 * choices travel only in the result, while package changes were already posted when tapped.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_close_button:
		case R.id.btn_confirm:
			shutdown();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// shutdown sets the result before the default back handling runs.
		shutdown();
		super.onBackPressed();
	}

	/**
	 * productSizeID is the value received in onCreate, since size taps never change
	 * currentProductSizeID. The size choice is carried by "productSize". The result code is 1.
	 */
	private void shutdown() {
		Intent data = new Intent();
		data.putExtra("groupID", groupID);
		data.putExtra("cartItemID", cartItemID);
		data.putExtra("productSizeID", currentProductSizeID);
		data.putExtra("productPackageID", currentProductPackageID);
		data.putExtra("productSize", sizeInfo);
		BYPageJumpHelper.finishWithResultBottom(ct, data, 1);
	}

	/**
	 * Binds one size name's options. getItem returns the position, not the option, and each call
	 * inflates a new view without reusing convertView.
	 */
	class SizeInfoAdapter extends BaseAdapter {
		List<BYProductSizeInfo> productSizeInfos = null;
		Context ct = null;

		public SizeInfoAdapter(Context ct,
				ArrayList<BYProductSizeInfo> productSizeInfos) {
			this.ct = ct;
			this.productSizeInfos = productSizeInfos;
		}

		@Override
		public int getCount() {

			return productSizeInfos.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			BYProductSizeInfo sizeInfo = productSizeInfos.get(position);

			View view = View.inflate(ct,
					R.layout.layout_edit_product_property_size_item, null);

			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(sizeInfo.getSize());
			// The size ID tag lets the grid's click handler find this cell with findViewWithTag.
			tv.setTag(sizeInfo.getSizeID());
			// Highlights the option whose value matches the current choice for its name. It also
			// records its tag so the first tap can un-highlight it, and refreshes the summary.
			if (sizeInfo.getSize().equals(
					currentSizeMap.get(sizeInfo.getSizeName()))) {
				tv.setBackgroundResource(R.drawable.shape_frame_corner3_selected);
				tv.setTextColor(getResources().getColor(
						R.color.text_color_b768a5));

				currentSizeTag.put(sizeInfo.getSizeName(), sizeInfo.getSizeID());

				currentProductSize = sizeInfo.getSize();
				setPropertyText();
			}

			return view;
		}
	}

	/**
	 * Binds the packages from productPackageInfos. It tags each cell "package_<id>" and its texts
	 * "package_name<id>" and "package_price<id>" so the grid's click handler can find them.
	 */
	class PackageInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return productPackageInfos.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BYProductPackage packageInfo = productPackageInfos.get(position);

			View view = View
					.inflate(
							ct,
							R.layout.layout_edit_shopcar_item_property_package_item,
							null);
			view.setTag("package_" + packageInfo.getPackageID());
			ImageView iconIv = (ImageView) view
					.findViewById(R.id.iv_save_icon);
			TextView packageNameTv = (TextView) view
					.findViewById(R.id.tv_package_name);
			packageNameTv.setTag("package_name" + packageInfo.getPackageID());
			TextView packagePriceTv = (TextView) view
					.findViewById(R.id.tv_package_price);
			packagePriceTv.setTag("package_price" + packageInfo.getPackageID());

			reqQueue.add(BYImageHelper.getNormalImageRequest(iconIv,
					packageInfo.getPackageImgUrl()));
			packageNameTv.setText(packageInfo.getPackageType());
			packagePriceTv.setText("￥"
					+ BYStringUtils.getFormatNumberString((packageInfo
							.getPackagePrice())));

			// Preselects the package matching currentProductPackageID, recording its tag and name
			// for the summary and for the next un-highlight.
			if (packageInfo.getPackageID() == currentProductPackageID) {

				view.setBackgroundResource(R.drawable.shape_frame_corner3_selected);
				packageNameTv.setTextColor(getResources().getColor(
						R.color.text_color_b768a5));
				packagePriceTv.setTextColor(getResources().getColor(
						R.color.text_color_b768a5));

				currentPackageTag = (String) view.getTag();
				currentPackageName = packageInfo.getPackageType();
				setPropertyText();
			}

			return view;
		}

	}

	/**
	 * Reports whether the server accepted a package update: true only when the reply's success
	 * field is 1.
	 */
	public interface OnGetResultCallback {
		public void onGetResult(boolean result);
	}
}
