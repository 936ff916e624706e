/*
 * Shows a live camera preview on a SurfaceView, takes a still, turns it into a screen-sized bitmap
 * off the UI thread, saves it, runs face detection on the saved file and hands the photo to a
 * confirmation screen. The preview starts when the surface is created, through retake, openCamera
 * and configureCamera, which caches parameters per camera facing. A capture goes from takePicture
 * to onPictureTaken, then to PictureProcessTask, then to onFileSaved, which shows the photo and
 * starts BYFaceDetectTask. pageState (1 capture, 2 review) decides what back and surface events
 * do, and pendingConfirm and detectDone let a confirm tap made before detection finishes complete
 * once it does. A ViewPager guide overlay scales in and out around the guide text.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.BYGlassesGuideAdapter;
import com.melrovel.fu.aidl.BYAppServiceAIDL;
import com.melrovel.fu.domain.BYPhoto;
import com.melrovel.fu.domain.BYPoint;
import com.melrovel.fu.helper.AssetsCopyHelper;
import com.melrovel.fu.helper.BYFaceDetectHelper.BYFaceDetectTask;
import com.melrovel.fu.helper.BYFaceDetectHelper.DetectResult;
import com.melrovel.fu.helper.BYGlassesHelper;
import com.melrovel.fu.helper.interfaces.BYGlassesInterface.OnDetectListener;
import com.melrovel.fu.service.BYAppService;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.BYPromptManager.OnButtonClickListener;
import com.melrovel.fu.utils.SupportedSizesReflect;
import com.melrovel.fu.view.BYGlassesGuideView;
import com.melrovel.fu.view.BYGlassesGuideView.OnViewClickListener;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.helper.BYLogHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.PermissionUtils;
import com.melrovel.utils.SharedPrefConfig;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相机管理页面
 */
