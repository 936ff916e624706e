/*
 * Shows a swipeable gallery of posters fetched from the network, with the current poster's title
 * and time, a share button, and a tap-through to each poster's router URL. setGlobalData starts
 * loadPosters. A successful response replaces posterList, and onDataRefresh then reveals the
 * content. On the first data it waits for the pager's first layout to size the pages and build the
 * PageAdapter. The adapter holds the same posterList object, so later refreshes only call
 * notifyDataSetChanged. Page changes update the title and time and send show events; share
 * downloads the current image and opens a dialog of channels.
 */
package com.melrovel.fu.activity;

import android.graphics.Bitmap;
import com.melrovel.utils.UBReportUtils;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.design.view.UltraScaleTransformer;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.PosterListBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.ShareDialog;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/product/browse/posterList")
@NBSInstrumented
public class PosterListActivity extends TitleBarActivity {
    private LinearLayout posterContentLayout;
    private ImageView backImage;
    private TextView posterTitleView;
    private TextView posterTimeView;
    private ViewPager posterPager;
    private Button shareButton;
    private NetErrorView posterNetErrorView;
    /**
     * Stays null until the pager's first usable layout pass; refreshPagerAdapter uses null to tell
     * the first data load from later ones.
     */
    private PageAdapter pagerAdapter;
    /**
     * Never reassigned, only cleared and refilled, because PageAdapter keeps this same list object
     * and reads it directly in getCount and instantiateItem.
     */
    private List<PosterListBean.PosterList> posterList = new ArrayList<PosterListBean.PosterList>();

    @Override
    protected void setGlobalData() {
        loadPosters();
    }

    /**
     * Shows a loader, then fetches the list. Success stores the data and refreshes the UI; failure
     * shows the error view only when nothing was loaded before.
     */
    private void loadPosters() {
        showLoading3();
        NetApi.getN2(new GsonCallback<PosterListBean>(PosterListBean.class) {

            @Override
            public void onSuccess(PosterListBean bean) throws Exception {
                hideLoading();
                setPosters(bean);
                onDataRefresh();
            }

            @Override
            public void onFail(BYError error) {
                // The message is only shown when there is non-empty text, so a null error or a
                // blank message fails silently apart from hiding the loader.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
                hideLoading();
                // 显示错误页，允许重新加载
                if (posterList.isEmpty()) {
                    showNetErrorView();
                }
            }
        }, getTag());
    }

    private void setPosters(PosterListBean bean) {
        // A null bean or a null list keeps the previous posters instead of clearing them; an empty
        // list does clear them.
        if (bean != null && bean.posterList != null) {
            posterList.clear();
            posterList.addAll(bean.posterList);
        }
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_poster_list);

        posterContentLayout = (LinearLayout) findViewById(R.id.layoutContent);
        backImage = (ImageView) findViewById(R.id.imgBack);
        posterTitleView = (TextView) findViewById(R.id.txtPosterTitle);
        posterTimeView = (TextView) findViewById(R.id.txtPosterTime);
        posterPager = (ViewPager) findViewById(R.id.viewPager);
        shareButton = (Button) findViewById(R.id.btnShare);
        posterNetErrorView = (NetErrorView) findViewById(R.id.netErrorPoster);

        // This screen draws its own back image instead of the shared title bar.
        getTitleBar().setVisibility(View.GONE);
        // Keeps up to three pages on each side alive, so neighbours are already laid out when they
        // come into view beside the current poster.
        posterPager.setOffscreenPageLimit(3);
        // 缩放效果
        posterPager.setPageTransformer(false, new UltraScaleTransformer());

