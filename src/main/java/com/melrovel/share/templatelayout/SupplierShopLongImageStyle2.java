/*
 * Shows two square supplier pictures side by side in a long share image. onMeasure splits the
 * measured width between the two pictures before the normal measure pass runs. render hands both
 * URLs to the counting loader of SupplierShopLongImageStyleBase, which calls the render listener
 * once both loads have ended.
 */
package com.melrovel.share.templatelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BoundImageView;

/**
 * 供应商长图样式2
 */
public class SupplierShopLongImageStyle2 extends SupplierShopLongImageStyleBase {
    /**
     * 左侧图片
     */
    public BoundImageView imageLeft;
    /**
     * 右侧图片
     */
    public BoundImageView imageRight;
    /**
     * 上下文
     */
    private Context context;

    public SupplierShopLongImageStyle2(@NonNull Context context) {
        this(context, null);
    }

    public SupplierShopLongImageStyle2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupplierShopLongImageStyle2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the dp-to-pixel conversion in onMeasure.
        this.context = context;
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_template_supplier_long_image_style2, this);
        imageLeft = findViewById(R.id.imageLeft);
        imageRight = findViewById(R.id.imageRight);
        reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the spec is used and the mode is ignored, so the split is computed
        // from whatever size the parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 图片高度=图片宽度（均分宽度，中间留出间隔）
        int gapWidth = BYSystemHelper.dp2px(context, 4.0F);
        // Shifting right by one halves the remainder and drops an odd pixel. With a width of 1080
        // and a gap that converts to 12 px, (1080 - 12) >> 1 = 534, so each picture is 534 by 534.
        int imageWidth = (width - gapWidth) >> 1;

        // The cast requires both pictures to sit directly in a RelativeLayout in the inflated
        // layout; any other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) imageLeft.getLayoutParams();
        if (leftLayoutParams.width != imageWidth || leftLayoutParams.height != imageWidth) {
            leftLayoutParams.width = imageWidth;
            leftLayoutParams.height = imageWidth;
            // The square sizes are set before the children are measured below; a new layout is
            // only requested when they change.
            imageLeft.setLayoutParams(leftLayoutParams);
        }

        // The right picture gets the same check and the same side length as the left one.
        RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) imageRight.getLayoutParams();
        if (rightLayoutParams.width != imageWidth || rightLayoutParams.height != imageWidth) {
            rightLayoutParams.width = imageWidth;
            rightLayoutParams.height = imageWidth;
            imageRight.setLayoutParams(rightLayoutParams);
        }

        // Runs after the sizes are written, so the children are measured with their new square
        // sizes in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 渲染样式
     * @param leftImageUrl
     * @param rightImageUrl
     */
    public void render(String leftImageUrl, String rightImageUrl) {
        // When render is called on the main thread, both URLs enter the wait list before either
        // posted load runs. The listener therefore fires only after both callbacks have arrived.
        loadImage(leftImageUrl, imageLeft, R.drawable.share_default_big);
        loadImage(rightImageUrl, imageRight, R.drawable.share_default_big);
    }
}