@NBSInstrumented
public class BYCameraActivity extends BYBaseActivity implements
		PictureCallback, ShutterCallback, OnPageChangeListener, OnClickListener {
	// 新引导页面
	private RelativeLayout guideLayout;// 引导页布局
	private ViewPager guidePager;// 使用说明
	private TextView guideText;// 页面中显示的使用说明
	private ImageView closeView;// 关闭使用说明
	private LinearLayout dotsLayout;// 底部引导点的容器
	private BYGlassesGuideAdapter guideAdapter;// 数据适配器
	private ScaleAnimation showAnimation;// 引导页显示动画
	private ScaleAnimation hideAnimation;// 引导页隐藏动画
	/**
	 * Fractions of screen width and height at the centre of guideText, set once in
	 * computeGuidePosition and used as the pivot of both guide scale animations.
	 */
	private float pivotX;
	private float pivotY;
	/**
	 * Read from the "FROM_PHOTO_CAMERA" extra; when true, leaving from the capture state finishes
	 * with result code 6015 instead of a plain finish.
	 */
	private boolean fromPhotoCamera;
	private ImageButton backButton;// 返回按钮
	private ImageButton switchButton;// 切换相机
	private SurfaceView surfaceView;
	private TextView tipsText;// 提示
	private ImageButton takePhotoButton;// 拍照按钮
	private ImageView personFrame;// 全身外框
	private ImageView eyeFrame;// 眼部对框
	private ImageView photoView;// 显示照片
	private LinearLayout confirmLayout;// 确认布局
	private Button reshotButton;// 重拍按钮
	private Button confirmButton;// 确认按钮
	private ImageView animView;// 动画画面

	private int screenW;
	private int screenH;
	private float screenRatio;
	private Camera camera;
	private CameraInfo cameraInfo;
	private final int defaultPosition = Camera.CameraInfo.CAMERA_FACING_BACK;// 默认前置摄像头
	private int cameraCount = 0;// 摄像头数量
	/**
	 * Logical position passed to openCamera (0 matches a back-facing camera, 1 a front-facing
	 * one); it is stored only after the preview has started.
	 */
	private int cameraPosition = 0;// 当前摄像头ID
	/**
	 * Id last opened by openCameraById; -1 until then. calculateDisplayOrientation reads it.
	 */
	private int cameraId = -1;
	/**
	 * Keyed by CameraInfo.facing (back 0, front 1). These match cameraPosition values, so
	 * resizeBitmap can look parameters up by position.
	 */
	private Map<Integer, Camera.Parameters> paramsCache = new HashMap<Integer, Camera.Parameters>();
	private BYPhoto photo;// 照片
	private String designId;// 预设计ID
	private int pageState = 1;// 页面状态：1 拍摄中，2 照片确认
	private BYFaceDetectTask detectTask;// 人脸检测任务
	private SurfaceHolder surfaceHolder;
	private DetectResult detectResult;// 人脸位置信息
	/**
	 * Kept so its decoded bitmap can be recycled on the next capture, on retake and on destroy.
	 */
	private PictureProcessTask processTask = null;

	private int currentPage = 0;// 当前引导点
	/**
	 * Makes computeGuidePosition run only on the first window focus, when view positions are
	 * known.
	 */
	private boolean firstFocus = true;
	/**
	 * Set when confirm is tapped before detection has posted; onDetect then calls confirmPhoto
	 * again.
	 */
	private boolean pendingConfirm = false;// 等待人脸检测完成后确认
	private boolean detectDone = false;

	/**
	 * 拍照成功后显示
	 */
	private void showPhoto(final Bitmap bitmap) {
		// A null bitmap only shows a toast and leaves pageState at capture.
		if (bitmap != null) {
			pageState = 2;// 照片确认
			photoView.setImageBitmap(bitmap);
			photoView.setVisibility(View.VISIBLE);
			switchButton.setVisibility(View.GONE);
			guideText.setVisibility(View.GONE);
			tipsText.setVisibility(View.INVISIBLE);
			takePhotoButton.setVisibility(View.GONE);
			confirmLayout.setVisibility(View.VISIBLE);
			// In review, back discards the photo and returns to capture; retake installs the
			// finishing listener again.
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					photo = new BYPhoto();
					if (photo != null) {
						photo.reset();
					}
					retake();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} else {
			Resources res = ct.getResources();
			String msg = res.getString(R.string.camera_photo_load_fail);
			BYMyToast.makeShortToast(ct, msg).show();
		}
	}

	/**
	 * 显示引导页
	 */
	private void showGuide(boolean isActive) {
		// 封面
		int[] guides = { R.drawable.bg_glasses_guide_01,
				R.drawable.bg_glasses_guide_02, R.drawable.bg_glasses_guide_03,
				R.drawable.bg_glasses_guide_04, R.drawable.bg_glasses_guide_05 };
		// 显示的视图集合
		if (guideAdapter == null) {
			// Pages and adapter are built once; later calls just show the overlay again at
			// currentPage.
			List<BYGlassesGuideView> views = new ArrayList<BYGlassesGuideView>();
			for (int i = 0, size = guides.length; i < size; i++) {
				// Each page only reacts to the tv_enter view, which closes the guide.
				views.add(new BYGlassesGuideView(this, new OnViewClickListener() {
					@Override
					public void onViewClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						switch (v.getId()) {
						case R.id.tv_enter:// 立即试戴
							hideGuide();
							break;
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				}));
			}
			guideAdapter = new BYGlassesGuideAdapter(this, views, guides);
			guidePager.setAdapter(guideAdapter);
			// This activity is the page listener, so onPageSelected moves the dot highlight.
			guidePager.setOnPageChangeListener(this);
		}
		guidePager.setCurrentItem(currentPage);
		guideLayout.setVisibility(View.VISIBLE);
		// Only an active request animates; without it the overlay appears at once.
		if (isActive)
			showGuideAnimation();
	}

	/**
	 * 设置相机
	 */
	public Camera configureCamera(Camera camera) {
		if (camera == null)
			return null;
		// Uses the cameraId field, which openCameraById sets just before this call.
		camera.setDisplayOrientation(calculateDisplayOrientation(cameraId,
				this.camera));// 旋转
		// 重用参数
		Parameters params = paramsCache.get(cameraInfo.facing);
		// A cache hit reuses the rotation, sizes and focus mode chosen earlier for this facing, so
		// sizes are picked once per facing per activity.
		if (params != null) {
			camera.setParameters(params);
			return camera;
		}
		// 设置相机参数
		params = camera.getParameters();
		params.setPictureFormat(ImageFormat.JPEG);
		// 拍摄照片图像方向为正方向
		if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
			// JPEG rotation written into captured pictures, chosen by facing.
			params.setRotation(270);
		} else if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
			params.setRotation(90);
		}
		// pickPreviewSize sorts the list it is given in place, then picks against the screen size.
		Size size = pickPreviewSize(
				SupportedSizesReflect.getSupportedPreviewSizes(params), params);// 获取全部尺寸
		params.setPreviewSize(size.width, size.height);// 设置预览尺寸
		size = pickPreviewSize(
				SupportedSizesReflect.getSupportedPictureSizes(params), params);// 获取全部尺寸
		params.setPictureSize(size.width, size.height);// 设置图片尺寸
		// 设置聚焦模式，需要检测是否支持所设置模式，否则会抛出异常
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// setParameters throws on an unsupported mode, so continuous-picture is set only if
			// listed.
			List<String> supportedFocusModes = params
					.getSupportedFocusModes();
			if (supportedFocusModes.contains("continuous-picture")) {
				params.setFocusMode("continuous-picture");
			}
		}
		// 设置参数
		camera.setParameters(params);
		// Stored after setParameters succeeds, so a throwing set leaves no cache entry.
		paramsCache.put(cameraInfo.facing, params);
		return camera;
	}

	/**
	 * 释放摄像头
	 */
	private void releaseCamera() {
		// After release the field is null, so repeated calls do nothing; openCamera relies on this
		// before each open.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			BYLogHelper.logInfo(TAG, "相机已释放.");
		}
	}

	/**
	 * 打开相机
	 */
	private boolean openCamera(int cameraPosition) {
		// Returns true once a preview is running; on open failure it finishes the activity with
		// result code 6000.
		BYLogHelper.logInfo(TAG, "打开第 " + cameraPosition + " 个摄像头");
		// 获取摄像头数量
		if (cameraCount == 0)
			cameraCount = Camera.getNumberOfCameras();
		if (cameraCount == 0)
			return false;
		// 获取相机信息
		cameraInfo = new CameraInfo();
		if (cameraCount > 0) {
			// Positions outside 0..count-1 are rejected before any camera is touched.
			if (cameraPosition > cameraCount - 1 || cameraPosition < 0) {
				BYLogHelper.logWarn(TAG, "Illegal camera posi : " + cameraPosition
						+ ", There is only " + cameraCount + " cameras.");
				return false;
			}
			// Walks camera infos until one's facing matches the requested position; the id passed
			// to openCameraById is fixed per position, not the loop index i.
			for (int i = 0; i < cameraCount; i++) {
				releaseCamera();
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraPosition == 0
						&& cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
					camera = openCameraById(1);
					if (camera == null) {
						// 摄像头已打开或被占用
						BYPageJumpHelper.finishWithResult(ct, null, 6000);
						return false;
					} else {
						try {
							configureCamera(camera);
							// The preview display must be set before startPreview; an IOException
							// releases the camera and reports failure.
							camera.setPreviewDisplay(surfaceHolder);
						} catch (IOException e) {
							e.printStackTrace();
							releaseCamera();// 释放摄像头
							return false;
						}
						// 开启预览
						camera.startPreview();
						this.cameraPosition = cameraPosition;
						return true;
					}
				} else if (cameraPosition == 1
						&& cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
					camera = openCameraById(0);
					if (camera == null) {
						// 摄像头已打开或被占用
						BYPageJumpHelper.finishWithResult(ct, null, 6000);
						return false;
					}
					try {
						configureCamera(camera);
						camera.setPreviewDisplay(surfaceHolder);
					} catch (IOException e) {
						e.printStackTrace();
						releaseCamera();// 释放摄像头
						return false;
					}
					// 开启预览
					camera.startPreview();
					this.cameraPosition = cameraPosition;
					return true;
				}
			}

		} else {
			BYLogHelper.logWarn(TAG, "There is no available camera.");
			return false;
		}
		// Reached when no camera's facing matches the position; it returns true with no camera
		// open.
		return true;
	}

	/**
	 * 切换摄像头
	 */
	private void toggleCamera() {
		// Acts only at exactly two cameras; with one, or with more than two, the tap does nothing.
		int cameraCount = Camera.getNumberOfCameras();
		if (cameraCount == 1)
			return;// 如果只有一个摄像头
		else if (cameraCount == 2) {
			// 切换摄像头
			if (cameraPosition == 0) {
				switchToFrontCamera();
			} else {
				switchToBackCamera();
			}
		}
	}

	private void switchToFrontCamera() {
		openCamera(1);
	}

	private void switchToBackCamera() {
		openCamera(0);
	}

	/**
	 * Runs decodeImage on the shared thread pool, keeps the resulting bitmap in its field for
	 * showPhoto, and reports the saved path on the UI thread.
	 */
	@NBSInstrumented
	class PictureProcessTask extends AsyncTask<byte[], String, String> {
		private Bitmap bitmap;

		/**
		 * Returns the saved file path, or null when there are no bytes or decoding fails.
		 */
		protected String decodeImage(byte[]... photoBytes) {
			String filePath = null;
			// 生成Bitmap
			if (photoBytes == null || photoBytes.length == 0)
				return null;
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// 图片范围
				opts.inJustDecodeBounds = true;
				NBSBitmapFactoryInstrumentation.decodeByteArray(photoBytes[0],
						0, photoBytes[0].length, opts);
				// 压缩处理
				opts.inJustDecodeBounds = false;
				opts.inPreferredConfig = Config.ARGB_8888;
				// 降低像素
				opts.inSampleSize = Math.max(opts.outWidth / 1600,
						opts.outHeight / 1600);
				try {
					bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(
							photoBytes[0], 0, photoBytes[0].length, opts);
				} catch (OutOfMemoryError oom) {
					bitmap = null;
				}
				if (bitmap == null) {
					// 再次降低像素
					opts.inSampleSize = Math.max(2, opts.inSampleSize * 2);
					bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(
							photoBytes[0], 0, photoBytes[0].length, opts);
				}
			} catch (Throwable e) {
			}
			if (bitmap == null) {
				Toast.makeText(BYCameraActivity.this, "内存不足，保存照片失败！",
						Toast.LENGTH_SHORT).show();
				return null;
			}

			if (bitmap != null) {
				Bitmap tempBitmap = bitmap;
				// 矩阵不为空表示进行矩阵旋转
				if (BYImageHelper.getRotateMatrix(photoBytes[0]) != null) {
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(),
							BYImageHelper.getRotateMatrix(photoBytes[0]), false);
				}
				// Adds a turn of orientation minus 90 degrees: orientation 0 rotates by -90, and
				// 90 adds nothing.
				if (calculateDisplayOrientation(cameraId, camera) != 90) {
					Matrix m = new Matrix();
					m.postRotate(calculateDisplayOrientation(cameraId, camera)
							- 90);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), m, false);
				}
				// 释放空间
				if (tempBitmap != bitmap && tempBitmap != null
						&& !tempBitmap.isRecycled()) {
					tempBitmap.recycle();
				}
				// 调整尺寸
				tempBitmap = bitmap;
				// Replaces the bitmap field with the cropped and scaled result.
				resizeBitmap(2);
				// 释放空间
				if (tempBitmap != bitmap && tempBitmap != null
						&& !tempBitmap.isRecycled()) {
					tempBitmap.recycle();
				}
				// 保存形象照
				filePath = BYGlassesHelper.getInstance(ct).saveBitmap(bitmap);
			}
			return filePath;
		}

		/**
		 * 调整图片大小，内存不足时按倍数缩小后重试
		 */
		private void resizeBitmap(final int resizeFactor) {
			// Crops the bitmap to the preview's aspect ratio, then scales it to screenW by
			// screenH. Preview sizes are landscape, so preview height pairs with bitmap width.
			int left = 0;
			int top = 0;
			int width = 0;
			int height = 0;
			try {
				left = 0;
				top = 0;
				width = bitmap.getWidth();
				height = bitmap.getHeight();
				Parameters params = paramsCache.get(cameraPosition);
				Size previesSize = params.getPreviewSize();
				float xScale = width * 1.0f / previesSize.height;
				float yScale = height * 1.0f / previesSize.width;
				// Example: a 1200x1600 bitmap and a 1920x1080 preview give xScale about 1.11 and
				// yScale about 0.83, so width becomes about 900 and left about 150, trimming both
				// sides.
				if (xScale > yScale) {
					left = Math.abs((bitmap.getWidth()
							- (int) (previesSize.height * yScale)) / 2);
					width = (int) (previesSize.height * yScale);
				} else if (xScale < yScale) {
					top = Math.abs((bitmap.getHeight()
							- (int) (previesSize.width * xScale)) / 2);
					height = (int) (previesSize.width * xScale);
				}
				Matrix m = new Matrix();
				// 前置摄像头
				if (cameraPosition == CameraInfo.CAMERA_FACING_BACK) {
					m.postScale(-1, 1); // 镜像水平翻转
				}
				// Both axes scale independently, so the result is exactly screen-sized even when
				// the ratios differ.
				if (screenW != width || screenH != height) {

					// 高度可能比较大，
					xScale = screenW * 1.0f / width;
					yScale = screenH * 1.0f / height;
					// 照相图片缩放
					m.postScale(xScale, yScale);
				}
				if (width > 0 && height > 0) {
					bitmap = Bitmap.createBitmap(bitmap, left, top, width,
							height, m, true);
				} else {
					Toast.makeText(BYCameraActivity.this, "内存不足，保存照片失败！",
							Toast.LENGTH_SHORT).show();
				}
			} catch (OutOfMemoryError e) {
				System.gc();
				bitmap = BYImageHelper.compressBitmap(bitmap);
				// 调整图片大小
				bitmap = BYImageHelper.scaleBitmap(bitmap, resizeFactor * 2);
				// 继续调整尺寸
				resizeBitmap(resizeFactor * 2);
			}
		}

		/**
		 * 释放占用的空间
		 */
		public void recycleBitmap() {
			// Nulls the field so later calls do nothing; called from onPictureTaken, resetCapture
			// and onDestroy.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
				System.gc();
			}
		}

		@Override
		protected String doInBackground(byte[]... params) {
			return this.decodeImage(params);
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Runs on the UI thread through onPostExecute; an empty path means saving failed.
		 */
		protected void onFileSaved(String filePath) {
			// 返回保存路径
			if (BYStringHelper.isNotEmpty(filePath)) {
				// Both photo name fields get the same saved path.
				photo.setPhoto1Name(filePath);
				photo.setPhoto2Name(filePath);
				// 显示拍照后的图像
				showPhoto(bitmap);
				// 人脸检测
				detectTask = new BYFaceDetectTask(
						new OnDetectListener<DetectResult>() {
							@Override
							public void onDetect(DetectResult result) {
								detectDone = true;
								detectResult = result;
								if (pendingConfirm) {
									confirmPhoto();
								}
							}
						});
				detectTask.executeOnExecutor(BYVolleyHelper.getThreadPool(),
						new String[] { filePath });
				// Turns the shutter back on; onClick and onPictureTaken turned it off.
				takePhotoButton.setEnabled(true);
				takePhotoButton.setClickable(true);
				confirmButton.setEnabled(true);
			} else {
				// 保存图片失败
				BYLogHelper.logWarn(TAG, "save camera bitmap file failed.");
				// On failure the page returns to capture, binds BYAppService and, once it
				// connects, shows a dialog whose button calls dispatchEvent with this process's
				// pid and package name.
				pageState = 1;// 拍摄中
				ServiceConnection connection = new ServiceConnection() {
					@Override
					public void onServiceConnected(ComponentName name,
							IBinder service) {
						BYLogHelper.logDebug(TAG, "BYAppService onServiceConnected");
						final BYAppServiceAIDL appService = BYAppServiceAIDL.Stub
								.asInterface(service);
						BYPromptManager
								.createTitleConfirmDialog(ct,
										getString(R.string.camera_save_bitmapfile_fail_title),
										getString(R.string.camera_save_bitmapfile_fail_content),
										getString(R.string.confirm),
										new OnButtonClickListener() {
											@Override
											public void onButtonClick(Dialog dialog) {
												try {
													// 杀死应用
													appService.dispatchEvent(
															android.os.Process
																	.myPid(),
															ct.getPackageName(),
															0L);
												} catch (RemoteException e) {
													BYLogHelper
															.logWarn(TAG,
																	"BYAppService RemoteInvokeException");
													e.printStackTrace();
												}
											}
										}).show();
					}

					@Override
					public void onServiceDisconnected(ComponentName name) {
						BYLogHelper.logDebug(TAG, "BYAppService onServiceDisconnected");
					}
				};
				// 绑定服务
				bindService(new Intent(ct, BYAppService.class), connection,
						Context.BIND_AUTO_CREATE);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			onFileSaved(result);
		}
	}

	@Override
	public void onBackPressed() {
		// An open guide takes the back press first; otherwise pageState picks between leaving and
		// retaking.
		if (guideLayout.getVisibility() == View.VISIBLE) {
			hideGuide();
		} else {
			if (pageState == 1) {
				if (fromPhotoCamera) {
					BYPageJumpHelper.finishWithResult(ct, null, 6015);
				} else {
					BYPageJumpHelper.finishActivity(ct);
				}
			} else if (pageState == 2) {
				retake();
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ib_back:
			if (fromPhotoCamera) {
				BYPageJumpHelper.finishWithResult(ct, null, 6015);
			} else {
				BYPageJumpHelper.finishActivity(ct);
			}
			break;

		case R.id.ib_switch:// 切换相机
			toggleCamera();
			break;

		case R.id.ib_take_photo:// 拍摄照片
			// Blocks repeat taps until onFileSaved turns the button back on.
			takePhotoButton.setClickable(false);
			takePhotoButton.setEnabled(false);
			takePicture();
			break;

		case R.id.bt_reshot:// 重新拍摄
			retake();
			break;

		case R.id.bt_confirm:// 确认
			// Stays off until confirmPhoto goes on to the next screen, or until onResume.
			confirmButton.setEnabled(false);
			confirmPhoto();
			break;
		case R.id.tv_guide:
			showGuide(true);
			break;
		case R.id.iv_close:
			hideGuide();
			break;

		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * 开始拍照
	 */
	private void takePicture() {
		if (camera != null) {
			// This activity is both the shutter and the JPEG callback, so onPictureTaken gets the
			// encoded bytes; no raw callback is set.
			camera.takePicture(this, null, this);
		}
	}

	/**
	 * 跳转到后一个页面
	 */
	private void confirmPhoto() {
		// A photo already saved by an earlier confirm goes straight to the next screen with its
		// stored values.
		if (photo != null && photo.isHasSaved()) {
			Intent intent = new Intent(ct, BYCameraPhotoConfirmActivity.class);
			intent.putExtra("designId", designId);
			intent.putExtra("photo", photo);
			BYPageJumpHelper.startActivityForResultWithSlide(ct, intent, 0);
		} else {
			// Goes on only once detectTask reports isPostingResult; otherwise pendingConfirm makes
			// onDetect call back here.
			if (detectTask != null && detectTask.isPostingResult) {
				if (detectDone && detectResult != null) {
					photo.setEye1Point(new BYPoint(detectResult.leftEyePointX,
							detectResult.leftEyePointY));
					photo.setEye2Point(new BYPoint(detectResult.rightEyePointX,
							detectResult.rightEyePointY));
					photo.setFacePixels(detectResult.facePixels);
					// Face width is estimated as facePixels * 62 / eye distance. Example: eyes at
					// (400,500) and (250,500) are 150 apart, and facePixels 300 gives 124.
					if (photo.getFaceWidth() < 100 || photo.getFaceWidth() > 180) {
						int disx = detectResult.leftEyePointX
								- detectResult.rightEyePointX;
						int disy = detectResult.leftEyePointY
								- detectResult.rightEyePointY;
						double eyeDistancePixels = Math
								.sqrt(disx * disx * 1.0f + disy * disy * 1.0f);
						float faceWidth = (float) (detectResult.facePixels * 62
								* 1.0f / eyeDistancePixels);
						photo.setFaceWidth(faceWidth);
					}
				} else {
					// With no detection result, eyes are placed at 35% and 65% of screen width at
					// 40% height, and facePixels at 60% width; at 1080 wide that is x 378 and 702,
					// facePixels 648.
					photo.setEye1Point(new BYPoint((int) (screenW * 0.35),
							(int) (screenH * 0.4)));
					photo.setEye2Point(new BYPoint((int) (screenW * 0.65),
							(int) (screenH * 0.4)));
					photo.setFacePixels((int) (screenW * 0.6));
				}
				// 计算人脸宽度
				if (photo.getFaceWidth() < 100 || photo.getFaceWidth() > 180) {
					photo.setFaceWidth(137.77779f);// 默认宽度
				}
				// Marking it saved sends later confirms through the first branch; addPhoto stores
				// the updated photo.
				this.photo.setHasSaved(true);
				// 重新保存
				BYGlassesHelper.getInstance(ct).addPhoto(photo);
				// 最多获取一次
				detectResult = null;
				pendingConfirm = false;
				confirmButton.setEnabled(true);
				Intent intent = new Intent(ct,
						BYCameraPhotoConfirmActivity.class);
				intent.putExtra("designId", designId);
				intent.putExtra("photo", photo);
				BYPageJumpHelper.startActivityForResultWithSlide(ct, intent, 0);
			} else {
				pendingConfirm = true;
			}
		}
	}

	/**
	 * 重新拍摄
	 */
	private void retake() {
		// Puts the UI back in capture mode, reinstalls the finishing back listener and reopens the
		// camera at the current position. surfaceCreated also calls this, so it performs the first
		// open as well.
		pageState = 1;// 拍摄中
		photoView.setVisibility(View.GONE);
		photoView.setImageBitmap(null);
		confirmLayout.setVisibility(View.GONE);
		switchButton.setVisibility(View.VISIBLE);
		tipsText.setVisibility(View.VISIBLE);
		takePhotoButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (fromPhotoCamera) {
					BYPageJumpHelper.finishWithResult(ct, null, 6015);
				} else {
					BYPageJumpHelper.finishActivity(ct);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		openCamera(cameraPosition);
		resetCapture();
	}

	private void resetCapture() {
		detectResult = null;
		// Cancels any running detection and drops it, so the next capture starts clean.
		if (detectTask != null) {
			detectTask.cancel(true);
			detectTask = null;
		}
		// retake has already cleared photoView, so recycling here does not affect a displayed
		// bitmap.
		if (processTask != null) {
			processTask.recycleBitmap();
		}
		pendingConfirm = false;
		detectDone = false;
		switchButton.setVisibility(View.VISIBLE);
		System.gc();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 三维试戴后，关闭页面
		switch (requestCode) {
		// Request 0 is the confirmation screen started by confirmPhoto; a non-empty designId in
		// its result finishes this page with result code 1 and that id.
		case 0:// 三维试戴
			if (data != null) {
				Intent intent = null;
				String resultID = data.getStringExtra("designId");
				if (!TextUtils.isEmpty(resultID)) {
					intent = new Intent().putExtra("designId", resultID);
					BYPageJumpHelper.finishWithResult(ct, intent, 1);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());

		// findViews must run before initData and setListeners, which use the views it assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		setSwipeBackEnable(false);
		findViews();
		initData();
		setListeners();
		// Assets are copied on a background thread so onCreate is not blocked.
		prepareAssetsAsync();

		NBSTraceEngine.exitMethod();
	}

	/**
	 * 设置监听事件
	 */
	private void setListeners() {
		backButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		reshotButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		guideText.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	/**
	 * 异步准备素材数据
	 */
	private void prepareAssetsAsync() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ensureAssetsCopied();
			}
		});
		thread.start();
	}

	/**
	 * 确保素材文件已拷贝到本地
	 */
	private boolean ensureAssetsCopied() {
		// The shared-preference flag is set only after a successful copy, so a failed copy is
		// retried on a later launch.
		final SharedPrefConfig pref = SharedPrefConfig.getInstance(this);
		boolean isCopied = pref.isAssetsCopied();
		if (!isCopied) {
			isCopied = copyAssets();
			if (!isCopied) {
				return false;
			}
			pref.setAssetsCopied(true);
		}
		return true;
	}

	/**
	 * 拷贝素材文件
	 */
	private boolean copyAssets() {
		final AssetsCopyHelper helper = new AssetsCopyHelper(ct);
		try {
			return helper.copyMissingAssets();
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels detection and frees the decoded bitmap before the activity goes away.
		if (detectTask != null) {
			detectTask.cancel(true);
		}
		if (processTask != null) {
			processTask.recycleBitmap();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware camera key shoots directly, without disabling the shutter button.
		if (keyCode == KeyEvent.KEYCODE_CAMERA) { // 按下拍照键同样照相
			takePicture();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		BYLogHelper.logInfo(TAG, "onPause");
		// Frees the camera while paused; on return, surfaceCreated reopens it through retake if
		// the page is in capture state.
		releaseCamera();
		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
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
		BYLogHelper.logInfo(TAG, "onResume");
		// 激活确认按钮
		confirmButton.setEnabled(true);
		// 检查权限
		if (!PermissionUtils.hasCameraPermission(BYCameraActivity.this)) {
			// Closes the page when camera permission is missing.
			finish();
		}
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

	/**
	 * 拿到焦点才会获得控件
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Guide position needs laid-out views, so it is computed on the first focus only.
		if (firstFocus) {
			firstFocus = !firstFocus;
			// 获取按钮的位置信息
			computeGuidePosition();
		}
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
	 * 计算相机显示方向，出错时返回90
	 */
	public int calculateDisplayOrientation(int cameraId, Camera camera) {
		// Falls back to 90 when reading camera info or the display rotation throws, for example
		// with cameraId still -1.
		int result = 90;
		int degrees = 0;
		try {
			CameraInfo info = new CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			int rotation = getWindowManager().getDefaultDisplay().getRotation();
			switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			}
			// Example: a front camera at orientation 270 on ROTATION_0 gives 270, then (360 - 270)
			// % 360 = 90. A back camera at 90 gives (90 - 0 + 360) % 360 = 90.
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (info.orientation + degrees) % 360;
				result = (360 - result) % 360; // compensate the mirror
			} else { // back-facing
				result = (info.orientation - degrees + 360) % 360;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private boolean hasCamera(Context ct) {
		return ct.getPackageManager().hasSystemFeature("android.hardware.camera");
	}

	/**
	 * 快门回调，无需处理
	 */
	@Override
	public void onShutter() {
	}

	/**
	 * 拍照回调
	 */
	@Override
	public void onPictureTaken(final byte[] data, Camera camera) {
		takePhotoButton.setEnabled(false);
		takePhotoButton.setClickable(false);
		camera.startPreview();
		// 拍摄成功,获取形象照文件
		photo = new BYPhoto();
		if (processTask != null) {
			processTask.recycleBitmap();
			processTask = null;
		}
		processTask = new PictureProcessTask();
		processTask.executeOnExecutor(BYVolleyHelper.getThreadPool(), data);
	}

	private Camera openCameraById(int cameraId) {
		Camera cam = null;
		try {
			// The id is recorded only after open returns; getParameters probes the camera, and any
			// exception returns null.
			cam = Camera.open(cameraId);
			this.cameraId = cameraId;
			if (cam != null) {
				cam.getParameters();
			}
		} catch (Exception e) {
			cam = null;
			e.printStackTrace();
		}
		return cam;
	}


	private void findViews() {
		backButton = (ImageButton) findViewById(R.id.ib_back);
		switchButton = (ImageButton) findViewById(R.id.ib_switch);
		surfaceView = (SurfaceView) findViewById(R.id.sv);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		takePhotoButton = (ImageButton) findViewById(R.id.ib_take_photo);
		personFrame = (ImageView) findViewById(R.id.iv_person_frame);
		eyeFrame = (ImageView) findViewById(R.id.iv_eye_frame);
		photoView = (ImageView) findViewById(R.id.iv_photo);
		confirmLayout = (LinearLayout) findViewById(R.id.ll_confirm_view);
		reshotButton = (Button) findViewById(R.id.bt_reshot);
		confirmButton = (Button) findViewById(R.id.bt_confirm);
		animView = (ImageView) findViewById(R.id.iv_anim);
		guideLayout = (RelativeLayout) findViewById(R.id.layout_guide);
		guidePager = (ViewPager) findViewById(R.id.vp);
		guideText = (TextView) findViewById(R.id.tv_guide);
		closeView = (ImageView) findViewById(R.id.iv_close);
		dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
	}

	private void initData() {
		designId = getIntent().getStringExtra("designId");
		fromPhotoCamera = getIntent().getBooleanExtra("FROM_PHOTO_CAMERA",
				false);
		BYLogHelper.logInfo(TAG, "preDesignId " + designId);
		// 获取屏幕尺寸
		screenW = BYSystemHelper.getScreenWidth(this);
		screenH = BYSystemHelper.getScreenHeight(this);
		// Height over width; pickPreviewSize compares it with each size's width over height.
		screenRatio = screenH * 1.0f / screenW;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {
				BYLogHelper.logInfo(TAG, "surfaceChanged");
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				BYLogHelper.logInfo(TAG, "surfaceCreated");
				// Opens the camera only in capture state, so a recreated surface during review
				// shows no preview.
				if (pageState == 1) {
					if (hasCamera(BYCameraActivity.this)) {
						retake();
					} else {
						BYMyToast.makeShortToast(BYCameraActivity.this, "你的手机不支持拍照功能").show();
						BYCameraActivity.this.finish();
					}
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				BYLogHelper.logInfo(TAG, "surfaceDestroyed");
				releaseCamera();
			}
		});
		surfaceHolder.setKeepScreenOn(true);
		adjustEyeFrame();
	}

	/**
	 * 调整眼部对框尺寸
	 */
	private void adjustEyeFrame() {
		// Measures with unspecified specs to get the frame's natural size, then sets full screen
		// width and a height from the scale factor plus 30%.
		eyeFrame.measure(MeasureSpec.makeMeasureSpec(0, 0),
				MeasureSpec.makeMeasureSpec(0, 0));
		float scale = screenW / eyeFrame.getMeasuredWidth();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) eyeFrame
				.getLayoutParams();
		params.width = screenW;
		params.height = (int) (scale * eyeFrame.getMeasuredHeight() * 1.3f);
		eyeFrame.setLayoutParams(params);
	}

	/**
	 * 选择接近预览的尺寸，如果没有，返回默认的
	 */
	private Camera.Size pickPreviewSize(List<Camera.Size> sizes, Camera.Parameters parameters) {
		// 按宽度从小到大排序
		Collections.sort(sizes, new CameraSizeComparator());
		// Sizes are ascending by width. An exact screen match wins; otherwise the last size within
		// 0.15 of screenRatio before the 1.3x limit wins.
		Camera.Size pickedSize = null;
		for (Camera.Size size : sizes) {
			int width = size.width;
			int height = size.height;
			if (width == screenW && height == screenH) {
				// 预览尺寸正好满足屏幕尺寸
				pickedSize = size;
				break;
			}
			// 超出屏幕尺寸过多时停止查找
			final float MORE = 1.3f;
			// Example on a 1080x1920 screen: 1280x720 passes (1280 <= 1404) and its ratio 1.778
			// equals screenRatio; 1920x1080 exceeds 1404 and stops the search.
			if (width > screenW * MORE || height > screenH * MORE) {
				break;
			}
			// 根据比例排除
			final float VARIANCE = 0.15f;
			if (Math.abs(screenRatio - width * 1.0f / height) < VARIANCE) {
				pickedSize = size;
			}
		}
		// With no match, the widest size is used.
		if (pickedSize == null) {
			// 没有合适尺寸时取最大尺寸
			pickedSize = sizes.get(sizes.size() - 1);
		}
		return pickedSize;
	}

	/**
	 * Orders by width only; Collections.sort is stable, so sizes of equal width keep their list
	 * order.
	 */
	public static class CameraSizeComparator implements Comparator<Camera.Size> {
		public int compareSizes(Camera.Size size1, Camera.Size size2) {
			int w1 = size1.width;
			int w2 = size2.width;

			if (w1 > w2)
				return 1;
			if (w1 == w2) {
				return 0;
			}
			return -1;
		}

		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			return compareSizes(lhs, rhs);
		}
	}

	/**
	 * 打开相机页面
	 * 
	 * @param activity
	 * @param designId
	 * @param requestCode
	 */
	public static void start(Activity activity, String designId, int requestCode) {
		// Without camera permission a dialog is shown and the activity is not started.
		if (checkCameraPermission(activity)) {
			Intent intent = new Intent(activity, BYCameraActivity.class);
			intent.putExtra("designId", designId);

			activity.startActivityForResult(intent, requestCode);
			activity.overridePendingTransition(R.anim.by_activity_right_in,
					R.anim.activity_left_out);
		}
	}

	/**
	 * 打开相机页面，并标记是否来自拍照入口
	 * 
	 * @param activity
	 * @param designId
	 * @param fromPhotoCamera
	 * @param requestCode
	 */
	public static void start(Activity activity, String designId,
			boolean fromPhotoCamera, int requestCode) {
		if (checkCameraPermission(activity)) {
			Intent intent = new Intent(activity, BYCameraActivity.class);
			intent.putExtra("designId", designId);
			// Marks the caller so leaving from capture returns result code 6015.
			intent.putExtra("FROM_PHOTO_CAMERA", fromPhotoCamera);

			activity.startActivityForResult(intent, requestCode);
			activity.overridePendingTransition(R.anim.by_activity_right_in,
					R.anim.activity_left_out);
		}
	}

	/**
	 * 检测系统是否允许程序拍照
	 */
	private static boolean checkCameraPermission(Activity activity) {
		// The dialog only dismisses itself; the caller gets false and does not launch.
		if (!PermissionUtils.hasCameraPermission(activity)) {
			PromptManager
					.showOnlyConfirmListenerDialog(activity,
							"请前往手机设置，打开必要APP的照相机权限。",
							"确定", new PromptManager.OnDialogButtonClickListener() {

								@Override
								public void onButtonClick(Dialog dialog) {
									dialog.dismiss();
								}
							}).show();
			return false;
		}
		return true;
	}

	/**
	 * 出现动画
	 */
	private void showGuideAnimation() {
		// Built once, reading pivotX and pivotY at that moment, so computeGuidePosition must have
		// run before the guide is first shown.
		if (showAnimation == null) {
			showAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
					Animation.RELATIVE_TO_PARENT, pivotX,
					Animation.RELATIVE_TO_PARENT, pivotY);
			showAnimation.setDuration(300);
			showAnimation.setFillAfter(true);
			showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		}
		guideLayout.setAnimation(showAnimation);
		showAnimation.start();
	}

	/**
	 * 获取活动区域位置
	 */
	private void computeGuidePosition() {
		int[] location = new int[2];
		guideText.getLocationInWindow(location);
		guideText.measure(MeasureSpec.makeMeasureSpec(0, 0),
				MeasureSpec.makeMeasureSpec(0, 0));
		final int centerX = location[0] + guideText.getMeasuredWidth() / 2;
		final int centerY = location[1] + guideText.getMeasuredHeight() / 2;
		pivotX = centerX * 1.0f / screenW;
		pivotY = centerY * 1.0f / screenH;
	}

	/**
	 * 消失动画
	 */
	private void hideGuide() {
		// The layout is hidden before the animation runs.
		guideLayout.setVisibility(View.GONE);
		if (hideAnimation == null) {
			hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
					Animation.RELATIVE_TO_PARENT, pivotX,
					Animation.RELATIVE_TO_PARENT, pivotY);
			hideAnimation.setDuration(300);
			hideAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Pager pages and the close view ignore taps while the hide animation runs.
					guideAdapter.setClickable(false);
					closeView.setClickable(false);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					guideAdapter.setClickable(true);
					closeView.setClickable(true);
				}
			});
		}
		guideLayout.setAnimation(hideAnimation);
		hideAnimation.start();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		NBSActionInstrumentation.onPageSelectedEnter(index, this);
		// Unhighlights the old dot and highlights the new one; dotsLayout needs a child for each
		// page index.
		dotsLayout.getChildAt(currentPage).setBackgroundResource(
				R.drawable.icon_glasses_guide_dot_normal);
		dotsLayout.getChildAt(index).setBackgroundResource(
				R.drawable.icon_glasses_guide_dot_selected);
		currentPage = index;
		NBSActionInstrumentation.onPageSelectedExit();
	}

}
