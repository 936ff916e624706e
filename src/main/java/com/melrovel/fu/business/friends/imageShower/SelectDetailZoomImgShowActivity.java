/*
 * A full-screen pager of zoomable images, opened from a ViewPager on another screen. launch builds
 * one wrapper per URL from the source pager's current ImageView and passes them through static
 * fields, with the index, background flag and indicator type as intent extras. onCreate takes the
 * statics and clears them, reads the extras, picks a dot or text indicator, and then setupPager
 * creates one fragment per image and wires up the adapter and page listener. Each page change
 * keeps the source pager, the linked pager, the indicator and currentIndex in step. The image list
 * and index are also kept in instance state.
 */
package com.melrovel.fu.business.friends.imageShower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.zoomimg.ImageInfoWrapper;
import com.melrovel.base.activity.zoomimg.ShowImageAnimationUtil;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.PhoneSystemUtils;
import com.melrovel.utils.StatusBarUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画效果的图片浏览器
 */
@NBSInstrumented
public class SelectDetailZoomImgShowActivity extends FragmentActivity {

    private ViewPager viewPager;
    private TextView textIndicator;
    private LinearLayout pointContainer;
    private ImagePagerAdapter pagerAdapter;
    private ArrayList<ImageInfoWrapper> imageList;
    /**
     * Index of the page shown. It starts from the "key_index" extra, is updated on every page
     * change, and is saved in instance state.
     */
    private int currentIndex;
    /**
     * Chosen in onCreate before setupPager, which calls indicator.setup(). A null indicator here
     * would throw.
     */
    private Indicator indicator;


    //实际使用到的变量
    private ArrayList<SelectDetailZoomImgViewFragment> fragments = new ArrayList<>();   //所有界面对应的浏览器
    private boolean whiteBackground = false;//背景色是否为白色
    private int indicatorType = 0;//指示器类型，0为小圆点，1和2为数量
    //实际使用到的变量

    private String getNetTag() {
        // The local class name is the tag for this screen's network requests, which are cancelled
        // in onDestroy.
        return getLocalClassName();
    }

    private void updateIndicator() {
        indicator.updateSelection();
    }

    /**
     * Exit is delegated to the fragment on the current page. The size check skips an empty
     * fragment list, where item 0 does not exist.
     */
    private void exitWithAnimation() {
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (fragments != null && currentItem < fragments.size()) {
                fragments.get(currentItem).exitWithAnimation();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back is handled entirely by the current fragment's exit
        // animation.
        exitWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SelectDetailZoomImgShowActivity.class.getName());

        //通过静态变量接收数据
        imageList = pendingImages;
        // The statics are read and then nulled, so a later launch cannot pick up this launch's
        // list or pager.
        linkedPager = pendingPager;

        pendingImages = null;
        pendingPager = null;

        // With no pending list, the screen starts with zero pages instead of failing on null.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }

        //接收传递进来的数据
        currentIndex = getIntent().getIntExtra("key_index", 0);
        whiteBackground = getIntent().getBooleanExtra("white_bg_color", false);
        indicatorType = getIntent().getIntExtra("indicator_type", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoomimgshow);

        // The status bar is tinted only on systems not flagged as special. Type 2 uses its own
        // translucent colour regardless of the background flag. Otherwise the colour follows the
        // background: white or black.
        if (!PhoneSystemUtils.isSpecialSystem()) {
            if(indicatorType == 2){
                StatusBarUtil.setColor(this, getResources().getColor(R.color.transplant_85));
            }else {
                if (whiteBackground) {
                    StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
                } else {
                    StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
                }
            }
        }
        //设置Indicator的样式
        if (indicatorType == 2) {
            indicator = new TextIndicator();
        } else if (indicatorType == 1) {
            indicator = new TextIndicator();
        } else {
            indicator = new ImageIndicator();
        }
        bindViews();
        setupPager();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sourcePager = null;
        Net.cancelRequests(getNetTag());
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Replaces the list and index with the saved copies and then rebuilds the pager from them.
        imageList = savedInstanceState.getParcelableArrayList("imgList");
        currentIndex = savedInstanceState.getInt("index");
        super.onRestoreInstanceState(savedInstanceState);
        setupPager();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("imgList", imageList);
        outState.putInt("index", currentIndex);
    }

