/*
 * Fills a screen header from a TrackHeaderBean: interaction counts, a rule button, asset icons, a
 * protection countdown and four action buttons. The constructors run initViews, which inflates the
 * layout and wires every listener. setShowData stores the bean, and later taps read it, so before
 * the first non-null bean a rule tap reports a null bean, asset icons ignore taps and action
 * buttons do nothing. Rule and asset taps go out through OnEventListener, while action buttons
 * record a tracking event and open a router URL taken from the bean. The countdown timer is built
 * on the first protected bean, stopped on detach and resumed on attach.
 */
package com.melrovel.fu.business.friends.activity.interaction;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.TrackHeaderBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 足迹列表新头部
 *
 */
@NBSInstrumented
public class TrackHeaderViewV2 extends FrameLayout implements View.OnClickListener {

    /**
     * Receives rule and asset taps; while null those taps are dropped.
     */
    private OnEventListener listener;

    private View headerContainer;

    private TextView interactNumText;
    private TextView interactRankText;
    private TextView commonFriendText;

    private RelativeLayout interactLayout;

    private PopView groupPop;
    private PopView goldPop;
    private PopView privilegePop;
    private PopView qmpPop;
    private PopView cashBackPop;
    /**
     * Maps an asset's assetType string to the icon that shows it, filled once in initViews with
     * keys "1" to "5"; items of any other type get no icon.
     */
    private Map<String, PopView> popViewsByAsset;
    private TextView noAssetTip;
    private View ruleButton;

    private View customCoffeeButton;
    private View giftButton;
    private View groupOrbButton;
    private View groupButton;

    // 守护时间相关
    private LinearLayout protectContainer;
    private TextView protectDayText;
    private TextView protectDayIndexText;
    private TextView protectHourText;
    private TextView protectMinuteText;
    private TextView protectSecondText;
    private TextView protectMillisText;
    /**
     * Built lazily by setShowData on the first bean whose isProtect is "1" and never replaced
     * after that.
     */
    private BYCountDownTimer countDownTimer;
    private LayoutInflater inflater;
    /**
     * Last non-null bean given to setShowData, null until then; the click handlers read it at tap
     * time.
     */
    private TrackHeaderBean headerBean;


    public TrackHeaderViewV2(@NonNull Context context) {
        this(context, null);
    }

