/*
 * Shows a card label for one zone: either friend avatars with a description or an exchange button,
 * plus a countdown. setData stores the zone, loads a rounded background once the root has a size,
 * and picks which block to show. Each attach starts a countdown from the zone's
 * obtainRemainTime(). Each detach stops the timer and cancels requests tagged with this class's
 * name. Tapping exchange checks login, then fetches the zone config, may show a confirm dialog,
 * and then sends the exchange request, which records a tracking event and calls the refresh
 * listener on success.
 */
package com.melrovel.fu.activity.yqp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.business.friends.dialog.CommonTextDialog;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.yqp.WholeGroupChannelHeadModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;

import org.json.JSONObject;

/**
 * @Desc 整个团管卡标签view
 */

public class WholeGroupItemCardLabelView extends FrameLayout {
    /**
     * Target of the rounded background load in setData, which reads its measured width and height.
     */
    private FrameLayout rootView;

    /**
     * Day cells are hidden whenever the timer passes an empty day string and shown again when a
     * day value comes back.
     */
    private TextView dayNumberView;

    private TextView dayLabelView;

    private TextView hourNumberView;

    private TextView minuteNumberView;

    private TextView secondNumberView;

    /**
     * On reset this cell gets a single "0", while hour, minute and second get "00".
     */
    private TextView millNumberView;

    //好友描述布局
    private LinearLayout friendLayout;
    /**
     * Only overwritten when the zone has a non-empty description, so an empty one keeps the
     * earlier text.
     */
    private TextView friendDescText;

    private RelativeLayout exchangeLayout;
    private TextView exchangeBtn;
    /**
     * Cleared and refilled on every content update, with at most three avatars.
     */
    private LinearLayout avatarLayout;//头像

    /**
     * Hidden while the exchange button mode is active, because no countdown runs in that mode.
     */
    private LinearLayout timeLabelLayout;

    /**
     * Must be "JoinGroupChannel" or "WholeGroupChannel" before an exchange tap. It picks the
     * request type ("1" or "2") and the tracking event name.
     */
    private String page;    //参加页面(存在两个页面使用)

    /**
     * Holds at most one live timer; it is null when none is running.
     */
    private BYCountDownTimer countDownTimer;
    /**
     * Last non-null zone passed to setData, read by updateLabelContent, startCountDown and
     * onAttachedToWindow.
     */
    private WholeGroupChannelHeadModel.ItemCardZoneBean itemCardZone;

    /**
     * Called when a started timer finishes, or at once when startCountDown gets under 100 ms. It
     * is not called in exchange button mode.
     */
    public CountDownTimeFinishListener finishListener;

    public interface CountDownTimeFinishListener {
        void onFinish();
    }

    //卡片兑换刷新接口
    public interface OnRefreshListener{
        void onRefresh();
    }

    /**
     * Invoked only after a successful exchange (exchangeStatus "1"), so the host can reload the
     * zone.
     */
    private OnRefreshListener refreshListener;

    /**
     * 设置卡兑换刷新接口
     */
    public void setOnRefreshListener(OnRefreshListener listener){
        refreshListener = listener;
    }

    public WholeGroupItemCardLabelView(@NonNull Context context) {
        this(context, null);
    }

