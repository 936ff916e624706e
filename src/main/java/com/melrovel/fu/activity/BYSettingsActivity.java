/*
 * Builds the settings screen: setLayout binds the rows and setEvent sends every tap through
 * onClick, which either opens another screen or runs an action here. Several server calls fill row
 * labels and visibility: the friends switch, address count, mobile binding and auto-play video
 * state. A manual update check keeps a progress dialog up for at least one second, then applies
 * the result either directly or through a Handler message handled in handleMessage. Logout runs
 * from a confirm dialog to a server call to local cleanup, then finishes the screen with a result.
 * onDestroy dismisses the open dialogs and drops delayed update messages.
 */
package com.melrovel.fu.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.util.MapFileUtil;
import com.melrovel.domain.ShareInfoBean;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.contactlist.SharedPrefContact;
import com.melrovel.fu.business.friends.bean.CommentTempBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.domain.user.BindBean;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.model.address.AddressNumBean;
import com.melrovel.fu.model.mine.AutoPlayVideoModel;
import com.melrovel.fu.model.privilege.LogoutEvent;
import com.melrovel.fu.service.business.BYUserServiceI;
import com.melrovel.fu.service.business.impl.BYUserServiceImpl;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.activityLifecycle.updateOrTipAlert.AppUpdateUtil;
import com.melrovel.fu.view.BYCategoryView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.share.IShare;
import com.melrovel.share.ShareFactory;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.ShareDialog;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.PermissionUtils;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@NBSInstrumented
public class BYSettingsActivity extends BYBaseActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Minimum time, in milliseconds, that the update-check progress dialog stays visible before a
     * result is shown.
     */
    private static final int UPDATE_WATCH_DELAY = 1000;
    /**
     * What codes for updateHandler messages: a delayed successful check (obj is a BYAppUpdateInfo)
     * or a delayed failure (obj is a BYError or null).
     */
    private static final int MSG_VALIDATE_UP_START = 0;
    private static final int MSG_VALIDATE_UP_ERROR = 1;

    private TextView titleView;
    private LinearLayout loginGroupLayout;
    private TextView logoutButton;
    private BYLoadingProgressBar loadingView;

    private BYCategoryView safeCenterView;
    private BYCategoryView shareAppView;
    private BYCategoryView friendsView;
    private View friendsDivider;
    private BYCategoryView contactsView;

    private BYCategoryView clearCacheView;
    private BYCategoryView updateView;
    private BYCategoryView pushView;
    private BYCategoryView addressView;
    private RelativeLayout autoPlayVideoLayout;
    private ImageButton autoPlayVideoSwitch;
    private BYCategoryView autoPlayVideoView;
    private BYCategoryView personalProfileView;
    private BYCategoryView aboutUsView;

    private BYAppUpdateHelper appUpdateHelper;

    /**
     * Runs the server-side logout call in requestLogout.
     */
    private BYUserServiceI userService = new BYUserServiceImpl();
    /**
     * Only dismissed in onDestroy; nothing here assigns it.
     */
    private Dialog dialog;
    private ProgressDialog updateProgressDialog;
    private Dialog logoutDialog;
    private AppUpdateUtil appUpdateUtil = AppUpdateUtil.getInstance();
    /**
     * Created lazily in checkAppUpdate with this activity as its Callback, so delayed results land
     * in handleMessage.
     */
    private Handler updateHandler;
    /**
     * True when the bind info reports the mobile as either bound or related; drives the
     * safe-center label.
     */
    private boolean mobileBound;
    /**
     * Counts rapid taps on the title and the title bar; handler resets each to zero 200 ms after
     * the last tap.
     */
    private int titleTapCount = 0;
    private int layoutTapCount = 0;
    /**
     * Shared by both tap counters for their delayed resets.
     */
    private Handler handler = new Handler();

    /**
     * Text passed to every share channel in showShareDialog; the Weibo channel uses
     * weiboShareContent, which repeats the title prefix, in place of shareContent.
     */
    String shareTitle = "示例购物APP：" + ShareInfoBean.MELROVEL_SLOGAN;
    String shareContent = "整合中国顶级制造，用最好的质量，最优的性价比重塑网民信任度。";
    String weiboShareContent = "示例购物APP：整合中国顶级制造，用最好的质量，最优的性价比重塑网民信任度。";
    String shareUrl = "https://m.shop.example/app";

    /**
     * Shows the friends row and its divider only when the response's switchStatus is the string
     * "1"; any other value or a null response hides both.
     */
    private void loadSwitchStatus() {
        NetApi.getQ7(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (response != null && "1".equals(response.optString("switchStatus"))) {
                    friendsView.setVisibility(View.VISIBLE);
                    friendsDivider.setVisibility(View.VISIBLE);
                } else {
                    friendsView.setVisibility(View.GONE);
                    friendsDivider.setVisibility(View.GONE);
                }
            }

            // On failure the friends row keeps whatever visibility the layout gave it.
            @Override
            public void onFail(BYError error) throws Exception {

            }
        }, getNetTag());
    }


    /**
     * Decodes the launcher icon and copies it into a new mutable ARGB_8888 bitmap, so each share
     * call gets its own bitmap.
     */
    private Bitmap createShareBitmap() {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(),
                R.drawable.ic_launcher).copy(Bitmap.Config.ARGB_8888, true);
        return bitmap;

    }

    /**
     * 打开H5地址输入
     */
    private void openNetPageUrlInput() {
        startActivity(new Intent(this, InputNetPageUrlActivity.class));
    }

    /**
     * 打开内部设置
     */
    private void openSecretSettings() {
        startActivity(new Intent(this, SecretSettingsActivity.class));
    }


    /**
     * Ten taps, each within 200 ms of the one before, open the internal settings screen; a longer
     * pause lets the posted Runnable reset the count. Removing all callbacks first drops the
     * pending reset from the previous tap, so only the latest tap's timer counts.
     */
    private void countTitleTap() {
        handler.removeCallbacksAndMessages(null);
        titleTapCount = titleTapCount + 1;
        if (titleTapCount >= 10) {
            titleTapCount = 0;
            openSecretSettings();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleTapCount = 0;
            }
        }, 200);

    }

    /**
     * Same ten-tap rule as countTitleTap, opening the page-URL input screen. Both counters share
     * handler, so clearing it here also cancels any pending reset of titleTapCount, and the
     * reverse.
     */
    private void countLayoutTap() {
        handler.removeCallbacksAndMessages(null);
        layoutTapCount = layoutTapCount + 1;
        if (layoutTapCount >= 10) {
            layoutTapCount = 0;
            openNetPageUrlInput();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutTapCount = 0;
            }
        }, 200);

    }



    private void dismissUpdateProgress() {
        if (null != updateProgressDialog) {
            updateProgressDialog.dismiss();
        }
    }


    /**
     * Runs only after the server logout succeeds. The phone number must be read and recorded
     * before clearLogin, since clearLogin drops the user info it comes from.
     */
    private void performLogout() {

        String loginPhone = "";
        UserInfo userInfo = LoginUser.getInstance(this).getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mobile)) {
	        String mobile = userInfo.mobile;
	        String phoneNumber = extractPhoneNumber(mobile);
	        if (!TextUtils.isEmpty(phoneNumber)) {
		        // The stored value is the 11-digit number, a slash and the current epoch
		        // milliseconds; if no number is found, an empty string is recorded.
		        loginPhone = phoneNumber + "/" + System.currentTimeMillis();
	        }
	        SharedPrefInfo.getInstance(this).recordLoginPhone(loginPhone);
        }

        SharedPrefContact.getInstance(BYApplication.getInstance()).clearAll();

        LoginUser.getInstance(BYApplication.getInstance()).clearLogin();
        // Finishes this screen with result code 1 and an islogout extra set to true, so the caller
        // can tell a logout from a plain back press.
        BYPageJumpHelper.finishWithResult(ct, new Intent()
                .putExtra("islogout", true), 1);
        // Lets other parts of the app react to the logout through the event bus.
        EventBusUtil.post(new LogoutEvent());

        // 清除此人缓存的发表动态信息
        SharedPrefInfo.getInstance(this).stashMoment(this, false);
        SharedPrefInfo.getInstance(this).setStashSelectInfo("");
        //清除缓存的评论信息
        CommentTempBean.clearCache();
    }

    /**
     * Builds the confirm dialog once and reuses it on later taps. Confirming closes it before the
     * network call starts, and tapping outside cancels it.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = BYPromptManager.createConfirmCancelDialog(ct, getString(R.string.setting_logout_tips), new BYPromptManager.OnPostiveButtonClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    dismissLogoutDialog();
                    requestLogout();
                }
            }, null);

            logoutDialog.setCanceledOnTouchOutside(true);

        }
        logoutDialog.show();
    }

    /**
     * Local cleanup happens only on server success; on failure the loading bar is hidden, the
     * error message is toasted and the user stays logged in.
     */
    private void requestLogout() {
        showLoading();
        userService.logout(new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                hideLoading();
                performLogout();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(BYSettingsActivity.this, error.getMessage()).show();
            }
        });
    }

	private void updateLoginGroupVisibility() {
		if (LoginUser.getInstance(BYApplication.getInstance()).isLoggedIn()) {
			loginGroupLayout.setVisibility(View.VISIBLE);
		} else {
			loginGroupLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Receives the delayed results posted by checkAppUpdate. Returning false lets the Handler's
	 * own handleMessage run too.
	 */
	@Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_VALIDATE_UP_START:
                showAppUpdate((BYAppUpdateInfo) msg.obj);
                break;
            case MSG_VALIDATE_UP_ERROR:
                onUpdateCheckFailed((BYError) msg.obj);
                break;
        }
        return false;
    }

	private void refreshCacheInfo() {
        clearCacheView.setInfo(MapFileUtil.getCacheSize(ct));
	}

    /**
     * Most branches report a click event before acting. The instrumentation enter and exit calls
     * wrap the whole switch, including the early break in the update case.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.bt_back:
                BYPageJumpHelper.finishActivity(ct);
                break;
            case R.id.cv_personal_profile:
                UBReportUtils.reportEvent("szym_gezl_icon", "", this);
                BYPageJumpHelper.startActivityWithSlide(ct, new Intent(ct, BYPersonalProfileActivity.class));
                break;
            case R.id.cv_safe_center:
                UBReportUtils.reportEvent("szym_zhaq_icon", "", this);
                AccountSecurityActivity.start(this);
                break;
            case R.id.cv_contacts:
                UBReportUtils.reportEvent("szym_sjtxl_icon", "", this);
                ContactsSettingsActivity.start2(this);
                break;
            case R.id.cv_push:
                UBReportUtils.reportEvent("szym_xxts_icon", "", this);
                PushSettingActivity.start(this);
                break;
            case R.id.cv_clear_cache:
                UBReportUtils.reportEvent("szym_schc_icon", "", this);
                clearCache();
                break;
            case R.id.cv_friends:
                Utils.getBiUtils().getUbUtils().trackUb("set_friendset", "", this);
                UBReportUtils.reportEvent("szym_pysz_icon", "", this);
                Utils.getRouterUtils().openUrl(this, "/friend/moment/setting");
                break;
            case R.id.cv_address:
                UBReportUtils.reportEvent("szym_dzgl_icon", "", this);
                // Signed-out users are sent to login with request code 10 rather than to address
                // management.
                if (!LoginUser.getInstance(BYApplication.getInstance()).isLoggedIn()) {
                    LoginActivity.startLoginForResult(this, 10);
                } else {
                    startActivity(new Intent(this, BYAddressManageActivity.class));
                    overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
                }
                break;
            case R.id.cv_share_app:
                UBReportUtils.reportEvent("szym_fxAPP_icon", "", this);
                showShareDialog();
                break;
            case R.id.cv_about_us:
                UBReportUtils.reportEvent("szym_gywm_icon", "", this);
                BYPageJumpHelper.startActivityWithSlide(ct, new Intent(ct, BYAboutActivity.class));
                break;
            case R.id.cv_update:
                UBReportUtils.reportEvent("szym_jcbb_icon", "", this);
                // While an update is already being shown, a toast replaces a second check. The
                // break leaves the switch, so no progress dialog is opened.
                if (appUpdateHelper.isShowingUpdate()) {
                    BYMyToast.makeToastFromResource(this, R.string.update_in_progress).show();
                    break;
                }
                // The progress dialog opens before the request starts, because checkAppUpdate
                // times its one-second minimum from the moment it is called.
                if (BYNetworkHelper.isNetworkAvailable(ct)) {
                    showUpdateProgress();
                    checkAppUpdate();
                } else {
                    BYMyToast.makeToastFromResource(this, R.string.net_error_check_msg).show();
                }
                break;
            case R.id.btn_logout:
                UBReportUtils.reportEvent("szym_tcdl_icon", "", this);
                showLogoutDialog();
                break;

            case R.id.layout_title:
                countLayoutTap();
                break;
            case R.id.tv_title:
                countTitleTap();
                break;
            // The switch's selected state is the current setting, so the opposite is sent:
            // selected sends "0", unselected sends "1". The response then sets the switch, not
            // this tap.
            case R.id.swiAutoPlayVideo://自动播放视频按钮
                boolean isAutoPlayVideo = autoPlayVideoSwitch.isSelected();
                updateAutoPlayVideo(isAutoPlayVideo ? "0" : "1");
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 关闭登出弹框
     */
    private void dismissLogoutDialog() {
        if (null != logoutDialog) {
            logoutDialog.dismiss();
        }
    }

    /**
     * Clears the caches and refreshes the size label. It also resets the stored home info and the
     * guide-shown flag, so the guide can appear again.
     */
    private void clearCache() {
        BYMyToast.makeToastFromResource(this, R.string.clear_cache_ing).show();
        MapFileUtil.clearAllCaches(ct);
        clearCacheView.setInfo(MapFileUtil.getCacheSize(ct));
        SharedPrefInfo.getInstance(BYApplication.getInstance()).setHomeInfo("");
        SharedPrefInfo.getInstance(BYApplication.getInstance()).setGuideViewAlreadyShown(false);
        BYMyToast.makeToastFromResource(this, R.string.clear_cache_success_tips).show();
    }

    /**
     * Builds a new dialog on every check. It can be cancelled with back but not by touching
     * outside. Cancelling cancels the helper's requests by its tag, so no result arrives for a
     * dialog the user dismissed.
     */
    private void showUpdateProgress() {
        updateProgressDialog = new ProgressDialog(this, R.style.dialog_alert);
        updateProgressDialog.setMessage(getString(R.string.update_check_progress));
        updateProgressDialog.setCanceledOnTouchOutside(false);
        updateProgressDialog.setCancelable(true);
        updateProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Net.cancelRequests(appUpdateHelper.getRequestTag());
            }
        });
        updateProgressDialog.show();
    }

    /**
     * A null error shows the update_check_newest message; a non-null error shows its own message.
     */
    private void onUpdateCheckFailed(BYError error) {
        dismissUpdateProgress();

        if (null == error) {
            BYMyToast.makeToastFromResource(this, R.string.update_check_newest).show();
        } else {
            BYMyToast.makeShortToast(this, error.getMessage()).show();
        }

    }

    /**
     * Passes the helper's download type so appUpdateUtil can decide how to present or fetch the
     * update.
     */
    private void showAppUpdate(BYAppUpdateInfo updateInfo) {
        dismissUpdateProgress();
        appUpdateUtil.checkUpdate(this, updateInfo, appUpdateHelper.getDownloadType());
    }

    /**
     * Keeps the progress dialog up for at least UPDATE_WATCH_DELAY. For example, a result after
     * 300 ms is posted with a 700 ms delay and handled in handleMessage, while one after 1500 ms
     * is shown at once.
     */
    private void checkAppUpdate() {

        if (null == updateHandler) {
            updateHandler = new Handler(this);
        }

        final long startTime = System.currentTimeMillis();
        appUpdateHelper.checkUpdate(new BYAppUpdateHelper.OnManualCheckListener() {

            @Override
            public void onSuccess(BYAppUpdateInfo obj) {
                long delt = System.currentTimeMillis() - startTime;
                // A result at exactly 1000 ms takes the delayed branch with a zero delay.
                if (delt > UPDATE_WATCH_DELAY) {
                    showAppUpdate(obj);
                } else {
                    Message message = updateHandler.obtainMessage();
                    message.what = MSG_VALIDATE_UP_START;
                    message.obj = obj;
                    updateHandler.sendMessageDelayed(message, UPDATE_WATCH_DELAY - delt);
                }
            }

            @Override
            public void onFail(BYError obj) {
                long delt = System.currentTimeMillis() - startTime;
                if (delt > UPDATE_WATCH_DELAY) {
                    onUpdateCheckFailed(obj);
                } else {
                    Message message = updateHandler.obtainMessage();
                    message.what = MSG_VALIDATE_UP_ERROR;
                    message.obj = obj;
                    updateHandler.sendMessageDelayed(message, UPDATE_WATCH_DELAY - delt);
                }
            }
        });
    }



	/**
	 * Dismisses every dialog this screen may own and removes pending update messages, so no
	 * delayed result tries to show UI after the activity is gone.
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != updateProgressDialog) {
            updateProgressDialog.dismiss();
        }

        if (null != dialog) {
            dialog.dismiss();
        }
        dismissLogoutDialog();

        if (null != updateHandler) {
            updateHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BYSettingsActivity.class.getName());
        super.onResume();

		// Bind info is fetched only for a logged-in user, since it describes that user's account.
		if (LoginUser.getInstance(BYApplication.getInstance()).isLoggedIn()) {
            loadBindInfo();
        }

		refreshPushStatus();
		// Closes an update-progress dialog still showing when the screen returns to the front. A
		// delayed update message may still arrive later and calls dismissUpdateProgress again.
		if (null != updateProgressDialog && updateProgressDialog.isShowing()) {
            dismissUpdateProgress();
        }
        loadAddressCount();
        // An empty value asks the server for the current auto-play state without changing it, so
        // the switch and row reflect the server on every resume.
        updateAutoPlayVideo("");
        NBSAppInstrumentation.activityResumeEndIns();

    }

    /**
     * Relies on setLayout having already bound every view used here; the title and title bar get
     * their listeners in setLayout instead.
     */
    @Override
    protected void setEvent() {
        findViewById(R.id.bt_back).setOnClickListener(this);
        personalProfileView.setOnClickListener(this);
	    contactsView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
	    safeCenterView.setOnClickListener(this);
        pushView.setOnClickListener(this);
        shareAppView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        friendsView.setOnClickListener(this);
        autoPlayVideoSwitch.setOnClickListener(this);
    }

    /**
     * Grabs the update-helper singleton that onClick and the update dialog use, then starts the
     * friends-switch request.
     */
    @Override
    protected void setGlobalData() {
        appUpdateHelper = BYAppUpdateHelper.getInstance();

        loadSwitchStatus();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_settings);

        titleView = (TextView) findViewById(R.id.tv_title);
	    titleView.setText(R.string.personal_settings_title);
        titleView.setOnClickListener(this);
        findViewById(R.id.layout_title).setOnClickListener(this);

        loginGroupLayout = (LinearLayout) findViewById(R.id.rl_group1);

        personalProfileView = (BYCategoryView) findViewById(R.id.cv_personal_profile);
	    safeCenterView = (BYCategoryView) findViewById(R.id.cv_safe_center);
	    contactsView = (BYCategoryView) findViewById(R.id.cv_contacts);
        pushView = (BYCategoryView) findViewById(R.id.cv_push);

        clearCacheView = (BYCategoryView) findViewById(R.id.cv_clear_cache);
        friendsView = (BYCategoryView) findViewById(R.id.cv_friends);
        friendsDivider = findViewById(R.id.friendsDivider);
        addressView = (BYCategoryView) findViewById(R.id.cv_address);
        autoPlayVideoLayout = (RelativeLayout) findViewById(R.id.rlAutoPlayVideo);
        autoPlayVideoSwitch = (ImageButton) findViewById(R.id.swiAutoPlayVideo);
        autoPlayVideoView = (BYCategoryView) findViewById(R.id.autoPlayVideo);
        shareAppView = (BYCategoryView) findViewById(R.id.cv_share_app);
        aboutUsView = (BYCategoryView) findViewById(R.id.cv_about_us);
        updateView = (BYCategoryView) findViewById(R.id.cv_update);
        logoutButton = (TextView) findViewById(R.id.btn_logout);
        updateView.setInfo("v " + BYSystemUtils.getVersionName(ct));
        // The logout button and the login-only group are shown only while a user is logged in.
        // They are set once here and not rechecked in onResume.
        logoutButton.setVisibility(LoginUser.getInstance(BYApplication.getInstance()).isLoggedIn() ? View.VISIBLE : View.GONE);
        // getDir creates the app-private "libs" directory if it does not exist; the returned File
        // is not used.
        BYApplication.getInstance().getDir("libs", MODE_PRIVATE);
		updateLoginGroupVisibility();
		refreshCacheInfo();

        loadingView = (BYLoadingProgressBar) findViewById(R.id.loadingView);

	    pushView.setTitleMaxWidth(getResources().getDimensionPixelSize(R.dimen.setting_item_title_max_width));
    }

    /**
     * Fills the address row with the count text from the response. It replaces the push row title
     * only when the response gives a non-empty description.
     */
    public void loadAddressCount() {
        NetApi.getUserSettings((Callback) new GsonCallback2<AddressNumBean>(AddressNumBean.class) {

            @Override
            public void onSuccess(AddressNumBean model) throws Exception {
                if (model != null) {
                    addressView.setInfo(model.addressNumStr);
                    if (!TextUtils.isEmpty(model.preferenceSettingDesc))
                        pushView.setTitle(model.preferenceSettingDesc);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
            }
        }, getTag());

    }

    /**
     * List positions 0, 1 and 2 map to the three share channels; any other position shares
     * nothing. Each share decodes a fresh bitmap through createShareBitmap.
     */
    public void showShareDialog() {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view,position,this);
                switch (position) {
                    case 0:
                        //微信朋友圈
                        IShare pyq = ShareFactory.createShare(BYSettingsActivity.this, "pengYouQuan");
                        pyq.shareImageLink(shareTitle, shareContent
                                , createShareBitmap(), shareUrl);
                        break;
                    case 1:
                        //微信好友
                        IShare wxhy = ShareFactory.createShare(BYSettingsActivity.this, "weiXin");
                        wxhy.shareImageLink(shareTitle, shareContent
                                , createShareBitmap(), shareUrl);
                        break;
                    case 2:
                        //微博
                        IShare weibo = ShareFactory.createShare(BYSettingsActivity.this, "weiBo");
                        weibo.shareImageLink(shareTitle, weiboShareContent
                                , createShareBitmap(), shareUrl);
                        break;
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        };

        ShareDialog shareDialog = new ShareDialog(this, listener);
        shareDialog.show();
    }

    /**
     * Shows the loading bar for the bind request and hides it on both success and failure. Success
     * recomputes mobileBound from either flag and refreshes the safe-center label.
     */
    private void loadBindInfo() {
        showLoading();
        NetApi.fetchLatestList(new GsonCallback<BindBean>(BindBean.class) {

            @Override
            public void onSuccess(BindBean bean) {
                hideLoading();
                mobileBound = bean.mobileBind || bean.mobileRelevance;
                refreshBindStatus();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                BYMyToast.makeShortToast(BYSettingsActivity.this, error.getMessage()).show();
            }
        }, getTag());

    }

    /**
     * When bound, the label is set to an empty string; otherwise it shows a not-bound hint with
     * trailing spaces.
     */
    private void refreshBindStatus() {
        if (mobileBound) {
            // 已绑定时不显示提示文字
            safeCenterView.setInfo("");
        } else {
            safeCenterView.setInfo("未绑定  ");
        }
    }

    /**
     * Reads the contacts permission at call time and shows enabled or disabled on the contacts
     * row, so a change made in system settings appears on resume.
     */
    private void refreshPushStatus() {
        boolean enabled = PermissionUtils.hasContactsPermission(BYSettingsActivity.this);
        contactsView.setInfo(enabled ? "已启用" : "已禁用");
    }

	public void hideLoading() {
		loadingView.setVisible(false);
	}

    public void showLoading() {
        loadingView.setVisible(true);
    }

    /**
     * Posts the given value, where "" means query only. The response's isAutoPlayVideo sets the
     * switch, selected unless it is "0", and isShow hides the whole row only when it is "0".
     */
    private void updateAutoPlayVideo(String isAutoPlayVideo){
        TextSignParams paramsMap = new TextSignParams();
        paramsMap.put("isAutoPlayVideo", isAutoPlayVideo);
        showLoading();
        Net.post(API.AUTO_PLAY_VIDEO, paramsMap, new GsonCallback2<AutoPlayVideoModel>(AutoPlayVideoModel.class) {

            @Override
            public void onSuccess(AutoPlayVideoModel model) throws Exception {
                hideLoading();
                if(model != null){
                    autoPlayVideoView.setTitle(model.message);
                    if("0".equals(model.isAutoPlayVideo)){
                        autoPlayVideoSwitch.setSelected(false);
                    }else {
                        autoPlayVideoSwitch.setSelected(true);
                    }
                    if ("0".equals(model.isShow)) {
                        autoPlayVideoLayout.setVisibility(View.GONE);
                    }else {
                        autoPlayVideoLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                BYMyToast.makeShortToast(BYSettingsActivity.this, error.getMessage()).show();
            }
        });
    }

    /**
     * Returns null for empty input. Otherwise it removes spaces and returns the first run of
     * eleven digits starting with 1, or "" when none is found. For example, "138 0000 0000" gives
     * "13800000000".
     */
    private String extractPhoneNumber(String phoneNumber) {
	    if (TextUtils.isEmpty(phoneNumber)) {
		    return null;
	    }
	    String str = phoneNumber.replace(" ", "");
	    Pattern pattern = Pattern.compile("1\\d{10}");
	    Matcher matcher = pattern.matcher(str);
	    String matchResult = "";
	    if (matcher.find()) {
		    matchResult = matcher.group();
	    }
	    return matchResult;
    }

    /**
     * Wraps the base onCreate in tracing start and end calls. The base class is expected to drive
     * setLayout, setEvent and setGlobalData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BYSettingsActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BYSettingsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BYSettingsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BYSettingsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BYSettingsActivity.class.getName());
        super.onStop();
    }
}
