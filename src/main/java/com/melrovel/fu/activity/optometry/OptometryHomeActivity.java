/*
 * Runs the home screen for glasses measurements. Left, right and PD choices first make sure device
 * parameters are cached in shared preferences, fetching and storing them if absent. The activity
 * then either opens a video course once per kind or launches the camera activity. Each resume
 * reloads the saved measurement JSON to fill the choose view and enable the generate button. The
 * screen also offers a share dialog, a feedback text with a clickable tail, and login-gated
 * entries to the result list.
 */
package com.melrovel.fu.activity.optometry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYFeedbackActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.optometry.model.MeasureBean;
import com.melrovel.fu.activity.optometry.view.OptometryChooseView;
import com.melrovel.fu.activity.optometry.view.dialog.ShareDialog;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.view.wheelview.TextAlignImageSpan;
import com.melrovel.helper.ImageHelper;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.SharedPrefInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

public class OptometryHomeActivity extends OptometryTitleActivity implements OnClickListener {
	private OptometryChooseView chooseView;
	private TextView shareButton;
	private TextView generateButton;
	private TextView feedbackButton;
	private ShareDialog shareDialog;
	/**
	 * Title, description and link used by every share target in showShareDialog.
	 */
	String shareTitle = "手机真的可以验光了，再也不用去眼镜店了";
	String shareDesc = "验光数据可做配镜依据";
    String shareUrl="https://optometry.example/";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Enabling also draws the label in fake bold, so the state shows visually.
	 */
	private void setGenEnabled(boolean isEnabled) {
		generateButton.setEnabled(isEnabled);
		generateButton.setClickable(isEnabled);
		generateButton.getPaint().setFakeBoldText(isEnabled);
	}
	
	private void onMeasureSelected(int type) {
		// With no cached device info, the server is asked first, and requestParams calls
		// startMeasure only after a valid response.
		if (TextUtils.isEmpty(SharedPrefInfo.getInstance(ct).getDeviceInfo())) {
			requestParams(type);
		} else {
			startMeasure(type);
		}
	}
	
	private void startMeasure(int type) {
		// Type 3 (PD) uses its own course flag and the other types share one. openCourse clears
		// the flag on success, so each course shows once.
		if (type == 3) {
			if (SharedPrefInfo.getInstance(ct).getVideoPDCourse()) {
				openCourse(type);
			} else {
				BaseCameraActivity.launchCameraActivity(this, type);
			}
		} else {
			if (SharedPrefInfo.getInstance(ct).getVideoCourse()) {
				openCourse(type);
			} else {
				BaseCameraActivity.launchCameraActivity(this, type);
			}		
		}
	}
	
	/**
	 * 向服务器请求设备参数（fov、宽高）
	 */
	private final void requestParams(final int type) { 
		showLoadingBar();
        NetApi.getDeviceParams(new JsonCallback() {
                    
                    @Override
                    public void onSuccess(JSONObject data) throws Exception {
                        hideLoadingBar();
                        String fov = data.optString("fov");
                        String deviceWidth = data.optString("deviceWidth");
                        String deviceHeight = data.optString("deviceHeight");
                        // All three fields must be non-empty. Otherwise a toast shows and nothing
                        // is cached, so the next tap asks the server again.
                        if (TextUtils.isEmpty(fov) || TextUtils.isEmpty(deviceHeight) || TextUtils.isEmpty(deviceWidth)) {
                            BYMyToast.makeShortToast(OptometryHomeActivity.this, "您的手机暂不支持验光功能").show();
                            return ;
                        }
                        // The whole response JSON is cached, so later selections skip the request.
                        SharedPrefInfo.getInstance(ct).saveDeviceInfo(data.toString());
                        startMeasure(type);
                    }
                    
                    @Override
                    public void onFail(BYError error) throws Exception {
                        hideLoadingBar();
                        BYMyToast.makeShortToast(OptometryHomeActivity.this, error.getMessage()).show();
                    }
                }, getTag());
    }

