/*
 * Shows one row of a two-column goods list. Each half holds an image, a name and a price, and
 * reacts to taps. Both halves start hidden. The caller fills a half with setLeftGoods or
 * setRightGoods; both go through bindGoods and also set the divider below the row.
 */
package com.melrovel.fu.activity.product.mainView;

import com.melrovel.base.loader.GlideUtil;
import android.text.TextUtils;
import android.widget.ImageView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.view.FixRatioImageView;

public class DoubleGoodsItemView extends FrameLayout {

    private FrameLayout topLayout;

    private RelativeLayout leftLayout;
    private FixRatioImageView leftImage;
    private TextView leftName;
    private TextView leftPrice;
    private TextView leftNewIcon;

    private RelativeLayout rightLayout;
    private FixRatioImageView rightImage;
    private TextView rightName;
    private TextView rightPrice;
    private TextView rightNewIcon;

    private View bottomDivider;

    public DoubleGoodsItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public DoubleGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DoubleGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Inflates into this view itself, so the findViewById lookups below search the inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_double_goods,this);
        topLayout = (FrameLayout) findViewById(R.id.itemTopLayout);
        leftLayout = (RelativeLayout) findViewById(R.id.leftGoodsLayout);
        leftImage = (FixRatioImageView) findViewById(R.id.leftGoodsImage);
        leftName = (TextView) findViewById(R.id.leftGoodsName);
        leftPrice = (TextView) findViewById(R.id.leftGoodsPrice);
        leftNewIcon = (TextView) findViewById(R.id.leftNewGoodsIcon);
        rightLayout = (RelativeLayout) findViewById(R.id.rightGoodsLayout);
        rightImage = (FixRatioImageView) findViewById(R.id.rightGoodsImage);
        rightName = (TextView) findViewById(R.id.rightGoodsName);
        rightPrice = (TextView) findViewById(R.id.rightGoodsPrice);
        rightNewIcon = (TextView) findViewById(R.id.rightNewGoodsIcon);
        bottomDivider = findViewById(R.id.bottomDivider);
        hideGoodsLayouts();
    }

    private void hideGoodsLayouts(){
        // INVISIBLE keeps each empty half's space reserved in the layout. A half becomes visible
        // only through bindGoods.
        leftLayout.setVisibility(INVISIBLE);
        rightLayout.setVisibility(INVISIBLE);
    }

    /**
     * Fills the left half. The divider under the row is hidden for the last row.
     */
    public void setLeftGoods(String imageUrl, String name, String price, boolean isLast, View.OnClickListener listener) {
        // Both setters write the divider. When both halves are filled, the isLast value of the
        // later call decides whether the divider shows.
        bindGoods(leftLayout, leftImage, leftName, leftPrice, imageUrl, name, price, listener);
        bottomDivider.setVisibility(isLast ? GONE : VISIBLE);
    }

    /**
     * Mirrors setLeftGoods for the right half, with the same divider rule.
     */
    public void setRightGoods(String imageUrl, String name, String price, boolean isLast, View.OnClickListener listener) {
        bindGoods(rightLayout, rightImage, rightName, rightPrice, imageUrl, name, price, listener);
        bottomDivider.setVisibility(isLast ? GONE : VISIBLE);
    }

    private void bindGoods(View layout, ImageView image, TextView nameView, TextView priceView,
                           String imageUrl, String name, String price, View.OnClickListener listener) {
        // Makes the half visible, then binds the image, the texts and the tap listener. The
        // listener is set on the whole half layout, not just the image.
        layout.setVisibility(VISIBLE);
        GlideUtil.loadImage(getContext(), imageUrl, image);
        nameView.setText(name);
        // Prefixes the yuan sign only to a non-empty price: "59" shows "¥59", while null or ""
        // shows nothing.
        priceView.setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
        layout.setOnClickListener(listener);
    }
}
