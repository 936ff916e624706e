/*
 * Shows the red-packet list as a three-tab pager (received, sent, expired), one fragment per tab,
 * with a help icon that opens the rule description screen. The pager adapter fills the three
 * fragment fields as it creates or restores pages. When a tab is selected, that tab's fragment
 * refreshes and pending network requests of the other created fragments are cancelled by fragment
 * tag. setCurrentItem lets a caller open a tab from a route URL. The adapter is installed only
 * when the context is a FragmentActivity; otherwise the pager has no pages, though the page
 * listener is still registered.
 */
package com.melrovel.fu.view.redpacket;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.redpacket.RedPacketRuleDescriptionActivity;
import com.melrovel.fu.activity.redpacket.list.RedPacketOverdueFragment;
import com.melrovel.fu.activity.redpacket.list.RedPacketPresentFragment;
import com.melrovel.fu.activity.redpacket.list.RedPacketReceiveFragment;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 红包列表整体view
 */
@NBSInstrumented
public class RedPacketListView extends FrameLayout implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * These fields are set when the adapter instantiates a page, so a tab whose fragment the
     * adapter has not created yet stays null and is skipped by refresh and cancel.
     */
    private RedPacketOverdueFragment overdueFragment;
    private RedPacketPresentFragment presentFragment;
    private RedPacketReceiveFragment receiveFragment;

    public RedPacketListView(Context context) {
        this(context, null);
    }

    public RedPacketListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {

        LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_red_packet_list, this, true);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pageIndicator);
        ImageView helpImage = (ImageView) findViewById(R.id.helpImage);
        viewPager = (ViewPager) findViewById(R.id.redPacketTypeVP);

        // Keeps all three tab pages alive once created. tabTitles is static, so it is already set
        // here even though it is declared below.
        viewPager.setOffscreenPageLimit(tabTitles.length);

        // The help icon is the only view routed to this class's onClick, so onClick does not check
        // the view id.
        helpImage.setOnClickListener(this);

        initViewPager();
    }
    /**
     * Tab order fixes page indexes: 0 is received, 1 is sent, 2 is expired. getCount,
     * getPageTitle, createFragment, refreshPage and setCurrentItem all rely on this order.
     */
    public static final String[] tabTitles = new String[]{
            "我收到", "我送出", "已过期"
    };
    private void initViewPager() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager =
                    ((FragmentActivity) context).getSupportFragmentManager();

            viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
                @Override
                public int getCount() {
                    return tabTitles.length;
                }

                @Override
                public Fragment getItem(int position) {
                    return createFragment(position);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    Object item = super.instantiateItem(container, position);
                    if (item instanceof RedPacketReceiveFragment) {
                        receiveFragment = (RedPacketReceiveFragment) item;
                    } else if (item instanceof RedPacketPresentFragment) {
                        presentFragment = (RedPacketPresentFragment) item;
                    } else if (item instanceof RedPacketOverdueFragment) {
                        overdueFragment = (RedPacketOverdueFragment) item;
                    }
                    return item;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return tabTitles[position];
                }
            });
            // Binds the tab strip to the pager only after the adapter is set, because the strip
            // reads its titles from the adapter.
            tabStrip.setViewPager(viewPager);
        }
        // Page-change callbacks reach onPageSelected through the tab strip, not through a listener
        // added directly to the pager.
        tabStrip.setOnPageChangeListener(this);
    }

    /**
     * Positions outside 0 to 2 do nothing. Each branch is a no-op until that tab's fragment
     * exists.
     */
    private void refreshPage(int position) {
        if (position == 0) refreshReceive();
        if (position == 1) refreshPresent();
        if (position == 2) refreshOverdue();
    }

    /**
     * Refreshes first, then cancels requests under the tags of the other two fragments. The
     * selected fragment is excluded, so its new request is not cancelled.
     */
    private void refreshOverdue() {
        if (overdueFragment != null) {
            overdueFragment.refresh();
            cancelOtherRequests(overdueFragment);
        }
    }

    private void refreshPresent() {
        if (presentFragment != null) {
            presentFragment.refresh();
            cancelOtherRequests(presentFragment);
        }
    }

    private void refreshReceive() {
        if (receiveFragment != null) {
            receiveFragment.refresh();
            cancelOtherRequests(receiveFragment);
        }
    }

    /**
     * Any position other than 0 to 2 returns null, which getCount never requests.
     */
    private Fragment createFragment(int position) {
        if (position == 0) {
            receiveFragment = RedPacketReceiveFragment.newInstance();
            return receiveFragment;
        }
        if (position == 1) {
            presentFragment = RedPacketPresentFragment.newInstance();
            return presentFragment;
        }
        if (position == 2) {
            overdueFragment = RedPacketOverdueFragment.newInstance();
            return overdueFragment;
        }
        return null;
    }

    /**
     * Uses reference comparison to skip the selected fragment. Fragments not created yet are null
     * and skipped.
     */
    private void cancelOtherRequests(Fragment excludeFragment) {
        if (receiveFragment != null && receiveFragment != excludeFragment) {
            Net.cancelRequests(receiveFragment.getTag());
        }
        if (presentFragment != null && presentFragment != excludeFragment) {
            Net.cancelRequests(presentFragment.getTag());
        }
        if (overdueFragment != null && overdueFragment != excludeFragment) {
            Net.cancelRequests(overdueFragment.getTag());
        }
    }

    @Override
    public void onClick(View v) {

        NBSActionInstrumentation.onClickEventEnter(v, this);

        // The context must be an Activity for this cast to succeed.
        RedPacketRuleDescriptionActivity.start((Activity) getContext());

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        NBSActionInstrumentation.onPageSelectedEnter(position, this);

        // For example, swiping to index 1 refreshes the sent tab and cancels requests of the
        // received and expired fragments if they exist.
        refreshPage(position);

        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //通过当前url选择Item
    public void setCurrentItem(String url) {

        int chooseIndex = 0;
        if (url.contains("/redPacket/list/present")) {
            chooseIndex = 1;
        } else if (url.contains("/redPacket/list/overdue")) {
            chooseIndex = 2;
        }

        viewPager.setCurrentItem(chooseIndex);
    }

}
