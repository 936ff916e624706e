/*
 * Drives the header of the ladder group detail screen. It inflates one layout holding an
 * error/success section, a detail section, a failure section and a member list, and each show*
 * method picks which of them is visible and fills it from detailModel. setData stores the model
 * and then calls the onDataSet hook, which is empty here, so a subclass decides which show* state
 * to render. Buttons take their labels from buttonInfoList by buttonType "0" (primary) and "1"
 * (secondary). While the group is forming, clicks start a share and then requestOrderInfo;
 * otherwise they open the matching button's router URL.
 */
package com.melrovel.fu.activity.yqp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.LadderGroupDetailActivity;
import com.melrovel.fu.activity.yqp.LadderPayResultActivity;
import com.melrovel.fu.activity.yqp.util.YqpLongImageShareUtil;
import com.melrovel.fu.adapter.yqp.LadderGroupDetailMemberListAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.yqp.LadderGroupDetailModel;
import com.melrovel.fu.model.yqp.YqpLongImageShareBean;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareSourceParser;
import com.melrovel.share.ShareUtils;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONObject;

/**
 * FrameLayout that is its own click listener. initView registers it on six views, and onClick
 * dispatches on their ids.
 */
@NBSInstrumented
public class LadderGroupDetailBaseHeaderView extends FrameLayout implements View.OnClickListener {

    /**
     * Set only by setData, and only with a non-null model. The show* methods and both button
     * handlers dereference it without a null check, so setData must run before any of them.
     */
    protected LadderGroupDetailModel detailModel;
    /**
     * Stored by setErrorCode; it is protected so subclasses can read it.
     */
    protected String errorCode;

    /**
     * Error section views. showSuccessState also reuses them to display a successful group.
     */
    protected View errorLayout;
    protected TextView errorTitle;
    protected TextView errorSubTitle;
    protected TextView errorButton1;

    /**
     * Detail section views, used by the grouping, grouping-with-members and countdown states.
     */
    protected View detailLayout;
    protected TextView ruleText;
    protected TextView titleText;
    protected TextView subTitleText;
    protected YqpLadderCountDownView countDownView;
    protected TextView successTipText;
    protected View failureDivide;
    protected FlexboxLayout memberFlexbox;
    protected LadderGroupDetailProgressView progressView;
    protected TextView buttonTipText;
    protected TextView button1;
    protected TextView button2;

    /**
     * Failure section views, shown only by showFailureState.
     */
    protected View failureDetailLayout;
    protected TextView failureTitle;
    protected TextView failureSubTitle;
    protected FlexboxLayout memberFailureFlexbox;
    protected TextView failureButton1;
    protected TextView failureButton2;

    /**
     * Member list section. A state shows it, next to its own section, when customerList is
     * non-empty.
     */
    protected View memberListLayout;
    protected TextView groupProgressText;
    protected TextView groupProgressTipText;
    protected ListView memberList;
    /**
     * Injected through setLoadingBar and handed to shareLongImage; it stays null until a host sets
     * it.
     */
    private BYLoadingProgressBar loadingBar;
    protected View dayNewProductTopView;

    private boolean shareImageDone = false;
    /**
     * Guard for requestOrderInfo. It is set before the post and cleared on a failed post or when
     * no order id is available.
     */
    private boolean requesting = false;

