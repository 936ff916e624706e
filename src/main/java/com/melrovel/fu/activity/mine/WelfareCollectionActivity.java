/*
 * Shows a page of welfare sections fetched from the server and keeps it in step with what the user
 * does. loadWelfareData requests a WelfareCollectionBean, stores it in welfareBean and calls
 * bindWelfareData. That method fills the header cards, the shield banner, the red packet strip,
 * two tab rows and four section views. Loading runs on every onResume, on retry, on section
 * refresh callbacks, when the red packet countdown ends and after some shield responses. Both tab
 * rows are built from one entrance list and stay index-aligned, so highlighting and red dot
 * clearing touch both; scrolling highlights the tab of the section under the tab bar, and tapping
 * a tab scrolls to its section. Views must be bound by initViews, which setLayout runs, before
 * setEvent attaches listeners.
 */
package com.melrovel.fu.activity.mine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.dialog.WelfareServiceBottomDialog;
import com.melrovel.fu.business.friends.dialog.CommonTextDialog;
import com.melrovel.fu.business.signin.model.CheckShieldStatusBean;
import com.melrovel.fu.business.signin.model.ConfirmUseShieldBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.mine.WelfareCollectionBean;
import com.melrovel.fu.model.privilege.red_packet.RedPacketValidInfoBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.ScrollListenerScrollView;
import com.melrovel.fu.view.WelfareCollectionDeductionView;
import com.melrovel.fu.view.WelfareCollectionFeedbackCardView;
import com.melrovel.fu.view.WelfareCollectionPrivilegeCardView;
import com.melrovel.fu.view.WelfareCollectionPrivilegeCashView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The route path is the key under which the router finds this activity; the instrumentation
 * annotation pairs with the tracing calls in the lifecycle overrides below.
 */
