/*
 * Draws a quality label followed by five star icons, filled up to a chosen count. setStars
 * rebuilds every child on each call, and both constructors call it with 0, so the view starts with
 * five empty stars.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.design.R;

/**
 * 印刷品质星级显示
 */
public class DesignStarView extends LinearLayout {

    private final int maxStars = 5;
    private int stars = 0;

    public DesignStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context);
    }

    public DesignStarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayout(context);
    }

    private void setupLayout(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        setStars(context, 0);
    }

    public void setStars(Context context, int stars) {
        // Clearing all children first makes each call rebuild the label and the stars instead of
        // adding to them.
        removeAllViewsInLayout();

        //品质标题
        TextView tv = new TextView(context);
        tv.setText("印刷品质：");
        tv.setTextSize(12);
        tv.setTextColor(getResources().getColor(R.color.color_333333));

        addView(tv);

        //重置星星布局
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object serves every star, and its 18 px left margin spaces them apart.
        mLayoutParams.setMargins(18, 0, 0, 0);

        // Counts above five are capped, e.g. 7 shows five filled stars, while 3 shows three filled
        // stars then two empty ones.
        this.stars = stars > maxStars ? maxStars : stars;

        for (int i = 0; i < this.stars; i++) {
            ImageView starIv = new ImageView(context);
            starIv.setImageResource(R.drawable.design_star_sel);
            addView(starIv, mLayoutParams);
        }

        // The check is only a shortcut; with five filled stars the loop below would add nothing
        // anyway.
        if (this.stars != maxStars) {
            for (int i = (maxStars - this.stars); i > 0; i--) {
                ImageView noStarIv = new ImageView(context);
                noStarIv.setImageResource(R.drawable.design_star_unsel);
                addView(noStarIv, mLayoutParams);
            }
        }
    }
}