    /**
     * Every constructor calls initView, so all view fields are bound whichever constructor layout
     * inflation uses.
     */
    public LadderGroupDetailBaseHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LadderGroupDetailBaseHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LadderGroupDetailBaseHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shows a success result in the error section. The detail, failure and member-list sections
     * are hidden, and the top view is shown. If groupInfo is null, the title and subtitle keep
     * whatever text they had before.
     */
    protected void showSuccessState() {
        memberListLayout.setVisibility(GONE);
        failureDetailLayout.setVisibility(GONE);
        setDayNewProductTopViewVisible(true);
        detailLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        if (detailModel.groupInfo != null) {
            errorTitle.setText(detailModel.groupInfo.groupStatusTitle);
            if (TextUtils.isEmpty(detailModel.groupInfo.groupStatusSubtitle)) {
                errorSubTitle.setVisibility(GONE);
            } else {
                errorSubTitle.setVisibility(VISIBLE);
                errorSubTitle.setText(detailModel.groupInfo.groupStatusSubtitle);
            }
        }
        // Hidden first so it stays hidden when no entry has buttonType "0". The break below means
        // only the first "0" entry labels it; "1" entries are ignored in this state.
        errorButton1.setVisibility(GONE);
        if (detailModel.buttonFuncInfo != null && detailModel.buttonFuncInfo.buttonInfoList != null && detailModel.buttonFuncInfo.buttonInfoList.size() > 0) {
            for (int i = 0; i < detailModel.buttonFuncInfo.buttonInfoList.size(); i++) {
                LadderGroupDetailModel.ButtonInfo buttonInfo = detailModel.buttonFuncInfo.buttonInfoList.get(i);
                if (buttonInfo != null && "0".equals(buttonInfo.buttonType)) {
                    errorButton1.setVisibility(VISIBLE);
                    errorButton1.setText(buttonInfo.buttonTitle);
                    break;
                }
            }
        }
    }

    /**
     * Renders the failure section. When the group filled but still did not succeed, it also shows
     * the member list.
     */
    protected void showFailureState() {
        int maxNameCount = 0;
        memberListLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        detailLayout.setVisibility(GONE);
        failureDetailLayout.setVisibility(VISIBLE);
        // The top view is shown when the group did not fill but passed its success time, or when
        // the group failed. Any other case reaching this method hides it.
        if ((!detailModel.isGroupSuccessFull() && detailModel.isGroupSuccessOvertime()) || detailModel.isGroupFailure()) {
            setDayNewProductTopViewVisible(true);
        } else {
            setDayNewProductTopViewVisible(false);
        }
        if (detailModel.groupInfo != null) {
            failureTitle.setText(detailModel.groupInfo.groupStatusTitle);
            if (TextUtils.isEmpty(detailModel.groupInfo.groupStatusSubtitle)) {
                failureSubTitle.setVisibility(GONE);
            } else {
                failureSubTitle.setVisibility(VISIBLE);
                failureSubTitle.setText(detailModel.groupInfo.groupStatusSubtitle);
            }
            // A missing or non-numeric maxPersonCount leaves maxNameCount at 0. For example, "5"
            // gives 5 and "abc" is swallowed by the catch and gives 0. The value is passed to
            // showAvatars.
            if (!TextUtils.isEmpty(detailModel.groupInfo.maxPersonCount)) {
                try {
                    maxNameCount = Integer.parseInt(detailModel.groupInfo.maxPersonCount);
                } catch (Exception e) {

                }
            }
        }
        // A new helper is built on every call; it keeps nothing between renders.
        LadderGroupDetailViewHelper helper = new LadderGroupDetailViewHelper(getContext());
        if (detailModel.customerInfo != null) {
            helper.showAvatars(memberFailureFlexbox, maxNameCount, detailModel.customerInfo.customerList);
            // In the filled-but-failed case the member list is shown as well, but only when
            // customerList has at least one entry.
            if (detailModel.isGroupSuccessFull()) {
                // 失败成团
                if (detailModel.customerInfo.customerList != null && detailModel.customerInfo.customerList.size() > 0) {
                    memberListLayout.setVisibility(VISIBLE);
                    LadderGroupDetailMemberListAdapter memberListAdapter = new LadderGroupDetailMemberListAdapter(getContext(), detailModel.customerInfo.customerList);
                    memberList.setAdapter(memberListAdapter);
                    groupProgressText.setText(detailModel.customerInfo.progress);
                    groupProgressTipText.setText(detailModel.customerInfo.title);
                }
            }
        } else {
            memberFailureFlexbox.setVisibility(GONE);
        }
        // All buttons are reset before the loop so labels from an earlier state do not linger. The
        // loop has no break, so with two "0" entries the later title wins.
        failureButton1.setVisibility(GONE);
        failureButton2.setVisibility(GONE);
        buttonTipText.setVisibility(GONE);
        if (detailModel.buttonFuncInfo != null) {
            if (detailModel.buttonFuncInfo != null && detailModel.buttonFuncInfo.buttonInfoList != null && detailModel.buttonFuncInfo.buttonInfoList.size() > 0) {
                for (int i = 0; i < detailModel.buttonFuncInfo.buttonInfoList.size(); i++) {
                    LadderGroupDetailModel.ButtonInfo buttonInfo = detailModel.buttonFuncInfo.buttonInfoList.get(i);
                    if (buttonInfo != null && "0".equals(buttonInfo.buttonType)) {
                        failureButton1.setVisibility(VISIBLE);
                        failureButton1.setText(buttonInfo.buttonTitle);
                    } else if (buttonInfo != null && "1".equals(buttonInfo.buttonType)) {
                        failureButton2.setVisibility(VISIBLE);
                        failureButton2.setText(buttonInfo.buttonTitle);
                    }
                }
            }
        }
    }

