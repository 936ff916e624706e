/*
 * Shows a full-screen, swipeable gallery of images, with one ZoomImgViewFragment per image and
 * either a row of dots or a "current/total" text indicator. launch puts the image list and the
 * caller's ViewPager into static fields and then starts the activity. onCreate takes that list,
 * clears the static field, reads the extras and builds the pages. When a page is selected, the
 * caller's pager moves to the same position and the indicator is refreshed. Back runs the visible
 * fragment's exit animation, and that fragment's zoom-out listener finishes the activity.
 */
package com.melrovel.base.activity.zoomimg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.R;
import com.melrovel.base.net.Net;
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

@NBSInstrumented
public class ZoomImgShowActivity extends FragmentActivity {
    private ViewPager viewPager;
    /**
     * Shows "current/total" text for TextIndicator; ImageIndicator hides it with GONE.
     */
    private TextView textIndicator;
    /**
     * Holds one dot view per image for ImageIndicator, whose update casts every child to
     * ImageView.
     */
    private LinearLayout groupPointLayout;

    /**
     * One fragment per image in the order of imageInfos; the adapter serves them by index, so a
     * pager position, this list and imageInfos all point to the same image.
     */
    private List<ZoomImgViewFragment> fragments = new ArrayList<>();
    private ImagePagerAdapter pagerAdapter;

    /**
     * Hand-off slot: launch fills it and onCreate sets it back to null, so each launch's list is
     * used by one activity start.
     */
    private static List<ImageInfoWrapper> pendingImages;
    private List<ImageInfoWrapper> imageInfos;
    /**
     * Page opened first, from the key_index extra; it picks the fragment that animates in and the
     * dot that starts enabled.
     */
    private int currentIndex;

    /**
     * Caller's pager: onPageSelected moves it to match, and onDestroy clears it so the static
     * field no longer holds that view.
     */
    private static ViewGroup sourceViewPager;

    /**
     * Tag under which this screen's network requests are cancelled in onDestroy.
     */
    private String getNetTag() {
        return getLocalClassName();
    }

    private void refreshIndicator() {
        indicator.updateIndicator();
    }

