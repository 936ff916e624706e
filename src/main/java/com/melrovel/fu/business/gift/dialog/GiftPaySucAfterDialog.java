/*
 * Shows a centered dialog after a gift package payment succeeds, filling a cover image, a text
 * line and a button label from the bean passed to the constructor. onCreate inflates the layout,
 * sizes the window, then looks up the views before binding data, since binding writes into those
 * views. The give button passes the package id to a caller-supplied callback and leaves the dialog
 * open. The close icon opens the bean's router URL, dismisses the dialog and finishes the host
 * activity.
 */
package com.melrovel.fu.business.gift.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.bean.GiftPaySucAfterDialogBean;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ConvertUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GiftPaySucAfterDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private ImageView coverImage;
    private TextView okurukotobaText;
    private Button giveButton;
    private ImageView closeImage;
    private PaySucGiftShare share;
    private GiftPaySucAfterDialogBean data;
    private Context context;

    /**
     * The context must be an Activity, because the close handler casts it both to open the router
     * URL and to finish it.
     */
    public GiftPaySucAfterDialog(@NonNull Context context, GiftPaySucAfterDialogBean data, PaySucGiftShare share) {
        super(context, R.style.TransparentDialog);
        this.share = share;
        this.context = context;
        this.data = data;
    }

    /**
     * Must run after setContentView in onCreate, since it looks up children of the inflated root
     * view.
     */
    private void initViews() {
        coverImage = rootView.findViewById(R.id.gift_package_cover_iv);
        okurukotobaText = rootView.findViewById(R.id.gift_package_okurukotoba_tv);
        giveButton = rootView.findViewById(R.id.gift_package_give_btn);
        closeImage = rootView.findViewById(R.id.gift_package_close_iv);

        giveButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    /**
     * With a null bean the views keep their layout defaults; an empty btnContent falls back to a
     * fixed default label.
     */
    private void bindData() {
        if (data == null) {
            return;
        }
        // The corner radius is 4 dp converted to pixels, and the failed-image drawable is passed
        // as the placeholder.
        BYImageLoaderUtil.loadRoundImageWithPlaceholder(getContext(), data.giftPackageCoverImgUrl, coverImage,
                ConvertUtils.dp2px(4.0F), R.drawable.base_bg_big_failed);
        okurukotobaText.setText(data.giftPackageOkuruKotoba);
        giveButton.setText(TextUtils.isEmpty(data.btnContent) ? "立即赠送" : data.btnContent);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.gift_package_close_iv:
                // A null bean skips the navigation, but the dialog and activity are still closed.
                if (data != null) {
                    Utils.getRouterUtils().openUrl((Activity)context, data.routerUrl);
                }
                dismiss();
                ((Activity)context).finish();
                break;
            case R.id.gift_package_give_btn:
                // ReClickHelper throttles repeated taps, and the exit call before this early
                // return keeps the instrumentation enter and exit calls paired.
                if (!ReClickHelper.canClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // A missing callback, a null bean or an empty id makes the tap do nothing.
                if (share != null && data != null && !TextUtils.isEmpty(data.giftPackageId)) {
                    share.giveGift(data.giftPackageId);
                }
                break;
            default:
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.dialog_gift_pay_suc_after, null);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        // Back-key and outside-touch cancelling are both off, so within this class only the close
        // icon dismisses the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
        bindData();
    }



    /**
     * Implemented by the caller to carry out the give action for a package id.
     */
    public interface PaySucGiftShare {
        void giveGift(String giftPackageId);
    }
}
