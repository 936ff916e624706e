/*
 * Shows a product's images as swipeable pages, one ReBuyImgPageFragment per image, with overlays
 * drawn above them: a dot indicator, a sliding comment marquee, a current-product and buy-now
 * strip, and a recommendation module. The caller hands in data through setCarouselData.
 * onCreateView then binds the views and registers on EventBus, and onActivityCreated measures the
 * screen and calls setupPages, which builds the pages and lays out every overlay. Zoom events from
 * the bus and page changes from the ViewPager both go through the same pair of methods: one fades
 * the overlays out and the other restores them from their tags. Buy-now and recommendation taps
 * each post a reBuyListProductCheck request before acting.
 */
package com.melrovel.fu.activity.animation_image;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.activity.zoomimg.ImageInfoWrapper;
import com.melrovel.base.activity.zoomimg.ReBuyZoomImageViewWithInOutAnimation;
import com.melrovel.base.activity.zoomimg.ViewPagerFixed;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.RefreshEditorEvent;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.ReBuyBigPicRecommendView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.ReBuyListProductCheckBean;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.melrovel.view.FlipView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class ReBuyImgFragment extends Fragment {
    /**
     * Static, so every instance shares it; updateBuyNowAndPrice overwrites it from the host
     * activity's priceText, and it starts empty.
     */
    public static String priceSuffix = "";

    /**
     * Posted on EventBus to redraw the price text; priceEvent uses text as the number part.
     */
    public static class PriceEvent {
        public String text;
    }
    /**
     * Receives the selected page number, shifted by one when detailType is set and not ONLY_IMG.
     */
    public interface PageChangeListener {
        void onPageChanged(int pageIndex);
    }
    /**
     * Called only after the buy-now check request succeeds.
     */
    public interface BuyNowListener{
        void onBuyNowClicked();
    }
    public static class BuyNowEvent {
        public WeakReference<Activity> activityRef;
        public Activity activity;
    }

    /**
     * One entry per page; null leaves the pager without pages and hides the dot group.
     */
    private List<ImageInfoWrapper> imageInfos;
    /**
     * Created only in setupPages, so it stays null when imageInfos was null at that point.
     */
    private ImageShowerOfFragmentActivity.Indicator indicator;
    /**
     * null behaves like ONLY_IMG when page numbers are reported.
     */
    private final NoModelGoodsDetailPagerView.DetailType detailType;
    // 底部导航布局
    private LinearLayout pointGroup;
    // 文本列表
    private FlipView commentFlip;
    //立即购买
    private RelativeLayout buyNowLayout;
    //当前商品信息
    private RelativeLayout curProductLayout;
    // 价格
    private TextView priceView;
    // 商品名
    private TextView nameView;
    // 立即购买按钮
    private TextView buyNowView;
    //商品推荐
    private ReBuyBigPicRecommendView recommendView;

    /**
     * Page fragments are stored in pageFragments in the same order as the ViewPager positions.
     */
    private ViewPagerFixed viewPager;
    private GoodsDetailModel goodsDetail;
    private final List<ReBuyImgPageFragment> pageFragments = new ArrayList<>();
    /**
     * Page to select when pages are built; -1 until setCarouselData sets it.
     */
    private int currentIndex = -1;
    private PageChangeListener pageChangeListener;
    private BuyNowListener buyNowListener;
    /**
     * Pixel offset from which the overlays' top margins are measured; set in bindViews.
     */
    private int imageHeight;
    /**
     * Screen height divided by width; values above 1.8 choose the margins for tall screens.
     */
    private float aspectRatio;

    private Activity activity;

    /**
     * Fragments recreated by the system use this no-argument constructor, which leaves detailType
     * null.
     */
    public ReBuyImgFragment() {
        this(null);
    }

    public ReBuyImgFragment(NoModelGoodsDetailPagerView.DetailType detailType) {
        this.detailType = detailType;
    }

    /**
     * Draws one dot per image in pointGroup and keeps the dot for the current page enabled.
     */
    private class ImageIndicator implements ImageShowerOfFragmentActivity.Indicator {

        @Override
        public void show() {
            // Without images there is nothing to index, so the group is hidden.
            if (imageInfos == null) {
                pointGroup.setVisibility(View.GONE);
                return;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pointGroup.getLayoutParams();
            // Example on a 3x density screen 1080 px wide: imageHeight is 135 + 1080 = 1215, so
            // the dots sit at 1215 + 702 = 1917 px.
            lp.topMargin = imageHeight + SizeUtils.dp2px(234);
            pointGroup.setLayoutParams(lp);
            // The tag marks the group for tag-based restoring in restoreTagViews.
            pointGroup.setTag(0);
            pointGroup.setVisibility(View.VISIBLE);
            // With an empty list the loop adds nothing and the group stays visible but empty.
            int length = imageInfos.size();
            // 先清除
            pointGroup.removeAllViews();
            // !!! 只有一张时不显示
            if (length == 1) {
                // A single image gets no dots, and update then finds no children to change.
                return;
            }
            // 根据图片数量显示圆点
            for (int i = 0; i < length; i++) {
                // Uses the activity captured in onActivityCreated, so show must run after that.
                ImageView imageView = new ImageView(activity);
                imageView.setImageResource(R.drawable.point_bg_selector);

                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 8 dp gap goes between dots only, not after the last one.
                if (i != length - 1) {
                    lp2.rightMargin = SizeUtils.dp2px(8);
                }
                lp2.width = SizeUtils.dp2px(8);
                lp2.height = SizeUtils.dp2px(8);

                pointGroup.addView(imageView, lp2);
                // Only the dot at currentIndex starts enabled; with -1 none is.
                imageView.setEnabled(i == currentIndex);
            }
        }

        /**
         * Re-enables only the dot at the pager's current item, for example after a swipe.
         */
        @Override
        public void update() {
            if (viewPager == null) {
                return;
            }
            int curIndex = viewPager.getCurrentItem();
            // 根据图片数量显示圆点
            if (pointGroup != null) {
                for (int i = 0; i < pointGroup.getChildCount(); i++) {
                    ((ImageView) pointGroup.getChildAt(i)).setEnabled(i == curIndex);
                }
            }

        }

        /**
         * INVISIBLE rather than GONE, so hiding the dots does not shift the layout.
         */
        @Override
        public void setVisible(boolean isVisible) {
            if (pointGroup != null) {
                pointGroup.setVisibility(isVisible? View.VISIBLE: View.INVISIBLE);
            }
        }
    }

    /**
     * 隐藏以tag形式管理的多个动画视图
     */
    private void hideAnimatedViews(){
        // fadeOutAnimation is a shared static object, so this duration applies to every view that
        // uses it.
        ImageShowerOfFragmentActivity.fadeOutAnimation.setDuration(300);

        // Each view starts the fade and is set GONE at once, so the animation plays on a view
        // already removed from layout.
        commentFlip.startAnimation(ImageShowerOfFragmentActivity.fadeOutAnimation);
        commentFlip.setVisibility(View.GONE);

        pointGroup.startAnimation(ImageShowerOfFragmentActivity.fadeOutAnimation);
        pointGroup.setVisibility(View.GONE);

        buyNowLayout.startAnimation(ImageShowerOfFragmentActivity.fadeOutAnimation);
        buyNowLayout.setVisibility(View.GONE);

        recommendView.startAnimation(ImageShowerOfFragmentActivity.fadeOutAnimation);
        recommendView.setVisibility(View.GONE);
    }

    /**
     * True when the current-product info or the buy-now button is switched on with "1"; any other
     * value, or a null bean, gives false.
     */
    private boolean shouldShowTopInfo(){
        boolean isShow = false;
        if (goodsDetail != null && goodsDetail.carouselPictureBigPicture != null
                && (("1".equals(goodsDetail.carouselPictureBigPicture.isShowCurrentInfo))
                || (
                goodsDetail.carouselPictureBigPicture.buyNow != null && "1".equals(goodsDetail.carouselPictureBigPicture.buyNow.isShow)
        )
        )) {
            isShow = true;
        }
        return isShow;
    }

    /**
     * The module counts as shown unless its isShow is exactly "0", so a null isShow shows it; a
     * missing module means not shown.
     */
    private boolean isRecommendShown(){
        boolean isShow = false;
        if (goodsDetail != null && goodsDetail.carouselPictureBigPicture != null
                && goodsDetail.carouselPictureBigPicture.bigPictureRecommendedModule != null) {
            isShow = !TextUtils.equals(goodsDetail.carouselPictureBigPicture.bigPictureRecommendedModule.isShow, "0");
        }
        return isShow;
    }

    /**
     * 恢复以tag形式管理的多个动画视图
     */
    private void restoreTagViews() {
        // Reverses hideAnimatedViews for the same four views, relying on the tags set when each
        // view was first shown.
        ImageShowerOfFragmentActivity.setVisibilityByTag(commentFlip);
        ImageShowerOfFragmentActivity.setVisibilityByTag(pointGroup);
        ImageShowerOfFragmentActivity.setVisibilityByTag(buyNowLayout);
        ImageShowerOfFragmentActivity.setVisibilityByTag(recommendView);
    }

    /**
     * Needs views from onCreateView and data from setCarouselData; it returns early, leaving the
     * pager empty, when no images were given.
     */
    private void setupPages(){
        if(imageInfos == null){
            return;
        }
        // The dots are drawn before the pages exist; update reads the pager's current item.
        indicator = new ImageIndicator();
        indicator.show();
        refreshIndicator();
        if (imageInfos != null) {
            // Each page gets the same flag, true when any info strip or the recommendation module
            // is switched on.
            boolean hasInfo = shouldShowTopInfo() || isRecommendShown();
            for(int i=0;i<imageInfos.size();i++){
                ReBuyImgPageFragment fragment = ReBuyImgPageFragment.newInstance(hasInfo);
                // Only the page at currentIndex is flagged as the current one.
                fragment.setImage(imageInfos.get(i), currentIndex == i, false, 1);
                pageFragments.add(fragment);
            }
        }
        // The adapter returns the fragments built above, so pageFragments must be complete before
        // this call.
        viewPager.setAdapter(new ImagePagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new PagerChangedListener());
        // A limit equal to the page count keeps every page created, so
        // pageFragments.get(pos).zoomImageView can be checked for any position.
        viewPager.setOffscreenPageLimit(pageFragments.size());
        viewPager.setCurrentItem(currentIndex);

        // The marquee, recommendation and buy-now setup all read carouselPictureBigPicture, so
        // none of them runs without it.
        if (goodsDetail != null && goodsDetail.carouselPictureBigPicture != null) {
            setupMarquee();
            setupRecommend();
            updateBuyNowAndPrice();
        }
    }

    /**
     * Positions the buy-now strip below the image, shows the strip, name and button as configured,
     * and writes the price.
     */
    private void updateBuyNowAndPrice(){
        RelativeLayout.LayoutParams blp = (RelativeLayout.LayoutParams) buyNowLayout.getLayoutParams();
        // Example: a 2340 x 1080 screen gives about 2.17, above 1.8, so the 142 dp margin is used;
        // otherwise the margin is 111 dp with a visible navigation bar and 125 dp without.
        if (aspectRatio > 1.8) {
            blp.topMargin = imageHeight + SizeUtils.dp2px(142);
        } else {
            if (getActivity() != null && BarUtils.isNavBarVisible(getActivity())) {
                blp.topMargin = imageHeight + SizeUtils.dp2px(111);
            } else {
                blp.topMargin = imageHeight + SizeUtils.dp2px(125);
            }
        }
        // The strip's width is set to imageHeight, the same value used for the vertical offsets.
        blp.width = imageHeight;
        buyNowLayout.setLayoutParams(blp);
        GoodsDetailModel.CarouselPictureBigPictureBean carouselBean = goodsDetail.carouselPictureBigPicture;
        // The strip is only ever shown here; when the flags are off it keeps whatever visibility
        // the layout gave it.
        if(shouldShowTopInfo()){
            buyNowLayout.setTag(0);
            buyNowLayout.setVisibility(View.VISIBLE);
        }
        if ("1".equals(carouselBean.isShowCurrentInfo)) {
            //展示当前商品核心信息
            curProductLayout.setVisibility(View.VISIBLE);
        } else {
            //不展示当前商品核心信息
            curProductLayout.setVisibility(View.INVISIBLE);
        }
        //商品标题、详情价格、立即购买
        if(curProductLayout.getVisibility() == View.VISIBLE || buyNowLayout.getVisibility() == View.VISIBLE){//展示
            // Runs after both visibilities are decided: pages get setOffsetByScreen(false) when
            // either strip is visible, and true when neither is.
            setPagesInfoVisible(false);
        }else{//不展示
            setPagesInfoVisible(true);
        }
        // An empty short name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(goodsDetail.shortGoodsName)) {
            nameView.setText(goodsDetail.shortGoodsName);
        }
        //立即购买样式
        if (carouselBean.buyNow!=null && "1".equals(carouselBean.buyNow.isShow)) {
            buyNowView.setVisibility(View.VISIBLE);
            buyNowView.setText(carouselBean.buyNow.title);
            //立即购买点击
            buyNowView.setOnClickListener(v->{
                // Each tap is reported first and then checked with the server; the purchase itself
                // waits for the check to succeed.
                UBReportUtils.reportEvent("products_carousel_buynow_button", "location=1", getActivity());
                requestBuyNowCheck();
            });
        }else{
            buyNowView.setVisibility(View.GONE);
        }
        // An empty drawable 2 dp wide inserts a small gap between the currency sign and the
        // number.
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setIntrinsicWidth(SizeUtils.dp2px(2));
        // When the host is not ImageShowerOfFragmentActivity, the last shared priceSuffix is
        // shown, which may come from another instance.
        if (getContext() instanceof ImageShowerOfFragmentActivity) {
            priceSuffix = ((ImageShowerOfFragmentActivity) getContext()).priceText;
        }
        // The currency sign is drawn at 16 sp and the price at 25 sp.
        SpanUtils.with(priceView)
                .append("¥")
                .setFontSize(16, true)
                .appendImage(shapeDrawable)
                .append(priceSuffix)
                .setFontSize(25, true)
                .create();
    }

    /**
     * Sets up the comment marquee only when it is switched on and has comments; otherwise the
     * FlipView is hidden.
     */
    private void setupMarquee(){
        GoodsDetailModel.Marquee marquee = goodsDetail.carouselPictureBigPicture.marquee;
        // A missing marquee, an isShow of "0", or a null or empty comment list all hide it.
        if(marquee == null || "0".equals(marquee.isShow) || goodsDetail.carouselPictureBigPicture.marquee.commentArray == null || goodsDetail.carouselPictureBigPicture.marquee.commentArray.size() == 0){
            commentFlip.setVisibility(View.GONE);
        }else{
            // The marquee appears 2 s after setup; its tag is set then, so restoring earlier has
            // no tag to use.
            commentFlip.postDelayed(()->{
                commentFlip.setVisibility(View.VISIBLE);
                commentFlip.setTag(0);
            }, 2000L);
            // The incoming item slides up from one full height below its place to its normal
            // position.
            Animation afterTransAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            Animation preTransAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f);//标签向上退出屏幕
            // Both slides take 400 ms, well inside the 3000 ms flip interval, so one flip finishes
            // before the next starts.
            afterTransAnimation.setDuration(400L);
            preTransAnimation.setDuration(400L);
            // The adapter is filled before it is attached to the FlipView.
            CommentFlipAdapter commentAdapter = new CommentFlipAdapter(activity, commentFlip);
            commentAdapter.setComments(goodsDetail.carouselPictureBigPicture.marquee.commentArray);
            commentFlip.setAnimateFirst(false);//评论首次不从下弹出
            commentFlip.setAnimations(afterTransAnimation, preTransAnimation);
            commentFlip.setAdapter(commentAdapter);
            commentFlip.setFlipInterval(3000L);
        }
    }

    /**
     * Places the recommendation module 23 dp below the image on tall screens and 12 dp below it
     * otherwise, then hands it the module data.
     */
    private void setupRecommend(){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recommendView.getLayoutParams();
        if(aspectRatio > 1.8){
            params.topMargin = imageHeight + SizeUtils.dp2px(23);
        }else{
            params.topMargin = imageHeight + SizeUtils.dp2px(12);
        }
        recommendView.setLayoutParams(params);
        recommendView.setShowData(goodsDetail.carouselPictureBigPicture.bigPictureRecommendedModule);
        // A tap is reported with the item's position and spuId, then routed through
        // openRecommendedGoods.
        recommendView.setOnReBuyRecommendProductClickListener(recommendedGoods -> {
            UBReportUtils.reportEvent("products_carousel_dptj_goods",
                    String.format("location=%s&spuID=%s", recommendedGoods.pos, recommendedGoods.spuId), getActivity());
            openRecommendedGoods(recommendedGoods);
        });
    }

    /**
     * Requires indicator, so it is called only after setupPages creates one.
     */
    private void refreshIndicator(){
        indicator.update();
    }
    /**
     * Asks the server to check the current product with scene "2" before the buy-now listener
     * runs; the request carries the fragment's tag.
     */
    private void requestBuyNowCheck() {
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("suId", goodsDetail.suID);
        textSignParams.put("scene", "2");
        Net.postWithTag(API.reBuyListProductCheck, textSignParams,
                new GsonCallback2<ReBuyListProductCheckBean>(ReBuyListProductCheckBean.class) {

                    @Override
                    public void onSuccess(ReBuyListProductCheckBean response) throws Exception {
                        //购买走底层逻辑
                        if(buyNowListener != null){
                            // The response content is not read; success alone triggers the
                            // purchase flow, and with no listener set nothing happens.
                            buyNowListener.onBuyNowClicked();
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        // The server's message is shown only when it is non-empty.
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                        }
                        // Posted on every failure, even when no message is shown.
                        EventBusUtil.post(new RefreshEditorEvent());
                    }

                }, getTag());
    }

    /**
     * Handles every scale event on the bus on the main thread, whichever page posted it: zooming
     * hides the overlays and ending a zoom restores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imgScaleEvent(ReBuyZoomImageViewWithInOutAnimation.OnScaleEvent scaleEvent){
        if(scaleEvent.scaling){
            hideAnimatedViews();
        }else{
            restoreTagViews();
        }
    }

    /**
     * The view from onCreateView already exists here, and the activity is captured before
     * setupPages needs it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Uses the app screen height over the full screen width, for example 2340 / 1080 ≈ 2.17.
        aspectRatio = 1.0f* ScreenUtils.getAppScreenHeight()/ScreenUtils.getScreenWidth();
        setupPages();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Instrumentation calls bracket the inflate so its time is measured.
        NBSFragmentSession.fragmentOnCreateViewBegin(ReBuyImgFragment.class.getName(),
                "com.melrovel.fu.activity.animation_image.ReBuyImgFragment", container);
        View v = inflater.inflate(R.layout.fragment_video_img_re_buy_shower, container, false);
        // Also registers this fragment on EventBus; onDestroyView unregisters it.
        bindViews(v);
        NBSFragmentSession.fragmentOnCreateViewEnd(ReBuyImgFragment.class.getName(),
                "com.melrovel.fu.activity.animation_image.ReBuyImgFragment");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in bindViews, so a recreated view registers again.
        EventBusUtil.unregister(this);
    }

    /**
     * Redraws the price with the event's text using the same spans as updateBuyNowAndPrice, but
     * does not update priceSuffix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void priceEvent(PriceEvent priceEvent) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setIntrinsicWidth(SizeUtils.dp2px(2));
        // Events that arrive before the views are bound are dropped.
        if (priceView != null) {
            SpanUtils.with(priceView)
                    .append("¥")
                    .setFontSize(16, true)
                    .appendImage(shapeDrawable)
                    .append(priceEvent.text)
                    .setFontSize(25, true)
                    .create();
        }
    }

    /**
     * 刷新当前指定图片
     */
    public void refreshCurrentPage() {
        // Positions in pageFragments match pager positions, so the current item indexes the
        // visible page; that page's zoom is reset.
        ReBuyImgPageFragment fragment = pageFragments.get(viewPager.getCurrentItem());
        if(fragment != null){
            fragment.resetZoom();
        }
    }

    /**
     * Finds the overlay views and computes imageHeight; it must run before setupPages reads them.
     */
    private void bindViews(View view){
        EventBusUtil.register(this);
        // The image width is capped at 1500 px and 45 dp is added to it; for example, 1080 px at
        // 3x density gives 1215.
        imageHeight = SizeUtils.dp2px(45) + Math.min(1500, ScreenUtils.getScreenWidth());

        viewPager = view.findViewById(R.id.vpReBuy);
        // 文本列表
        commentFlip = view.findViewById(R.id.fvReBuy);
        // 初始化底部导航布局
        pointGroup = view.findViewById(R.id.groupPointLLReBuy);
        //立即购买
        buyNowLayout = view.findViewById(R.id.rlBigPicBuyNow);
        curProductLayout = view.findViewById(R.id.rlBigPicCurProduct);
        recommendView = view.findViewById(R.id.reBuyBigPicRecView);
        priceView = view.findViewById(R.id.tvBigPicPrice);
        nameView = view.findViewById(R.id.tvBigPicName);
        buyNowView = view.findViewById(R.id.tvBigPicBuyNow);
    }

    /**
     * Stored and called only from a successful buy-now check.
     */
    public void setBuyNowListener(BuyNowListener buyNowListener){
        this.buyNowListener = buyNowListener;
    }

    /**
     * Uses the same test as onPageSelected: overlays and the tab strip return only when pos is a
     * valid page whose zoom view exists and is not zooming; any other case hides them.
     */
    public void updatePageControls(int pos){
        if (pageFragments != null && pos >=0 && pageFragments.size() > pos && pageFragments.get(pos) != null && pageFragments.get(pos).zoomImageView != null && !pageFragments.get(pos).zoomImageView.getOnScaleEvent().scaling) {
            restoreTagViews();
            if (getContext() instanceof ImageShowerOfFragmentActivity) {
                ((ImageShowerOfFragmentActivity)getContext()).showTabStrip();
            }
        }else {
            hideAnimatedViews();
            if (getContext() instanceof ImageShowerOfFragmentActivity) {
                ((ImageShowerOfFragmentActivity)getContext()).hideTabStrip();
            }
        }
    }

    /**
     * 设置指示器是否显示
     * @param isShow 是否显示
     */
    public void setIndicatorVisible(boolean isShow){
        // Needs setupPages to have created indicator first.
        indicator.setVisible(isShow);
    }

    /**
     * Passes the same flag to every page fragment; it is only called after the pages are built.
     */
    private void setPagesInfoVisible(boolean isShow){
        if(pageFragments == null){
            return;
        }
        for(ReBuyImgPageFragment fragment: pageFragments){
            fragment.setOffsetByScreen(isShow);
        }
    }

    /**
     * Must run before onActivityCreated, because setupPages reads these values only then; a null
     * goodsDetail leaves all three fields unchanged.
     */
    public void setCarouselData(List<ImageInfoWrapper> imgs, GoodsDetailModel goodsDetail, int currentIndex){
        if (goodsDetail == null) {
            return;
        }
        this.goodsDetail = goodsDetail;
        this.imageInfos = imgs;
        this.currentIndex = currentIndex;
    }

    /**
     * Receives page numbers from PagerChangedListener.onPageSelected.
     */
    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Returns the fragments built in setupPages rather than creating new ones.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            // With this behavior only the current page is resumed, and off-screen pages stay at
            // most started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }
    }

    /**
     * Reports page changes, moves the dots, and shows or hides the overlays to match the new
     * page's zoom state.
     */
    @NBSInstrumented
    private class PagerChangedListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // Example: with a non-image-only detail type, position 0 is reported as page 1.
            if (pageChangeListener != null) {
                // 非仅图片模式时页码偏移一位
                if (detailType == null || detailType == NoModelGoodsDetailPagerView.DetailType.ONLY_IMG) {
                    pageChangeListener.onPageChanged(position);
                } else {
                    pageChangeListener.onPageChanged(position + 1);
                }
            }
            // Called again with the position that was just selected.
            viewPager.setCurrentItem(position);
            refreshIndicator();
            // Same test as updatePageControls, with no range check because position comes from the
            // pager itself.
            if (pageFragments != null && pageFragments.get(position) != null && pageFragments.get(position).zoomImageView != null && !pageFragments.get(position).zoomImageView.getOnScaleEvent().scaling) {
                restoreTagViews();
                if (getContext() instanceof ImageShowerOfFragmentActivity) {
                    ((ImageShowerOfFragmentActivity)getContext()).showTabStrip();
                }
            }else {
                hideAnimatedViews();
                if (getContext() instanceof ImageShowerOfFragmentActivity) {
                    ((ImageShowerOfFragmentActivity)getContext()).hideTabStrip();
                }
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 打开推荐商品
     */
    private void openRecommendedGoods(GoodsDetailModel.RecommendedGoods recommendedGoods){
        // Checks the recommended product with scene "0", adding pvStp only when it is non-empty,
        // and opens the router URL from the reply.
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("suId", recommendedGoods.suId);
        if (!TextUtils.isEmpty(recommendedGoods.pvStp)) {
            textSignParams.put("pvStp", recommendedGoods.pvStp);
        }
        //默认跳转
        textSignParams.put("scene", "0");

        Net.postWithTag(API.reBuyListProductCheck, textSignParams,
                new GsonCallback2<ReBuyListProductCheckBean>(ReBuyListProductCheckBean.class) {

                    @Override
                    public void onSuccess(ReBuyListProductCheckBean response) throws Exception {
                        // Nothing opens when the reply has no routerUrl.
                        if (response != null && !TextUtils.isEmpty(response.routerUrl)) {
                            //打开跳转
                            Utils.getRouterUtils().openUrl(getActivity(), response.routerUrl);
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        // Unlike the buy-now check, a failure here only shows the message and
                        // posts no refresh event.
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            BYMyToast.makeShortToast(getActivity(), error.getMessage()).show();
                        }
                    }

                }, getTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Tracing starts before super.onCreate so that the whole creation step is included.
        NBSTraceEngine.startTracingInFragment(ReBuyImgFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(ReBuyImgFragment.class.getName());
    }

    /**
     * The session pause is recorded before super.onPause.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ReBuyImgFragment.class.getName(),isVisible());
        super.onPause();
    }

    /**
     * Resume is measured from before to after super.onResume.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ReBuyImgFragment.class.getName(),"com.melrovel.fu.activity.animation_image.ReBuyImgFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ReBuyImgFragment.class.getName(),"com.melrovel.fu.activity.animation_image.ReBuyImgFragment");
    }

    /**
     * Start is measured from before to after super.onStart.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ReBuyImgFragment.class.getName(),"com.melrovel.fu.activity.animation_image.ReBuyImgFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ReBuyImgFragment.class.getName(),"com.melrovel.fu.activity.animation_image.ReBuyImgFragment");
    }

    /**
     * Visibility changes are reported to the session before the base class handles them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ReBuyImgFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
