/*
 * A square product-detail banner that shows either a swipeable carousel of product images,
 * optionally preceded by one video page, or a 3D frame sequence downloaded in the background, plus
 * optional entrance icons. setImagesAndVideo, also reached through setImages and setGoodsDetail,
 * stores the URLs and video, rebuilds the pager adapter and then applies the 3D mode. The adapter,
 * the page listener and the indicator all read the shared fields imageUrls, goodsDetailVideo and
 * indicatorCount, so these are assigned before the adapter is installed. The video page registers
 * its player and callbacks with the global BYPlayController; those callbacks and the public
 * attach/restore methods move the player between the page container and a host-supplied float
 * container and ask pagerInterface to hide or show. switch3DMode starts or cancels DownImageTask,
 * which streams bitmaps into ModelView, and the window attach and detach callbacks cancel and
 * resume that download.
 */
package com.melrovel.fu.activity.product.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import com.melrovel.fu.view.ModelView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.superplayer.manager.BYEmptyPlayInterface;
import com.melrovel.superplayer.manager.BYPlayController;
import com.melrovel.superplayer.manager.BYPlayModel;
import com.melrovel.superplayer.manager.BYPlayViewType;
import com.melrovel.superplayer.ui.BYPlayView;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 支持3D效果的GoodsDetailPagerView。
 * 如果不需要3D效果，也可以直接使用方法setImages
 */
public class ModelGoodsDetailPagerView extends FrameLayout {

    /**
     * Its height is forced to the screen width by adjustRootHeight.
     */
    private View rootView;
    //一般图片容器
    private View normalImageContainer;
    //普通图片轮播控件
    private ViewPager viewPager;
    //指示器控件
    private TextView indicatorText;
    //开关3D按钮
    private RoundFunctionView switchFunctionView;
    //功能图标容器
    protected View functionContainer;
    //AR功能按钮
    protected ImageView arGlassView;
    //礼包入口
    protected ImageView giftEntranceView;
    //买二返一的引导图
    protected ImageView buyTwoReturnOneGuideView;
    /**
     * Second variant of the guide; setBuyTwoReturnOneGuide2 can load a circular icon into it.
     */
    protected ImageView buyTwoReturnOneGuide2View;
    //津贴引导图
    protected ImageView allowanceGuideView;


    //3D图片容器
    private View threeDImageContainer;
    //3d图片集合播放控件
    private ModelView modelView;
    //控件中心loading
    private BYLoadingProgressBar loadingProgressBar;

    /**
     * Replaced on every non-empty setImagesAndVideo; being non-null also marks that earlier data
     * exists, which is what triggers release of the previous video.
     */
    private BannerAdapter bannerAdapter;
    private List<String> imageUrls;//播放图片的image url列表
    private List<String> model3DImageUrls;//3D图片的image url列表
    private boolean imageShowFlag;//是否开启图集功能
    /**
     * Set only in DownImageTask.onPostExecute and cleared by set3DImageUrls, so switching back to
     * 3D reuses frames already loaded instead of downloading again.
     */
    private boolean is3DImageLoaded = false;//是否已经加载3D图片
    private boolean is3DShowing = false;
    /**
     * Non-null while a download is running and nulled by cancelDownImageTask; it stays set after
     * the task finishes, and the is3DImageLoaded check in onAttachedToWindow keeps a finished
     * download from being restarted.
     */
    private DownImageTask downImageTask;
    /**
     * Captured in onDetachedFromWindow and consumed by the next onAttachedToWindow.
     */
    private boolean resume3DDownload = false;//分离窗口时中断了3D下载，重新附加时继续
    /**
     * Built once in initView and used by the background thread for synchronous 3D frame loads.
     */
    private DisplayImageOptions displayImageOptions;

    /**
     * Created lazily and shared by every first-page image that fades in.
     */
    private AlphaAnimation fadeInAnimation;
    /**
     * Number of pager pages, images plus one when a video page is shown; used as the denominator
     * of the indicator text.
     */
    private int indicatorCount; //指示器个数
    private GoodsDetailModel goodsDetailModel;
    /**
     * Host callbacks for collapsing or expanding the page; may be null, and every call is guarded.
     */
    public IModelGoodsDetailPagerInterface pagerInterface;

