/*
 * Shows a captured face photo with two draggable eye markers so the user can correct the eye
 * positions before continuing. onCreate binds the views, reads the photo from the intent, wires
 * the listeners, then loads the bitmap and places both markers once layout gives them a size.
 * Dragging a marker moves it within screen bounds, shows a magnifier cropped at its centre, and
 * writes the centre back to the photo on release. The next-step button turns the corrected eye
 * spacing into a new face width, copies it to the helper's stored photo, saves the list and opens
 * the following screen.
 */
package com.melrovel.fu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYPhoto;
import com.melrovel.fu.domain.BYPoint;
import com.melrovel.fu.helper.BYGlassesHelper;
import com.melrovel.fu.view.BYGifView;
import com.melrovel.fu.activity.optometry.view.MagnifyingView;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.helper.BYVolleyHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 类描述：拍照后确认眼睛定位
 */
@NBSInstrumented
public class BYCameraPhotoConfirmActivity extends BYBaseActivity implements
		View.OnClickListener {

	private BYGifView glasses_layout;
	private ImageView photo_preview, eye1_img, eye2_img;
	private ImageButton back_btn;
	private Button nextstep_btn;
	private MagnifyingView zoom_view;

	/**
	 * eyeViewWidth and eyeViewHeight are measured from eye1_img alone and used for both markers;
	 * the screen size is the clamp area for placing and dragging.
	 */
	private int screenWidth, screenHeight, eyeViewWidth, eyeViewHeight;
	private String designId;
	private BYPhoto photo;
	private Animation fadeInAnimation, fadeOutAnimation;

	/**
	 * Read from the photo in loadIntentData; the next-step button computes a fresh value rather
	 * than using this one.
	 */
	private float faceWidth;
	private double eyeDistance; // 两眼间距
	private BYPoint currentEyePoint; // 当前拖动眼睛view在视口中的坐标点
	private boolean hasEyeTouched = false;// 是否拖动了眼睛view

	private boolean isFromPhotoList = false; // 标记来自照片列表，而非当前拍摄照片
	private int photoIndex = 0; // 照片索引

	// 上次触摸的原始坐标
	private int lastRawX = 0;
	/**
	 * Shared by both eye listeners; each ACTION_DOWN resets them, so only one drag at a time is
	 * tracked correctly.
	 */
	private int lastRawY = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(bundle);
		// The order matters: loadIntentData needs glasses_layout from initViews, and
		// loadPhotoAndEyeLayout needs the photo read by loadIntentData.
		setContentView(R.layout.activity_camera_photo_confirm);
		initViews();
		loadIntentData();
		bindListeners();
		loadPhotoAndEyeLayout();
		NBSTraceEngine.exitMethod();
	}

	/**
	 * Left empty; the layout and setup are done directly in onCreate.
	 */
	@Override
	protected void setLayout() {
	}

	private void initViews() {

		glasses_layout = (BYGifView) findViewById(R.id.gif);
		photo_preview = (ImageView) findViewById(R.id.iv_photo);
		eye1_img = (ImageView) findViewById(R.id.iv_eye1);
		eye2_img = (ImageView) findViewById(R.id.iv_eye2);
		back_btn = (ImageButton) findViewById(R.id.ib_back);
		nextstep_btn = (Button) findViewById(R.id.bt_nextstep);
		zoom_view = (MagnifyingView) findViewById(R.id.mv_zoom);
	}

	@Override
	protected void setGlobalData() {
	}

	@Override
	protected void setEvent() {
	}

	/**
	 * 渐隐动画
	 * 
	 * @param view
	 *            要隐藏的view
	 * @param isAnimation
	 *            是否使用动画
	 */
	private void fadeOutView(View view, boolean isAnimation) {

		// A view that is already hidden or null is left alone, so repeated releases don't restart
		// the fade.
		if (view != null && view.getVisibility() == View.VISIBLE) {

			view.clearAnimation();

			if (isAnimation) {

				if (fadeOutAnimation == null) {

					initAnimations();
				}

				fadeOutAnimation
						.setAnimationListener(new mAnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
							}
						});

				// The view is made invisible before the fade starts; setFillAfter on the animation
				// keeps its last frame after it ends.
				view.setVisibility(View.INVISIBLE);
				view.clearAnimation();
				view.startAnimation(fadeOutAnimation);

			} else {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 放置左右眼位置
	 * 
	 * @param eye_view
	 *            眼睛图标
	 * @param eyePoint
	 *            眼睛像素坐标
	 */
	private void placeEyeView(ImageView eye_view, BYPoint eyePoint) {

		int eye_w = eyeViewWidth;
		int eye_h = eyeViewHeight;

		int px_x = eyePoint.getpX();
		int px_y = eyePoint.getpY();

		// Centres the marker on the point, then shifts it back inside the screen while keeping its
		// size. With a 60x40 marker at (20, 100), l = -10 becomes 0 and r becomes 60, while t = 80
		// and b = 120 stay.
		int l = px_x - eye_w / 2;
		int t = px_y - eye_h / 2;
		int r = px_x + eye_w / 2;
		int b = px_y + eye_h / 2;

		// 若左右眼在容器边界时，进行坐标调整
		if (l < 0) {
			l = 0;
			r = l + eye_w;
		}

		if (t < 0) {
			t = 0;
			b = t + eye_h;
		}

		if (r > screenWidth) {
			l = screenWidth - eye_w;
			r = screenWidth;
		}

		if (b > screenHeight) {
			t = screenHeight - eye_h;
			b = screenHeight;
		}

		eye_view.layout(l, t, r, b);

	}

	/**
	 * LOAD INTENT DATA
	 */
	private void loadIntentData() {

		// 获取拍照数据
		photo = (BYPhoto) getIntent().getSerializableExtra("photo");

		if (photo == null) {

			BYPageJumpHelper.finishActivity(ct);
			return;
		}

		// 获取是否来自照片列表
		isFromPhotoList = getIntent().getBooleanExtra("isFromPhotoList", false);
		if (isFromPhotoList) {
			// 获取照片索引，用编辑
			photoIndex = getIntent().getIntExtra("photoIndex", 0);
		}

		BYLogHelper.logInfo(
				TAG,
				"photoIndex=" + photoIndex + ", mPhoto : " + photo.toString()
						+ ", designId : "+ getIntent().getStringExtra("designId"));

		faceWidth = photo.getFaceWidth();

		// Euclidean distance between the stored eye points: eye1 (400, 500) and eye2 (280, 500)
		// give 120.
		int disx = photo.getEye1Point().getpX() - photo.getEye2Point().getpX();
		int disy = photo.getEye1Point().getpY() - photo.getEye2Point().getpY();
		eyeDistance = Math.sqrt(disy * disy * 1.0 + disx * disx * 1.0);
		glasses_layout.setMovieResource(R.drawable.demo_glasses_wear);

		designId = getIntent().getStringExtra("designId");

		// These bounds must be set before the first layout pass, because placeEyeView and
		// moveViewBy clamp against them.
		screenWidth = BYSystemHelper.getScreenWidth(this);
		screenHeight = BYSystemHelper.getScreenHeight(this);
	}

	/**
	 * 初始化监听器
	 */
	private void bindListeners() {

		eye1_img.setOnTouchListener(new mOnEyeTouchListener(1));
		eye2_img.setOnTouchListener(new mOnEyeTouchListener(2));

		back_btn.setOnClickListener(this);
		nextstep_btn.setOnClickListener(this);
	}

	/**
	 * 加载照片，并将左右眼放置到photo对象坐标点位置
	 */
	private void loadPhotoAndEyeLayout() {

		// The bitmap is only requested when the photo has a second file name; a failed load leaves
		// the preview and the magnifier without a source.
		if (photo != null && BYStringHelper.isNotEmpty(photo.getPhoto2Name())) {

			BYGlassesHelper.getInstance(ct).getPhotoBitmap2(
					photo.getPhoto2Name(), 500, 0,
					new BYVolleyHelper.OnmLoadCompleteListener() {

						@Override
						public void onFailed(String msg) {
						}

						@Override
						public void onLoaded(Bitmap bitmap) {

							if (bitmap != null) {

								photo_preview.setImageBitmap(bitmap);

								// The magnifier gets the same bitmap plus the screen size, and a
								// touch size of half of 81dp.
								zoom_view.setSource(bitmap,
										BYSystemHelper.getScreenWidth(BYCameraPhotoConfirmActivity.this),
										BYSystemHelper.getScreenHeight(BYCameraPhotoConfirmActivity.this));
								zoom_view
										.setTouchSize(BYSystemHelper.dp2px(ct,
												81.0F) / 2);
							}
						}
					});
		}

		// 监听左眼图的长宽
		eye1_img.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						eyeViewWidth = eye1_img.getWidth();
						eyeViewHeight = eye1_img.getHeight();
						// Before the first measure the size is zero, and placing then would give a
						// zero-sized marker, so placement waits for a later pass.
						if (eyeViewWidth == 0 || eyeViewHeight == 0) {
							return;
						}

						// 放置左右眼
						placeEyeView(eye1_img, photo.getEye1Point());
						// This listener is never removed, so every layout pass puts both eyes back
						// at the photo's stored points. The ACTION_UP and ACTION_CANCEL handler has to
						// save the dragged centre to photo, or the next layout would snap the icon
						// back.
						placeEyeView(eye2_img, photo.getEye2Point());
					}
				});

	}

	/**
	 * 初始化动画
	 */
	private void initAnimations() {

		// Both fades keep their final frame; fadeInAnimation is built here too, but only
		// fadeOutAnimation is read in the code shown.
		fadeInAnimation = AnimationUtils.loadAnimation(ct,
				android.R.anim.fade_in);
		fadeInAnimation.setFillAfter(true);
		fadeOutAnimation = AnimationUtils.loadAnimation(ct,
				android.R.anim.fade_out);
		fadeOutAnimation.setFillAfter(true);
	}

	/**
	 * GO BACK
	 */
	private void goBack() {
		 BYPageJumpHelper.finishActivity(ct);
	}

	/**
	 * 动画监听器的空实现
	 */
	private class mAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}

	/**
	 * 左眼右眼触屏事件
	 */
	class mOnEyeTouchListener implements View.OnTouchListener {

		/**
		 * 1 means eye1, 2 means eye2; on release any other value leaves the photo unchanged.
		 */
		private int eye_num = 0;

		public mOnEyeTouchListener(int eye_num) {

			super();
			this.eye_num = eye_num;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				hasEyeTouched = true;

				// Raw screen coordinates are used because the touched view moves during the drag,
				// so coordinates relative to the view would drift.
				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();

				currentEyePoint = getViewCenterPoint(v);

				// The magnifier is cropped at the marker centre and shown as soon as the finger
				// goes down, then follows each move.
				zoom_view.cropAt(currentEyePoint.getpX(),
						currentEyePoint.getpY());
				showView(zoom_view);

				break;
			case MotionEvent.ACTION_MOVE:
				int rawx = (int) event.getRawX();
				int rawy = (int) event.getRawY();

				// Only the change since the last event is applied, so the marker keeps its offset
				// from the finger instead of jumping to it.
				int dx = rawx - lastRawX;
				int dy = rawy - lastRawY;

				moveViewBy(v, dx, dy);

				lastRawX = rawx;
				lastRawY = rawy;

				currentEyePoint = getViewCenterPoint(v);

				zoom_view.cropAt(currentEyePoint.getpX(),
						currentEyePoint.getpY());

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 放手时记录眼睛位置
				BYPoint new_point = getViewCenterPoint(v);

				switch (eye_num) {
				case 1:
					photo.setEye1Point(new_point);
					break;
				case 2:
					photo.setEye2Point(new_point);
					break;
				}

				fadeOutView(zoom_view, true);
				break;

			default:
				break;
			}
			// Returning true consumes ACTION_DOWN, so the view goes on receiving the move and up
			// events of the same gesture.
			return true;
		}
	}

	/**
	 * get a view's center point
	 */
	public BYPoint getViewCenterPoint(View v) {

		int mLeft = v.getLeft();
		int mTop = v.getTop();

		// The centre comes from the current left and top plus half the eye1-measured size, so it
		// matches the point placeEyeView centred on.
		int c_x = mLeft + eyeViewWidth / 2;
		int c_y = mTop + eyeViewHeight / 2;

		return new BYPoint(c_x, c_y);
	}

	/**
	 * 移动view
	 */
	public void moveViewBy(View v, int dx, int dy) {

		// Shifts all four edges by the delta, then clamps each axis to the screen. With left 10
		// and dx -25, l = -15 becomes 0 and r becomes eyeViewWidth.
		int l = v.getLeft() + dx;
		int t = v.getTop() + dy;
		int r = v.getRight() + dx;
		int b = v.getBottom() + dy;

		// 若超出容器边界，则进行坐标调整
		if (l < 0) {

			l = 0;
			r = l + eyeViewWidth;
		}

		if (r > screenWidth) {
			r = screenWidth;
			l = r - eyeViewWidth;
		}

		if (t < 0) {
			t = 0;
			b = t + eyeViewHeight;
		}

		if (b > screenHeight) {
			b = screenHeight;
			t = b - eyeViewHeight;
		}

		v.layout(l, t, r, b);
	}

	/**
	 * 页面返回监听
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		String designId = null;
		if (data != null) {
			designId = data.getStringExtra("designId");
		}

		// When the next screen sends back a non-empty designId, this screen also closes and passes
		// it up with result code 1.
		if (!BYStringHelper.isEmpty(designId)) {

			BYPageJumpHelper.finishWithResult(ct,
					new Intent().putExtra("designId",
							designId), 1);

		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {

		goBack();
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);

		switch (v.getId()) {
		case R.id.bt_nextstep:
			// 下一步
			if (hasEyeTouched) {
				// Cleared so that pressing again with no new drag skips the recalculation.
				hasEyeTouched = false;

				// 瞳距=( (被试照两眼坐标差) ^ 2 ) 开根号
				int x = photo.getEye1Point().getpX()
						- photo.getEye2Point().getpX();
				int y = photo.getEye1Point().getpY()
						- photo.getEye2Point().getpY();

				// Truncated to whole pixels before it is used as the divisor below.
				int disPixels = (int) Math.sqrt(x * x + y * y);
				BYLogHelper.logInfo(TAG, "newEyeDist : " + disPixels);

				// faceWidth = 62 * faceWdithPixel / eyeDist
				float newfaceWidth = photo.getFacePixels() * 62.0F
						/ disPixels;

				// 脸宽超出合理范围时，使用默认脸宽
				if (newfaceWidth < 100 || newfaceWidth > 180) {

					// The fallback is also used whenever the corrected eyes give an implausible
					// width, so very small or large distances never reach the saved photo.
					newfaceWidth = 137.77779F;
				}

				BYLogHelper.logInfo(TAG, "newFaceWidth : " + newfaceWidth);
				photo.setFaceWidth(newfaceWidth);

				// The helper keeps its own photo object at photoIndex; copying the points and
				// width onto it is what the savePhotoList call below stores.
				BYPhoto helperPhoto = BYGlassesHelper.getInstance(ct)
						.getPhotoByIndex2(photoIndex);
				helperPhoto.setEye1Point(photo.getEye1Point());
				helperPhoto.setEye2Point(photo.getEye2Point());
				helperPhoto.setFaceWidth(newfaceWidth);
				
				BYLogHelper.logInfo(TAG,"mPhoto : " + photo.toString());
			}
			
			// The save and the jump run on every press, whether or not the eyes were moved.
			BYGlassesHelper.getInstance(ct).savePhotoList();

			// Request code 1 ties this launch to the designId handling in onActivityResult.
			BYPageJumpHelper.startActivityForResultWithSlide(ct,
					new Intent(ct, BYGlassesWaringActivity.class)
							.putExtra("designId", designId).putExtra(
									"photoIndex", photoIndex), 1);

			break;
		case R.id.ib_back:

			goBack();
			break;
		}

		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	protected void onPostCreate(Bundle bundle) {
		// Each lifecycle override below reports the event to the performance monitor before or
		// around the super call.
		NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
		super.onPostCreate(bundle);
	}

	@Override
	protected void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
