/*
 * Renders one product card with an image, title, optional subtitle, price and a mark badge, and
 * opens the product when tapped. BaseView supplies the data field and calls initView, which
 * inflates the layout and attaches the click listener. setData stores the item in data and fills
 * the views, so the listener always acts on the most recently bound item.
 */
package com.melrovel.fu.activity.product.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.BaseView;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.domain.category.ProductItem;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CommonProductItemView extends BaseView<ProductItem> {


    private ImageView imageView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView priceText;
    private ProductMarkView markView;

    public CommonProductItemView(@NonNull Context context) {
        super(context);
    }

    public CommonProductItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonProductItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                                 @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_product_item_view,
                this, true);
        imageView = findViewById(R.id.imageView);
        titleText = findViewById(R.id.productTitle);
        subtitleText= findViewById(R.id.productSubTitle);
        priceText = findViewById(R.id.productPrice);
        markView = findViewById(R.id.productMark);

        // Reads data at tap time, so setData must have run first. A non-empty routerUrl is opened
        // through the router with the context cast to Activity; otherwise the detail screen is
        // opened by suId.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!TextUtils.isEmpty(data.routerUrl)) {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), data.routerUrl);
                } else {
                    GoodsDetailActivity.start(getContext(), data.suId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void setData(ProductItem entity) {
        data = entity;
        titleText.setText(entity.getTitle());
        if (TextUtils.isEmpty(entity.getSubtitle())) {
            subtitleText.setVisibility(GONE);
            // The price view's parent in the layout must be a LinearLayout for this cast. Without
            // a subtitle the price gets a 20dp bottom margin; with one it drops to 4dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)priceText.getLayoutParams();
            layoutParams.bottomMargin = BYSystemHelper.dp2px(getContext(), 20.0F);
            priceText.setLayoutParams(layoutParams);
        } else {
            subtitleText.setVisibility(VISIBLE);
            subtitleText.setText(entity.getSubtitle());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)priceText.getLayoutParams();
            layoutParams.bottomMargin = BYSystemHelper.dp2px(getContext(), 4.0F);
            priceText.setLayoutParams(layoutParams);
        }
        // Prefixes the price with the yen/yuan sign U+00A5, so a price of 12.5 shows as ¥12.5.
        priceText.setText("\u00A5"+entity.getPrice());
        // The mark type comes from isShowIcon via ProductMarkView's parser; the image is then
        // loaded stretched into the card.
        markView.setMarkType(ProductMarkView.parseMarkType(entity.isShowIcon));
        ImageLoaderUtil.displayStretched(entity.getImageUrl(), imageView);
    }
}