        // Hidden until onDataRefresh has at least one poster to show.
        posterContentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setEvent() {
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Uses scroll states 0 idle, 1 dragging and 2 settling. A drag that ends in idle without
        // settling means the page did not move, which happens at either end of the list.
        posterPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean wasDragged = false;

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case 0://滑动状态停止
                        // Reached after a drag that never settled. On page 0 the user is at the
                        // newest poster, and on the last index at the oldest kept one. Other
                        // pages, or an idle after settling, show nothing.
                        if (!wasDragged) {
                            if (posterPager.getCurrentItem() == 0) {
                                showMessage("已经是最新一张了");
                            } else if (null != posterList && posterPager.getCurrentItem() == posterList.size() - 1) {
                                showMessage("仅展示最近30天的海报");
                            }
                        }
                        // Set true on every idle so that a later idle not preceded by a fresh drag
                        // cannot show a hint.
                        wasDragged = true;
                        break;
                    case 1://手指滑动
                        wasDragged = false;
                        break;
                    case 2://拖动松手
                        wasDragged = true;
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Only fires on a page change; the first page is shown manually in
                // refreshPagerAdapter.
                showPoster(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The current pager index maps directly to posterList, since the adapter renders
                // that same list in order.
                int position = posterPager.getCurrentItem();
                PosterListBean.PosterList poster = posterList.get(position);
                loadShareImage(poster.image);

                // The share event is reported as soon as the download starts, not after a channel
                // is picked.
                reportShare(poster.posterId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        posterNetErrorView.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                loadPosters();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The bound check skips positions beyond the list, for example a selection that arrives while
     * the list is being replaced.
     */
    private void showPoster(int position) {
        if (position < posterList.size()) {
            PosterListBean.PosterList poster = posterList.get(position);
            posterTitleView.setText(poster.posterTitle);
            posterTimeView.setText(poster.posterTime);

            reportItemShow(poster.posterId, poster.routerUrl);
        }
    }

    private void reportItemShow(String posterId, String routerUrl) {
        // The poster id is appended as-is, so a poster with id 42 reports
        // "poster_page.item_show.42" and a null id becomes "null".
        String key = "poster_page.item_show." + posterId;
        UBReportUtils.reportEvent(key, null, this);
    }

    private void reportItemClick(String posterId, String routerUrl) {
        String key = "poster_page.item_click." + posterId;
        UBReportUtils.reportEvent(key, null, this);
    }

    private void reportShare(String posterId) {
        String key = "poster_page.item_share." + posterId;
        UBReportUtils.reportEvent(key, null, this);
    }

    /**
     * Dialog positions 0, 1 and 2 map to three share channels. Any other position does nothing,
     * and the same bitmap is passed to whichever channel is chosen.
     */
    private void shareBitmap(final Bitmap bitmap) {
        ShareDialog dialog = new ShareDialog(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                switch (position) {
                    case 0:// 朋友圈
                        ShareFactory.createShare(PosterListActivity.this, "pengYouQuan").shareBitmap(bitmap);
                        break;
                    case 1:// 微信
                        ShareFactory.createShare(PosterListActivity.this, "weiXin").shareBitmap(bitmap);
                        break;
                    case 2:// 微博
                        ShareFactory.createShare(PosterListActivity.this, "weiBo").shareBitmap(bitmap);
                        break;
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        dialog.show();
    }

    private void loadShareImage(String url) {
        // The loader stays visible from the start callback until one of the three end callbacks
        // hides it, whether loading fails, completes or is cancelled.
        ImageLoader.getInstance().loadImage(url, ImageLoaderUtil.noScaleArgbOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showLoading3();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideLoading();
                showMessage("分享图片下载失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                hideLoading();
                shareBitmap(image);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                hideLoading();
            }
        });
    }

    @Override
    public void onDataRefresh() {
        // After an empty result the content stays hidden and no error view is shown; only the
        // message appears.
        if (posterList.isEmpty()) {
            showMessage("暂无历史海报");
            return;
        }
        posterContentLayout.setVisibility(View.VISIBLE);
        // Clears an error view left by an earlier failed load once data arrives.
        hideNetErrorView();

        refreshPagerAdapter();
    }

    private void refreshPagerAdapter() {
        // The adapter is created asynchronously in the layout listener, so it is still null until
        // the pager has been measured with a positive height.
        if (null == pagerAdapter) {
            // 计算页面宽高
            setupPagerLayout();
            // 刷新UI
            showPoster(0);
        } else {
            // Enough on later loads because the adapter reads posterList, which setPosters has
            // already refilled.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Page size depends on the pager's measured height, which is only known after layout. Width is
     * therefore computed in a one-shot global layout listener, which also creates and attaches the
     * adapter.
     */
    private void setupPagerLayout() {
        posterPager.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // 页面宽度由ViewPager高度和宽高比决定
                        double ratio = getPagerRatio();
                        // For an 800 px tall pager the ratio 636/1102 ≈ 0.577 gives 461.7, so the
                        // cast truncates the page width to 461.
                        int contentHeight = posterPager.getHeight();
                        // Returning early leaves the listener attached, so sizing is retried on
                        // the next layout pass until the pager has a real height.
                        if (contentHeight <= 0) {
                            return;
                        }
                        int pagerWidth = (int) (contentHeight * ratio);
                        // 用负的页间距抵消屏幕宽度与页面宽度之差
                        int offset = BYSystemHelper.getScreenWidth(ct) - pagerWidth;
                        // The margin is the negative of offset. For example, if
                        // BYSystemHelper.getScreenWidth(ct) returned 1080, offset = 1080 - 577 = 503 and the
                        // page margin would be -503.
                        posterPager.setPageMargin(-offset);
                        // 更新数据
                        pagerAdapter = new PageAdapter(PosterListActivity.this, posterList, pagerWidth);
                        // Setting the adapter here, after the margin, means the first pages are
                        // laid out with their final width and spacing.
                        posterPager.setAdapter(pagerAdapter);

                        // removeOnGlobalLayoutListener exists from API 16; older versions need the
                        // older method name. Removing the listener stops the adapter from being
                        // rebuilt on every layout.
                        if (Build.VERSION.SDK_INT >= 16) {
                            posterPager.getViewTreeObserver().removeOnGlobalLayoutListener(
                                    this);
                        } else {
                            posterPager.getViewTreeObserver().removeGlobalOnLayoutListener(
                                    this);
                        }
                    }
                });
    }

    /**
     * Width divided by height of a poster, used to turn the pager's height into the width of each
     * poster image.
     */
    private double getPagerRatio() {
        // 海报宽高比
        return 636.0 / 1102;
    }

    @Override
    public void showNetErrorView() {
        posterNetErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetErrorView() {
        posterNetErrorView.setVisibility(View.GONE);
    }

    /**
     * The instrumentation calls bracket each lifecycle callback around the call to super so that
     * its timing is recorded.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(PosterListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PosterListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PosterListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PosterListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PosterListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PosterListActivity.class.getName());
        super.onStop();
    }

    /**
     * Builds one page per poster from the shared list. Each image is given the computed width and
     * centred, and tapping a page opens that poster's router URL.
     */
    static class PageAdapter extends PagerAdapter {
        private PosterListActivity activity;
        private List<PosterListBean.PosterList> posters;
        private int itemWidth;
        public final DisplayImageOptions displayOptions;

        public PageAdapter(PosterListActivity activity, List<PosterListBean.PosterList> posters, int itemWidth) {
            this.activity = activity;
            this.posters = posters;
            this.itemWidth = itemWidth;

            // Uses RGB_565, which needs half the memory of ARGB_8888, with a disk cache and 12 dp
            // rounded corners. The share download uses separate options.
            displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new RoundedBitmapDisplayer(BYSystemHelper.dp2px(activity, 12.0f)))
                    .considerExifParams(true).build();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the view returned by instantiateItem, so it can be removed from
            // the container directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return posters.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View posterView = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.item_poster, null);
            ImageView posterImage = (ImageView) posterView.findViewById(R.id.iv_image);
            // Full height with the computed width, centred, so the poster keeps its aspect ratio
            // and the negative page margin pulls neighbours up to its edges.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            posterImage.setLayoutParams(lp);

            // Declared final so that the click listener below captures this page's poster.
            final PosterListBean.PosterList poster = posters.get(position);
            ImageLoaderUtil.displayImage(poster.image, posterImage, displayOptions);
            container.addView(posterView);
            posterView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Utils.getRouterUtils().openUrl(activity, poster.routerUrl);
                    activity.reportItemClick(poster.posterId, poster.routerUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return posterView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as the key
            // object.
            return view == object;
        }
    }

}
