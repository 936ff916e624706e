/*
 * Builds a share image by filling a card layout, which it inflates into itself, and then taking a
 * snapshot of it. The SparseArray supplies the images: key 1 is the goods background, and key 2 is
 * the tag image used only when isQmpGoods is true. The bean supplies two price strings. If a
 * required image is missing, or a price is blank or zero, the price and image views are hidden and
 * a default background is set instead. A Bitmap is returned in every case, taken from rootView by
 * BitmapUtils.captureView.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.graphics.Bitmap;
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

public class WechatMiniForYqpShareLayout extends FrameLayout {

    private Context context;

    private View rootView;
    private ImageView goodsBgImage;
    private ImageView goodsBgBorderImage;
    private TextView beforePriceText;
    private View mainLayout;

    private View discountPriceLayout;

    private View afterPriceLayout;
    private TextView afterPriceText1;

    private TextView afterPriceText2;

    private TextView afterPriceRmbText;

    private ImageView qmpTagImage;

    public WechatMiniForYqpShareLayout(@NonNull Context context) {
        this(context, null);
    }

    public WechatMiniForYqpShareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WechatMiniForYqpShareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        // Because attachToRoot is true and a parent is passed, inflate returns this layout itself,
        // so rootView and the captured bitmap cover the whole view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_yqp_detail_share_wechat_mini, this, true);
        goodsBgImage = rootView.findViewById(R.id.imgGoodsBg);
        goodsBgBorderImage = rootView.findViewById(R.id.imgGoodsBgBorder);
        beforePriceText = rootView.findViewById(R.id.tvBeforePrice);
        mainLayout = rootView.findViewById(R.id.mainLayout);
        afterPriceLayout = rootView.findViewById(R.id.afterPriceLayout);

        afterPriceText1 = rootView.findViewById(R.id.tvAfterPrice1);

        afterPriceText2 = rootView.findViewById(R.id.tvAfterPrice2);

        afterPriceRmbText = rootView.findViewById(R.id.tvAfterPriceRMB);

        // This view is looked up by the id afterPriceLayout1, which is a different view from
        // afterPriceLayout found above.
        discountPriceLayout = rootView.findViewById(R.id.afterPriceLayout1);

        qmpTagImage = rootView.findViewById(R.id.qmpTagImage);
    }

    /**
     * Needs a non-null coverMap; bean may be null and then takes the fallback path. Example: with
     * isQmpGoods true, key 1 present, key 2 absent and prices "9.9" and "19.9", the fallback is
     * used, while the same input with isQmpGoods false binds normally.
     */
    public Bitmap buildShareBitmap(YqpLongImageShareBean bean, SparseArray<Bitmap> coverMap, boolean isQmpGoods) {
        if (isQmpGoods) {
            if (coverMap.get(1) == null
                    || coverMap.get(2) == null
                    || bean == null
                    || isEmptyPrice(bean.firstContent)
                    || isEmptyPrice(bean.secondContent)
            ) {
                hideViews();
            } else {
                qmpTagImage.setVisibility(VISIBLE);
                qmpTagImage.setImageBitmap(coverMap.get(2));
                goodsBgImage.setImageBitmap(coverMap.get(1));
                bindContent(bean);
            }
        } else if (coverMap.get(1) == null
                || bean == null
                || isEmptyPrice(bean.firstContent)
                || isEmptyPrice(bean.secondContent)) {
            hideViews();
        } else {
            qmpTagImage.setVisibility(GONE);
            goodsBgImage.setImageBitmap(coverMap.get(1));
            bindContent(bean);
        }
        // The snapshot is taken after either binding or hiding, so the fallback still yields an
        // image, showing the default background.
        return BitmapUtils.captureView(rootView);
    }

    /**
     * Only null, the empty string and the exact texts "0", "0.0" and "0.00" count as empty; a
     * value such as "0.000" or "00" is treated as a real price.
     */
    private boolean isEmptyPrice(String price) {
        return TextUtils.isEmpty(price) || "0".equals(price) || "0.0".equals(price) || "0.00".equals(price);
    }

    private void bindContent(YqpLongImageShareBean bean) {
        // Text length decides which slot shows the price. "9.9" (3 chars) goes into
        // afterPriceText1. "19.90" (5 chars) goes into afterPriceText2 inside discountPriceLayout,
        // with the RMB sign and afterPriceText1 hidden.
        if (!TextUtils.isEmpty(bean.firstContent) && bean.firstContent.length() > 3) {
            afterPriceRmbText.setVisibility(GONE);
            afterPriceText1.setVisibility(GONE);

            discountPriceLayout.setVisibility(VISIBLE);

            afterPriceText2.setText(bean.firstContent);

        } else {
            discountPriceLayout.setVisibility(GONE);

            afterPriceText1.setText(bean.firstContent);

        }
        // secondContent is appended as-is after a fixed label and the yuan sign, with no
        // formatting applied.
        beforePriceText.setText("单买价: ¥" + bean.secondContent);
    }

    /**
     * Besides hiding the views, this swaps mainLayout's background for the default mipmap, so the
     * snapshot still shows a complete card.
     */
    private void hideViews() {
        goodsBgImage.setVisibility(GONE);
        goodsBgBorderImage.setVisibility(GONE);
        afterPriceLayout.setVisibility(GONE);
        discountPriceLayout.setVisibility(GONE);
        beforePriceText.setVisibility(GONE);
        mainLayout.setBackgroundResource(R.mipmap.yqp_detail_share_wechat_mini_default);
    }
}
