/*
 * Base activity on top of SwipeBackActivity that fixes the creation order for subclasses, hides
 * the soft keyboard on outside taps, reports a page visit on each resume and cancels network
 * requests on destroy. onCreate runs preInitHook, setLayout, setGlobalData and setEvent in that
 * order, so a frame set up in the hook is ready when setLayout runs. dispatchTouchEvent relies on
 * isShouldHideInput to record the focused EditText in curEditText before clearing its focus. Views
 * registered through addNotHideInputViewWhenTouch exempt taps on them. It also gathers the request
 * and result codes that screens share with startActivityForResult.
 */
package com.melrovel.base.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.ColorInt;

import com.melrovel.base.activity.swipe.SwipeBackActivity;
import com.melrovel.base.net.Net;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.statistics.BYAnalysisServiceI;
import com.melrovel.statistics.BYAnalysisServiceImpl;
import com.melrovel.utils.SystemBarUtil;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有Activity的基础父Activity
 * 提供公用方法，隐藏键盘等
 */
public abstract class BYBaseActivity extends SwipeBackActivity {

    /**
     * 跳转第三方应用打开相机
     */
    protected static final int REQUEST_CODE_OPEN_CAPTURE = 0x000f;
    /**
     * 跳转第三方应用打开相册
     */
    protected static final int REQUEST_CODE_OPEN_PHOTO = 0x0010;

    /**
     * 图片剪切
     */
    protected static final int REQUEST_CODE_SCALE_IMAGE = 0x11;

    /**
     * 跳转第三方应用打开相册
     */
    protected static final int REQUEST_CODE_CHOOSE_PHOTO = 0x001f;

    /**
     * 请求预览图片
     */
    protected static final int REQUEST_CODE_PREVIEW_IMAGE = 0x0020;

    /**
     * Extra value sent with the page-visit record in doAnalysis; empty unless a subclass sets it
     * before onResume.
     */
    protected String pvExtension = "";
    /**
     * Static, so one analysis service is created lazily and shared by every activity instance.
     */
    private static BYAnalysisServiceI analysisService;

    /**
     * Set to this in onCreate; doAnalysis, onBackPressed and onDestroy read it, so it is null
     * before onCreate runs.
     */
    protected Context ct;

    /**
     * Public switch read only by onTouchEvent; when false, touches that reach the activity no
     * longer hide the keyboard, while the dispatchTouchEvent path ignores it.
     */
    public boolean hideSoftInputFromWindow = true; // 默认隐藏

    /**
     * 每个Activity用来标记自己所有网络请求的标签，在Activity销毁的时候取消这些请求
     */
    protected final String tag = this.getClass().getSimpleName();

    public static final long CODE_LOGIN_INVAILD = 200000L;

    /**
     * 申请退款时返回退款码
     */
    public static final int ERROR_CODE_APPLY_REFUND = 300025;

    public static final int RESULT_CLOSE_ORDER_LIST = 6011;
    /**
     * 取消镂刻信息的返回码
     */
    public static final int RESULT_CANCEL_CARVE_INFO = 6013;

    /**
     * 跳转到第三方应用相机拍照失败
     */
    public static final int RESULT_CODE_OPEN_CAMERA_FAIL = 0x1770;

    public static final int RESULT_CODE_DELETE_ADDRESS = 0x1771;
    /**
     * 登录成功
     */
    public static final int RESULT_CODE_LOGIN_SUC = 0x1773;
    /**
     * webview返回码
     */
    public static final int RESULT_WEBVIEW_EXIT = 0x1775;
    public static final int RESULT_DELTE_ORDER_SUCESS = 0x1779;

    public static final int RESULT_CODE_OPEN_PAYPREPARE = 0x1776;

    public static final int RESULT_CODE_OPEN_COMMENT = 5011;
    public static final int RESULT_CODE_OPEN_ADD_COMMENT = 5012;

    /**
     * 修改nickname的requestCode
     */
    public static final int REQUEST_CODE_MODIFY_NICKNAME = 0x1392;

    /**
     * webview的请求码 startActivityForResult
     */
    public static final int REQUEST_WEBVIEW = 0x3e9;

    /**
     * 商品详情页的请求码 startActivityForResult
     */
    public static final int REQUEST_CODE_ENTER_DETAIL = 5013;

    /**
     * 进入商品编辑页的请求码 startActivityForResult
     */
    public static final int REQUEST_CODE_ENTER_PRODUCT_EDIT = 5014;

