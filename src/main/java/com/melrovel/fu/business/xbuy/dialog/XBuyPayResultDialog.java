/*
 * Offers the X-Buy entrance after a payment as a full-image dialog that cannot be cancelled.
 * showEntrance loads the entrance image first and builds the dialog only after the bitmap arrives.
 * Tapping the image posts the entrance request and reports a click event chosen by the entrance
 * type. The request's success opens the router URL, and either outcome closes the dialog. The
 * router URL also serves as the exposure parameter uploaded when the dialog is shown.
 */
package com.melrovel.fu.business.xbuy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.domain.pay.PayResultDialogInfoBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;

public class XBuyPayResultDialog extends Dialog {

    private Bitmap bitmap;
    private ImageView imageView;
    private String routerUrl;
    private Context context;
    /**
     * Picks the click event to report: 1 and 2 each have their own event, and the default -1 or
     * any other value reports none.
     */
    private int entranceType = -1;

    public XBuyPayResultDialog(@NonNull Context context, Bitmap bitmap, String routerUrl, int type) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.bitmap = bitmap;
        this.routerUrl = routerUrl;
        this.entranceType = type;
    }


    /**
     * Posts an empty signed body. Success opens routerUrl in the hosting Activity, and failure
     * shows a toast only when the error has a message. Both outcomes dismiss the dialog, so it
     * stays open until the response arrives.
     */
    private void requestEntrance() {
        Net.post(API.xBuyEntrance, new TextSignParams(),
                new GsonCallback2<Object>(Object.class) {
                    @Override
                    public void onFail(BYError error) {
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(context, error.getMessage()).show();
                        }
                        dismiss();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        Utils.getRouterUtils().openUrl((Activity) context, routerUrl);
                        dismiss();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_x_buy_pay_result);
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams layoutParams = win.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setAttributes(layoutParams);
            // Dims whatever is behind the dialog to 60 percent.
            win.setDimAmount(0.6f);
        }
        // The back key and outside touches cannot close the dialog. Only the close icon or the
        // outcome of requestEntrance dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // bindListeners uses the imageView found here, so the order of these two calls matters.
        bindImage();
        bindListeners();
    }

    @Override
    public void show() {
        super.show();
        // Reports exposure each time the dialog is shown, using the context as the source only if
        // it implements IBiParamSource.
        Utils.getBiUtils().getExpUtils().uploadParams((IBiParamSource) (this.context instanceof IBiParamSource ? this.context : null),routerUrl);
    }

    private void bindImage() {
        imageView = (ImageView) findViewById(R.id.img);
        imageView.setImageBitmap(bitmap);
    }

    private void bindListeners() {

        findViewById(R.id.imgClose).setOnClickListener(v -> {
            dismiss();
        });

        imageView.setOnClickListener(v -> {
            // Throttles repeated taps so that a double tap does not post the entrance request
            // twice.
            if (ReClickHelper.canClick()) {
                requestEntrance();
                // The event is reported right after the request is sent, before any response, so
                // it is recorded whether or not the request succeeds.
                if (this.entranceType == 1) {
                    UBReportUtils.reportEventWithSource("paysuccess_window_xbuy_entrance01", "", this.context);
                } else if (this.entranceType == 2) {
                    UBReportUtils.reportEventWithSource("paysuccess_window_xbuy_entrance02", "", this.context);

                }
            }
        });
    }

    public static void showEntrance(Context context, PayResultDialogInfoBean.XBuyEntraceInfo info, int entranceType) {
        // Needs isShow to equal the string "1" exactly. A null info, a null isShow or any other
        // value shows nothing.
        if (info == null || !"1".equals(info.isShow)) {
            return;
        }
        GlideUtil.loadImageWithCallback(context, info.xBuyEntraceImageUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                // Runs only when the image has loaded. A failed load leaves the callback empty, so
                // no dialog appears at all.
                new XBuyPayResultDialog(context, bitmap, info.routerUrl, entranceType).show();
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }


}
