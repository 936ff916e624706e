/*
 * Full-screen overlay that shows a privilege-goods image fetched from the server. The Builder
 * creates the dialog, starts the request and schedules a delayed show. If show() runs before the
 * data has arrived, it marks the show as pending and returns; the request's success callback then
 * stores the data and calls show() again. Once shown, the dialog closes itself after the countDown
 * value from the server. A tap, the back key or that timer closes it through a 600 ms
 * shrink-and-fade animation.
 */
package com.melrovel.fu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.privilege.MyPrivilegeGoodsBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class GoodsDetailPrivilegeDialog extends Dialog {

    /**
     * Receives the server's isShow flag when the request succeeds, and false when it fails.
     */
    public interface IDialogListener {
        void onShowStateChanged(boolean isShow);
    }

    private MyPrivilegeGoodsBean privilegeGoods;
    private boolean cancelled;
    /**
     * Blocks a second dismiss animation. It is never reset, so the animation runs at most once per
     * dialog.
     */
    private boolean animating = false;
    /**
     * Set when show() is called before the data has arrived, so the request's success callback
     * knows to call show() again.
     */
    private boolean showPending = false;
    private String scene;
    private IDialogListener dialogListener;

    // 特权商品View
    private View shadowView;
    private ImageView dialogImage; // 特权商品

    /**
     * Has a side effect: with no data yet, it records the pending show as well as returning false.
     */
    private boolean isShowable() {
        if (privilegeGoods == null) {
            showPending = true;
            return false;
        }
        return "1".equals(privilegeGoods.isShow);
    }

    private void dismissWithAnimation() {
        if (animating) {
            return;
        }
        animating = true;

        // The image shrinks to its centre while moving down 40% of the parent's height, and the
        // shadow fades out, all over the same 600 ms.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.4f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

        scaleAnimation.setDuration(600);
        translateAnimation.setDuration(600);
        alphaAnimation.setDuration(600);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);

        dialogImage.startAnimation(animationSet);
        shadowView.startAnimation(alphaAnimation);

        // The real dismiss is posted for the end of the 600 ms animations so that the views do not
        // vanish partway through.
        new Handler().postDelayed(() -> dismiss(), 600);
    }

    /**
     * Back goes through the animation rather than the default cancel, so pressing back does not
     * fire the cancel listener.
     */
    @Override
    public void onBackPressed() {
        dismissWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_goods_detail_privilege_dialog);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        // Turns off the window's own enter and exit animation so only the view animations above
        // are seen.
        dialogWindow.setWindowAnimations(0);

        shadowView = findViewById(R.id.view_goods_detail_privilege_dialog_shadow);
        dialogImage = findViewById(R.id.iv_goods_detail_privilege_dialog);

        shadowView.setOnClickListener(v -> {
            // Only scene "6" sends tracking events. The context is passed as a parameter source
            // only when it implements IBiParamSource, and otherwise null is passed.
            if ("6".equals(scene)) {
                Utils.getBiUtils().getUbUtils().trackUb("tqjCreation_editor_tier_close", null, getContext() instanceof IBiParamSource ? (IBiParamSource)getContext() : null);
            }
            dismissWithAnimation();
        });

        dialogImage.setOnClickListener(v -> {
            if ("6".equals(scene)) {
                Utils.getBiUtils().getUbUtils().trackUb("tqjCreation_editor_tier_open", null, getContext() instanceof IBiParamSource ? (IBiParamSource)getContext() : null);
            }
            dismissWithAnimation();
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
    }

    @Override
    public void show() {
        // 不可显示, 则提前返回
        if (!isShowable()) {
            return;
        }

        super.show();

        // The image is loaded after super.show() because the first show runs onCreate, which is
        // what assigns dialogImage.
        GlideUtil.loadImageWithPlaceholder(getContext(), privilegeGoods.imageUrl, dialogImage, R.drawable.red_envelopes_editor);

        // countDown is used as the delay in milliseconds before the dialog closes itself.
        new Handler().postDelayed(() -> dismissWithAnimation(), privilegeGoods.countDown);
    }

    /**
     * Private, so the dialog can be built only through Builder.
     */
    private GoodsDetailPrivilegeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setScene(String scene) {
        this.scene = scene;
    }

    private void setDialogListener(IDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    private void requestPrivilege(String productId) {
        NetApi.requestPrivilegeGoods(productId, GoodsDetailPrivilegeDialog.class.getSimpleName(), new GsonCallback2<MyPrivilegeGoodsBean>(MyPrivilegeGoodsBean.class) {
            @Override
            public void onSuccess(MyPrivilegeGoodsBean data) throws Exception {
                // A null response still reaches the pending check, and that repeated show()
                // returns early because privilegeGoods is still unset.
                if (data != null && dialogListener != null) {
                    dialogListener.onShowStateChanged("1".equals(data.isShow));
                }
                if (data != null) {
                    privilegeGoods = data;
                }
                Activity owner = getOwnerActivity();
                // A null owner does not block the show; only an owner that is known to be
                // destroyed does.
                if (showPending && (owner == null || !owner.isDestroyed())) {
                    show();
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                // On failure nothing is stored and show() is not attempted again, so the dialog
                // stays hidden.
                if (dialogListener != null) {
                    dialogListener.onShowStateChanged(false);
                }
            }
        });
    }

    public static class Builder {

        private GoodsDetailPrivilegeDialog dialog;

        public Builder(Context context) {
            this.dialog = new GoodsDetailPrivilegeDialog(context, R.style.NoDimDialog);
        }

        public Builder setDialogListener(IDialogListener dialogListener) {
            this.dialog.setDialogListener(dialogListener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.dialog.setOnDismissListener(onDismissListener);
            return this;
        }

        public Builder setScene(String scene) {
            this.dialog.setScene(scene);
            return this;
        }

        /**
         * The owner is set before the request so the success callback can check it. With delay
         * 500, a response at 300 ms lets the timer show the dialog directly; a response at 800 ms
         * finds showPending set by the timer at 500 and shows it then.
         */
        public GoodsDetailPrivilegeDialog show11(Activity activity, String productId, long delay) {
            this.dialog.setOwnerActivity(activity);
            this.dialog.requestPrivilege(productId);

            new Handler().postDelayed(() -> {
                if (!activity.isDestroyed()) {
                    dialog.show();
                }
            }, delay);

            return dialog;
        }
    }
}
