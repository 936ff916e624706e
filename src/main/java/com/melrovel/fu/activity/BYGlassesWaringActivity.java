/*
 * Shows a stored face photo with a glasses image laid over the eyes, lets the user pick another
 * glasses style from a horizontal list, and hands the chosen design id back to the caller.
 * onCreate binds views, reads the photo index and design id from the intent, and derives face
 * scale, tilt and the glasses centre from the photo's two eye points. It then loads the photo and
 * queries the glasses list. A successful query fills the list and shows the selected glasses,
 * whose bitmap is scaled by face size and rotated by the tilt. Any load failure clears networkOk
 * and swaps the list for a tappable retry alert; the buy button checks networkOk.
 */
package com.melrovel.fu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.BYGlassesListAdapter;
import com.melrovel.fu.domain.BYGlasses;
import com.melrovel.fu.domain.BYPhoto;
import com.melrovel.fu.domain.BYPoint;
import com.melrovel.fu.helper.BYGlassesHelper;
import com.melrovel.fu.service.business.impl.BYGlassesServiceImpl2;
import com.melrovel.fu.view.BYHorizontalListView;
import com.melrovel.fu.view.BYImageView;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.helper.BYVolleyHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.SharedPrefConfig;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

@NBSInstrumented
public class BYGlassesWaringActivity extends BYBaseActivity implements View.OnClickListener {

	private enum MODE {
		NONE, DRAG, ZOOM
	}

	// 控件
	private RelativeLayout tutorialLayout; // 新手引导
	private ImageButton backButton; // 返回按钮
	private Button infoButton; // 说明按钮
	private ImageView photoView; // 照片显示View
	private BYImageView glassesImage; // 眼镜显示View
	private Button buyButton; // 购买按钮
	private BYHorizontalListView glassesList; // 列表视图
	private TextView alertText; // 提示文字
	private RelativeLayout infoLayout; // 眼镜说明显示Layer
	private ImageView infoImage; // 眼镜说明View
	private ImageView closeImage; // 关闭按钮

	private BYGlassesListAdapter adapter;

	// 数据
	private BYPhoto photo; // 上传的照片
	private String initialDesignId; // 初始眼镜样式id
	private String currentDesignId; // 当前眼镜样式id
	private List<BYGlasses> glassesData; // 后台返回的眼镜数据

	// 服务
	private BYGlassesServiceImpl2 service; // 访问获取眼镜数据的服务

	// 视图参数
	private int screenWidth; // 屏幕宽度
	/**
	 * Set true by showGlassesList and false by showNoNetwork; the buy button only returns a result
	 * while it is true.
	 */
	private boolean networkOk = true; // 记录当前网络与服务器连通情况
	/**
	 * Becomes true only once an info bitmap has arrived, so a tap during loading starts another
	 * load rather than hiding the layer.
	 */
	private boolean infoLoaded = false; // 记录穿戴说明是否已加载
	private BYGlasses selectedGlasses; // 当前选择的眼镜
	private int glassesWidthPx; // 显示时眼镜的宽度
	private int glassesHeightPx; // 显示时眼镜的高度
	private int tiltAngle = 361; // 脸倾斜角度(默认无效数值)
	private double tiltRadians = 0d; // 角度 -> 弧度
	private double complementRadians = 0d; // 角度 -> 弧度
	/**
	 * Physical face width per pixel; dividing a physical glasses width by it gives pixels.
	 */
	private float faceScale; // 缩放比例(像素转物理长度)
	private BYPoint eyeCenter; // 两眼中心位置
	private int offsetX = 0; // 拖动的X轴坐标偏移量
	private int offsetY = 0; // 拖动的y轴坐标偏移量
	private int centerX; // 中心位置X轴坐标
	private int centerY; // 中心位置y轴坐标
	private BYPoint centerPoint; // 眼镜显示时的中心位置
	/**
	 * Cleared by the first successful glasses image so the view is positioned at the eye centre
	 * once; later loads only resize it.
	 */
	private boolean firstPlacement = true; // 是否第一次显示,做位置矫正