    //视频详情的轮播
    public FrameLayout normalVideoContainer; //普通视频播放容器
    /**
     * Assigned by the host, since this class never creates it; restoreVideoToNormal,
     * attachVideoView and the window callbacks move the player in and out of it.
     */
    public FrameLayout floatVideoContainer; //悬浮视频播放容器，播放器悬浮时从普通容器迁移到这里
    /**
     * Filled lazily from the inflated video layout when page 0 is instantiated; null before that
     * and after setImagesAndVideo releases a previous video.
     */
    public BYPlayView superPlayerView;
    /**
     * Non-null with isShow() true means page 0 of the pager is the video and every image page is
     * shifted by one.
     */
    private GoodsDetailModel.GoodsDetailVideo goodsDetailVideo; //当前商品详情页面的视频数据


    /**
     * All three constructors delegate to initView, so every view reference is set before any
     * setter can run.
     */
    public ModelGoodsDetailPagerView(Context context) {
        super(context);
        initView(context);
    }

    public ModelGoodsDetailPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ModelGoodsDetailPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout becomes a child of this FrameLayout and
     * findViewById can resolve its views at once; every later method relies on these references.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.model_goods_detail_pager_view, this, true);
        rootView = findViewById(R.id.rootView);
        normalImageContainer = findViewById(R.id.normalImageShow);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicatorText = (TextView) findViewById(R.id.txtIndicator);
        threeDImageContainer = findViewById(R.id.threeDImageShow);
        modelView = (ModelView) findViewById(R.id.modelImageView);
        loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.loadingView);
        functionContainer = findViewById(R.id.functionContainer);
        switchFunctionView = (RoundFunctionView) findViewById(R.id.switchFunctionView);
        arGlassView = (ImageView) findViewById(R.id.iv_arGlass);
        giftEntranceView = (ImageView) findViewById(R.id.ivGiftEntrance);
        buyTwoReturnOneGuideView = (ImageView) findViewById(R.id.ivBuyTwoReturnOneGuide);
        buyTwoReturnOneGuide2View = (ImageView) findViewById(R.id.ivBuyTwoReturnOneGuide2);
        allowanceGuideView = (ImageView) findViewById(R.id.ivAllowanceGuide);

        //宽度固定，高度按一比一比例
        adjustRootHeight();

        switchFunctionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as the mode flag: "3D" means the carousel is showing,
                // so a click enters 3D, and switch3DMode rewrites the label for the next click.
                if ("3D".equals(switchFunctionView.getText().toString())) {
                    //切换为3D
                    switch3DMode(true);
                } else {
                    switch3DMode(false);
                }
            }
        });

        // Frames are cached in memory and on disk, so a later 3D download of the same URLs can be
        // served from cache.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.base_bg_default_image)
                .showImageOnLoading(R.drawable.base_bg_default_image)
                .showImageOnFail(R.drawable.base_bg_default_image)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public BYPlayView getSuperPlayerView() {
        return superPlayerView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only when a download was cut off at detach, 3D mode is still on, frames are
        // incomplete and no task is running; the flag is then cleared, so each detach allows at
        // most one resume.
        if (resume3DDownload && is3DShowing && !is3DImageLoaded && downImageTask == null) {
            startDownImageTask();
        }
        resume3DDownload = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Must be read before cancelDownImageTask, which nulls the field and would otherwise make
        // the flag false.
        resume3DDownload = downImageTask != null;
        cancelDownImageTask();
        //从视图上分离的时候，如果视频播放器存在，需要移除全局绑定的播放视图
        if (this.getVisibility() == View.VISIBLE && superPlayerView != null) {
            BYPlayController.getInstance().removePlayView(getContext());//删除全局绑定的视图
        }
    }

    private void adjustRootHeight() {
        int width = BYSystemHelper.getScreenWidth(getContext()); //Screen宽
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        // The factor 1.0 keeps a 1:1 ratio, so a 1080 px wide screen gives a 1080 px tall banner;
        // rootView has layout params because it was inflated into this parent.
        lp.height = (int) (width * 1.0); //按1:1比例
        rootView.setLayoutParams(lp);
    }

    public void setSwitchFunctionViewVisiblity(boolean isVisiblity) {
        switchFunctionView.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stores the list and marks frames stale; the download starts on the next
     * switch3DMode(true).
     */
    public void set3DImageUrls(List<String> model3DImageUrls) {
        this.model3DImageUrls = model3DImageUrls;
        is3DImageLoaded = false;
    }

    /**
     * Passed straight to ModelView.
     */
    public void setForwardBitmapIndex(int forwardBitmapIndex) {
        modelView.setForwardBitmapIndex(forwardBitmapIndex);
    }

    public void setGoodsDetailPagerInterface(IModelGoodsDetailPagerInterface pagerInterface) {
        this.pagerInterface = pagerInterface;
    }

    public void setTxtIndicatorMarginBottom(int margin) {
        if (indicatorText != null) {//动态调整
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorText.getLayoutParams();
            // Left and top margins become zero, the right margin is fixed at 12 dp and only the
            // bottom is configurable; the existing params object is changed in place.
            params.setMargins(0, 0, BYSystemHelper.dp2px(getContext(), 12), margin);
        }
    }

    /**
     * Passing a null video also releases any video from earlier data.
     */
    public void setImages(List<String> imageUrls, boolean imageShowFlag, boolean is3DShowing) {
        setImagesAndVideo(imageUrls, null, imageShowFlag, is3DShowing);
    }

    public void setGoodsDetail(GoodsDetailModel goodsDetailModel, List<String> imageUrls,
                               boolean imageShowFlag, boolean is3DShowing) {
        // Kept for getDetailType, openImageShower and the page listener's hide/show calls; the
        // model is dereferenced at once, so it must not be null.
        this.goodsDetailModel = goodsDetailModel;  //更新当前视频对象
        setImagesAndVideo(imageUrls, goodsDetailModel.video, imageShowFlag, is3DShowing);
    }

    /**
     * VIDEO_AND_IMG requires the model's video isShow string to equal "1"; any other value, or a
     * missing model or video, gives ONLY_IMG.
     */
    private NoModelGoodsDetailPagerView.DetailType getDetailType() {
        if (goodsDetailModel != null && goodsDetailModel.video != null
                && "1".equals(goodsDetailModel.video.isShow)) {
            return NoModelGoodsDetailPagerView.DetailType.VIDEO_AND_IMG;
        }

        return NoModelGoodsDetailPagerView.DetailType.ONLY_IMG;
    }

    /**
     * 设置图片和视频内容
     *
     * @param imageUrls 播放图的url列表，跟是否3D显示无关
     * @param is3D      是否默认3D显示
     */
    public void setImagesAndVideo(List<String> imageUrls, GoodsDetailModel.GoodsDetailVideo video, boolean imageShowFlag, boolean is3D) {
        //如果之前已经有数据了，那么这里用于释放视频
        if (bannerAdapter != null) {
            // Only one player exists, so an earlier shown video is unregistered from the
            // controller and its references are dropped, which makes instantiateItem inflate a
            // fresh container for the new data.
            if (goodsDetailVideo != null && goodsDetailVideo.isShow()) {//需要释放之前的视频，因为我们的视频只有一个
                BYPlayController.getInstance().removePlayView(getContext());
                superPlayerView = null;
                normalVideoContainer = null;
                // A visible float container is hidden only when the new data has no shown video;
                // if it has one, the container is left as it is.
                if (floatVideoContainer != null && floatVideoContainer.getVisibility() == View.VISIBLE) {
                    //新的视频不显示时隐藏悬浮容器
                    if (video == null || !video.isShow()) {
                        floatVideoContainer.setVisibility(View.GONE);
                    }
                }

            }
        }

        this.goodsDetailVideo = video;
        this.imageUrls = imageUrls;
        this.imageShowFlag = imageShowFlag;
        this.is3DShowing = is3D;
        // With null or empty images the new fields are kept, the previous pages are removed
        // and 3D mode is not switched.
        if (this.imageUrls == null || this.imageUrls.size() == 0) {
            if (bannerAdapter != null) {
                viewPager.setAdapter(null);
                bannerAdapter = null;
            }
            return;
        }
        // For example, four images and no video give four pages.
        indicatorCount = this.imageUrls.size();

        if (this.goodsDetailVideo != null && this.goodsDetailVideo.isShow()) {//如果有视频数据且允许视频显示的情况下就增加视频项目
            // With four images and a shown video this gives five pages, and an offscreen limit of
            // five keeps every page alive, so the video page is not destroyed while swiping.
            indicatorCount = this.imageUrls.size() + 1; //增加一个视频展示项目
            viewPager.setOffscreenPageLimit(indicatorCount);
        }
        // A new listener replaces the previous one, and the indicator is reset to the first page
        // before the mode is applied.
        bannerAdapter = new BannerAdapter();
        viewPager.setOnPageChangeListener(new PagerScrollListener());
        viewPager.setAdapter(bannerAdapter);
        updateIndicator(0);
        //下载3D图片
        switch3DMode(is3D);
    }

    public boolean is3DShowing() {
        return is3DShowing;
    }

    /**
     * Both branches cancel any running download first, so at most one task runs; entering 3D
     * downloads only when frames are not yet loaded, and label text and size record the mode for
     * the click handler.
     */
    public void switch3DMode(boolean is3D) {
        if (is3D) {
            switchFunctionView.setTextSize(18);
            switchFunctionView.setText("图片");
            normalImageContainer.setVisibility(View.GONE);
            threeDImageContainer.setVisibility(View.VISIBLE);
            cancelDownImageTask();
            if (!is3DImageLoaded) {
                //显示loading，下载3D展示的图片
                startDownImageTask();
            }
            this.is3DShowing = true;

        } else {
            switchFunctionView.setTextSize(15);
            switchFunctionView.setText("3D");
            normalImageContainer.setVisibility(View.VISIBLE);
            threeDImageContainer.setVisibility(View.GONE);
            cancelDownImageTask();
            this.is3DShowing = false;
        }
    }

    /**
     * Page count and content are read live from the shared fields, so the adapter follows whatever
     * setImagesAndVideo last stored.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (imageUrls == null && goodsDetailVideo != null) {
                goodsDetailVideo.isShow();
            }
            // For example, three images plus a shown video give four pages, and a null or empty
            // list with a shown video gives one.
            int imageCount = (imageUrls == null || imageUrls.isEmpty()) ? 0 : imageUrls.size();
            return goodsDetailVideo != null && goodsDetailVideo.isShow() ? imageCount + 1 : imageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page object is its own view, so identity comparison is enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Page 0 is the video page only while a shown video exists.
            if (goodsDetailVideo != null && goodsDetailVideo.isShow() && position == 0) {
                // Container and player are reused by later instantiations until setImagesAndVideo
                // releases them.
                if (normalVideoContainer == null) {
                    normalVideoContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_detail_banner_video_player, null);
                }
                if (superPlayerView == null) {
                    superPlayerView = normalVideoContainer.findViewById(R.id.byPlayerViewGoodsDetailBanner);
                }

                //设置视频数据
                BYPlayController.getInstance().addPlayView(superPlayerView);//绑定上下文到视图
                // Autoplay needs both a Wi-Fi connection and the video's own wifiAutoPlay flag;
                // the source is the video URL.
                final BYPlayModel playInfo = new BYPlayModel();
                playInfo.setAutoPlay(NetworkUtils.isWifiConnected() && goodsDetailVideo.wifiAutoPlay());
                playInfo.setPlaySource(goodsDetailVideo.videoUrl);
                BYPlayController.getInstance().setPlayModel(getContext(), playInfo);
                // A new callback set is registered every time the video page is instantiated.
                BYPlayController.getInstance().addPlayInterface(getContext(), new BYEmptyPlayInterface() {
                    @Override
                    public void onMuteChanged(boolean muted) {
                        if (superPlayerView != null && superPlayerView.isWindowMode()) {
                            // Reports status=0 when muted and status=1 when unmuted, and only
                            // while the player is in window mode.
                            UBReportUtils.reportEvent("products_video_silence","status="+(muted ? "0" : "1"),getContext());
                        }
                    }
                    @Override
                    public void onComplete() {
                        //事件逻辑上报
                        UBReportUtils.reportEvent("products_video_play_click",superPlayerView.isPlaying()?"0":superPlayerView.isPaused() ? "1":"",getContext());
                        if (superPlayerView.isWindowMode()){
                            UBReportUtils.reportEvent("products_video_click","type=0",getContext());
                        }
                    }

                    @Override
                    public void onError() {
                        //关闭悬浮窗
                        UBReportUtils.reportEvent("products_xuanfu_close","",getContext());
                        // Resets playback, brings the player back to the page container if it had
                        // been moved elsewhere, and collapses the host only when the video page is
                        // current.
                        superPlayerView.resetPlayback();
                        if (superPlayerView.getParent() != normalVideoContainer) {
                            restoreVideoToNormal(floatVideoContainer);
                        }
                        if (viewPager.getCurrentItem() == 0){
                            if (pagerInterface != null) {
                                pagerInterface.hidePage();
                            }
                        }
                    }

                    @Override
                    public void onWindowEnter(BYPlayViewType.WindowType windowType) {
                        //小窗进入
                        if (windowType == BYPlayViewType.WindowType.FLOAT) {
                            // Entering the float window makes the player return to the page
                            // container through restoreVideoToNormal.
                            restoreVideoToNormal(floatVideoContainer);
                        }
                        if (viewPager.getCurrentItem() == 0) {
                            if (pagerInterface != null) {
                                pagerInterface.hidePage();
                            }
                        }
                    }

                    @Override
                    public void onWindowExit(BYPlayViewType.WindowType windowType) {
                        // The host is expanded again only if the video page is the current page.
                        if (viewPager.getCurrentItem() == 0) {
                            //恢复折叠展开状态
                            if (pagerInterface != null) {
                                pagerInterface.showPage();
                            }
                        }
                    }

                    @Override
                    public void onWindowModeChanged(BYPlayViewType.WindowType windowType) {
                        if (superPlayerView != null && superPlayerView.isFloat()){
                            UBReportUtils.reportEvent("products_xuanfu_click","",getContext());
                        }
                        if (superPlayerView != null && superPlayerView.isWindowMode()){
                            UBReportUtils.reportEvent("products_video_full_click","",getContext());
                            UBReportUtils.reportEvent("products_video_click","type=1",getContext());
                        }
                        //销毁一些视图，自定义跳转大图进行查看
                        if (superPlayerView.isWindowMode()) {//移除正常窗口
                            normalVideoContainer.removeAllViews();
                        } else if (superPlayerView.isFloat()) {//移除浮动窗口
                            floatVideoContainer.removeAllViews();
                        }
                        //自定义大图预览跳转
                        openImageShower();
                    }

                    @Override
                    public void onWindowClose(BYPlayViewType.WindowType windowType) {
                        //恢复视图折叠状态
                        if (viewPager.getCurrentItem() == 0) {//仅在第一个item的情况
                            if (pagerInterface != null) {
                                pagerInterface.showPage();
                            }
                        }

                    }
                });//绑定fragment的视图状态接口监听

                //视频封面图的展示
                BYImageLoaderUtil.loadImageWithCallback(getContext(), goodsDetailVideo.videoCoverPictureUrl, bitmap -> {
                    // A missing cover leaves the background unchanged.
                    if (bitmap != null) {
                        superPlayerView.setBackground(bitmap);
                    }
                    // Autoplay starts only after the cover callback has run, with or without a
                    // bitmap, and only when both NetworkUtils.isWifiConnected() and wifiAutoPlay() are true.
                    if (NetworkUtils.isWifiConnected() && goodsDetailVideo.wifiAutoPlay()) {//只有在wifi的情况下并且开启了自动播放才需要默认播放
                        UBReportUtils.reportEvent("products_video_autoplay","",getContext());
                        //提前开始播放
                        BYPlayController.getInstance().startPlay(getContext());
                    }
                });
                // The reused container is added to the pager and its id is set to the page index,
                // 0.
                container.addView(normalVideoContainer);
                normalVideoContainer.setId(position);
                return normalVideoContainer;
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.base_bg_default_image);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // With a video page, page 3 shows imageUrls[2]; without one it shows imageUrls[3].
                String url = (goodsDetailVideo != null && goodsDetailVideo.isShow()) ? imageUrls.get(position - 1) : imageUrls.get(position);
                ImageLoaderUtil.displayImageWithListener(url, imageView, ImageLoaderUtil.defaultImageOptions,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                // Fades in only the first image, and only when no video page
                                // precedes it.
                                if ((goodsDetailVideo == null || !goodsDetailVideo.isShow()) && position == 0) {
                                    //如果没有显示视频（因为如果存在视频，就不需要做这个动画了，要不然图片会出现微微延迟的显示错误感觉，影响UI体验），就需要做第一张图片的展示动画效果
                                    startFadeIn(imageView);
                                }

                            }
                        });
                // Every image page shares the same debounced click handler that opens the viewer.
                imageView.setOnClickListener(imageClickListener);
                container.addView(imageView);
                imageView.setId(position);
                return imageView;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the video container keeps the player reference, so re-instantiation reuses
            // it.
            container.removeView((View) object);
        }
    }

    private class PagerScrollListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            updateIndicator(position);
            // Leaving page 0 pauses a playing video and, when the model has a shown video,
            // collapses the host; returning resumes a paused video and expands the host. The
            // checks use goodsDetailModel, so data given through setImages never triggers hide or
            // show.
            if (position != 0) {
                //离开视频页时暂停视频
                if (superPlayerView != null && superPlayerView.isPlaying()) {
                    superPlayerView.pausePlayback();
                }
                if (pagerInterface != null && goodsDetailModel != null && goodsDetailModel.video != null && goodsDetailModel.video.isShow()) {//存在视频的情况下才通知隐藏
                    pagerInterface.hidePage();
                }
            } else {//显示视频
                if (superPlayerView != null && superPlayerView.isPaused()) {
                    superPlayerView.resumePlayback();
                }
                if (pagerInterface != null && goodsDetailModel != null && goodsDetailModel.video != null && goodsDetailModel.video.isShow()) {
                    pagerInterface.showPage();
                }
            }
            //上报滑动位置
            trackEvent("pdetail.banner.slide", "bpn=" + position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 更新指示器的个数
     */
    private void updateIndicator(int position) {
        // Visibility depends only on the image count: one image plus a video gives two pages with
        // the indicator hidden.
        if (imageUrls == null) {
            return;
        }
        if (imageUrls.size() > 1) {
            indicatorText.setVisibility(VISIBLE);
        } else {
            indicatorText.setVisibility(INVISIBLE);
        }

        // Page index 0 of five pages shows "1/5".
        String indicatorStr = (position + 1) + "/" + indicatorCount;
        indicatorText.setText(indicatorStr);
    }

    /**
     * 下载3D图片的异步操作
     */
    private class DownImageTask extends AsyncTask<Void, Bitmap, Void> {
        /**
         * Runs on the UI thread before loading: shows the spinner and clears old frames, so new
         * frames are not appended to them.
         */
        @Override
        protected void onPreExecute() {
            loadingProgressBar.setVisible(true);
            modelView.recycleBitmaps();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread and publishes each bitmap as soon as it loads, so frames
            // appear in URL order; cancellation is checked between URLs, so a load already in
            // progress completes first. A null list ends at once and marks the frames as loaded
            // with none added.
            if (model3DImageUrls != null) {
                for (String url : model3DImageUrls) {
                    if (this.isCancelled()) { //中断下载
                        return null;
                    }
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url, displayImageOptions);
                    publishProgress(bitmap);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Bitmap... values) {
            // Runs on the UI thread, one bitmap per publishProgress call.
            modelView.addBitmap(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // AsyncTask skips onPostExecute for a cancelled task, so an interrupted download
            // leaves is3DImageLoaded false and can be resumed.
            is3DImageLoaded = true;
            modelView.showForwardFrame();
            loadingProgressBar.setVisible(false);
        }
    }

    /**
     * An AsyncTask can run only once, so each start creates a new instance.
     */
    private void startDownImageTask() {
        downImageTask = new DownImageTask();
        downImageTask.execute();
    }

    private void cancelDownImageTask() {
        // cancel(true) may interrupt the loading thread; the field is nulled so the attach logic
        // sees no running task.
        if (downImageTask != null && !downImageTask.isCancelled()) {
            downImageTask.cancel(true);
            downImageTask = null;
        }
    }

    /**
     * The single animation goes from alpha 0 to 1 over 300 ms, and fillAfter keeps the image
     * opaque once it ends.
     */
    private void startFadeIn(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(300);
            fadeInAnimation.setFillAfter(true);
            fadeInAnimation.setFillBefore(false);
        }
        imageView.setAnimation(fadeInAnimation);
        fadeInAnimation.startNow();
    }

    /**
     * ReClickHelper.canClick debounces repeated taps.
     */
    public OnClickListener imageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ReClickHelper.canClick()) {
                return;
            }
            openImageShower();
        }
    };


    /**
     * 打开图片查看大图
     */
    private void openImageShower() {
        // The context is cast to Activity, so this view must live in an Activity context.
        NoModelGoodsDetailPagerView.DetailType type = getDetailType();
        ImageShowerOfFragmentActivity.startWithGoodsDetail((Activity) getContext(), viewPager, this.imageShowFlag, this.goodsDetailModel, type);
        trackEvent("pdetail.banner.bigimg", null);
    }


    private void trackEvent(String eventId, String param) {
        // The context is passed as the report source only when it implements IBiParamSource;
        // otherwise null is passed.
        IBiParamSource source = getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null;
        UBReportUtils.reportEvent(eventId, param, source);
    }

    //暂停视频(全局只存在一个视频)
    public void pauseVideo() {
        // Pauses only a playing video; otherwise nothing happens.
        if (superPlayerView != null && superPlayerView.isPlaying()) {
            superPlayerView.pausePlayback();
        }
    }

    //恢复视频到普通窗口
    public void restoreVideoToNormal(FrameLayout postRestoreLayout) {
        // Clearing the float layout first detaches the player from it, so adding it to the page
        // container does not hit a second parent.
        postRestoreLayout.removeAllViews();//移除所有view
        postRestoreLayout.setVisibility(GONE);
        normalVideoContainer.addView(superPlayerView);
        superPlayerView.switchToWindow();
    }

    //将视频播放器移到传入的悬浮窗布局中展示
    public void attachVideoToLayout(FrameLayout postExpandLayout) {
        // The player is detached from the page container before being added to the float layout,
        // in the reverse of restoreVideoToNormal.
        normalVideoContainer.removeAllViews();//1、清除普通窗口，等到下次改变的时候重新添加
        postExpandLayout.removeAllViews(); //1、移除之前添加的视频view
        postExpandLayout.addView(superPlayerView);//2、放置到悬浮窗
        postExpandLayout.setVisibility(View.VISIBLE);// 3、显示悬浮窗
        superPlayerView.switchToFloat();
    }

    //附加视图，保证存在
    public void attachVideoView() {
        // Does nothing until the video page has created a player; reparenting happens only in
        // window mode, and resuming is checked either way.
        if (superPlayerView != null) {
            if (superPlayerView.isWindowMode()) {
                // Detaches the player from whichever container holds it, so the addView calls
                // below receive a view without a parent.
                ViewGroup videoParent = (ViewGroup) superPlayerView.getParent();
                //1、移除原先绑定的父类(只可能在正常视频窗口或者悬浮窗口中)
                if (videoParent != null) {
                    videoParent.removeView(superPlayerView);
                }
                //2、检测最后状态
                if (floatVideoContainer != null && floatVideoContainer.getVisibility() == View.VISIBLE && (superPlayerView.isPlaying() || superPlayerView.isPaused())) {
                    if (VideoPlayFragment.lastPlayStatus == BYPlayViewType.PlayStatus.PLAYING) {
                        //上次处于播放状态时放回悬浮窗
                        superPlayerView.switchToFloat();
                        floatVideoContainer.addView(superPlayerView);
                    } else {
                        superPlayerView.switchToWindow();
                        normalVideoContainer.addView(superPlayerView);
                    }
                    //暂停且不在第一页时不允许恢复播放
                    if (superPlayerView.isPaused() && viewPager.getCurrentItem() != 0) {
                        // A paused video that is not on the first page is blocked from resuming.
                        superPlayerView.setCanResumePlay(false);
                    }
                } else { //没有悬浮窗
                    //没有打开悬浮窗的情况下,直接当做window处理
                    superPlayerView.switchToWindow();
                    normalVideoContainer.addView(superPlayerView);
                }
            }
            // Resumes only a video that has started, has not ended, and sits on the current first
            // page.
            if (!superPlayerView.isUnstarted() && !superPlayerView.isPlayEnded() && viewPager.getCurrentItem() == 0) {
                superPlayerView.resumePlayback();
            }
        }
    }

    /**
     * Sets visibility and a debounced click that runs the optional callback; a null runnable makes
     * the click do nothing.
     */
    public void setBuyTwoReturnOneGuide(boolean isShow, @Nullable Runnable openRunnable) {
        if (buyTwoReturnOneGuideView != null) {
            buyTwoReturnOneGuideView.setVisibility(isShow ? VISIBLE : GONE);
            buyTwoReturnOneGuideView.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    if (openRunnable != null) {
                        openRunnable.run();
                    }
                }
            });
        }
    }

    public void setBuyTwoReturnOneGuide2(boolean isShow, String icon,@Nullable Runnable openRunnable) {
        if (buyTwoReturnOneGuide2View != null) {
            buyTwoReturnOneGuide2View.setVisibility(isShow ? VISIBLE : GONE);
            // An empty icon leaves the current drawable in place.
            if (!TextUtils.isEmpty(icon)) {
                GlideUtil.loadCircleImage(getContext(), icon, buyTwoReturnOneGuide2View, 0);
            }
            buyTwoReturnOneGuide2View.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    // The hosting activity is cast to IBiParamSource, so it must implement that
                    // interface.
                    Utils.getBiUtils().getUbUtils()
                            .trackUb("shangpin_details_maierfanyi_fuqiu", null,
                                    (IBiParamSource) ActivityUtils.getActivityByContext(v.getContext()));
                    if (openRunnable != null) {
                        openRunnable.run();
                    }
                }
            });
        }
    }

    /**
     * Follows the same pattern as setBuyTwoReturnOneGuide2, with its own tracking event.
     */
    public void setAllowanceGuide(boolean isShow, String icon,@Nullable Runnable openRunnable) {
        if (allowanceGuideView != null) {
            allowanceGuideView.setVisibility(isShow ? VISIBLE : GONE);
            if (!TextUtils.isEmpty(icon)) {
                GlideUtil.loadCircleImage(getContext(), icon, allowanceGuideView, 0);
            }
            allowanceGuideView.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    Utils.getBiUtils().getUbUtils()
                            .trackUb("shangpin_details_jietie_fuqiu", null,
                                    (IBiParamSource) ActivityUtils.getActivityByContext(v.getContext()));
                    if (openRunnable != null) {
                        openRunnable.run();
                    }
                }
            });
        }
    }

    /**
     * Sets visibility and a debounced click that runs the optional callback.
     */
    public void setGiftEntrance(boolean isShow, @Nullable Runnable openRunnable) {
        if (giftEntranceView != null) {
            giftEntranceView.setVisibility(isShow ? VISIBLE : GONE);
            giftEntranceView.setOnClickListener(v -> {
                if (ReClickHelper.canClick()) {
                    if (openRunnable != null) {
                        openRunnable.run();
                    }
                }
            });
        }
    }

    public void setArGlassButton(boolean isShow, Runnable arRunnable) {
        if (arGlassView != null) {
            // Hidden with INVISIBLE rather than GONE, so the button keeps its space in the layout.
            arGlassView.setVisibility(isShow ? VISIBLE : INVISIBLE);
        }

        arGlassView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReClickHelper.canClick()) {
                    if (arRunnable != null) {
                        arRunnable.run();
                    }
                }
            }
        });
    }

}
