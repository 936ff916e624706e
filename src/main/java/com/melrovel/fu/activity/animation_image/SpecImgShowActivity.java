/*
 * Shows a full-screen pager of one product's spec images, with a page counter and the spec
 * description and price placed below the image area. launch builds one ImageInfoWrapper per spec
 * from its big-image URL and parks the images, the su item and the spec list in static fields. It
 * then starts this activity with only the start index and background flag as extras. onCreate
 * takes those statics and builds one SpecImgFragment per image for the pager. Each page change
 * posts an OnPageChangeEvent over EventBus, and an incoming UpdateSpecInfoEvent rebinds the
 * description and price.
 */
package com.melrovel.fu.activity.animation_image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.zoomimg.ImageInfoWrapper;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.Net;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.yqp.YqpProductDetailActivity;
import com.melrovel.fu.business.repurchase.activity.ActiveSceneListActivity;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.utils.PhoneSystemUtils;
import com.melrovel.utils.StatusBarUtil;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class SpecImgShowActivity extends FragmentActivity {
    private static List<ImageInfoWrapper> pendingImages;

    private static SuItemModel pendingSuItem;

    private static List<SpecDetailInfo> pendingSpecDetails;

    private ViewPager viewPager;

    private TextView indicatorText;

    private ImagePagerAdapter pagerAdapter;

    private Indicator indicator;

    private final List<SpecImgFragment> fragments = new ArrayList<SpecImgFragment>();

    private final OnPageChangeEvent pageChangeEvent = new OnPageChangeEvent();

    private List<ImageInfoWrapper> images;

    private List<SpecDetailInfo> specDetails;

    private int startIndex;

    private TextView specNameText;

    private TextView priceText;

    private SuItemModel suItem;

    private boolean whiteBackground = false;// 白色背景

    private int indicatorType = 1;

    /**
     * Tag under which this screen's network requests are grouped, so onDestroy can cancel them all
     * at once.
     */
    private String getNetTag() {
        return getLocalClassName();
    }

    @Override
    public void onBackPressed() {
        // Closes straight away instead of going through the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SpecImgShowActivity.class.getName());
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        setContentView(R.layout.activity_spec_img_show);
        // Take the pending values and clear the statics at once, so they are not held after use. A
        // recreated activity (after rotation or process death) finds them null, so it closes back to
        // the page that opened it.
        images = pendingImages;
        pendingImages = null;
        suItem = pendingSuItem;
        pendingSuItem = null;
        specDetails = pendingSpecDetails;
        pendingSpecDetails = null;
        if (savedInstanceState != null) {
            finish();
        }

        // With no pending images, setupPager builds zero fragments rather than failing on a null
        // list.
        if (images == null) {
            images = new ArrayList<ImageInfoWrapper>();
        }
        startIndex = getIntent().getIntExtra("key_index", 0);
        whiteBackground = getIntent().getBooleanExtra("white_bg_color", false);
        // launch puts no indicator_type extra, so an intent built by launch yields 0 here and the
        // field's initial 1 is replaced.
        indicatorType = getIntent().getIntExtra("indicator_type", 0);
        // The status bar colour follows the page background, white or black, except on systems
        // PhoneSystemUtils reports as special, where it is left alone.
        if (!PhoneSystemUtils.isSpecialSystem()) {
            if (whiteBackground) {
                StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
            } else {
                StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
            }
        }
        // findViews must run before setupPager, which uses viewPager and indicatorText and then
        // binds the two text views.
        findViews();
        setupPager();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        Net.cancelRequests(getNetTag());
    }

    protected void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicatorText = (TextView) findViewById(R.id.textIndicator);
        specNameText = (TextView) findViewById(R.id.tvSpecAllName);
        priceText = (TextView) findViewById(R.id.tvPrice);
    }

    /**
     * Delivered on the main thread because it changes views; an event with a null suItem leaves
     * the current description and price in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSpecInfoEvent(UpdateSpecInfoEvent updateSpecInfoEvent) {
        SuItemModel suItem = updateSpecInfoEvent.suItem;
        if (suItem != null) {
            setSuItem(suItem);
        }
    }

    /**
     * Every fragment is built up front, one per image, and each gets the background flag and
     * indicator type read in onCreate.
     */
    protected void setupPager() {
        indicator = new TextIndicator();
        indicator.show();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                SpecImgFragment ft = new SpecImgFragment();
                ft.setImage(images.get(i), false, whiteBackground, indicatorType);
                fragments.add(ft);
            }
        }
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setOnPageChangeListener(new ImagePagerChangedListener());
        // Raising the offscreen limit to the image count keeps every page's fragment alive instead
        // of rebuilding it when swiped away.
        if (images != null) viewPager.setOffscreenPageLimit(images.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startIndex);
        // Runs after setCurrentItem so the counter shows the start page; for example, startIndex 2
        // with 5 images gives "3/5".
        updateIndicator();
        bindSuItemInfo();
    }

    /**
     * Starts the viewer only from the four listed host types; from any other activity it returns
     * without doing anything. Each spec becomes one image holding only its big-image URL, in list
     * order, so page i always shows spec i.
     */
    public static void launch(Activity activity, List<SpecDetailInfo> specDetails, SuItemModel suItem, int index, boolean whiteBackground) {
        if (!(activity instanceof ImageShowerOfFragmentActivity) && !(activity instanceof YqpProductDetailActivity) && !(activity instanceof GoodsDetailActivity) && !(activity instanceof ActiveSceneListActivity))
            return;
        List<ImageInfoWrapper> images = new ArrayList<>();
        if (specDetails != null) {
            for (int i = 0; i < specDetails.size(); i++) {
                ImageInfoWrapper imageInfoWrapper = new ImageInfoWrapper();
                imageInfoWrapper.url = specDetails.get(i).specBigImageUrl;
                images.add(imageInfoWrapper);
            }
        }
        // These lists travel in static fields rather than in the intent; onCreate reads them and
        // clears them.
        pendingImages = images;
        pendingSuItem = suItem;
        pendingSpecDetails = specDetails;
        Intent intent = new Intent(activity, SpecImgShowActivity.class);
        intent.putExtra("key_index", index);
        intent.putExtra("white_bg_color", whiteBackground);
        activity.startActivity(intent);
    }

    /**
     * A null item is ignored, so the last bound item stays on screen.
     */
    public void setSuItem(SuItemModel suItem) {
        if (suItem == null) return;
        this.suItem = suItem;
        bindSuItemInfo();
    }

    /**
     * Both text views are pushed below a top offset of half the screen's height plus width. For a
     * 1080×1920 screen that is (1920 + 1080) / 2 = 1500 px, so the description sits at 1500 + 12dp
     * and the price at 1500 + 50dp. An empty description or price hides its view with GONE.
     */
    private void bindSuItemInfo() {
        if (suItem == null) return;
        int top = (int) ((ScreenUtils.getScreenHeight() + ScreenUtils.getScreenWidth()) / 2d);
        if (!TextUtils.isEmpty(suItem.suDescription)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) specNameText.getLayoutParams();
            lp.topMargin = SizeUtils.dp2px(12f) + top;
            specNameText.setLayoutParams(lp);
            specNameText.setVisibility(View.VISIBLE);
            specNameText.setText(suItem.suDescription);
        } else {
            specNameText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(suItem.price)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) priceText.getLayoutParams();
            lp.topMargin = top + SizeUtils.dp2px(50f);
            priceText.setLayoutParams(lp);
            priceText.setVisibility(View.VISIBLE);
            // An empty ShapeDrawable of 2dp intrinsic width is added as an image span, putting a
            // small gap between the currency sign and the amount.
            ShapeDrawable drawableRed = new ShapeDrawable();
            drawableRed.setIntrinsicWidth(SizeUtils.dp2px(2f));
            SpanUtils sb = SpanUtils.with(priceText);
            sb.append("¥");
            // The sizes are already converted to pixels by dp2px, so false tells SpanUtils not to
            // treat them as dp again.
            sb.setFontSize(SizeUtils.dp2px(16f), false);
            sb.appendImage(drawableRed);
            sb.append(suItem.price);
            sb.setFontSize(SizeUtils.dp2px(25f), false);
            // create builds the spans and applies them to priceText, the view given to
            // SpanUtils.with.
            sb.create();
        } else {
            priceText.setVisibility(View.GONE);
        }
    }

    /**
     * Hands out the fragments prebuilt in setupPager instead of creating them on demand; with this
     * behaviour only the page on screen is moved to the resumed state.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    @NBSInstrumented
    private class ImagePagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // One event object is reused for every post, with its position and spec overwritten
            // each time. The spec is looked up at the page's own index because launch built the
            // images in spec order.
            pageChangeEvent.position = position;
            pageChangeEvent.spec = specDetails.get(position);
            EventBusUtil.post(pageChangeEvent);
            updateIndicator();
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Posted on each page change to tell other EventBus subscribers which spec is now shown.
     */
    public static class OnPageChangeEvent {
        public int position;

        public SpecDetailInfo spec;
    }

    /**
     * Received by updateSpecInfoEvent to replace the description and price while the viewer is
     * open.
     */
    public static class UpdateSpecInfoEvent {

        public SuItemModel suItem;

    }

    private interface Indicator {

        void show();

        void updateText();

        void setVisible(boolean visible);

    }

    /**
     * Renders the counter as "current/total", with the page number starting from 1.
     */
    private class TextIndicator implements Indicator {

        @Override
        public void show() {
            indicatorText.setVisibility(View.VISIBLE);
        }

        @Override
        public void updateText() {
            // Returns while there is no pager or adapter yet. Otherwise page 0 of 4 reads "1/4".
            if (viewPager == null || viewPager.getAdapter() == null) return;
            StringBuilder sb = new StringBuilder();
            sb.append(viewPager.getCurrentItem() + 1);
            sb.append("/");
            sb.append(viewPager.getAdapter().getCount());
            indicatorText.setText(sb);
        }

        @Override
        public void setVisible(boolean visible) {
            if (indicatorText == null) return;
            // INVISIBLE rather than GONE keeps the counter's space in the layout while it is
            // hidden.
            indicatorText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void updateIndicator() {
        indicator.updateText();
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisible(visible);
    }

    /**
     * 键盘按下
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key override below reports to the NBS tracing hooks and otherwise
        // just defers to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SpecImgShowActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SpecImgShowActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SpecImgShowActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SpecImgShowActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SpecImgShowActivity.class.getName());
        super.onStop();
    }

}