	private Bitmap getShareIcon() {
		return  BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_opt);
	}
	
	private void showShareDialog() {
		// The dialog and its listener are built once and reused on later shows.
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this);
			shareDialog.setShareListener(new ShareDialog.OnShareListener() {
				@Override
				public void onShare(int type) {
                    switch (type) {
                        case 1:
                            ShareFactory.createShare(ct, "weiXin")
                                    .shareImageLink(shareTitle, shareDesc, getShareIcon(), shareUrl);
                            break;
                        case 2:

                            ShareFactory.createShare(ct, "pengYouQuan")
                                    .shareImageLink(shareTitle, shareDesc, getShareIcon(), shareUrl);
                            break;
                        case 3:
                            // For target 3, the icon is blended with white, the title slot gets an
                            // empty string, and the share title goes in the description slot.
                            Bitmap icon = ImageHelper.blendBitmapWithWhite(BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_opt));
                            ShareFactory.createShare(ct, "weiBo")
                                    .shareImageLink("", shareTitle, icon, shareUrl);
                            break;
                        default:
                            break;
                    }
                }
			});
		}
		shareDialog.show();
	}

	private void refreshMeasureData() {
		String measureData = SharedPrefInfo.getInstance(this).getOptometryInfo();
		// With no saved measurement, generate is disabled and the choose view is cleared with
		// null.
		if (TextUtils.isEmpty(measureData)) {
			setGenEnabled(false);
			chooseView.setData(null);
		} else {
			Gson gson = new Gson();
			MeasureBean measureBean = gson.fromJson(measureData, MeasureBean.class);
			setGenEnabled(true);
			chooseView.setData(measureBean);
		}
	}
	
	/**
	 * 请求教程地址并打开视频教程
	 */
	protected void openCourse(final int type) {
		showLoadingBar();
		NetApi.requestHelpUrl(new JsonCallback() {
			
			@Override
			public void onSuccess(JSONObject data) throws Exception {
				String url = data.optString("helpUrl");
				hideLoadingBar();
				// The course flag is cleared only after the help URL arrives, so a failed request
				// shows the course again next time.
				if (type == 3) {
					SharedPrefInfo.getInstance(ct).setShowVideoPDCourse(false);
				} else {
					SharedPrefInfo.getInstance(ct).setShowVideoCourse(false);
				}
				
				VideoCourseActivity.start(ct, type, url);
			}
			
			@Override
			public void onFail(BYError error) throws Exception {
				hideLoadingBar();
				BYMyToast.makeShortToast(OptometryHomeActivity.this, error.getMessage()).show();
			}
		}, type == 3 ? String.valueOf(1) : String.valueOf(0), tag);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 4002 is the request code OptometryCameraActivity.launch uses, and result code 6000 shows
		// the camera-permission toast.
		if (requestCode == 4002 && resultCode == 6000) {
			BYMyToast.makeShortToast(this, "无法访问摄像头，请打开权限").show();
		}
		
	}

	@Override
	protected void setEvent() {
		chooseView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		generateButton.setOnClickListener(this);
		feedbackButton.setOnClickListener(this);
	}
	
	@Override
	protected void setGlobalData() {
		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append(getString(R.string.optometry_measure_content));
		// For text of length 20: index is 16 and len is 18, so characters 16 and 17 are colored,
		// the image replaces character 19, and the click span covers 16 through 19.
		int index = style.length() - 4;
		int len = style.length() - 2;
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_00e4ff)), index, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		TextAlignImageSpan imageSpan = new TextAlignImageSpan(ct, R.drawable.icon_back_feedback, ImageSpan.ALIGN_BASELINE);
		style.setSpan(imageSpan, style.length() - 1, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				BYPageJumpHelper.startActivity(ct, new Intent(ct, BYFeedbackActivity.class));
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				// Uses the paint's link color and removes the underline, so the clickable tail
				// does not look like a plain link.
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		};
		// The clickable span reaches the end of the text, so tapping the image also opens
		// feedback.
		style.setSpan(clickSpan, index, style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		feedbackButton.setText(style);
	}

	@Override
	public void onHelpClick() {
		// The result list opens only for a logged-in user, and anyone else is sent to login.
		if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
			OptometryListActivity.launch(this);
		} else {
			LoginActivity.startLogin(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cv_left_measure:
			onMeasureSelected(1);
			break;
		case R.id.cv_pd_measure:
			onMeasureSelected(3);
			break;
		case R.id.cv_right_measure:
			onMeasureSelected(2);
			break;
		case R.id.tv_share:
			showShareDialog();
			break;
		case R.id.tv_gen:
			if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
				// Passes the saved measurement JSON string to the list screen.
				OptometryListActivity.launch(this, SharedPrefInfo.getInstance(this).getOptometryInfo());
			} else {
				LoginActivity.startLogin(this);
			}
			break;
		case R.id.tv_feedback:
			BYPageJumpHelper.startActivity(ct, new Intent(ct, BYFeedbackActivity.class));
            break;
        default:
            break;
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume, so values saved by the camera activity appear on return.
		refreshMeasureData(); 
	}

	@Override
	protected void setLayout() {
		inflateContent(R.layout.activity_optpmetry_home);
		// The views are looked up right after inflation; setEvent and setGlobalData use these
		// fields.
		titleBar.showHelpAndVersion();
		titleBar.setTitle("眼镜验光");
		chooseView = (OptometryChooseView) findViewById(R.id.cv_glass);
		shareButton = (TextView) findViewById(R.id.tv_share);
		generateButton = (TextView) findViewById(R.id.tv_gen);
		feedbackButton = (TextView) findViewById(R.id.tv_feedback);
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, OptometryHomeActivity.class);
		BYPageJumpHelper.startActivity(context, intent);
	}

}
