/*
 * Full-screen overlay added straight onto the hosting Activity's decor view rather than shown as a
 * Dialog. requestData fetches a WelfareGoodsDetailDialogRespBean, and only when its isShow() is
 * true does it load imgUrl. The overlay is attached only after the bitmap arrives, so a failed
 * load shows nothing. Tapping the image opens bean.routerUrl; tapping elsewhere dismisses the
 * overlay.
 */
package com.melrovel.fu.business.friends.activity.contactlist.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.contactlist.model.WelfareGoodsDetailDialogRespBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.utils.Utils;

public class WelfareGoodsDetailDialog extends LinearLayout {

    private View dialogView;
    private ImageView imageView;
    private Context context;
    private WelfareGoodsDetailDialogRespBean bean;
    /**
     * Static, so every instance shares it and one instance's dismiss clears it for all; isShown()
     * reports this flag instead of View visibility.
     */
    public static boolean showing = false;
    private ViewGroup rootView;

    public WelfareGoodsDetailDialog(Context context) {
        this(context, null);
    }

    public WelfareGoodsDetailDialog(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The context must be an Activity, because setupViews casts it to reach the window's decor
     * view.
     */
    public WelfareGoodsDetailDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupViews();
    }

    @Override
    public boolean isShown() {
        return showing;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void setupViews() {
        rootView = (ViewGroup) ((Activity)context).getWindow().getDecorView();

        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_contact_list_welfare_goods_detail_dialog, this, true);
        // This listener on the inflated root catches taps outside the image and closes the
        // overlay; the image's own listener handles taps on the image.
        dialogView.setOnClickListener(v -> {
            dismiss();
        });
        imageView = dialogView.findViewById(R.id.ivContactListWelfareGoodsDetailDialog);
        imageView.setOnClickListener(v ->{
            // Uses the bean from the last successful requestData; the overlay only appears after
            // that response, so bean is set by the time the image can be tapped.
            Utils.getRouterUtils().openUrl((Activity)getContext(), bean.routerUrl);
        });
    }

    private void showDialogImage() {
        GlideUtil.loadImageWithCallback(getContext(), bean.imgUrl, new GlideUtil.LoadImageResult() {
            @Override
            public void onLoadSuccess(Bitmap bitmap){
                imageView.setBackground(new BitmapDrawable(getResources(), bitmap));

                // 图片加载完成后再显示弹窗
                showing = true;
                // MATCH_PARENT in both directions makes the overlay cover the whole decor view,
                // with the layout centred.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                setLayoutParams(params);
                rootView.addView(WelfareGoodsDetailDialog.this);

            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    public void requestData() {
        // Passes this view as the request tag so that dismiss can cancel the pending call through
        // Net.cancelRequests.
        NetApi.getWelfareGoodsDetailDialog(new GsonCallback2<WelfareGoodsDetailDialogRespBean>(WelfareGoodsDetailDialogRespBean.class) {
            @Override
            public void onSuccess(WelfareGoodsDetailDialogRespBean response) throws Exception {
                bean = response;
                if (bean.isShow()) {
                    showDialogImage();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {

            }
        }, this);
    }

    public void dismiss(){
        showing = false;
        rootView.removeView(this);
        Net.cancelRequests(this);
    }

}
