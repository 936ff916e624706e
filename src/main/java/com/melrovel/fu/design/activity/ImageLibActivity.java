/*
 * Shows a bottom-sheet style image library whose categories are fetched from the network for a
 * goods id and paged as one CategoryFragment per tab. setLayout finds the views, setEvent wires
 * the listeners to them, and setGlobalData reads the id and starts loadData, so the views must
 * exist before the other two run. A successful response rebuilds the pager adapter, and a one-time
 * task then spreads spare width into the tab padding. When a child screen returns RESULT_OK, its
 * result is passed back to this activity's caller.
 */
package com.melrovel.fu.design.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.adapter.FragmentPagerAdapter;
import com.melrovel.design.constants.NetApi;
import com.melrovel.design.fragment.CategoryFragment;
import com.melrovel.design.module.ImageItemBean;
import com.melrovel.fu.design.model.ImageListBean;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ImageLibActivity extends TitleBarActivity implements TraceFieldInterface {

    /**
     * Images of the library being downloaded; CategoryFragment allows five at a time and ignores a
     * second tap on one of them.
     */
    public static final List<ImageItemBean.ImageItem> downloadingItems = new ArrayList<>();

    /**
     * Set from the "goodsID" extra in setGlobalData and sent with the category request.
     */
    String goodsId;
    private PagerSlidingTabStrip          tabStrip;
    private ViewPager                     viewPager;
    private List<ImageListBean.CategoryListBean> categoryList;
    /**
     * Index of the selected page. adjustTabPadding uses it to restyle the selected tab after the
     * padding changes.
     */
    private int                           currentPosition;
    private CategoryAdapter               categoryAdapter;
    private View                          rightShadeView;
    private View                          leftShadeView;
    /**
     * Becomes true once the padding task has been posted, so later reloads never adjust the
     * padding a second time.
     */
    private boolean                       paddingAdjusted=false;

    /**
     * With no network, or when the request fails, the error view is shown only if no categories
     * have been bound yet. This way a failed retry leaves an already loaded list on screen.
     */
    private void loadData() {
        if (BYNetworkHelper.isNetworkAvailable(ct)) {
            showLoadingView();
            NetApi.getImageCategoryList(new GsonCallback(ImageListBean.class) {
                public void handleResult(ImageListBean result) {
                    hideLoadingView();
                    hideNetErrorView();
                    bindCategories(result);
                }

                @Override
                public void onFail(BYError error) {
                    hideLoadingView();
                    if (categoryList == null || categoryList.size() == 0) {
                        showNetErrorView();
                    }
                }

                @Override
                public void onSuccess(Object o) throws Exception {
                    // The callback passes the parsed object untyped, so it is cast here and routed
                    // through handleResult.
                    handleResult((ImageListBean) o);
                }
            }, goodsId, tag);
        } else {
            if (categoryList == null || categoryList.size() == 0) {
                showNetErrorView();
            }
        }
    }

    /**
     * Opens the library with the bottom slide transition and request code 0x0d. The id goes into
     * the "goodsID" extra that setGlobalData reads.
     */
    public static void start5(Activity activity, String goodsId) {
        Intent intent = new Intent(activity, ImageLibActivity.class);
        intent.putExtra("goodsID", goodsId);
        BYPageJumpHelper.startActivityForResultFromBottom(activity, intent, 0x0d);
    }

    private void bindCategories(ImageListBean result) {
        if (result == null) {
            return;
        }
        // A fresh adapter starts on page 0, so the stored position is reset to match it.
        currentPosition = 0;
        categoryList = result.getCategoryList();
        categoryAdapter = new ImageLibActivity.CategoryAdapter(getSupportFragmentManager());
        viewPager.setAdapter(categoryAdapter);
        tabStrip.setViewPager(viewPager);
        // The task is posted so it runs after the tab strip has laid out and measured its new
        // tabs. adjustTabPadding reads those measured widths.
        if(!paddingAdjusted){

            tabStrip.post(new Runnable() {
                @Override
                public void run() {
                    adjustTabPadding();
                }
            });
            paddingAdjusted=true;
        }
    }

    /**
     * tabsWidth starts at one tab padding and adds measured tab widths until the next tab would
     * pass the screen edge. needToAdjCount counts the tabs that fit. If every tab fits, nothing
     * changes.
     */
    private void adjustTabPadding() {
        // 标签超出屏幕宽度时，把剩余宽度分摊到屏幕内各标签的左右padding
        boolean needToAdjust=false;
        int screenWidth = BYSystemHelper.getScreenWidth(ct);
        int tabsWidth=tabStrip.getTabPaddingLeftRight();
        int needToAdjCount=-1;
        for (int i = 0; i < tabStrip.getTabsContainer().getChildCount(); i++) {
            if((tabsWidth+tabStrip.getTabsContainer().getChildAt(i).getMeasuredWidth())>screenWidth)
            {
                needToAdjust=true;
                break;
            }
            int tabWidth = tabStrip.getTabsContainer().getChildAt(i).getMeasuredWidth();
            // A width of zero or less means the tab has not been measured yet, so the method stops
            // without changing anything.
            if (tabWidth <= 0) {
                return;
            }
            tabsWidth += tabWidth;
            needToAdjCount=i+1;
        }

        // Padding changes only when the tabs overflow the screen and at least two of them fit on
        // it.
        if(needToAdjust&&needToAdjCount-1>0)
        {
            // The free width, plus half the width of the last tab that fits, is split over both
            // sides of every tab that fits. Example: screen 1080, padding 20, four tabs of 300
            // each: tabsWidth is 920 after three tabs, and the fourth would reach 1220. (160 +
            // 150) / 6 gives 51, so the new padding is 71.
            int remainigWidth = (int) (((double) (screenWidth - tabsWidth) + 0.5 * (double) tabStrip.getTabsContainer().getChildAt(needToAdjCount-1).getMeasuredWidth()) / (needToAdjCount * 2));
            tabStrip.setTabPaddingLeftRight(remainigWidth+tabStrip.getTabPaddingLeftRight());
            tabStrip.updateSelectedTab(currentPosition);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child that finishes with RESULT_OK, whatever its request code, makes this activity
        // hand the same data back to its own caller and close with no transition.
        if (resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK,data);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes with the bottom transition that matches how start5 opens the screen, and does not
        // fall through to the default back handling.
        BYPageJumpHelper.finishActivityBottom(ct);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lifecycle hook and the ones below report the activity's lifecycle events to the
        // NetworkBench agent.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    protected void onNetRetry() {
        hideNetErrorView();
        loadData();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void setEvent() {
        mTitleBar.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                BYPageJumpHelper.finishActivityBottom(ct);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Only tracks the selected index for adjustTabPadding. Reselecting the current
                // page does nothing beyond the trace calls.
                if (currentPosition == position) {
                    NBSEventTraceEngine.onPageSelectedExit();
                    return;
                }
                currentPosition = position;
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Each callback shows or hides the left and right fade overlays, which hint that more tabs
        // lie beyond that edge of the strip.
        tabStrip.setOnShowShadeListener(new PagerSlidingTabStrip.OnShowShadeListener() {
            @Override
            public void showLeftShade() {
                leftShadeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void showRightShade() {
                rightShadeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void showBothShades() {
                rightShadeView.setVisibility(View.VISIBLE);
                leftShadeView.setVisibility(View.VISIBLE);

            }

            @Override
            public void hideBothShades() {
                rightShadeView.setVisibility(View.GONE);
                leftShadeView.setVisibility(View.GONE);
            }

            @Override
            public void hideLeftShade() {
                leftShadeView.setVisibility(View.GONE);
            }

            @Override
            public void hideRightShade() {
                rightShadeView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // Reads the key that start5 writes, then starts the first load.
        goodsId = getIntent().getStringExtra("goodsID");
        loadData();
    }

    @Override
    protected void setLayout() {
        // Swipe-back is turned off, so the screen closes only through the close button or the back
        // key, both using the bottom transition.
        setSwipeBackEnable(false);
        setContentRootView(R.layout.activity_design_image_lib);
        mTitleBar.setTitle("精选图库");
        mTitleBar.setLeftBtnImageResource(R.drawable.icon_close_design);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        rightShadeView = findViewById(R.id.classify_right_shade_view);
        leftShadeView = findViewById(R.id.classify_left_shade_view);
        viewPager = (ViewPager) findViewById(R.id.vp_category);
        tabStrip.setGravityStyle(Gravity.LEFT);

    }

    /**
     * Builds pages from categoryList, which bindCategories assigns just before it creates this
     * adapter.
     */
    private class CategoryAdapter extends FragmentPagerAdapter {
        private CategoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle b = new Bundle();
            // Each fragment receives its category id under "current_category_id".
            b.putString("current_category_id", categoryList.get(position).getCategoryID());
            return CategoryFragment.newInstance(b);
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position is always below getCount, so the modulo returns the same index.
            return categoryList.get(position % categoryList.size()).getCategoryName();
        }
    }
}