@Route(path = "/market/welfare/welfareCompilations")
@NBSInstrumented
public class WelfareCollectionActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Checkable labels of the first tab row, in the same order as welfareBean.privilegeEntrances;
     * rebuilt on every bind that has entrances.
     */
    private ArrayList<CheckedTextView> topTabChecks = new ArrayList();
    /**
     * Labels of the second tab row, with the same length and order as topTabChecks, which
     * highlightTabs relies on when it indexes both lists with one counter.
     */
    private ArrayList<CheckedTextView> bottomTabChecks = new ArrayList();
    /**
     * Red dots of the first row, index-aligned with the entrances so markRedPointRead can hide the
     * dot at position j; bottomRedPointViews follows the same rule.
     */
    private ArrayList<View> topRedPointViews = new ArrayList();
    private ArrayList<View> bottomRedPointViews = new ArrayList();
    private Button allowance_btn;
    private TextView allowance_text;
    private View shieldInfoLayout;
    private ImageView shieldBgImage;
    private TextView shieldContentText;
    private TextView shieldBtnText;
    private TextView allowanceTitleText;
    private LinearLayout bottomLayout;
    /**
     * Entrance type of the tab that was checked in each row before a rebuild; an empty value means
     * the first tab gets checked instead.
     */
    private String selectedTopType = "";
    private String selectedBottomType = "";
    private FrameLayout titleBarContainer;
    private TextView titleText;
    private ImageView backButton;
    private ImageView topBackgroundImage;
    private ImageView serviceImage;
    private TextView coinText;
    private CardView coinCard;
    private CardView allowanceCard;
    private Button getCoinButton;
    private LinearLayout tabLayout1;
    private LinearLayout tabLayout2;
    private LinearLayout tabLayoutWrapper1;
    private LinearLayout tabLayoutWrapper2;
    private WelfareCollectionDeductionView deductionView;
    private WelfareCollectionPrivilegeCardView privilegeCardView;
    private WelfareCollectionPrivilegeCashView privilegeCashView;
    private WelfareCollectionFeedbackCardView feedbackCardView;

    private RelativeLayout redPackageLayout;
    private TextView redPackageAmountText;
    private TextView redPackageDescText;
    private TextView redPackageLeftTimeText;

    /**
     * The red packet and shield countdowns are kept here, so a new one can stop the old one before
     * it starts.
     */
    private BYCountDownTimer countDownTimer;
    private BYCountDownTimer shieldCountDownTimer;
    /**
     * Last successfully loaded page data; null until the first load succeeds, which is why the
     * click handlers check it before use.
     */
    private WelfareCollectionBean welfareBean;
    private ScrollListenerScrollView contentScrollView;

    /**
     * Asks the server to open the current red packet and on success sends the user to the router
     * URL it returns. Does nothing when no data or no red packet is loaded; a failure with an
     * empty message only hides the loading bar.
     */
    private void receiveRedPacket() {
        if (welfareBean == null || welfareBean.redPackage == null) {
            return;
        }
        showLoading3();
        NetApi.openRedPacket(new GsonCallback2<RedPacketValidInfoBean>(RedPacketValidInfoBean.class) {
            @Override
            public void onSuccess(RedPacketValidInfoBean bean) throws Exception {
                hideLoading();
                Utils.getRouterUtils().openUrl(WelfareCollectionActivity.this, bean.routerUrl);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (TextUtils.isEmpty(error.getMessage())) {
                    return;
                }
                BYMyToast.makeShortToast(WelfareCollectionActivity.this, error.getMessage())
                        .show();
            }
        }, welfareBean.redPackage.redPackageId, "6", getNetTag());
    }

    /**
     * Queries whether a shield can be used for this page. If it can, is not yet applied and the
     * server sent alert text, a dialog asks the user, and its right button calls confirmUseShield.
     * Otherwise the page reloads when the shield is already applied, and any errorToast is shown.
     */
    private void checkShieldStatus() {
        TextSignParams params = new TextSignParams();
        params.put("pageType", "3");
        Net.postWithTag(API.checkShieldStatus, params, new GsonCallback2<CheckShieldStatusBean>(CheckShieldStatusBean.class) {
            @Override
            public void onSuccess(CheckShieldStatusBean bean) throws Exception {
                if (bean == null) {
                    return;
                }
                // All three must hold for the dialog: couldUse is "1", alreadyCover is not "1",
                // and confirmAlert exists. For example, couldUse "1" with alreadyCover "1" skips
                // the dialog and reloads the page.
                if ("1".equals(bean.couldUse) && !"1".equals(bean.alreadyCover) && bean.confirmAlert != null) {
                    CommonTextDialog.Action action = new CommonTextDialog.Action(getContext());
                    action.setTitle(bean.confirmAlert.title);
                    action.setContent(bean.confirmAlert.content, 6);
                    action.setLeftButton(bean.confirmAlert.leftBtnText, v -> {
                        action.dismissDialog();
                    });
                    action.setRightButton(bean.confirmAlert.rightBtnText, v -> {
                        // The request is sent first and the dialog is then dismissed; its result
                        // arrives later through the callback in confirmUseShield.
                        confirmUseShield();
                        action.dismissDialog();
                    });
                    action.setCancelable(true);
                    action.execute();
                } else {
                    if ("1".equals(bean.alreadyCover)) {
                        loadWelfareData();
                    }
                    if (!TextUtils.isEmpty(bean.errorToast)) {
                        BYMyToast.makeShortToast(getContext(), bean.errorToast)
                                .show();
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // A null error still reaches handleError with an empty message, so the loading bar
                // is hidden without a toast.
                String errorMessage = "";
                if (error != null) {
                    errorMessage = error.getMessage();
                }
                handleError(errorMessage);
            }
        }, getNetTag());
    }

    /**
     * Applies the shield for this page and reloads the page data whatever isSuccess says, so the
     * banner follows the server state. A response that is not a success but carries an errorToast
     * also shows that text.
     */
    private void confirmUseShield() {
        TextSignParams params = new TextSignParams();
        params.put("pageType", "3");
        Net.postWithTag(API.confirmUseShield, params, new GsonCallback2<ConfirmUseShieldBean>(ConfirmUseShieldBean.class) {
            @Override
            public void onSuccess(ConfirmUseShieldBean bean) throws Exception {
                if (bean == null) {
                    return;
                }
                if (!"1".equals(bean.isSuccess) && !TextUtils.isEmpty(bean.errorToast)) {
                    loadWelfareData();
                    BYMyToast.makeShortToast(getContext(), bean.errorToast)
                            .show();
                }
                loadWelfareData();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                String errorMessage = "";
                if (error != null) {
                    errorMessage = error.getMessage();
                }
                handleError(errorMessage);
            }
        }, getNetTag());
    }

    /**
     * Pushes welfareBean into every view. It can run on each reload because it stops both
     * countdowns before deciding on new ones and rebuilds the tab rows from scratch. Returns at
     * once when no data is loaded.
     */
    private void bindWelfareData() {
        if (welfareBean == null) {
            return;
        }

        // A null or empty title becomes "", so the length check never sees null; for example, a
        // 10-character title keeps only its first 6 characters.
        String titleStr = TextUtils.isEmpty(welfareBean.title) ? "" :  welfareBean.title;

        //会变长度的title处理
        titleText.setText(titleStr.length() > 6 ? titleStr.substring(0, 6) : titleStr);


        // With no service info an empty string is passed instead of an image address, and the
        // mipmap is the default resource given to GlideUtil.
        GlideUtil.loadObject(getContext(), welfareBean.getServiceInfos() == null ? "" :  (Object)welfareBean.getServiceInfos().getBackgroundImage(), serviceImage, R.mipmap.bg_welfare_collection_service_default);

        // This also runs when the new data has no shield, so a countdown from the previous bind
        // cannot keep writing the banner text.
        if (shieldCountDownTimer != null) {
            shieldCountDownTimer.stop();
        }
        //保
        if (welfareBean.shieldInfo != null
                && !"3".equals(welfareBean.shieldInfo.status)) {
            // Visible banner: the cards move down to 62dp so they clear it. updateShieldBackground
            // reads this visibility, so the visibility must be set before that call.
            shieldInfoLayout.setVisibility(View.VISIBLE);

            updateShieldBackground();

            ((ViewGroup.MarginLayoutParams) coinCard.getLayoutParams()).topMargin = BYSystemHelper.dpToPx(62);
            // Assigning the same params object again makes the card request a new layout, so the
            // changed margin takes effect.
            coinCard.setLayoutParams(coinCard.getLayoutParams());
            ((ViewGroup.MarginLayoutParams) allowanceCard.getLayoutParams()).topMargin = BYSystemHelper.dpToPx(62);
            allowanceCard.setLayoutParams(allowanceCard.getLayoutParams());

            Drawable drawable = getResources().getDrawable(R.mipmap.icon_protect);
            // setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            shieldContentText.setCompoundDrawables(drawable, null, null, null);
            // The extra background image shows only for status "0"; for other statuses INVISIBLE
            // keeps its space in the layout.
            shieldBgImage.setVisibility("0".equals(welfareBean.shieldInfo.status) ? View.VISIBLE : View.INVISIBLE);
            if ("0".equals(welfareBean.shieldInfo.status)) {
                shieldBtnText.setVisibility(View.GONE);
                shieldContentText.setVisibility(View.VISIBLE);
                // countdown is parsed with Long.parseLong, so a non-numeric value throws here
                // instead of starting a timer.
                shieldCountDownTimer = new BYCountDownTimer(Long.parseLong(welfareBean.shieldInfo.countdown)) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    protected void updateDisplay(String days, String hours, String minutes, String seconds, String milliSeconds) {
                        // Stops the timer once the activity has been destroyed.
                        if (isDestroyed()) {
                            stop();
                        }
                        // With no day part the text is the content followed by
                        // hours:minutes:seconds.millis.
                        if (TextUtils.isEmpty(days)) {
                            shieldContentText.setText(welfareBean.shieldInfo.content + String.format("  %1$s:%2$s:%3$s.%4$s", hours, minutes, seconds, milliSeconds));
                        } else {
                            // Leading zeros are stripped from the day count; for example, "03"
                            // shows as 3 before the day character.
                            while (!TextUtils.isEmpty(days) && days.charAt(0) == '0') {
                                days = days.substring(1);
                            }
                            shieldContentText.setText(welfareBean.shieldInfo.content + String.format("  %1$s天%2$s:%3$s:%4$s.%5$s", days, hours, minutes, seconds, milliSeconds));
                        }
                    }
                };
                shieldCountDownTimer.start();
            } else if ("1".equals(welfareBean.shieldInfo.status)) {
                // Status "1": a button replaces the countdown and the icon is removed. Tapping the
                // button starts the checkShieldStatus flow.
                shieldBtnText.setVisibility(View.VISIBLE);
                shieldContentText.setVisibility(View.VISIBLE);
                shieldBtnText.setText(welfareBean.shieldInfo.btnText);
                shieldContentText.setText(welfareBean.shieldInfo.content);
                shieldContentText.setCompoundDrawables(null, null, null, null);
                shieldBtnText.setOnClickListener(v -> {
                    checkShieldStatus();
                });
            } else {
                // Any status other than "0", "1" and "3" hides the banner and lays out as if there
                // were no shield.
                shieldInfoLayout.setVisibility(View.GONE);

                updateShieldBackground();

                ((ViewGroup.MarginLayoutParams) coinCard.getLayoutParams()).topMargin = BYSystemHelper.dpToPx(12);
                coinCard.setLayoutParams(coinCard.getLayoutParams());
                ((ViewGroup.MarginLayoutParams) allowanceCard.getLayoutParams()).topMargin = BYSystemHelper.dpToPx(12);
                allowanceCard.setLayoutParams(allowanceCard.getLayoutParams());
            }

        } else {
            // No shield info, or status "3": the banner is hidden, the shorter background is used,
            // and the cards sit 12dp from the top.
            shieldInfoLayout.setVisibility(View.GONE);

            updateShieldBackground();

            ((ViewGroup.MarginLayoutParams) coinCard.getLayoutParams()).topMargin = BYSystemHelper.dpToPx(12);
            coinCard.setLayoutParams(coinCard.getLayoutParams());
            ((ViewGroup.MarginLayoutParams) allowanceCard.getLayoutParams()).topMargin = BYSystemHelper.dpToPx(12);
            allowanceCard.setLayoutParams(allowanceCard.getLayoutParams());
        }

        // When the response has no coin block, the coin text keeps what it showed before.
        if (welfareBean.coin != null) {
            coinText.setText(TextUtils.isEmpty(welfareBean.coin.myCoin) ? "" : welfareBean.coin.myCoin);
        }

        // The allowance card shows only when show is "1". An empty price shows "0".
        if (welfareBean.allowance != null && "1".equals(welfareBean.allowance.show)) {
            allowanceCard.setVisibility(View.VISIBLE);
            allowanceTitleText.setText(welfareBean.allowance.title);
            if (!TextUtils.isEmpty(welfareBean.allowance.priceStr)) {
                try {
                    // Double.valueOf serves only as a numeric check. A number is formatted by
                    // PriceUtils with 0.53f; anything else, such as "N/A", lands in the catch and
                    // is shown unchanged.
                    Double.valueOf(welfareBean.allowance.priceStr);
                    allowance_text.setText(PriceUtils.getInstance().formatPrice(welfareBean.allowance.priceStr, 0.53f));
                }catch (Exception e) {
                    allowance_text.setText(welfareBean.allowance.priceStr);
                }
            } else {
                allowance_text.setText("0");
            }
            allowance_btn.setText(welfareBean.allowance.btnText);
        } else {
            allowanceCard.setVisibility(View.GONE);
        }

        // This also runs when the red packet has disappeared, so the old timer can't keep ticking
        // or reload the page at its expiry.
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        if (welfareBean.redPackage == null
                || TextUtils.isEmpty(welfareBean.redPackage.redPackageId)) {
            redPackageLayout.setVisibility(View.GONE);
        } else {
            redPackageLayout.setVisibility(View.VISIBLE);
            // The countdown starts only for a leftTime that is non-empty, not "0" and numeric;
            // otherwise the left-time text keeps whatever it last showed.
            if (!TextUtils.isEmpty(welfareBean.redPackage.leftTime)
                    && !"0".equals(welfareBean.redPackage.leftTime)
                    && StringUtil.isNumeric(welfareBean.redPackage.leftTime)) {
                startRedPacketCountdown(welfareBean.redPackage.leftTime);
            }
            redPackageDescText.setText(welfareBean.redPackage.redPackageDesc);
            redPackageAmountText.setText(welfareBean.redPackage.redPackageAmount);
        }


        // Tab rows are rebuilt only when entrances exist; an empty or missing list leaves the
        // previous rows in place.
        if (welfareBean.privilegeEntrances != null && welfareBean.privilegeEntrances.size() > 0) {
            // Remember which tab was checked, then drop it if the new entrances lack that type.
            // For example, a checked "3" with new types "1" and "2" becomes "", so the first tab
            // gets checked.
            selectedTopType = getCheckedType(topTabChecks);
            selectedTopType = validateType(selectedTopType, welfareBean.privilegeEntrances);
            selectedBottomType = getCheckedType(bottomTabChecks);
            selectedBottomType = validateType(selectedBottomType, welfareBean.privilegeEntrances);

            // Views and all four lists are cleared together so they stay index-aligned with
            // privilegeEntrances.
            tabLayout1.removeAllViews();
            tabLayout2.removeAllViews();
            topTabChecks.clear();
            bottomTabChecks.clear();
            topRedPointViews.clear();
            bottomRedPointViews.clear();

            // Each row gets one tab per entrance in list order, and the index decides the default
            // check.
            for (int i = 0; i < welfareBean.privilegeEntrances.size(); i++) {
                addTopTab(welfareBean.privilegeEntrances.get(i), i);
                addBottomTab(welfareBean.privilegeEntrances.get(i), i);
            }
        }

        // Each section view shows only when its block is present, and hidden sections are skipped
        // by scroll highlighting.
        if (welfareBean.deduction != null) {
            deductionView.setVisibility(View.VISIBLE);
            deductionView.setDeduction(welfareBean.deduction);
        } else {
            deductionView.setVisibility(View.GONE);
        }

        if (welfareBean.privilegeCard != null) {
            privilegeCardView.setVisibility(View.VISIBLE);
            privilegeCardView.setPrivilegeCard(welfareBean.privilegeCard);
        } else {
            privilegeCardView.setVisibility(View.GONE);
        }

        if (welfareBean.privilegeCash != null) {
            privilegeCashView.setVisibility(View.VISIBLE);
            privilegeCashView.setPrivilegeCash(welfareBean.privilegeCash);
        } else {
            privilegeCashView.setVisibility(View.GONE);
        }

        if (welfareBean.feedbackCard != null) {
            feedbackCardView.setVisibility(View.VISIBLE);
            feedbackCardView.setFeedbackCard(welfareBean.feedbackCard);
        } else {
            feedbackCardView.setVisibility(View.GONE);
        }

        // The delay lets the section views lay out with the new data before their heights are
        // read; a height read before layout would be 0.
        new Handler().postDelayed(() -> {
            if (feedbackCardView.getVisibility() == View.VISIBLE) {
                // Bottom padding adds scroll room after the last visible section; the cash section
                // is used when feedback is hidden. For example, a base of 1880 with a 600px
                // feedback card gives 1280, so that section can scroll up under the tab bar. A
                // taller section leaves the padding unchanged.
                if (bottomPaddingBase > feedbackCardView.getHeight()) {
                    bottomLayout.setPadding(0, 0, 0, bottomPaddingBase - feedbackCardView.getHeight());
                }
            } else {
                if (bottomPaddingBase > privilegeCashView.getHeight()) {
                    bottomLayout.setPadding(0, 0, 0, bottomPaddingBase - privilegeCashView.getHeight());
                }
            }
        }, 200);
    }

    /**
     * Screen height left below the title bar and the first tab row, measured once after the first
     * layout in initViews. It stays 0 until then, and with 0 no padding is set.
     */
    private int bottomPaddingBase;



    /**
     * Lets content draw under a transparent status bar with dark icons; initViews pads the title
     * bar by the status bar height to make room.
     */
    private void setStatusBarTransparent() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void setGlobalData() {

    }

    /**
     * Binds views, sizes the cards and the service image from the screen width, and measures
     * bottomPaddingBase after layout.
     */
    private void initViews() {
        titleBarContainer = (FrameLayout) findViewById(R.id.titleBarContainer);
        titleText = (TextView) findViewById(R.id.tvTitle);
        backButton = (ImageView) findViewById(R.id.btnBack);
        topBackgroundImage = (ImageView) findViewById(R.id.iv_welfare_collection_top);
        serviceImage = (ImageView) findViewById(R.id.iv_welfare_collection_service);
        coinCard = (CardView) findViewById(R.id.cd_my_coin);
        allowanceCard = (CardView) findViewById(R.id.cd_my_allowance);
        bottomLayout = findViewById(R.id.ll_welfare_bottom);
        tabLayoutWrapper1 = findViewById(R.id.ll_tab_layout_1);
        tabLayoutWrapper2 = findViewById(R.id.ll_tab_layout_2);
        tabLayout2 = (LinearLayout) findViewById(R.id.tabLayout2);

        int statusBarHeight = BYSystemHelper.getStatusBarHeight(this, true);
        // The page draws under the status bar, so the title bar is pushed down by its height.
        titleBarContainer.setPadding(0, statusBarHeight, 0, 0);

        backButton.setOnClickListener(v -> onBackPressed());
        // The service image height is 0.08 times ScreenUtils.getScreenWidth().
        serviceImage.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * 0.08);
        // Two cards sit side by side with three 12dp gaps. For example, at a width of 1080px with
        // 12dp = 36px the width is (1080 - 108) / 2 = 486px, and the height is 486 × 0.448... ≈
        // 217px; the allowance card copies both values.
        coinCard.getLayoutParams().width = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(12) * 3) / 2.0);
        coinCard.getLayoutParams().height = (int) (coinCard.getLayoutParams().width * 0.44837758112094395);
        allowanceCard.getLayoutParams().width = coinCard.getLayoutParams().width;
        allowanceCard.getLayoutParams().height = coinCard.getLayoutParams().height;


        coinText = (TextView) findViewById(R.id.myCoinText);
        getCoinButton = (Button) findViewById(R.id.getCoinBtn);
        deductionView = (WelfareCollectionDeductionView) findViewById(R.id.deductionView);
        privilegeCardView = (WelfareCollectionPrivilegeCardView) findViewById(R.id.privilegeCardView);
        privilegeCashView = (WelfareCollectionPrivilegeCashView) findViewById(R.id.privilegeCashView);
        feedbackCardView = (WelfareCollectionFeedbackCardView) findViewById(R.id.feedbackCardView);
        tabLayout1 = (LinearLayout) findViewById(R.id.tabLayout1);

        redPackageLayout = (RelativeLayout) findViewById(R.id.redPackageLayout);
        redPackageAmountText = (TextView) findViewById(R.id.redPackageAmountText);
        redPackageDescText = (TextView) findViewById(R.id.redPackageDescText);
        redPackageLeftTimeText = (TextView) findViewById(R.id.redPackageLeftTimeText);

        contentScrollView = (ScrollListenerScrollView) findViewById(R.id.contentSv);
        allowance_btn = findViewById(R.id.allowance_btn);
        allowance_text = findViewById(R.id.allowance_text);

        shieldInfoLayout = findViewById(R.id.layout_shield_info);
        shieldBgImage = findViewById(R.id.iv_shield_bg);
        shieldContentText = findViewById(R.id.tv_shield_content);
        shieldBtnText = findViewById(R.id.tv_shield_btn);
        allowanceTitleText = findViewById(R.id.tv_my_allowance_text);

        // The error view and the loading bar are assigned here; the show and hide overrides below
        // dereference them, so those overrides must not run before this.
        netErrorView = (NetErrorView) findViewById(R.id.net_error_view);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loading_bar);
        // post runs after the first layout, when the title bar and the tab row report real
        // heights. For example, 2200 - 200 - 120 gives 1880.
        titleBarContainer.post(() -> {
            bottomPaddingBase = ScreenUtils.getAppScreenHeight() - titleBarContainer.getHeight() - tabLayout1.getHeight();
        });
    }

    /**
     * Picks the header background from shieldInfoLayout's visibility, so callers set that
     * visibility first. When the banner is gone the height is 0.3546... × width, 383px at 1080px;
     * otherwise it is 0.488 × width, 527px, with the shield artwork.
     */
    private void updateShieldBackground() {
        if (shieldInfoLayout.getVisibility() == View.GONE) {
            topBackgroundImage.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * 0.3546666666666667);
            topBackgroundImage.setImageResource(R.mipmap.bg_welfare_collection_top);
        } else {
            topBackgroundImage.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * 0.488);
            topBackgroundImage.setImageResource(R.mipmap.bg_welfare_collection_top_protect);
        }
    }

    /**
     * Opens the service sheet from the loaded service info; before data is loaded nothing happens.
     */
    private void showServiceDialog() {
        if (welfareBean == null || welfareBean.getServiceInfos() == null) {
            return;
        }
        WelfareServiceBottomDialog dialog = new WelfareServiceBottomDialog(getContext(), welfareBean.getServiceInfos());
        dialog.show();
    }

    /**
     * Checks and bolds the tab whose tag equals tabType in both rows and resets all the others.
     * The single index relies on both rows having the same size.
     */
    private void highlightTabs(String tabType) {
        for (int i = 0; i < topTabChecks.size(); i++) {
            CheckedTextView topTab = topTabChecks.get(i);
            topTab.setChecked(false);
            topTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // Tags hold the entrance types set in addTopTab and addBottomTab.
            String type = (String) topTab.getTag();
            if (type.equals(tabType)) {
                topTab.setChecked(true);
                topTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            CheckedTextView bottomTab = bottomTabChecks.get(i);
            bottomTab.setChecked(false);
            bottomTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            String type2 = (String) bottomTab.getTag();
            if (type2.equals(tabType)) {
                bottomTab.setChecked(true);
                bottomTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    /**
     * Types "1" to "4" map to the deduction, privilege card, privilege cash and feedback sections,
     * and other types do nothing. The target is the section top minus the first tab wrapper's
     * height, so the section starts below the tab bar.
     */
    private void scrollToSection(String tabType) {
        if ("1".equals(tabType)) {
            contentScrollView.smoothScrollTo(0, deductionView.getTop() - tabLayoutWrapper1.getHeight());
        } else if ("2".equals(tabType)) {
            contentScrollView.smoothScrollTo(0, privilegeCardView.getTop() - tabLayoutWrapper1.getHeight());
        } else if ("3".equals(tabType)) {
            contentScrollView.smoothScrollTo(0, privilegeCashView.getTop() - tabLayoutWrapper1.getHeight());
        } else if ("4".equals(tabType)) {
            contentScrollView.smoothScrollTo(0, feedbackCardView.getTop() - tabLayoutWrapper1.getHeight());
        }
    }

    /**
     * Runs the red packet expiry countdown from a millisecond string; an empty string or "0" does
     * nothing.
     */
    private void startRedPacketCountdown(String milliSeconds) {
        if (TextUtils.isEmpty(milliSeconds) || "0".equals(milliSeconds)) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        countDownTimer = new BYCountDownTimer(Long.parseLong(milliSeconds)) {
            @Override
            protected void updateDisplay(String strDay, String strHour, String strMin, String strScd,
                                         String strMilSec) {
                // A day part of "", "0" or "00" is left out, so the text starts with the hours.
                // Any other day count is printed before the day character.
                if (TextUtils.isEmpty(strDay) || "00".equals(strDay) || "0".equals(strDay)) {
                    redPackageLeftTimeText.setText(String.format("· %1$s:%2$s:%3$s.%4$s后作废", strHour, strMin, strScd, strMilSec));
                } else {
                    redPackageLeftTimeText.setText(String.format("· %1$s天%2$s:%3$s:%4$s.%5$s后作废", strDay, strHour, strMin, strScd, strMilSec));
                }
            }

            // At expiry the text freezes at zero and the page reloads, so the next bind reflects
            // the server's red packet state.
            @Override
            public void onFinish() {
                redPackageLeftTimeText.setText("· 00:00:00.0后作废");
                loadWelfareData();
            }
        };
        countDownTimer.start();
    }

    protected NetErrorView netErrorView;

    protected BYLoadingProgressBar loadingBar;

    /**
     * Walks the sections from last to first and highlights the first visible one whose top has
     * reached scrollY plus the first wrapper's height. For example, with scrollY 800 and a wrapper
     * of 100, a feedback top of 1500 fails and a cash top of 850 passes, so "3" is highlighted. If
     * no section passes, the highlight is unchanged.
     */
    private void updateTabsOnScroll(int scrollY) {
        if (feedbackCardView.getVisibility() == View.VISIBLE && feedbackCardView.getTop() <= (scrollY + tabLayoutWrapper1.getHeight())) {
            highlightTabs("4");
        } else if (privilegeCashView.getVisibility() == View.VISIBLE && privilegeCashView.getTop() <= (scrollY + tabLayoutWrapper1.getHeight())) {
            highlightTabs("3");
        } else if (privilegeCardView.getVisibility() == View.VISIBLE && privilegeCardView.getTop() <= (scrollY + tabLayoutWrapper1.getHeight())) {
            highlightTabs("2");
        } else if (deductionView.getVisibility() == View.VISIBLE && deductionView.getTop() <= (scrollY + tabLayoutWrapper1.getHeight())) {
            highlightTabs("1");
        }
    }

    /**
     * Shows a non-empty message as a toast, and hides the loading bar in every case.
     */
    @Override
    protected void handleError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            showMessage(errorMsg);
        }
        hideLoading();
    }

    @Override
    public void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * Dispatches the clicks registered in setEvent. Each branch records a tracking event and acts
     * only when the needed data and router URL exist; the instrumentation enter and exit calls
     * wrap the switch.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_welfare_collection_service:
                Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_baoyou_tuihuo", null, this);
                showServiceDialog();
                break;
            case R.id.allowance_btn:
                if (welfareBean != null && welfareBean.allowance != null
                        && !TextUtils.isEmpty(welfareBean.allowance.routerUrl)) {
                    Utils.getRouterUtils().openUrl(this, welfareBean.allowance.routerUrl);
                }
               Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_jintie_quchakan", null, this);
               break;
            case R.id.getCoinBtn:
                Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_quhuoqu", null, this);
                if (welfareBean != null && welfareBean.coin != null
                        && !TextUtils.isEmpty(welfareBean.coin.routerUrl)) {
                    Utils.getRouterUtils().openUrl(this, welfareBean.coin.routerUrl);
                }
                break;
            case R.id.redPackageLayout:
                Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_hongbao_fuceng", null, this);
                receiveRedPacket();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns without loading when ReClickHelper.canClick() is false.
     */
    @Override
    protected void onNetRetry() {
        if (!ReClickHelper.canClick()) {
            return;
        }
        loadWelfareData();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WelfareCollectionActivity.class.getName());
        super.onResume();
        // The page is fetched again each time it comes to the foreground, including the first
        // start.
        loadWelfareData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Needs the fields bound by initViews. The refresh listener of each section view reloads the
     * whole page.
     */
    @Override
    protected void setEvent() {
        serviceImage.setOnClickListener(this);
        getCoinButton.setOnClickListener(this);
        redPackageLayout.setOnClickListener(this);
        allowance_btn.setOnClickListener(this);
        deductionView.setOnRefreshListener(this::loadWelfareData);
        privilegeCardView.setOnRefreshListener(this::loadWelfareData);
        privilegeCashView.setOnRefreshListener(this::loadWelfareData);
        feedbackCardView.setOnRefreshListener(this::loadWelfareData);
        contentScrollView.setOnScrollListener(new ScrollListenerScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int scrollY, int oldl, int oldt) {
                updateTabsOnScroll(scrollY);
                // The second tab row appears once scrollY reaches the first row's top. For
                // example, with a top of 600, scrollY 620 shows it and 580 hides it.
                if (scrollY >= tabLayoutWrapper1.getTop()) {
                    tabLayoutWrapper2.setVisibility(View.VISIBLE);
                } else {
                    tabLayoutWrapper2.setVisibility(View.GONE);
                }
            }
        });
        netErrorView.setRetryClickListener(v -> onNetRetry());
    }

    /**
     * Order matters: the content view must exist before initViews looks up views.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_welfare_collection);
        setStatusBarTransparent();
        initViews();
    }

    /**
     * The loading bar is hidden as the error view appears.
     */
    @Override
    public void showNetErrorView() {
        loadingBar.setVisible(false);
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the page data. A non-null result replaces welfareBean and is bound; a null result or
     * a failure shows the error view, and a failure with a message also toasts it. On failure
     * welfareBean keeps its old value.
     */
    public void loadWelfareData() {
        this.showLoading3();
        NetApi.getWelfareCollection(new GsonCallback2<WelfareCollectionBean>(WelfareCollectionBean.class) {
            @Override
            public void onSuccess(WelfareCollectionBean bean) {
                hideLoading();
                hideNetErrorView();
                if (bean != null) {
                    contentScrollView.setVisibility(View.VISIBLE);
                    welfareBean = bean;
                    bindWelfareData();
                } else {
                    showNetErrorView();
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                showNetErrorView();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(WelfareCollectionActivity.this, error.getMessage())
                            .show();
                }
            }
        }, getNetTag());
    }

    @Override
    public void hideLoading() {
        loadingBar.setVisible(false);
    }

    @Override
    public void showLoading3() {
        loadingBar.setVisible(true);
    }

    /**
     * Inflates one tab for the second row and appends it to tabLayout2 and to the bottom lists, so
     * index i stays aligned with the entrance. The checked tab is selectedBottomType if set,
     * otherwise index 0. Its tag is the entrance type, which highlightTabs and getCheckedType read
     * back.
     */
    private void addBottomTab(WelfareCollectionBean.PrivilegeEntrance entrance, int i) {
        View convertView= LayoutInflater.from(this).inflate(R.layout.layout_welfare_collection_entrance_tab,tabLayout2,false);
        CheckedTextView tabCheck = convertView.findViewById(R.id.tabCheck);
        View redPointView = convertView.findViewById(R.id.redPointView);
        tabCheck.setFocusableInTouchMode(false);
        tabLayout2.addView(convertView);
        bottomTabChecks.add(tabCheck);
        bottomRedPointViews.add(redPointView);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        // Equal weights split the row evenly among the tabs; the weight is changed on the params
        // the view already holds.
        lp.weight = 1;

        tabCheck.setText(entrance.name);
        if (TextUtils.isEmpty(selectedBottomType)) {
            if (i == 0) {
                tabCheck.setChecked(true);
                tabCheck.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tabCheck.setChecked(false);
                tabCheck.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            if (selectedBottomType.equals(entrance.type)) {
                tabCheck.setChecked(true);
                tabCheck.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tabCheck.setChecked(false);
                tabCheck.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        if ("1".equals(entrance.showRedPoint)) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }
        tabCheck.setTag(entrance.type);
        // A click scrolls to the section and logs the tab once for each entrance with the same
        // type. It also marks that entrance's dot as read when the captured showRedPoint was "1";
        // that flag is not updated until the next bind.
        tabCheck.setOnClickListener(v -> {
            scrollToSection(entrance.type);
            String type = entrance.type;
            for (int j = 0; j < welfareBean.privilegeEntrances.size(); j++) {
                if (type.equals(welfareBean.privilegeEntrances.get(j).type)) {
                    Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequan_tab","tab="+type, this);
                    // 标记权限已查看
                    if ("1".equals(entrance.showRedPoint)) {
                        markRedPointRead(entrance.type, j);
                    }
                }
            }
        });
    }

    /**
     * Reports the type as viewed, and on success hides the dot at index j in both rows. The
     * indexes match because both lists were filled in entrance order; a failure leaves the dots
     * visible.
     */
    private void markRedPointRead(String type, int j) {
        NetApi.markPrivilegeViewed(type, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object o) {
                View redPointView1 = topRedPointViews.get(j);
                if (redPointView1 != null) {
                    redPointView1.setVisibility(View.GONE);
                }
                View redPointView2 = bottomRedPointViews.get(j);
                if (redPointView2 != null) {
                    redPointView2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BYError error) {

            }
        }, getNetTag());
    }

    /**
     * Returns the tag of the first checked tab, or "" when none is checked or the list is empty,
     * as on the first bind.
     */
    private String getCheckedType(ArrayList<CheckedTextView> array) {
        for (int i = 0; i < array.size(); i++) {
            CheckedTextView tab = array.get(i);
            if (tab.isChecked()) {
                return (String)tab.getTag();
            }
        }
        return "";
    }

    /**
     * Returns tabType when some entrance has that type, and "" otherwise.
     */
    private String validateType (String tabType, List<WelfareCollectionBean.PrivilegeEntrance> entrances) {
        for (int i = 0; i < entrances.size(); i++) {
            if (tabType.equals(entrances.get(i).type)) {
                return tabType;
            }
        }
        return "";
    }

    /**
     * Works like addBottomTab, but for the first row: it uses tabLayout1, topTabChecks,
     * topRedPointViews and selectedTopType.
     */
    private void addTopTab(WelfareCollectionBean.PrivilegeEntrance entrance, int i) {
        View convertView= LayoutInflater.from(this).inflate(R.layout.layout_welfare_collection_entrance_tab,tabLayout1,false);
        CheckedTextView tabCheck = convertView.findViewById(R.id.tabCheck);
        View redPointView = convertView.findViewById(R.id.redPointView);
        tabCheck.setFocusableInTouchMode(false);
        tabLayout1.addView(convertView);
        topTabChecks.add(tabCheck);
        topRedPointViews.add(redPointView);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.getLayoutParams();
        lp.weight = 1;

        tabCheck.setText(entrance.name);
        if (TextUtils.isEmpty(selectedTopType)) {
            if (i == 0) {
                tabCheck.setChecked(true);
                tabCheck.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tabCheck.setChecked(false);
                tabCheck.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        } else {
            if (selectedTopType.equals(entrance.type)) {
                tabCheck.setChecked(true);
                tabCheck.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tabCheck.setChecked(false);
                tabCheck.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        if ("1".equals(entrance.showRedPoint)) {
            redPointView.setVisibility(View.VISIBLE);
        } else {
            redPointView.setVisibility(View.GONE);
        }
        tabCheck.setTag(entrance.type);
        tabCheck.setOnClickListener(v -> {
            scrollToSection(entrance.type);
                String type = entrance.type;
                for (int j = 0; j < welfareBean.privilegeEntrances.size(); j++) {
                    if (type.equals(welfareBean.privilegeEntrances.get(j).type)) {
                        Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequan_tab","tab="+type, this);
                        // 标记权限已查看
                        if ("1".equals(entrance.showRedPoint)) {
                            markRedPointRead(entrance.type, j);
                        }
                    }
            }
        });
    }

    /**
     * An empty message is ignored.
     */
    @Override
    public void showMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        BYMyToast.makeShortToast(this, msg)
                .show();
    }

    /**
     * The tracing calls wrap super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WelfareCollectionActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WelfareCollectionActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WelfareCollectionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(WelfareCollectionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WelfareCollectionActivity.class.getName());
        super.onStop();
    }

    /**
     * Both countdowns are stopped before teardown, so no further ticks write into this page's
     * views or trigger a reload.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
        if (shieldCountDownTimer != null) {
            shieldCountDownTimer.stop();
        }
        super.onDestroy();
    }
}