    /**
     * Ends the gallery through the visible fragment's exit animation; the size check skips the
     * call when the current item has no fragment.
     */
    private void exitCurrentImage() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (fragments != null && position < fragments.size()) {
                fragments.get(position).playExitAnimation();
            }
        }
    }

    /**
     * super is not called when there is a page, so the exit animation can run before finish.
     */
    @Override
    public void onBackPressed() {
        // With no pages there is no animation to end the activity, so fall back to the default
        // back handling.
        if (fragments == null || fragments.isEmpty()) {
            super.onBackPressed();
            return;
        }
        exitCurrentImage();
    }

    private boolean whiteBackground = false;
    private int indicatorType = 0;//0代表点指示器，1和2为文字指示器
    private Indicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NBS tracing calls wrap this and the other lifecycle methods below; the gallery logic
        // runs between them.
        NBSTraceEngine.startTracing(ZoomImgShowActivity.class.getName());
        // The list is taken before anything else and cleared; a start that did not go through
        // launch gets an empty gallery.
        imageInfos = pendingImages;
        pendingImages = null;
        if (imageInfos == null) {
            imageInfos = new ArrayList<>();
        }
        currentIndex = getIntent().getIntExtra("key_index", 0);
        whiteBackground = getIntent().getBooleanExtra("white_bg_color", false);
        // Intents built by launch carry no indicator_type, so they read 0 and get the dot
        // indicator.
        indicatorType = getIntent().getIntExtra("indicator_type", 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoomimgshow);
        // Status bar colour matches the mode: type 2 uses transplant_85, otherwise white or black
        // to match the background; nothing is set when isSpecialSystem() is true.
        if (!PhoneSystemUtils.isSpecialSystem()) {
            if (indicatorType ==2) {
                StatusBarUtil.setColor(this,this.getResources().getColor(R.color.transplant_85));
            } else if (whiteBackground) {
                StatusBarUtil.setColor(this,this.getResources().getColor(R.color.white));
            } else {
                StatusBarUtil.setColor(this,this.getResources().getColor(R.color.black));
            }
        }
        // Types 1 and 2 both use the text indicator; 0 and any other value use dots.
        if (indicatorType == 2) {
            indicator = new TextIndicator();
        } else if (indicatorType == 1) {
            indicator = new TextIndicator();
        } else {
            indicator = new ImageIndicator();
        }
        // initViews must come first, since setupPager and the indicator use the views it looks up.
        initViews();
        setupPager();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sourceViewPager = null;
        Net.cancelRequests(getNetTag());
    }

    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        textIndicator = (TextView) findViewById(R.id.textIndicator);
        groupPointLayout = (LinearLayout) findViewById(R.id.groupPointLL);
    }


    protected void setupPager() {
        indicator.setupIndicator();

        // Only the fragment at currentIndex is flagged as current, which makes it play the
        // zoom-in; the others load when they become visible.
        if (imageInfos != null) {
            for (int i = 0; i < imageInfos.size(); i++) {
                ZoomImgViewFragment fragment = new ZoomImgViewFragment();
                if (currentIndex == i) {//当前图片单独标记
                    fragment.setImageInfo(imageInfos.get(i), true, whiteBackground, indicatorType);
                } else {
                    fragment.setImageInfo(imageInfos.get(i), false, whiteBackground, indicatorType);
                }
                fragments.add(fragment);
            }
        }

        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setOnPageChangeListener(new ImagePagerChangedListener());
        // A limit equal to the image count keeps every page's fragment alive while swiping, e.g. 5
        // images give a limit of 5 on each side.
        if (imageInfos != null) {
            viewPager.setOffscreenPageLimit(imageInfos.size());
        }
        // The adapter goes in before setCurrentItem so the pager knows its page count when it
        // jumps to currentIndex.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);

        // Brings the indicator in line with the starting page.
        refreshIndicator();
    }

    /**
     * 指示器,支持两种形式,点指示器或者文字指示器
     */
    private interface Indicator {
        /**
         * Redraws the indicator for the pager's current item.
         */
        void updateIndicator();

        /**
         * Called by fragments to hide it during the zoom-out and show it after the zoom-in.
         */
        void setIndicatorVisible(boolean visible);

        /**
         * One-time setup that picks which of the two indicator views is shown.
         */
        void setupIndicator();
    }

    /**
     * 文字指示器
     */
    private class TextIndicator implements Indicator {
        @Override
        public void updateIndicator() {
            if (viewPager != null) {
                if (viewPager.getAdapter() != null) {
                    // Pager items count from zero, so 1 is added: the third of five images reads
                    // "3/5".
                    String text = (viewPager.getCurrentItem() + 1) + "/" + viewPager.getAdapter().getCount();
                    textIndicator.setText(text);
                }
            }
        }

        @Override
        public void setIndicatorVisible(boolean visible) {
            if (textIndicator != null) {
                // INVISIBLE keeps the view's space, so the layout does not jump while animations
                // hide it.
                textIndicator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void setupIndicator() {
            // GONE removes the dot row from the layout entirely.
            textIndicator.setVisibility(View.VISIBLE);
            groupPointLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 圆点指示器
     */
    private class ImageIndicator implements Indicator {
        @Override
        public void updateIndicator() {
            if (viewPager == null) {
                return;
            }
            // Enables only the dot whose index equals the current item, e.g. page 2 of 4 enables
            // child 2 and disables 0, 1 and 3.
            int position = viewPager.getCurrentItem();
            if (groupPointLayout != null) {
                for (int i = 0; i < groupPointLayout.getChildCount(); i++) {
                    ImageView imageView = (ImageView) groupPointLayout.getChildAt(i);
                    if (i == position) {
                        imageView.setEnabled(true);
                    } else {
                        imageView.setEnabled(false);
                    }
                }
            }
        }

        @Override
        public void setIndicatorVisible(boolean visible) {
            if (groupPointLayout != null) {
                groupPointLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void setupIndicator() {
            // If the list or the dot row is null, nothing changes.
            if (imageInfos != null && groupPointLayout != null) {
                textIndicator.setVisibility(View.GONE);
                groupPointLayout.setVisibility(View.VISIBLE);

                //初始化小圆点
                int size = imageInfos.size();
                // Old dots are removed first so a repeated setup does not stack them; a single
                // image ends up with an empty row.
                groupPointLayout.removeAllViews();
                if (size == 1) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    ImageView imageView = new ImageView(ZoomImgShowActivity.this);
                    imageView.setImageResource(R.drawable.point_bg_selector);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    //默认的margin
                    if (i != (size - 1)) {
                        // Every dot but the last gets an 8dp right gap: 3 dots take 3×8dp plus
                        // 2×8dp, 40dp in all.
                        layoutParams.rightMargin = BYSystemHelper.dp2px(ZoomImgShowActivity.this,
                                8.0f);
                    }

                    layoutParams.width = BYSystemHelper.dp2px(ZoomImgShowActivity.this,
                            8.0f);
                    layoutParams.height = BYSystemHelper.dp2px(ZoomImgShowActivity.this,
                            8.0f);
                    groupPointLayout.addView(imageView, layoutParams);

                    // Sets the starting state before the pager reports any page change.
                    if (i == currentIndex) {
                        //初始化小红点的位置
                        imageView.setEnabled(true);
                    } else {
                        imageView.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * handle a launch request
     * - show the image zoom activity
     * - set the image list to view
     * - set the current viewing position
     * - keep a reference to the source ViewPager to follow page changes
     *
     * @param activity   parent activity
     * @param viewPager  viewpager
     * @param images     image list
     * @param whiteColor 是否白底
     */
    public static void launch(Activity activity, ViewPager viewPager, List<String> images, boolean whiteColor) {
        // Stored before the activity starts so the new screen can follow page changes back to this
        // pager.
        sourceViewPager = viewPager;
        List<ImageInfoWrapper> imageInfoList = new ArrayList<>();
        // The current item index is used as a view id, so the caller's page must carry an id equal
        // to its position and be an ImageView; otherwise this throws before anything starts.
        View view = viewPager.findViewById(viewPager.getCurrentItem());
        if (!(view instanceof ImageView)) {
            throw new IllegalArgumentException("ViewPager的孩子必须是ImageView或者是ImageView的子类");
        }
        ImageView imageView = (ImageView) view;
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                ImageInfoWrapper imageInfo;
                //只有当前图片有点击的动画效果
                if (i == viewPager.getCurrentItem()) {
                    imageInfo = ShowImageAnimationUtil.createPagerImageInfo(activity, viewPager, imageView, true);
                } else {
                    imageInfo = ShowImageAnimationUtil.createPagerImageInfo(activity, viewPager, imageView, false);
                }
                if (imageInfo != null) {
                    imageInfo.url = images.get(i);
                    imageInfoList.add(imageInfo);
                }
            }
        }

        // 保存数据
        pendingImages = imageInfoList;
        Intent intent = new Intent(activity, ZoomImgShowActivity.class);
        // The caller's current item becomes the starting page.
        intent.putExtra("key_index", viewPager.getCurrentItem());
        intent.putExtra("white_bg_color", whiteColor);
        activity.startActivity(intent);
        activity.overridePendingTransition(-1, -1);
    }

    //设置指示器是否可见
    public void setIndicatorVisible(boolean visible) {
        // Lets fragments toggle whichever indicator was chosen in onCreate.
        indicator.setIndicatorVisible(visible);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ZoomImgShowActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ZoomImgShowActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ZoomImgShowActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ZoomImgShowActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ZoomImgShowActivity.class.getName());
        super.onStop();
    }

    /**
     * Keeps the caller's pager and the indicator in step with the selected page.
     */
    @NBSInstrumented
    private class ImagePagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // The instanceof test also rejects null, so the caller's pager is moved only while the
            // static reference is still set.
            if (sourceViewPager != null && sourceViewPager instanceof ViewPager) {
                ((ViewPager) sourceViewPager).setCurrentItem(position);
            }
            refreshIndicator();
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }


    }

    /**
     * Hands the pager the prebuilt fragments instead of creating new ones, so the pager and the
     * fragments list share the same instances.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
