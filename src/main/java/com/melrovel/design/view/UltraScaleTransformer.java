/*
 * Scales pager pages by their distance from the centre. Scale is 1 at the centre and falls
 * linearly to 0.82 one page away.
 */
package com.melrovel.design.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class UltraScaleTransformer implements ViewPager.PageTransformer {
    //自己实现的一个PageTransformer用于变化缩片

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        float normalSize = 0.82f;
        float zoomOutSize = 1 - normalSize;
        // For example, position -0.5 gives 0.82 + 0.18 * 0.5 = 0.91, and any distance of 1 or more
        // gives 0.82.
        float scale = Math.max(normalSize, normalSize + zoomOutSize * (1 - Math.abs(position)));

        if (position<0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
        }else if (position == 0){
            page.setScaleX(1);
            page.setScaleY(1);
        } else if(position <= 1) {

            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
