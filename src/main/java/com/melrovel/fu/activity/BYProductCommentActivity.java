/*
 * Shows a product's comments as a paged list under a header with the average grade in numbers and
 * stars, and offers a title-bar menu, a cart shortcut and an add-to-cart button. onCreate reads
 * the cart info and size JSON from the intent, wires the click listeners and requests page 1. Each
 * page request runs through initData, whose callback either builds the header and adapter the
 * first time (setData) or appends to the same list and refreshes (updateData). A scroll listener
 * asks for the next page, and isLoading stops overlapping requests. The cart info object is handed
 * back to the caller as the result when the screen closes.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.base.BYMBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.domain.BYComment;
import com.melrovel.fu.domain.BYCommentData;
import com.melrovel.fu.domain.BYProductSizeInfo;
import com.melrovel.fu.domain.BYShoppingCartAddInfo;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.ui.BYEditSizePopupWindow;
import com.melrovel.fu.ui.BYMyToast;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价界面
 *
 */
public class BYProductCommentActivity extends BYMBaseActivity implements
		View.OnClickListener {
	private final String TAG = BYProductCommentActivity.class.getSimpleName();
	// 标题栏
	@ViewInject(R.id.rl_titlebar)
	private RelativeLayout titleBar;
	@ViewInject(R.id.fl_goback)
	private FrameLayout backBtn;
	@ViewInject(R.id.iv_goback)
	private ImageView backBtn2;
	@ViewInject(R.id.tv_titlebar_title)
	private TextView titlebarTitle;
	@ViewInject(R.id.fl_more)
	private FrameLayout moreBtnContainer;
	@ViewInject(R.id.iv_more)
	private ImageView moreBtn;
	/**
	 * Measured once by the pre-draw listener in onCreate and used to place the dropdown dialog
	 * just below the title bar; it stays 0 until the first draw.
	 */
	private int titleBarHeight;
	private boolean ifTitleBarMeasured = false;
	// 加载框
	@ViewInject(R.id.pb)
	private ProgressBar mProgressBar;
	// 错误框
	@ViewInject(R.id.ll_net_error)
	private LinearLayout LayoutNetError;
	// 评论列表
	@ViewInject(R.id.lv_commnet_list)
	private ListView commentListView;
	@ViewInject(R.id.ll_button_container)
	private LinearLayout LinearButton;

	// 商品ID
	private long productID = -1;
	// 评论集合
	private List<BYCommentData> commentDataList = null;
	// 平均得分
	private double sumCommentGrade = 0L;
	// 评论数
	private int commentCount = 1;
	// 评论总页数
	private int pageCount = 1;
	// 当前评论的页码
	private int currentPageIndex = 1;
	// 每页加载的评论数，默认为10
	private int pageSize = 10;
	// 是否正在请求评论
	private boolean isLoading = false;

	// 上下文对象
	private Context ct;
	// 对话框，用于跳转
	private Dialog popupDialog;
	/**
	 * Created once in setData over commentDataList; later pages add to that same list and only
	 * notify this adapter.
	 */
	private BYProductCommentAdapter adapter;
	@ViewInject(R.id.darkView)
	private View darkView;

	@ViewInject(R.id.fl_shoppingcart)
	private FrameLayout shoppingCartBtnContainer;
	// 购物车图标
	@ViewInject(R.id.iv_shoppingcart)
	private ImageView shoppingCartBtn;
	// 加入购物车所需button
	@ViewInject(R.id.btn_add_to_shoppingcart)
	private RelativeLayout addToCartBtn;

	/**
	 * Request codes for activities started from here; onActivityResult handles only REQUEST_LOGIN,
	 * REQUEST_APPOINTMENT_LOGIN and REQUEST_APPOINT_LOGIN.
	 */
	private final static int REQUEST_PROPERTY = 0;// 属性设置
	private final static int REQUEST_COMMENT = 1;// 商品详情
	private final static int REQUEST_MERCHANT = 2;// 商家信息
	private final static int REQUEST_LOGIN_INFO = 3;// 购买流程登录
	private final static int REQUEST_LOGIN = 4;// 加入购物车登录请求
	private final static int REQUEST_APPOINTMENT_LOGIN = 5; // 预约流程登录
	private final static int REQUEST_APPOINT_LOGIN = 6; // 预约流程重新登录后返回

	private BYEditSizePopupWindow myPopuWindow;
	/**
	 * Sizes from the intent JSON, grouped by size name; stays null when the array is empty or
	 * cannot be parsed.
	 */
	private Map<String, ArrayList<BYProductSizeInfo>> productSizeInfos = null;
	/**
	 * Cart info passed in under "CartProdInfo"; goback returns the same object to the caller.
	 */
	private BYShoppingCartAddInfo addShopcarInfo;
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_comment);

		// Views must be injected and ct set before initIntentData, because that method changes
		// addToCartBtn and reads resources through ct.
		ViewUtils.inject(this);
		ct = this;

		initIntentData();
		initListener();

		ViewTreeObserver titleBarViewTreeObserver = titleBar.getViewTreeObserver();
		// The listener runs before every draw, but only the first run stores the height; returning
		// true lets each draw go ahead.
		titleBarViewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!ifTitleBarMeasured) {
					titleBarHeight = titleBar.getMeasuredHeight();
					ifTitleBarMeasured = true;
				}
				return true;
			}
		});

		// The first page is requested as a first load, so its callback builds the header and
		// adapter.
		initData(productID, pageSize, currentPageIndex, true);
	}

	@Override
	public void setListExtension() {
		// Gives the base class the page size and current page index as strings, for example "10"
		// and "1".
		listExtension = new ArrayList<>();
		listExtension.add(pageSize + "");
		listExtension.add(currentPageIndex + "");
	}

	private void initIntentData() {
		// The intent must carry a BYShoppingCartAddInfo under "CartProdInfo", since the product id
		// is read from it right away.
		addShopcarInfo = (BYShoppingCartAddInfo) getIntent().getSerializableExtra("CartProdInfo");
		productID = addShopcarInfo.getProductId();
		String limitSaleTime = addShopcarInfo.getLimitSaleTime();

		String sizejson = getIntent().getStringExtra("sizeJsonArray");
		getSizeInfo(sizejson);

		// With no fCode but a limit sale time, the add-to-cart button is disabled, gets the
		// sold-out background, and its normal content is hidden in favour of a tip that puts the
		// sale time between two string resources.
		if (StringUtils.isBlank(addShopcarInfo.getfCode()) && StringUtils.isNotBlank(limitSaleTime)) {
			addToCartBtn.setClickable(false);
			addToCartBtn.setEnabled(false);
			addToCartBtn.setBackgroundDrawable(ct.getResources().getDrawable(R.drawable.bg_btn_cart_soldout));
			addToCartBtn.findViewById(R.id.ll_normal_add_to_shopcar).setVisibility(View.INVISIBLE);

			TextView limitSaleTipTv = (TextView)addToCartBtn.findViewById(R.id.tv_limit_tip);
			limitSaleTipTv.setText(ct.getResources().getString(R.string.saled_already_left) + limitSaleTime
					+ ct.getResources().getString(R.string.saled_already_right));
			limitSaleTipTv.setVisibility(View.VISIBLE);
		}

		// 预约
		if (StringUtils.isBlank(addShopcarInfo.getfCode()) && addShopcarInfo.getAppointment() != null) {
			// 预约
		} else if (StringUtils.isBlank(addShopcarInfo.getfCode()) && StringUtils.isNotBlank(limitSaleTime)) {
			// 预约
		}

	}

	/**
	 * Turns the size JSON array into BYProductSizeInfo objects. A missing key or bad JSON ends
	 * parsing through the catch, and entries already added stay in the map.
	 */
	private void getSizeInfo(String jsonSizeArray) {
		JSONArray jArr;
		try {
			jArr = new JSONArray(jsonSizeArray);
			if (jArr.length() > 0) {
				productSizeInfos = new HashMap<>();
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject sizeObj = jArr.getJSONObject(i);
					BYProductSizeInfo sizeInfo = new BYProductSizeInfo();
					sizeInfo.setSizeID(sizeObj.getInt("id"));
					sizeInfo.setSize(sizeObj.getString("goods_size"));
					sizeInfo.setSizeName(sizeObj.getString("name"));
					sizeInfo.setEnable(sizeObj.getBoolean("enable"));
					sizeInfo.setModelID(sizeObj.getInt("model_id"));
					sizeInfo.setUnit(sizeObj.getString("unit"));

					// 按尺码名称分组
					if (productSizeInfos.keySet().contains(sizeInfo.getSizeName())) {
						productSizeInfos.get(sizeInfo.getSizeName()).add(sizeInfo);
					} else {
						ArrayList<BYProductSizeInfo> list = new ArrayList<BYProductSizeInfo>();
						list.add(sizeInfo);
						productSizeInfos.put(sizeInfo.getSizeName(), list);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initListener() {
		backBtn.setOnClickListener(this);
		backBtn2.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		moreBtnContainer.setOnClickListener(this);
		shoppingCartBtn.setOnClickListener(this);
		shoppingCartBtnContainer.setOnClickListener(this);

		addToCartBtn.setOnClickListener(this);
	}

	// 失败刷新按钮的回调
	public void onRetry(View view) {
		// The progress bar is shown again because both the failure and success paths hide it.
		mProgressBar.setVisibility(View.VISIBLE);
		// Reloads the current page; it counts as a first load only until the adapter exists, so a
		// failed later page is appended rather than rebuilding the list.
		initData(productID, pageSize, currentPageIndex, adapter == null);
	}

	/**
	 * 返回按钮触发方法
	 */
	private void goback() {
		// The cart info is sent back with RESULT_OK so the caller receives the same object it
		// passed in.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("CartProdInfo", addShopcarInfo);
		intent.putExtras(bundle);
		BYPageJumpHelper.finishWithResult(ct, intent, Activity.RESULT_OK);
	}

	@Override
	public void onBackPressed() {
		// An open size popup is only dismissed; otherwise the result is set through goback, and in
		// both cases the default back handling follows.
		if (myPopuWindow != null && myPopuWindow.isShowing()) {
			myPopuWindow.dismiss();
		}else{
			goback();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fl_goback:
			case R.id.iv_goback:
				goback();
				break;

			case R.id.iv_more:
			case R.id.fl_more:
				// The first press builds and shows the menu dialog; later presses reuse it,
				// dismissing it when it is showing and showing it again when it is not.
				if (popupDialog == null) {
					showPop();
				} else if (!(popupDialog != null && !popupDialog.isShowing())) {
					popupDialog.dismiss();
				} else {
					popupDialog.show();
				}
				break;

			case R.id.fl_shoppingcart:
			case R.id.iv_shoppingcart:
				// Opens the main screen with action 1 and clear-top, the same jump used after a
				// successful cart login.
				Intent intent = new Intent(ct, BYMainActivity.class);
				intent.putExtra("action", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
				break;
			case R.id.btn_add_to_shoppingcart:
				// For an appointment product without fCode the user must be logged in first; the
				// login screen returns under REQUEST_APPOINTMENT_LOGIN and onActivityResult then
				// opens the size window.
				if(StringUtils.isBlank(addShopcarInfo.getfCode()) && addShopcarInfo.getAppointment() != null){
					//当前商品是预约商品
					if(!BYAppCenter.getInstance().isLogin()){
						Class<BYLoginActivity> mClass = BYLoginActivity.class;
						Intent mIntent = new Intent(ct, mClass);
						BYPageJumpHelper.startActivityForResultFromBottom(ct, mIntent, REQUEST_APPOINTMENT_LOGIN);
						return;
					}else{
						showEditSizePopuWindow();
					}
				}else{
					showEditSizePopuWindow();
				}
			default:
				break;
		}
	}

	private void showEditSizePopuWindow() {
	}

	// 弹出对话框以及动画
	private void onPopWindowDismiss() {
		// 暗色view消失动画
		BYLogHelper.LogI(TAG, "on dismiss.");
		// Fades the dark overlay out; fillAfter keeps the faded state and the end callback then
		// hides the view.
		Animation am = AnimationUtils.loadAnimation(ct, android.R.anim.fade_out);
		am.setFillAfter(true);
		am.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				darkView.setVisibility(View.INVISIBLE);
			}
		});
		darkView.startAnimation(am);
	}

	// 弹出对话框以及动画
	private void onPopWindowShow() {
		// 暗色view渐变显示出动画
		BYLogHelper.LogI(TAG, "on show.");
		// Fades the dark overlay in and makes it visible when the animation ends.
		Animation am = AnimationUtils.loadAnimation(ct, android.R.anim.fade_in);
		am.setFillAfter(true);
		am.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				darkView.setVisibility(View.VISIBLE);
			}
		});
		darkView.startAnimation(am);
	}

	/**
	 * 进行跳转并设置item的点击事件
	 */
	private void showPop() {
		// Builds a three-entry menu; in the click handler, positions 0 and 1 open the main screen
		// with actions 0 and 3, and position 2 opens the message center.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.icon_dropdownmenu_home);
		map.put("title", "首页");
		items.add(map);

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.icon_dropdownmenu_personalcenter);
		map.put("title", "我的必要");
		items.add(map);

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.icon_dropdownmenu_message);
		map.put("title", "消息");
		items.add(map);
		ListView lv = new ListView(ct);
		lv.setCacheColorHint(getResources().getColor(android.R.color.transparent));

		lv.setScrollbarFadingEnabled(true);
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.main_divider_color_dcdcdc)));
		lv.setDividerHeight(BYSystemHelper.dp2px(ct, 1.0F));
		SimpleAdapter ad = new SimpleAdapter(ct, items, R.layout.layout_dialog_content_item, new String[] { "icon",
				"title" }, new int[] { R.id.icon, R.id.tv_merchant_title });
		lv.setAdapter(ad);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed before navigating so it is not left showing when the
				// user comes back.
				if (popupDialog != null) {
					popupDialog.dismiss();
				}

				switch (position) {
					case 0:
						Intent intent = new Intent(ct, BYMainActivity.class);
						intent.putExtra("action", 0);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
						break;
					case 1:
						Intent intent2 = new Intent(ct, BYMainActivity.class);
						intent2.putExtra("action", 3);
						intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent2);
						overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
						break;
					case 2:
						Intent intent3 = new Intent(ct, BYMessageCenterActivity.class);
						startActivity(intent3);
						overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
						break;
					default:
						break;
				}

			}
		});

		// The dialog is anchored top-right, 10 px from the right edge and titleBarHeight + 4 px
		// from the top, so it drops down just under the title bar.
		popupDialog = new Dialog(ct, R.style.dialog);
		popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popupDialog.setContentView(lv, new ViewGroup.LayoutParams(BYSystemHelper.dp2px(ct, 148.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
		WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
		wmlp.gravity = Gravity.TOP | Gravity.RIGHT;// 设置对话框的地点
		wmlp.x = 10;
		wmlp.y = titleBarHeight + 4;
		popupDialog.getWindow().setAttributes(wmlp);
		// Touching outside only hides the dialog, so the more button can show it again without
		// building it anew.
		popupDialog.setCanceledOnTouchOutside(true);
		popupDialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored, so a login screen closed with no data changes nothing
		// here.
		if (data != null) {// 判断数据是否为空
			switch (requestCode) {// 判断跳转类型(根据回传的数据)
				case REQUEST_LOGIN_INFO:
					boolean isLogin = data.getBooleanExtra("loginResult", false);
					break;
				case REQUEST_LOGIN:
					boolean loginSuccess = data.getBooleanExtra("loginResult", false);
					if (loginSuccess) {
						Intent intent = new Intent(ct, BYMainActivity.class);
						intent.putExtra("action", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
					}
					break;

				case REQUEST_APPOINTMENT_LOGIN:
				case REQUEST_APPOINT_LOGIN:
					// 弹出选尺码框
					showEditSizePopuWindow();
					break;
				default:
					break;
			}

		}
	}

	/**
	 * The list and bottom buttons become visible after any successful response, even one that
	 * holds no comments.
	 */
	private void setPageVisible() {
		commentListView.setVisibility(View.VISIBLE);
		LinearButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取数据源
	 *
	 * @param productID
	 * @param pageSize
	 * @param pageIndex
	 * @param isFirst
	 */
	private void initData(long productID, int pageSize, int pageIndex, final boolean isFirst) {
		// 网络请求获取商品评论
		RequestParams params = new RequestParams();
		// For example productId=123, pageSize=10 and pageNo=2 ask for comments 11 to 20.
		params.addQueryStringParameter("productId", productID + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("pageNo", pageIndex + "");
		HttpUtils_2 httpUtils = new HttpUtils_2();
		isLoading = true;
		httpUtils.send(HttpRequest.HttpMethod.GET, BYAPI.Product_Comment_Url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				// Only the error layout is shown; the list and any loaded comments stay as they
				// are, and onRetry requests the same page.
				isLoading = false;
				mProgressBar.setVisibility(View.GONE);
				LayoutNetError.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				isLoading = false;
				LayoutNetError.setVisibility(View.GONE);
				setPageVisible();
				try {
					JSONObject responseObj = new JSONObject(arg0.result);
					BYLogHelper.LogI(responseObj.toString());
					// Only success == 1 is treated as data; any other value shows a toast and
					// leaves the list unchanged.
					int success = responseObj.getInt("success");
					if (success == 1) {
						commentCount = responseObj.getJSONObject("data").getJSONObject("comments")
								.getInt("RecordCount");

						// With no records the list is left alone, and on a first load setData then
						// closes the screen.
						if (commentCount > 0) {
							// 加载更多时追加到适配器持有的同一集合
							if (isFirst || commentDataList == null) {
								commentDataList = new ArrayList<BYCommentData>();
							}
							// The page count and average are overwritten from every page, so the
							// latest response wins.
							pageCount = responseObj.getJSONObject("data").getJSONObject("comments").getInt("PageCount");
							sumCommentGrade = responseObj.getJSONObject("data").getJSONObject("comments")
									.getDouble("exResult");

							JSONArray jArr = responseObj.getJSONObject("data").getJSONObject("comments")
									.getJSONArray("ContentList");

							for (int i = 0; i < jArr.length(); i++) {
								BYCommentData commentData = new BYCommentData();
								JSONObject itemObj = jArr.getJSONObject(i);
								commentData.setCustomerID(itemObj.getInt("_customer_id"));
								commentData.setCustomerName(itemObj.getString("_nickname"));
								String avatar_url = BYSystemHelper.getRightImageUrl(itemObj.getString("_avatar_url"));
								commentData.setCustomerIconUrl(avatar_url);
								commentData.setSizeInfo(itemObj.getString("_size_name"));

								BYComment comment = new BYComment();
								comment.setCommentID(itemObj.getInt("_comment_id"));
								comment.setCommentContent(itemObj.getString("_comment"));
								comment.setCommentCreateTime(itemObj.getString("_create_time"));
								// The rating is read as an int, so the score has no fraction; for
								// example 4 becomes 4.0 and draws four full stars and one empty
								// star.
								comment.setCommentScore(Float.parseFloat(itemObj.getInt("_rating") + ""));
								commentData.setComment(comment);

								commentDataList.add(commentData);
							}
						}

						// isFirst decides whether to build the header and adapter or only refresh
						// the adapter that already exists.
						mProgressBar.setVisibility(View.GONE);
						// 第一次加载会Setdata
						if (isFirst) {
							setData();
						} else {
							updateData();
						}
					} else {
						mProgressBar.setVisibility(View.GONE);
						BYMyToast.getToast(ct, "获取数据失败").show();
					}
				} catch (Exception e) {
					// Any parsing error, such as a missing key, lands here; items added before the
					// error stay in the list.
					mProgressBar.setVisibility(View.GONE);
					e.printStackTrace();
					BYMyToast.getToast(ct, "服务器异常").show();
				}
			}
		});
	}

	/**
	 * 数据更新
	 */
	protected void updateData() {
		// Depends on setData having created the adapter over the same list that initData appends
		// to.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 首次加载完数据后进行的Adapter添加以及其他项目
	 */
	protected void setData() {
		// With nothing to show, the title is set without a count, the base class's network-error
		// handling runs and this screen finishes.
		if (commentDataList == null || commentDataList.size() == 0 || commentCount == 0) {
			titlebarTitle.setText("商品评价");
			gotoNetError(ct);
			finish();
			return;
		}

		titlebarTitle.setText("商品评价（" + commentCount + "）");
		View headerView = View.inflate(ct, R.layout.layout_product_comment_header, null);
		TextView mainCommentGradeTv = (TextView) headerView.findViewById(R.id.tv_average_grade_2);
		LinearLayout mainCommentStarContainer = (LinearLayout) headerView
				.findViewById(R.id.ll_comment_stars_container);

		mainCommentGradeTv.setText(getScore(sumCommentGrade));
		// For example 3.6 shows "3.6" with three full stars, one half star and one empty star; 4.0
		// gives four full stars and one empty star.
		int intGrade = (int) sumCommentGrade;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BYSystemHelper.dp2px(ct, 15.0F), BYSystemHelper.dp2px(ct, 15.0F));
		// The margins are raw pixels, while the star size is converted from dp.
		params.setMargins(5, 0, 5, 0);

		// 添加全星
		for (int i = 0; i < intGrade; i++) {
			ImageView iv = new ImageView(ct);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setLayoutParams(params);
			iv.setImageResource(R.drawable.icon_star_full);
			mainCommentStarContainer.addView(iv);
		}
		// 添加半星
		if (!(sumCommentGrade - (double) intGrade == 0)) {
			ImageView iv = new ImageView(ct);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setLayoutParams(params);
			iv.setImageResource(R.drawable.icon_star_half);
			mainCommentStarContainer.addView(iv);
		}
		// 添加空星
		if (mainCommentStarContainer.getChildCount() < 5) {
			int needStar = 5 - mainCommentStarContainer.getChildCount();
			for (int i = 0; i < needStar; i++) {
				ImageView iv = new ImageView(ct);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setLayoutParams(params);
				iv.setImageResource(R.drawable.icon_star_empty);
				mainCommentStarContainer.addView(iv);
			}
		}

		// The header is added before setAdapter, and ListView counts it in getCount, so the last
		// position is the number of comments.
		commentListView.addHeaderView(headerView);

		adapter = new BYProductCommentAdapter(ct, commentDataList);
		commentListView.setAdapter(adapter);

		commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// More is loaded only when scrolling has stopped on the last row, pages remain and
				// no request is running; for example with pageCount 3 and currentPageIndex 1, page
				// 2 is requested.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& currentPageIndex < pageCount && !isLoading) {
						// 加载数据
						initData(productID, pageSize, ++currentPageIndex, false);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	/**
	 * 分数格式化为一位小数
	 * 
	 * @param score
	 * @return
	 */
	private String getScore(double score) {
		// Always one decimal with at least one integer digit, for example 4 gives "4.0" and 3.66
		// gives "3.7".
		DecimalFormat fnum = new DecimalFormat("##0.0");
		String dd = fnum.format(score);
		return dd;
	}

	/**
	 * 评论适配器
	 * 
	 */
	class BYProductCommentAdapter extends BaseAdapter {
		/**
		 * Holds the activity's own list, so items added by later pages show up after
		 * notifyDataSetChanged.
		 */
		private List<BYCommentData> mCommentDataList = null;
		private Context ct = null;

		public BYProductCommentAdapter(Context ct, List<BYCommentData> commentDatas) {
			this.ct = ct;
			mCommentDataList = commentDatas;
		}

		@Override
		public int getCount() {
			return mCommentDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCommentDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated rows store their child views in a ViewHolder tag, and recycled rows reuse
			// it instead of looking the views up again.
			ViewHolder convertViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(ct, R.layout.layout_comment_item, null);
				convertViewHolder = new ViewHolder();
				convertViewHolder.customerNameTv = (TextView) convertView.findViewById(R.id.tv_comment_customer_name);
				convertViewHolder.commentStarContainer = (LinearLayout) convertView
						.findViewById(R.id.ll_comment_star_customer);
				convertViewHolder.commentBodyTv = (TextView) convertView.findViewById(R.id.tv_comment_item_body);
				convertViewHolder.commentTimeTv = (TextView) convertView.findViewById(R.id.tv_comment_time);
				convertViewHolder.productSizeTv = (TextView) convertView.findViewById(R.id.tv_product_size);
				convertView.setTag(convertViewHolder);
			} else {
				convertViewHolder = (ViewHolder) convertView.getTag();
			}

			BYCommentData commentData = mCommentDataList.get(position);
			// 设置评论名称
			convertViewHolder.customerNameTv.setText(commentData.getCustomerName());
			// 设置评论内容
			convertViewHolder.commentBodyTv.setText(commentData.getComment().getCommentContent());
			// 设置评论时间
			convertViewHolder.commentTimeTv.setText(commentData.getComment().getCommentCreateTime());

			// 设置尺码信息
			convertViewHolder.productSizeTv.setText(commentData.getSizeInfo());

			// 设置评论星星
			float commentGrade = commentData.getComment().getCommentScore();
			int intGrade = (int) commentGrade;

			// Recycled rows still hold the previous comment's stars, so the container is cleared
			// before new stars are added.
			convertViewHolder.commentStarContainer.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BYSystemHelper.dp2px(ct, 15.0F), BYSystemHelper.dp2px(ct, 15.0F));
			params.setMargins(5, 0, 5, 0);
			// 添加全星
			for (int i = 0; i < intGrade; i++) {
				ImageView iv = new ImageView(ct);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setLayoutParams(params);
				iv.setImageResource(R.drawable.icon_star_full);
				convertViewHolder.commentStarContainer.addView(iv);
			}
			// 添加半星
			if (!(commentGrade - (float) intGrade == 0)) {
				ImageView iv = new ImageView(ct);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setLayoutParams(params);
				iv.setImageResource(R.drawable.icon_star_half);
				convertViewHolder.commentStarContainer.addView(iv);
			}
			// 添加空星
			if (convertViewHolder.commentStarContainer.getChildCount() < 5) {
				int needStar = 5 - convertViewHolder.commentStarContainer.getChildCount();
				for (int i = 0; i < needStar; i++) {
					ImageView iv = new ImageView(ct);
					iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					iv.setLayoutParams(params);
					iv.setImageResource(R.drawable.icon_star_empty);
					convertViewHolder.commentStarContainer.addView(iv);
				}
			}

			return convertView;
		}

	}

	/**
	 * Caches one comment row's child views for reuse when ListView hands back a recycled row.
	 */
	class ViewHolder {
		private TextView customerNameTv;
		private LinearLayout commentStarContainer;
		private TextView commentBodyTv;
		private TextView commentTimeTv;
		private TextView productSizeTv;
	}

}
