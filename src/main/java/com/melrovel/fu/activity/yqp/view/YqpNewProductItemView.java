/*
 * Shows one product as a full-screen-width image with title, price, selling point and an optional
 * mark. initView sizes the image once from the screen width, and setData fills the texts, mark and
 * image from the model.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpDayProductItemModel;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;

public class YqpNewProductItemView extends FrameLayout {

    private TextView titleText;
    private TextView priceText;
    private TextView salePointText;
    private ProductMarkView markView;
    private ImageView productImage;
    private View topView;
    private int itemWidth;
    private int itemHeight;
    public YqpDayProductItemModel data;

    public YqpNewProductItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public YqpNewProductItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YqpNewProductItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        itemWidth = BYSystemHelper.getScreenWidth(context);
        // The height keeps a 184:360 ratio in pixels; on a 1080 px wide screen at density 3 this
        // is 1080 * 552 / 1080 = 552. Multiplying before dividing limits integer truncation.
        itemHeight = itemWidth * BYSystemHelper.dp2px(context, 184.0F) / BYSystemHelper
                .dp2px(context, 360.0F);
        LayoutInflater.from(context).inflate(R.layout.view_yqp_new_product_item, this,true);
        titleText = findViewById(R.id.tv_product_title);
        priceText = findViewById(R.id.tv_product_price);
        salePointText = findViewById(R.id.tv_product_sale_point);
        markView = findViewById(R.id.pmtvProductMark);
        productImage = findViewById(R.id.iv_category_product_image);
        topView = findViewById(R.id.topView);
        // RelativeLayout params are built here with the computed size and replace the image's
        // existing params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth,
                itemHeight);
        productImage.setLayoutParams(layoutParams);
    }

    public void setData(YqpDayProductItemModel model) {
        // The model is stored even when null; in that case the fields keep their previous values.
        data = model;
        if (data == null) {
            return;
        }

        titleText.setText(data.title);
        priceText.setText(("¥" + data.price));
        salePointText.setText(data.salePoint);
        // Only a parsed YQP_NORMAL mark is shown; every other parsed type is shown as NONE.
        markView.setMarkType(ProductMarkView.parseMarkType(data.isShowIcon) == ProductMarkView.MarkType.YQP_NORMAL ?
                ProductMarkView.MarkType.YQP_NORMAL: ProductMarkView.MarkType.NONE);
        ImageLoaderUtil.displayStretched(data.imageUrl,productImage);
    }
}
