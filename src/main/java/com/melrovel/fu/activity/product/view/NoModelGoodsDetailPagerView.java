/*
 * Shows a goods-detail banner: a list of image URLs plus, when the video's isShow() is true, a
 * video player as page 0 ahead of the images. setAllData and setData both go through
 * setImagesAndVideo, which builds a new BannerAdapter, installs PagerScrollListener and resets the
 * "n/total" indicator. The adapter reads the shared imageUrls, video, videoContainer and
 * superPlayerView fields. The player is registered with BYPlayController and moved between
 * videoContainer, a caller-supplied floatContainer and full screen by attachFloatContainer,
 * detachFloatContainer and refreshVideoView. Page changes pause or resume it and call
 * pagerInterface hidePage/showPage, and image taps open the big-image screen through showBigImage.
 */
package com.melrovel.fu.activity.product.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.animation_image.VideoPlayFragment;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.superplayer.manager.BYEmptyPlayInterface;
import com.melrovel.superplayer.manager.BYPlayController;
import com.melrovel.superplayer.manager.BYPlayModel;
import com.melrovel.superplayer.manager.BYPlayViewType;
import com.melrovel.superplayer.ui.BYPlayView;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class NoModelGoodsDetailPagerView extends FrameLayout {

    private ViewPager viewPager;
    private TextView indicatorText;
    /**
     * Null until the first non-empty list is set; when non-null it makes setImagesAndVideo tear
     * down the previous player, and an empty list only refreshes it.
     */
    private BannerAdapter adapter;
    private List<String> imageUrls;
    /**
     * When non-null and isShow() is true, page 0 is the video and image i sits on page i+1.
     */
    private GoodsDetailModel. GoodsDetailVideo video;
    View rightEntry;
    ImageView giftEntrance;
    ImageView buyTwoReturnOneGuide;
    //买两还一的引导
    ImageView buyTwoReturnOneGuide2;
    ImageView allowanceGuide;
    private GoodsDetailModel goodsDetail;
    /**
     * Denominator of the indicator: image count plus one when the video is shown, so 3 images with
     * a video give "1/4" on the first page.
     */
    private int imageCount;
    private OnPageScrollListener pageScrollListener;
    private AlphaAnimation fadeInAnimation;
    /**
     * Inflated lazily by instantiateItem and reset to null when the data is replaced; holds the
     * player while it is in window mode.
     */
    public FrameLayout videoContainer;
    /**
     * Assigned from the caller's layout by attachFloatContainer and detachFloatContainer; null
     * until one of them has run.
     */
    public FrameLayout floatContainer;
    public BYPlayView superPlayerView;
    /**
     * Receives hidePage/showPage when the player's window state or the selected page changes while
     * page 0 is the video.
     */
    public IModelGoodsDetailPagerInterface pagerInterface;
    //处理布局
    public enum DetailType {
        /**
         * getDetailType picks one of these two values and passes it to the big-image screen.
         */
        ONLY_IMG,//仅 有图片
        VIDEO_AND_IMG//有视频 和 图片
    }

    public BYPlayView getSuperPlayerView() {
        return superPlayerView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is unregistered from BYPlayController only when this view is visible and a
        // player was created.
        if (getVisibility() == View.VISIBLE && superPlayerView != null) {
            BYPlayController.getInstance().removePlayView(getContext());
        }
    }

    public void setAllData(GoodsDetailModel goodsDetail) {
        // goodsDetail is kept for getDetailType and onPageSelected. setData leaves it unchanged
        // but always passes a null video, so any video page is dropped.
        this.goodsDetail = goodsDetail;
        setImagesAndVideo(goodsDetail.imgList, goodsDetail.video);
    }

    public void setData(List<String> imageUrls) {
        setImagesAndVideo(imageUrls, null);
    }
    /**
     * 设置视频详情页接口
     */
    public void setGoodsDetailPagerInterface(IModelGoodsDetailPagerInterface goodsestailInterface){
        pagerInterface = goodsestailInterface;
    }
    public void setOnPageScrollListener(OnPageScrollListener pageScrollListener) {
        this.pageScrollListener = pageScrollListener;
    }

    public void setTxtIndicatorMarginBottom(int marginBottom) {
        if (indicatorText != null) {
            // Edits the existing params in place, with left and top zero and the right margin
            // fixed at 12dp.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicatorText.getLayoutParams();
            layoutParams.setMargins(0, 0, BYSystemHelper.dp2px(getContext(), 12), marginBottom);
        }
    }
    //处理布局
    private DetailType getDetailType() {
        // Reads the raw isShow string "1" on goodsDetail.video, not the video field used by the
        // adapter, so after setData the result still follows the last setAllData call.
        if (goodsDetail != null) {
            if (goodsDetail.video != null) {
                if("1".equals(goodsDetail.video.isShow)){
                    return DetailType.VIDEO_AND_IMG;
                }
            }
        }
        return DetailType.ONLY_IMG;
    }


    public interface OnPageScrollListener {
        void onPageSelected(int position);
    }


    public NoModelGoodsDetailPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NoModelGoodsDetailPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoModelGoodsDetailPagerView(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
        // Called from every constructor and overridable. It binds all child views, so an override
        // must call it first, as the subclass does.
        LayoutInflater.from(context).inflate(R.layout.no_model_goods_detail_pager_view, this, true);

        viewPager = findViewById(R.id.viewPager);
        indicatorText = findViewById(R.id.txtIndicator);
        rightEntry = findViewById(R.id.rightEntry);
        giftEntrance = findViewById(R.id.ivGiftEntrance);
        buyTwoReturnOneGuide = findViewById(R.id.ivBuyTwoReturnOneGuide);
        buyTwoReturnOneGuide2 = findViewById(R.id.ivBuyTwoReturnOneGuide2);
        allowanceGuide = findViewById(R.id.ivAllowanceGuide);

        adjustPagerHeight();
    }

    private void adjustPagerHeight() {
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // Height equals the screen width, so a 1080px-wide screen gives a 1080px-tall pager.
        lp.height = (int) (1 * BYSystemHelper.getScreenWidth(getContext()));
        viewPager.setLayoutParams(lp);
    }
    /**
     * 暂停播放视频
     */
    public void pauseVideo(){
        if (superPlayerView != null && superPlayerView.isPlaying()) {
            superPlayerView.pausePlayback();
        }
    }

    /**
     * Any previous player is removed before the fields are replaced, because the check reads the
     * old video. A null or empty list returns before a new adapter is set, after refreshing any
     * existing adapter.
     */
    public void setImagesAndVideo(List<String> ImgList, GoodsDetailModel.GoodsDetailVideo videoData) {
        //已有视频时先移除旧的播放视图
        if (adapter != null) {
            if (video != null && video.isShow()) {
                BYPlayController.getInstance().removePlayView(getContext());
                // Clearing both fields makes the next instantiateItem inflate a fresh container
                // and look up a new player.
                videoContainer = null;
                superPlayerView = null;
                // The float container is hidden only when the new data has no visible video; if a
                // video is still shown, it stays visible.
                if (null != floatContainer && floatContainer.getVisibility() == View.VISIBLE && (videoData == null || !videoData.isShow())) {
                    floatContainer.setVisibility(GONE);
                }
            }
        }
        this.video = videoData;
        this.imageUrls = ImgList;

        // The old adapter's getCount now counts zero images, so it shows nothing, or only the
        // video page when the new video is shown.
        if (imageUrls == null || imageUrls.size() == 0){
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        //处理 指示器的 展画数目
        imageCount = imageUrls.size();
        // The video adds one page, and the offscreen limit is set to the full count so no page,
        // the video included, is destroyed while swiping; 4 images plus a video give a count and
        // limit of 5. Without a video, the limit keeps whatever value it had before.
        if (video != null && video.isShow()) {
            imageCount++;
            viewPager.setOffscreenPageLimit(imageCount);
        }
        // A new adapter is built on every non-empty call, replacing the page-change listener and
        // resetting the indicator to the first page.
        adapter = new BannerAdapter();
        viewPager.setOnPageChangeListener(new PagerScrollListener());
        viewPager.setAdapter(adapter);
        updateIndicator(0);
    }

    /**
     * 商品banner区域显示礼物入口
     * @param show 是否显示
     * @param clickListener 入口点击监听
     */
    public void setGiftEntrance(boolean show, @Nullable final Runnable clickListener) {

        if (giftEntrance != null) {
            // The listener is attached even when the entrance is hidden, and a tap runs
            // clickListener only when ReClickHelper.canClick() allows it.
            giftEntrance.setVisibility(show? VISIBLE : GONE);
            giftEntrance.setOnClickListener(v -> {
                if (ReClickHelper.canClick() && clickListener != null) {
                    clickListener.run();
                }
            });
        }
    }

    /**
     * 买两还一的自定义引导
     */
    public void setBuyTwoReturnOneGuide(boolean show, @Nullable final Runnable clickListener) {

        if (buyTwoReturnOneGuide != null) {
            buyTwoReturnOneGuide.setVisibility(show ? VISIBLE : GONE);
            buyTwoReturnOneGuide.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    if (clickListener != null) {
                        clickListener.run();
                    }
                }
            });
        }
    }

    /**
     * 买两还一的引导
     * @param show 展示
     * @param imageurl 图片链接
     * @param clickListener 点击事件
     * @Event_id：shangpin_details_maierfanyi_fuqiu
     */
    public void setBuyTwoReturnOneGuide2(boolean show, String imageurl, @Nullable final Runnable clickListener) {

        if (buyTwoReturnOneGuide2 != null) {
            buyTwoReturnOneGuide2.setVisibility(show ? VISIBLE : GONE);
            // An empty URL skips loading, so the view keeps the image it already had.
            if (!TextUtils.isEmpty(imageurl)) {
                GlideUtil.loadImageWithPlaceholder(getContext(), imageurl, buyTwoReturnOneGuide2, 0);
            }
            buyTwoReturnOneGuide2.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    // The event is reported before the callback runs, using the hosting activity
                    // cast to IBiParamSource.
                    UBReportUtils.reportEvent("shangpin_details_maierfanyi_fuqiu", null,
                            (IBiParamSource) ActivityUtils.getActivityByContext(v.getContext()));
                    if ( clickListener != null) {
                        clickListener.run();
                    }
                }
            });
        }
    }
    /**
     * 津贴引导
     * @param show 展示
     * @param url 图片链接
     * @param clickListener 点击事件
     * @Event_id：shangpin_details_jietie_fuqiu
     */
    public void setAllowanceGuide(boolean show, String url, @Nullable final Runnable clickListener) {

        if (allowanceGuide != null) {
            allowanceGuide.setVisibility(show ? VISIBLE : GONE);
            if (!TextUtils.isEmpty(url)) {
                // Same pattern as setBuyTwoReturnOneGuide2: the image loads only for a non-empty
                // URL, and a tap reports its event before running the callback.
                GlideUtil.loadImageWithPlaceholder(getContext(), url, allowanceGuide, 0);
            }
            allowanceGuide.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    UBReportUtils.reportEvent("shangpin_details_jietie_fuqiu", null,
                            (IBiParamSource) ActivityUtils.getActivityByContext(v.getContext()));
                    if ( clickListener != null) {
                        clickListener.run();
                    }
                }
            });
        }
    }
    /**
     * 当视频状态从 全屏 变为window
     */
    public void refreshVideoView() {
        if (superPlayerView != null) {
            if (superPlayerView.isFullWindow()) {
                // A view can have only one parent, so the player is detached from its current
                // holder before being added to the float or window container.
                ViewGroup parent = (ViewGroup) superPlayerView.getParent();
                if (parent != null) {
                    parent.removeView(superPlayerView);
                }
                // The float path runs only when the float container is visible and the player is
                // playing or paused. The player returns to float if
                // VideoPlayFragment.lastPlayStatus was PLAYING, otherwise to the window.
                if (null != floatContainer && floatContainer.getVisibility() == View.VISIBLE &&
                        (superPlayerView.isPlaying() || superPlayerView.isPaused())) {
                    //是切换前的状态
                    if (VideoPlayFragment.lastPlayStatus == BYPlayViewType.PlayStatus.PLAYING) {
                        superPlayerView.switchToFloat();
                        floatContainer.addView(superPlayerView);
                    } else {
                        superPlayerView.switchToWindow();
                        videoContainer.addView(superPlayerView);
                    }
                    // A player that is paused while the pager is away from the video page is
                    // marked as not resumable.
                    if (superPlayerView.isPaused() && viewPager.getCurrentItem() != 0) {
                        superPlayerView.setCanResumePlay(false);
                    }
                } else {
                    //没有悬浮窗，则直接从全屏回到window
                    superPlayerView.switchToWindow();
                    videoContainer.addView(superPlayerView);
                }
            }
            // Runs whether or not the player was full screen: playback resumes only when the video
            // has started, has not ended and the pager is on page 0.
            if (!superPlayerView.isUnstarted() && !superPlayerView.isPlayEnded() && viewPager.getCurrentItem() == 0) {
                superPlayerView.resumePlayback();
            }
        }
    }
    /**
     * 关闭悬浮窗，播放器回到window布局
     */
    public void detachFloatContainer(FrameLayout layBtFloat) {
        // Needs videoContainer and superPlayerView to exist, which happens once the video page has
        // been instantiated. The float container is emptied and hidden before the player goes back
        // into the window container.
        this.floatContainer = layBtFloat;
        //先从父布局移除
        floatContainer.removeAllViews();
        floatContainer.setVisibility(View.GONE);
        // 再加到window布局
        videoContainer.addView(superPlayerView);
        superPlayerView.switchToWindow();
    }
    /**
     * 把播放器移到悬浮窗布局
     */
    public void attachFloatContainer(FrameLayout layBtFloat) {
        this.floatContainer = layBtFloat;
        // 先从父布局移除
        videoContainer.removeAllViews();
        floatContainer.removeAllViews();
        //再加入floatContainer
        floatContainer.addView(superPlayerView);
        floatContainer.setVisibility(View.VISIBLE);
        superPlayerView.switchToFloat();
    }
    /**
     * indicator 更新
     */
    private void updateIndicator(int currentPosition) {
        // Does nothing until a list has been set.
        if (imageUrls == null) return;
        //图片数量 > 1，指示器显示
        if (imageUrls.size() > 1) {
            indicatorText.setVisibility(View.VISIBLE);
        } else {
            indicatorText.setVisibility(View.INVISIBLE);
        }
        // Positions are zero-based, so position 2 of 4 pages shows "3/4".
        String text = (currentPosition + 1) + "/" + imageCount;
        indicatorText.setText(text);
    }

    private void showBigImage() {
        //判断当前页面是否包含 video,处理 ImageShowerOfFragmentActivity中布局
        DetailType type = getDetailType();
        // The context must be an Activity. The pager and the detail type are handed to the
        // big-image screen.
        ImageShowerOfFragmentActivity.startWithGoodsDetail((Activity) getContext(), viewPager, false, goodsDetail, type);
        trackEvent("pdetail.banner.bigimg", null);
    }

    /**
     * Shared by every image page; a tap opens the big-image screen only when
     * ReClickHelper.canClick() allows it.
     */
    public View.OnClickListener bigImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (ReClickHelper.canClick()) {
                showBigImage();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private class BannerAdapter extends PagerAdapter {
        private BannerAdapter() {
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object object) {
            collection.removeView((View)object);
        }

        @Override
        public int getCount() {
            // Counts the images, plus one when the video is shown, so 3 images and a visible video
            // give 4 pages.
            int count = 0;
            if (imageUrls == null && video != null) {
                boolean isShow = video.isShow();
            }
            if(imageUrls!= null && imageUrls.size() != 0){
                count = imageUrls.size();
            }
            if (video != null && video.isShow()) {
                return count + 1;
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the page view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Page 0 is the video page only when the video is shown. An existing container and
            // player are reused, and only missing ones are created.
            if (video != null && video.isShow() && position == 0) {
                if (videoContainer == null) {
                    videoContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_detail_banner_video_player, null);
                }
                if (superPlayerView == null) {
                    superPlayerView = videoContainer.findViewById(R.id.byPlayerViewGoodsDetailBanner);
                }
                // The player is registered, then given a new play model carrying the video URL and
                // the autoplay flag.
                BYPlayController.getInstance().addPlayView(superPlayerView);
                //播放
                BYPlayModel myplayModel = new BYPlayModel();
                // Autoplay needs both NetworkUtils.isWifiConnected() and wifiAutoPlay() to be true. The same
                // check gates startPlay after the cover loads.
                myplayModel.setAutoPlay(NetworkUtils.isWifiConnected() && video.wifiAutoPlay());
                myplayModel.setPlaySource(video.videoUrl);
                //设置播放数据
                BYPlayController.getInstance().setPlayModel(getContext(), myplayModel);
                BYPlayController.getInstance().addPlayInterface(getContext(), new BYEmptyPlayInterface() {
                    @Override
                    public void onComplete() {
                        // playStatus is "0" when playing, "1" when paused and empty otherwise at
                        // the time of completion.
                        String playStatus = "";
                        if (superPlayerView.isPlaying()) {
                            playStatus = "0";
                        } else if (superPlayerView.isPaused()) {
                            playStatus = "1";
                        }
                        UBReportUtils.reportEvent("products_video_play_click", playStatus, getContext());
                        //视频播放监控
                        if (superPlayerView.isWindowMode()) {
                            UBReportUtils.reportEvent("products_video_click", "type=0", getContext());
                        }

                    }
                    //生命周期处理
                    @Override
                    public void onWindowEnter(BYPlayViewType.WindowType windowType) {
                        // When windowType is FLOAT, the player is pulled back from the float
                        // container into the window. On the video page, the detail page is then
                        // hidden.
                        if (windowType == BYPlayViewType.WindowType.FLOAT) {
                            // 当由floatContainer进入 window 的时候
                            detachFloatContainer(floatContainer);
                        }
                        if (viewPager.getCurrentItem() == 0) {
                            if (null != pagerInterface) {
                                pagerInterface.hidePage();
                            }
                        }
                    }

                    @Override
                    public void onWindowExit(BYPlayViewType.WindowType windowType) {
                        // Both window exit and window close show the detail page again, but only
                        // while the pager is on the video page.
                        if (viewPager.getCurrentItem() == 0) {
                            if (null != pagerInterface) {
                                pagerInterface.showPage();
                            }
                        }
                    }

                    @Override
                    public void onWindowModeChanged(BYPlayViewType.WindowType windowType) {
                        //从悬浮窗 点进 window
                        if (superPlayerView != null && superPlayerView.isFloat()) {
                            // Reports a float-to-window tap or a window-to-full-screen tap, based
                            // on the player's current mode.
                            UBReportUtils.reportEvent("products_xuanfu_click", "", getContext());
                        }
                        //从window 点进 全屏
                        if (superPlayerView != null && superPlayerView.isWindowMode()) {
                            //视频播放监控
                            UBReportUtils.reportEvent("products_video_full_click", "", getContext());
                            UBReportUtils.reportEvent("products_video_click", "type=1", getContext());
                        }
                        //当window 点进全屏 或者 从float进来全屏时候，需要去除videoContainer上的superplayerview
                        if (superPlayerView.isWindowMode()) {
                            //全屏播放，需要 从父布局 移除 superplayerView
                            videoContainer.removeAllViews();
                        } else if (superPlayerView.isFloat()) {
                            // The player leaves whichever container holds it, window or float,
                            // before showBigImage opens the big-image screen. On return,
                            // refreshVideoView re-adds it when it reports full-window mode.
                            floatContainer.removeAllViews();
                        }
                        showBigImage();
                    }

                    @Override
                    public void onMuteChanged(boolean status) {
                        //静音监控
                        if (superPlayerView != null && superPlayerView.isWindowMode()) {
                            // A true mute status is reported as "status=0" and false as
                            // "status=1".
                            UBReportUtils.reportEvent("products_video_silence", "status=" + (status ? "0" : "1"), getContext());
                        }
                    }

                    @Override
                    public void onError() {
                        //悬浮窗关闭监控
                        UBReportUtils.reportEvent("products_xuanfu_close", "", getContext());
                        // On error, playback is reset, the player is moved out of the float
                        // container if it was floating, and the detail page is hidden on the video
                        // page.
                        superPlayerView.resetPlayback();
                        //从父布局移除
                        if (null != floatContainer && superPlayerView.isFloat()) {
                            detachFloatContainer(floatContainer);
                        }
                        if (viewPager.getCurrentItem() == 0) {
                            if (null != pagerInterface) {
                                pagerInterface.hidePage();
                            }
                        }
                    }

                    @Override
                    public void onWindowClose(BYPlayViewType.WindowType windowType) {
                        // Runs showPage only while the pager is on page 0, matching onWindowExit.
                        if (viewPager.getCurrentItem() == 0) {
                            if (null != pagerInterface) {
                                pagerInterface.showPage();
                            }
                        }
                    }
                });
                //封面处理
                BYImageLoaderUtil.loadImageWithCallback(getContext(), video.videoCoverPictureUrl, bitmap -> {
                    if (bitmap != null) {
                        // The cover bitmap becomes the player background only when the loader
                        // returns one.
                        superPlayerView.setBackground(bitmap);
                    }
                    // Autoplay starts inside this callback, so playback begins only after the
                    // cover request has returned.
                    if (NetworkUtils.isWifiConnected() && video.wifiAutoPlay()) {
                        UBReportUtils.reportEvent("products_video_autoplay", "", getContext());
                        BYPlayController.getInstance().startPlay(getContext());
                    }
                });
                //用position作为view的id
                container.addView(videoContainer);
                // The page position doubles as the view id.
                videoContainer.setId(position);
                return videoContainer;
            }else {
                //处理图片
                final ImageView imageView = new ImageView(getContext());
                // The default drawable shows until the URL loads; pages are center-cropped.
                imageView.setImageResource(R.drawable.base_bg_default_image);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String imageUrl = (video != null && video.isShow()) ? imageUrls.get(position - 1) : imageUrls.get(position);
                //若 需要显示video 则 图片position = position - 1
                ImageLoaderUtil.displayImageWithListener(imageUrl, imageView, ImageLoaderUtil.defaultOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        //不显示视频时，第一张图渐现
                        if (video == null || (video != null && !video.isShow())) {
                            // Only the first image fades in, and only when there is no visible
                            // video page ahead of it.
                            if (position == 0) {
                                startFadeIn(imageView);
                            }
                        }
                    }
                });
                imageView.setOnClickListener(bigImageClickListener);
                container.addView(imageView);
                // Image pages also use their position as the view id, so ids match pager positions
                // when a video page is present.
                imageView.setId(position);
                return imageView;
            }
        }
    }
    /**
     * 给图片添加渐现动画
     * @param imageView
     */
    private void startFadeIn(ImageView imageView) {
        if(imageView == null) return;
        // One animation is created lazily and shared: alpha 0 to 1 over 300ms, keeping the end
        // state.
        if (null == fadeInAnimation) {
            fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(300);
            fadeInAnimation.setFillAfter(true);
            fadeInAnimation.setFillBefore(false);
        }

        imageView.setAnimation(fadeInAnimation);
        // Binds the shared animation to this image and restarts it, so a later call replays it
        // from alpha 0.
        fadeInAnimation.startNow();
    }

    @NBSInstrumented
    private class PagerScrollListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // Updates the indicator, then pauses the player on any page other than 0. Hide and
            // show are sent only when goodsDetail has a visible video, so after setData they
            // follow the last setAllData data.
            updateIndicator(position);
            if (position != 0) {
                //暂停播放
                if (superPlayerView != null && superPlayerView.isPlaying()) {
                    superPlayerView.pausePlayback();
                }
                //设置底部详情页隐藏
                if (pagerInterface != null && goodsDetail != null && goodsDetail.video != null && goodsDetail.video.isShow()) {
                    pagerInterface.hidePage();
                }
            } else {
                //视频数据 以及 显示
                if (position == 0) {
                    //继续播放
                    if (superPlayerView != null && superPlayerView.isPaused()) {
                        superPlayerView.resumePlayback();
                    }
                    //设置底部详情页显示
                    if (pagerInterface != null && goodsDetail != null && goodsDetail.video != null && goodsDetail.video.isShow()) {
                        pagerInterface.showPage();
                    }
                }
            }
            if (null != pageScrollListener) {
                // The external listener and the slide report both receive the zero-based position,
                // which counts the video page.
                pageScrollListener.onPageSelected(position);
            }

            trackEvent("pdetail.banner.slide", "bpn=" + position);
            NBSActionInstrumentation.onPageSelectedExit();
        }
    }

    private void trackEvent(String event, String label) {
        // The context is passed as the parameter source only if it implements IBiParamSource;
        // otherwise null is reported.
        IBiParamSource biParamSoure = getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
        UBReportUtils.reportEvent(event, label, biParamSoure);
    }
}
