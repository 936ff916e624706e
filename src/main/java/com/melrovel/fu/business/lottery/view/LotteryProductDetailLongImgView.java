/*
 * Builds the long share image for a lottery product. The constructor inflates the layout into this
 * FrameLayout and caches its child views. Callers then fill it through setData for the text, and
 * through setMiniCodeImgData and setProductImgData for the two bitmaps. The text setter and the
 * two image setters are independent, so after construction they may be called in any order.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryProductDetailShareModel;

/**
 * 抽奖商品详情分享长图View
 */

public class LotteryProductDetailLongImgView extends FrameLayout {

    private Context context;

    private TextView lotteryTitleView;

    private TextView manufacturerView;

    private TextView goodsTitleView;

    private TextView originalPriceView;

    private TextView lotteryPriceView;

    private TextView qrcodeTipsView;

    private ImageView goodsImageView;

    private ImageView qrcodeImageView;

    private LotteryProductDetailShareModel.LotteryProductDetailShareBean shareBean;

    public LotteryProductDetailLongImgView(@NonNull Context context) {
        this(context, null);
    }

    public LotteryProductDetailLongImgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryProductDetailLongImgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Every constructor path ends here, because the two shorter constructors delegate to this
        // one. So all view fields are set before any setter can be called.
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true returns this view itself as rootView, so the lookups
        // below search the inflated children.
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_lottery_product_detail_share_long_img,this,true);
        lotteryTitleView = rootView.findViewById(R.id.lotteryTitle);
        manufacturerView = rootView.findViewById(R.id.goodsManufacturer);
        goodsTitleView = rootView.findViewById(R.id.goodsTitle);
        originalPriceView = rootView.findViewById(R.id.originalPrice);
        lotteryPriceView = rootView.findViewById(R.id.lotteryPrice);
        qrcodeTipsView = rootView.findViewById(R.id.qrcodeTips);
        goodsImageView = rootView.findViewById(R.id.goodsImage);
        qrcodeImageView=rootView.findViewById(R.id.qrcodeImage);

    }

    private void bindViews() {
        // A null bean leaves every view showing what it last showed, or its layout default.
        if (shareBean != null) {
            lotteryTitleView.setText(shareBean.lotteryTitle);
            if (!TextUtils.isEmpty(shareBean.goodsManufacturer)) {
                manufacturerView.setText(shareBean.goodsManufacturer);
            } else {
                // An empty or null manufacturer falls back to this fixed label instead of blanking
                // the view.
                manufacturerView.setText("大牌制造商直供");
            }
            goodsTitleView.setText(shareBean.goodsTitle);
            lotteryPriceView.setText(shareBean.lotteryPrice);
            originalPriceView.setText("原价：¥" + shareBean.originalPrice);
            // With empty tips, the text already in the view stays.
            if (!TextUtils.isEmpty(shareBean.qrcodeTips)) {
                qrcodeTipsView.setText(shareBean.qrcodeTips);
            }

        }
    }

    public void setData(LotteryProductDetailShareModel.LotteryProductDetailShareBean shareBean) {
        this.shareBean = shareBean;
        // Binding happens at once, so calling setData again replaces the bound text, except that
        // empty manufacturer or tips keep the fallback or the previous text.
        bindViews();
    }

    public void setMiniCodeImgData(Bitmap bitmap) {
        if (bitmap != null) {
            qrcodeImageView.setImageBitmap(bitmap);
        }else {
            // A null bitmap shows the no-picture icon rather than leaving the previous image in
            // place.
            qrcodeImageView.setImageResource(R.drawable.icon_nopic);
        }
    }
    public void setProductImgData(Bitmap bitmap){
        if (null==bitmap){
            goodsImageView.setImageResource(R.drawable.base_bg_default_image);
        }else{
            goodsImageView.setImageBitmap(bitmap);
        }
    }
}