    public WholeGroupItemCardLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors delegate here, so initView runs once per instance.
     */
    public WholeGroupItemCardLabelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {

        // With attachToRoot true the layout becomes this view's children, so the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.view_whole_group_itemcard_label, this, true);

        rootView = (FrameLayout) findViewById(R.id.rootView);

        dayNumberView = findViewById(R.id.tv_dayNumber);
        dayLabelView = findViewById(R.id.tv_dayLabel);
        hourNumberView = findViewById(R.id.tv_hourNumber);
        minuteNumberView = findViewById(R.id.tv_minuteNumber);
        secondNumberView = findViewById(R.id.tv_secondNumber);
        millNumberView = findViewById(R.id.tv_millNumber);

        friendLayout = (LinearLayout)findViewById(R.id.friendLayout);
        friendDescText = (TextView)findViewById(R.id.friendDescText);

        exchangeLayout = (RelativeLayout)findViewById(R.id.exchangeLayout);
        exchangeBtn = (TextView)findViewById(R.id.exchangeBtn);
        avatarLayout = (LinearLayout)findViewById(R.id.avatarLayout);

        timeLabelLayout = findViewById(R.id.ll_timeLabel);

        //带默认弧度的圆矩形
        GradientDrawable gradientDrawable = new GradientDrawable();
        // One drawable is shared by all five number cells: black fill with alpha 0x19, corners of
        // 1dp converted to pixels for the screen density.
        gradientDrawable.setColor(0x19000000);
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, getResources().getDisplayMetrics()));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        dayNumberView.setBackground(gradientDrawable);
        hourNumberView.setBackground(gradientDrawable);
        minuteNumberView.setBackground(gradientDrawable);
        secondNumberView.setBackground(gradientDrawable);
        millNumberView.setBackground(gradientDrawable);

        initClickListener();
    }

    /**
     * 点击事件
     */
    private void initClickListener(){
        // A user who is not logged in is sent to login for result, and the click does nothing
        // more. This cast requires the view to be hosted in an Activity context.
        exchangeLayout.setOnClickListener(v -> {
            //判断是否登录
            if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                LoginActivity.startLoginForResult((Activity) getContext(), BYBaseActivity.REQUEST_LOGIN);
            } else {
                exchangeCard();
            }
        });
    }

    /**
     * 兑换
     */
    private void exchangeCard() {
        // Maps page to request type. Any other value, including null, throws RuntimeException
        // before any request is sent.
        String type = null;
        if("JoinGroupChannel".equals(page)){
            type = "1";
        } else if("WholeGroupChannel".equals(page)){
            type = "2";
        }
        if(TextUtils.isEmpty(type)){
            throw new RuntimeException("type must not be empty");
        }
        // The request carries this class's name as tag, the same tag onDetachedFromWindow cancels.
        // The JSON fields are read with optString, so missing fields become empty strings.
        NetApi.getZoneConfig(type, "1", new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if(result != null){
                    String canExchange = result.optString("canExchange");
                    String exchangeTip = result.optString("exchangeTip");
                    String routerUrl = result.optString("routerUrl");
                    String expRouterUrl = result.optString("expRouterUrl");

                    //弹出卡兑换弹窗
                    if("1".equals(canExchange)){
                        // canExchange "1" reports expRouterUrl for tracking and then opens a
                        // two-button dialog. Confirm runs confirmExchange before dismissing.
                        Utils.getBiUtils().getExpUtils().uploadParams(getContext() instanceof IBiParamSource?(IBiParamSource) getContext():null,expRouterUrl);
                        CommonTextDialog.Action action = new CommonTextDialog.Action(getContext());
                        action.setContent(exchangeTip);
                        action.setLeftButton("关闭", (v) -> {
                            action.dismissDialog();
                        });
                        action.setRightButton("确认", (v) -> {
                            confirmExchange();
                            action.dismissDialog();
                        });
                        action.execute();
                    } else {
                        // Without exchange permission the tip toast and the router jump are
                        // independent: either, both or neither can happen, depending on which
                        // strings are non-empty.
                        if(!TextUtils.isEmpty(exchangeTip)){
                            Utils.getBiUtils().getExpUtils().uploadParams(getContext() instanceof IBiParamSource?(IBiParamSource) getContext():null,expRouterUrl);
                            BYMyToast.makeShortToast(getContext(),exchangeTip).show();
                        }
                        if(!TextUtils.isEmpty(routerUrl)){
                            Utils.getRouterUtils().openUrl((Activity)getContext(),routerUrl);
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // Failures show a toast only when the error carries a non-empty message.
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                }
            }
        }, "WholeGroupItemCardLabelView");

    }

    /**
     * 确定兑换
     */
    private void confirmExchange() {
        // Same page-to-type mapping as exchangeCard, repeated because this runs later from the
        // dialog button.
        String type = null;
        if("JoinGroupChannel".equals(page)){
            type = "1";
        } else if("WholeGroupChannel".equals(page)){
            type = "2";
        }
        if(TextUtils.isEmpty(type)){
            throw new RuntimeException("type must not be empty");
        }
        //直接调用去领
        NetApi.getZoneRouter(type, "1", "", new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                if(result != null){
                    String exchangeStatus = result.optString("exchangeStatus");
                    String exchangeTip = result.optString("exchangeTip");
                    // Tracking sends success=1 only when exchangeStatus equals "1". For example,
                    // "0" or a missing field sends success=0. The event name depends on page.
                    if("JoinGroupChannel".equals(page)){
                        Utils.getBiUtils().getUbUtils().trackUb(
                                "yqp_join_getcardpopup_confirm_button",
                                "success=" + ("1".equals(exchangeStatus)? "1":"0"),
                                (getContext() instanceof IBiParamSource?(IBiParamSource) getContext():null)
                        );
                    } else if("WholeGroupChannel".equals(page)){
                        Utils.getBiUtils().getUbUtils().trackUb(
                                "yqp_qmp_getcardpopup_confirm_button",
                                "success=" + ("1".equals(exchangeStatus)? "1":"0"),
                                (getContext() instanceof IBiParamSource?(IBiParamSource) getContext():null)
                        );
                    }

                    // On success the tip toast is shown first, then onRefresh. A failed status
                    // only shows the tip.
                    if ("1".equals(exchangeStatus)) {
                        //兑换成功
                        if(!TextUtils.isEmpty(exchangeTip)){
                            BYMyToast.makeShortToast(getContext(),exchangeTip).show();
                        }

                        //刷新数据
                        if(refreshListener != null){
                            refreshListener.onRefresh();
                        }

                    } else {
                        //兑换失败
                        if(!TextUtils.isEmpty(exchangeTip)){
                            BYMyToast.makeShortToast(getContext(),exchangeTip).show();
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // Network or server failure is always tracked as success=0, whatever the error.
                if("JoinGroupChannel".equals(page)){
                    Utils.getBiUtils().getUbUtils().trackUb(
                            "yqp_join_getcardpopup_confirm_button",
                            "success=0",
                            (getContext() instanceof IBiParamSource?(IBiParamSource) getContext():null)
                    );
                } else if("WholeGroupChannel".equals(page)){
                    Utils.getBiUtils().getUbUtils().trackUb(
                            "yqp_qmp_getcardpopup_confirm_button",
                            "success=0",
                            (getContext() instanceof IBiParamSource?(IBiParamSource) getContext():null)
                    );
                }
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                }
            }
        }, "WholeGroupItemCardLabelView");
    }

    public void setPage(String page){
        this.page = page;
    }

    public void setData(WholeGroupChannelHeadModel.ItemCardZoneBean itemCardZone) {

        // A null zone is ignored, so the previous zone and views stay as they were.
        if (itemCardZone == null) {
            return;
        }

        this.itemCardZone = itemCardZone;

        if (rootView != null && itemCardZone.itemCardBg != null) {

            // Posted so the load reads the root's size after layout. Read directly during setData,
            // width and height could still be 0.
            rootView.post(() ->
                    //圆角背景
                    GlideUtil.loadRoundedBackground(getContext(), itemCardZone.itemCardBg,
                            rootView, rootView.getWidth(), rootView.getHeight(), 9, R.drawable.base_bg_big_failed));
        }

        // Only refreshes content; the countdown is started from onAttachedToWindow or by an
        // explicit startCountDown call.
        updateLabelContent();

    }

    /**
     * showFriendListDesc "1" takes priority over showExchangeBtn. When neither is "1", both blocks
     * are hidden.
     */
    private void updateLabelContent(){
        //1-展示头像文案和头像
        if("1".equals(itemCardZone.showFriendListDesc)){
            //兑换按钮不展示
            friendLayout.setVisibility(VISIBLE);
            exchangeLayout.setVisibility(GONE);

            //设置文案
            if(!TextUtils.isEmpty(itemCardZone.friendListDesc)){
                friendDescText.setText(itemCardZone.friendListDesc);
            }

            //增加头像
            avatarLayout.removeAllViews();
            if(itemCardZone.avatarList != null && itemCardZone.avatarList.size() > 0){
                //如果大于3个显示头三个
                int limit = itemCardZone.avatarList.size() > 3 ? 3: itemCardZone.avatarList.size();
                // The loop walks backwards and inserts each view at index 0, so the order on
                // screen matches the list. For example, with 5 avatars, limit is 3, i runs 2, 1,
                // 0, and the final order is avatars 0, 1, 2.
                for(int i = limit - 1; i >= 0;i--){
                    ImageView imageView = new ImageView(getContext());
                    avatarLayout.addView(imageView,0);
                    //头像尺寸与间距
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)imageView.getLayoutParams();
                    param.height = BYSystemHelper.dpToPx(18.5f);
                    param.width = BYSystemHelper.dpToPx(18.5f);
                    param.rightMargin = BYSystemHelper.dpToPx(2f);
                    BYImageLoaderUtil.loadRoundImageWithPlaceholder(getContext(),itemCardZone.avatarList.get(i),
                            imageView,(float) BYSystemHelper.dpToPx(9.25f),R.mipmap.icon_personal_center_avatar_default);
                }
            }
            //没有头像，没有描述隐藏
            if(TextUtils.isEmpty(itemCardZone.friendListDesc) && (itemCardZone.avatarList == null || itemCardZone.avatarList.size() == 0)){
                // The friend block is hidden only when both the description and the avatar list
                // are empty.
                friendLayout.setVisibility(GONE);
            }
        } else if("1".equals(itemCardZone.showExchangeBtn)){

            friendLayout.setVisibility(GONE);
            exchangeLayout.setVisibility(VISIBLE);
            if(!TextUtils.isEmpty(itemCardZone.exchangeBtnText)){
                exchangeBtn.setText(itemCardZone.exchangeBtnText);
            } else {
                // Even with showExchangeBtn "1", an empty button text hides the exchange layout.
                exchangeLayout.setVisibility(GONE);
            }
        } else {

            friendLayout.setVisibility(GONE);
            exchangeLayout.setVisibility(GONE);
        }
    }

    /**
     * Reads itemCardZone, so setData must already have stored a non-null zone.
     */
    public void startCountDown(long time) {

        if("1".equals(itemCardZone.showExchangeBtn)){
            // Exchange mode hides the time row and stops any running timer, without notifying
            // finishListener.
            timeLabelLayout.setVisibility(GONE);
            cancelCountDown();
            return;
        }else {
            timeLabelLayout.setVisibility(VISIBLE);
        }

        cancelCountDown();
        // The threshold is inclusive here. For example, 100 ms starts a timer, while 99 ms resets
        // at once and notifies the listener.
        if (time >= 100) {//不少于100毫秒时才开始倒计时
            countDownTimer = new BYCountDownTimer(time) {

                @Override
                protected void updateDisplay(String dayNumStr, String hourNumStr, String minuteNumStr, String secondNumStr, String millisecondNumStr) {
                    // An empty day string hides the day value and its label. Visibility is only
                    // changed when it differs from the current state.
                    if (TextUtils.isEmpty(dayNumStr)) {
                        if (dayNumberView != null && dayNumberView.getVisibility() != View.GONE) {
                            dayNumberView.setVisibility(View.GONE);
                            dayLabelView.setVisibility(View.GONE);
                        }
                    } else {
                        if (dayNumberView != null) {
                            if (dayNumberView.getVisibility() != View.VISIBLE) {
                                dayNumberView.setVisibility(VISIBLE);
                                if (dayLabelView != null) {
                                    dayLabelView.setVisibility(VISIBLE);
                                }
                            }
                            setNumberText(dayNumberView, dayNumStr);
                        }
                    }
                    setNumberText(hourNumberView, hourNumStr);
                    setNumberText(minuteNumberView, minuteNumStr);
                    setNumberText(secondNumberView, secondNumStr);
                    setNumberText(millNumberView, millisecondNumStr);
                }

                @Override
                public void onFinish() {

                    resetTimeViews();
                    // Cleared after finishing so a later cancelCountDown does not stop an
                    // already-finished timer.
                    countDownTimer = null;

                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
            };
            countDownTimer.start();

        } else {

            // Under 100 ms the view shows zeros and reports finish immediately, with no timer
            // created.
            resetTimeViews();
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    /**
     * Shows a finished state: day cells hidden and the remaining cells set to zero strings.
     */
    private void resetTimeViews() {

        if (dayNumberView != null && dayNumberView.getVisibility() != View.GONE) {
            dayNumberView.setVisibility(View.GONE);
            dayLabelView.setVisibility(View.GONE);
        }
        setNumberText(hourNumberView, "00");
        setNumberText(minuteNumberView, "00");
        setNumberText(secondNumberView, "00");
        setNumberText(millNumberView, "0");
    }

    private void setNumberText(TextView numberView, String number) {
        if (numberView != null) {
            numberView.setText(number);
        }
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        // Safe to call repeatedly; it does nothing when no timer is held.
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(itemCardZone != null){
            // Each attach restarts from obtainRemainTime(), so a view reattached after scrolling
            // shows a freshly computed remaining time.
            startCountDown(itemCardZone.obtainRemainTime());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
        // Uses the tag passed to both NetApi calls above, so pending exchange requests from this
        // view are matched on detach.
        Net.cancelRequests("WholeGroupItemCardLabelView");
    }
}
