/*
 * Hosts the gift list screen: a two-tab pager with the sent list first and the received list
 * second, plus a title-bar menu. setLayout builds the title bar and the views, including the help
 * dialog that setGlobalData later asks to load its rules. The menu popup is built on first use and
 * then reused. Its first item opens the invoice list and its second shows the help dialog. Tab
 * selections are reported as tracking events.
 */
package com.melrovel.fu.business.gift.activity;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.FragmentPagerAdapter;
import com.melrovel.fu.business.face.ui.NoScrollViewPager;
import com.melrovel.fu.business.gift.fragment.MyGiftReceivedFragment;
import com.melrovel.fu.business.gift.fragment.MyGiftSendFragment;
import com.melrovel.fu.business.gift.view.GiftHelpDialog;
import com.melrovel.fu.business.gift.view.TitleMorePopUpWindow;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

@Route(path = "/market/gift/myGiftList")
public class MyGiftActivity extends TitleBarActivity {
    private PagerSlidingTabStrip tabStrip;
    private NoScrollViewPager viewPager;
    private TitleMorePopUpWindow morePopUpWindow;
    private GiftHelpDialog helpDialog;

    private void initTitleBar() {
        setTitle("礼物");
        titleBar.setRightBtnImageResource(R.drawable.web_title_bar_more);
        // Repeated taps that ReClickHelper rejects do not reopen the menu.
        getTitleBar().setRightBtnOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            showMoreMenu();
        });
        getTitleBar().setDividerShow(false);
    }

    private void initViews() {
        tabStrip = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.vp);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        viewPager.setNoScroll(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorPadding(76);
        tabStrip.setTextColor(getResources().getColor(R.color.color_666666));

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the two tab positions send events, with one event name per tab.
                if (position == 0) {
                    Utils.getBiUtils().getUbUtils()
                            .trackUb("privilege_package_tab1", null, MyGiftActivity.this);
                } else if (position == 1) {
                    Utils.getBiUtils().getUbUtils()
                            .trackUb("privilege_package_tab2", null, MyGiftActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Created here rather than on first use, because setGlobalData calls loadRules on it.
        helpDialog = new GiftHelpDialog(this);
    }

    private void showMoreMenu() {
        Utils.getBiUtils().getUbUtils()
                .trackUb("gift_list_mark", null, this);
        // The popup and its item listener are built once; later calls reuse that instance and only
        // show it again at the same offset.
        if (morePopUpWindow == null) {
            morePopUpWindow = new TitleMorePopUpWindow(this, (parent, view, position, id) -> {
                // Each item click closes the popup first. Position 0 tracks and opens the invoice
                // list, position 1 tracks and shows the help dialog, and any other position only
                // closes the popup.
                morePopUpWindow.dismiss();
                switch (position) {
                    case 0:
                        Utils.getBiUtils().getUbUtils()
                                .trackUb("gift_list_mark_invoice", null, this);
                        startActivity(new Intent(this, GiftInvoiceInfoListActivity.class));
                        break;
                    case 1:
                        Utils.getBiUtils().getUbUtils()
                                .trackUb("gift_list_mark_help", null, this);
                        helpDialog.show();
                        break;
                }
            });
        }

        // Horizontal offset from the title bar's left edge is the screen width minus 91 dp. For
        // example, a 1080 px screen where 91 dp converts to 273 px gives 807. The popup is also
        // raised by 32 dp.
        int xoffset = BYSystemHelper.getScreenWidth(ct) - BYSystemHelper.dp2px(ct, 91.0f);
        morePopUpWindow.showAsDropDown(getTitleBar(), xoffset, -BYSystemHelper.dp2px(ct, 32.0f));
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void setGlobalData() {
        helpDialog.loadRules();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_my_gift);

        initTitleBar();
        initViews();
    }

    /**
     * Serves the two tabs from fragments cached in its fields, so every getItem call for a given
     * position returns the same instance.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {
        private static final String[] titles = {"送出", "收到"};
        private MyGiftSendFragment sendFragment;
        private MyGiftReceivedFragment receivedFragment;


        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions are taken modulo the number of titles: 0 gives the sent list ("送出") and 1
            // the received list ("收到"). getCount limits positions to these two.
            if (position % titles.length == 0) {
                if (sendFragment == null) {
                    sendFragment = new MyGiftSendFragment();
                }
                return sendFragment;
            } else if (position % titles.length == 1) {
                if (receivedFragment == null) {
                    receivedFragment = new MyGiftReceivedFragment();
                }
                return receivedFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same modulo mapping as getItem, so each title lines up with its fragment.
            return titles[position % titles.length];
        }
    }
}
