/*
 * Lets the user crop a picture whose file path arrives in the launching intent, uploads the crop
 * and hands the resulting URL back to the caller. One of the static start methods packs the path
 * and optional source flags into an intent and launches with request code 17. onCreate reads those
 * extras, derives the sampling target from the screen size and builds the views. initViews asks
 * for storage permission and then decodes, downsamples and EXIF-rotates the image into the
 * ClipView. A click on the clip button writes the crop to a local JPEG and picks one upload route.
 * Every route finishes with result 100 plus an "imgUrl" extra, or with 99 on failure, the same
 * code back and cancel use.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.service.business.impl.BYUpLoadImageServiceImpl;
import com.melrovel.fu.view.scale.ClipView;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AndPermissionUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

@NBSInstrumented
public class BYScaleImageActivity extends BYBaseActivity implements View.OnClickListener{
	private TextView titleView;
	private ImageButton backButton;
	private Button clipButton;
	private Button cancelButton;
	
	/**
	 * Made visible when the clip button is pressed; hidden again by both showErrorAndExit and
	 * returnImageUrl.
	 */
	private BYLoadingProgressBar loadingBar;
	
	private ClipView clipView;
	/**
	 * Value of the "imgPath" extra; when empty no permission request or decoding happens.
	 */
	private String imagePath;
	/**
	 * Value of the "from" extra; it chooses the clip shape in initViews and the upload route in
	 * onClick.
	 */
	private String fromSource;
	/**
	 * Checked before fromSource in onClick, so a designer launch ignores any source string.
	 */
	private boolean fromDesigner = false;
	
	/**
	 * Width target for calculateInSampleSize, set in onCreate before initViews can trigger
	 * decoding.
	 */
	private int screenWidth;
	/**
	 * Screen height minus 94dp, used as the height target when sampling.
	 */
	private int contentHeight;
	
	/**
	 * Maps the EXIF orientation tag to a clockwise angle, for example ORIENTATION_ROTATE_270 gives
	 * 270. Mirrored orientations, a missing tag and an unreadable file all yield 0.
	 */
	public static int getExifRotation(String pathName) {
		int degrees = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(pathName);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				degrees = 0;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degrees;
	}
	
	/**
	 * Result code 99 with no data, identical to a user cancel, so the caller cannot tell a failed
	 * upload from a cancel.
	 */
	private void showErrorAndExit(String msg) {
		loadingBar.setVisibility(View.GONE);
		BYMyToast.makeShortToast(this, msg).show();
		BYPageJumpHelper.finishWithResult(ct, null, 99);
	}
	
	/**
	 * Reuses the launching intent, so the original extras such as "imgPath" travel back alongside
	 * "imgUrl" with result code 100.
	 */
	private void returnImageUrl(String imgUrl) {
		loadingBar.setVisibility(View.GONE);
		Intent intent = getIntent();
		intent.putExtra("imgUrl", imgUrl);
		BYPageJumpHelper.finishWithResult(ct, intent, 100);
	}
	
	private void uploadDesignerImage(String clipImagePath) {
		NetApi.uploadImageD(new JsonCallback() {
			
			@Override
			public void onSuccess(JSONObject jsonObject) throws Exception {
				// optString returns an empty string when "imageUrl" is absent, and that empty
				// string is still returned as the URL.
				String imgUrl = jsonObject.optString("imageUrl");
				returnImageUrl(imgUrl);
			}
			
			@Override
			public void onFail(BYError error) throws Exception {
				showErrorAndExit(error.getMessage());
			}
		}, clipImagePath, getTag());
	}
	private void uploadDreamCover(String clipImagePath) {
		NetApi.uploadImageF(new JsonCallback() {
			
			@Override
			public void onSuccess(JSONObject jsonObject) throws Exception {
				String imgUrl = jsonObject.optString("imageUrl");
				returnImageUrl(imgUrl);
			}
			
			@Override
			public void onFail(BYError error) throws Exception {
				// Error code 605023 is not treated as a failure: the sentinel "auditNotPassed" is
				// returned with result 100, so the caller must compare imgUrl against that string.
				if (error.getCode() == 605023) {
					returnImageUrl("auditNotPassed");
				} else {
					showErrorAndExit(error.getMessage());
				}
			}
		}, clipImagePath, getNetTag());
	}
	private void uploadDreamHead(String clipImagePath) {
		NetApi.uploadImageG(new JsonCallback() {

			@Override
			public void onSuccess(JSONObject jsonObject) throws Exception {
				String imgUrl = jsonObject.optString("imageUrl");
				returnImageUrl(imgUrl);
			}

			@Override
			public void onFail(BYError error) throws Exception {
				if (error.getCode() == 605023) {
					returnImageUrl("auditNotPassed");
				} else {
					showErrorAndExit(error.getMessage());
				}
			}
		}, clipImagePath, getNetTag());
	}
	private void uploadFriendImage(String clipImagePath) {
		NetApi.uploadImageH(new JsonCallback() {

			@Override
			public void onSuccess(JSONObject jsonObject) throws Exception {
				// This route reads the "imgSrc" key instead of "imageUrl".
				String imgUrl = jsonObject.optString("imgSrc");
				returnImageUrl(imgUrl);
			}

			@Override
			public void onFail(BYError error) throws Exception {
				if (error.getCode() == 605023) {
					returnImageUrl("auditNotPassed");
				} else {
					showErrorAndExit(error.getMessage());
				}
			}
		}, clipImagePath, getTag());
	}
	/**
	 * Default route, used when neither fromDesigner nor a known source string is set; the service
	 * listener delivers the URL string directly.
	 */
	private void uploadImage(String clipImagePath) {
		BYUpLoadImageServiceImpl service = new BYUpLoadImageServiceImpl();
		service.uploadImage(this, clipImagePath, new BYBaseService.OnServiceRespListener<String>() {
			
			@Override
			public void onSuccess(String imgUrl) {
				returnImageUrl(imgUrl);
			}
			
			@Override
			public void onFail(BYError error) {
				showErrorAndExit(error.getMessage());
			}
		});
	}
	
	/**
	 * All three starters use request code 17, so the caller's onActivityResult cannot tell them
	 * apart by code.
	 */
	public static void start(Context context, String imgPath) {
		Intent intent = new Intent(context, BYScaleImageActivity.class);
		intent.putExtra("imgPath", imgPath);
		BYPageJumpHelper.startActivityForResultWithSlide(context, intent, 17);
	}
	
	public static void startForDesigner(Context context, String imgPath) {
		Intent intent = new Intent(context, BYScaleImageActivity.class);
		intent.putExtra("imgPath", imgPath);
		intent.putExtra("fromDesigner", true);
		BYPageJumpHelper.startActivityForResultWithSlide(context, intent, 17);
	}
	public static void startWithSource(Context context, String imgPath,String fromSource) {
		Intent intent = new Intent(context, BYScaleImageActivity.class);
		intent.putExtra("imgPath", imgPath);
		intent.putExtra("from", fromSource);
		BYPageJumpHelper.startActivityForResultWithSlide(context, intent, 17);
	}
	
	private void initTitle() {
		titleView.setText(getResources().getString(R.string.scale_head_image_title));
	}
	
	private void bindClickListeners(){
		clipButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	private void initViews(){
		
		backButton = (ImageButton) findViewById(R.id.bt_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		loadingBar = (BYLoadingProgressBar) findViewById(R.id.pb_img_uplaod);
		
		clipView = (ClipView) findViewById(R.id.clip_layout);
		clipButton = (Button) findViewById(R.id.btn_scale_clip);
		cancelButton = (Button) findViewById(R.id.btn_scale_cancel);
		
		// Placeholder side length; loadImageForClip replaces it with 281dp, so it stays at 500
		// only when no image gets loaded.
		clipView.setClipSquareSideLength(500);
		// 加载图片
		if(!TextUtils.isEmpty(imagePath)){
			// Loading runs inside the permission callback, which may fire after initViews has
			// returned; the clip shape below is set either way.
			AndPermissionUtils.getInstance().requestStoragePermission(this, () -> {
				// 加载
				loadImageForClip();
			});
		}
		// Friend and dream-cover sources get clip shape 1; every other source keeps the ClipView
		// default.
		if("fromFriend".equals(fromSource)){
			clipView.setClipShape(1);
		}
		if("fromDreamFactoryCover".equals(fromSource)){
			clipView.setClipShape(1);
		}

	}
	
	/**
	 * Order matters: the bounds-only decode supplies the sizes for the sample size, and rotation
	 * runs last on the already reduced bitmap.
	 */
	private void loadImageForClip() {
		
		// 先查看图片的旋转角度
		int degree = getExifRotation(imagePath);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the decoder only fills outWidth and outHeight and allocates
		// no pixels.
		options.inJustDecodeBounds = true;
		NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
		
		int bitmapOriginW = options.outWidth;
		int bitmapOriginH = options.outHeight;
		
		calculateInSampleSize(options, bitmapOriginW, bitmapOriginH);
		
		// The same options object, now carrying inSampleSize, is reused for the real decode.
		options.inJustDecodeBounds= false;
		Bitmap clipBitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath, options);
		// A failed decode leaves the ClipView empty and shows no message.
		if (clipBitmap == null) {
			return;
		}
		clipBitmap = rotateBitmap(degree, clipBitmap);
		
		clipView.setClipSquareSideLength(BYSystemHelper.dp2px(ct, 281f));
		clipView.setImageForClip(clipBitmap);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.bt_back:
		case R.id.btn_scale_cancel: {
			// Back and cancel share this case and finish with result 99 and no data.
			BYPageJumpHelper.finishWithResult(ct, null, 99);
		}
			break;
		case R.id.btn_scale_clip:
			// 进行截图并上传
			loadingBar.setVisibility(View.VISIBLE);
			// A null clipped bitmap makes saveBitmapToFile return null, which lands in the failure
			// branch below.
			String clipImagePath = saveBitmapToFile(clipView.getClippedBitmap());
			if (clipImagePath == null) {
				Toast.makeText(this, "保存图片失败,请检查您的存储权限是否开启！",
						Toast.LENGTH_SHORT).show();
				BYPageJumpHelper.finishWithResult(ct, null, 99);
				// The exit call is made before the early return so every onClickEventEnter is
				// paired with an exit.
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			if (fromDesigner) {
				uploadDesignerImage(clipImagePath);
			} else if("fromFriend".equals(fromSource)){
				uploadFriendImage(clipImagePath);
			} else if("fromDreamFactoryHead".equals(fromSource)){
				uploadDreamHead(clipImagePath);
			} else if("fromDreamFactoryCover".equals(fromSource)){
				uploadDreamCover(clipImagePath);
			} else {
				uploadImage(clipImagePath);
			}
		
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BYScaleImageActivity.class.getName());
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.activity_scale_image);
		setSwipeBackEnable(false);
		
		// The extras must be read before initViews, which reads imagePath and fromSource.
		imagePath = getIntent().getStringExtra("imgPath");
		fromSource = getIntent().getStringExtra("from");
		fromDesigner = getIntent().getBooleanExtra("fromDesigner", false);
		
		screenWidth = BYSystemHelper.getScreenWidth(ct);
		contentHeight = BYSystemHelper.getScreenHeight(ct)-BYSystemHelper.dp2px(ct, 94f);
		
		initViews();
		bindClickListeners();
		initTitle();
        NBSAppInstrumentation.activityCreateEndIns();
	}
	
	/**
	 * The base-class hooks are left empty because all setup happens in onCreate.
	 */
	@Override
	protected void setLayout() {
		
	}
	
	@Override
	protected void setEvent() {
		
	}
	@Override
	protected void setGlobalData() {
		
	}
	
	/**
	 * 图片的旋转
	 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		
		// The filter flag smooths the rotated pixels; at 90 or 270 degrees the result has width
		// and height swapped.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return bitmap;
	}

	/**
	 * Example: a 4000x3000 image on a 1080-wide screen with a 1800 content height gives widthRatio
	 * round(3.70)=4 and heightRatio round(1.67)=2, so inSampleSize is 4. If either side is not
	 * above the screen width, inSampleSize keeps its default.
	 */
	public void calculateInSampleSize(BitmapFactory.Options options, int originW, int originH) {
		int reqWidth = screenWidth;
		int reqHeight = contentHeight;
		// Both dimensions are compared against reqWidth; reqHeight is used only in the ratio
		// below.
		if (originW > reqWidth && originH > reqWidth) {
			// 计算实际宽高三分之几
			int widthRatio = Math.round((float) originW / (float) reqWidth);
			int heightRatio = Math.round((float) originH / (float) reqHeight);
			// 选择宽和高中较大的比率作为inSampleSize的值
			options.inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
	}
	
	private String saveBitmapToFile(Bitmap bitmap) {
		FileOutputStream fileOutputStream = null;
		try {
			// A fixed name under the app's files directory, so each crop overwrites the previous
			// one.
			File headFile = new File(this.getFilesDir().getAbsolutePath() + "/head.jpg");
			fileOutputStream = new FileOutputStream(headFile);	// 写入到本地文件系统
			// Full-quality JPEG; the path is returned whenever no exception is thrown, and the
			// boolean result of compress is not checked.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			return headFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    // The finally block closes the stream after the return value is computed; close errors
		    // are only printed.
		    if (fileOutputStream != null) {
		        try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
		    }
		}
		return null;
	}
	/**
	 * These lifecycle overrides only wrap the superclass calls with the instrumentation agent's
	 * begin and end hooks.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,BYScaleImageActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(BYScaleImageActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(BYScaleImageActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(BYScaleImageActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(BYScaleImageActivity.class.getName());
		super.onStop();
	}


}
