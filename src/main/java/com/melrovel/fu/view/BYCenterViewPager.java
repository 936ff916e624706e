package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages are narrower than the pager (PagerAdapter.getPageWidth below 1) and shown
 * in the middle, with parts of the neighbouring pages on both sides.
 */
public class BYCenterViewPager extends ViewPager {

    public BYCenterViewPager(Context context) {
        super(context);
    }

    public BYCenterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置Adapter后调用：每页向右移动(1 - 页宽)/2，使当前页居中
     */
    public void initCenterPages() {
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                PagerAdapter adapter = getAdapter();
                if (adapter == null || adapter.getCount() == 0) {
                    return;
                }
                int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                float pageWidth = adapter.getPageWidth(Math.min(getCurrentItem(), adapter.getCount() - 1));
                page.setTranslationX(clientWidth * (1 - pageWidth) / 2);
            }
        });
    }

    /**
     * 不带动画地把position页放到中间
     */
    public void setCurrentItemInCenter(int position) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        setCurrentItem(Math.max(0, Math.min(position, adapter.getCount() - 1)), false);
    }
}
