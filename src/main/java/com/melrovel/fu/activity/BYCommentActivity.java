/*
 * Loads the line items of one order, named by the "orderID" intent extra, from the order detail
 * endpoint, shows them in a list with a comment box and rating per item, and posts overall ratings
 * plus those per-item comments back. The fetch's success callback fills list and supplier_id, and
 * onCommitComment later reads both. getComment finds each row's input views by the tags
 * "EditText"+i and "RatingBar"+i, where i is the item's index in list. Submission closes the page
 * through BYPageJumpHelper with an intent whose "result" extra is "success" or "fail".
 */
package com.melrovel.fu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.BYCommentListViewAdapter;
import com.melrovel.fu.base.BYMBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.helper.BYCheckHelper;
import com.melrovel.fu.helper.BYHttpHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.helper.BYViewHelper;
import com.melrovel.fu.ui.BYMyToast;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.BYRatingBar;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价页面
 *
 */

public class BYCommentActivity extends BYMBaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Tag passed to BYLogHelper for this screen's log lines.
	 */
	private static final String TAG = "BYOrderTrackActivity";

	/**
	 * This activity, kept so the anonymous HTTP callbacks can show toasts and dialogs.
	 */
	private Context ct;

	@ViewInject(R.id.rl_titlebar)
	private RelativeLayout titleBar;

	@ViewInject(R.id.fl_goback)
	private FrameLayout backBtn;

	@ViewInject(R.id.fl_more)
	private FrameLayout moreBtn;

	@ViewInject(R.id.RatingBar_common_comment)
	private BYRatingBar CommonRatingBar;

	@ViewInject(R.id.RatingBar_quality_comment)
	private RatingBar QualituRatingBar;

	@ViewInject(R.id.RatingBar_attitute_comment)
	private RatingBar AttituteRatingBar;

	@ViewInject(R.id.comment_list)
	private ListView CommentListView;

	private HttpUtils_2 httpUtils;
	private Dialog popupDialog;
	/**
	 * Lets the pre-draw listener read the title bar height on the first pre-draw only.
	 */
	private boolean hasMeasured = false;

	/**
	 * One map per order line item, filled in server order by the fetch callback; index i here is
	 * the i used in getComment's view tags.
	 */
	private List<Map<String, Object>> list;

	/**
	 * Stays 0 when the intent has no "orderID" extra, which getInfoByOrderId treats as no order.
	 */
	private long orderID;
	/**
	 * Set by the fetch callback and sent as "supplierId" on submit; it is still null until a fetch
	 * has succeeded.
	 */
	private String supplier_id;

	private int titleBarHeight;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		ViewUtils.inject(this);
		ct = this;

		// One HttpUtils_2 instance serves both the fetch and the submit request.
		httpUtils = BYHttpHelper.getNoCacheHttpUtils();
		orderID = getIntent().getLongExtra("orderID", 0);
		list = new ArrayList<Map<String, Object>>();
		// The request is asynchronous, so the rating bar and listeners are set up before any reply
		// arrives.
		getInfoByOrderId();
		initRatingBar();
		initListener();

		ViewTreeObserver titleBarViewTreeObserver = titleBar
				.getViewTreeObserver();
		// The measured height is only known after layout, so it is read in a pre-draw callback;
		// returning true lets each frame draw, and since the listener stays registered,
		// hasMeasured keeps the read to once.
		titleBarViewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (!hasMeasured) {
							titleBarHeight = titleBar.getMeasuredHeight();
							hasMeasured = true;
						}
						return true;
					}
				});

	}

	private void initListener() {
		backBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
	}

	/**
	 * Builds the JSON array text by hand. Each index in 0..len-1 whose EditText is found becomes
	 * one object, and other indexes are skipped. Example: len 2 with only row 1 found gives
	 * "[{...row 1...}]" with no comma. The ids are written raw between quotes; only the comment is
	 * escaped.
	 */
	private String getComment(int len) {
		StringBuffer s = new StringBuffer("[");
		boolean isFirst = true;
		for (int i = 0; i < len; i++) {
			EditText editText = (EditText) CommentListView
					.findViewWithTag("EditText" + i);

			if (editText != null) {
				// A comma goes before every element except the first one written.
				if (!isFirst) {
					s.append(",");
				}
				isFirst = false;

				String mComment = editText.getText().toString().trim();
				// An empty comment is sent as "".
				if (BYCheckHelper.isStringEmpty(mComment)) {
					mComment = "";
				}

				// Assumes the row that has the EditText also has a view tagged "RatingBar"+i.
				RatingBar ratingBar = (RatingBar) CommentListView
						.findViewWithTag("RatingBar" + i);
				s.append("{\"orderId\":\"" + list.get(i).get("order_id")
						+ "\",");
				s.append("\"designId\":\"" + list.get(i).get("design_id")
						+ "\",");
				s.append("\"orderDetailId\":\"" + list.get(i).get("detail_id")
						+ "\",");
				// JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and
				// control characters in the user's text.
				s.append("\"comment\":" + JSONObject.quote(mComment) + ",");
				// The rating is truncated to an int, so 3.5 stars is sent as "3".
				s.append("\"score\":\"" + (int) ratingBar.getRating() + "\"}");
			}
		}
		s.append("]");
		return s.toString();
	}

	/**
	 * Fetches the order's line items, fills list and supplier_id, and binds the adapter; a
	 * progress dialog covers the request.
	 */
	private void getInfoByOrderId() {
		// With no order id only a toast is shown; the page stays open with an empty list.
		if (orderID == 0) {
			BYMyToast.getToast(ct, "未获取到订单相关数据，请稍候重试...").show();
		} else {
			BYPromptManager.showProgressDialog(ct, "",
					getString(R.string.isGetting));
			RequestParams params = BYHttpHelper
					.addCommonHeader(new RequestParams());
			// orderId goes in the query string even though the method is POST.
			params.addQueryStringParameter("orderId", String.valueOf(orderID));

			httpUtils.send(HttpRequest.HttpMethod.POST, BYAPI.QUERY_ORDER_DETAIL_URL,
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							BYPromptManager.closeProgressDialog();
							BYLogHelper.LogI(TAG, "request order detail err : "
									+ getString(R.string.net_err));
							BYMyToast.getToast(ct,
									getString(R.string.net_err)).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							BYLogHelper.LogI(TAG, "order Comment : "
									+ arg0.result);
							try {
								JSONObject responseJs = NBSJSONObjectInstrumentation.init(arg0.result);
								// Any "success" other than 1 shows an error and closes the page.
								if (responseJs.getInt("success") == 1) {
									// supplier_id comes from data.order.order_price; a missing key
									// throws JSONException and takes the catch path.
									supplier_id = responseJs.getJSONObject(
											"data").getJSONObject("order")
											.getJSONObject("order_price")
											.getString("supplier_id");
									JSONArray orderProductListArr = responseJs
											.getJSONObject("data")
											.getJSONArray("orderDetailList");
									// Each element of data.orderDetailList becomes one map;
									// design_id is taken with get(), so it keeps its JSON type,
									// while the other fields are read as strings.
									int len = orderProductListArr.length();
									for (int i = 0; i < len; i++) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("order_id",
												orderProductListArr
														.getJSONObject(i)
														.getString("order_id"));
										map.put("detail_id",
												orderProductListArr
														.getJSONObject(i)
														.getString("detail_id"));
										map.put("design_id",
												orderProductListArr
														.getJSONObject(i).get(
																"design_id"));
										map.put("design_name",
												orderProductListArr
														.getJSONObject(i)
														.getString(
																"design_name"));
										map.put("supplier_id",
												orderProductListArr
														.getJSONObject(i)
														.getString(
																"supplier_id"));
										map.put("image_url_50",
												orderProductListArr
														.getJSONObject(i)
														.getString(
																"image_url_50"));
										map.put("package_type",
												orderProductListArr
														.getJSONObject(i)
														.getString(
																"package_type"));
										map.put("size_name",
												orderProductListArr
														.getJSONObject(i)
														.getString("size_name"));
										map.put("price",
												orderProductListArr
														.getJSONObject(i)
														.getString("price"));

										list.add(map);
									}

									// The adapter is built only once list is complete.
									BYCommentListViewAdapter adapter = new BYCommentListViewAdapter(
											ct, list);
									CommentListView.setAdapter(adapter);
									BYPromptManager.closeProgressDialog();

									// Sizes the ListView from the adapter's rows, so it must run
									// after setAdapter.
									BYViewHelper
									.setListViewHeightBasedOnChildren(CommentListView);


								} else {
									BYPromptManager.closeProgressDialog();
									BYMyToast.getToast(ct,
											getString(R.string.faile_to_get)).show();
									finish();
								}

							} catch (JSONException e) {
								// On a malformed reply an error is shown and the page closes.
								e.printStackTrace();
								BYPromptManager.closeProgressDialog();
								BYMyToast.getToast(ct,
										getString(R.string.faile_to_get)).show();
								finish();
							}

						}

					});
		}
	}

	/**
	 * Sends the order's overall ratings and per-item comments. "first" is the common rating,
	 * "second" the quality rating and "fourth" the attitude rating, each truncated to an int.
	 * "third" is always "0".
	 */
	public void onCommitComment(View v) {

		BYPromptManager.showProgressDialog(this, "",
				getString(R.string.isSubmiting));
		RequestParams params = BYHttpHelper
				.addCommonHeader(new RequestParams());
		params.addQueryStringParameter("orderId", String.valueOf(orderID));
		params.addQueryStringParameter("supplierId", supplier_id);
		params.addQueryStringParameter("first",
				String.valueOf((int) CommonRatingBar.getRating()));
		params.addQueryStringParameter("second",
				String.valueOf((int) QualituRatingBar.getRating()));
		params.addQueryStringParameter("third", "0");
		params.addQueryStringParameter("fourth",
				String.valueOf((int) AttituteRatingBar.getRating()));
		// Passes list.size() as the count, so every loaded item is looked up by its index.
		params.addQueryStringParameter("commentList", getComment(list.size()));

		httpUtils.send(HttpRequest.HttpMethod.POST, BYAPI.Product_Comment_Url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						BYPromptManager.closeProgressDialog();

						BYLogHelper.LogI(TAG, "commit comment error : "
								+ getString(R.string.net_err));
						BYMyToast.getToast(ct, getString(R.string.net_err))
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The dialog is closed before parsing so that every outcome clears it.
						BYPromptManager.closeProgressDialog();

						try {
							JSONObject js = NBSJSONObjectInstrumentation.init(arg0.result);
							// On success the result code is 1; otherwise it is RESULT_CANCELED
							// with "result" set to "fail".
							if (js.getInt("success") == 1) {
								BYMyToast.getToast(ct,
										getString(R.string.comment_successfully))
										.show();
								Intent intent = new Intent();
								intent.putExtra("result", "success");
								BYPageJumpHelper
										.finishWithResult(ct, intent, 1);
							} else {
								BYMyToast.getToast(ct,
										getString(R.string.fail_to_comment))
										.show();
								Intent intent = new Intent();
								intent.putExtra("result", "fail");
								BYPageJumpHelper
										.finishWithResult(ct, intent, RESULT_CANCELED);
							}
						} catch (JSONException e) {
							// An unparseable reply finishes with "fail" and shows no toast.
							Intent intent = new Intent();
							intent.putExtra("result", "fail");
							BYPageJumpHelper
									.finishWithResult(ct, intent, RESULT_CANCELED);
							e.printStackTrace();
						}

					}

				});
	}

	@SuppressLint("WrongCall")
	private void initRatingBar() {
		// Calls the custom rating bar's onMeasure directly, which is why the WrongCall lint
		// warning is suppressed.
		CommonRatingBar.onMeasure(10, 10);
	}

	@Override
	public void onClick(View view) {
		// The enter and exit calls bracket the click handling for NBS event tracing.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.fl_goback:
				BYPageJumpHelper.finishActivity(ct);
				break;
			case R.id.fl_more:
				// With no dialog, showPop is called; otherwise a hidden dialog is shown and a
				// visible one is dismissed.
				if (popupDialog == null) {
					showPop();
				} else if (popupDialog != null && !popupDialog.isShowing()) {
					popupDialog.show();
				} else {
					popupDialog.dismiss();
				}
				break;

			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void showPop() {

	}

}
