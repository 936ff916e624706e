/*
 * Shifts each pager page sideways by 20 dp for each page width it sits from the pager's centre.
 * The offset is measured from the page's layout position and the pager's scroll, not from the
 * given position.
 */
package com.melrovel.fu.activity.privilege.redpacketdetail;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYSystemHelper;

public class RedPacketTransformer implements ViewPager.PageTransformer {

    private ViewPager viewPager;
    private final int pageOffsetPx = BYSystemHelper.dp2px(BYApplication.getAppContext(), 20);

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (viewPager == null) {
            viewPager = (ViewPager) view.getParent();
        }

        // A page one width right of centre gives 1.0, so it shifts 20 dp right.
        float positionOffset = (float) (view.getLeft() - viewPager.getScrollX() +
                view.getMeasuredWidth() / 2 - viewPager.getMeasuredWidth() / 2
                ) / viewPager.getMeasuredWidth();
        view.setTranslationX(pageOffsetPx * positionOffset);
    }
}
