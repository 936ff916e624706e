/*
 * Runs the launch screen: it plays a short intro animation, settles privacy consent and the
 * phone-state permission, then opens ActivityMain about two seconds after the animation began, or
 * at once if that time has already passed. setGlobalData starts the flow. fetchPrivacyPolicy
 * either goes straight to startSplashFlow (on a background relaunch, or when consent is stored and
 * nothing is left to ask) or fetches the policy config. That answer leads through the protocol and
 * warning dialogs and the one-at-a-time permission requests, and from there to startSplashFlow.
 * startSplashCountdown creates the Handler that the countdown, the image ticks and the share
 * return all post to, so cancelPendingMessages does nothing before it runs. goToHome either just
 * finishes, which uncovers an existing home screen after a background relaunch, or launches
 * ActivityMain carrying any deep-link data.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.deeplink.DeepLinkProcessor;
import com.melrovel.fu.business.privacy.dialog.PrivacyBaseDialog;
import com.melrovel.fu.business.privacy.dialog.PrivacyProtocolDialog;
import com.melrovel.fu.business.privacy.dialog.PrivacyWarningDialog;
import com.melrovel.fu.business.privacy.model.PrivacyPolicyInfoBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.fragment.home.JumpUtil;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.service.business.impl.BYUserServiceImpl;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.PermissionUtils;
import com.melrovel.utils.SharedPrefConfig;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.StatisticsUploadUtil;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so that messages sent to handler arrive in handleMessage, and
 * OnClickListener for the splash image, skip and share views.
 */