	private MODE touchMode = MODE.NONE; // 触摸状态
	private float scaleX = 0; // 过渡时的坐标X轴
	private float scaleY = 0; // 过渡时的坐标y轴

	/**
	 * 根据眼镜样式在对应的位置显示眼镜
	 * 
	 * @param targetView
	 *            目标视图
	 * @param center
	 *            中心位置
	 * @param width
	 *            视图宽度
	 * @param height
	 *            视图高度
	 */
	private void placeGlassesView(BYImageView targetView, BYPoint center, int width,
			int height) {
		// Centres a box on the point, e.g. centre (300,400) with 200x81 gives left 200, top 360,
		// right 400, bottom 440; integer halving drops a pixel on odd sizes.
		int centrePosX = center.getpX();
		int centrePosY = center.getpY();

		int left = centrePosX - (width / 2);
		int top = centrePosY - (height / 2);
		int right = centrePosX + (width / 2);
		int bottom = centrePosY + (height / 2);

		targetView.setLeftMargin(left);
		targetView.setTopMargin(top);
		targetView.layout(left, top, right, bottom);
	}

	/**
	 * 开始显示眼镜穿戴说明
	 * 
	 * @param url
	 *            图片的url
	 */
	private void loadInfoImage(String url) {
		// An empty URL leaves the layer and infoLoaded unchanged.
		if (BYStringHelper.isEmpty(url)) {
			return;
		}

		BYVolleyHelper.getImageLoader().get(url,
				new ImageLoader.ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showNoNetwork();
					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean isImmediate) {
						Bitmap bitmap = response.getBitmap();
						// Volley can call back first with a null bitmap while the request is still
						// pending, so only a real bitmap shows the layer.
						if (bitmap != null) {
							showGlassesList();
							int srcW = bitmap.getWidth();
							int srcH = bitmap.getHeight();
							int dstW = screenWidth;
							// Fits the image to screen width keeping its aspect ratio, e.g.
							// 600x900 on a 1080-wide screen becomes 1080x1620.
							int dstH = dstW * srcH / srcW;
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) infoImage
									.getLayoutParams();
							lp.width = dstW;
							lp.height = dstH;
							infoImage.setLayoutParams(lp);
							infoImage.setImageBitmap(bitmap);
							infoLayout.setVisibility(View.VISIBLE);
							infoLoaded = true;
						}
					}
				});
	}

	/**
	 * 初始化视图
	 */
	private void bindViews() {
		tutorialLayout = (RelativeLayout) findViewById(R.id.layout_tutorial);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		infoButton = (Button) findViewById(R.id.btn_info);
		photoView = (ImageView) findViewById(R.id.iv_photo);
		glassesImage = (BYImageView) findViewById(R.id.iv_glasses);
		buyButton = (Button) findViewById(R.id.bt_buy);
		glassesList = (BYHorizontalListView) findViewById(R.id.lv_list);
		alertText = (TextView) findViewById(R.id.txt_alert);
		infoLayout = (RelativeLayout) findViewById(R.id.layout_info);
		infoImage = (ImageView) findViewById(R.id.iv_info);
		closeImage = (ImageView) findViewById(R.id.iv_close);
	}

	/**
	 * 处理携带数据
	 */
	private void readIntentData() {
		// Falls back to the photo at index 0 when no index is passed.
		int index = getIntent().getIntExtra("photoIndex", 0);
		BYLogHelper.logInfo(TAG, "photoIndex = " + index);
		photo = BYGlassesHelper.getInstance(this).getPhotoByIndex2(index);
		if (photo == null) {
			BYPageJumpHelper.finishActivity(ct);
			return;
		}

		initialDesignId = getIntent().getStringExtra("designId");
		currentDesignId = initialDesignId;

		// 缩放比例(像素转物理长度)
		faceScale = photo.getFaceWidth() * 1.0f / photo.getFacePixels();
		// 计算脸的倾斜角度
		int yy = photo.getEye2Point().getpY() - photo.getEye1Point().getpY();
		int xx = photo.getEye2Point().getpX() - photo.getEye1Point().getpX();
		// Signed angle of the eye line in degrees; eyes (100,200) and (200,210) give
		// asin(10/100.5) ≈ 5.71°, rounded to 6.
		double angle = Math.asin(yy / Math.sqrt(xx * xx + yy * yy)) / Math.PI * 180;
		tiltAngle = Math.round((float) angle);
		// Both the angle and its complement are kept as radians for the rotated bounding box in
		// showGlasses.
		tiltRadians = Math.toRadians(Math.abs(tiltAngle));
		complementRadians = Math.toRadians(90 - Math.abs(tiltAngle));

		// 两眼中心
		eyeCenter = new BYPoint(
				(photo.getEye2Point().getpX() + photo.getEye1Point().getpX()) / 2,
				(photo.getEye2Point().getpY() + photo.getEye1Point().getpY()) / 2);
		// Shifts the centre perpendicular to the eye line by 7% of the eye vector; with the eyes
		// above, centre (150,205) becomes (149,212), just below the eyes.
		centerX = (int) (eyeCenter.getpX() - 0.07f
				* (photo.getEye2Point().getpY() - photo.getEye1Point().getpY()));
		centerY = (int) (eyeCenter.getpY() + 0.07f
				* (photo.getEye2Point().getpX() - photo.getEye1Point().getpX()));
		centerPoint = new BYPoint(centerX, centerY);

		service = new BYGlassesServiceImpl2(ct);
		// Used to fit the info image to the screen width.
		screenWidth = BYSystemHelper.getScreenWidth(this);
	}

	/**
	 * 初始化视图监听
	 */
	private void bindListeners() {
		tutorialLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		alertText.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}

	@Override
	protected void setEvent() {
	}

	@Override
	protected void setGlobalData() {
	}

	@Override
	protected void setLayout() {
	}

	/**
	 * 判断是否是第一次进入
	 */
	private void showTutorialIfFirst() {
		// Tutorial, 判断是否第一次, 以后不显示
		if (SharedPrefConfig.getInstance(ct)
				.isShowGlassesTutorial()) {
			// The flag is cleared before the overlay appears, so the tutorial shows only on the
			// first entry however it is dismissed.
			SharedPrefConfig.getInstance(ct)
					.setShowGlassesTutorial(false);
			tutorialLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载照片数据
	 */
	private void loadPhoto() {
		// 照片
		if (photo != null && BYStringHelper.isNotEmpty(photo.getPhoto2Name())) {
			// Wraps the local file path in a file-scheme URI for Universal Image Loader.
			ImageLoaderUtil.displayDefaultImage(ImageDownloader.Scheme.FILE.wrap(photo.getPhoto2Name()), photoView);
		}
		// 列表
		loadGlassesList();
	}

	/**
	 * 加载眼镜视图数据
	 */
	private void loadGlassesList() {
		// Logs and returns without touching the list or the alert.
		if (BYStringHelper.isEmpty(currentDesignId)) {
			BYLogHelper.logWarn(TAG, "NULL currDesignId in loadGlassesList.");
			return;
		}

		// On success the data replaces glassesData and the list is rebuilt; on failure the alert
		// text appears, and tapping it calls this method again.
		service.queryGlasses(currentDesignId, photo.getFaceWidth(), true,
				new BYBaseService.OnServiceRespListener<List<BYGlasses>>() {
					@Override
					public void onFail(BYError error) {
						showNoNetwork();
					}

					@Override
					public void onSuccess(List<BYGlasses> data) {
						showGlassesList();
						glassesData = data;
						setupGlassesList();
					}
				});
	}

	/**
	 * 显示眼镜列表
	 */
	private void showGlassesList() {
		networkOk = true;
		glassesList.setVisibility(View.VISIBLE);
		alertText.setVisibility(View.INVISIBLE);
		// Restores the normal buy background; showNoNetwork sets the inactive one.
		buyButton.setBackgroundResource(R.drawable.bg_buy_btn);
	}

	/**
	 * 显示无网络提示界面
	 */
	private void showNoNetwork() {
		networkOk = false;
		// Hides the info layer so it cannot stay up over the alert.
		hideInfoLayer();
		glassesList.setVisibility(View.INVISIBLE);
		alertText.setVisibility(View.VISIBLE);
		buyButton.setBackgroundResource(R.drawable.bg_buy_btn_undo);
		BYMyToast.makeToastFromResource(ct, R.string.glasses_no_network).show();
	}

	/**
	 * 返回当前眼镜样式在列表中的位置
	 * 
	 * @return 找到的位置,未找到时为0
	 */
	private int findSelectedIndex() {
		// Linear search by design id; no match returns 0, so the first item becomes the selection.
		// Callers must ensure glassesData is non-null.
		for (int i = 0; i < glassesData.size(); i++) {
			if (currentDesignId.equals(glassesData.get(i).getDesignId())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 隐藏眼镜说明
	 */
	private void hideInfoLayer() {
		infoLayout.setVisibility(View.INVISIBLE);
		infoLoaded = false;
	}

	/**
	 * 设置眼镜列表的显示
	 */
	protected void setupGlassesList() {
		// The click listener is set once; later calls give the list a new adapter for the new data.
		if (adapter == null) {
			adapter = new BYGlassesListAdapter(ct, glassesData, currentDesignId);
			glassesList.setAdapter(adapter);
			glassesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					NBSActionInstrumentation.onItemClickEnter(view, position, this);
					// Positions index glassesData because the adapter was built from the same
					// list.
					BYGlasses glasses = glassesData.get(position);
					String newDesignId = glasses.getDesignId();
					// Tapping the already selected style changes nothing.
					if (newDesignId.equals(currentDesignId)) {
						NBSActionInstrumentation.onItemClickExit();
						return;
					}

					adapter.setSelectedId(newDesignId);
					// Selector views are found by the tag "selector" plus design id and toggled
					// directly so the visible rows change at once; a tag that is not found is
					// skipped.
					View newSelector = parent.findViewWithTag("selector"
							+ newDesignId);
					if (newSelector != null) {
						newSelector.setVisibility(View.VISIBLE);
					}
					View currSelector = parent.findViewWithTag("selector"
							+ currentDesignId);
					if (currSelector != null) {
						currSelector.setVisibility(View.INVISIBLE);
					}

					currentDesignId = newDesignId;
					selectedGlasses = glasses;
					adapter.notifyDataSetChanged();
					showGlasses(glasses); // 显示眼镜
					NBSActionInstrumentation.onItemClickExit();
				}
			});
		} else {
			adapter = new BYGlassesListAdapter(ct, glassesData, currentDesignId);
			glassesList.setAdapter(adapter);
		}

		// 显示列表后,挑选出选中项,并显示眼镜
		if (null != glassesData && 0 < glassesData.size()) {
			// If the current id is not in the new data, the first item is selected and the adapter
			// is given its id.
			selectedGlasses = glassesData.get(findSelectedIndex());
			if (!currentDesignId.equals(glassesData.get(findSelectedIndex())
					.getDesignId())) {
				currentDesignId = glassesData.get(findSelectedIndex())
						.getDesignId();
				adapter.setSelectedId(currentDesignId);
				adapter.notifyDataSetChanged();
			}
			showGlasses(selectedGlasses);
		}
	}

	/**
	 * 显示眼镜
	 * 
	 * @param glasses
	 *            眼镜数据
	 */
	protected void showGlasses(final BYGlasses glasses) {
		// Returns without changing the view when the glasses have zero width or no image URL.
		if (glasses.getGlassesWidth() == 0 || BYStringHelper.isEmpty(glasses.getImgUrl())) {
			return;
		}

		try {
			BYVolleyHelper.getImageLoader().get(glasses.getImgUrl(), new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					showNoNetwork();
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response,
						boolean isImmediate) {
					Bitmap bitmap = response.getBitmap();
					// Zero sizes are rejected because srcW is the divisor below.
					if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
						showGlassesList();
						int srcW = bitmap.getWidth();
						int srcH = bitmap.getHeight();
						// ajust the scale carefully .
						int dstW = (int) (glasses.getGlassesWidth() / faceScale * 1.08f);
						// Keeps the aspect ratio: a 500x200 source gives 378*200/500 = 151.
						int dstH = dstW * srcH / srcW;

						bitmap = BYImageHelper.rotateBitmap(bitmap, tiltAngle);

						// Bounding box of the box rotated by the tilt, since cos of the complement
						// equals sin of the angle; 378x151 at 6° gives 391x189.
						glassesWidthPx = (int) Math.abs(dstW
								* Math.cos(tiltRadians) + dstH * Math
								.cos(complementRadians));
						glassesHeightPx = (int) Math.abs(dstW
								* Math.sin(tiltRadians) + dstH * Math
								.sin(complementRadians));

						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) glassesImage
								.getLayoutParams();
						lp.width = glassesWidthPx;
						lp.height = glassesHeightPx;
						glassesImage.setLayoutParams(lp);
						glassesImage.setImageBitmap(bitmap);
						glassesImage.setVisibility(View.VISIBLE);

						// Only the first shown glasses are moved to centerPoint; later styles keep
						// the existing position.
						if (firstPlacement) {
							firstPlacement = false;
							placeGlassesView(glassesImage, centerPoint,
									glassesWidthPx, glassesHeightPx);
						}
					} else {
						// No bitmap, including a pending load, hides the glasses view until a
						// bitmap arrives.
						glassesImage.setVisibility(View.GONE);
					}
				}
			});
		} catch (Throwable e) {
			showNoNetwork();
		}

		// 穿戴说明已显示时,加载新眼镜的穿戴说明
		if (infoLoaded) {
			loadInfoImage(glasses.getInfoUrl());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_glasses_wearing);

		// Listeners need the bound views, and loadPhoto needs the photo and service set by
		// readIntentData.
		bindViews();
		readIntentData();
		bindListeners();

		showTutorialIfFirst();
		loadPhoto();
		NBSTraceEngine.exitMethod();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
        // 处理返回按钮
		if (tutorialLayout.getVisibility() == View.VISIBLE) {
			tutorialLayout.setVisibility(View.GONE);
		} else {
			BYPageJumpHelper.finishActivity(ct);
		}
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.bt_buy:
			if (networkOk) {
				// Returns the current design id, or the initial one when it is empty, with result
				// code 1.
				BYPageJumpHelper.finishWithResult(ct, new Intent().putExtra("designId",
						BYStringHelper.isEmpty(currentDesignId) ? initialDesignId
								: currentDesignId), 1);
			} else {
				showNoNetwork();
			}
			break;
		case R.id.ib_back:
			BYPageJumpHelper.finishActivity(ct);
			break;
		case R.id.btn_info:
			// The notice is shown, then the info toggle still runs when glasses are selected.
			if (!networkOk) {
				showNoNetwork();
			}
			if (selectedGlasses== null) {
				NBSActionInstrumentation.onClickEventExit();
				return;
			}

			// Loads the info for the selected glasses when hidden and hides it when shown.
			if (!infoLoaded) {
				loadInfoImage(selectedGlasses.getInfoUrl());
			} else {
				hideInfoLayer();
			}
			break;
		case R.id.layout_info:
		case R.id.iv_close:
			hideInfoLayer();
			break;
		case R.id.txt_alert:
			// The alert doubles as a retry button for the glasses query.
			loadGlassesList();
			break;
		case R.id.layout_tutorial:
			tutorialLayout.setVisibility(View.GONE);
			break;
		}
		NBSActionInstrumentation.onClickEventExit();

	}

	/**
	 * Each lifecycle override below reports the event to the instrumentation agent and then defers
	 * to the base class.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

}
