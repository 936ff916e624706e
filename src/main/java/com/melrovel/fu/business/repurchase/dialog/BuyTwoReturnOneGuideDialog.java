/*
 * Shows a bottom-anchored, full-screen guide dialog whose pages are one to three image URLs taken
 * from a BuyTwoReturnOneGuideBean. showGuide opens the window with a loading view, collects the
 * non-empty URLs and preloads each through GlideUtil. The pager and indicator stay hidden until
 * every distinct URL reports success. A failure, or a bean with no URLs, instead hides the loading
 * view and reports onFailed to the OnShowEventListener. Each page is a
 * BuyTwoReturnOneGuideItemView whose next, close and rule clicks come back through one shared
 * listener.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.PageSignPointActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.activity.AllowanceChannelActivity;
import com.melrovel.fu.business.repurchase.activity.BuyTwoReturnOneChannelActivity;
import com.melrovel.fu.business.repurchase.activity.MilestoneActivity;
import com.melrovel.fu.business.repurchase.bean.BuyTwoReturnOneGuideBean;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneGuideItemView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 引导dialog
 *
 * 1. 多张引导图片以ViewPager轮播展示
 * 2. 图片全部加载完成后才显示内容，任一图片加载失败则回调失败
 */
public class BuyTwoReturnOneGuideDialog extends Dialog {

    private ViewPager viewPager;
    private LinearLayout indicator;
    private BYLoadingProgressBar loadingView;

    private ArrayList<String> imageUrls;
    private GuideAdapter adapter;
    private PageSignPointActivity activity;
    private BuyTwoReturnOneGuideBean guideBean;
    private OnShowEventListener showEventListener;
    private BuyTwoReturnOneGuideItemView.ViewItemStyle itemStyle;

    /**
     * Shared by every page view. Next moves forward one page, or cancels the dialog on the last
     * page. With three pages, a click on page 2 matches getCount() - 1 = 2 and cancels instead of
     * advancing.
     */
    private BuyTwoReturnOneGuideItemView.OnEventListener eventListener = new BuyTwoReturnOneGuideItemView.OnEventListener() {
        @Override
        public void onNextClick() {
            if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                // 最后一项点击，关闭dialog
                BuyTwoReturnOneGuideDialog.this.cancel();
            } else {
                // 切换到下一项
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            }
        }

        @Override
        public void onCloseClick() {
            BuyTwoReturnOneGuideDialog.this.cancel();
        }

