/*
 * Card for exchanging face-value score for privileges. It holds an optional new-user offer, an
 * already-exchanged row, and up to three PrivilegeExchangeScoreItem rows. bindHomeInfo decides
 * which parts show from a FaceHomeInfoBean, routes every item click to the one
 * ExchangePrivilegeInterface, and binds items in list order. FaceValueScoreView calls
 * updateFaceScore and showExchanged with the parsed score. The exchanged row's click reads
 * homeInfo, so bindHomeInfo is expected to have run by then.
 */
package com.melrovel.fu.business.face.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.face.bean.FaceHomeInfoBean;
import com.melrovel.fu.business.face.bean.PrivilegeExchangeInfoBean;
import com.melrovel.utils.ReClickHelper;

import java.util.ArrayList;

/**
 * 颜值兑换 特权卡
 */
public class PrivilegeExchangeView extends LinearLayout {

    private ImageView ruleIcon;
    private TextView exchangeLabel;
    private TextView exchangeSubLabel;

    private LinearLayout exchangedLayout;
    private TextView exchangedLabel;

    private LinearLayout newUserLayout;
    private TextView newUserPrice;
    private TextView newUserTitle;
    private TextView newUserSubtitle;
    private TextView newUserButton;

    private PrivilegeExchangeScoreItem firstScoreItem;
    private PrivilegeExchangeScoreItem secondScoreItem;
    private PrivilegeExchangeScoreItem thirdScoreItem;

    /**
     * Click handlers read URLs and ids from this field at tap time, not at bind time.
     */
    private FaceHomeInfoBean homeInfo;

    /**
     * One listener receives every event; while it is null, every click is dropped.
     */
    public ExchangePrivilegeInterface exchangeListener;
    public interface ExchangePrivilegeInterface {
        void onExchange(PrivilegeExchangeInfoBean info);
        void onImmediateExchange(PrivilegeExchangeInfoBean info);
        void onNewUserExchange(String privilegeAmountId);
        void onPrivilegeDetail(String url);
        void onQaRuleClick(String url);
    }

    public PrivilegeExchangeView(Context context) {
        this(context, null);
    }

