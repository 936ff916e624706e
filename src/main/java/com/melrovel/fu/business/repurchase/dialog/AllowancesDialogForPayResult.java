/*
 * Shows a centered popup after a successful payment that announces the shopping allowance earned.
 * It has a background image, the amount split into a whole part and a fractional part, and a
 * button that opens a router URL. The dialog is created only through showResult, which stores the
 * info and calls show. The first show runs onCreate, which inflates the layout and binds views and
 * listeners, and show then fills in the content. Everything is read from the one info object, so a
 * null info leaves the layout as it was inflated.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.pay.PayResultBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

/**
 * description: 支付成功后购物津贴获取提示
 */
public class AllowancesDialogForPayResult extends Dialog {


    private ImageView closeImage;
    private ImageView backgroundImage;
    private TextView button;
    private TextView priceYuanView;
    private TextView priceFenView;

    private Context context;

    private PayResultBean.ShoppingAllowancesInfoBean allowancesInfo;

    /**
     * Private, so that callers have to go through showResult.
     */
    private AllowancesDialogForPayResult(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    public static void showResult(Context context, PayResultBean.ShoppingAllowancesInfoBean info){

        AllowancesDialogForPayResult dialog = new AllowancesDialogForPayResult(context);
        dialog.setInfo(info);
        dialog.show();

    }

    private void bindListeners() {

        closeImage.setOnClickListener(view -> {
            this.cancel();
        });

        // Opens the info's router URL, closes the dialog and sends an urgent tracking event. The
        // context is passed as the parameter source only when it implements IBiParamSource.
        button.setOnClickListener(view -> {

            if (!ReClickHelper.canClick() || allowancesInfo == null) {
                return;
            }
            Utils.getRouterUtils().openUrl((Activity) context,allowancesInfo.routerUrl);
            this.cancel();
            Utils.getBiUtils().getUbUtils().trackUbUrgent("Successful_payment_dialog_see_button", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
        });
    }

    private void fillContent(){

        if (allowancesInfo == null) {
            return;
        }

        GlideUtil.loadCircleImage(context,allowancesInfo.allowancesAlertBgImg, backgroundImage, R.drawable.icon_nopic);
        setPriceText(allowancesInfo.allowancesCountStr);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_allowances_for_pay_result);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wml = window.getAttributes();
            wml.gravity = Gravity.CENTER;
            wml.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wml);
            window.setDimAmount(0.6f);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initViews();
        bindListeners();
    }

    @Override
    public void show() {
        super.show();

        // The content is filled after super.show because the first show runs onCreate, which
        // creates the views that fillContent writes to.
        fillContent();
    }

    private void initViews() {
        closeImage = findViewById(R.id.imgClose);
        backgroundImage = findViewById(R.id.imgBg);
        button = findViewById(R.id.tvBtn);
        priceYuanView = findViewById(R.id.tvPriceYuan);
        priceFenView = findViewById(R.id.tvPriceFen);

    }


    private void setInfo(PayResultBean.ShoppingAllowancesInfoBean info){
        this.allowancesInfo = info;
    }


    private void setPriceText(String priceStr){ //支付成功获得购物津贴价格设置
        if (TextUtils.isEmpty(priceStr)) {
            return;
        }

        // Splits on the literal dot. "12.50" shows "12." and "50"; "12" shows "12" with an empty
        // fraction; "1.2.3" uses only "1." and "2".
        String[] priceNums = priceStr.split("\\.");
        if (priceNums.length > 1) {
            priceYuanView.setText(String.format("%1$s.", priceNums[0]));
            priceFenView.setText(priceNums[1]);
        }else{
            priceYuanView.setText(priceStr);
            priceFenView.setText("");
        }
    }
}