    /**
     * 点击申请退款 请求码
     */
    public static final int REQUEST_CODE_ENTER_APPLY_REFUND = 5016;
    /**
     * 进入填写退款理由页 请求码
     */
    public static final int REQUEST_CODE_ENTER_REFUND = 5015;
    /**
     * 撤销、修改申请 请求码
     */
    public static final int REQUEST_CODE_ENTER_OPERATE_REFUND = 5017;
    /**
     * 进入换货请求码
     */
    public static final int REQUEST_CODE_ENTER_REPACE = 5018;

    public static final int REQUST_CODE_CLOSE_ACTIVITY = 6015;

    public static final int RESULT_CODE_MODIFY_REFUND = 0x1780;

    public static final int REQUEST_ENTER_PASSWORD_SETTING = 0x000d;
    /**
     * 订单确定界面的请求码
     */
    public static final int REQUEST_ENTER_ORDER_CONFIRM = 0x000b; // 11
    /**
     * 订单发票页面的请求码
     */
    public static final int REQUEST_ENTER_ORDER_INVOICE = 0x000c; // 12
    public static final int REQUEST_ENTER_ORDER_LOGIN = 0x000d; // 13
    /**
     * 启动好友页登录页面
     */
    public static final int REQUEST_ENTER_SEND_FRIEND_LOGIN = 0x000e; // 14

    public static final int REQUEST_PAY = 4001; // 支付页面的requestCode
    public static final int REQUEST_SETTINGS = 4000; // 设置页面的requestCode

    /**
     * 返回戴眼镜的requestCode
     */
    public static final int REQUEST_GLASSES_WEARING = 4002;
    /**
     * 登录的requestCode
     */
    public static final int REQUEST_LOGIN = 4003; // 登录的requestCode
    public static final String PUSH_ALERT_ACTION = "com.melrovel.fu.action.alert";
    /**
     * 去拾取红包
     */
    public static final int REQUEST_LOGIN_FOR_GRAB_WELFARE = 4101; // 红包跳转登录的requestCode
    public static final int REQUEST_CODE_OPEN_LOGIN_FROM_VISITIOR_DIALOG = 3003;
    /**
     * 卡片翻转界面的requestCode
     */
    public static final int REQUEST_CODE_RIGHTS_FLIPPER = 0xbba;
    public static final int REQUEST_CODE_OPEN_LOGIN_FROM_RIGHTS_DIALOG = 0xbb9; // 3001

    public static final int REQUEST_CODE_OPEN_LOGIN_FROM_VISITIOR_DIALOG_HOOK_LOTTERY_CARD = 3004;

    /**
     * 首页推荐运营模块入口的requestCode
     */
    public static final int REQUEST_CODE_HOME_RECOMMEND_OPERATE_MODULE = 0xbbd; // 3005

    /**
     * 特权购买流程
     */
    public static final int REQUEST_CODE_PRIVILEGE = 0x1b59; // 7001
    /**
     * 特权-裁剪图片
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 0x1b5a; // 7002
    public static final int RESULT_CODE_CROP_SUCCESS = 0x1b59; // 7001
    /**
     * 设置界面的返回码
     */
    public static final int REQUEST_CODE_COFFEE_SHOP_SETTING = 0x1b5b; // 7003

    /**
     * 朋友的返回码
     */
    public static final int REQUEST_CODE_FRIEND_BACK = 7102;

    public static final int REQUEST_CODE_EARTHQUAKE_PERMISSION = 0x1f41; // 8001

    /**
     * 去结算,要求登录成功继续结算
     */
    public static final int REQUEST_LOGIN_COFFEE_SHOP_SETTLE = 8105;

    /**
     * 返现跳转登录传递此参数
     */
    public static final int REQUEST_LOGIN_CASH_BACK_HELP = 0x2329; // 9001

    /**
     * Static and overwritten in each onCreate, so it holds the simple name of the most recently
     * created activity, not necessarily this one.
     */
    protected static String TAG;

    /**
     * contentView may be null, in which case only the colour and light mode are applied and no
     * status-bar padding is fitted.
     */
    protected void setStatusBarStyle(View contentView, @ColorInt int color, boolean mIsLightMode) {
        // 设置根view或者作为内容的framelayout的padding
        if (null != contentView) {
            SystemBarUtil.fitStatusBar(contentView);
        }
        // 设置状态栏颜色
        BarUtils.setStatusBarColor(this, color);
        // 设置状态栏字色版
        BarUtils.setStatusBarLightMode(this, mIsLightMode);
    }

    protected void setWindowContentBackgroundColor(@ColorInt int color) {
        SystemBarUtil.setContentBackgroundColor(getWindow(), color);
    }

