/*
 * Shows a score as a row of heart icons. setHeartRating parses the score text and adds one solid
 * heart per whole point to the given LinearLayout, plus one hollow heart when there is a
 * fractional remainder. Each icon is built by createHeartView.
 */
package com.melrovel.share.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrovel.base.R;
import com.melrovel.helper.BYSystemHelper;

/**
 * 公用类
 */

public class BusinessUtil {
    /**
     * ratingStar 打分数
     * llTagRating 翻牌品牌UI
     * heartWidth:心形宽度   heartMarginRight:心形右间距
     */
    public static void setHeartRating(Context context, String ratingStar, LinearLayout llTagRating, int heartWidth, int heartMarginRight) {
        // Any parse failure, whether null, empty or non-numeric text, lands in the catch below and
        // hides the row.
        try {
            float starRating = Float.valueOf(ratingStar);
            if (starRating > 0) {
                llTagRating.setVisibility(View.VISIBLE);
                // The cast truncates to the whole part. "3.5" gives three solid hearts and, since
                // 3.5 > 3, one hollow heart; "4" gives four solid hearts and no hollow one.
                int solidHeartNum = (int) starRating;
                for (int i = 0; i < solidHeartNum; ++i) {
                    llTagRating.addView(createHeartView(context, heartWidth, heartMarginRight, true));
                }
                if (starRating > solidHeartNum) {
                    llTagRating.addView(createHeartView(context, heartWidth, heartMarginRight, false));
                }
            } else {
                // Zero or negative scores hide the row rather than leave it visible and empty.
                llTagRating.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            llTagRating.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Width and margin arrive in dp and are converted to pixels, so each icon is a square
     * heartWidth dp wide with heartMarginRight dp of space on its right.
     */
    public static ImageView createHeartView(Context context, int heartWidth, int heartMarginRight, boolean isSolidHeart) {
        ImageView imageView = new ImageView(context);
        int heartWidthPix = BYSystemHelper.dp2px(context, (float) heartWidth);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(heartWidthPix, heartWidthPix);
        params.rightMargin = BYSystemHelper.dp2px(context, (float) heartMarginRight);
        imageView.setLayoutParams(params);
        if (isSolidHeart) {
            imageView.setImageResource(R.drawable.heart_solid);
        }
        else {
            imageView.setImageResource(R.drawable.heart_hollow);
        }
        return imageView;
    }
}
