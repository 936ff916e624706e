/*
 * Shows a full-screen overlay listing a coffee shop's activity entries in pages fetched from the
 * server, with a button to share the shop. The three-argument constructor inflates the layout,
 * wires the views, starts the first list request, builds the animators and adds the view, hidden,
 * to the activity's android.R.id.content frame. show slides the panel up and fades the background
 * in; hide reverses both, and the end of the slide-out detaches the view. Paging state is kept in
 * searchAfter: empty means a first-page load, and each successful response replaces it with the
 * server's cursor. findDialog and hideIfShowing find the attached instance through its fixed view
 * id.
 */
package com.melrovel.coffee.activity.shop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.coffee.R;
import com.melrovel.coffee.adapter.CoffeeDynamicConditionAdapter;
import com.melrovel.coffee.constants.NetApi;
import com.melrovel.coffee.model.CoffeeDynamicConditionBean;
import com.melrovel.coffee.model.CoffeeDynamicConditionModel;
import com.melrovel.coffee.model.CoffeeShareBean;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshMoreView;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.templatelayout.CoffeeLongImageStyle;
import com.melrovel.share.templatelayout.CoffeeWeChatMiniStyle;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 咖啡馆动态页面
 */
@NBSInstrumented
public class CoffeeDynamicConditionDialog extends FrameLayout {

    /**
     * 加载更多时用的数据
     */
    private String searchAfter = "";
    /**
     * Only the two slide animators set this, true on start and false on end; show and hide return
     * early while it is set, so a second tap during a slide is ignored.
     */
    private boolean isAnimating = false;
    private Activity activity;
    private String shopId;
    private String sourceId;

    private TextView totalDynamicView;
    private PullRecyclerView recyclerView;
    private CoffeeDynamicConditionAdapter adapter;
    //分享
    private LinearLayout shareLayout;
    private View containerView;
    private View backgroundLayout;
    private ImageView closeButton;

    private BYLoadingProgressBar loadingBar;
    private NetErrorView netErrorView;
    private LinearLayout emptyLayout;

    //动画
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;
    /**
     * Duration in milliseconds shared by all four animators, so each fade runs exactly as long as
     * the slide it is started with.
     */
    private int animDuration = 300;

    //防止重复点击
    private boolean canLoad = true;

    public CoffeeDynamicConditionDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 点击外部自动关闭弹框
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down press outside the panel's visible rectangle starts hide. Returning true for every
        // event consumes any touch that reaches this view, so nothing underneath the overlay gets
        // it.
        float x = event.getRawX();
        float y = event.getRawY();
        Rect dialogRect = new Rect();
        containerView.getGlobalVisibleRect(dialogRect);
        if (!dialogRect.contains((int) x, (int) y)) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                hide();
                return true;
            }
        }
        return true;
    }
    
    /**
     * Needs initViews to have run, because it targets backgroundLayout and containerView. The
     * slide moves the panel between one screen height below its place and its laid-out position;
     * the fade takes the background alpha between 0 and 1.
     */
    private void initAnimators() {
        fadeInAnimator = ObjectAnimator.ofFloat(backgroundLayout, View.ALPHA, 0f, 1f);
        fadeOutAnimator = ObjectAnimator.ofFloat(backgroundLayout, View.ALPHA, 1f, 0f);
        slideInAnimator = ObjectAnimator.ofFloat(containerView, View.TRANSLATION_Y, BYSystemHelper.getScreenHeight(activity), 0f);
        slideOutAnimator = ObjectAnimator.ofFloat(containerView, View.TRANSLATION_Y, 0f, BYSystemHelper.getScreenHeight(activity));

        fadeInAnimator.setDuration(animDuration);
        fadeOutAnimator.setDuration(animDuration);
        slideInAnimator.setDuration(animDuration);
        slideOutAnimator.setDuration(animDuration);

        // The fade animators get no listener, so the slide animators alone decide when an
        // animation counts as running.
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                // Hiding and detaching at the end means findDialog no longer finds this instance,
                // and a later create builds and attaches a fresh one.
                setVisibility(GONE);
                contentLayout.removeView(CoffeeDynamicConditionDialog.this);
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * At construction searchAfter is still empty, so this request is a first-page load.
     */
    private void refreshData(){
        requestList(searchAfter);
    }

    /**
     * The list is set up for load-more only: pull-to-refresh is off and onRefresh does nothing,
     * while onLoadMore asks for the next page with the stored cursor.
     */
    private void initViews() {
        totalDynamicView = findViewById(R.id.tvTotalDynamic);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setLoadMoreView(new SimpleRefreshMoreView(activity));
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setPullListener(new PullListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                requestList(searchAfter);
            }
        });
        // Removing the item animator makes full reloads and appended pages show without the
        // default change animations.
        recyclerView.setItemAnimator((RecyclerView.ItemAnimator)null);

        shareLayout = findViewById(R.id.llShareCoffeeShop);
        netErrorView = findViewById(R.id.netErrorView);
        loadingBar = findViewById(R.id.loadingBar);
        containerView = findViewById(R.id.container);
        backgroundLayout = findViewById(R.id.bgLayout);
        closeButton = findViewById(R.id.ivClose);
        emptyLayout = findViewById(R.id.emptyLayout);
        
        // Gives the share button a rounded background with a 5 dp corner radius.
        shareLayout.setBackground(ByDrawableUtils.createRoundedDrawable(0xfff8dba5, BYSystemHelper.dp2px(activity, 5)));
    }

    private void bindListeners() {
        closeButton.setOnClickListener(v -> hide());
        shareLayout.setOnClickListener(v -> {
            requestShare();
            // The activity is passed as the tracking parameter source only when it implements
            // IBiParamSource; otherwise null is passed.
            IBiParamSource paramSource = activity instanceof IBiParamSource ? (IBiParamSource) activity : null;
            Utils.getBiUtils().getUbUtils().trackUbUrgent("shop_shopping_matterslayershare", null, paramSource);
        });
        // Retry passes an empty cursor, so it always reloads the list as a first page.
        netErrorView.setRetryClickListener(v ->requestList(""));
    }

    public void show() {
        // Visibility is set before the animation check, so a call during a running slide still
        // makes the view visible but starts no new animation.
        setVisibility(VISIBLE);
        if(isAnimating){
            return;
        }
        slideInAnimator.start();
        fadeInAnimator.start();
    }

    /**
     * canLoad blocks overlapping share requests: it is cleared before the call and set again in
     * both callbacks, so the button works again after success or failure.
     */
    public void requestShare() {
        if(!canLoad){
            return;
        }
        loadingBar.setVisible(true);
        canLoad = false;
        NetApi.getShareInfoBasic(new GsonCallback2<CoffeeShareBean>(CoffeeShareBean.class) {
            @Override
            public void onSuccess(CoffeeShareBean t) {
                // A null response opens no share dialog, but the loading bar is still hidden and
                // the guard reset.
                if (null != t) {
                    showShareDialog(t.shareInfoList);
                }
                loadingBar.setVisible(false);
                canLoad = true;
            }

            @Override
            public void onFail(BYError error) {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
                }
                loadingBar.setVisible(false);
                canLoad = true;
            }
        }, "2", "", "", shopId, "", sourceId);
    }

    /**
     * Order matters: initViews must come before refreshData because requestList uses loadingBar,
     * netErrorView and recyclerView. The view is attached in the GONE state with match-parent
     * parameters and a fixed id, and show makes it visible.
     */
    public CoffeeDynamicConditionDialog(Activity activity, String shopId,String sourceId){
        super(activity);
        this.activity = activity;
        this.shopId = shopId;
        this.sourceId = sourceId;
        LayoutInflater.from(activity).inflate(R.layout.activity_coffee_dynamic_condition, this, true);

        initViews();
        refreshData();
        bindListeners();
        initAnimators();
        // The view starts hidden; show makes it visible and runs the slide-in.
        setVisibility(GONE);
        // Kept so that the slide-out listener can later remove this view from the same frame.
        contentLayout = getContentView(activity);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setId(R.id.activity_coffee_dynamic_condition);
        contentLayout.addView(this);
    }

    /**
     * Builds and attaches a new instance and starts its slide-in at once; each call attaches
     * another view.
     */
    public static CoffeeDynamicConditionDialog create(Activity activity, String shopId,String sourceId) {
        CoffeeDynamicConditionDialog dialog = new CoffeeDynamicConditionDialog(activity,shopId,sourceId);
        dialog.show();
        return dialog;
    }

    /**
     * The adapter is created on the first page. The response list is handed to the adapter as it
     * is, so later pages are appended to that same list object.
     */
    private void setDynamicData(ArrayList<CoffeeDynamicConditionBean> conditionBeans) {

        if (adapter == null) {
            adapter = new CoffeeDynamicConditionAdapter(activity);
            recyclerView.setAdapter(adapter);
        }
        adapter.conditionBeans = conditionBeans;
        adapter.notifyDataSetChanged();

    }

    /**
     * Returns true only when an attached instance was visible and hide was called. hide may still
     * do nothing if a slide is running.
     */
    public static boolean hideIfShowing(Activity activity) {
        CoffeeDynamicConditionDialog dialog = findDialog(activity);
        if(dialog == null){
            return false;
        }
        if(dialog.isShowing()){
            dialog.hide();
            return true;
        }else{
            return false;
        }
    }

    /**
     * A non-empty cursor marks a load-more request. The full-screen loading bar is shown only for
     * a first page, and each request asks for 20 items.
     */
    private void requestList(String searchAfter) {
        boolean loadMore = !TextUtils.isEmpty(searchAfter);
        loadingBar.setVisible(!loadMore);
        NetApi.getCoffeeShopActionList(new GsonCallback2<CoffeeDynamicConditionModel>(CoffeeDynamicConditionModel.class) {
            @Override
            public void onSuccess(CoffeeDynamicConditionModel t) {
                loadingBar.setVisible(false);
                netErrorView.setVisibility(View.GONE);
                if (null != t) {
                    // 设置总数
                    if (!TextUtils.isEmpty(t.totalCount)) {
                        // The title is updated only when the server sends a non-empty total.
                        totalDynamicView.setText(String.format("咖啡馆动态 (%s)", t.totalCount));
                    }
                    // 首次进入加载
                    if (TextUtils.isEmpty(searchAfter)) {
                        // On a first page an empty or null list swaps the list for the empty
                        // layout. Load-more stays on either way.
                        if (t.shopInfoArray == null
                                || t.shopInfoArray.size() == 0) {
                            // 暂无动态
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        setDynamicData(t.shopInfoArray);
                        recyclerView.finishLoading(true);
                        recyclerView.setLoadMoreEnabled(true);
                    } else {
                        // 加载更多
                        if (t.shopInfoArray == null
                                || t.shopInfoArray.size() == 0) {
                            // 无更多数据
                            recyclerView.finishLoading(true);
                            // An empty load-more page turns load-more off, so the list stops
                            // asking for pages.
                            recyclerView.setLoadMoreEnabled(false);
                        } else {
                            // 有更多数据
                            appendDynamicData(t.shopInfoArray);
                            recyclerView.finishLoading(true);
                            recyclerView.setLoadMoreEnabled(true);
                        }
                    }

                    // Replaces the cursor after every non-null response. For example: "" is sent,
                    // the response carries cursor "abc", and the next onLoadMore sends "abc" and
                    // appends. If a response carries an empty or null cursor, the next request is
                    // handled as a first page and replaces the list.
                    CoffeeDynamicConditionDialog.this.searchAfter = t.searchAfter;
                }
            }

            @Override
            public void onFail(BYError error) {
                loadingBar.setVisible(false);
                // Checks the stored cursor, not the argument: the error view appears only before
                // any cursor has been stored. A load-more failure only ends the footer's loading
                // state and shows a toast.
                if(TextUtils.isEmpty(CoffeeDynamicConditionDialog.this.searchAfter)){
                    netErrorView.setVisibility(View.VISIBLE);
                }
                recyclerView.finishLoading(false);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(activity, error.getMessage()).show();
                }
            }
        }, this.shopId, searchAfter, "20",sourceId);
    }

    /**
     * Notifies only the new range. For example, with 20 rows and 20 new items it reports an insert
     * at position 20 of 20 items, so existing rows are not rebound.
     */
    private void appendDynamicData(ArrayList<CoffeeDynamicConditionBean> shopInfoArray) {

        int orgSize = adapter.conditionBeans.size();
        adapter.conditionBeans.addAll(shopInfoArray);

        adapter.notifyItemRangeInserted(orgSize, shopInfoArray.size());

    }

    /**
     * 加载分享长图
     */
    private void loadLongImage(int shareId, List<ShareSourceSyntheticImgBean> shareInfo,
                               ShareDataLoaderV2 dataLoader) {
        // Uses the first non-null entry whose shareType is "3". The custom image is rendered only
        // when the background, first and third image URLs are set and at least one of the third or
        // fourth texts is set. Otherwise, or when rendering fails, the bundled default long image
        // is shared.
        ShareSourceSyntheticImgBean imgBean = null;
        for (int i = 0; i < shareInfo.size(); i++) {
            ShareSourceSyntheticImgBean bean = shareInfo.get(i);
            if (bean != null && String.valueOf(3).equals(bean.shareType)) {
                imgBean = bean;
                break;
            }
        }
        if (null != imgBean
                && !TextUtils.isEmpty(imgBean.bgImgUrl)
                && !TextUtils.isEmpty(imgBean.firstImgUrl)
                && !TextUtils.isEmpty(imgBean.thirdImgUrl)
                && (!TextUtils.isEmpty(imgBean.thirdContent) || !TextUtils.isEmpty(imgBean.fourthContent))) {
            CoffeeLongImageStyle style = new CoffeeLongImageStyle(activity);
            loadingBar.setVisible(true);
            style.render(imgBean.bgImgUrl, imgBean.firstImgUrl, imgBean.thirdImgUrl,
                    imgBean.thirdContent, imgBean.fourthContent,imgBean.fiveContent, (success, bitmap) -> {
                loadingBar.setVisible(false);
                if (success && bitmap != null) {
                    dataLoader.shareWithBitmap(shareId, bitmap);
                } else {
                    dataLoader.shareWithBitmap(shareId, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bg_share_longimg_coffee_default));
                }
            });
        } else {
            dataLoader.shareWithBitmap(shareId, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bg_share_longimg_coffee_default));
        }
    }

    private void showShareDialog(List<ShareSourceSyntheticImgBean> shareInfo) {
        // For every channel picked, the completion task is reported before the channel is checked.
        // The callback returns true for the timeline and mini-program ids, where this class
        // supplies the bitmap, and false for any other id.
        Utils.getShareUtils().showShareListDialog(activity, shareInfo, (shareId, shareContainer, dataLoader) -> {
            NetApi.completeTask("5", shopId,sourceId);
            if (shareId == ShareUtils.wechatTimeLineShareId) {
                loadLongImage(shareId, shareInfo, dataLoader);
                return true;
            }else if (shareId == ShareUtils.wechatMiniShareId) {
                loadMiniProgramImage(shareId, shareInfo, dataLoader);
                return true;
            } else {
                return false;
            }
        }, false);
    }

    /**
     * 加载小程序分享图
     */
    private void loadMiniProgramImage(int shareId, List<ShareSourceSyntheticImgBean> shareInfo, ShareDataLoaderV2 dataLoader) {
        // Uses the first non-null entry whose shareType is "2". Both URLs must be non-empty to
        // render; otherwise, or when rendering fails, the bundled mini-program default image is
        // shared.
        String bgImgUrl = "";
        String firstImgUrl = "";
        for (int i = 0; i < shareInfo.size(); i++) {
            ShareSourceSyntheticImgBean bean = shareInfo.get(i);
            if (bean != null && String.valueOf(2).equals(bean.shareType)) {
                bgImgUrl = bean.bgImgUrl;
                firstImgUrl = bean.firstImgUrl;
                break;
            }
        }

        if (!TextUtils.isEmpty(bgImgUrl) && !TextUtils.isEmpty(firstImgUrl)) {
            CoffeeWeChatMiniStyle style = new CoffeeWeChatMiniStyle(activity);
            loadingBar.setVisible(true);

            style.render(bgImgUrl, firstImgUrl, (success, bitmap) -> {
                loadingBar.setVisible(false);
                if (success && bitmap != null) {
                    dataLoader.shareWithBitmap(shareId, bitmap);
                } else {
                    dataLoader.shareWithBitmap(shareId, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bg_share_wechatmini_coffee_default));
                }
            });
        } else {
            dataLoader.shareWithBitmap(shareId, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.bg_share_wechatmini_coffee_default));
        }
    }

    public static CoffeeDynamicConditionDialog findDialog(Activity activity) {
        // Returns null when no instance is attached to the activity's content frame.
        return (CoffeeDynamicConditionDialog) getContentView(activity).findViewById(R.id.activity_coffee_dynamic_condition);
    }

    public boolean isShowing() {
        // Also true during the slide-out, because visibility becomes GONE only when that animation
        // ends.
        return getVisibility() == VISIBLE;
    }

    private FrameLayout contentLayout;
    private static FrameLayout getContentView(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }
    
    /**
     * 隐藏弹框
     */
    public void hide() {
        // Ignored while either slide is running, so a close tap during the slide-in does nothing.
        if(isAnimating){
            return;
        }
        slideOutAnimator.start();
        fadeOutAnimator.start();
    }
}
