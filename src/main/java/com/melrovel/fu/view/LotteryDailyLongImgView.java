/*
 * Lays out a daily lottery share image with a title, a subtitle, a product picture, and a QR code
 * with hint text. Callers pass the text data through setData and the two bitmaps through their
 * setters, in any order, and each setter writes straight into its views. A null bitmap falls back
 * to a placeholder drawable, and a null share bean leaves the texts as they were.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.DailyLotteryShareBean;

public class LotteryDailyLongImgView extends FrameLayout {
    /**
     * The constructor's context, used by initViews to inflate the layout.
     */
    private Context context;

    public LotteryDailyLongImgView(@NonNull Context context) {
        this(context, null);
    }

    public LotteryDailyLongImgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryDailyLongImgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private TextView titleView, subTitleView, qrHintView;
    private ImageView productImageView, qrImageView;
    private View dottedView;

    /**
     * The latest bean passed to setData; only bindTexts reads it.
     */
    private DailyLotteryShareBean shareData;

    private void initViews() {
        View mRoot = LayoutInflater.from(context).inflate(R.layout.layout_daily_lottery_share_long_img,this, true);
        titleView = mRoot.findViewById(R.id.tvTitle);
        subTitleView = mRoot.findViewById(R.id.tvSubTitle);

        productImageView = mRoot.findViewById(R.id.ivLottery);
        qrHintView = mRoot.findViewById(R.id.tvQrHint);
        dottedView = mRoot.findViewById(R.id.viewDotted);
        qrImageView = mRoot.findViewById(R.id.imageQr);
    }

    private void bindTexts() {
        // setData(null) stores null but returns here, so earlier titles stay on screen.
        if (shareData == null) {
            return;
        }

        // 标题、内容
        titleView.setText(shareData.lotteryTitle);
        subTitleView.setText(shareData.lotterySubTitle);
    }

    public void setData(DailyLotteryShareBean dailyShareData) {
        this.shareData = dailyShareData;
        bindTexts();
    }

    /**
     * 设置二维码图片
     */
    public void setMiniCodeImgData(Bitmap qrBitmap) {
        // With a bitmap, the hint asks the user to long-press in WeChat to recognise the mini
        // program. Without one, the placeholder is shown and the hint is emptied, so no prompt
        // sits under a missing code.
        if (qrBitmap != null) {
            qrImageView.setImageBitmap(qrBitmap);
            // 二维码图片提示语
            qrHintView.setText("在微信中长按图片，识别小程序");
        } else {
            qrImageView.setImageResource(R.drawable.icon_nopic);
            // 二维码图片提示语
            qrHintView.setText("");
        }
    }

    /**
     * 设置商品图片
     */
    public void setProductImgData(Bitmap productBitmap) {
        // A null bitmap falls back to the default image drawable rather than leaving the product
        // view empty.
        if (productBitmap != null) {
            productImageView.setImageBitmap(productBitmap);
        } else {
            productImageView.setImageResource(R.drawable.base_bg_default_image);
        }
    }
}