    /**
     * 拼团中
     */
    protected void showGroupingState() {
        memberListLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        failureDetailLayout.setVisibility(GONE);
        setDayNewProductTopViewVisible(false);
        detailLayout.setVisibility(VISIBLE);
        // The rule link, countdown and success tip all belong to other states, so they are hidden
        // here and the failure divider is shown.
        ruleText.setVisibility(GONE);
        countDownView.setVisibility(GONE);
        successTipText.setVisibility(GONE);
        failureDivide.setVisibility(VISIBLE);
        int maxNameCount = 0;
        if (detailModel.groupInfo != null) {
            titleText.setText(detailModel.groupInfo.groupStatusTitle);
            if (TextUtils.isEmpty(detailModel.groupInfo.groupStatusSubtitle)) {
                subTitleText.setVisibility(GONE);
            } else {
                subTitleText.setVisibility(VISIBLE);
                subTitleText.setText(detailModel.groupInfo.groupStatusSubtitle);
            }

            // Same parsing as the other states: an unparsable count falls back to 0.
            if (!TextUtils.isEmpty(detailModel.groupInfo.maxPersonCount)) {
                try {
                    maxNameCount = Integer.parseInt(detailModel.groupInfo.maxPersonCount);
                } catch (Exception e) {

                }
            }
        }
        LadderGroupDetailViewHelper helper = new LadderGroupDetailViewHelper(getContext());
        if (detailModel.customerInfo != null) {
            helper.showAvatars(memberFlexbox, maxNameCount, detailModel.customerInfo.customerList);
        } else {
            memberFlexbox.setVisibility(GONE);
        }
        // Passes false as the second argument, as showGroupingWithMembers does. Only
        // showCountDownState passes its isEnd flag.
        progressView.setData(detailModel, false);
        // Buttons and the tip are hidden before the loop. The loop sets button1 from "0" entries
        // and button2 from "1" entries, so an absent type leaves its button hidden.
        button1.setVisibility(GONE);
        button2.setVisibility(GONE);
        buttonTipText.setVisibility(GONE);
        if (detailModel.buttonFuncInfo != null) {
            if (detailModel.buttonFuncInfo != null && detailModel.buttonFuncInfo.buttonInfoList != null && detailModel.buttonFuncInfo.buttonInfoList.size() > 0) {
                for (int i = 0; i < detailModel.buttonFuncInfo.buttonInfoList.size(); i++) {
                    LadderGroupDetailModel.ButtonInfo buttonInfo = detailModel.buttonFuncInfo.buttonInfoList.get(i);
                    if (buttonInfo != null && "0".equals(buttonInfo.buttonType)) {
                        button1.setVisibility(VISIBLE);
                        button1.setText(buttonInfo.buttonTitle);
                    } else if (buttonInfo != null && "1".equals(buttonInfo.buttonType)) {
                        button2.setVisibility(VISIBLE);
                        button2.setText(buttonInfo.buttonTitle);
                    }
                }
            }
        }
    }

