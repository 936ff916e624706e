/*
 * Lets the user pick one value in each size group of a product and a quantity, then add it to the
 * shopping cart or hand the choices back to the calling screen. onCreate reads the product ID, a
 * preset size ID and a quantity from the intent, and initData fetches the product detail. Its
 * success callback groups the size entries by name, then setData builds one grid per group and
 * wires up the quantity editor. Picks are held in currentSizeTag (group to size ID) and
 * currentChoose (group to value), and getSelectedSizeInfo joins the latter into one string. Adding
 * needs a login and a pick in every group, and closing or pressing back returns the current
 * choices as the result.
 */
package com.melrovel.fu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.fu.R;
import com.melrovel.fu.base.BYMBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.domain.BYProduct;
import com.melrovel.fu.domain.BYProductSizeInfo;
import com.melrovel.fu.helper.BYHttpHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.ui.BYMyToast;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.BYJsonUtils;
import com.melrovel.view.BYNoScrollGridView;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the close button and the add-to-cart button; onClick tells them
 * apart by view ID.
 */
public class BYEditProductPropertyActivity extends BYMBaseActivity implements View.OnClickListener {
	
	private static final String TAG = "BYEditProductPropertyActivity";
	
	/**
	 * The activity itself, kept so that the HTTP callbacks and the adapter can show toasts,
	 * inflate views and build intents.
	 */
	private Context ct;
	
	@ViewInject(R.id.rl_close_button)
	private RelativeLayout closeButton; 
	
	@ViewInject(R.id.ll_container)
	private LinearLayout infoContainer;
	
	@ViewInject(R.id.btn_add_to_shoppingcart)
	private RelativeLayout addToShoppingCartBtn;
	
	@ViewInject(R.id.tv_button_middle_text)
	private EditText productNumEt;
	
	@ViewInject(R.id.iv_button_sub)
	private ImageView subButton;
	
	@ViewInject(R.id.iv_button_add)
	private ImageView addButton;
	
	@ViewInject(R.id.ll_page)
	private LinearLayout page;
	
	/**
	 * Set from the intent extra, or -1 when it is missing, and sent as design_id in the detail
	 * request.
	 */
	private int productID = -1;
	
	/**
	 * Starts as the preset from the intent and is then overwritten by every grid click, in any
	 * group, with the clicked size ID. The adapter also compares against it to preselect a cell in
	 * a group that has no pick yet.
	 */
	private int currentProductSizeID = -1;
	/**
	 * Quantity, from the intent or -1 when that extra is missing; the text watcher limits typed
	 * values to 1..MAX_BUY_LIMIT and the buttons step within that range.
	 */
	private int currentProductNum = -1;
	
	private BYProduct productInfo = null;
	
	/**
	 * Maps a group name to its entries and is filled only by initData; it stays null when the
	 * response has no sizeList entries. Being a HashMap, groups are walked in hash order rather
	 * than server order.
	 */
	private Map<String,ArrayList<BYProductSizeInfo>> productSizeInfos = null;
	
	private List<Integer> selectedSizeList = new ArrayList<Integer>();
	/**
	 * Group name to chosen size ID. isChooseAll requires a key for every group, and the click
	 * listener uses the stored ID to find the previously chosen cell.
	 */
	private Map<String,Integer> currentSizeTag = new HashMap<String, Integer>();
	
	//选中的规格信息，字符串类型
	private String currentProductSize = "";
	//选择的规格信息类型 e.g.:颜色:红色|尺寸:M码
	private String currentChooseInfo = "";
	/**
	 * Group name to chosen size value, the only source of the string built by getSelectedSizeInfo.
	 */
	private Map<String,String> currentChoose = new HashMap<String, String>();
	
	/**
	 * Becomes true only when the cart request reports success; shutdown passes it back in the
	 * result.
	 */
	private boolean hasAdd = false;
	
	private HttpUtils_2 httpUtils = null;
	