    /**
     * Called from onResume ahead of the superclass, so a visit is recorded on every return to the
     * page, not just the first, using ct's simple class name and pvExtension.
     */
    private void doAnalysis() {
        if (analysisService == null) {
            analysisService = new BYAnalysisServiceImpl();
        }
        analysisService.trackPageVisit(ct.getClass().getSimpleName(), pvExtension, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the ACTION_DOWN of a gesture is examined, so the keyboard is hidden at most once
        // per touch sequence and moves or lifts pass through unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View v = getCurrentFocus();
            // isShouldHideInput returns true only when the focused view is an EditText, and it
            // stores that view in curEditText before returning, so the clearFocus call below acts
            // on the current field; the exempt-view check is skipped when the first test fails.
            if (isShouldHideInput(v, ev) && !isTouchInNotHideInputView(ev)) {
                // 是EditText时清除输入框的对焦状态
                curEditText.clearFocus();
                KeyboardUtils.hideSoftInput(this);
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the tap itself.
        return super.dispatchTouchEvent(ev);
    }

    public String getNetTag() {
        // Adds the instance hash code to the class name, e.g. MainActivity with hash 1234 gives
        // MainActivitynet_tag_1234, so each instance has a request tag distinct from tag.
        return getClass().getSimpleName() + "net_tag_" + hashCode();
    }

    /**
     * 统计用的页面PV id
     *
     * @return
     */
    @Deprecated
    public String getPageViewId() {
        return getBiPvId();
    }

    public String getTag() {
        return tag;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the view keeps its layout space; null or already hidden
     * views are left alone.
     */
    protected void hideView(View childView) {
        if (childView != null && childView.getVisibility() == View.VISIBLE) {
            childView.setVisibility(View.INVISIBLE);
        }
    }

    protected void showView(View childView) {
        // Makes both INVISIBLE and GONE views visible; null is ignored.
        if (childView != null && childView.getVisibility() != View.VISIBLE) {
            childView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last focused EditText seen by isShouldHideInput; dispatchTouchEvent clears its focus.
     */
    private EditText curEditText;

    /**
     * 点击时不隐藏键盘的View（如显示密码开关、密码输入面板）
     */
    private final List<View> notHideInputViews = new ArrayList<>();

    /**
     * Null and duplicate views are ignored; nothing removes entries, so registered views stay in
     * the list for the activity's lifetime.
     */
    public void addNotHideInputViewWhenTouch(View view) {
        if (view != null && !notHideInputViews.contains(view)) {
            notHideInputViews.add(view);
        }
    }

    private boolean isTouchInNotHideInputView(MotionEvent ev) {
        // One Rect is reused for each view; raw screen coordinates are tested against each view's
        // global visible rectangle, and views that are not shown or have no visible area never
        // match.
        Rect rect = new Rect();
        for (View view : notHideInputViews) {
            if (view.isShown() && view.getGlobalVisibleRect(rect)
                    && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判定当前是否需要隐藏
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Any non-EditText focus, including no focus at all, returns false, so the keyboard is
        // only hidden while an EditText has focus.
        if (v != null && v instanceof EditText) {
            curEditText = (EditText)v;
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive, so a tap exactly on an edge counts as outside. Example: an
            // EditText at left 100, top 200 with size 300 by 50 spans x 100 to 400 and y 200 to
            // 250; a down at (150, 220) keeps the keyboard, one at (150, 260) hides it.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BYPageJumpHelper.finishActivity(ct);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this precedes
        // super.onCreate and the layout calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // ct and TAG are assigned before the hooks so subclass setup code can already use them.
        ct = this;
        TAG = this.getClass().getSimpleName();
        // preInitHook runs before setLayout; TitleBarActivity puts its frame layout here so
        // setLayout can inflate into it.
        preInitHook(savedInstanceState);
        setLayout();
        setGlobalData();
        setEvent();

        setEdgeTrackingEnabled(1);

        Utils.getLogUtils().logDebugWithTag("xiaoyu", "Activity name--" + getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        System.gc();
        // 请求队列，取消本Activity的所有网络请求
        BYVolleyHelper.cancelAll(ct);
        Net.cancelRequests(getTag());
        Net.cancelRequests(getNetTag());
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        doAnalysis();
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only when no view consumed the touch; a focused view is needed for its window
        // token, and HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
        if (getCurrentFocus() != null && hideSoftInputFromWindow) {
            /* 隐藏软键盘 */
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    /**
     * preInitHook内部做一些在setLayout之前的初始化代码
     *
     * @param savedInstanceState
     */
    protected void preInitHook(Bundle savedInstanceState) {
    }

    /**
     * 所有布局都初始化到这里 抽象方法
     */
    protected abstract void setLayout();

    /**
     * 所有全局变量都初始化到这里
     */
    protected abstract void setGlobalData();

    /**
     * 所有UI事件都初始化到这里
     */
    protected abstract void setEvent();
}