    /**
     * 拼团中有成员拼团成功
     */
    protected void showGroupingWithMembers() {
        // Same as showGroupingState, plus a success tip from groupStatusDesc and the member list
        // whenever customerList is non-empty. This version does not set the divider's visibility.
        memberListLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        failureDetailLayout.setVisibility(GONE);
        setDayNewProductTopViewVisible(false);
        detailLayout.setVisibility(VISIBLE);
        ruleText.setVisibility(GONE);
        countDownView.setVisibility(GONE);
        int maxNameCount = 0;
        if (detailModel.groupInfo != null) {
            titleText.setText(detailModel.groupInfo.groupStatusTitle);
            if (TextUtils.isEmpty(detailModel.groupInfo.groupStatusSubtitle)) {
                subTitleText.setVisibility(GONE);
            } else {
                subTitleText.setVisibility(VISIBLE);
                subTitleText.setText(detailModel.groupInfo.groupStatusSubtitle);
            }

            // successTipText is hidden when groupStatusDesc is empty, so an empty description
            // never leaves a blank line.
            if (TextUtils.isEmpty(detailModel.groupInfo.groupStatusDesc)) {
                successTipText.setVisibility(GONE);
            } else {
                successTipText.setVisibility(VISIBLE);
                successTipText.setText(detailModel.groupInfo.groupStatusDesc);
            }

            if (!TextUtils.isEmpty(detailModel.groupInfo.maxPersonCount)) {
                try {
                    maxNameCount = Integer.parseInt(detailModel.groupInfo.maxPersonCount);
                } catch (Exception e) {

                }
            }
        }
        LadderGroupDetailViewHelper helper = new LadderGroupDetailViewHelper(getContext());
        if (detailModel.customerInfo != null) {
            helper.showAvatars(memberFlexbox, maxNameCount, detailModel.customerInfo.customerList);
            // The list adapter is rebuilt from the current customerList on each call. Progress and
            // title come from customerInfo next to the list.
            if (detailModel.customerInfo.customerList != null && detailModel.customerInfo.customerList.size() > 0) {
                memberListLayout.setVisibility(VISIBLE);
                LadderGroupDetailMemberListAdapter memberListAdapter = new LadderGroupDetailMemberListAdapter(getContext(), detailModel.customerInfo.customerList);
                memberList.setAdapter(memberListAdapter);
                groupProgressText.setText(detailModel.customerInfo.progress);
                groupProgressTipText.setText(detailModel.customerInfo.title);
            }
        } else {
            memberFlexbox.setVisibility(GONE);
        }
        progressView.setData(detailModel, false);
        button1.setVisibility(GONE);
        button2.setVisibility(GONE);
        buttonTipText.setVisibility(GONE);
        if (detailModel.buttonFuncInfo != null) {
            if (detailModel.buttonFuncInfo != null && detailModel.buttonFuncInfo.buttonInfoList != null && detailModel.buttonFuncInfo.buttonInfoList.size() > 0) {
                for (int i = 0; i < detailModel.buttonFuncInfo.buttonInfoList.size(); i++) {
                    LadderGroupDetailModel.ButtonInfo buttonInfo = detailModel.buttonFuncInfo.buttonInfoList.get(i);
                    if (buttonInfo != null && "0".equals(buttonInfo.buttonType)) {
                        button1.setVisibility(VISIBLE);
                        button1.setText(buttonInfo.buttonTitle);
                    } else if (buttonInfo != null && "1".equals(buttonInfo.buttonType)) {
                        button2.setVisibility(VISIBLE);
                        button2.setText(buttonInfo.buttonTitle);
                    }
                }
            }
        }
    }