    protected void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        textIndicator = (TextView) findViewById(R.id.textIndicator);
        pointContainer = (LinearLayout) findViewById(R.id.groupPointLL);
    }

    protected void setupPager() {

        // setup runs before the fragments and adapter exist. It only toggles views and, for dots,
        // builds one per image.
        indicator.setup();

        //对单项的设置
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                SelectDetailZoomImgViewFragment selectDetailZoomImgViewFragment = new SelectDetailZoomImgViewFragment();
                // Only the fragment at the starting index is created with the flag set to true.
                if (currentIndex == i) {
                    selectDetailZoomImgViewFragment.setImageInfo(imageList.get(i), true,whiteBackground,indicatorType);
                } else {
                    selectDetailZoomImgViewFragment.setImageInfo(imageList.get(i), false,whiteBackground,indicatorType);
                }
                fragments.add(selectDetailZoomImgViewFragment);
            }

        }


        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setOnPageChangeListener(new ImagePagerChangedListener());
        //预加载页数取决于imageList
        if (imageList != null) {
            // The offscreen limit equals the image count, so every page stays loaded. For example,
            // with 5 images, all 5 fragments are kept alive.
            viewPager.setOffscreenPageLimit(imageList.size());
        }
        viewPager.setAdapter(pagerAdapter);
        // The current item is set after the adapter so that the starting index maps to an existing
        // page. The indicator is then refreshed to match it.
        viewPager.setCurrentItem(currentIndex);
        updateIndicator();

    }
    public void setIndicatorVisible(boolean visible) {
        indicator.setVisible(visible);
    }

    /**
     * Requires the source pager's child whose id equals the current item index to be an ImageView.
     * For example, if current item is 2, the child with id 2 must be an ImageView, otherwise this
     * throws. Every wrapper is created from that same ImageView. Only the current index gets true.
     * A wrapper that comes back null is left out of the list.
     */
    public static void launch(Activity activity, ViewPager sourcePager, List<String> imageList, boolean whiteBackground, int indicatorType) {
        //记录来源ViewPager
        SelectDetailZoomImgShowActivity.sourcePager = sourcePager;
        //ImageList
        ArrayList<ImageInfoWrapper> images = new ArrayList<>();
        final View view = sourcePager.findViewById(sourcePager.getCurrentItem());
        if (!(view instanceof ImageView)) {
            throw new IllegalArgumentException("ViewPager的孩子必须是ImageView或者是ImageView的子类");
        }
        ImageView sourceImageView = (ImageView) view;
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                ImageInfoWrapper imageInfoWrapper = null;
                if (i == sourcePager.getCurrentItem()) {
                    imageInfoWrapper = ShowImageAnimationUtil.createPagerImageInfo(activity, sourcePager, sourceImageView, true);
                } else {
                    imageInfoWrapper = ShowImageAnimationUtil.createPagerImageInfo(activity, sourcePager, sourceImageView, false);
                }
                if (imageInfoWrapper != null) {
                    imageInfoWrapper.url = imageList.get(i);
                    images.add(imageInfoWrapper);
                }
            }
        }

        SelectDetailZoomImgShowActivity.pendingImages = images;

        Intent intent = new Intent(activity, SelectDetailZoomImgShowActivity.class);
        intent.putExtra("key_index", sourcePager.getCurrentItem());
        intent.putExtra("white_bg_color", whiteBackground);
        intent.putExtra("indicator_type", indicatorType);
        activity.startActivity(intent);
        activity.overridePendingTransition(-1, -1);
    }

    private static ArrayList<ImageInfoWrapper> pendingImages;
    private static ViewGroup sourcePager;
    private static ViewPager pendingPager;
    private ViewPager linkedPager;

    /**
     * Serves the prebuilt fragments list directly, so the page count is always the number of
     * fragments created in setupPager.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    //    指示器相关内容
    private interface Indicator {
        void updateSelection();

        void setup();

        void setVisible(boolean visible);
    }

    //各自调用对应的组件及显示方式
    private class ImageIndicator implements Indicator {

        @Override
        public void updateSelection() {

            // Returns early when the views are not bound yet. Dots rely on the selector drawable's
            // enabled state, so only the dot at the current page is enabled.
            if(viewPager == null ){
                return;
            }
            int selectedPos = viewPager.getCurrentItem();
            if(pointContainer != null) {
                for (int i = 0; i < pointContainer.getChildCount(); i++) {
                    final ImageView child = (ImageView) pointContainer.getChildAt(i);
                    if (i == selectedPos) {
                        child.setEnabled(true);
                    } else {
                        child.setEnabled(false);
                    }
                }
            }

        }

        @Override
        public void setup() {
            // Rebuilds the dots from scratch. A single image shows none, and an empty list also
            // adds none.
            if(imageList == null || pointContainer == null){
                return;
            }

            textIndicator.setVisibility(View.GONE);
            pointContainer.setVisibility(View.VISIBLE);
            int count = imageList.size();
            pointContainer.removeAllViews();

            if(count == 1){
                return;
            }

            for (int i = 0; i < count; i++) {
                ImageView bubble = new ImageView(SelectDetailZoomImgShowActivity.this);
                bubble.setImageResource(R.drawable.point_bg_selector);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each dot is 8dp square with an 8dp gap after it, except the last. For example, 3
                // images give three dots and two gaps.
                if (i != count - 1) {
                    params.rightMargin = BYSystemHelper.dp2px(SelectDetailZoomImgShowActivity.this, 8.0F);
                }
                params.width = BYSystemHelper.dp2px(SelectDetailZoomImgShowActivity.this, 8.0F);
                params.height = BYSystemHelper.dp2px(SelectDetailZoomImgShowActivity.this, 8.0F);
                pointContainer.addView(bubble, params);
                // Sets the initial highlight from currentIndex, since no page has been selected
                // yet.
                if (i == currentIndex) {
                    bubble.setEnabled(true);
                } else {
                    bubble.setEnabled(false);
                }

            }
        }

        @Override
        public void setVisible(boolean visible) {
            if (null != pointContainer) {
                pointContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private class TextIndicator implements Indicator {

        @Override
        public void updateSelection() {
            if (viewPager != null && viewPager.getAdapter() != null) {
                // The pager position is zero-based, so 1 is added. The first of 5 pages reads
                // "1/5".
                String textContent = viewPager.getCurrentItem() + 1 + "/" + viewPager.getAdapter().getCount();
                textIndicator.setText(textContent);
            }
        }

        @Override
        public void setup() {
            if(textIndicator == null){
                return;
            }
            textIndicator.setVisibility(View.VISIBLE);
            // Hides the dot row so only the text shows.
            pointContainer.setVisibility(View.GONE);
        }

        @Override
        public void setVisible(boolean visible) {
            if (null != textIndicator) {
                textIndicator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

            }
        }
    }

    @NBSInstrumented
    private class ImagePagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Instrumentation enter and exit calls wrap the whole page-change handling.
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            //同步来源ViewPager的当前页
            if (sourcePager != null && sourcePager instanceof ViewPager) {
                ((ViewPager) sourcePager).setCurrentItem(position);
            }
            updateIndicator();
            //同步关联的ViewPager
            if (linkedPager != null) {
                linkedPager.setCurrentItem(position);
            }
            // Recording the position lets exit, save and restore use the page actually shown.
            currentIndex = position;
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These lifecycle overrides only add instrumentation hooks around the framework calls.
        // They leave behaviour unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectDetailZoomImgShowActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectDetailZoomImgShowActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        // Begin and end markers bracket super.onResume so that its duration is measured.
        NBSAppInstrumentation.activityResumeBeginIns(SelectDetailZoomImgShowActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectDetailZoomImgShowActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the state monitor before calling the framework's onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectDetailZoomImgShowActivity.class.getName());
        super.onStop();
    }
}
