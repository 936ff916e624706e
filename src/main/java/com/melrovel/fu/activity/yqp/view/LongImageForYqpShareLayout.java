/*
 * Composes a long share image for a group-purchase product and returns it as a Bitmap. The
 * constructors inflate the share layout once. createShareBitmap then writes prices and texts from
 * a YqpLongImageShareBean. It places bitmaps from a SparseArray, keyed by slot number, onto the
 * background, QR code, tag and up to three product images. It then captures the view with
 * BitmapUtils.captureView, so every bitmap must be loaded before the call.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpLongImageShareBean;
import com.melrovel.utils.BitmapUtils;

public class LongImageForYqpShareLayout extends FrameLayout {

    private View shareView;

    private ImageView goodsBg;
    private TextView afterPrice;  //售价（拼团到手）
    private TextView beforePrice; //原价
    private TextView manufacture; //供应商信息
    private TextView productName; //商品名称
    private TextView shareToast;  //店铺文字信息
    private ImageView goods1Img;    //产品图1
    private ImageView goods2Img;      //产品图2
    private ImageView goods3Img;      //产品图3
    private ImageView qrImage;      //二维码

    private ImageView tagImage;     //标签图标

    /**
     * Kept from the constructor for initViews to inflate the layout.
     */
    private Context context;


    public LongImageForYqpShareLayout(@NonNull Context context) {
        this(context, null);
    }

    public LongImageForYqpShareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongImageForYqpShareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        shareView = LayoutInflater.from(context).inflate(R.layout.layout_yqp_detail_share_long_image, this, true);
        goodsBg = shareView.findViewById(R.id.imgGoodsBg);
        beforePrice = shareView.findViewById(R.id.tvBeforePrice);
        afterPrice = shareView.findViewById(R.id.tvAfterPrice);
        manufacture = shareView.findViewById(R.id.tvManufacture);
        productName = shareView.findViewById(R.id.tvProductName);
        shareToast = shareView.findViewById(R.id.tvShareToast);
        goods1Img = shareView.findViewById(R.id.imgGoods1);
        goods2Img = shareView.findViewById(R.id.imgGoods2);
        goods3Img = shareView.findViewById(R.id.imgGoods3);
        qrImage = shareView.findViewById(R.id.imgQr);

        tagImage = shareView.findViewById(R.id.qmpTagImage);
    }

    /**
     * Bitmap slots: 1 background, 2 QR code, 3 optional tag, 4 to 6 product images.
     */
    public Bitmap createShareBitmap(YqpLongImageShareBean bean, SparseArray<Bitmap> sparseArray) {
        afterPrice.setText("¥ " + bean.firstContent);
        beforePrice.setText("单买价: ¥" + bean.secondContent);
        // The supplier text is optional and is hidden when empty; the other texts are set as
        // given, with fixed currency prefixes on both prices.
        if (TextUtils.isEmpty(bean.thirdContent)) {
            manufacture.setVisibility(GONE);
        }else {
            manufacture.setVisibility(VISIBLE);
            manufacture.setText(bean.thirdContent);
        }
        productName.setText(bean.fourthContent);
        shareToast.setText(bean.fifthContent);

        goodsBg.setBackground(new BitmapDrawable(getResources(), sparseArray.get(1)));
        qrImage.setBackground(new BitmapDrawable(getResources(), sparseArray.get(2)));
        if (sparseArray.get(3) != null) {
            tagImage.setVisibility(View.VISIBLE);
            tagImage.setBackground(new BitmapDrawable(getResources(), sparseArray.get(3)));
        }else {
            tagImage.setVisibility(View.GONE);
        }

        // With product URLs, each of slots 4 to 6 shows its bitmap or is hidden when absent;
        // without URLs, bundled placeholder images fill all three. Nothing here sets a hidden slot
        // visible again.
        if (bean.goodsImgUrl != null && bean.goodsImgUrl.size() > 0) {
            if (sparseArray.get(4) != null) {
                goods1Img.setBackground(new BitmapDrawable(getResources(), sparseArray.get(4)));
            }else {
                goods1Img.setVisibility(GONE);
            }

            if (sparseArray.get(5) != null) {
                goods2Img.setBackground(new BitmapDrawable(getResources(), sparseArray.get(5)));
            }else {
                goods2Img.setVisibility(GONE);
            }

            if (sparseArray.get(6) != null) {
                goods3Img.setBackground(new BitmapDrawable(getResources(), sparseArray.get(6)));
            }else {
                goods3Img.setVisibility(GONE);
            }
        }else {
            goods1Img.setBackgroundResource(R.mipmap.yqp_detail_share_long_image_goods1);
            goods2Img.setBackgroundResource(R.mipmap.yqp_detail_share_long_image_goods2);
            goods3Img.setBackgroundResource(R.mipmap.yqp_detail_share_long_image_goods3);
        }

        // Captures shareView, the inflated root, so the result includes every text and image set
        // above.
        return BitmapUtils.captureView(shareView);
    }
}