    /**
     * 拼团中，有倒计时
     */
    protected void showCountDownState(boolean isEnd) {
        memberListLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        failureDetailLayout.setVisibility(GONE);
        setDayNewProductTopViewVisible(false);
        detailLayout.setVisibility(VISIBLE);
        // isEnd shows the rule link, suppresses the member list further down, and is passed to
        // progressView.setData.
        if (isEnd) {
            ruleText.setVisibility(VISIBLE);
        } else {
            ruleText.setVisibility(GONE);
        }
        int maxNameCount = 0;
        if (detailModel.groupInfo != null) {
            titleText.setText(detailModel.groupInfo.groupStatusTitle);
            if (TextUtils.isEmpty(detailModel.groupInfo.groupStatusSubtitle)) {
                subTitleText.setVisibility(GONE);
            } else {
                subTitleText.setVisibility(VISIBLE);
                subTitleText.setText(detailModel.groupInfo.groupStatusSubtitle);
            }
            // The countdown is shown only when groupInfo exists. leftTime is paired with
            // elapsedRealtime taken at this moment as its reference instant.
            countDownView.setVisibility(VISIBLE);
            countDownView.setCountDown(detailModel.groupInfo.leftTime, SystemClock.elapsedRealtime());
            if (!TextUtils.isEmpty(detailModel.groupInfo.maxPersonCount)) {
                try {
                    maxNameCount = Integer.parseInt(detailModel.groupInfo.maxPersonCount);
                } catch (Exception e) {

                }
            }
        } else {
            countDownView.setVisibility(GONE);
        }
        successTipText.setVisibility(GONE);
        LadderGroupDetailViewHelper helper = new LadderGroupDetailViewHelper(getContext());
        if (detailModel.customerInfo != null) {
            helper.showAvatars(memberFlexbox, maxNameCount, detailModel.customerInfo.customerList);
            // When isEnd is true the list stays hidden even with members present, because
            // memberListLayout was set to GONE at the top.
            if (!isEnd && detailModel.customerInfo.customerList != null && detailModel.customerInfo.customerList.size() > 0) {
                memberListLayout.setVisibility(VISIBLE);
                LadderGroupDetailMemberListAdapter memberListAdapter = new LadderGroupDetailMemberListAdapter(getContext(), detailModel.customerInfo.customerList);
                memberList.setAdapter(memberListAdapter);
                groupProgressText.setText(detailModel.customerInfo.progress);
                groupProgressTipText.setText(detailModel.customerInfo.title);
            }
        } else {
            memberFlexbox.setVisibility(GONE);
        }
        progressView.setData(detailModel, isEnd);
        button1.setVisibility(GONE);
        button2.setVisibility(GONE);
        // Only this state shows buttonFuncInfo.funcTitle in buttonTipText; an empty funcTitle
        // hides it.
        if (detailModel.buttonFuncInfo != null) {
            if (TextUtils.isEmpty(detailModel.buttonFuncInfo.funcTitle)) {
                buttonTipText.setVisibility(GONE);
            } else {
                buttonTipText.setVisibility(VISIBLE);
                buttonTipText.setText(detailModel.buttonFuncInfo.funcTitle);
            }
            if (detailModel.buttonFuncInfo != null && detailModel.buttonFuncInfo.buttonInfoList != null && detailModel.buttonFuncInfo.buttonInfoList.size() > 0) {
                for (int i = 0; i < detailModel.buttonFuncInfo.buttonInfoList.size(); i++) {
                    LadderGroupDetailModel.ButtonInfo buttonInfo = detailModel.buttonFuncInfo.buttonInfoList.get(i);
                    if (buttonInfo != null && "0".equals(buttonInfo.buttonType)) {
                        button1.setVisibility(VISIBLE);
                        button1.setText(buttonInfo.buttonTitle);
                    } else if (buttonInfo != null && "1".equals(buttonInfo.buttonType)) {
                        button2.setVisibility(VISIBLE);
                        button2.setText(buttonInfo.buttonTitle);
                    }
                }
            }
        }
    }

