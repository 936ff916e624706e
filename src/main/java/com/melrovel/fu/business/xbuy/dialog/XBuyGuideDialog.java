/*
 * Full-screen white dialog that pages through the two guide images of a Rule, with a close button
 * and a link to the rule page. The constructor builds the whole window and all views, so showRule
 * can fill the adapter right after showing. Each page view gets pageListener. Its event moves to
 * the next page, or cancels the dialog on the last page. Image URLs and tracking URLs live in
 * parallel lists whose positions must line up, because item creation and page selection index both
 * lists by the same position.
 */
package com.melrovel.fu.business.xbuy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.business.xbuy.bean.Rule;
import com.melrovel.fu.business.xbuy.view.XBuyGuideItemView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.StatusBarUtil;
import com.melrovel.utils.Utils;

import java.util.ArrayList;

public class XBuyGuideDialog extends Dialog {
    private ArrayList<String> routerUrls;
    private ArrayList<String> imageUrls;
    private ViewPager guideViewPager;
    private BYLoadingProgressBar loadingView;
    private GuideAdapter adapter;
    private Activity activity;
    private TextView ruleTextView;
    private Rule rule;
    private ImageView closeImageView;
    /**
     * With two pages, an event on page 0 moves to page 1, and an event on page 1 cancels the
     * dialog.
     */
    private XBuyGuideItemView.OnEventListener pageListener = new XBuyGuideItemView.OnEventListener() {
        @Override
        public void onEvent() {
            if (guideViewPager.getCurrentItem() == adapter.getCount() - 1) {
                XBuyGuideDialog.this.cancel();
            } else {
                guideViewPager.setCurrentItem(guideViewPager.getCurrentItem() + 1);
            }
        }
    };
    //1-活动页 2-商品详情
    private int source;

    public XBuyGuideDialog(@NonNull Activity activity, int source) {
        super(activity, R.style.TransparentDialog);
        this.activity = activity;
        this.source = source;
        // Runs in the constructor so that every view exists before showRule is called.
        initWindow();
    }

    /**
     * Builds the window and views once: decor padding removed, match-parent size, white background
     * and content drawn under a transparent status bar, with the title pushed down to make room.
     */
    private void initWindow() {
        ((FrameLayout) (getWindow().getDecorView())).setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.color.white);
        // 设置状态栏方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0以上
            Window window = getWindow();
            // On 5.0 and above the layout extends under a transparent status bar; older versions
            // use the translucent status flag instead.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.dialog_x_buy_guide);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.fl_guide_title).getLayoutParams();
        // Because content draws under the status bar, the title gets a top margin equal to the
        // bar's height.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getContext());

        guideViewPager = findViewById(R.id.guideViewPager);
        loadingView = findViewById(R.id.loadingView);
        // The pager stays hidden until displayGuide fills it.
        guideViewPager.setVisibility(View.GONE);
        closeImageView = findViewById(R.id.iv_x_guide_close);
        ruleTextView = findViewById(R.id.tv_x_guide_Rule);
        imageUrls = new ArrayList<>();
        routerUrls = new ArrayList<>();
        adapter = new GuideAdapter();
        guideViewPager.setAdapter(adapter);
        closeImageView.setOnClickListener(v -> {
            cancel();
        });

        ruleTextView.setOnClickListener(v -> {
            // With no rule or an empty rule URL, the tap does nothing, and no tracking event is
            // sent.
            if (rule == null || TextUtils.isEmpty(rule.ruleRouterUrl)) {
                return;
            }

            // source picks the tracking event name; any other value still opens the URL without
            // tracking.
            if (source == 1) {
                Utils.getBiUtils().getUbUtils().trackUbUrgent("xbuy_activitypage_rule_deta_click", null, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
            } else if (source == 2) {
                Utils.getBiUtils().getUbUtils().trackUbUrgent("xbuy_detailspage_rule_deta_click", null, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
            }

            Utils.getRouterUtils().openUrl(activity, rule.ruleRouterUrl);
        });

        guideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the dialog's own routerUrls, which is filled in step with imageUrls, so
                // position maps to the page shown.
                Utils.getBiUtils().getExpUtils().trackSpot(guideViewPager,routerUrls.get(position),activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Loading is hidden and the pager shown before the adapter receives copies of both lists.
     */
    private void displayGuide() {
        hideLoading();
        guideViewPager.setVisibility(View.VISIBLE);
        adapter.setData(imageUrls, routerUrls);
    }

    private void showLoading() {
        loadingView.setVisible(true);
    }

    private void hideLoading() {
        loadingView.setVisible(false);
    }


    public void showRule(Rule rule) {
        // The lists are appended to and never cleared, so each call adds two pages; a second call
        // gives four. rule must be non-null.
        super.show();
        showLoading();
        this.rule = rule;
        imageUrls.add(rule.firstImgUrl);
        routerUrls.add(rule.firstExpRouterUrl);
        imageUrls.add(rule.secondImgUrl);
        routerUrls.add(rule.secondExpRouterUrl);
        displayGuide();
    }


    /**
     * Keeps its own copies of the lists, refreshed only by setData, so later changes to the
     * dialog's lists do not reach the pages until the next setData.
     */
    private class GuideAdapter extends PagerAdapter {
        private ArrayList<String> imageUrls = new ArrayList<>();
        private ArrayList<String> routerUrls = new ArrayList<>();

        public void setData(ArrayList<String> imageUrlList, ArrayList<String> routerUrlList) {
            imageUrls.clear();
            imageUrls.addAll(imageUrlList);
            routerUrls.clear();
            routerUrls.addAll(routerUrlList);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem added and returned as its key.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page view serves as its own key, which matches what instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            XBuyGuideItemView guideItemView = new XBuyGuideItemView(getContext());
            guideItemView.setListener(pageListener);
            // Every page shares pageListener; the last flag is true only at the final position, so
            // with two images position 1 gets true.
            guideItemView.setData(imageUrls.get(position), routerUrls.get(position), position == imageUrls.size() - 1);
            container.addView(guideItemView);
            return guideItemView;
        }
    }
}