    public PrivilegeExchangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_privilege_exchange, this, true);
        bindViews(view);
    }

    private void bindViews(View view) {
        ruleIcon = view.findViewById(R.id.iv_qa_rule);
        exchangeLabel = view.findViewById(R.id.tv_faceExchangeLabel);
        exchangeSubLabel = view.findViewById(R.id.tv_faceExchangeSubLabel);
        exchangedLayout = view.findViewById(R.id.ll_privilegeExchanged);
        exchangedLabel = view.findViewById(R.id.tv_exchangedLabel);
        newUserLayout = view.findViewById(R.id.ll_newUserPrivilege);
        newUserPrice = view.findViewById(R.id.tv_newUserPrice);
        newUserTitle = view.findViewById(R.id.tv_newUserTitle);
        newUserSubtitle = view.findViewById(R.id.tv_newUserSubtitle);
        newUserButton = view.findViewById(R.id.tv_newUserBtn);
        firstScoreItem = view.findViewById(R.id.firstPrivilegeScoreItem);
        secondScoreItem = view.findViewById(R.id.secondPrivilegeScoreItem);
        thirdScoreItem = view.findViewById(R.id.thirdPrivilegeScoreItem);
        // Rule clicks do nothing until a home info with a non-empty likeQaRouterUrl is bound.
        ruleIcon.setOnClickListener(v -> {
            if (exchangeListener != null && ReClickHelper.canClick(500L)) {
                if (homeInfo != null && !TextUtils.isEmpty(homeInfo.likeQaRouterUrl)) {
                    exchangeListener.onQaRuleClick(homeInfo.likeQaRouterUrl);
                }
            }
        });
    }

    public void showExchanged(String exchanged) {
        // An empty string or "0" hides the row; any other string is shown after the ¥ sign.
        if (TextUtils.isEmpty(exchanged) || "0".equals(exchanged)) {
            exchangedLayout.setVisibility(GONE);
        } else {
            exchangedLabel.setText(String.format("已兑换 ¥%s", exchanged));
            exchangedLayout.setVisibility(VISIBLE);
            // The listener is replaced on every call, so only one is attached.
            exchangedLayout.setOnClickListener(v -> {
                if (exchangeListener != null && ReClickHelper.canClick(500L)) {
                    if (!TextUtils.isEmpty(homeInfo.privilegeRouterUrl)) {
                        exchangeListener.onPrivilegeDetail(homeInfo.privilegeRouterUrl);
                    }
                }
            });
        }
    }

    public void bindHomeInfo(FaceHomeInfoBean info) {
        homeInfo = info;
        setVisibility(VISIBLE);
        // Without a new-user offer, the sub-label shows instead. If the list is also empty, the
        // whole card is hidden and nothing else is bound.
        if (homeInfo.privilegeInfo == null || TextUtils.isEmpty(homeInfo.privilegeInfo.privilegeAmountId)) {
            newUserLayout.setVisibility(GONE);
            exchangeSubLabel.setVisibility(VISIBLE);
            if (homeInfo.privilegeList == null || homeInfo.privilegeList.size() == 0) {
                setVisibility(GONE);
                return;
            }
        } else {
            // The new-user offer takes the sub-label's place.
            exchangeSubLabel.setVisibility(GONE);
            newUserLayout.setVisibility(VISIBLE);
            newUserPrice.setText(info.privilegeInfo.privilegePriceStr);
            newUserTitle.setText(info.privilegeInfo.newUserTitle);
            newUserSubtitle.setText(info.privilegeInfo.newUserSubTitle);
            newUserButton.setOnClickListener(v -> {
                if (exchangeListener != null && ReClickHelper.canClick(500L)) {
                    // privilegeAmountId is read from homeInfo when tapped, so a later rebind
                    // changes what is reported.
                    if (homeInfo != null && homeInfo.privilegeInfo != null && homeInfo.privilegeInfo.privilegeAmountId != null) {
                        exchangeListener.onNewUserExchange(homeInfo.privilegeInfo.privilegeAmountId);
                    }
                }
            });
        }
        // An empty list gets this far only when a new-user offer exists; then all three items are
        // hidden.
        if (info.privilegeList == null || info.privilegeList.size() == 0) {
            firstScoreItem.setVisibility(GONE);
            secondScoreItem.setVisibility(GONE);
            thirdScoreItem.setVisibility(GONE);
        } else {
            firstScoreItem.setVisibility(VISIBLE);
            // Slots follow the item count: one entry shows only the first, two show two, and three
            // or more show all three. Extra entries are not bound.
            secondScoreItem.setVisibility(info.privilegeList.size() >= 2 ? VISIBLE : GONE);
            thirdScoreItem.setVisibility(info.privilegeList.size() > 2 ? VISIBLE : GONE);

            // All three adapters behave the same way: canUse from the item picks
            // onImmediateExchange, otherwise onExchange.
            firstScoreItem.exchangeListener = (info1, canUse) -> {
                if (exchangeListener != null) {
                    if (canUse) {
                        exchangeListener.onImmediateExchange(info1);
                    } else {
                        exchangeListener.onExchange(info1);
                    }
                }
            };
            secondScoreItem.exchangeListener = (info1, canUse) -> {
                if (exchangeListener != null) {
                    if (canUse) {
                        exchangeListener.onImmediateExchange(info1);
                    } else {
                        exchangeListener.onExchange(info1);
                    }
                }
            };
            thirdScoreItem.exchangeListener = (info1, canUse) -> {
                if (exchangeListener != null) {
                    if (canUse) {
                        exchangeListener.onImmediateExchange(info1);
                    } else {
                        exchangeListener.onExchange(info1);
                    }
                }
            };
            bindScoreItems(info.privilegeList);
        }
    }

    /**
     * Hides both the new-user offer and the sub-label; a later bindHomeInfo shows one of them
     * again.
     */
    public void hideNewUser() {
        exchangeSubLabel.setVisibility(GONE);
        newUserLayout.setVisibility(GONE);
    }

    private void bindScoreItems(ArrayList<PrivilegeExchangeInfoBean> privilegeList) {
        if (privilegeList.size() > 0) {
            PrivilegeExchangeInfoBean infoBean1 = privilegeList.get(0);
            firstScoreItem.bindInfo(infoBean1);
            // The bean is given a reference to the row view that displays it.
            infoBean1.mPrivilegeExchangeScoreItem = firstScoreItem;
        }

        if (privilegeList.size() > 1) {
            PrivilegeExchangeInfoBean infoBean2 = privilegeList.get(1);
            secondScoreItem.bindInfo(infoBean2);
            infoBean2.mPrivilegeExchangeScoreItem = secondScoreItem;
        }

        if (privilegeList.size() > 2) {
            PrivilegeExchangeInfoBean infoBean3 = privilegeList.get(2);
            thirdScoreItem.bindInfo(infoBean3);
            infoBean3.mPrivilegeExchangeScoreItem = thirdScoreItem;
        }
    }

    /**
     * @description: 根据当前用户的颜值分数加锁或解锁
     * @params: faceScore 用户的颜值分数
     */
    public void updateFaceScore(int faceScore) {
        // Hidden items are skipped and do not record this score.
        if (firstScoreItem.getVisibility() == VISIBLE) {
            firstScoreItem.updateFaceScore(faceScore);
        }
        if (secondScoreItem.getVisibility() == VISIBLE) {
            secondScoreItem.updateFaceScore(faceScore);
        }
        if (thirdScoreItem.getVisibility() == VISIBLE) {
            thirdScoreItem.updateFaceScore(faceScore);
        }
    }
}