    /**
     * Each click is bracketed by onClickEventEnter and onClickEventExit. The early return for a
     * throttled click also calls exit, so the pair always matches.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The first button of each section (detail, error, failure) maps to the primary handler,
        // and the second button of detail and failure maps to the secondary one.
        switch (v.getId()) {
            case R.id.ruleTxt:
                openRule();
                break;
            case R.id.textButton1:
                onPrimaryButtonClick();
                break;
            case R.id.textButton2:
                onSecondaryButtonClick();
                break;
            case R.id.errorTextButton1:
                onPrimaryButtonClick();
                break;
            case R.id.failureTextButton1:
                onPrimaryButtonClick();
                break;
            case R.id.failureTextButton2:
                onSecondaryButtonClick();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Opens the rule URL only when it is non-empty and the context is an Activity; otherwise it
     * does nothing.
     */
    private void openRule() {
        if (detailModel != null && detailModel.groupInfo != null && !TextUtils.isEmpty(detailModel.groupInfo.ruleRouterUrl)) {
            if (getContext() instanceof Activity) {
                Utils.getRouterUtils().openUrl((Activity) getContext(), detailModel.groupInfo.ruleRouterUrl);
            }
        }
    }

    /**
     * While the group is forming, the primary button always shares to details, whatever
     * buttonInfoList holds. Otherwise it opens the router of the first "0" entry with a non-empty
     * router. For example, [{0, empty}, {0, url}] skips the first entry and opens the second.
     */
    protected void onPrimaryButtonClick() {
        if (detailModel.isGrouping()) {
            shareToDetails();
        } else {
            if (detailModel.buttonFuncInfo != null && detailModel.buttonFuncInfo.buttonInfoList != null && detailModel.buttonFuncInfo.buttonInfoList.size() > 0) {
                for (int i = 0; i < detailModel.buttonFuncInfo.buttonInfoList.size(); i++) {
                    LadderGroupDetailModel.ButtonInfo buttonInfo = detailModel.buttonFuncInfo.buttonInfoList.get(i);
                    if (getContext() instanceof Activity) {
                        if (buttonInfo != null && "0".equals(buttonInfo.buttonType)) {
                            if (!TextUtils.isEmpty(buttonInfo.buttonRouter)) {
                                Utils.getRouterUtils().openUrl((Activity) getContext(), buttonInfo.buttonRouter);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors onPrimaryButtonClick: it shares to moments while forming; otherwise it opens the
     * first "1" entry that has a router.
     */
    protected void onSecondaryButtonClick() {
        if (detailModel.isGrouping()) {
            shareToPyq();
        } else {
            if (detailModel.buttonFuncInfo != null && detailModel.buttonFuncInfo.buttonInfoList != null && detailModel.buttonFuncInfo.buttonInfoList.size() > 0) {
                for (int i = 0; i < detailModel.buttonFuncInfo.buttonInfoList.size(); i++) {
                    LadderGroupDetailModel.ButtonInfo buttonInfo = detailModel.buttonFuncInfo.buttonInfoList.get(i);
                    if (getContext() instanceof Activity) {
                        if (buttonInfo != null && "1".equals(buttonInfo.buttonType)) {
                            if (!TextUtils.isEmpty(buttonInfo.buttonRouter)) {
                                Utils.getRouterUtils().openUrl((Activity) getContext(), buttonInfo.buttonRouter);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each entry whose shareType is "3" starts its own long-image share, since there is no break,
     * with "2" as the last argument. The analytics event differs for leader and member.
     * requestOrderInfo runs even if no entry matched or the context is not an Activity.
     */
    public void shareToPyq() {
        if (getContext() instanceof Activity) {
            if (detailModel != null && detailModel.buttonFuncInfo != null && detailModel.buttonFuncInfo.shareInfoList != null) {
                for (int i = 0; i < detailModel.buttonFuncInfo.shareInfoList.size(); i++) {
                    if (detailModel.buttonFuncInfo.shareInfoList.get(i).shareType.equals(String.valueOf(3))) {
                        YqpLongImageShareBean yqpLongImageShareBean = detailModel.buttonFuncInfo.shareInfoList.get(i);
                        YqpLongImageShareUtil.shareLongImage(getContext(), loadingBar, yqpLongImageShareBean, "2");
                    }
                }
            }
        }
        // The leader check comes first, so a model that is both leader and member logs only the
        // leader event.
        if (getContext() instanceof IBiParamSource && detailModel != null && detailModel.isCustomerLeader()){
            Utils.getBiUtils().getUbUtils().trackUb("jtt_kt_success.event_share_pyq",null, (IBiParamSource) getContext());
        }else if (getContext() instanceof IBiParamSource && detailModel != null && detailModel.isCustomerMember()){
            Utils.getBiUtils().getUbUtils().trackUb("jtt_ct_success.event_share_pyq",null, (IBiParamSource) getContext());
        }
        requestOrderInfo();
    }

    /**
     * For each entry whose shareType is "2", its image is loaded and then the whole shareInfoList
     * is shared with that bitmap. It tracks the same leader/member split and then calls
     * requestOrderInfo, which runs before the asynchronous image load finishes.
     */
    public void shareToDetails() {
        if (getContext() instanceof Activity) {
            if (detailModel != null && detailModel.buttonFuncInfo != null && detailModel.buttonFuncInfo.shareInfoList != null) {
                for (int i = 0; i < detailModel.buttonFuncInfo.shareInfoList.size(); i++) {
                    if (detailModel.buttonFuncInfo.shareInfoList.get(i).shareType.equals(String.valueOf(2))) {
                        String shareImageUrl = detailModel.buttonFuncInfo.shareInfoList.get(i).shareImageUrl;
                        // A one-element array lets the anonymous listener flip a flag it captured,
                        // since captured locals must be effectively final. Each matching entry
                        // gets its own flag.
                        final boolean[] entryShareDone = {false};
                        ImageLoaderUtil.getImageLoader().loadImage(shareImageUrl, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // A failed image load still shares, with a null bitmap, by going
                                // through the success path; the entryShareDone check there keeps
                                // it to a single share even if the loader reports both.
                                onLoadingComplete(null, null, null);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Only the first callback for this entry shares; a later complete
                                // or failed callback returns here.
                                if (entryShareDone[0]) {
                                    return;
                                }
                                entryShareDone[0] = true;
                                if (getContext() instanceof Activity) {
                                    if (detailModel != null && detailModel.buttonFuncInfo != null && detailModel.buttonFuncInfo.shareInfoList != null) {
                                        // Converts and shares the full shareInfoList, not just the
                                        // matched entry, and passes loadedImage even when it is
                                        // null after a failed load.
                                        new ShareDataLoaderV2((Activity) getContext(), ShareSourceParser.toShareInfo(detailModel.buttonFuncInfo.shareInfoList), true).shareWithBitmap(ShareUtils.wechatMiniShareId, loadedImage);
                                    }
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                }
            }
        }
        if (getContext() instanceof IBiParamSource && detailModel != null && detailModel.isCustomerLeader()){
            Utils.getBiUtils().getUbUtils().trackUb("jtt_kt_success.event_share_details",null, (IBiParamSource) getContext());
        }else if (getContext() instanceof IBiParamSource && detailModel != null && detailModel.isCustomerMember()){
            Utils.getBiUtils().getUbUtils().trackUb("jtt_ct_success.event_share_details",null, (IBiParamSource) getContext());
        }
        requestOrderInfo();
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this FrameLayout,
     * which is what lets the findViewById calls below resolve on this.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ladder_group_detail_header, this, true);
        errorLayout = findViewById(R.id.errorLayout);
        errorTitle = findViewById(R.id.errorTitleTxt);
        errorSubTitle = findViewById(R.id.errorSubTitleTxt);
        errorButton1 = findViewById(R.id.errorTextButton1);

        detailLayout = findViewById(R.id.detailLayout);
        ruleText = findViewById(R.id.ruleTxt);
        titleText = findViewById(R.id.titleTxt);
        subTitleText = findViewById(R.id.subTitleTxt);
        countDownView = findViewById(R.id.countDownView);
        successTipText = findViewById(R.id.successTipTxt);
        failureDivide = findViewById(R.id.failureDivide);
        memberFlexbox = findViewById(R.id.memberListFlexboxLayout);
        progressView = findViewById(R.id.progressView);
        buttonTipText = findViewById(R.id.buttonTipTxt);
        button1 = findViewById(R.id.textButton1);
        button2 = findViewById(R.id.textButton2);

        failureDetailLayout = findViewById(R.id.failureDetailLayout);
        failureTitle = findViewById(R.id.failureTitleTxt);
        failureSubTitle = findViewById(R.id.failureSubTitleTxt);
        memberFailureFlexbox = findViewById(R.id.memberListFailureFlexboxLayout);
        failureButton1 = findViewById(R.id.failureTextButton1);
        failureButton2 = findViewById(R.id.failureTextButton2);

        memberListLayout = findViewById(R.id.memberListLayout);
        groupProgressText = findViewById(R.id.groupProgressTxt);
        groupProgressTipText = findViewById(R.id.groupProgressTipTxt);
        memberList = findViewById(R.id.memberList);
        dayNewProductTopView = findViewById(R.id.dayNewProductTopView);
        // These six registrations match the ids handled in onClick. Adding a new button needs both
        // a listener here and a case there.
        errorButton1.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        failureButton1.setOnClickListener(this);
        failureButton2.setOnClickListener(this);
    }

    /**
     * A null model hides the whole header and keeps the previous detailModel. A non-null model is
     * stored before the view is shown and onDataSet runs.
     */
    public void setData(LadderGroupDetailModel detailModel) {
        if (detailModel == null) {
            this.setVisibility(GONE);
        } else {
            this.detailModel = detailModel;
            this.setVisibility(VISIBLE);
            onDataSet(detailModel);
        }
    }

    /**
     * Empty hook called by setData after the model is stored. Subclasses override it to choose a
     * show* state.
     */
    protected void onDataSet(LadderGroupDetailModel LadderGroupDetailModel) {

    }

    /**
     * Each show* method calls this to switch the top view together with its section.
     */
    public void setDayNewProductTopViewVisible(boolean visible) {
        if (visible) {
            dayNewProductTopView.setVisibility(VISIBLE);
        } else {
            dayNewProductTopView.setVisibility(GONE);
        }
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setLoadingBar(BYLoadingProgressBar bar) {
        this.loadingBar = bar;
    }

    /**
     * Forwards to the countdown view bound in initView, so it can be called any time after
     * construction.
     */
    public void setOnCountDownFinishListener(YqpLadderCountDownView.OnCountDownFinishListener listener) {
        countDownView.setOnCountDownFinishListener(listener);
    }

    /**
     * Posts an order-share request for the host activity's order id, with type "2". A context that
     * is neither host activity clears the flag and returns without a request. onSuccess leaves
     * requesting true, so later shares from this view post nothing more, while onFail clears it so
     * the next share tries again.
     */
    public void requestOrderInfo() {
        if (requesting) {
            return;
        }
        requesting = true;
        String orderId = null;
        if (getContext()!= null && getContext() instanceof LadderPayResultActivity) {
            orderId = ((LadderPayResultActivity) getContext()).getOrderId();
        } else if (getContext()!= null && getContext() instanceof LadderGroupDetailActivity) {
            orderId = ((LadderGroupDetailActivity) getContext()).getOrderId();
        } else {
            requesting = false;
            return;
        }
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("orderId", orderId);
        textSignParams.put("type", "2");
        // The request is tagged with this view as the last argument, alongside the endpoint,
        // signed parameters and callback.
        Net.postWithTag(API.LADDER_ORDER_SHARE, textSignParams,
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObj) throws Exception {

                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        requesting = false;
                    }
                }, this);

    }

}