        @Override
        public void onRuleClick() {
            // The rule link opens only when the bean has a non-empty ruleRouterUrl. The tracking
            // event depends on which of three activity types hosts the dialog; any other host
            // opens the URL without tracking.
            if (guideBean != null && !TextUtils.isEmpty(guideBean.ruleRouterUrl)) {
                if (activity instanceof AllowanceChannelActivity) {
                    Utils.getBiUtils().getUbUtils().trackUb("jintie_home.event_guize_tanchaung_xiangxiguize", null, activity);
                } else if (activity instanceof BuyTwoReturnOneChannelActivity) {
                    Utils.getBiUtils().getUbUtils().trackUb("mefy_home.event_guize_tanchaung_xiangxiguize", null, activity);
                } else if (activity instanceof MilestoneActivity) {
                    Utils.getBiUtils().getUbUtils().trackUb("milestone_home.event_guize_tanchaung_xiangxiguize", null, activity);
                }
                Utils.getRouterUtils().openUrl(activity, guideBean.ruleRouterUrl);
            }
        }
    };

    /**
     * The activity is kept for tracking and routing, and the whole window and view setup runs
     * right away, so the views exist before showGuide is called.
     */
    public BuyTwoReturnOneGuideDialog(@NonNull PageSignPointActivity context) {
        super(context);
        this.activity = context;
        initView();
    }

    /**
     * Adds one blank dot per URL only when there are at least two. Their size and colour are set
     * later by selectIndicator.
     */
    private void initIndicator() {
        if (imageUrls.size() < 2) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageUrls.size(); i++) {
                // LinearLayout gives the dot default layout params on addView, so selectIndicator
                // can read and resize them.
                View dot = new View(getContext());
                indicator.addView(dot);
            }
        }
    }

    private void initView() {
        getWindow().setGravity(Gravity.BOTTOM);
        // Window features must be requested before setContentView, or Android throws, so this call
        // has to stay ahead of it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_two_return_one_guide);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The window fills the screen, has no dimming behind it, and sits under a translucent
        // status bar; the transparent background lets the layout draw its own backdrop.
        attributes.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        viewPager = findViewById(R.id.guideViewPager);
        indicator = findViewById(R.id.indicator);
        loadingView = findViewById(R.id.loadingView);

        // Both stay hidden until onImagesLoaded, so partly loaded guides are never shown.
        viewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);

        imageUrls = new ArrayList<>();
        adapter = new GuideAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                selectIndicator(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Duplicate URLs collapse in the set, so each distinct image is requested once. Each success
     * removes its URL, and the last removal triggers onImagesLoaded. A failed URL is never
     * removed, so the set cannot empty and success is never reported after any failure.
     */
    private void loadImages() {
        ArraySet<String> loadingImage = new ArraySet<>(imageUrls);
        // A one-element array lets the anonymous callbacks set a shared flag, so onImagesFailed
        // runs at most once even if several loads fail.
        boolean[] failed = new boolean[1];
        // 遍历副本，回调中会从loadingImage移除已加载的图片
        Iterator<String> iterator = new ArraySet<>(loadingImage).iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();
            GlideUtil.loadImageWithCallback(getContext(), url, new GlideUtil.LoadImageResult() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    loadingImage.remove(url);
                    if (loadingImage.size() == 0) {
                        onImagesLoaded();
                    }
                }

                @Override
                public void onLoadFailed() {
                    if (!failed[0]) {
                        failed[0] = true;
                        onImagesFailed();
                    }
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    private void onImagesFailed() {
        hideLoading();
        if (showEventListener != null) {
            showEventListener.onFailed();
        }
    }

    private void onImagesLoaded() {
        hideLoading();
        if (showEventListener != null) {
            showEventListener.onShown();
        }
        // The adapter is filled only here, after every image has loaded, and the first dot is
        // highlighted to match page 0.
        viewPager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        adapter.setUrls(imageUrls);
        selectIndicator(0);
    }

    private void showLoading() {
        loadingView.setVisible(true);
    }

    private void hideLoading() {
        loadingView.setVisible(false);
    }

    /**
     * Shows the window before any image loads so the spinner is visible. URLs keep the bean's
     * first, second, third order and skip empty ones. With no URLs, failure is reported at once
     * and no load starts. The item style is stored before loading because pages read it when the
     * adapter builds them.
     */
    public void showGuide(BuyTwoReturnOneGuideBean guideBean, BuyTwoReturnOneGuideItemView.ViewItemStyle itemStyle) {
        super.show();
        showLoading();
        this.guideBean = guideBean;
        if (!TextUtils.isEmpty(guideBean.firstImgUrl)) {
            imageUrls.add(guideBean.firstImgUrl);
        }
        if (!TextUtils.isEmpty(guideBean.secondImgUrl)) {
            imageUrls.add(guideBean.secondImgUrl);
        }
        if (!TextUtils.isEmpty(guideBean.thirdImgUrl)) {
            imageUrls.add(guideBean.thirdImgUrl);
        }
        this.itemStyle = itemStyle;
        if (imageUrls.size() == 0) {
            onImagesFailed();
        } else {
            initIndicator();
            loadImages();
        }
    }

    /**
     * The dot at position becomes 16dp wide and 8dp high in opaque white; the others are 8dp
     * squares in white with alpha 0x19. The 4dp value is the second argument to
     * createRoundedDrawable for both. All dot sizes are rewritten on each call, so calling it for
     * every page change is enough.
     */
    private void selectIndicator(int position) {
        int padding = BYSystemHelper.dpToPx(4.0F);
        int normalSize = BYSystemHelper.dpToPx(8.0F);
        int selectedWidth = BYSystemHelper.dpToPx(16.0F);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            View dot = indicator.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = dot.getLayoutParams();
            GradientDrawable drawable;
            if (i == position) {
                drawable = ByDrawableUtils.createRoundedDrawable(0xFFFFFFFF, padding);
                layoutParams.height = normalSize;
                layoutParams.width = selectedWidth;
            } else {
                drawable = ByDrawableUtils.createRoundedDrawable(0x19ffffff, padding);
                layoutParams.height = normalSize;
                layoutParams.width = normalSize;
            }
            dot.setBackground(drawable);
            dot.setLayoutParams(layoutParams);
        }
    }

    public void setOnShowEventListener(OnShowEventListener listener) {
        this.showEventListener = listener;
    }

    /**
     * Page views are built on demand from its own copy of the URLs. It stays empty, with a count
     * of 0, until setUrls runs.
     */
    private class GuideAdapter extends PagerAdapter {

        private ArrayList<String> pageUrls = new ArrayList<>();

        public void setUrls(ArrayList<String> urls) {
            pageUrls.clear();
            pageUrls.addAll(urls);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity matches view to key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BuyTwoReturnOneGuideItemView itemView = new BuyTwoReturnOneGuideItemView(getContext());
            itemView.setListener(eventListener);
            // The last flag tells the item view it is the final page. With three URLs, only
            // position 2 gets true.
            itemView.bindData(pageUrls.get(position), itemStyle, position == pageUrls.size() - 1);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }

    public interface OnShowEventListener {
        public void onShown();

        public void onFailed();
    }
}
