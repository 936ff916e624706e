/*
 * Fetches a popup config for one entry point, preloads its background image and shows it as a
 * transparent dialog with optional countdown, supplier badge or friend grid. The nested Action is
 * one link of an ActionChain: execute requests a VisitorAndOldDialogBean, loads the background as
 * a gif or a bitmap, re-checks the home-screen guard and then builds the dialog through
 * showDialog, which calls setAlertBean before showWithImage; it calls proceed() only on the paths
 * where no dialog is shown. The dialog's show() registers the activity with the float managers and
 * onStop() unregisters it and stops the countdown. Clicks on the background or close button go
 * through handleRouterClick, optionally after a router-popup or item-card status request, and each
 * of these paths ends in cancel(), while analytics events are chosen by entryType and alertType.
 */
package com.melrovel.fu.activity.privilege.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.privilege.AlertPrivilegeManager;
import com.melrovel.fu.activity.privilege.FloatLoginManager;
import com.melrovel.fu.activity.privilege.FloatPrivilegeManager;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.activity.yqp.util.GridDividerItemDecoration;
import com.melrovel.fu.adapter.PopFriendInfoAdapter;
import com.melrovel.fu.business.visitor.utils.HomeDialogVisitorChangeHelper;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.privilege.VisitorAndOldDialogBean;
import com.melrovel.fu.model.yqp.GroupItemCardStatusBean;
import com.melrovel.fu.model.yqp.XBuyStatusBean;
import com.melrovel.fu.view.HomeTabHost;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYCountDownTimerBase;
import com.melrovel.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PrivilegeVisitorDialog extends Dialog {

    /**
     * Set by showWithImage before show() and drawn in onCreate only when the URL does not end in
     * "gif"; for gifs it stays null.
     */
    private Bitmap backgroundBitmap;
    /**
     * Also set by showWithImage; onCreate uses its "gif" suffix to decide between loading the URL
     * and drawing backgroundBitmap.
     */
    private String backgroundImageUrl;
    /**
     * Picks the analytics event prefix: "1" home, "2" personal, "3" refund, "4" order list and "5"
     * order adventure, as the trackUb calls below show. Only "1" triggers the home-visibility
     * guard and the exposure-param upload.
     */
    private String entryType;
    /**
     * Passed as the tag of every network request this dialog and its Action make.
     */
    private String requestTag;
    /**
     * Held weakly, so get() may return null; the result is passed straight to routers, managers
     * and analytics.
     */
    private WeakReference<Activity> activityRef;
    private VisitorAndOldDialogBean alertBean;
    /**
     * Assigned only when initCountDown starts a timer, so onStop must null-check it before
     * stopping.
     */
    private BYCountDownTimerBase countDownTimer;
    private TextView countDownView;
    /**
     * Computed in onCreate before reportExposure and the click listeners read it; item-card popups
     * skip the countdown, supplier badge and close tracking.
     */
    private boolean hasItemCardInfo;

    /**
     * Only Action.showDialog builds the dialog, and it calls setAlertBean before show(), because
     * onCreate dereferences alertBean without a null check.
     */
    private PrivilegeVisitorDialog(@NonNull Activity activity, String entryType, String requestTag) {
        super(activity, R.style.TransparentDialog);
        this.activityRef = new WeakReference<>(activity);
        this.entryType = entryType;
        this.requestTag = requestTag;
    }

    private void setAlertBean(VisitorAndOldDialogBean bean){
        alertBean = bean;
    }

    /**
     * Starts a countdown only when alertLeftTime is non-empty and not "0"; otherwise the countdown
     * view is hidden. alertLeftTime must be a decimal number for Long.valueOf to parse it.
     */
    private void initCountDown() {
        if (alertBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(alertBean.alertLeftTime) && !"0".equals(alertBean.alertLeftTime)) {
            countDownView.setVisibility(View.VISIBLE);
            final BYCountDownTimer timer = new BYCountDownTimer(Long.valueOf(alertBean.alertLeftTime)) {
                @Override
                protected void updateDisplay(String day, String hour, String minute, String second, String millSecond) {
                    // fold days into the hour field
                    if (!TextUtils.isEmpty(day) && !"0".equals(day) & !"00".equals(day)) {
                        // Folds whole days into the hour field so the text never shows a day part.
                        // Example: day "2" and hour "03" give 2 * 24 + 3 = 51, so hour becomes
                        // "51". A zero day leaves hour untouched.
                        long hourLong = Long.valueOf(day) * 24 + Long.valueOf(hour);
                        hour = String.valueOf(hourLong);
                    }
                    // alertType "4" shows hours, minutes and seconds only; every other type also
                    // appends the millisecond field.
                    if ("4".equals(alertBean.alertType)){
                        countDownView.setText(String.format("剩余 %1$s : %2$s : %3$s 过期", hour, minute, second));
                    }else {
                        countDownView.setText(String.format("%1$s : %2$s : %3$s . %4$s 后过期", hour, minute, second,
                                millSecond));
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            timer.start();
            countDownTimer = timer;
        } else {
            countDownView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_send_privilege);
        // The image loads asynchronously, so the home guard is checked again at show time. For the
        // home entry ("1"), when home is not visible or another tab is selected, the dialog closes
        // and the manager is told the chain finished, unless the manager is ready and alertType is
        // "1". Unlike the loader's guard, this one does not reset the ready flag.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                boolean hookShow = AlertPrivilegeManager.getInstance().ready && "1".equals(alertBean.alertType);
                boolean homeProtectShow = "1".equals(entryType) && (!AlertPrivilegeManager.getInstance().isHomeVisible() || ActivityMain.currentTab != 0);
                if (!hookShow && homeProtectShow) {
                    AlertPrivilegeManager.getInstance().onChainFinished();
                    cancel();
                }
            }
        });
        ImageView ivClose = findViewById(R.id.iv_close);
        ImageView ivBackground = findViewById(R.id.iv_visitor_dialog_bg);
        CircleImageView civIcon = findViewById(R.id.civ_visitor_dialog_avatar);
        TextView tvName = findViewById(R.id.tv_visitor_dialog_name);
        countDownView = findViewById(R.id.tv_visitor_dialog_count_down);
        // routerType "1" raises the countdown with a 25 dp bottom margin.
        if ("1".equals(alertBean.routerType)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) countDownView.getLayoutParams();
            layoutParams.bottomMargin = BYSystemHelper.dpToPx(25f);
            countDownView.setLayoutParams(layoutParams);
        }
        // Gif backgrounds were never captured as a bitmap (showDialog passes null for them), so
        // the URL is loaded again here. The suffix test matches the one in Action.execute.
        if (!TextUtils.isEmpty(backgroundImageUrl) && backgroundImageUrl.endsWith("gif")) {
            GlideUtil.loadImage(getContext(), backgroundImageUrl, ivBackground);
        } else {
            ivBackground.setImageBitmap(backgroundBitmap);
        }
        hasItemCardInfo = alertBean.itemCardInfo != null;

        // Must run after hasItemCardInfo is set, because that flag chooses which exposure events
        // are sent.
        reportExposure();

        // Only the home entry uploads experiment parameters; the activity is passed as the
        // parameter source when it implements IBiParamSource, otherwise null is passed.
        if ("1".equals(entryType) && !TextUtils.isEmpty(alertBean.expRouterUrl)) {
            Utils.getBiUtils().getExpUtils().uploadParams(activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null, this.alertBean.expRouterUrl);
        }

        // Item-card popups just close without tracking. For other popups, when isCloseButtonEnable
        // is not "1", the close button acts like a click and routes; routerType "1" first asks for
        // the router status with route=true. In both cases a close event is then tracked.
        ivClose.setOnClickListener(view -> {
            if (hasItemCardInfo) {
                cancel();
            } else {
                if (alertBean != null && !"1".equals(alertBean.isCloseButtonEnable)) {
                    if ("1".equals(alertBean.routerType)) {
                        requestXBuyStatusAndRoute(alertBean.routerType, alertBean.alertType, alertBean.popNumber, true);
                    } else {
                        handleRouterClick(alertBean.routerType, "");
                    }
                } else {
                    cancel();
                }
                trackCloseOrClick(true);
            }
        });

        // routerType "1" checks the router status first with route=false, so the response decides
        // between the item-card check and a routed click. Otherwise item cards go through the
        // status check and other popups route at once and track a click.
        ivBackground.setOnClickListener(view -> {
            if ("1".equals(alertBean.routerType)) {
                requestXBuyStatusAndRoute(alertBean.routerType, alertBean.alertType, alertBean.popNumber, false);
            } else {
                if (hasItemCardInfo) {
                    requestItemCardStatus(alertBean.itemCardInfo);
                } else {
                    handleRouterClick(alertBean.routerType, "");
                    trackCloseOrClick(false);
                }
            }
        });

        // Item-card popups never show the countdown.
        if (!hasItemCardInfo) {
            initCountDown();
        }

        // The supplier avatar and name appear only for non-item-card popups with isShowSupplier
        // "1"; the avatar falls back to a default image.
        if (!hasItemCardInfo && "1".equals(alertBean.isShowSupplier)) {
            civIcon.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            GlideUtil.loadImageWithPlaceholder(getContext(), alertBean.supplierIconUrl, civIcon, R.mipmap.visitor_default_supplier_avatar);
            tvName.setText(alertBean.supplierName);
        } else {
            civIcon.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
        }

        if (alertBean != null && "1".equals(alertBean.routerType)) {
            Utils.getBiUtils().getExpUtils().trackSpot(ivBackground, alertBean.routerUrl, activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
        }
        // rewardType "6" adds the friend grid, which also hides the countdown when the list is
        // non-empty.
        if ("6".equals(alertBean.rewardType)) {
            showFriendList(alertBean.friendAlertInfoArray);
        }
        // alertType "4" cannot be dismissed by an outside touch and gets its own exposure spot;
        // all other types allow outside-touch dismissal.
        if (alertBean != null && "4".equals(alertBean.alertType)) {
            setCanceledOnTouchOutside(false);
            Utils.getBiUtils().getExpUtils().trackSpot(ivBackground, alertBean.routerUrl, activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
        } else {
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Undoes what show() registered, keeping the float-manager registration paired with the
     * dialog's visible lifetime.
     */
    @Override
    protected void onStop() {
        super.onStop();
        toggleManagerListening(false);
        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so alertBean and the background fields
        // must already be set.
        super.show();
        AlertPrivilegeManager.getInstance().setShowUpdate(true);
        toggleManagerListening(true);
        // Claims the node reward and clears the home tab's red dot only for alertType "0" popups
        // without an item card.
        if ("0".equals(alertBean.alertType) && alertBean.itemCardInfo == null) {
            NetApi.getNodeReward(alertBean.popupNodeType, alertBean.popupNodeOrderId, alertBean.rewardType, null, requestTag);
            EventBusUtil.post(new HomeTabHost.RedDotEvent(0));
        }
    }

    /**
     * With no friendAlertType, maps the popup kind to a tier: hook privilege "1" gives "5",
     * rewardType "5" gives "6", anything else gives "7". A non-empty friendAlertType is returned
     * as is. Used only for the alertType "3" click event.
     */
    private String resolveTierType() {
        String tierType = "";
        if (TextUtils.isEmpty(alertBean.friendAlertType) && alertBean != null) {
            if ("1".equals(alertBean.isOpenHookPrivilege)) {
                tierType = "5";
            } else {
                if ("5".equals(alertBean.rewardType)) {
                    tierType = "6";
                } else {
                    tierType = "7";
                }
            }
        } else {
            tierType = TextUtils.isEmpty(alertBean.friendAlertType) ? "" : alertBean.friendAlertType;
        }
        return tierType;
    }

    /**
     * Normalises a null or empty friendAlertType to "" so callers can test it with
     * TextUtils.isEmpty.
     */
    private String getFriendAlertType() {
        return TextUtils.isEmpty(alertBean.friendAlertType) ? "" : alertBean.friendAlertType;
    }

    /**
     * Stores the image fields before show(), because onCreate reads them during the first show.
     */
    private void showWithImage(Bitmap image, String imageUrl) {
        this.backgroundBitmap = image;
        this.backgroundImageUrl = imageUrl;
        show();
    }

    /**
     * Returns null when there is no rewardType. rewardType "6" is reported as "0", and a missing
     * order id as "0". Example: rewardType "6", no order id and friendAlertType "2" give
     * "sendreward=0&orderid=0&is_tier=2".
     */
    private String buildSendRewardParams(VisitorAndOldDialogBean bean) {

        if (bean == null || TextUtils.isEmpty(bean.rewardType)) {
            return null;
        }
        String params;
        String friendAlertType = getFriendAlertType();
        String rewardType = TextUtils.isEmpty(bean.rewardType) ? "" : bean.rewardType;
        if ("6".equals(rewardType)) {
            rewardType = "0";
        }
        if (!TextUtils.isEmpty(friendAlertType)) {
            params = "sendreward=" + rewardType + "&orderid=" + (!TextUtils.isEmpty(bean.popupNodeOrderId) ? bean.popupNodeOrderId :
                    "0") + "&is_tier=" + friendAlertType;
        } else {
            params = "sendreward=" + rewardType + "&orderid=" + (!TextUtils.isEmpty(bean.popupNodeOrderId) ? bean.popupNodeOrderId :
                    "0");
        }
        return params;
    }

    /**
     * Sends at most one exposure event. alertType "0" popups without an item card send a
     * *_sendreward event; item-card popups of any alertType send a *_eject event with reward=.
     * Entry types other than "1", "2", "4" and "5" leave select at -1, so nothing is sent.
     */
    private void reportExposure() {
        if ("0".equals(alertBean.alertType) && !hasItemCardInfo && !TextUtils.isEmpty(entryType)) {
            // Maps entryType to a case index; "3" and unknown values keep -1.
            int select = -1;
            switch (entryType) {
                case "1":
                    select = 0;
                    break;
                case "2":
                    select = 1;
                    break;
                case "4":
                    select = 2;
                    break;
                case "5":
                    select = 3;
                    break;
            }
            switch (select) {
                case 0:
                    Utils.getBiUtils().getUbUtils().trackUb("home_oldcustomer_sendreward", buildSendRewardParams(alertBean),
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
                case 1:
                    Utils.getBiUtils().getUbUtils().trackUb("personal_oldcustomer_sendreward", buildSendRewardParams(alertBean),
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
                case 2:
                    Utils.getBiUtils().getUbUtils().trackUb("order_list_oldcustomer_sendreward", buildSendRewardParams(alertBean),
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
                case 3:
                    Utils.getBiUtils().getUbUtils().trackUb("order_adventure_oldcustome_sendreward", buildSendRewardParams(alertBean),
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
            }
        }
        if (hasItemCardInfo && !TextUtils.isEmpty(entryType)) {
            int select = -1;
            switch (entryType) {
                case "1":
                    select = 0;
                    break;
                case "2":
                    select = 1;
                    break;
                case "4":
                    select = 2;
                    break;
                case "5":
                    select = 3;
                    break;
            }
            switch (select) {
                case 0:
                    Utils.getBiUtils().getUbUtils().trackUb("home_oldcustomer_eject", buildRewardParam(alertBean),
                            activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
                case 1:
                    Utils.getBiUtils().getUbUtils().trackUb("personal_oldcustomer_eject", buildRewardParam(alertBean),
                            activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
                case 2:
                    Utils.getBiUtils().getUbUtils().trackUb("order_list_oldcustomer_eject", buildRewardParam(alertBean),
                            activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
                case 3:
                    Utils.getBiUtils().getUbUtils().trackUb("order_adventure_oldcustomer_ejectb", buildRewardParam(alertBean),
                            activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
            }
        }
    }

    /**
     * alertType "0" picks a close or click event per entry, with is_tier only when a friend alert
     * type exists; the refund entry never adds it. alertType "4" picks rec or popup events by
     * userGroupAlertType. Every other type sends home_tier_close on close, or home_tier_open on
     * click.
     */
    private void trackCloseOrClick(boolean isClose) {
        if ("0".equals(alertBean.alertType)) {
            switch (entryType) {
                case "1":
                    Utils.getBiUtils().getUbUtils().trackUb(isClose ? "home_oldcustomer_close" : "home_oldcustomer_click",
                            TextUtils.isEmpty(getFriendAlertType()) ? null : "is_tier=" + getFriendAlertType(),
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
                case "2":
                    Utils.getBiUtils().getUbUtils().trackUb(isClose ? "personal_oldcustomer_close" : "personal_oldcustomer_click",
                            TextUtils.isEmpty(getFriendAlertType()) ? null : "is_tier=" + getFriendAlertType(),
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
                case "3":
                    Utils.getBiUtils().getUbUtils().trackUb(isClose ? "refund_oldcustomer_close" : "refund_oldcustomer_click", null,
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
                case "4":
                    Utils.getBiUtils().getUbUtils().trackUb(isClose ? "order_list_oldcustomer_close" : "order_list_oldcustomer_click",
                            TextUtils.isEmpty(getFriendAlertType()) ? null : "is_tier=" + getFriendAlertType(),
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
                case "5":
                    Utils.getBiUtils().getUbUtils().trackUb(isClose ? "order_adventure_oldcustomer_close" : "order_adventure_oldcustomer_click",
                            TextUtils.isEmpty(getFriendAlertType()) ? null : "is_tier=" + getFriendAlertType(),
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                    break;
                default:
                    break;
            }
        } else if ("4".equals(alertBean.alertType)) {
            if (isClose) {
                if ("1".equals(alertBean.userGroupAlertType)) {
                    Utils.getBiUtils().getUbUtils().trackUb("home_dzlk_rec_close", buildCloseParams(),
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                } else {
                    Utils.getBiUtils().getUbUtils().trackUb("home_dzlk_popup_close", buildCloseParams(),
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                }
            } else {
                if ("1".equals(alertBean.userGroupAlertType)) {
                    Utils.getBiUtils().getUbUtils().trackUb("home_dzlk_rec", alertBean.tagAlertInfo,
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                } else {
                    Utils.getBiUtils().getUbUtils().trackUb("home_dzlk_popup", alertBean.tagAlertInfo,
                    activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
                }
            }
        } else {
            String event = "home_tier_open"; // 默认
            // Only a click on an alertType "3" popup reaches the else branch and carries is_tier
            // from resolveTierType; other clicks send home_tier_open with null params.
            if (!"3".equals(alertBean.alertType) || isClose) {
                event = isClose ? "home_tier_close" : event;
                Utils.getBiUtils().getUbUtils().trackUb(event, null,
                        activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
            } else {
                Utils.getBiUtils().getUbUtils().trackUb("home_tier_open", TextUtils.isEmpty(resolveTierType()) ? null : "is_tier=" + resolveTierType(), activityRef.get() instanceof IBiParamSource ? (IBiParamSource) activityRef.get() : null);
            }
        }
    }

    /**
     * An empty or null list leaves the layout unchanged. Three or more friends use three columns,
     * fewer use two. The list is frozen after binding, so it does not scroll or animate.
     */
    private void showFriendList(List<VisitorAndOldDialogBean.PopFriendInfo> remakeDatas) {

        if (remakeDatas == null || remakeDatas.size() <= 0) {
            return;
        }
        countDownView.setVisibility(View.GONE);
        RecyclerView friendRv = findViewById(R.id.friendRv);
        if (remakeDatas.size() >= 3) {
            friendRv.setLayoutManager(new GridLayoutManager(activityRef.get(), 3));
        } else {
            friendRv.setLayoutManager(new GridLayoutManager(activityRef.get(), 2));
        }
        GridDividerItemDecoration decoration = new GridDividerItemDecoration(activityRef.get(), 0, 20);
        friendRv.addItemDecoration(decoration);
        PopFriendInfoAdapter adapter = new PopFriendInfoAdapter();
        adapter.setFriendInfos(remakeDatas);
        friendRv.setAdapter(adapter);
        friendRv.setLayoutFrozen(true);
    }

    /**
     * Prefixes tagAlertInfo with the close-button flag. Example: isCloseButtonEnable "0" and
     * tagAlertInfo "a=1" give "close_type=0&a=1".
     */
    private String buildCloseParams(){
        return "close_type=" + alertBean.isCloseButtonEnable + "&" + alertBean.tagAlertInfo;
    }

    /**
     * Returns null without a rewardType, otherwise "reward=" plus its value, for example
     * "reward=5".
     */
    private String buildRewardParam(VisitorAndOldDialogBean bean) {
        String param = null;
        if (bean == null || TextUtils.isEmpty(bean.rewardType)) {
            return param;
        }
        param = "reward=" + bean.rewardType;
        return param;
    }

    /**
     * Every path ends in cancel(), including a null alertBean. A non-empty routerUrl from a
     * routerType "1" status response replaces alertBean.routerUrl unless hook privilege is on, so
     * the branches below open the server-provided URL. The branches are tested in order: alertType
     * "0", alertType "4", hook privilege, rewardType "5", rewardType "6", then the default.
     */
    private void handleRouterClick(String routerType, String routerUrl) {
        if (alertBean == null) {
            cancel();
            return;
        }

        if ("1".equals(routerType) && !TextUtils.isEmpty(routerUrl) && !"1".equals(alertBean.isOpenHookPrivilege)) {
            alertBean.routerUrl = routerUrl;
        }
        if ("0".equals(alertBean.alertType)) {
            if ("6".equals(alertBean.rewardType)) {
                // Friend rewards post the selected friends before routing, or show toastStr when
                // there is no route.
                submitFriendInfo();
                if (!TextUtils.isEmpty(alertBean.routerUrl)) {
                    Utils.getRouterSmartUtils().openRoute(activityRef.get(), alertBean.routerUrl);
                } else {
                    if (!TextUtils.isEmpty(alertBean.toastStr)) {
                        BYMyToast.makeShortToast(getContext(), alertBean.toastStr).show();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(alertBean.routerUrl)) {
                    Utils.getRouterSmartUtils().openRoute(activityRef.get(), alertBean.routerUrl);
                }
            }
        } else if ("4".equals(alertBean.alertType)) {
            if (!TextUtils.isEmpty(alertBean.routerUrl)) {
                Utils.getRouterSmartUtils().openRoute(activityRef.get(), alertBean.routerUrl);
            }
        } else if ("1".equals(alertBean.isOpenHookPrivilege)) {
            // A logged-in user gets the route from the manager. A logged-out user's entry is
            // stored first, and login opens for result with its own request code, so the result
            // can resume that entry.
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                AlertPrivilegeManager.getInstance().requestRoute(alertBean.alertType, alertBean.popNumber, requestTag);
            } else {
                AlertPrivilegeManager.getInstance().setEntry(alertBean.alertType, alertBean.popNumber);
                Utils.getRouterSmartUtils().openRouteForResult(activityRef.get(), alertBean.routerUrl, BYBaseActivity.REQUEST_CODE_OPEN_LOGIN_FROM_VISITIOR_DIALOG);
            }
        } else if ("5".equals(alertBean.rewardType)) {
            // The helper gets its params before either path, so it can use them after login
            // returns with the lottery-card request code.
            HomeDialogVisitorChangeHelper.getInstance().setParams(alertBean.identityCheckType, alertBean.routerUrl, alertBean.alertType);
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                HomeDialogVisitorChangeHelper.getInstance().requestHookLottery(activityRef.get());
            } else {
                Postcard postcard = ARouter.getInstance().build("/account/account/login");
                postcard.withString("hideRedBagTip", "1");
                postcard.navigation(activityRef.get(), BYBaseActivity.REQUEST_CODE_OPEN_LOGIN_FROM_VISITIOR_DIALOG_HOOK_LOTTERY_CARD);
            }
        } else if ("6".equals(alertBean.rewardType)) {
            submitFriendInfo();
            // Goes through the router-popup request with type "2"; a null popNumber is sent as "".
            requestXBuyStatus("2", alertBean.alertType, TextUtils.isEmpty(alertBean.popNumber) ? "" : alertBean.popNumber);
        } else {
            HomeDialogVisitorChangeHelper.getInstance().setParams(alertBean.identityCheckType, alertBean.routerUrl, alertBean.alertType);
            // Identity is checked only for a logged-in user with a non-zero identityCheckType;
            // otherwise the URL opens directly, or toastStr is shown when there is no URL.
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn() && alertBean.identityCheckType != 0) {
                HomeDialogVisitorChangeHelper.getInstance().checkIdentity(activityRef.get());
            } else {
                if (!TextUtils.isEmpty(alertBean.routerUrl)) {
                    Utils.getRouterSmartUtils().openRoute(activityRef.get(), alertBean.routerUrl);
                } else {
                    if (!TextUtils.isEmpty(alertBean.toastStr)) {
                        BYMyToast.makeShortToast(getContext(), alertBean.toastStr).show();
                    }
                }
            }
        }
        cancel();
    }

    /**
     * A null friendAlertInfoArray posts nothing. Friends without an id are skipped, and ids and
     * identity types stay paired by index. The JSON arrays are flattened to comma lists, so
     * ["a","b"] becomes a,b. If no ids remain, nothing is posted.
     */
    private void submitFriendInfo() {
        // A null friendAlertInfoArray posts nothing. Friends without an id are skipped, and ids
        // and identity types stay paired by index. The JSON arrays are flattened to comma lists,
        // so ["a","b"] becomes a,b. If no ids remain, nothing is posted.
        if (alertBean.friendAlertInfoArray == null) {
            return;
        }
        List<String> friendIDs = new ArrayList<>();
        List<String> identityType = new ArrayList<>();
        for (VisitorAndOldDialogBean.PopFriendInfo info : alertBean.friendAlertInfoArray) {
            if (!TextUtils.isEmpty(info.friendId)) {
                friendIDs.add(info.friendId);
                identityType.add(info.identityType);
            }
        }
        if (friendIDs.size() == 0) {
            return;
        }
        TextSignParams p = new TextSignParams();
        p.put("friendId", Utils.getJsonUtils().toJsonSafe(friendIDs).replace("[", "").replace("]", "")
        .replaceAll("\"", ""));
        p.put("identityType", Utils.getJsonUtils().toJsonSafe(identityType).replace("[", "").replace("]", "")
        .replaceAll("\"", ""));

        Net.postWithTag(API.submitFriendInfo, p, null, requestTag);
    }

    /**
     * Status "1" opens the returned routerUrl when it is non-empty; any other status shows the
     * server toast. Both callbacks end in cancel().
     */
    private void requestXBuyStatus(String type, final String alertType, String popNumber) {
        NetApi.getRouterPopup("1", type, alertType, "", popNumber, new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
            @Override
            public void onSuccess(XBuyStatusBean xBuyStatusBean) {
                if (xBuyStatusBean != null) {
                    if ("1".equals(xBuyStatusBean.status)) {
                        if (!TextUtils.isEmpty(xBuyStatusBean.routerUrl)) {
                            Utils.getRouterSmartUtils().openRoute(activityRef.get(), xBuyStatusBean.routerUrl);
                        }
                    } else {
                        if (!TextUtils.isEmpty(xBuyStatusBean.toast)) {
                            BYMyToast.makeShortToast(getContext(), xBuyStatusBean.toast).show();
                        }
                    }
                }
                cancel();
            }

            @Override
            public void onFail(BYError err) {
                if (err != null && !TextUtils.isEmpty(err.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), err.getMessage()).show();
                }
                cancel();
            }
        }, requestTag);
    }

    /**
     * route=true (close button) routes on status "1"; route=false (background) checks the item
     * card first when present, otherwise it routes and tracks a click. Any other status shows the
     * server toast, and both callbacks cancel. alertType "1" also tracks an entrance event before
     * the request.
     */
    private void requestXBuyStatusAndRoute(final String type, final String alertType, String popNumber, final boolean route) {
        if ("1".equals(alertBean.alertType)) {
            Utils.getBiUtils().getUbUtils().trackUb("home_newwindow_xbuy_entrance", "", (activityRef.get() != null && activityRef.get() instanceof IBiParamSource) ? ((IBiParamSource) activityRef.get()) : null);
        }
        NetApi.getRouterPopup("1", type, alertType, "", popNumber, new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
            @Override
            public void onSuccess(XBuyStatusBean xBuyStatusBean) {
                if (xBuyStatusBean != null) {
                    if ("1".equals(xBuyStatusBean.status)) { //1:可以使用
                        if (route) {
                            handleRouterClick(type, xBuyStatusBean.routerUrl);
                        } else { //物品卡逻辑
                            if (hasItemCardInfo) {
                                requestItemCardStatus(alertBean.itemCardInfo);
                            } else {
                                handleRouterClick(type, xBuyStatusBean.routerUrl);
                                trackCloseOrClick(false);
                            }
                        }
                    } else {
                        BYMyToast.makeShortToast(getContext(), xBuyStatusBean.toast).show();
                    }
                }
                cancel();
            }

            @Override
            public void onFail(BYError byError) {
                if (byError != null) {
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                }
                cancel();
            }
        }, requestTag);
    }

    /**
     * Opens the card's routerUrl only when the server status equals the status in the popup
     * config: both "1" opens the route, while "1" against "2" or an empty value only closes.
     * Failure shows the error message; both callbacks cancel.
     */
    private void requestItemCardStatus(VisitorAndOldDialogBean.ItemCardInDialogInfoBean itemCardInfo) {
        NetApi.getItemCard(itemCardInfo.itemCardId, new GsonCallback2<GroupItemCardStatusBean>(GroupItemCardStatusBean.class) {
            @Override
            public void onSuccess(GroupItemCardStatusBean groupItemCardStatusBean) {
                if (groupItemCardStatusBean != null) {
                    if (!TextUtils.isEmpty(groupItemCardStatusBean.itemCardStatus) && !TextUtils.isEmpty(itemCardInfo.itemCardStatus)) {
                        if (groupItemCardStatusBean.itemCardStatus.equals(itemCardInfo.itemCardStatus)) {
                            Utils.getRouterSmartUtils().openRoute(activityRef.get(), itemCardInfo.routerUrl);
                        }
                    }
                }
                cancel();
            }

            @Override
            public void onFail(BYError byError) {
                if (byError != null) {
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                }
                cancel();
            }
        }, requestTag);
    }

    /**
     * Called with true from show() and with false from onStop(); enabling also refreshes the
     * manager's recommendation.
     */
    private void toggleManagerListening(boolean isEnable) {
        if (isEnable) {
            FloatLoginManager.getInstance().addActivity(activityRef.get());
            FloatPrivilegeManager.getInstance().registerActivity(activityRef.get());
            AlertPrivilegeManager.getInstance().refreshRecommend();
        } else {
            FloatLoginManager.getInstance().onActivityDestroyed(activityRef.get());
            FloatPrivilegeManager.getInstance().unregisterActivity(activityRef.get());
        }
    }

    /**
     * Chain link that decides whether the popup appears. It calls proceed() when the response says
     * not to show, the request fails, the image fails or the image is null. The guard path ends
     * the chain instead. A shown dialog does not call proceed() from this class.
     */
    public static class Action extends ActionChain {
        private Activity activity;
        private String entryType, requestTag;
        private PrivilegeVisitorDialog dialog;
        private OnDismissListener dismissListener;

        public Action(Activity activity, String entryType, String requestTag) {
            this.activity = activity;
            this.entryType = entryType;
            this.requestTag = requestTag;
        }

        @Override
        public void execute() {
            // Any isShowAlert other than "0", including null, counts as show. Item-card popups
            // take their background from the item card instead of the alert.
            NetApi.requestVisitorAndOldDialog(entryType, new GsonCallback2<VisitorAndOldDialogBean>(VisitorAndOldDialogBean.class) {
                @Override
                public void onSuccess(VisitorAndOldDialogBean data) {
                    if (data != null && !"0".equals(data.isShowAlert)) {
                        String imageUrl;

                        if (data.itemCardInfo == null) {
                            imageUrl = data.alertBackGroundImageUrl;
                        } else {
                            imageUrl = data.itemCardInfo.itemCardAlertBgImgUrl;
                        }
                        // The URL suffix decides the loader, matching the check in the dialog's
                        // onCreate.
                        if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith("gif")) {
                            loadBackgroundGif(data, imageUrl);
                        } else {
                            loadBackgroundBitmap(data, imageUrl);
                        }
                    } else {
                        proceed();
                    }
                }

                @Override
                public void onFail(BYError error) {
                    proceed();
                }
            }, requestTag);
        }

        /**
         * Re-checks the home guard once the image arrives. When it blocks, the manager's ready
         * flag is cleared and the chain is finished without proceed(). A null bitmap skips to the
         * next link.
         */
        private void loadBackgroundBitmap(final VisitorAndOldDialogBean data, final String imageUrl) {
            GlideUtil.loadImageWithCallback(activity, imageUrl, new GlideUtil.LoadImageResult() {

                @Override
                public void onStart() {

                }

                @Override
                public void onLoadSuccess(Bitmap resource) {
                    boolean hookShow = AlertPrivilegeManager.getInstance().ready && "1".equals(data.alertType);
                    boolean homeProtectShow = "1".equals(entryType) && (!AlertPrivilegeManager.getInstance().isHomeVisible() || ActivityMain.currentTab != 0);
                    if (!hookShow && homeProtectShow) {
                        AlertPrivilegeManager.getInstance().ready = false;
                        AlertPrivilegeManager.getInstance().onChainFinished();
                    } else {
                        if (resource == null) {
                            proceed();
                            return;
                        }
                        showDialog(resource, imageUrl, data);
                    }
                }

                @Override
                public void onLoadFailed() {
                    proceed();
                }
            });
        }

        /**
         * Returns this for chaining; it must be set before the image finishes loading, because
         * showDialog attaches it only at creation.
         */
        public Action setDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * The decoded drawable only confirms the gif loads; it is not kept, and the dialog gets a
         * null bitmap and reloads the gif from the URL.
         */
        private void loadBackgroundGif(final VisitorAndOldDialogBean data, final String imageUrl) {
            GlideUtil.loadGifWithCallback(activity, imageUrl, new GlideUtil.LoadGifResult() {
                @Override
                public void onResourceReady(Drawable drawable) {
                    boolean hookShow = AlertPrivilegeManager.getInstance().ready && "1".equals(data.alertType);
                    boolean homeProtectShow = "1".equals(entryType) && (!AlertPrivilegeManager.getInstance().isHomeVisible() || ActivityMain.currentTab != 0);
                    if (!hookShow && homeProtectShow) {
                        AlertPrivilegeManager.getInstance().ready = false;
                        AlertPrivilegeManager.getInstance().onChainFinished();
                    } else {
                        if (drawable == null) {
                            proceed();
                            return;
                        }
                        showDialog(null, imageUrl, data);
                    }
                }

                @Override
                public void onLoadFailed() {
                    proceed();
                }

            });
        }

        /**
         * Dismisses a dialog still showing from an earlier run so two popups never stack.
         * setAlertBean must precede showWithImage, because show() triggers onCreate, which reads
         * the bean.
         */
        private void showDialog(Bitmap image, String imageUrl, VisitorAndOldDialogBean data) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new PrivilegeVisitorDialog(activity, entryType, requestTag);
            dialog.setAlertBean(data);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            dialog.showWithImage(image, imageUrl);
        }
    }


}
