/*
 * Shows the user's saved designs as cards in two side-by-side columns, loading them one page at a
 * time and adding the next page when the scroll view reaches the bottom. initParams must run
 * before initData, because it creates the HTTP client and sets the first page. Each response is
 * parsed off the UI thread and appended to list. addImage then lays out only the slice of list
 * that belongs to currentPage, alternating between layout01 and layout02. Deleting a design clears
 * everything and reloads from page 1, and a "more" button toggles a dropdown dialog that jumps to
 * other tabs of the main activity.
 */
package com.melrovel.fu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.melrovel.fu.R;
import com.melrovel.fu.base.BYMBaseActivity;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.constants.BYGlobalParams;
import com.melrovel.fu.domain.BYMyDesign;
import com.melrovel.fu.helper.BYHttpHelper;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.ui.BYMyToast;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.BYPromptManager.OnPostiveButtonClickListener;
import com.melrovel.fu.ui.BYPullScrollView;
import com.melrovel.fu.ui.BYSmartImageView;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BYMyDesignActivity extends BYMBaseActivity implements
		BYPullScrollView.OnScrollListener {

	/**
	 * Action codes passed through initData to its callbacks: a refresh shows a full-page error on
	 * failure, while a page load only shows a toast.
	 */
	private static final int ACTION_PULL_DOWN_UPDATE = 0;
	private static final int ACTION_PULL_UP_LOAD = 1;
	private static final String TAG = "BYEditMyWorksActivity";

	/**
	 * The activity itself, kept as a Context for views, toasts and intents.
	 */
	Context ct;
	/**
	 * True while a page request is in flight; onReachBottom does nothing while it is set, so only
	 * one page is requested at a time.
	 */
	boolean isload;
	/**
	 * -1 means "not started"; initParams turns it into 1, and the page number is otherwise raised
	 * by onReachBottom and lowered on failure or empty pages.
	 */
	int currentPage = -1;
	int pageSize = 10;

	private LinearLayout layout01;
	private LinearLayout layout02;
	private FrameLayout flGoback;
	private FrameLayout flmore;
	private RequestQueue reqQueue;
	private ImageLoader imgLoader;

	private RelativeLayout titleBar;
	@ViewInject(R.id.scroll_view)
	private ScrollView scrollowView;
	@ViewInject(R.id.ll_net_error)
	RelativeLayout LayoutNetError;
	@ViewInject(R.id.pb)
	ProgressBar mProgressBar;
	@ViewInject(R.id.linear_nodesign)
	private LinearLayout linearNodesign;
	/**
	 * Every design loaded so far, in server order, so that page n occupies indices (n-1)*pageSize
	 * up to n*pageSize-1.
	 */
	List<BYMyDesign> list = new ArrayList<BYMyDesign>();
	private HttpUtils_2 httpUtils;

	private int x;
	/**
	 * Column (0 = layout01, 1 = layout02) that receives the next card; addImage flips it after
	 * each card.
	 */
	private int y;

	/**
	 * Static, so a width measured by one instance of this screen stays for later instances;
	 * addBitMapToImage scales each picture to it.
	 */
	private static int columnWidth = 0; // 列宽，用来控制瀑布流大小
	private boolean isColumnWidthMeasured; // 是否已经测量出列宽
	private BYPullScrollView byPullScrollView;
	private boolean ifTitleBarMeasured = false; // 是否已经测量出title高度
	/**
	 * Measured once by a pre-draw listener and used to place the dropdown dialog just below the
	 * title bar.
	 */
	private int titleBarHeight;
	/**
	 * Kept between taps so the "more" button can show or hide the same dialog instead of building
	 * a new one each time.
	 */
	private Dialog popupDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_works);
		ViewUtils.inject(this);
		ct = this;
		initView();
		initParams();
		// The first load is a refresh, so a failure shows the full-page error layout with a retry
		// instead of a toast.
		initData(ACTION_PULL_DOWN_UPDATE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bymy_works, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 重写BYMBaseActivity方法，用于本页面的分页控件
	 */
	@Override
	public void setListExtension() {
		listExtension = new ArrayList<String>();
		// The page size goes first and the current page second, both as decimal strings.
		listExtension.add(new StringBuilder(String.valueOf(pageSize)).toString());
		listExtension.add(new StringBuilder(String.valueOf(currentPage)).toString());
	}

	/**
	 * 用于本页面的加载重试
	 */
	public void onRetry(View v) {
		mProgressBar.setVisibility(View.VISIBLE);
		// currentPage is not changed here, so the retry asks again for the page that failed.
		initData(ACTION_PULL_DOWN_UPDATE);
	}

	/**
	 * 初始化控件
	 */
	void initView() {
		byPullScrollView = (BYPullScrollView) findViewById(R.id.scroll_view);
		byPullScrollView.getView();
		byPullScrollView.setOnScrollListener(this);
		flGoback = (FrameLayout) findViewById(R.id.fl_goback);
		flmore = (FrameLayout) findViewById(R.id.fl_more);
		layout01 = (LinearLayout) findViewById(R.id.layout01);
		layout02 = (LinearLayout) findViewById(R.id.layout02);
		titleBar = (RelativeLayout) findViewById(R.id.rl_titlebar);
		ViewTreeObserver viewTreeObserver = layout01.getViewTreeObserver();
		viewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// Pre-draw runs before every frame; the width is taken from the first
						// frame where layout01 has a nonzero measured width, and later frames
						// leave it alone.
						if (!isColumnWidthMeasured && columnWidth == 0) {
							if (layout01.getMeasuredWidth() != 0) {
								columnWidth = layout01.getMeasuredWidth();
							}
						}
						// Returning true lets each frame draw; these listeners only record sizes.
						return true;
					}
				});
		ViewTreeObserver titleBarViewTreeObserver = titleBar.getViewTreeObserver();
		titleBarViewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// The height is stored once, on the first frame, whatever its value.
						if (!ifTitleBarMeasured) {
							titleBarHeight = titleBar.getMeasuredHeight();
							ifTitleBarMeasured = true;
						}
						return true;
					}
				});
		flGoback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BYPageJumpHelper.finishActivity(ct);
			}
		});
		flmore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Three-state toggle: the first tap builds and shows the dialog, a tap while it is
				// hidden shows it again, and a tap while it shows closes it.
				if (popupDialog == null) {
					showPop();
				} else if (popupDialog != null && !popupDialog.isShowing()) {
					popupDialog.show();
				} else if (popupDialog != null) {
					popupDialog.dismiss();
				}
			}
		});

	}

	/**
	 * 初始化参数
	 */
	void initParams() {
		// Only the first call, or a call after currentPage is reset to -1, sets page 1. Other
		// calls keep the current page.
		if (currentPage == -1) {
			currentPage = 1;
		}
		if (httpUtils == null) {
			httpUtils = BYHttpHelper.getNoCacheHttpUtils();
		}
		if (reqQueue == null) {
			reqQueue = Volley.newRequestQueue(ct);
		}
		if (imgLoader == null) {
			imgLoader = new BYImageHelper().getImageLoader(reqQueue);
		}
		// Restarts placement in the left column, since both columns are emptied below.
		y = 0;
		x = 0;
		layout01.removeAllViews();
		layout02.removeAllViews();
	}

	/**
	 * 用于页面加载数据
	 * 
	 * @param action
	 *            加载方式，0为下拉刷新 1为上拉加载
	 */
	void initData(final int action) {
		// Set before sending, so a bottom reach during the request cannot start a second one.
		isload = true;
		RequestParams params = new RequestParams();
		params = BYHttpHelper.addCommonHeader(params);
		// Category 0 plus pageNo and pageSize select one page of the user's designs.
		params.addQueryStringParameter("categoryId", "0");
		params.addQueryStringParameter("pageNo", new StringBuilder(String.valueOf(currentPage)).toString());
		params.addQueryStringParameter("pageSize", new StringBuilder(String.valueOf(pageSize)).toString());
		httpUtils.send(HttpMethod.GET, BYAPI.GET_MY_DESIGN_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mProgressBar.setVisibility(View.GONE);
						isload = false;
						// onReachBottom raised the page before calling here, so a failed page load
						// takes it back: a failed request for page 3 leaves currentPage at 2, and
						// the next bottom reach asks for 3 again.
						if (action == ACTION_PULL_UP_LOAD && currentPage > 1) {
							currentPage--;
						}
						if (action == ACTION_PULL_DOWN_UPDATE) {
							LayoutNetError.setVisibility(View.VISIBLE);
							initNetError(LayoutNetError);
						} else {
							LayoutNetError.setVisibility(View.GONE);
							BYMyToast.getToast(ct, ct.getString(R.string.net_err)).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LayoutNetError.setVisibility(View.GONE);
						new AsyncTask<String, Integer, List<BYMyDesign>>() {

							@Override
							protected List<BYMyDesign> doInBackground(
									String... arg0) {
								List<BYMyDesign> mylist = new ArrayList<BYMyDesign>();
								try {
									JSONObject json = new JSONObject(arg0[0]);
									BYLogHelper.LogI(TAG, arg0[0]);
									// Designs are read only when "success" is 1; any other value
									// gives an empty list.
									if (json.getInt("success") == 1) {
										JSONArray jsolder = json
												.getJSONArray("designs");
										for (int i = 0; i < jsolder.length(); i++) {
											JSONObject js = jsolder
													.getJSONObject(i);
											mylist.add(new BYMyDesign(js
													.getString("src"), js
													.getString("fixSrc"), js
													.getLong("id"), js
													.getString("name"), js
													.getString("createDate")));
										}
									}
								} catch (Exception e) {
								}
								return mylist;
							}

							@Override
							protected void onPostExecute(List<BYMyDesign> result) {
								// Runs on the UI thread: new designs are appended to list before
								// addImage reads the current page's slice of it.
								if (result != null && result.size() > 0) {
									list.addAll(result);
									if (action == ACTION_PULL_DOWN_UPDATE) {
										mProgressBar.setVisibility(View.GONE);
										addImage(currentPage, pageSize);
									} else {
										loadFinished(ACTION_PULL_UP_LOAD);
										addImage(currentPage, pageSize);
									}
								}
								isload = false;
								// Since doInBackground never returns null, refreshes go to the
								// refresh branch and page loads to the page-load branch, where an
								// empty page steps currentPage back.
								if (action == 0 && result != null) {
									loadFinished(ACTION_PULL_DOWN_UPDATE);
								} else {
									loadFinished(ACTION_PULL_UP_LOAD);
								}
							}
						}.execute(arg0.result);

					}
				});
	}

	/**
	 * Ends the loading state of a pull-down refresh or a pull-up page load: the refresh hides its
	 * progress bar; a page load that brought nothing steps the page number back, so the next
	 * reach of the bottom asks for the same page again.
	 */
	void loadFinished(int action) {
		if (action == ACTION_PULL_DOWN_UPDATE) {
			mProgressBar.setVisibility(View.GONE);
			// With no designs after a refresh, addImage shows the "no designs" layout.
			if (list.isEmpty()) {
				addImage(currentPage, pageSize);
			}
		} else if (currentPage > 1 && list.size() < (currentPage - 1) * pageSize + 1) {
			currentPage--;
		}
	}

	/**
	 * 增加图片
	 * 
	 * @param curent_page
	 * @param count
	 */
	final void addImage(int curent_page, int count) {
		// An empty list shows the "no designs" view instead of cards.
		if (list.size() == 0) {
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) linearNodesign
					.getLayoutParams();
			// Scales a 200 px margin from a 960 px-high reference screen; on a 1920 px screen this
			// gives 400 px, and the multiply comes before the integer divide.
			params.topMargin = 200 * BYGlobalParams.screenHeightPx / 960;
			Log.d(TAG, String.valueOf(params.topMargin));
			linearNodesign.setLayoutParams(params);
			linearNodesign.setVisibility(View.VISIBLE);
		} else {
			scrollowView.setVisibility(View.VISIBLE);
			// Adds only the current page's slice, cut short by the list size: with page 2, count
			// 10 and 15 designs, indices 10 to 14 become cards.
			for (int x = count * (curent_page - 1); x < currentPage * count
					&& x < list.size(); x++) {
				addBitMapToImage(y, x);
				y++;
				// Alternates columns 0 and 1, so cards fill left, right, left, and so on.
				if (y >= 2) {
					y = 0;
				}
			}
		}
		scrollowView.scrollBy(0, 1);
	}

	/**
	 * 将Bitmap填充到ImageView中
	 */
	private void addBitMapToImage(int j, int i) {
		LinearLayout view = (LinearLayout) View.inflate(ct,
				R.layout.layout_my_works_item, null);
		final ImageView iconIv = (ImageView) view
				.findViewById(R.id.iv_design_icon);
		final TextView title_tv = (TextView) view
				.findViewById(R.id.id_design_title);
		final TextView createTime_tv = (TextView) view
				.findViewById(R.id.id_design_create_time);
		ImageButton delete_design = (ImageButton) view
				.findViewById(R.id.ib_delete);
		android.widget.LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 10 dp bottom margin separates cards stacked in the same column.
		layoutparams.bottomMargin = BYSystemHelper.dp2px(ct, 10);
		view.setLayoutParams(layoutparams);
		if (j == 0) {
			layout01.addView(view);
		} else if (j == 1) {
			layout02.addView(view);
		}
		String url = list.get(i).getFixSrc();
		// The image comes from the item's fixSrc through the Volley image loader; a failed load
		// leaves the card without a picture.
		imgLoader.get(url, new ImageListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(final ImageContainer response,
					boolean isImmediate) {
				Bitmap bitmap = response.getBitmap();
				// Volley's ImageLoader can call onResponse at once with no bitmap when the image
				// is not cached yet, and then again with the loaded bitmap, so only a non-null
				// bitmap is applied.
				if (bitmap != null) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconIv
							.getLayoutParams();
					if (lp == null) {
						lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
					}
					int height = bitmap.getHeight();
					int width = bitmap.getWidth();
					lp.width = columnWidth;
					BYLogHelper.LogI(TAG, "columnWidth"+columnWidth);
					// Keeps the aspect ratio at the column width: with a 360 px column and a
					// 600x800 bitmap, the height is 360*800/600 = 480.
					lp.height = columnWidth * height / width;
					iconIv.setLayoutParams(lp);
					iconIv.setImageBitmap(bitmap);
				}
			}
		});
		final BYMyDesign design = list.get(i);
		// The tag carries the design id, so the card can be found by id.
		view.setTag("designItem" + design.getDesignid());
		title_tv.setText(design.getText());
		createTime_tv.setText(design.getCreateTime());
		delete_design.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion waits for the user to confirm in the dialog; cancelling does nothing.
				BYPromptManager.createConfirmCancelDialog(ct, "是否删除所选的作品？",
						new OnPostiveButtonClickListener() {
							@Override
							public void onPositiveClick(Dialog dialog) {
								BYMyDesignActivity.this.deleteDesign(design.getDesignid());
							}
						}, null).show();
			}
		});
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping a card opens the product detail page and passes the design id as a
				// string "productID" extra.
				startActivity(new Intent(ct,BYProductDetailH5.class).putExtra("productID", String.valueOf(design.getDesignid())));
				overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
			}
		});
	}

	/**
	 * 生成一个ImageView
	 */
	private ImageView getImageview() {
		ImageView image = new BYSmartImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		image.setLayoutParams(lp);
		image.setPadding(2, 0, 2, 2);
		image.setScaleType(ScaleType.FIT_XY);
		return image;
	}

	/**
	 * 滑动到底部时加载下一页
	 */
	public void onReachBottom() {
		if (!isload) {
			currentPage++;
			initData(ACTION_PULL_UP_LOAD);
			BYLogHelper.LogI( "initData()" + currentPage);
		}
	}

	/**
	 * Left empty: reaching the top or scrolling mid-list triggers nothing on this screen.
	 */
	public void onReachTop() {

	}

	public void onScrollMiddle() {

	}

	/**
	 * Asks the server to delete one design by id; on success the whole screen reloads from page 1,
	 * so the cards match the server again.
	 */
	public void deleteDesign(long designID) {
		RequestParams params = new RequestParams();
		params = BYHttpHelper.addCommonHeader(params);
		params.addQueryStringParameter("design_id", new StringBuilder(String.valueOf(designID)).toString());
		httpUtils.send(HttpMethod.POST, BYAPI.DELETE_MY_DESIGN_URL,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						BYLogHelper.LogI(TAG, "delete design err : "+ct.getString(R.string.net_err));
						BYMyToast.getToast(ct, ct.getString(R.string.net_err)).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject resJSON = new JSONObject(arg0.result);
							// Only "success" equal to 1 counts as deleted; any other value shows
							// the delete-failed toast and keeps the current cards.
							if (resJSON.getInt("success") == 1) {
								int deleteIndex = -1;
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getId()
											.equals(String.valueOf(designID))) {
										deleteIndex = i;
										break;
									}
								}
								if (deleteIndex != -1) {
									list.remove(deleteIndex);
								}
								// Clears list and both columns, resets the column counter and
								// restarts from page 1 before the reload.
								list.clear();
								currentPage = -1;
								initParams();

								// The reload runs after initParams has emptied both columns and
								// reset the column counter, so page 1 is laid out from scratch.
								initData(ACTION_PULL_DOWN_UPDATE);
								BYMyToast.getToast(ct, ct.getString(R.string.my_works_delete_succ)).show();
							} else {
								BYMyToast.getToast(ct, ct.getString(R.string.my_works_delete_err)).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							BYLogHelper
									.LogI(
											TAG,
											"request delete design err : "+ct.getString(R.string.server_err));
						}
					}
				});
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("RtlHardcoded")
	private void showPop() {
		List<Map<String, Object>> lstData = new ArrayList<Map<String, Object>>();
		Map<String, Object> homeMap = new HashMap<String, Object>();
		homeMap.put("icon", R.drawable.icon_dropdownmenu_home);
		homeMap.put("title", "首页");
		lstData.add(homeMap);
		Map<String, Object> cartMap = new HashMap<String, Object>();
		cartMap.put("icon", R.drawable.icon_dropdownmenu_cart);
		cartMap.put("title", "购物车");
		lstData.add(cartMap);
		Map<String, Object> personalMap = new HashMap<String, Object>();
		personalMap.put("icon", R.drawable.icon_dropdownmenu_personalcenter);
		personalMap.put("title", "我的必要");
		lstData.add(personalMap);

		ListView diaListView = new ListView(ct);
		diaListView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
		diaListView.setScrollbarFadingEnabled(true);
		diaListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.main_divider_color_dcdcdc)));
		diaListView.setDividerHeight(BYSystemHelper.dp2px(ct, 1));
		// Each map's "icon" and "title" values are bound to the item layout's icon and title
		// views, in that order.
		SimpleAdapter diaAdapter = new SimpleAdapter(ct, lstData,
				R.layout.layout_dialog_content_item, new String[] { "icon",
						"title" }, new int[] { R.id.icon,
						R.id.tv_merchant_title });
		diaListView.setAdapter(diaAdapter);
		diaListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The menu is closed before navigating, so it is not left open when the
						// user returns.
						if (popupDialog != null) {
							popupDialog.dismiss();
						}
						switch (position) {
						case 0:
							Intent intent = new Intent(ct, BYMainActivity.class);
							intent.putExtra("action", 0);
							intent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							BYMyDesignActivity.this
									.overridePendingTransition(
											R.anim.activity_right_in,
											R.anim.activity_left_out);
							break;
						case 1:

							Intent cartIntent = new Intent(ct, BYMainActivity.class);
							cartIntent.putExtra("action", 1);
							cartIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(cartIntent);
							BYMyDesignActivity.this
									.overridePendingTransition(
											R.anim.activity_right_in,
											R.anim.activity_left_out);
							break;
						case 2:
							Intent myIntent = new Intent(ct,
									BYMainActivity.class);
							// The personal-center entry sends action 3, not 2, so the extra does
							// not follow the list position.
							myIntent.putExtra("action", 3);
							myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(myIntent);
							BYMyDesignActivity.this
									.overridePendingTransition(
											R.anim.activity_right_in,
											R.anim.activity_left_out);
							break;

						default:
							break;
						}
					}
				});
		popupDialog = new Dialog(ct, R.style.dialog);
		popupDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(android.R.color.white)));
		// The window feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popupDialog.setContentView(diaListView, new LinearLayout.LayoutParams(
				BYSystemHelper.dp2px(ct, 148),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		android.view.WindowManager.LayoutParams wmlp = popupDialog.getWindow()
				.getAttributes();
		// With RIGHT gravity, x is an offset from the right edge; y puts the dialog 4 px below the
		// measured title bar, or near the top if the title bar was never measured.
		wmlp.gravity = Gravity.RIGHT | Gravity.TOP;
		wmlp.x = 10;
		wmlp.y = titleBarHeight + 4;
		popupDialog.getWindow().setAttributes(wmlp);
		popupDialog.setCanceledOnTouchOutside(true);
		popupDialog.show();

	}

	@Override
	protected void onPause() {

		// Dropping the reference of a hidden dialog makes the next tap on "more" build a new
		// dialog.
		if (popupDialog != null && !popupDialog.isShowing()) {
			popupDialog = null;
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// The helper's finish handling runs before the default back handling.
		BYPageJumpHelper.finishActivity(ct);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// 取消图片加载请求
		if (reqQueue != null) {
			// Pending image requests with the shared tag are cancelled and the queue is stopped,
			// so no image callback reaches views of a destroyed activity.
			reqQueue.cancelAll(BYImageHelper.getCommonTag());
			reqQueue.stop();
		}
		if (popupDialog != null) {
			// A dialog left showing when its activity is destroyed leaks its window, so it is
			// closed here first.
			popupDialog.dismiss();
		}
		super.onDestroy();
	}
}