	/**
	 * Marks the next text change as written by code, so the text watcher skips parsing and
	 * rewriting it and does not loop on its own setText.
	 */
	private boolean isProductNumChangedByButton = false;
	/** 购买数量限制 */
	private static int MAX_BUY_LIMIT = 99;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_product_property);

		// Must follow setContentView so that the @ViewInject fields can find their views in the
		// inflated layout.
		ViewUtils.inject(this);
		ct = this;
		httpUtils = BYHttpHelper.getNoCacheHttpUtils();

		productID = getIntent().getIntExtra("productID", -1);
		currentProductSizeID = getIntent().getIntExtra("productSizeID", -1);
		currentProductNum = getIntent().getIntExtra("productNum", -1);
		// The request is asynchronous: initListener runs at once, while the size grids and the
		// quantity editor exist only after the success callback has called setData.
		initData();
		initListener();
	}

	private void initListener(){
		closeButton.setOnClickListener(this);
		addToShoppingCartBtn.setOnClickListener(this);
		page.setOnClickListener(this);
		
		// Tapping the page background takes focus off the quantity field, fills in 1 if the field
		// is blank and hides the keyboard.
		page.setOnClickListener(new View.OnClickListener() {
			private InputMethodManager imm;
			@Override
			public void onClick(View v) {
				page.setFocusable(true);
				page.setFocusableInTouchMode(true);
				page.requestFocus();// 让它获取焦点，原因是利用它的获取焦点的行为，来使Edittext失去焦点
				
				// Setting "1" here runs the text watcher, which parses it as user input and writes
				// it back unchanged.
				if(StringUtils.isBlank(productNumEt.getText().toString())){
					currentProductNum = 1;
					productNumEt.setText(currentProductNum+"");
					subButton.setImageResource(R.drawable.btn_reduce_one);
				}
				
				// The InputMethodManager is looked up on the first tap and cached in the listener.
				if (imm == null) {  
				    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				}  
				imm.hideSoftInputFromWindow(productNumEt.getWindowToken(), 0);
			}
		});
	}

	private void initData() {
		RequestParams params = BYHttpHelper.addCommonHeader(new RequestParams());
		params.addQueryStringParameter("design_id", productID + "");
		
		httpUtils.send(HttpRequest.HttpMethod.GET, BYAPI.PRODUCT_DETAIL_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						BYPromptManager.closeProgressDialog();
						BYMyToast.getToast(ct, getString(R.string.net_err)).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject response = new JSONObject(responseInfo.result);
							// Any success value other than 1 leaves productInfo null, so setData
							// shows the failure toast.
							if(response.getInt("success") == 1){
								JSONObject dataObj = (JSONObject) response.get("data");
								BYLogHelper.LogI(dataObj.toString());
								productInfo = (BYProduct) BYJsonUtils.parserJson2Bean(dataObj.getJSONObject("designDataDTO"), BYProduct.class);
								
								// Each sizeList entry becomes a BYProductSizeInfo grouped by its
								// name; e.g. entries named Color, Color and Size give {Color: 2
								// entries, Size: 1 entry}. A missing key throws and lands in the
								// catch below.
								JSONArray jArr = dataObj.getJSONArray("sizeList");
								if(jArr.length() > 0){
									productSizeInfos = new HashMap<String, ArrayList<BYProductSizeInfo>>();
									
									for (int i = 0; i < jArr.length(); i++) {
										JSONObject sizeObj = jArr.getJSONObject(i);
										BYProductSizeInfo sizeInfo = new BYProductSizeInfo();
										sizeInfo.setSizeID(sizeObj.getInt("id"));
										sizeInfo.setSize(sizeObj.getString("goods_size"));
										sizeInfo.setSizeName(sizeObj.getString("name"));
										sizeInfo.setEnable(sizeObj.getBoolean("enable"));
										sizeInfo.setModelID(sizeObj.getInt("model_id"));
										sizeInfo.setUnit(sizeObj.getString("unit"));
										
										if(productSizeInfos.keySet().contains(sizeInfo.getSizeName())){
											productSizeInfos.get(sizeInfo.getSizeName()).add(sizeInfo);
										}else{
											ArrayList<BYProductSizeInfo> list = new ArrayList<>();
											list.add(sizeInfo);
											productSizeInfos.put(sizeInfo.getSizeName(), list);
										}
									}
								}
								
							}
							
							// The dialog is closed before setData, so an exception thrown from
							// setData still reaches the catch and shows the generic failure toast.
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
	 * Only builds the grids and the quantity editor when the product parsed; size data alone is
	 * not enough.
	 */
	protected void setData() {
		if (productInfo == null) {
			BYMyToast.getToast(ct, "获取数据失败，请稍后再试").show();
		} else {
			setSizeData();
			setNumData();
		}
	}

	private void setSizeData(){
		// A product without sizes gets no grids, and isChooseAll then returns "ERROR", which
		// blocks adding to the cart.
		if(productSizeInfos == null || productSizeInfos.size() <= 0){
			return;
		}
		
		Set<Entry<String, ArrayList<BYProductSizeInfo>>> productSizeInfoSet = productSizeInfos.entrySet();
		for (Iterator<Entry<String, ArrayList<BYProductSizeInfo>>> iterator = productSizeInfoSet.iterator(); iterator.hasNext();) {
			Entry<String,ArrayList<BYProductSizeInfo>> entrySet = iterator.next();
			
			String productSizeName = entrySet.getKey();
			// This local hides the field of the same name and holds just the current group's list.
			ArrayList<BYProductSizeInfo> productSizeInfos = entrySet.getValue();
			BYLogHelper.LogI("productSize list size : " + productSizeName + ".." + productSizeInfos.size());
			
			addSizeView(productSizeInfos, productSizeName);
		}
	}
	
	@SuppressLint("InflateParams")
	private void addSizeView(final ArrayList<BYProductSizeInfo> productSizeInfos, String key){
		LayoutInflater inflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each group gets its own inflated row with a label, and its grid goes into that row's
		// inner container.
		View layout = inflater.inflate(R.layout.layout_product_info, null);
		LinearLayout container = (LinearLayout) layout
				.findViewById(R.id.ll_containetr);

		TextView textKey = (TextView) layout.findViewById(R.id.text);
		textKey.setText(key);

		BYNoScrollGridView sizeView = new BYNoScrollGridView(ct);
		
		//透明选择器，去掉点击时的默认高亮
		sizeView.setSelector(new ColorDrawable(0));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		sizeView.setLayoutParams(layoutParams);
		sizeView.setNumColumns(5);
		sizeView.setHorizontalSpacing(BYSystemHelper.dp2px(ct, 5));
		sizeView.setVerticalSpacing(BYSystemHelper.dp2px(ct, 5));
		sizeView.setAdapter(new SizeInfoAdapter(ct, productSizeInfos));

		// A click moves the group's highlight to the clicked cell and records that cell as the
		// group's choice.
		sizeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BYProductSizeInfo sizeInfo = productSizeInfos.get(position);

				String selectName = sizeInfo.getSizeName();
				int selectedSizeID = sizeInfo.getSizeID();
				
				// Cells carry their size ID as the tag, so the previous choice in this group is
				// found with findViewWithTag and reset to the normal style. If that cell is not
				// found, nothing is reset.
				if (currentSizeTag.containsKey(selectName)) {
					int currentSizeID = currentSizeTag.get(selectName);
					
					TextView tv = (TextView) parent.findViewWithTag(currentSizeID);
					if(tv != null){
						tv.setBackgroundResource(R.drawable.shape_frame_corner3_normal);
						tv.setTextColor(getResources().getColor(R.color.main_text_color_666));
					}
				}
				
				currentSizeTag.put(selectName, selectedSizeID);
				// Holds the last clicked size in any group, so with two groups it reflects only
				// the most recent click.
				currentProductSizeID = selectedSizeID;
				currentChoose.put(sizeInfo.getSizeName(), sizeInfo.getSize());
				
				TextView tv = (TextView) parent.findViewWithTag(selectedSizeID);
				if(tv != null){
					tv.setBackgroundResource(R.drawable.shape_frame_corner3_selected);
					tv.setTextColor(getResources().getColor(R.color.text_color_b768a5));
				}
				
				// On this path currentProductSize becomes the joined string of every group's
				// choice.
				currentProductSize = getSelectedSizeInfo();
			}
		});

		container.addView(sizeView);
		infoContainer.addView(layout);
	}
	
	private void setNumData(){
		// The text is set before the watcher is attached, so this first value is not parsed or
		// clamped.
		productNumEt.setText(currentProductNum+"");
		if(currentProductNum == 1){
			subButton.setImageResource(R.drawable.btn_reduce_one);
		}else{
			subButton.setImageResource(R.drawable.btn_reduce_morethanone);
		}
		
		productNumEt.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit makes the page unfocusable again; the page's click listener turns focus
				// back on when it is tapped.
				page.setFocusable(false);
				page.setFocusableInTouchMode(false);
				
				// Typed input is parsed and clamped, then written back; e.g. "150" becomes 99 with
				// a limit toast, "0" becomes 1, and a number too long for an int fails to parse
				// and becomes 1. A blank field is left as is.
				if(isProductNumChangedByButton == false){
					if(StringUtils.isNotBlank(s.toString())){
						try {
							currentProductNum = Integer.parseInt(s.toString());
							if (currentProductNum < 1) {
								currentProductNum = 1;
							}
							if (currentProductNum > MAX_BUY_LIMIT) {
								currentProductNum = MAX_BUY_LIMIT;
								BYMyToast.getToast(ct, getString(R.string.shopcar_buy_limit_tips1) + MAX_BUY_LIMIT + getString(R.string.shopcar_buy_limit_tips2)).show();
							}
						} catch (NumberFormatException e) {
							currentProductNum = 1;
						}
						// Set before setText so that the nested watcher call takes the else
						// branch, which clears the flag and moves the cursor.
						isProductNumChangedByButton = true;
						productNumEt.setText(currentProductNum+"");
						changeProdNumEtFocus();
						
						isProductNumChangedByButton = false;
						if(currentProductNum > 1){
							subButton.setImageResource(R.drawable.btn_reduce_morethanone);
						}else{
							subButton.setImageResource(R.drawable.btn_reduce_one);
						}
					}
				}else{
					isProductNumChangedByButton = false;
					changeProdNumEtFocus();
				}
			}
		});
		
		
		// Takes one off the shown value with a floor of 1; e.g. "3" gives 2 with the more-than-one
		// icon, while "2" or "1" gives 1 with the one icon. Unparsable text resets to 1.
		subButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isProductNumChangedByButton = true;
				try {
					currentProductNum = Integer.parseInt(productNumEt.getText().toString().trim()) - 1;
					if(currentProductNum > 1){
						subButton.setImageResource(R.drawable.btn_reduce_morethanone);
					}else{
						currentProductNum = 1;
						subButton.setImageResource(R.drawable.btn_reduce_one);
					}
					productNumEt.setText(currentProductNum+"");
				} catch (NumberFormatException e) {
					e.printStackTrace();
					currentProductNum = 1;
					productNumEt.setText(currentProductNum+"");
					subButton.setImageResource(R.drawable.btn_reduce_one);
				}
			}
		});
		
		// Adds one to the shown value with a cap of MAX_BUY_LIMIT; e.g. "99" gives 100, which is
		// clamped to 99 with the limit toast. Unparsable text resets to 1.
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isProductNumChangedByButton = true;
				try {
					int productNum = Integer.parseInt(productNumEt.getText().toString().trim());
					currentProductNum = productNum + 1;
					if (currentProductNum > MAX_BUY_LIMIT) {
						currentProductNum = MAX_BUY_LIMIT;
						BYMyToast.getToast(ct, getString(R.string.shopcar_buy_limit_tips1) + MAX_BUY_LIMIT + getString(R.string.shopcar_buy_limit_tips2)).show();
					}
					if(currentProductNum > 1){
						subButton.setImageResource(R.drawable.btn_reduce_morethanone);
					}else{
						subButton.setImageResource(R.drawable.btn_reduce_one);
					}
					productNumEt.setText(currentProductNum+"");
				} catch (NumberFormatException e) {
					e.printStackTrace();
					currentProductNum = 1;
					productNumEt.setText(currentProductNum+"");
					subButton.setImageResource(R.drawable.btn_reduce_one);
				}
			}
		});
		
		// Gives the field focus at the start, with the cursor after the initial value.
		changeProdNumEtFocus();
	}
	
	private void changeProdNumEtFocus(){
		productNumEt.requestFocus();
		productNumEt.setSelection(productNumEt.getText().toString().length());
	}
	
	/**
	 * Integer division already drops the fraction before Math.floor is applied; e.g. a width of
	 * 1080 with 30 padding gives 1020, and 1020 / (180 + 20) gives 5 columns.
	 */
	private int calculateSizeContainerColumns(int screenWidthPx, int parentPaddingPx,
			int childWidthPx, int childMarginPx){
		int sizeContainerWidth = screenWidthPx - parentPaddingPx * 2;
		int sizeContainerColumns = (int)Math.floor(sizeContainerWidth / (childWidthPx + childMarginPx));
		return sizeContainerColumns;
	}
	
	/**
	 * Rebuilds currentChooseInfo each time as "group:value" pairs joined by "|", in hash order;
	 * e.g. {Color: Red, Size: M} gives "Color:Red|Size:M", and an empty map gives "".
	 */
	private String getSelectedSizeInfo(){
		currentChooseInfo = "";
		
		Iterator<Entry<String, String>> iter = currentChoose.entrySet().iterator();
		while (iter.hasNext()) {  
		    Map.Entry entry = iter.next();  
		    currentChooseInfo += entry.getKey().toString() + ":" + entry.getValue().toString() + "|";  
		}
		
		// Removes the trailing "|" left by the loop; it is skipped when nothing is chosen.
		if (StringUtils.isNotBlank(currentChooseInfo)) {
			currentChooseInfo=currentChooseInfo.substring(0, currentChooseInfo.length() - 1);
		}
		
		return currentChooseInfo;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_close_button:
			shutdown();
			break;
		case R.id.btn_add_to_shoppingcart:
			// A user who is not logged in is sent to login with request code 0, and
			// onActivityResult resumes the add when login succeeds.
			if(!BYAppCenter.getInstance().isLogin()){
				Intent intent = new Intent(ct, BYLoginActivity.class);
				BYPageJumpHelper.startActivityForResultFromBottom(ct, intent, 0);
			}else{
				addToShoppingCart();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns the choices to the caller through BYPageJumpHelper with result code 1 and closes the
	 * screen.
	 */
	private void shutdown(){
		Intent data = new Intent();
		data.putExtra("productSizeID", currentProductSizeID);
		data.putExtra("productNum", currentProductNum);
		data.putExtra("productSize", currentProductSize);
		data.putExtra("productSizeInfo", getSelectedSizeInfo());
		data.putExtra("hasAdd", hasAdd);
		BYPageJumpHelper.finishWithResultBottom(ct, data, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (data.getBooleanExtra("loginResult", false)) {
				addToShoppingCart();
			} else {
				BYMyToast.getToast(ct, "加入购物车失败,请稍候再试...").show();
			}
		}
	}
	
	/**
	 * Returns "ERROR" when there are no groups, the name of the first group in hash order that has
	 * no pick, or "OK" when every group has one.
	 */
	private String isChooseAll(){
		if(productSizeInfos == null || productSizeInfos.size() <= 0){
			return "ERROR";
		}
		
		Set<Entry<String, ArrayList<BYProductSizeInfo>>> productSizeInfoSet = productSizeInfos.entrySet();
		for (Iterator<Entry<String, ArrayList<BYProductSizeInfo>>> iterator = productSizeInfoSet.iterator(); iterator.hasNext();) {
			Entry<String,ArrayList<BYProductSizeInfo>> entrySet = iterator.next();
			
			if(!currentSizeTag.keySet().contains(entrySet.getKey())){
				return entrySet.getKey();
			}
		}
		return "OK";
	}
	
	private void addToShoppingCart() {
		String result = isChooseAll();
		if(result.equals("ERROR")){
			BYMyToast.getToast(ct, "数据异常").show();
		}else if(!result.equals("OK")){
			BYMyToast.getToast(ct, getString(R.string.please_choose) + result, Toast.LENGTH_SHORT).show();
		}else{
			
			// The uid header comes from the logged-in user, and sizeName is the same joined string
			// that shutdown returns.
			RequestParams params = new RequestParams();
			params.addHeader("uid", BYAppCenter.getInstance().getUserInfo().getUserID() + "");
			params.addQueryStringParameter("design", productInfo.getProductID() + "");
			params.addQueryStringParameter("sizeName", getSelectedSizeInfo());
			params.addQueryStringParameter("num", currentProductNum + "");
			
			//供应商ID
			params.addQueryStringParameter("supplier", productInfo.getMerchantID() + "");
			
			//品类ID
			params.addQueryStringParameter("model", productInfo.getModelID() + "");
			
			//加入购物车标识
			params.addQueryStringParameter("payStatus", "0");
			
			// Every outcome, whether success, server error, network failure or bad JSON, ends by
			// finishing this activity.
			httpUtils.send(HttpRequest.HttpMethod.POST, BYAPI.ADD_TO_SHOPPING_CART_URL,
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							BYMyToast.getToast(ct, "加入购物车失败,请稍候再试...").show();

							finish();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							
							try {
								JSONObject object = new JSONObject(responseInfo.result);
								BYLogHelper.LogI(object.toString());
								// On success the app returns to the main activity with action 1,
								// and CLEAR_TOP removes the activities stacked above it.
								if(object.getInt("success") == 1){
									BYMyToast.getToast(ct, "加入购物车成功").show();
									Intent intent = new Intent(ct, BYMainActivity.class);
									intent.putExtra("action", 1);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									hasAdd = true;
								}else{
									// Each of two server error codes gets its own toast, and any
									// other code gets the generic failure toast.
									switch (object.getJSONObject("error").getInt("code")) {
									case 205017:
										BYMyToast.getToast(ct, "加入购物车失败，此商品部分材料库存不足").show();
										break;
									case 205018:
										BYMyToast.getToast(ct, "加入购物车失败，库存不足").show();
										break;
									default:
										BYMyToast.getToast(ct, "加入购物车失败").show();
										break;
									}
								}
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
								BYMyToast.getToast(ct, "加入购物车失败,请稍候再试...").show();

								finish();
							}
						}
					});
		}
	}
	
	@Override
	public void onBackPressed() {
		shutdown();
		super.onBackPressed();
	}
	
	/**
	 * Binds one group's sizes to the cells of a grid; getItem returns only the position, so the
	 * click listener reads the entry from its own list.
	 */
	class SizeInfoAdapter extends BaseAdapter{
		List<BYProductSizeInfo> productSizeInfos = null;
		Context ct = null;
		
		public SizeInfoAdapter(Context ct, ArrayList<BYProductSizeInfo> productSizeInfos) {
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
			final BYProductSizeInfo sizeInfo = productSizeInfos.get(position);
			
			View view = View.inflate(ct, R.layout.layout_edit_product_property_size_item, null);

			TextView tv = (TextView) view.findViewById(R.id.tv);
			tv.setText(sizeInfo.getSize());
			// The size ID tag is how the click listener finds cells, so it relies on IDs being
			// unique within a grid.
			tv.setTag(sizeInfo.getSizeID());
			// Marks the size already chosen for its group or, when the group has none yet, the size
			// whose ID came in the intent, and records it as the choice for its group. This happens
			// whenever the cell is bound, so the preset counts as chosen only once its cell has been
			// drawn.
			Integer chosenSizeID = currentSizeTag.get(sizeInfo.getSizeName());
			// E.g. a Color group with no pick and an intent size ID of 12 highlights cell 12;
			// after the user picks 15, only 15 is highlighted when the cells are bound again.
			if(chosenSizeID != null ? chosenSizeID == sizeInfo.getSizeID() : sizeInfo.getSizeID() == currentProductSizeID){
				tv.setBackgroundResource(R.drawable.shape_frame_corner3_selected);
				tv.setTextColor(getResources().getColor(R.color.text_color_b768a5));
				
				currentSizeTag.put(sizeInfo.getSizeName(), sizeInfo.getSizeID());
				currentChoose.put(sizeInfo.getSizeName(), sizeInfo.getSize());
				// On this path currentProductSize holds a single size value, not the joined
				// string.
				currentProductSize = sizeInfo.getSize();
			}
			return view;
		}
		
	}
}
