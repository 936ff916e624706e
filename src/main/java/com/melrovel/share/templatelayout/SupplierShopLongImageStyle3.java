/*
 * Shows three square supplier pictures in a long share image: a large one on the left and two
 * small ones on the right. onMeasure derives both side lengths from the measured width and writes
 * them into the children's layout params before the normal measure pass runs. render queues all
 * three URLs on the counting loader of SupplierShopLongImageStyleBase. That loader reports
 * completion once every load has succeeded or failed.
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
 * 供应商长图样式3
 *
 */
public class SupplierShopLongImageStyle3 extends SupplierShopLongImageStyleBase {
    /**
     * 左图
     */
    public BoundImageView imageLeft;
    /**
     * 右侧顶图
     */
    public BoundImageView imageRightTop;
    /**
     * 右侧底图
     */
    public BoundImageView imageRightBottom;
    /**
     * 上下文
     */
    private Context context;

    public SupplierShopLongImageStyle3(@NonNull Context context) {
        this(context, null);
    }

    public SupplierShopLongImageStyle3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupplierShopLongImageStyle3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the dp-to-pixel conversions in onMeasure.
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_template_supplier_long_image_style3, this);
        imageLeft = findViewById(R.id.imageLeft);
        imageRightTop = findViewById(R.id.imageRightTop);
        imageRightBottom = findViewById(R.id.imageRightBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the spec is used, so the sizes follow whatever width the parent
        // offers, whatever the mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 所有图片皆为正方形，左图长宽=（控件宽 * 2 - 一个间隔）/ 3，
        // 右侧小图长宽 =（控件宽 - 两个间隔）/ 3
        int leftGapWidth = BYSystemHelper.dp2px(context, 4.0F);
        int rightGapWidth = BYSystemHelper.dp2px(context, 8.0F);
        // The width is doubled by a left shift and then divided. With a width of 1080 px and gaps
        // that convert to 12 px and 24 px, left = (2160 - 12) / 3 = 716 and right = (1080 - 24) /
        // 3 = 352. Across, 716 + 12 + 352 = 1080. Two small sides plus one 12 px gap, 352 + 12 +
        // 352, also equal the big side of 716.
        int leftWidth = ((width << 1) - leftGapWidth) / 3;
        // Integer division truncates, so any remainder pixels are dropped.
        int rightWidth = (width - rightGapWidth) / 3;

        // The cast requires each picture to sit directly in a RelativeLayout in the inflated
        // layout.
        RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) imageLeft.getLayoutParams();
        // The change test is taken before the fields are overwritten. The fields are then written
        // in every case, but setLayoutParams, which requests a new layout, runs only when a size
        // actually changed.
        boolean leftChanged = leftLayoutParams.width != leftWidth || leftLayoutParams.height != leftWidth;
        leftLayoutParams.width = leftWidth;
        leftLayoutParams.height = leftWidth;
        if (leftChanged) {
            imageLeft.setLayoutParams(leftLayoutParams);
        }

        // Both small pictures receive the same side length.
        RelativeLayout.LayoutParams rightTopLayoutParams = (RelativeLayout.LayoutParams) imageRightTop.getLayoutParams();
        boolean rightTopChanged = rightTopLayoutParams.width != rightWidth || rightTopLayoutParams.height != rightWidth;
        rightTopLayoutParams.width = rightWidth;
        rightTopLayoutParams.height = rightWidth;
        if (rightTopChanged) {
            imageRightTop.setLayoutParams(rightTopLayoutParams);
        }

        RelativeLayout.LayoutParams rightBottomLayoutParams = (RelativeLayout.LayoutParams) imageRightBottom.getLayoutParams();
        boolean rightBottomChanged = rightBottomLayoutParams.width != rightWidth || rightBottomLayoutParams.height != rightWidth;
        rightBottomLayoutParams.width = rightWidth;
        rightBottomLayoutParams.height = rightWidth;
        if (rightBottomChanged) {
            imageRightBottom.setLayoutParams(rightBottomLayoutParams);
        }
        // Measures the children only after all three sizes are in place.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 渲染页面
     * @param leftImageUrl
     * @param rightTopImageUrl
     * @param rightBottomImageUrl
     */
    public void render(String leftImageUrl,  String rightTopImageUrl, String rightBottomImageUrl) {
        // If a load fails, the big picture falls back to the large default and the two small ones
        // fall back to the small default.
        loadImage(leftImageUrl, imageLeft, R.drawable.share_default_big);
        loadImage(rightTopImageUrl, imageRightTop, R.drawable.share_default_little);
        loadImage(rightBottomImageUrl, imageRightBottom, R.drawable.share_default_little);
    }
}
