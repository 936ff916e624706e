/*
 * Wraps PagerSlidingTabStrip with a computed indicator inset, moves the tab highlight while a
 * ViewPager is being dragged instead of waiting for the page to settle, and sends a tracking event
 * when one of the first three tabs is tapped. setViewPager connects the pager: it binds the strip
 * and adds a scroll listener that picks the highlighted tab from the scroll offset.
 */
package com.melrovel.fu.business.answer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AnswerPagerSlidingTabStrip extends FrameLayout implements PagerSlidingTabStrip.OnTabClickListener {

    private Context context;
    private PagerSlidingTabStrip tabStrip;
    private int indicatorPadding;

    public AnswerPagerSlidingTabStrip(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.answer_pager_sliding_tabstrip, this, true);
        // Padding is half of (a third of the screen width minus 10dp); e.g. a 1080px screen at 3x
        // density gives (360 - 30) / 2 = 165px.
        indicatorPadding = ((BYSystemHelper.getScreenWidth(context)/3-BYSystemHelper.dp2px(context,10))/2);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        tabStrip.setGravityStyle(1);
        tabStrip.setIndicatorPadding(indicatorPadding);
        tabStrip.setOnTabClickListener(this);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        tabStrip.setOnPageChangeListener(listener);
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int paddingOffset) {
                // When position is the current page the drag heads toward position + 1, which is
                // highlighted once 60% of the way there; e.g. current 1 with offset 0.7 highlights
                // tab 2, with offset 0.3 keeps tab 1.
                if (viewPager.getCurrentItem() == position) {
                    if (offset >= 0.6) {
                        tabStrip.updateSelectedTab(position + 1);
                    } else if (offset > 0 && offset < 0.6) {
                        tabStrip.updateSelectedTab(position);
                    }
                }
                // Otherwise the drag heads back toward position, highlighted once the offset falls
                // to 0.4 or below; e.g. current 2, position 1, offset 0.3 highlights tab 1.
                if (viewPager.getCurrentItem() != position) {
                    if (offset > 0 && offset <= 0.4) {
                        tabStrip.updateSelectedTab(position);
                    } else if (offset > 0.4) {
                        tabStrip.updateSelectedTab(position + 1);
                    }
                }
                // A zero pixel offset means the pager rests exactly on position, so that tab is
                // highlighted.
                if (paddingOffset == 0) {
                    tabStrip.updateSelectedTab(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Instrumentation hooks bracket the otherwise empty page-selected callback.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public AnswerPagerSlidingTabStrip(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnswerPagerSlidingTabStrip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onTabClick(View v, int position) {
        // Tabs 0, 1 and 2 each send their own tracking event, passing context as the parameter
        // source when it provides one; other positions send nothing.
        switch (position) {
            case 0:
                Utils.getBiUtils().getUbUtils().trackUbUrgent("answers_mine_questions_tab"
                        , null
                        , context instanceof IBiParamSource ? (IBiParamSource) context : null);
                break;
            case 1:
                Utils.getBiUtils().getUbUtils().trackUbUrgent("answers_mine_entrance_tab"
                        , null
                        , context instanceof IBiParamSource ? (IBiParamSource) context : null);
                break;
            case 2:
                Utils.getBiUtils().getUbUtils().trackUbUrgent("answers_mine_Invitation_tab"
                        , null
                        , context instanceof IBiParamSource ? (IBiParamSource) context : null);
                break;
        }
    }
}