    public TrackHeaderViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackHeaderViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_interact_track_header_v2, this);

        headerContainer = findViewById(R.id.headerContainer);
        headerContainer.setPadding(0, BYSystemHelper.getStatusBarHeight(getContext(), true), 0, 0);

        interactNumText = (TextView)findViewById(R.id.tvInteractNum);
        interactRankText = (TextView)findViewById(R.id.tvInteractRankNum);
        commonFriendText = (TextView)findViewById(R.id.tvCommonFriendNum);

        interactLayout = (RelativeLayout)findViewById(R.id.rlInteractLayout);
        interactLayout.setVisibility(VISIBLE);

        groupPop = (PopView)findViewById(R.id.groupPop);
        groupPop.setOnClickListener(popClickListener);
        goldPop = (PopView)findViewById(R.id.goldPop);
        goldPop.setOnClickListener(popClickListener);
        privilegePop = (PopView)findViewById(R.id.privilegePop);
        privilegePop.setOnClickListener(popClickListener);
        qmpPop = (PopView)findViewById(R.id.qmpPop);
        qmpPop.setOnClickListener(popClickListener);
        cashBackPop = (PopView)findViewById(R.id.cashBackPop);
        cashBackPop.setOnClickListener(popClickListener);

        popViewsByAsset = new HashMap<>();
        popViewsByAsset.put("1", groupPop);
        popViewsByAsset.put("2", cashBackPop);
        popViewsByAsset.put("3", qmpPop);
        popViewsByAsset.put("4", privilegePop);
        popViewsByAsset.put("5", goldPop);

        noAssetTip = (TextView)findViewById(R.id.noAssetTip);

        ruleButton = findViewById(R.id.btnRule);
        // Debounced through ReClickHelper, and reports whatever headerBean holds at tap time,
        // which can still be null.
        ruleButton.setOnClickListener(view1 -> {
            if (ReClickHelper.canClick()) {
                // 规则按钮点击回调

                if (listener != null) {
                    listener.onRuleClick(this, headerBean);
                }
            }
        });

        customCoffeeButton = findViewById(R.id.btnCustomCoffee);
        customCoffeeButton.setOnClickListener(this);
        giftButton = findViewById(R.id.btnGift);
        giftButton.setOnClickListener(this);
        groupOrbButton = findViewById(R.id.btnGroupOrb);
        groupOrbButton.setOnClickListener(this);
        groupButton = findViewById(R.id.btnGroup);
        groupButton.setOnClickListener(this);

        protectContainer = (LinearLayout)findViewById(R.id.llInteractProtect);
        protectDayText = (TextView)findViewById(R.id.tvProtectDay);
        protectDayIndexText = (TextView)findViewById(R.id.tvProtectDayIndex);
        protectHourText = (TextView)findViewById(R.id.tvProtectHour);
        protectMinuteText = (TextView)findViewById(R.id.tvProtectMinute);
        protectSecondText = (TextView)findViewById(R.id.tvProctectSecond);
        protectMillisText = (TextView)findViewById(R.id.tvProctectmSecond);
    }

    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }

    /**
     * Only an icon whose indexTag holds an AssetItem dispatches, and setShowData sets that tag, so
     * an icon that was never bound ignores taps.
     */
    private View.OnClickListener popClickListener = view -> {
        if (!ReClickHelper.canClick()) {
            return;
        }
        Object tag = view.getTag(R.id.indexTag);
        if (!(tag instanceof TrackHeaderBean.AssetItem)) {
            return;
        }
        TrackHeaderBean.AssetItem assetItem = (TrackHeaderBean.AssetItem)tag;
        dispatchAssetClick((PopView) view, assetItem);
    };

    private void dispatchAssetClick(PopView clickView, TrackHeaderBean.AssetItem assetItem) {
        if (listener != null) {
            listener.onAssetClick(this, clickView, headerBean, assetItem);
        }
    }

    /**
     * Hides or shows the whole interaction block; setShowData never changes this visibility, so
     * callers set it themselves.
     */
    public void setNoDataView(boolean isNoData) {
        if (isNoData){
            interactLayout.setVisibility(GONE);
        } else {
            interactLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * A null bean returns at once and leaves both the views and the stored bean as they were.
     */
    public void setShowData(TrackHeaderBean headerBean) {

        if (headerBean==null){
            return;
        }

        this.headerBean = headerBean;

        interactNumText.setText("共 " + headerBean.interactNum + " 次互动");
        interactRankText.setText(headerBean.interactRank);
        commonFriendText.setText(headerBean.mutualFriend);

        // The rule button appears only when both the title and the text are non-empty.
        boolean hasRule = !TextUtils.isEmpty(headerBean.grabRuleTitle)
                && !TextUtils.isEmpty(headerBean.grabRuleText);
        ruleButton.setVisibility(hasRule ? VISIBLE : GONE);

        // 资产图标隐藏
        for (PopView popView : popViewsByAsset.values()) {
            popView.setVisibility(GONE);
        }
        noAssetTip.setVisibility(GONE);
        // 显示数据中的资产
        if (headerBean.assetsList != null && headerBean.assetsList.size() > 0) {
            // The bounce delay grows by 200 only for icons actually shown; for types "1", "9", "3"
            // the first icon starts at 0 and the third at 200, since "9" is skipped.
            int delay = 0;
            for (TrackHeaderBean.AssetItem item : headerBean.assetsList) {
                PopView popView = popViewsByAsset.get(item.assetType);
                if (popView == null) {
                    continue;
                }
                // Read back by popClickListener to know which asset was tapped.
                popView.setTag(R.id.indexTag, item);
                // An empty URL leaves whatever image the icon already holds.
                if (!TextUtils.isEmpty(item.assetImageUrl)) {
                    GlideUtil.loadImage(getContext(), item.assetImageUrl, popView);
                }
                popView.setVisibility(VISIBLE);
                popView.startBouncing(delay);
                delay += 200;
            }
        } else {
            // 无资产，显示无资产的提示文字
            if (!TextUtils.isEmpty(headerBean.noGrabAsset)) {
                noAssetTip.setVisibility(VISIBLE);
                noAssetTip.setText(headerBean.noGrabAsset);
            }
        }

        // Only the exact string "1" enters protected mode; null or any other value takes the
        // default branch.
        if ("1".equals(headerBean.isProtect)) {
            // 守护时间中

            // 布局调整
            layoutPopsWithProtect();

            // 显示倒计时
            protectContainer.setVisibility(View.VISIBLE);
            // A later protected bean keeps the running timer and its protectCountDown is not read;
            // Long.parseLong throws NumberFormatException when the value is null or not numeric.
            if (countDownTimer == null) {
                countDownTimer = new BYCountDownTimer(Long.parseLong(headerBean.protectCountDown)) {
                    @Override
                    protected void updateDisplay(String dd, String hh, String mm, String ss, String sss) {

                        // Day fields are hidden when dd is empty, "00" or "0"; for dd "02" they
                        // show "02" beside the hours.
                        if (TextUtils.isEmpty(dd) ||
                                "00".equals(dd) ||
                                "0".equals(dd)) {
                            protectDayText.setVisibility(View.GONE);
                            protectDayIndexText.setVisibility(View.GONE);
                            protectHourText.setText(hh);
                            protectMinuteText.setText(mm);
                            protectSecondText.setText(ss);
                            protectMillisText.setText(sss);
                        }
                        else {
                            protectDayText.setVisibility(View.VISIBLE);
                            protectDayIndexText.setVisibility(View.VISIBLE);
                            protectDayText.setText(dd);
                            protectHourText.setText(hh);
                            protectMinuteText.setText(mm);
                            protectSecondText.setText(ss);
                            protectMillisText.setText(sss);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Only the countdown row hides here; the icons keep the protected top
                        // margins until setShowData runs again.
                        protectContainer.setVisibility(View.GONE);
                    }
                };
                countDownTimer.start();
            }
        } else {
            // 布局调整
            layoutPopsDefault();
            protectContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown stopped on detach goes on towards its own end time.
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    /**
     * Moves every icon down by about 61 dp from its default margin, for example the group icon
     * from 51 to 112 and the gold icon from 33 to 95.
     */
    private void layoutPopsWithProtect() {
        RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams)groupPop.getLayoutParams();
        layoutParams.topMargin = BYSystemHelper.dpToPx(112.0F);
        groupPop.setLayoutParams(layoutParams);

        layoutParams =  (RelativeLayout.LayoutParams)goldPop.getLayoutParams();
        layoutParams.topMargin = BYSystemHelper.dpToPx(95.0F);
        goldPop.setLayoutParams(layoutParams);

        layoutParams =  (RelativeLayout.LayoutParams)privilegePop.getLayoutParams();
        layoutParams.topMargin = BYSystemHelper.dpToPx(148.0F);
        privilegePop.setLayoutParams(layoutParams);

        layoutParams =  (RelativeLayout.LayoutParams)qmpPop.getLayoutParams();
        layoutParams.topMargin = BYSystemHelper.dpToPx(201.0F);
        qmpPop.setLayoutParams(layoutParams);

        layoutParams =  (RelativeLayout.LayoutParams)cashBackPop.getLayoutParams();
        layoutParams.topMargin = BYSystemHelper.dpToPx(193.0F);
        cashBackPop.setLayoutParams(layoutParams);
    }

    /**
     * Default top margins, used whenever the bean is not in protected mode.
     */
    private void layoutPopsDefault() {
        RelativeLayout.LayoutParams layoutParams =  (RelativeLayout.LayoutParams)groupPop.getLayoutParams();
        layoutParams.topMargin = BYSystemHelper.dpToPx(51.0F);
        groupPop.setLayoutParams(layoutParams);

        layoutParams =  (RelativeLayout.LayoutParams)goldPop.getLayoutParams();
        layoutParams.topMargin = BYSystemHelper.dpToPx(33.0F);
        goldPop.setLayoutParams(layoutParams);

        layoutParams =  (RelativeLayout.LayoutParams)privilegePop.getLayoutParams();
        layoutParams.topMargin = BYSystemHelper.dpToPx(87.0F);
        privilegePop.setLayoutParams(layoutParams);

        layoutParams =  (RelativeLayout.LayoutParams)qmpPop.getLayoutParams();
        layoutParams.topMargin = BYSystemHelper.dpToPx(140.0F);
        qmpPop.setLayoutParams(layoutParams);

        layoutParams =  (RelativeLayout.LayoutParams)cashBackPop.getLayoutParams();
        layoutParams.topMargin = BYSystemHelper.dpToPx(132.0F);
        cashBackPop.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Each return path below calls onClickEventExit to pair with this enter call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Action buttons need a bound bean and pass the ReClickHelper debounce; otherwise the tap
        // is dropped without tracking.
        if (headerBean == null || !ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Stays empty for a view that is none of the four buttons, so such a tap opens nothing.
        String clickUrl = "";
        if (view == customCoffeeButton) {
            trackClick("interactive_send_coffee");
            clickUrl = headerBean.coffeeRouter;
        } else if (view == giftButton) {
            trackClick("interactive_send_gift");
            clickUrl = headerBean.qualityGoodsRouter;
        } else if (view == groupOrbButton) {
            trackClick("interactive_signin");
            clickUrl = headerBean.groupOrdRouter;
        } else if (view == groupButton) {
            trackClick("interactive_spell");
            clickUrl = headerBean.groupRouter;
        }
        // Opening needs an Activity context; with any other context the tap is tracked but no URL
        // is opened, and an empty router string opens nothing.
        if (!TextUtils.isEmpty(clickUrl) && getContext() instanceof Activity) {
            Utils.getRouterUtils().openUrl((Activity) getContext(), clickUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void trackClick(String eid) {
        // Uses the context as the BI parameter source only when it implements IBiParamSource,
        // otherwise passes null.
        IBiParamSource biParamSource = getContext() instanceof IBiParamSource
                ? (IBiParamSource) getContext()
                : null;
        Utils.getBiUtils().getUbUtils().trackUb(eid, "", biParamSource instanceof IBiParamSource ? (IBiParamSource) biParamSource : null);
    }

    /**
     * Callbacks for taps the header does not handle itself; both receive the bean stored at tap
     * time.
     */
    public interface OnEventListener {

        void onRuleClick(View clickView, TrackHeaderBean headerBean);

        void onAssetClick(View containerView, PopView clickView, TrackHeaderBean headerBean, TrackHeaderBean.AssetItem assetItem);

    }
}