@NBSInstrumented
public class BYSplashActivity extends BYBaseActivity implements Handler.Callback, View.OnClickListener {
    //弹出隐私政策弹窗
    public static boolean protocolDialogShown;
    //请求隐私政策
    public static boolean policyRequestPending;
    private static final String logTag = BYSplashActivity.class.getSimpleName();
    /**
     * Length of the splash-image countdown in milliseconds; elapsedMillis moves toward it in steps
     * of 1000.
     */
    private final int DELAY_TIME = 3000;
    /**
     * Message codes handled by handleMessage; each is removed by cancelPendingMessages through
     * removeCallbacksAndMessages(null).
     */
    private final int HANDLER_SHOW_IMAGE = 1;
    private final int HANDLER_RAM_TIME_CHANGE = 2;
    private final int HANDLER_GO_HOME = 3;
    private final int HANDLER_FINISH = 4;
    //标记当前的启动是否从后台转入前台。
    private boolean fromBackground = false;
    //标记是否展示分享按钮，默认true
    private boolean showShare = true;
    private String posterId;
    private String clickUrl;
    /**
     * Static, so a jump intent saved by one instance can be reused by a later background relaunch
     * whose own intent carries no link; onDestroy resets it to null.
     */
    private static Intent savedIntent = null;
    private List<ShareSourceBean> shareSources;
    //为true时不展示开屏图片
    private boolean waitingForAd = false;
    /**
     * Stays null until startSplashCountdown runs; any code that posts to it must run after that or
     * guard against null.
     */
    private Handler handler;
    private int elapsedMillis;//当前倒数的时间。
    //splash_line 移动动画
    private View splashLineView;
    //splash_line背景 左右两个图片的实现
    private ImageView leftImageView;
    private ImageView rightImageView;
    private View defaultBgView;
    private ImageView splashImageView;
    private ImageView skipImageView;
    private ImageView shareImageView;
    //标记是否已经点击过开屏图片，防止多次跳转。
    private boolean clickHandled = false;
    private boolean shareClicked = false;
    /**
     * Reset in setGlobalData right after the animation starts; startSplashCountdown measures its
     * two-second window from this value.
     */
    private long startTime = SystemClock.elapsedRealtime();
    private PrivacyPolicyInfoBean.PrivacyPolicyAlert privacyPolicyAlert;
    private PrivacyPolicyInfoBean.SystemAlert systemAlert;
    private PrivacyWarningDialog warningDialog;
    private PrivacyProtocolDialog protocolDialog;
    private Bitmap splashBitmap;
    //权限 埋点对应
    private HashMap<String, String> agreeTrackCodes;
    /**
     * Map a permission to the tracking key sent when it is granted or denied; only
     * READ_PHONE_STATE is present, and any other permission would yield a null key.
     */
    private HashMap<String, String> disagreeTrackCodes;
    private SharedPrefConfig prefConfig;
    /**
     * A separate main-looper handler for the delayed exit, so cancelPendingMessages, which only
     * clears handler, cannot drop the exit.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ends the whole process; it is posted after the task has been moved to the back.
     */
    Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            System.exit(0);
        }
    };

    /**
     * Returns true when the activity manager still holds an ActivityMain instance, that is, while
     * the home screen exists.
     */
    private boolean isMainFinished() {
        return BYActivityManager.getInstance().hasActivity(ActivityMain.class);
    }

    //设置全屏，去除状态栏
    private void setFullScreen(boolean fullScreen) {
        // Entering full screen sets FLAG_FULLSCREEN and lets the layout extend past the screen
        // limits; leaving clears FLAG_FULLSCREEN and lays out inside the screen, inset by the
        // decor.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullScreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        }
    }

    /**
     * 动画展示完成后，由handler来展示闪屏广告或者跳转到首页.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // A tick first checks for the end and then schedules the next one. Trace: elapsedMillis 0
        // leaves 3 s, and the tick reschedules at 1000; at 2000, 1 s remains; at 3000, 0 remains,
        // so goToHome runs, and because 3000 is not below DELAY_TIME no further tick is sent.
        switch (msg.what) {
            case HANDLER_SHOW_IMAGE:
                //等待中则不进行展示。
                if (waitingForAd) {
                    break;
                }
                showSplashImage();
                break;
            case HANDLER_RAM_TIME_CHANGE:
                checkCountdownFinished();
                if (elapsedMillis < DELAY_TIME) {
                    elapsedMillis = elapsedMillis + 1000;
                    handler.sendEmptyMessageDelayed(HANDLER_RAM_TIME_CHANGE, 1000);
                }
                break;
            case HANDLER_GO_HOME:
                goToHome();
                break;
            case HANDLER_FINISH:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BYSplashActivity.class.getName());
        Activity splashActivity = BYActivityManager.getInstance().findActivity(BYSplashActivity.class);
        //当前SplashActivity已经存在。
        if (splashActivity != null && !splashActivity.isFinishing()) {
            // When another live splash instance exists, this one closes, but super.onCreate must
            // still run, because Android throws if an activity skips it.
            finish();
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private boolean isPhonePermissionNeeded() {
        // True only if READ_PHONE_STATE is missing and its system prompt has never been marked as
        // shown.
        return isPermissionNeeded(android.Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_splash);
        defaultBgView = findViewById(R.id.vDefaultBg);
        leftImageView = (ImageView) findViewById(R.id.ivSplashLeft);
        rightImageView = (ImageView) findViewById(R.id.ivSplashRight);
        splashLineView = findViewById(R.id.viewSplashLine);
        splashImageView = (ImageView) findViewById(R.id.splashImage);
        skipImageView = (ImageView) findViewById(R.id.skipImageView);
        shareImageView = (ImageView) findViewById(R.id.shareImageView);
        // The share button stays invisible, while keeping its layout space, until showSplashImage
        // reveals it.
        setShareVisible(false);
    }

    /**
     * 点击闪屏图片
     */
    @Override
    public void onClick(View view) {
        // Each exit from onClick, including the early return, calls onClickEventExit once to match
        // this enter call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.splashImage:
                if (TextUtils.isEmpty(clickUrl)) {
                    //没有点击链接，只显示。
                    break;
                }
                // Drops the pending countdown and the delayed home jump, so the timer cannot
                // navigate while the click is handled.
                cancelPendingMessages();
                trackPosterClick(posterId, clickUrl);
                //如果是热启动中的开屏图片
                if (fromBackground) {
                    // On a background relaunch the home screen already exists, so the link opens
                    // directly through the router and the splash closes.
                    Utils.getRouterUtils().openUrl(this, clickUrl);
                    finish();
                } else {
                    //防止重复点击。
                    if (clickHandled) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Set before the activity is started, so a second tap returns early instead of
                    // launching ActivityMain twice.
                    clickHandled = true;
                    StatisticsUploadUtil.uploadPendingStatistics(getApplicationContext());
                    Intent intent = new Intent(ct, ActivityMain.class);
                    intent.putExtra("fromSplashImageClick", clickUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Copies scheme data onto the home intent, so ActivityMain receives both the
                    // poster link and the original link.
                    if (JumpUtil.handleSchemeIntent(getIntent())) {
                        intent.setData(getIntent().getData());
                    }
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.skipImageView:
                cancelPendingMessages();
                goToHome();
                break;
            case R.id.shareImageView:
                // Remembered so that onResume, when the user returns from a share target, sends
                // them home after one second.
                shareClicked = true;
                cancelPendingMessages();
                showShareDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * 分享
     */
    private void showShareDialog() {
        // When the share list is cancelled, pending work is cleared and the home jump is scheduled
        // for one second later, as in onResume.
        Utils.getShareUtils().showShareListWithCancel(this, shareSources, () -> {
            cancelPendingMessages();
            handler.sendEmptyMessageDelayed(HANDLER_GO_HOME, 1000);
        }, true);
    }

    /**
     * 将图片按屏幕宽度缩放，输出高度为屏幕高度减去状态栏高度
     */
    private Bitmap scaleBitmapToScreen(Bitmap bitmap) {

        // Scales to screen width and then crops or pads to the usable height. Example: a 720x1280
        // image on a 1080x2340 screen gives a scale of 1.5 and a 1080x1920 image; with an 80 px
        // status bar the target is 1080x2260, so the bottom 340 px stay unfilled. A taller image
        // is cut at the bottom instead.
        int ow = bitmap.getWidth();
        int oh = bitmap.getHeight();

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth(); //屏幕宽度
        int height = wm.getDefaultDisplay().getHeight(); //屏幕高度

        //最终要输出图片的高度，为屏幕高度减去状态栏高度
        int targetHeight = height;


        Resources resources = getApplicationContext().getResources();
        // Reads the framework's status_bar_height dimension; if the id is not found, no height is
        // subtracted.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        targetHeight -= statusBarHeight;

        //原图放大到宽与屏幕宽相同所需要的倍数
        float sc = width * 1.0f / ow;

        //将bitmap按该倍数缩放
        Matrix sm = new Matrix();
        sm.postScale(sc, sc);
        Bitmap scb = Bitmap.createBitmap(bitmap, 0, 0, ow, oh, sm, false);

        //创建一个可以自定义高度的Bitmap
        Bitmap b = Bitmap.createBitmap(width, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas nbitmap = new Canvas(b);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Drawn at the top-left corner, so any overflow is clipped at the right or bottom edges,
        // never centred.
        nbitmap.drawBitmap(scb, 0, 0, paint);
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1 arms the restart; onPause turns it into pendingResume.
        if (requestCode == 1) {
            returnedFromSettings = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so that a delayed goToHome cannot start activities from a
        // destroyed splash.
        cancelPendingMessages();
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
        }
        Utils.getShareUtils().unregisterShareResultListener();
        // Clears the static saved intent, so a later splash instance does not reuse a stale link.
        savedIntent = null;
    }

    /**
     * Together these make the resume that follows the next pause after returning from request 1
     * restart the countdown exactly once.
     */
    private boolean returnedFromSettings = false;
    private boolean pendingResume = false;

    @Override
    protected void onPause() {
        super.onPause();
        //标记在下次onResume时重新开始倒数。
        if (returnedFromSettings) {
            // The flag moves from returnedFromSettings to pendingResume, so only one restart is
            // queued.
            pendingResume = true;
            returnedFromSettings = false;
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYSplashActivity.class.getName());
        super.onResume();
        if (pendingResume) {
            //复位标志位，防止重复调用startSplashCountdown();
            pendingResume = false;
            startSplashCountdown();
        }
        // When returning from sharing, the user is sent home one second later, whatever countdown
        // had been running.
        if (shareClicked) {
            cancelPendingMessages();
            handler.sendEmptyMessageDelayed(HANDLER_GO_HOME, 1000);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Treated as a background relaunch only while ActivityMain exists; otherwise this intent
        // leaves the normal start-up flow unchanged.
        if (isMainFinished() && "background".equals(intent.getStringExtra("openFrom"))) {
            fromBackground = true;
        }
    }


    @Override
    protected void setGlobalData() {
        prefConfig = SharedPrefConfig.getInstance(this);
        agreeTrackCodes = new HashMap<>();
        // Both maps are built before any permission request, because the request callbacks look up
        // their tracking key here.
        agreeTrackCodes.put(android.Manifest.permission.READ_PHONE_STATE, "prefirst_xtqx_shebei_agree");
        disagreeTrackCodes = new HashMap<>();
        disagreeTrackCodes.put(android.Manifest.permission.READ_PHONE_STATE, "prefirst_xtqx_shebei_disagree");
        // The openFrom extra is set by openFromBackground; it switches the splash to the relaunch
        // path that skips the privacy checks.
        if ("background".equals(getIntent().getStringExtra("openFrom"))) {
            fromBackground = true;
        }
        // Keeps a scheme or deep-link intent so that it survives a relaunch through
        // openFromBackground.
        if (hasJumpIntent()) {
            savedIntent = getIntent();
        }
        playLogoAnimation();
        // Taken after the animation has been started, so the two-second home delay counts from the
        // animation's start.
        startTime = SystemClock.elapsedRealtime();

        // A background relaunch takes over the saved link intent, so hasJumpIntent and goToHome
        // see the original link data.
        if (savedIntent != null && fromBackground) {
            setIntent(savedIntent);
        }
        fetchPrivacyPolicy();
    }

    @Override
    protected void setEvent() {
        // Swipe-back is turned off, and each clickable view gets this activity as its listener
        // only if the layout contains it.
        setSwipeBackEnable(false);
        if (splashImageView != null) {
            splashImageView.setOnClickListener(this);
        }
        if (skipImageView != null) {
            skipImageView.setOnClickListener(this);
        }
        if (shareImageView != null) {
            shareImageView.setOnClickListener(this);
        }
    }

    /**
     * 从后台回到前台时打开闪屏页
     */
    public static void openFromBackground(Activity activity) {
        //当前已是闪屏页则不再打开。
        if (activity instanceof BYSplashActivity) {
            return;
        }
        //闪屏页已存在且首页不存在时，无需再次打开。
        if (BYActivityManager.getInstance().hasActivity(BYSplashActivity.class) && !BYActivityManager.getInstance().hasActivity(ActivityMain.class)) {
            return;
        }
        Utils.getLogUtils().logDebugWithTag(logTag, "openFromBackGround");
        Intent intent = new Intent(activity, BYSplashActivity.class);
        intent.putExtra("openFrom", "background");
        // CLEAR_TOP removes any activities above an existing splash in the task before it is shown
        // again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 获取设备信息
     */
    private void fetchDeviceInfo() {
        // The response is stored only when fov, deviceWidth and deviceHeight are all non-empty;
        // optString gives an empty string for missing keys, and failures are ignored.
        NetApi.getDeviceInfo(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject o) throws Exception {
                String fov = o.optString("fov");
                final String deviceWidth = o.optString("deviceWidth");
                final String deviceHeight = o.optString("deviceHeight");
                if (!TextUtils.isEmpty(fov) && !TextUtils.isEmpty(deviceHeight) && !TextUtils.isEmpty(deviceWidth)) {
                    SharedPrefInfo.getInstance(ct).saveDeviceInfo(!(o instanceof JSONObject) ? o.toString()
                            : NBSJSONObjectInstrumentation.toString(o));
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
            }

        }, getTag());
    }

    /**
     * 启动动画
     */
    private void playLogoAnimation() {
        // Timeline: the line is held at zero height for 200 ms and then grows from its centre over
        // the next 200 ms. At 400 ms both side images fade in while sliding in from half the
        // parent's width, the left from the right and the right from the left, and they finish at
        // about 1000 ms.
        AnimationSet scaleAnimationSet = new AnimationSet(true);
        ScaleAnimation toLittle = new ScaleAnimation(1f, 1f, 0, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        toLittle.setDuration(200);
        scaleAnimation.setDuration(200);
        scaleAnimation.setStartOffset(200);
        scaleAnimationSet.addAnimation(scaleAnimation);
        scaleAnimationSet.addAnimation(toLittle);
        scaleAnimationSet.setInterpolator(new LinearInterpolator());
        splashLineView.startAnimation(scaleAnimationSet);
        AnimationSet rightToLeftSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        TranslateAnimation rightToLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        rightToLeftSet.addAnimation(alphaAnimation);
        rightToLeftSet.addAnimation(rightToLeft);
        rightToLeftSet.setInterpolator(new LinearInterpolator());
        rightToLeftSet.setStartOffset(400);
        rightToLeftSet.setDuration(600);
        leftImageView.startAnimation(rightToLeftSet);

        AnimationSet leftToRightSet = new AnimationSet(true);
        TranslateAnimation leftToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.5f, Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        leftToRightSet.addAnimation(alphaAnimation);
        leftToRightSet.addAnimation(leftToRight);
        leftToRightSet.setInterpolator(new LinearInterpolator());
        leftToRightSet.setStartOffset(400);
        leftToRightSet.setDuration(600);
        rightImageView.startAnimation(leftToRightSet);
    }


    /**
     * 获取隐私政策
     */
    private void fetchPrivacyPolicy() {
        // Stays true from here until startSplashFlow clears it, including while dialogs or
        // permission prompts are waiting.
        policyRequestPending = true;
        if (fromBackground) {
            startSplashFlow();
            return;
        }
        // With consent stored and nothing left to ask, no network call is needed; any other state
        // needs the server config.
        if (prefConfig.isPrivacyAgreed() && !isPhonePermissionNeeded()) {
            startSplashFlow();
            return;
        }

        //请求隐私政策配置
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(3000, 0, 1);
        TextSignParams params = new TextSignParams();
        Net.postWithPolicy(API.PRIVACY_POLICY_INFO, params, new GsonCallback2<PrivacyPolicyInfoBean>(PrivacyPolicyInfoBean.class) {
            @Override
            public void onSuccess(PrivacyPolicyInfoBean privacyPolicyInfoBean) throws Exception {
                // A null body is treated like a failed request.
                if (privacyPolicyInfoBean == null) {
                    showNetworkErrorToast();
                    return;
                }
                applyPrivacyPolicy(privacyPolicyInfoBean);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showNetworkErrorToast();
            }
        }, getNetTag(), retryPolicy);
    }

    /**
     * 检查隐私政策
     */
    private void checkPrivacyPolicy() {
        // Without agreement, a missing alert, or one that should not be shown, stops at the toast.
        if (prefConfig.isPrivacyAgreed()) {
            // Consent already stored, so only the permission step remains before the countdown.
            requestRequiredPermissions();
        } else if (privacyPolicyAlert != null && privacyPolicyAlert.isShowPrivacyAlert()) {
            showProtocolDialog();
        } else {
            showNetworkErrorToast();
        }
    }

    /**
     * 请求权限
     */
    private void requestRequiredPermissions() {
        // Without a system-alert section the permission step is skipped.
        if (systemAlert == null) {
            startSplashFlow();
        } else {
            ArrayList<String> permissions = new ArrayList<>();
            // The phone-state permission is asked only when the server sends deviceControl "1" and
            // the permission is still missing and has never been prompted.
            if ("1".equals(systemAlert.deviceControl) && isPermissionNeeded(android.Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(android.Manifest.permission.READ_PHONE_STATE);
            }

            if (permissions.size() == 0) {
                startSplashFlow();
            } else {
                String[] requestPermissions = new String[permissions.size()];
                permissions.toArray(requestPermissions);
                // Requests start at index 0 and continue one at a time through
                // requestPermissionAt.
                requestPermissionAt(requestPermissions, 0);
            }
        }
    }

    /**
     * 请求指定下标的权限
     */
    //如果有必要获取多个权限，则逐步查询是否赋予权限。
    private void requestPermissionAt(final String[] requestPermissions, final int index) {
        // Grant and denial both move to the next index, and the last one starts the splash flow,
        // so a denial never blocks launch. Example: with two permissions, index 0 asks and calls
        // itself with 1, and index 1 calls startSplashFlow.
        final String permission = requestPermissions[index];
        // Marked as shown before asking, so isPermissionNeeded returns false from then on and the
        // prompt is not repeated on later launches.
        prefConfig.setPermissionSysAlertShown(permission);
        AndPermissionUtils.getInstance().setToastEnabled(false);
        AndPermissionUtils.getInstance().requestPermissions(this, null, new AndPermissionUtils.PermissionRequestListener() {
            @Override
            public void onRequestGranted() {
                trackEvent(agreeTrackCodes.get(permission));
                if (index == requestPermissions.length - 1) {
                    startSplashFlow();
                } else {
                    requestPermissionAt(requestPermissions, index + 1);
                }

            }

            @Override
            public void onRequestDenied(List<String> list) {
                trackEvent(disagreeTrackCodes.get(permission));
                if (index == requestPermissions.length - 1) {
                    startSplashFlow();
                } else {
                    requestPermissionAt(requestPermissions, index + 1);
                }
            }
        }, null, permission);

    }

    /**
     * 判断是否需要展示隐私弹窗
     */
    private void applyPrivacyPolicy(@NonNull PrivacyPolicyInfoBean privacyPolicyInfoBean) {
        // Both sections are stored first, because checkPrivacyPolicy and the permission step read
        // them from fields.
        privacyPolicyAlert = privacyPolicyInfoBean.privacyPolicyAlert;
        systemAlert = privacyPolicyInfoBean.systemAlert;
        checkPrivacyPolicy();
    }

    /**
     * 展示网络错误Toast
     */
    private void showNetworkErrorToast() {
        // Shown when the policy cannot be loaded or shown; the flow does not continue from this
        // point.
        BYMyToast.makeShortToast(this, "请检查网络授权后，重新启动APP").show();
    }



    /**
     * 展示隐私弹窗
     */
    private void showProtocolDialog() {
        // Static and set to true here; nothing in this class resets it.
        protocolDialogShown = true;
        protocolDialog = new PrivacyProtocolDialog(this, privacyPolicyAlert);
        // Neither back nor an outside touch can close the dialog, so a choice must be made.
        protocolDialog.setCancelable(false);
        protocolDialog.setCanceledOnTouchOutside(false);
        protocolDialog.setEventListener(new PrivacyBaseDialog.OnEventListener() {
            @Override
            public void onNegativeClick() {
                trackEvent("prefirst_policy_disagree");
                protocolDialog.cancel();
                showPrivacyWarningDialog();
            }

            @Override
            public void onPositiveClick() {
                trackEvent("prefirst_policy_agree");
                // Consent is saved before the permission step, so requestRequiredPermissions and
                // later launches see it as agreed.
                prefConfig.agreePrivacyProtocol();//已经同意隐私保护
                protocolDialog.cancel();
                requestRequiredPermissions();
                onAgreementAccepted();

            }
        });
        protocolDialog.show();

    }

    /**
     * 拒绝同意隐私协议后再次弹窗提示
     */
    private void showPrivacyWarningDialog() {
        // Built on each refusal; its texts come from privacyPolicyAlert, which is non-null on this
        // path.
        warningDialog = new PrivacyWarningDialog(this);
        warningDialog.setCancelable(false);
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.setEventListener(new PrivacyBaseDialog.OnEventListener() {
            @Override
            public void onNegativeClick() {
                trackEvent("prefirst_dispolicy_disagree");
                // 切换到后台后退出
                moveTaskToBack(true);
                // Moves the task to the back first, then ends the process 500 ms later through
                // mainHandler.
                mainHandler.postDelayed(exitRunnable, 500);
            }

            @Override
            public void onPositiveClick() {
                trackEvent("prefirst_dispolicy_agree");
                warningDialog.cancel();
                // Goes back through the check; consent is still not stored, so the protocol dialog
                // shows again.
                checkPrivacyPolicy();
            }
        });
        warningDialog.showWarning(privacyPolicyAlert.interceptTitle, privacyPolicyAlert.interceptSubTitle,
                privacyPolicyAlert.interceptDisagreeText, privacyPolicyAlert.interceptAgreeText, privacyPolicyAlert.interceptExpRouterUrl);

    }

    //同意隐私政策后的回调
    private void onAgreementAccepted() {
    }

    /**
     * A permission counts as needed only if it is missing and its prompt has never been recorded,
     * so a denied permission is not asked again.
     */
    private boolean isPermissionNeeded(String permission) {
        return !PermissionUtils.hasPermission(this, permission) && !prefConfig.isPermissionSysAlertShown(permission);
    }


    /**
     * 开始启动流程
     */
    private void startSplashFlow() {
        // The countdown starts before the pending flag is cleared.
        startSplashCountdown();
        policyRequestPending = false;
    }

    /**
     * 检查倒数是否完成，完成则跳转首页
     */
    private void checkCountdownFinished() {
        // Integer division gives the whole seconds left; for example, elapsedMillis 2000 leaves 1
        // and 3000 leaves 0, which triggers goToHome.
        int remainingSeconds = (DELAY_TIME - elapsedMillis) / 1000;
        if (remainingSeconds == 0) {
            goToHome();
        }
    }

    /**
     * 埋点
     */
    private void trackEvent(String key) {
        Utils.getBiUtils().getUbUtils().trackUb(key, "", BYSplashActivity.this);
    }

    /**
     * 移除指定消息
     */
    private void removeMessage(int what) {
        handler.removeMessages(what);
    }

    /**
     * 取消延时跳转Handler.
     */
    private void cancelPendingMessages() {
        // handler is created only in startSplashCountdown, so earlier calls return here.
        if (handler == null) {
            return;
        }
        removeMessage(HANDLER_SHOW_IMAGE);
        removeMessage(HANDLER_RAM_TIME_CHANGE);
        // Also drops every posted Runnable, including the delayed goToHome from
        // startSplashCountdown.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 展示闪屏图像或者跳转到首页。
     */
    private void showSplashImage() {
        // With no bitmap the user goes home at once; otherwise the scaled image replaces the
        // default background and the 3-second countdown starts.
        if (splashBitmap != null) {
            // 按屏幕宽度缩放闪屏图片
            Bitmap bitmap = scaleBitmapToScreen(splashBitmap);
            if (splashImageView != null) {
                splashImageView.setImageBitmap(bitmap);
                if (defaultBgView != null) {
                    defaultBgView.setVisibility(View.GONE);
                }
            }
            //显示跳过按钮.
            if (skipImageView != null) {
                skipImageView.setVisibility(View.VISIBLE);
            }
            //设置分享按钮可见
            setShareVisible(showShare);
            // Sent without delay, so the first tick runs with elapsedMillis at its current value.
            handler.sendEmptyMessage(HANDLER_RAM_TIME_CHANGE);
        } else {
            //没有图片展示，直接显示首页。
            goToHome();
        }
    }

    /**
     * 开始启动闪屏倒数
     */
    private void startSplashCountdown() {
        // A new Handler replaces any earlier one each time this runs; messages queued on the old
        // handler are not removed here.
        handler = new Handler(this);
        // 有网络时执行
        if (BYNetworkHelper.isNetworkAvailable(BYApplication.getContext())) {
            // 检查更新
            BYAppUpdateHelper.getInstance().checkUpdate((BYAppUpdateHelper.OnManualCheckListener) null);
            requestUserService();
            // 异步获取设备信息
            fetchDeviceInfo();
        }
        //退出全屏.
        setFullScreen(false);
        //判断之前动画执行完成，预留了多少时间。
        long currentTime = SystemClock.elapsedRealtime();
        // Home should appear 2000 ms after startTime. If more time has passed, for example because
        // of slow dialogs, the jump happens at once; otherwise the rest is waited out, so at 700
        // ms the delay is 1300 ms.
        if (currentTime - startTime > 2000) {
            goToHome();
            return;
        }
        //预留余下时间后，转到首页。
        BYSplashActivity self = this;
        handler.postDelayed(() -> {
            self.goToHome();
        }, startTime + 2000 - currentTime);
    }

    /**
     * 请求用户信息
     */
    private void requestUserService() {
        BYUserServiceImpl userService = new BYUserServiceImpl();
        userService.requestUserInfo(new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

            @Override
            public void onFail(BYError mError) {
            }
        });
    }

    /**
     * 设置分享按钮是否可见
     */
    private void setShareVisible(boolean visible) {
        if (shareImageView != null) {
            shareImageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 进入首页
     */
    private void goToHome() {
        Utils.getLogUtils().logDebugWithTag(logTag, "goToHome splash is from backgroud -- " + fromBackground);
        // On a background relaunch with the home screen alive and no link to deliver, finishing
        // alone uncovers the existing home screen.
        if (this.fromBackground && isMainFinished() && !hasJumpIntent()) {
            finish();
        } else {
            Utils.getLogUtils().logDebugWithTag(logTag,"goToHome intent finish");
            StatisticsUploadUtil.uploadPendingStatistics(getApplicationContext());
            Intent intent = new Intent(ct, ActivityMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Any scheme or deep-link data is passed on, so ActivityMain can open its target after
            // launch.
            if (hasJumpIntent()) {
                intent.setData(getIntent().getData());
            }
            startActivity(intent);
            // No transition animation, so the splash hands over straight to home.
            overridePendingTransition(0, 0);
            finish();
        }

    }

    /**
     * True for either a scheme intent or a deep link; the current intent may be the saved one
     * restored in setGlobalData.
     */
    private boolean hasJumpIntent() {
        Intent intent = getIntent();
        return JumpUtil.handleSchemeIntent(intent) || DeepLinkProcessor.getInstance().isDeepLink(intent);
    }


    /**
     * 海报点击埋点
     */
    private void trackPosterClick(String posterId, String clickUrl) {
        // A null posterId produces the key "app.poster_click.null", because Java string
        // concatenation writes null as text.
        String eventName = "app.poster_click." + posterId;

        Utils.getBiUtils().getUbUtils().trackUb(eventName, null, BYSplashActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle methods below only add instrumentation calls around the
        // superclass behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, BYSplashActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BYSplashActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BYSplashActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYSplashActivity.class.getName());
        super.onStop();
    }
}
