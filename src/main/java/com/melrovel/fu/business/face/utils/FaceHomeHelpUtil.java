/*
 * Shared helper for the face home screen: it opens the exchange-rule dialog and the score-list
 * dialog and turns expand arrows. The score-list dialog's callbacks open rule links through the
 * router and pass exchange and selection events to the public listener field, which callers set;
 * when it is null, those events are dropped. Only the most recently created dialogs are kept, so
 * dismissScoreListDialog affects only the latest list dialog.
 */
package com.melrovel.fu.business.face.utils;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.fu.business.face.bean.FaceValueScoreInfoBean;
import com.melrovel.fu.business.face.dialog.FaceValueScoreListDialog;
import com.melrovel.fu.business.face.dialog.PrivilegeExchangeRuleDialog;
import com.melrovel.utils.Utils;

public class FaceHomeHelpUtil {
    private static FaceHomeHelpUtil instance;
    private PrivilegeExchangeRuleDialog ruleDialog;
    private FaceValueScoreListDialog scoreListDialog;

    /**
     * Read at click time rather than when the dialog is built, so setting or replacing it after
     * show still takes effect.
     */
    public ExchangePrivilegeListener listener;

    private FaceHomeHelpUtil() {
    }

    public static FaceHomeHelpUtil getInstance() {
        if (instance == null) {
            synchronized (FacePlusPlusConfigUtils.class) {
                if (instance == null) {
                    instance = new FaceHomeHelpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 展示兑换规则弹框
     */
    public void showRuleDialog(Activity activity) {
        // Each call builds a new rule dialog and replaces the reference without dismissing the
        // previous one.
        ruleDialog = new PrivilegeExchangeRuleDialog(activity);
        ruleDialog.show();
    }

    /**
     * 展示颜值列表弹框
     */
    public void showScoreListDialog(final Activity activity, FaceValueScoreInfoBean bean) {
        // The old list dialog is dismissed before its reference is overwritten, since after that
        // it could not be closed through this helper.
        dismissScoreListDialog();
        scoreListDialog = new FaceValueScoreListDialog(activity);
        scoreListDialog.setInfo(bean);
        scoreListDialog.listener = new FaceValueScoreListDialog.FaceScoreListDialogListener() {
            @Override
            public void onRuleLinkClick(@NonNull String targetUrl) {
                Utils.getRouterUtils().openUrl(activity, targetUrl);
            }

            @Override
            public void onExchangeScore(FaceValueScoreInfoBean infoBean) { //我有权益，去使用
                if (null != listener) {
                    listener.onPrivilegeExchange(infoBean);
                }
            }

            @Override
            public void onUsePrivilege(FaceValueScoreInfoBean infoBean) { // 点击颜值选择置灰
                if (null != listener) {
                    listener.onPrivilegeSelected(infoBean);
                }
            }
        };
        if (scoreListDialog.isShowing()) {
            scoreListDialog.dismiss();
        }
        scoreListDialog.show();
    }
    /**
     * 可展开的view旋转将箭头rotate180
     */
    public void expandArrow(ImageView mArrow) {
        if (mArrow == null) {
            return;
        }
        // Turns about the view's centre from 0 to 180 degrees in 200 ms. fillAfter keeps the arrow
        // at 180 afterwards, and collapseArrow starts from 180, so the two are meant to alternate.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        mArrow.startAnimation(rotateAnimation);
    }
    /**
     * 消失颜值弹框
     */
    public void dismissScoreListDialog() {
        if (scoreListDialog != null && scoreListDialog.isShowing()) {
            scoreListDialog.dismiss();
        }
    }

    /**
     * 展开的view旋转将箭头rotate0
     */
    public void collapseArrow(ImageView mArrow) {
        if (mArrow == null) {
            return;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        mArrow.startAnimation(rotateAnimation);
    }

    /**
     * Implemented by the owning screen and assigned to listener; each method receives the bean
     * from the row that was clicked.
     */
    public interface ExchangePrivilegeListener {
        /**
         * 点击置灰事件
         * @param infoBean
         */
        void onPrivilegeSelected(FaceValueScoreInfoBean infoBean);

        /**
         * 兑换事件
         * @param infoBean
         */
        void onPrivilegeExchange(FaceValueScoreInfoBean infoBean);
    }
}
