/*
 * Runs a routed product-browsing screen. A category request fills a tab strip, and each tab
 * selection goes to one of two list handlers: the "-1" tab to a paged hot list, and every other
 * tab to a paged per-category list. Each handler owns its own pull-to-load RecyclerView inside a
 * separate container and shows its container while hiding the other. Both handlers turn server
 * beans into row wrappers for the shared ProductAdapter class, in a two-per-row or one-per-row
 * layout chosen from the styleType field, which the style button flips and stores in preferences.
 * The hot list's first page also supplies share data, the title, a privilege banner and whether a
 * subscribe button appears; that button and its guide open a popup grid where the user toggles
 * categories and saves them as a comma-joined id string.
 */
package com.melrovel.fu.activity.middle;

import android.animation.ObjectAnimator;
import android.app.Activity;
import com.melrovel.utils.UBReportUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareInfoBean;
import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.middle.view.NewProductLoadMoreView;
import com.melrovel.fu.activity.middle.view.NewProductTabView;
import com.melrovel.fu.activity.privilege.FloatLoginManager;
import com.melrovel.fu.activity.privilege.FloatPrivilegeManager;
import com.melrovel.fu.activity.yqp.view.YqpChannelCommonPrivilegeView;
import com.melrovel.fu.business.signin.ui.TaskCompleteManager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.middlepage.NewProductAllBean;
import com.melrovel.fu.domain.middlepage.NewProductCategoryBean;
import com.melrovel.fu.domain.middlepage.NewProductSunCategoryBean;
import com.melrovel.fu.domain.middlepage.NewSubscribeCategoryModel;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.template.TemplateDoubleRowsForFeedModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.model.template.TemplateSingleRowsForFeedBigPicModel;
import com.melrovel.fu.push.PushOpenDialog;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.pullRecycleView.PullListener;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.fu.view.pullRecycleView.SimpleRefreshHeadView;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareFactory;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.ui.ShareDialog;
import com.melrovel.ui.dialog.UniversalDialogInDesign;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements ClosedListener so the privilege banner's close button reports back through onClosed.
 * Most state lives in instance fields shared by the two inner list handlers, the subscribe popup
 * and the share flow, and it is set up in the order setLayout, setEvent, setGlobalData.
 */
@Route(path = "/product/browse/dailyPage")
public class NewProductPageActivity extends BYBaseActivity implements YqpChannelCommonPrivilegeView.ClosedListener {

    /**
     * Banner filled from the hot list's privilegeZone; it is hidden when the zone is absent, has
     * no remaining time, or was closed earlier.
     */
    private YqpChannelCommonPrivilegeView privilegeView;

    private NewProductTabView productTabView;

    /**
     * Holds the hot handler's list, loading bar, error view, no-data view and go-main button;
     * productListContainer2 holds the same set of views for the category handler, and onSelected
     * keeps exactly one of the two visible.
     */
    private View productListContainer1;

    /**
     * Both handlers are created in setGlobalData, and the tab listener, toggleStyle and
     * onActivityResult dereference them after that point.
     */
    private HotProductListHandler hotProductHandler;
    private CategoryProductListHandler categoryProductHandler;

    private View productListContainer2;

    /**
     * 新品上架: opens this page by its route for result 5014. The page sets its own title, so
     * title is not passed on.
     */
    public static void start(Context context, String title) {
        // The cast means a context that is not an Activity throws ClassCastException before any
        // navigation happens.
        Utils.getRouterUtils().openDailySalePage((Activity) context, 5014);
    }

    @Override
    protected void setLayout() {
        // Every view field used by setEvent and the handlers is looked up here, so this must run
        // before setEvent and setGlobalData touch them.
        setContentView(R.layout.activity_new_product_page);
        backView = findViewById(R.id.backView);
        titleView = (TextView) findViewById(R.id.titleView);
        styleChangeView = (ImageView) findViewById(R.id.styleChangeView);
        shareView = findViewById(R.id.shareView);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

        privilegeView = (YqpChannelCommonPrivilegeView) findViewById(R.id.yqpChannelCommonPrivilegeView);
        privilegeView.setClosedListener(this);
        // The banner's height is fixed at 28dp, converted to pixels, before any data can make it
        // visible.
        int height = BYSystemHelper.dp2px(ct, 28.0F);
        ViewGroup.LayoutParams layoutParams = privilegeView.getLayoutParams();
        layoutParams.height = height;
        privilegeView.setLayoutParams(layoutParams);
        privilegeView.setBackgroundColor(-2847);

        productTabView = (NewProductTabView) findViewById(R.id.productTabView);
        productListContainer1 = findViewById(R.id.productListContainer1);
        productListContainer2 = findViewById(R.id.productListContainer2);
        loadingBar = (BYLoadingProgressBar) findViewById(R.id.loadingBarGlobal);
        netErrorView = (NetErrorView) findViewById(R.id.netErrorViewGlobal);
        newSubscribeView = findViewById(R.id.imNewSubscribe);
        newSubscribeGuide = findViewById(R.id.llNewSubscribeGuide);

        // Registers the page with both float managers; the hot handler's loadPage unregisters it
        // from them when a response says the subscription entry is hidden.
        FloatLoginManager.getInstance().addActivity(this);
        FloatPrivilegeManager.getInstance().registerActivity(this);
    }

    @Override
    protected void setEvent() {
        backView.setOnClickListener(v -> finish());
        shareView.setOnClickListener(v -> onShareClick());
        styleChangeView.setOnClickListener(v -> {
            toggleStyle();
            trackClick("mpage_new.style.change");
        });
        // The tab strip reports a sub-category id: "-1" routes to the hot handler, and any other
        // id, including an unknown one, routes to the category handler, which uses it as the
        // categoryId request parameter.
        productTabView.setListener(sunCategoryId -> {
            if ("-1".equals(sunCategoryId)) {
                dispatchCategory(hotProductHandler, sunCategoryId);
            } else {
                dispatchCategory(categoryProductHandler, sunCategoryId);
            }
        });
        // This global retry only reruns the category-tab request; each list handler has its own
        // retry bound in initList.
        netErrorView.setRetryClickListener(v -> {
                        loadNewProductCategories();
        });
        newSubscribeView.setOnClickListener(v -> {
            // Logged-in users go straight to the subscribe category list; others are sent to login
            // with request code 4003, which onActivityResult checks to reload the page.
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                UBReportUtils.reportEvent("newdaily_subscribe click", null, this);
                loadSubscribeCategories();
            } else {
                LoginActivity.startLoginForResult(this, 4003);
            }
        });
        // Unlike the subscribe button, the guide loads categories without a login check.
        newSubscribeGuide.setOnClickListener(view -> loadSubscribeCategories());
    }

    /**
     * Single entry point for tab routing, so both handlers are reached through the
     * IProductListHandler interface.
     */
    private void dispatchCategory(IProductListHandler handler, String key) {
        handler.onSelected(key);
    }

    @Override
    protected void setGlobalData() {
        // The style is read before the handlers exist so their first buildItems call already uses
        // the stored layout; the icon is updated from the same value.
        loadStyleType();
        updateStyleIcon();

        // Handlers are built and their lists wired before the category request starts, so they
        // exist by the time a tab selection reaches dispatchCategory.
        hotProductHandler = new HotProductListHandler();
        hotProductHandler.initList();
        categoryProductHandler = new CategoryProductListHandler();
        categoryProductHandler.initList();

        loadNewProductCategories();
        checkPushDialog();
        // The "2" argument is passed through unchanged to the task manager.
        TaskCompleteManager.getInstance().fetchTaskComplete(this, "2");
    }

    /**
     * 浮层权益区域的关闭事件
     *
     * @param view 浮层权益view
     */
    @Override
    public void onClosed(YqpChannelCommonPrivilegeView view, boolean deactivated) {
        // privilegeZoneEnabled is static, so after a close that is not a deactivation the banner
        // stays hidden for every later load in any instance of this page until the process
        // restarts; a deactivated close only hides this banner.
        if (!deactivated) {
            privilegeZoneEnabled = false;
        }
        privilegeView.setVisibility(View.GONE);
    }


    /**
     * Shows the global loading bar, hides the global error view, posts an empty signed request,
     * and on success reveals the tab strip with the "-1" tab selected.
     */
    private void loadNewProductCategories() {
        loadingBar.setVisible(true);
        netErrorView.setVisibility(View.GONE);
        TextSignParams params = new TextSignParams();
        Net.post(API.NEW_PRODUCT_CATEGORY, params,
                new GsonCallback2<NewProductCategoryBean>(NewProductCategoryBean.class) {
                    @Override
                    public void onSuccess(NewProductCategoryBean model) throws Exception {
                        // A null model is routed through onFail with an empty BYError, so the user
                        // sees the global error view and its retry instead of an empty tab strip.
                        if (model == null) {
                            onFail(new BYError());
                            return;
                        }
                        loadingBar.setVisible(false);
                        productTabView.setVisibility(View.VISIBLE);
                        productTabView.setData(model);
                        productTabView.setSelectCategoryId("-1");
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        // The toast is skipped when the error or its message is missing or empty,
                        // but the error view is shown either way.
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            showToast(error.getMessage());
                        }
                        loadingBar.setVisible(false);
                        netErrorView.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void showToast(String msg) {
        BYMyToast.makeShortToast(this, msg).show();
    }

    /**
     * Both share fields start null and are set only by the hot handler's page-1 load; onShareClick
     * picks its dialog from which of them is non-null.
     */
    protected ShareInfoBean shareInfo;
    protected List<ShareSourceBean> shareInfoList;

    private BYLoadingProgressBar loadingBar;
    private NetErrorView netErrorView;
    private ShareDialog shareDialog;

    /**
     * Public and static, so it is shared by all instances and read by the hot handler's loadPage
     * when deciding whether to show the banner.
     */
    public static boolean privilegeZoneEnabled = true;


    protected void onShareClick() {
        // Order matters: with no network only a toast is shown; otherwise a non-null shareInfoList
        // wins, then a null shareInfo falls back to the default dialog, and only a non-null
        // shareInfo reaches the custom ShareDialog.
        if (!BYNetworkHelper.isNetworkAvailable(this)) {
            BYMyToast.makeShortToast(this, StringUtil.getString(R.string.net_error_check_msg))
                    .show();
            return;
        }

        if (shareInfoList != null) {
            Utils.getShareUtils().showShareDialogWithList(this, shareInfoList, true);
        } else if (shareInfo == null) {
            Utils.getShareUtils().showDefaultShareDialog(this);
        } else {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        // When reached from onShareClick shareInfo is already non-null; the default keeps the
        // three share methods below from dereferencing null if this is called another way.
        if (shareInfo == null) {
            shareInfo = ShareInfoBean.getDefaultShareInfo();
        }
        // The dialog is created once and reused, so its click listener stays bound to this
        // activity for later shows.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Positions 0, 1 and 2 map to moments, Weixin and Weibo in that order; any
                    // other position does nothing.
                    switch (position) {
                        case 0:
                            shareToMoments();
                            break;
                        case 1:
                            shareToWeixin();
                            break;
                        case 2:
                            shareToWeibo();
                            break;
                    }

                }
            });
        }
        shareDialog.show();
    }

    private void shareToMoments() {
        ShareFactory.createShare(this, "pengYouQuan")
                .shareLink(shareInfo.getShareTitle(), shareInfo.getShareContent(),
                        shareInfo.getShareImageUrl(), shareInfo.getShareUrl());
    }

    private void shareToWeixin() {
        ShareFactory.createShare(this, "weiXin")
                .shareLink(shareInfo.getShareTitle(), shareInfo.getShareContent(),
                        shareInfo.getShareImageUrl(), shareInfo.getShareUrl());
    }

    private void shareToWeibo() {
        // An empty title is replaced in shareInfo itself, so the fallback persists for later
        // shares until the next page-1 load replaces shareInfo.
        if (TextUtils.isEmpty(shareInfo.shareTitle)) {
            shareInfo.shareTitle = "示例";
        }
        String shareTitle = shareInfo.shareTitle;
        // Weibo gets a composed text, the bracketed title followed by a fixed sentence, in place
        // of shareContent; the other targets use shareContent.
        String shareStr = "【" + shareTitle + "】" + "示例商城APP：整合中国顶级制造，用最好的质量，最优的性价比重塑网民信任度。";

        ShareFactory.createShare(this, "weiBo").shareLink(shareTitle, shareStr, shareInfo.getShareImageUrl(),
                shareInfo.getShareUrl());
    }

    /**
     * Each flag stays true for 1000ms after its 400ms slide starts, and while one is set a slide
     * the other way is parked in pendingAnimation instead of starting.
     */
    private boolean isAnimatingRight;
    private boolean isAnimatingLeft;

    /**
     * Holds at most one deferred slide; storing a new one replaces the old one, and it runs when
     * the blocking slide's flag clears.
     */
    private Runnable pendingAnimation;

    /**
     * Moves the subscribe button right by its own width. For example, with left 600 and width 120,
     * rightMargin is 120, and the slide is skipped once getX() already equals 720.
     */
    private void slideSubscribeRight() {
        int leftPos = newSubscribeView.getLeft();
        int rightPos = leftPos + newSubscribeView.getWidth();
        int rightMargin = rightPos - leftPos;
        if (isAnimatingRight || rightPos == newSubscribeView.getX()) {
            // A repeat request in the same direction, or one where the button already sits at the
            // target, cancels any parked opposite slide rather than queueing.
            pendingAnimation = null;
            return;
        }
        if (isAnimatingLeft) {
            pendingAnimation = () -> slideSubscribeRight();
            return;
        }
        isAnimatingRight = true;
        newSubscribeView.animate().translationXBy(rightMargin).setDuration(400).start();
        // The flag is cleared after 1000ms, not when the 400ms animation ends, so slides fired by
        // continuous scrolling are throttled to one per second.
        newSubscribeView.postDelayed(() -> {
            isAnimatingRight = false;
            runPendingAnimation();
        }, 1000);
    }
    /**
     * Runs the parked slide, if any, then clears the slot.
     */
    private void runPendingAnimation() {
        if (pendingAnimation != null) {
            pendingAnimation.run();
            pendingAnimation = null;
        }
    }
    /**
     * Translates by left minus current x, which brings x back to the layout position. For example,
     * left 600 and x 720 give pos -120, so translationX returns to 0.
     */
    private void slideSubscribeLeft() {
        int Margin = (int) (newSubscribeView.getX());
        int up = newSubscribeView.getLeft();
        int pos = up - Margin;
        // When x already equals left, the button is at rest, so only the parked slide is dropped.
        if (isAnimatingLeft || up == newSubscribeView.getX()) {
            pendingAnimation = null;
            return;
        }
        if (isAnimatingRight) {
            pendingAnimation = () -> slideSubscribeLeft();
            return;
        }
        isAnimatingLeft = true;
        newSubscribeView.animate().translationXBy(pos).setDuration(400).start();
        newSubscribeView.postDelayed(() -> {
            isAnimatingLeft = false;
            runPendingAnimation();
        }, 1000);
    }

    private void checkPushDialog() {
        // The push-permission dialog appears only when notifications are off and the daily-update
        // dialog is still enabled for this user.
        if (!PushOpenDialog.isPushEnabled(this)
                && PushOpenDialog.isDailyUpdateDialogEnabled(this)) {
            PushOpenDialog.show(this, 2, null, getTag());
        }
    }
    private int styleType;
    private TextView titleView;
    private View backView;
    private ImageView styleChangeView;
    private View shareView;
    private AppBarLayout appBarLayout;

    /**
     * styleType holds one of these two values; toggleStyle swaps between them, and the handlers'
     * buildItems return an empty list for any other value.
     */
    private static final int STYLE_SINGLE = 0;
    private static final int STYLE_DOUBLE = 1;

    private void loadStyleType() {
        // The stored value defaults to 0, which is STYLE_SINGLE.
        styleType = SharedPrefInfo.getInstance(this).getMrsxStyleType(0);
    }

    private void saveStyleType(int type) {
        SharedPrefInfo.getInstance(this).setMrsxStyleType(type);
    }

    private void trackEvent(String key, String val) {
        UBReportUtils.reportEvent(key, val, this);
    }

    private void trackClick(String tabName) {
        trackEvent(tabName, "");
    }

    /**
     * Flips the style, updates the icon, persists the choice, then rebuilds both handlers'
     * adapters from their cached product lists without a network request. A stored value that is
     * neither constant is left unchanged.
     */
    private void toggleStyle() {
        if (styleType == STYLE_DOUBLE) {
            styleType = STYLE_SINGLE;
        } else if (styleType == STYLE_SINGLE) {
            styleType = STYLE_DOUBLE;
        }
        updateStyleIcon();
        saveStyleType(styleType);
        categoryProductHandler.refreshAdapter();
        hotProductHandler.refreshAdapter();
    }

    private void updateStyleIcon() {
        // A value that matches neither constant leaves the icon as it was.
        if (styleType == STYLE_SINGLE) {
            styleChangeView.setImageResource(R.drawable.icon_singlerow);
        } else if (styleType == STYLE_DOUBLE) {
            styleChangeView.setImageResource(R.drawable.icon_doublerow);
        }
    }


    /**
     * Renders the rows built by both handlers: view type 0 is a header text, 1 and 2 are template
     * views, and any other type gets an empty View.
     */
    private static class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<ProductViewWrapper> items = new ArrayList<>();
        private final IPageContainer pageContainer;

        public ProductAdapter(Context context, IPageContainer pageContainer) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.pageContainer = pageContainer;
        }

        /**
         * Keeps the caller's list by reference and redraws everything; the lists have no item
         * animator, so the whole list is replaced at once.
         */
        public void setItems(ArrayList<ProductViewWrapper> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes straight from the wrapper, so each wrapper's viewType must match
            // the class of its data, as the casts in onBindViewHolder require.
            return items.get(position).viewType;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     final int position) {
            int itemViewType = getItemViewType(position);
            ProductViewWrapper data = items.get(position);
            Object entity = data.data;

            // Type 0 expects a CharSequence, the sale-time header string; types 1 and 2 expect a
            // TemplateModel for the template view.
            if (itemViewType == 0) {
                TextView view = holder.itemView.findViewById(R.id.tv_third_category_name);
                view.setText((CharSequence) entity);
            } else {
                if (itemViewType == 1 || itemViewType == 2) {
                    TemplateBaseView view = (TemplateBaseView) holder.itemView;
                    view.setData((TemplateModel) entity);
                    // The template view's statistics callback is forwarded with the wrapper, so
                    // the handler can add the wrapper's offset to the index it receives.
                    view.setStatisticsListener(position1 -> {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(data, position1);
                        }
                    });
                    view.setPageContainer(pageContainer);
                }
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            View view;
            if (viewType == 0) {
                // Header rows inflate a layout, while types 1 and 2 ask TemplateViewProvider for a
                // view by numeric type. Every row gets full width and wrapped height.
                view = inflater.inflate(R.layout.fragment_category_detail_item, null);
            } else if (viewType == 1) {
                view = TemplateViewProvider.createViewByType(context, 29);
            } else if (viewType == 2) {
                view = TemplateViewProvider.createViewByType(context, 28);
            } else {
                view = new View(context);
            }
            view.setLayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            View itemView = holder.itemView;
            if (itemView == null) {
                return;
            }
            // Template views are reset when recycled, so a reused row does not keep the previous
            // product's state.
            if (itemView instanceof TemplateBaseView) {
                ((TemplateBaseView) itemView).reset();
            }
        }

        public interface OnProductItemClickListener {
            void onItemClick(ProductViewWrapper item, int i);
        }

        private OnProductItemClickListener itemClickListener;

        public void setItemClickListener(OnProductItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * offset is the number of products placed in earlier template rows of the same build, used
         * to turn an in-row click index into a list-wide product number.
         */
        public static class ProductViewWrapper {
            public int offset;
            int viewType;
            Object data;
        }
    }

    /**
     * Lets the tab listener drive either handler the same way; key is the tab's sub-category id.
     */
    private interface IProductListHandler {
        void onSelected(String key);
    }

    /**
     * Manages the "-1" tab: pages of four groups from NetApi.loadPagedList accumulate in
     * productList, and the page-level extras are applied on each success.
     */
    private class HotProductListHandler implements IProductListHandler {
        private PullRecyclerView listView;
        private BYLoadingProgressBar loadingBar;
        private NetErrorView errorView;
        private View noDataView;
        private ProductAdapter adapter;
        private LinearLayoutManager layoutManager;

        /**
         * Accumulates every loaded group across pages; page 1 clears it, and the whole list is
         * rebuilt into wrappers on each change.
         */
        private ArrayList<NewProductAllBean.TemplateProductListBean> productList = new ArrayList<>();
        private int pageIndex;
        /**
         * Set by onActivityResult after a login so the next onSelected reloads from page 1 even
         * when data is cached.
         */
        private boolean needRefresh = false;

        /**
         * Posts to the float-shown endpoint when the guide is shown, and ignores both success and
         * failure.
         */
        private void loadFloatInfo() {
            TextSignParams params = new TextSignParams();
            Net.postWithTag(API.NEW_SUBSCRIBE_FLOAT_SHOWN, params,
                    new GsonCallback2<JSONObject>(JSONObject.class) {

                        @Override
                        public void onSuccess(JSONObject o) throws Exception {
                        }

                        @Override
                        public void onFail(BYError byError) {
                        }
                    }, getNetTag());
        }

        /**
         * Does nothing while the list is empty, so a style change before the first load has no
         * effect until data arrives.
         */
        public void refreshAdapter() {
            if (productList != null && productList.size() > 0) {
                ArrayList<ProductAdapter.ProductViewWrapper> items = buildItems(productList);
                adapter.setItems(items);
            }
        }

        /**
         * Builds the two-per-row layout from grouped data, keeping each Item's products in
         * separate pairs and adding a header before each group with a sale time.
         */
        private ArrayList<ProductAdapter.ProductViewWrapper> buildDoubleRowItems(
                ArrayList<NewProductAllBean.TemplateProductListBean> data) {
            int offset = 0;
            ArrayList<ProductAdapter.ProductViewWrapper> items = new ArrayList<>();
            for (NewProductAllBean.TemplateProductListBean productListBean : data) {
                // A group with an empty sale time gets no header; its rows follow the previous
                // group's rows directly.
                if (!TextUtils.isEmpty(productListBean.saleTime)) {
                    ProductAdapter.ProductViewWrapper headerWrapper = new ProductAdapter.ProductViewWrapper();
                    headerWrapper.viewType = 0;
                    headerWrapper.data = productListBean.saleTime;
                    items.add(headerWrapper);
                }

                for (NewProductAllBean.Item daily : productListBean.item) {
                    ArrayList<TemplateDoubleRowsForFeedModel> entityList = new ArrayList<>();

                    for (int i = 0; i < daily.data.size(); i++) {
                        NewProductAllBean.TemplateBean item = daily.data.get(i);
                        TemplateDoubleRowsForFeedModel entity = new TemplateDoubleRowsForFeedModel();
                        entity.image = item.image;
                        entity.isShowIcon = item.isShowIcon;
                        entity.labels = item.labels;
                        entity.mainTitle = item.mainTitle;
                        entity.priceCent = item.priceCent;
                        entity.priceStr = item.priceStr;
                        entity.productId = item.productId;
                        entity.routerUrl = item.routerUrl;
                        entity.subtitle = item.subtitle;
                        entity.suId = item.suId;
                        entity.supplierId = item.supplierId;
                        entity.thirdContent = item.thirdContent;
                        entity.originalPriceStr = item.originalPriceStr;
                        entity.otherRouterUrl = item.otherRouterUrl;
                        entity.expireDate = item.expireDate;
                        entity.goodStatus = item.goodStatus;
                        entity.otherGoodShowTimeInfo = item.otherGoodShowTimeInfo;
                        entity.isHasBuy = item.isHasBuy;
                        entity.hasBuyToast = item.hasBuyToast;
                        entity.isShowLimitDiscountStyle = item.isShowLimitDiscountStyle;
                        entityList.add(entity);

                        // A row closes after two products or at the end of this Item's data, so
                        // pairs never span Items. For example, five products make rows of 2, 2 and
                        // 1 with offsets 0, 2 and 4.
                        if (entityList.size() == 2 || i == daily.data.size() - 1) {
                            ProductAdapter.ProductViewWrapper wrapper = new ProductAdapter.ProductViewWrapper();
                            wrapper.viewType = 1;
                            TemplateModel templateModel = new TemplateModel();
                            // The entities are serialized and parsed into a JsonArray, so the
                            // model holds its own copy, and clearing entityList afterwards does
                            // not empty the row already added.
                            templateModel.data = Utils.getJsonUtils().fromJsonSafe(
                                    Utils.getJsonUtils().toJsonSafe(entityList), JsonArray.class);
                            // Only the last row of each Item is marked last, not only the last row
                            // of the whole list.
                            templateModel.isLastItem = i == daily.data.size() - 1;
                            wrapper.data = templateModel;
                            wrapper.offset = offset;
                            offset += entityList.size();

                            items.add(wrapper);
                            entityList.clear();
                        }
                    }
                }
            }
            return items;
        }

        /**
         * Builds the one-per-row layout: each group's products are flattened across its Items,
         * with a header before each group that has a sale time.
         */
        private ArrayList<ProductAdapter.ProductViewWrapper> buildSingleRowItems(
                ArrayList<NewProductAllBean.TemplateProductListBean> data) {
            int offset = 0;
            ArrayList<ProductAdapter.ProductViewWrapper> items = new ArrayList<>();
            for (NewProductAllBean.TemplateProductListBean productListBean : data) {
                if (!TextUtils.isEmpty(productListBean.saleTime)) {
                    ProductAdapter.ProductViewWrapper headerWrapper = new ProductAdapter.ProductViewWrapper();
                    headerWrapper.viewType = 0;
                    headerWrapper.data = productListBean.saleTime;
                    items.add(headerWrapper);
                }

                // Flattens all Items of this group in order, so every product gets its own row,
                // each using longImage as its picture.
                ArrayList<NewProductAllBean.TemplateBean> data22 = new ArrayList<>();
                for (NewProductAllBean.Item daily : productListBean.item) {
                    data22.addAll(daily.data);
                }

                ArrayList<TemplateSingleRowsForFeedBigPicModel> entityList = new ArrayList<>();

                for (int i = 0; i < data22.size(); i++) {
                    NewProductAllBean.TemplateBean item = data22.get(i);

                    TemplateSingleRowsForFeedBigPicModel entity = new TemplateSingleRowsForFeedBigPicModel();
                    entity.suId = item.suId;
                    entity.mainTitle = item.mainTitle;
                    entity.subtitle = item.subtitle;
                    entity.image = item.longImage;
                    entity.priceCent = item.priceCent;
                    entity.priceStr = item.priceStr;
                    entity.isShowIcon = item.isShowIcon;
                    entity.routerUrl = item.routerUrl;
                    entity.thirdContent = item.thirdContent;
                    entity.labels = item.labels;
                    entity.originalPriceStr = item.originalPriceStr;
                    entity.otherRouterUrl = item.otherRouterUrl;
                    entity.expireDate = item.expireDate;
                    entity.goodStatus = item.goodStatus;
                    entity.otherGoodShowTimeInfo = item.otherGoodShowTimeInfo;
                    entity.isHasBuy = item.isHasBuy;
                    entity.hasBuyToast = item.hasBuyToast;
                    entity.isShowLimitDiscountStyle = item.isShowLimitDiscountStyle;
                    entityList.add(entity);

                    // Every product becomes one type-2 wrapper holding a one-element array; offset
                    // advances by one per product and runs on across groups.
                    ProductAdapter.ProductViewWrapper wrapper = new ProductAdapter.ProductViewWrapper();
                    wrapper.viewType = 2;
                    TemplateModel templateModel = new TemplateModel();
                    templateModel.data = Utils.getJsonUtils().fromJsonSafe(
                            Utils.getJsonUtils().toJsonSafe(entityList), JsonArray.class);
                    // isLastItem marks the final product of each group, since data22 is rebuilt
                    // per group.
                    templateModel.isLastItem = i == data22.size() - 1;
                    wrapper.data = templateModel;
                    wrapper.offset = offset;
                    offset += entityList.size();

                    items.add(wrapper);
                    entityList.clear();
                }
            }
            return items;
        }

        public void initList() {
            // Looks up views only inside productListContainer1, because both containers contain
            // views with the same ids.
            listView = (PullRecyclerView) productListContainer1
                    .findViewById(R.id.productListView);
            loadingBar = productListContainer1.findViewById(R.id.loadingBar);
            errorView = productListContainer1.findViewById(R.id.netErrorView);
            noDataView = productListContainer1.findViewById(R.id.noDataView);
            productListContainer1.findViewById(R.id.goMainPage)
                    .setOnClickListener(v -> goToMainTab(0));
            // Retry reloads the current pageIndex, which is 1 after onSelected and otherwise the
            // last page index received.
            errorView.setRetryClickListener(v -> {
                loadPage(pageIndex);
            });

            adapter = new ProductAdapter(NewProductPageActivity.this,
                    NewProductPageActivity.this);
            adapter.setItemClickListener((item, position) -> {
                // For example, a click reported as index 1 in a row with offset 2 sends
                // "mpage_new.all.su.3", tagged style 1 for STYLE_SINGLE and 2 otherwise.
                int offset = item.offset + position;
                trackEvent("mpage_new.all.su." + (offset),
                        "style=" + (styleType == STYLE_SINGLE ? "1" : "2"));
            });

            layoutManager = new LinearLayoutManager(NewProductPageActivity.this);
            PullRecyclerView list = listView;
            list.setRefreshHeadView(new SimpleRefreshHeadView(NewProductPageActivity.this));
            list.setLoadMoreView(new NewProductLoadMoreView(NewProductPageActivity.this));
            // Pull-to-refresh is off, so page 1 is reloaded only through onSelected; load-more
            // requests pageIndex + 1.
            list.setRefreshEnabled(false);
            list.setLoadMoreEnabled(true);
            list.setLayoutManager(layoutManager);
            list.setPullListener(new PullListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    loadPage(pageIndex + 1);
                }
            });
            // No item animator, so rebuilding the adapter does not play change animations.
            list.setItemAnimator((androidx.recyclerview.widget.RecyclerView.ItemAnimator) null);
            list.setAdapter(adapter);

            // Scrolling toward later items slides the subscribe button out to the right, while
            // other scroll movement or coming to rest slides it back.
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        slideSubscribeLeft();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Counts as sliding only while the list is moving and dy is positive; a scroll
                    // back toward the top gives dy below zero and slides the button back.
                    boolean isSliding = recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && dy > 0;
                    if (isSliding) {
                        slideSubscribeRight();
                    } else {
                        slideSubscribeLeft();
                    }
                }
            });
        }

        @Override
        public void onSelected(String key) {
            // Makes the hot container the visible one before any loading starts.
            productListContainer1.setVisibility(View.VISIBLE);
            productListContainer2.setVisibility(View.GONE);

            // Cached data is kept when returning to this tab; only an empty list or a pending
            // post-login refresh restarts at page 1 and scrolls to the top.
            if (productList == null || productList.size() == 0 || needRefresh) {
                pageIndex = 1;
                loadPage(pageIndex);
                listView.scrollToPosition(0);
                needRefresh = false;
            }
            // Called on every selection, so the app bar re-expands even when cached data is
            // reused.
            resetScrollOffset(listView);
        }

        /**
         * Page size passed to the hot list request.
         */
        private static final int PAGE_SIZE = 4;

        private NewProductPageActivity getActivity() {
            return NewProductPageActivity.this;
        }

        protected void loadPage(final int page) {
            errorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            // The loading bar replaces the list only on a first load; load-more keeps the list on
            // screen and relies on the list's own load-more view.
            if (productList == null || productList.size() == 0) {
                listView.setVisibility(View.GONE);
                loadingBar.setVisible(true);
            }
            NetApi.loadPagedList(page, PAGE_SIZE, new GsonCallback2<NewProductAllBean>(NewProductAllBean.class) {
                @Override
                public void onSuccess(NewProductAllBean model) {
                    // A null body goes through onFail with an empty BYError, so it is treated like
                    // a network failure.
                    if (model == null) {
                        onFail(new BYError());
                        return;
                    }
                    loadingBar.setVisible(false);
                    errorView.setVisibility(View.GONE);
                    listView.finishLoading(true);

                    // Runs before productList changes, enabling or disabling load-more from the
                    // reported page index and page count.
                    updatePagination(model);

                    // "1" shows the subscribe button; the guide additionally needs isShowFloat
                    // "1", and showing it also reports the float as shown.
                    if (!TextUtils.isEmpty(model.isShowNewSubscription)
                            && "1".equals(model.isShowNewSubscription)) {
                        newSubscribeView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(model.isShowFloat) && "1".equals(model.isShowFloat)) {
                            newSubscribeGuide.setVisibility(View.VISIBLE);
                            loadFloatInfo();
                        } else {
                            newSubscribeGuide.setVisibility(View.GONE);
                        }
                    } else {
                        newSubscribeView.setVisibility(View.GONE);
                        // When the subscription entry is hidden, the page is removed from both
                        // float managers registered in setLayout.
                        FloatLoginManager.getInstance().onActivityDestroyed(NewProductPageActivity.this);
                        FloatPrivilegeManager.getInstance().unregisterActivity(NewProductPageActivity.this);
                    }
                    // Called on every success; it starts the guide animation only once.
                    startGuideAnimation();
                    // Later page requests continue from the index the server returns, not from the
                    // one requested.
                    pageIndex = model.pageIndex;
                    // Only page 1 carries the share data, title and share button visibility, and
                    // it clears the previous list before appending.
                    if (pageIndex == 1) {
                        NewProductPageActivity.this.shareInfo = model.shareInfo;
                        NewProductPageActivity.this.shareInfoList = model.shareInfoList;
                        titleView.setText(model.listTitle);
                        shareView.setVisibility(model.isShowShare() ? View.VISIBLE : View.GONE);
                        productList.clear();
                    }

                    // A missing product list appends nothing; the pages already loaded stay.
                    if (model.templateProductList != null) {
                        productList.addAll(model.templateProductList);
                    }

                    // The empty case clears the adapter and shows the no-data view with its
                    // go-main button.
                    if (productList == null || productList.size() == 0) {
                        listView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        adapter.setItems(new ArrayList<ProductAdapter.ProductViewWrapper>());
                        getActivity().resetScrollOffset(listView);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        adapter.setItems(buildItems(productList));
                        // 显示权益区域
                        if (model.privilegeZone != null
                                && model.privilegeZone.getRemainderTime() > 0
                                && NewProductPageActivity.privilegeZoneEnabled) {
                            // The banner is considered only when there are products, the zone has
                            // time remaining and the static close flag still allows it.
                            privilegeView.setData(model.privilegeZone);
                            privilegeView.setVisibility(View.VISIBLE);
                        } else {
                            privilegeView.setVisibility(View.GONE);
                        }
                    }
                }

                // Failures leave productList untouched; the error view replaces the list only when
                // nothing is loaded yet, so a failed load-more keeps the existing items visible.
                @Override
                public void onFail(BYError e) {
                    loadingBar.setVisible(false);
                    showToast(e.getMessage());
                    listView.finishLoading(false);

                    if (productList == null || productList.size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        errorView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }
            }, getNetTag());
        }

        /**
         * For example, pageIndex 3 with pageCount 3 ends loading and disables load-more; pageIndex
         * 2 with pageCount 3 keeps it enabled.
         */
        private void updatePagination(NewProductAllBean model) {
            if (model == null) {
                return;
            }

            if (model.pageIndex >= model.pageCount) {
                listView.finishLoading();
                listView.setLoadMoreEnabled(false);
                listView.setLoadMoreState(0);
            } else {
                listView.setLoadMoreEnabled(true);
            }
        }

        /**
         * Picks the row builder from styleType; any value other than the two constants gives an
         * empty list and a blank adapter.
         */
        private ArrayList<ProductAdapter.ProductViewWrapper> buildItems(
                ArrayList<NewProductAllBean.TemplateProductListBean> productList) {

            if (styleType == STYLE_SINGLE) {
                return buildDoubleRowItems(productList);
            } else if (styleType == STYLE_DOUBLE) {
                return buildSingleRowItems(productList);
            } else {
                return new ArrayList<>();
            }
        }

    }

    /**
     * Manages every tab other than "-1": pages of 20 products for the selected categoryId
     * accumulate in productList, and responses for a category that is no longer selected are
     * dropped.
     */
    private class CategoryProductListHandler implements IProductListHandler {
        private PullRecyclerView listView;
        private BYLoadingProgressBar loadingBar;
        private NetErrorView errorView;
        private View noDataView;
        private ProductAdapter adapter;
        private LinearLayoutManager layoutManager;

        /**
         * Holds all groups loaded for the current categoryId; it is cleared when a different
         * category is selected and on each page-1 response.
         */
        private ArrayList<NewProductSunCategoryBean.TemplateProductListBean> productList = new ArrayList<>();
        private int pageIndex;
        /**
         * The last selected sub-category id; loadPage sends it and its callbacks compare against
         * it.
         */
        private String categoryId;

        public void refreshAdapter() {
            if (productList != null && productList.size() > 0) {
                ArrayList<ProductAdapter.ProductViewWrapper> items = buildItems(productList);
                adapter.setItems(items);
            }
        }

        /**
         * Unlike the hot builder, this flattens every group first and adds no headers, so pairs
         * may span groups. For example, groups of 3 and 2 products give rows of 2, 2 and 1.
         */
        private ArrayList<ProductAdapter.ProductViewWrapper> buildDoubleRowItems(
                ArrayList<NewProductSunCategoryBean.TemplateProductListBean> data) {
            int offset = 0;
            ArrayList<ProductAdapter.ProductViewWrapper> items = new ArrayList<>();
            ArrayList<NewProductSunCategoryBean.TemplateBean> data22 = new ArrayList<>();
            for (NewProductSunCategoryBean.TemplateProductListBean daily : data) {
                data22.addAll(daily.data);
            }
            ArrayList<TemplateDoubleRowsForFeedModel> entityList = new ArrayList<>();
            for (int i = 0; i < data22.size(); i++) {
                NewProductSunCategoryBean.TemplateBean item = data22.get(i);
                TemplateDoubleRowsForFeedModel entity = new TemplateDoubleRowsForFeedModel();
                entity.image = item.image;
                entity.isShowIcon = item.isShowIcon;
                entity.labels = item.labels;
                entity.mainTitle = item.mainTitle;
                entity.priceCent = item.priceCent;
                entity.priceStr = item.priceStr;
                entity.productId = item.productId;
                entity.routerUrl = item.routerUrl;
                entity.subtitle = item.subtitle;
                entity.suId = item.suId;
                entity.supplierId = item.supplierId;
                entity.thirdContent = item.thirdContent;
                entity.originalPriceStr = item.originalPriceStr;
                entity.otherRouterUrl = item.otherRouterUrl;
                entity.expireDate = item.expireDate;
                entity.goodStatus = item.goodStatus;
                entity.otherGoodShowTimeInfo = item.otherGoodShowTimeInfo;
                entity.isHasBuy = item.isHasBuy;
                entity.hasBuyToast = item.hasBuyToast;
                entity.isShowLimitDiscountStyle = item.isShowLimitDiscountStyle;
                entityList.add(entity);

                // A row closes after two products or at the last product overall, so only the
                // final row can hold one product and only it is marked last.
                if (entityList.size() == 2 || i == data22.size() - 1) {
                    ProductAdapter.ProductViewWrapper wrapper = new ProductAdapter.ProductViewWrapper();
                    wrapper.viewType = 1;
                    TemplateModel templateModel = new TemplateModel();
                    templateModel.data = Utils.getJsonUtils().fromJsonSafe(
                            Utils.getJsonUtils().toJsonSafe(entityList), JsonArray.class);
                    templateModel.isLastItem = i == data22.size() - 1;
                    wrapper.data = templateModel;
                    wrapper.offset = offset;
                    offset += entityList.size();

                    items.add(wrapper);
                    entityList.clear();
                }
            }
            return items;
        }

        /**
         * One type-2 row per product across all groups, each with a one-element array and offsets
         * 0, 1, 2 and so on.
         */
        private ArrayList<ProductAdapter.ProductViewWrapper> buildSingleRowItems(
                ArrayList<NewProductSunCategoryBean.TemplateProductListBean> data) {
            int offset = 0;
            ArrayList<ProductAdapter.ProductViewWrapper> items = new ArrayList<>();
            ArrayList<NewProductSunCategoryBean.TemplateBean> data22 = new ArrayList<>();
            for (NewProductSunCategoryBean.TemplateProductListBean daily : data) {
                data22.addAll(daily.data);
            }
            ArrayList<TemplateSingleRowsForFeedBigPicModel> entityList = new ArrayList<>();

            for (int i = 0; i < data22.size(); i++) {
                NewProductSunCategoryBean.TemplateBean item = data22.get(i);
                TemplateSingleRowsForFeedBigPicModel entity = new TemplateSingleRowsForFeedBigPicModel();
                entity.suId = item.suId;
                entity.mainTitle = item.mainTitle;
                entity.subtitle = item.subtitle;
                entity.image = item.longImage;
                entity.priceCent = item.priceCent;
                entity.priceStr = item.priceStr;
                entity.isShowIcon = item.isShowIcon;
                entity.routerUrl = item.routerUrl;
                entity.thirdContent = item.thirdContent;
                entity.labels = item.labels;
                entity.originalPriceStr = item.originalPriceStr;
                entity.otherRouterUrl = item.otherRouterUrl;
                entity.expireDate = item.expireDate;
                entity.goodStatus = item.goodStatus;
                entity.otherGoodShowTimeInfo = item.otherGoodShowTimeInfo;
                entity.isHasBuy = item.isHasBuy;
                entity.hasBuyToast = item.hasBuyToast;
                entity.isShowLimitDiscountStyle = item.isShowLimitDiscountStyle;
                entityList.add(entity);

                ProductAdapter.ProductViewWrapper wrapper = new ProductAdapter.ProductViewWrapper();
                wrapper.viewType = 2;
                TemplateModel templateModel = new TemplateModel();
                templateModel.data = Utils.getJsonUtils().fromJsonSafe(
                        Utils.getJsonUtils().toJsonSafe(entityList), JsonArray.class);
                templateModel.isLastItem = i == data22.size() - 1;
                wrapper.data = templateModel;
                wrapper.offset = offset;
                offset += entityList.size();

                items.add(wrapper);
                entityList.clear();
            }
            return items;
        }

        public void initList() {
            // Looks up views only inside productListContainer2, since it contains the same view
            // ids as the hot container.
            listView = productListContainer2.findViewById(R.id.productListView);
            loadingBar = productListContainer2.findViewById(R.id.loadingBar);
            errorView = productListContainer2.findViewById(R.id.netErrorView);
            noDataView = productListContainer2.findViewById(R.id.noDataView);
            productListContainer2.findViewById(R.id.goMainPage)
                    .setOnClickListener(v -> goToMainTab(0));
            errorView.setRetryClickListener(v -> {
                loadPage(pageIndex);
            });

            adapter = new ProductAdapter(NewProductPageActivity.this,
                    NewProductPageActivity.this);
            // Same offset tracking as the hot list, with the "cate" event prefix.
            adapter.setItemClickListener((item, position) -> {
                int offset = item.offset + position;
                trackEvent("mpage_new.cate.su." + (offset),
                        "style=" + (styleType == STYLE_SINGLE ? "1" : "2"));
            });

            layoutManager = new LinearLayoutManager(NewProductPageActivity.this);
            PullRecyclerView list = listView;
            list.setRefreshHeadView(new SimpleRefreshHeadView(NewProductPageActivity.this));
            list.setLoadMoreView(new NewProductLoadMoreView(NewProductPageActivity.this));
            list.setRefreshEnabled(false);
            list.setLoadMoreEnabled(true);
            list.setLayoutManager(layoutManager);
            list.setPullListener(new PullListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    loadPage(pageIndex + 1);
                }
            });
            list.setItemAnimator((androidx.recyclerview.widget.RecyclerView.ItemAnimator) null);
            list.setAdapter(adapter);

            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        slideSubscribeLeft();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    boolean isSliding = recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && dy > 0;
                    if (isSliding) {
                        slideSubscribeRight();
                    } else {
                        slideSubscribeLeft();
                    }
                }
            });
        }

        @Override
        public void onSelected(String key) {
            // Makes the category container the visible one before any loading starts.
            productListContainer1.setVisibility(View.GONE);
            productListContainer2.setVisibility(View.VISIBLE);

            // key must be non-null. Selecting the same category with data cached reuses it; a new
            // category clears the list and adapter before loading page 1, so old products do not
            // show under the new tab.
            if (productList == null || productList.size() == 0 || !key.equals(categoryId)) {
                categoryId = key;
                pageIndex = 1;
                if (productList != null) {
                    productList.clear();
                    adapter.setItems(new ArrayList<ProductAdapter.ProductViewWrapper>());
                }
                loadPage(pageIndex);
            }
            resetScrollOffset(listView);
            // Unlike the hot tab, the list scrolls to the top on every selection, even when cached
            // data is reused.
            layoutManager.scrollToPositionWithOffset(0, 0);
        }

        /**
         * Sent as pageSize on every category request.
         */
        private static final int PAGE_SIZE = 20;

        private NewProductPageActivity getActivity() {
            return NewProductPageActivity.this;
        }

        protected void loadPage(final int page) {
            errorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            // The full loading bar appears only when nothing is cached, which after a category
            // switch is always the case because onSelected cleared the list.
            if (productList == null || productList.size() == 0) {
                listView.setVisibility(View.GONE);
                loadingBar.setVisible(true);
            }
            final String requestedCategoryId = categoryId;
            GsonCallback2 callback = new GsonCallback2<NewProductSunCategoryBean>(NewProductSunCategoryBean.class) {
                @Override
                public void onSuccess(NewProductSunCategoryBean model) {
                    if (!TextUtils.equals(requestedCategoryId, categoryId)) return;
                    if (model == null) {
                        onFail(new BYError());
                        return;
                    }
                    loadingBar.setVisible(false);
                    errorView.setVisibility(View.GONE);
                    listView.finishLoading(true);

                    updatePagination(model);

                    // The server's page index is stored, and page 1 clears the list, so a repeated
                    // first page does not duplicate products.
                    pageIndex = model.pageIndex;
                    if (pageIndex == 1) {
                        productList.clear();
                    }

                    if (model.templateProductList != null) {
                        productList.addAll(model.templateProductList);
                    }

                    // With no products the adapter is emptied and the no-data view is shown;
                    // otherwise all loaded groups are rebuilt into rows.
                    if (productList == null || productList.size() == 0) {
                        listView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        adapter.setItems(new ArrayList<ProductAdapter.ProductViewWrapper>());
                        getActivity().resetScrollOffset(listView);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        adapter.setItems(buildItems(productList));
                    }
                }

                @Override
                public void onFail(BYError e) {
                    if (!TextUtils.equals(requestedCategoryId, categoryId)) return;
                    loadingBar.setVisible(false);
                    showToast(e.getMessage());
                    listView.finishLoading(false);

                    if (productList == null || productList.size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        errorView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }
            };

            // categoryId is whatever was stored by the last onSelected, so selection must happen
            // before any load or retry. An answer that comes after another category is selected
            // is dropped.
            TextSignParams params = new TextSignParams();
            // The page number, page size and categoryId are sent as strings.
            params.put("pageIndex", String.valueOf(page));
            params.put("pageSize", String.valueOf(PAGE_SIZE));
            params.put("categoryId", categoryId);
            Net.postWithTag(API.NEW_PRODUCT_CATEGORY_PRODUCTS, params, callback, getNetTag());
        }

        /**
         * Same rule as the hot list: load-more is disabled once pageIndex reaches pageCount.
         */
        private void updatePagination(NewProductSunCategoryBean model) {
            if (model == null) {
                return;
            }

            if (model.pageIndex >= model.pageCount) {
                listView.finishLoading();
                listView.setLoadMoreEnabled(false);
                listView.setLoadMoreState(0);
            } else {
                listView.setLoadMoreEnabled(true);
            }
        }

        /**
         * Same style-to-builder choice as the hot handler, so toggleStyle changes both lists the
         * same way.
         */
        private ArrayList<ProductAdapter.ProductViewWrapper> buildItems(
                ArrayList<NewProductSunCategoryBean.TemplateProductListBean> productList) {

            if (styleType == STYLE_SINGLE) {
                return buildDoubleRowItems(productList);
            } else if (styleType == STYLE_DOUBLE) {
                return buildSingleRowItems(productList);
            } else {
                return new ArrayList<>();
            }
        }
    }

    /**
     * The subscribe button and its guide are shown or hidden by the hot list's responses and by
     * touches outside the guide.
     */
    private ImageView newSubscribeView;
    private LinearLayout newSubscribeGuide;
    public PopupWindow categoryPopup;
    private GridView categoryGrid;
    /**
     * The categories shown in the popup; the grid adapter, toggles and getSelectedCategoryIds all
     * read and change this one list, so it must be set before any of them run.
     */
    List<NewSubscribeCategoryModel.NewSubscribeCategoryBean> subscribeCategories;

    /**
     * Clears the activity back stack, notifies the tab switch, opens the main activity with
     * CLEAR_TOP without animation, then finishes this page.
     */
    private void goToMainTab(int position) {
        ActivityBackStack.clearActivities();
        BYTabSwitchHelper.getInstance().notifyTabSwitch(position);
        Intent intent = new Intent();
        intent.setClass(ct, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityNoAnim(ct, intent);
        BYPageJumpHelper.finishActivity(ct);
    }

    /**
     * The comma-joined selection captured when the popup opens; closing compares against it to
     * decide whether to prompt.
     */
    private String originalSelection;

    /**
     * Stops scrolling now and again 100ms later to catch leftover fling, then sets the app bar
     * behavior's offset to 0 so the bar is fully expanded.
     */
    private void resetScrollOffset(final PullRecyclerView view) {
        view.stopScroll();
        view.postDelayed(() -> {
            view.stopScroll();
            try {
                // Any exception here, such as a missing or different behavior, is printed and
                // skipped so the list still shows.
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                behavior.setTopAndBottomOffset(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 100);
    }


    /**
     * Created once by startGuideAnimation and cancelled in onDestroy, because an infinite animator
     * would otherwise keep running.
     */
    private ObjectAnimator translateAnimation;

    /**
     * Bobs the guide up 20px and back over 2000ms, reversing and repeating without end. It starts
     * on the first successful hot list load, and later loads keep it; onDestroy cancels it.
     */
    private void startGuideAnimation() {
        if (translateAnimation != null) {
            return;
        }
        translateAnimation = ObjectAnimator.ofFloat(newSubscribeGuide, "translationY", 0, -20, 0);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        translateAnimation.setRepeatMode(ObjectAnimator.REVERSE);
        translateAnimation.start();
    }

    /**
     * Uses screen coordinates and the measured size, with edges inclusive. For example, a 100x50
     * view at 10,20 contains 110,70 but not 111,70; a null view contains nothing.
     */
    private boolean isPointInView(View view, int x, int y) {
        if (view == null) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a full-screen popup with a grid of categories. A second call while it is showing does
     * nothing, and each call replaces subscribeCategories and snapshots the current selection.
     */
    private void showCategoryPopup(final List<NewSubscribeCategoryModel.NewSubscribeCategoryBean> items) {
        if (null != categoryPopup && categoryPopup.isShowing())
            return;

        subscribeCategories = items;
        originalSelection = getSelectedCategoryIds();

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_new_subscribe_category, null);
        LinearLayout container = contentView.findViewById(R.id.llNewSubscribeContainer);
        View background = contentView.findViewById(R.id.backgroundView);
        TextView btnComplete = contentView.findViewById(R.id.completeNewSubscribe);
        // dismiss is overridden to slide the panel down and fade the background over 300ms, and
        // only then perform the real dismiss, so every close path gets the exit animation.
        categoryPopup = new PopupWindow(contentView) {
            @Override
            public void dismiss() {
                container.animate()
                        .translationY(container.getHeight())
                        .setDuration(300)
                        .start();
                background.animate()
                        .alpha(0)
                        .setDuration(300)
                        .start();
                background.postDelayed(super::dismiss, 300);
            }
        };
        categoryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        categoryPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // The close button reports a cancel event and then goes through the same change check as
        // back.
        contentView.findViewById(R.id.ivNewSubscribeCategoryListClose).setOnClickListener(v -> {
            UBReportUtils.reportEvent("newdaily_subscribe_cancel",
                    null, this);
            confirmSubscribeChange();
        });
        categoryGrid = contentView.findViewById(R.id.gridViewSubscribeCategory);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Rows are items divided by three, rounded up. For example, 7 items give 3 rows, and 34*3
        // + 13*2 = 128dp of grid height.
        int rows = items.size() / 3;
        if (items.size() % 3 > 0) {
            rows++;
        }
        LinearLayout.LayoutParams gridLayoutParams = (LinearLayout.LayoutParams) categoryGrid.getLayoutParams();
        gridLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34 * rows + (rows - 1) * 13, getResources().getDisplayMetrics());
        // Taller grids are capped at 467dp. Callers pass a non-empty list, which keeps rows at one
        // or more and the height positive.
        if (gridLayoutParams.height > BYSystemHelper.dpToPx(467f)) {
            gridLayoutParams.height = BYSystemHelper.dpToPx(467f);
        }
        categoryGrid.setLayoutParams(gridLayoutParams);
        // Anchored to the page root at the bottom; width and height are set to match the parent.
        categoryPopup.showAtLocation((View) findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);

        background.animate()
                .withStartAction(() -> background.setAlpha(0))
                .alpha(1)
                .setDuration(300)
                .start();
        // The panel starts offset by its layout height and slides to 0 while the background fades
        // in over 300ms.
        container.setTranslationY(layoutParams.height);
        container.animate()
                .translationY(0)
                .setDuration(300)
                .start();
        MultiSelectAdapter adapter = new MultiSelectAdapter();
        categoryGrid.setAdapter(adapter);

        // Confirm always dismisses and submits the current selection, even when it has not
        // changed.
        btnComplete.setOnClickListener(v -> {
            UBReportUtils.reportEvent("newdaily_subscribe_sure",
                    null, this);
            if (categoryPopup != null) {
                categoryPopup.dismiss();
            }

            submitSubscribeCategories();
        });

    }

    /**
     * Dismisses first, then prompts only when the comma-joined selection differs from the one
     * captured on open; choosing the right-hand option submits it.
     */
    private void confirmSubscribeChange() {
        if (categoryPopup != null) {
            categoryPopup.dismiss();
        }
        String curSelection = getSelectedCategoryIds();
        if (!curSelection.equals(originalSelection)) {
            UniversalDialogInDesign.Builder dialogBuilder = new UniversalDialogInDesign.Builder(this);
            dialogBuilder.setTipText("你更改了订阅状态，是否要保存？");
            dialogBuilder.setLeftText("否");
            dialogBuilder.setRightText("是");
            dialogBuilder.setRightAction(() -> submitSubscribeCategories());
            // Touching outside the prompt does not close it, but back does.
            dialogBuilder.setCancelOnTouchOutside(false);
            dialogBuilder.setCancelable(true);
            dialogBuilder.build().show();
        }
    }

    /**
     * Grid adapter over subscribeCategories; tapping an item flips its isSelected between "1" and
     * "0" and redraws the grid.
     */
    private class MultiSelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return subscribeCategories.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are read directly from subscribeCategories by position, so getItem is not used
            // for them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_new_subscribe_category, null);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.ivNewSubscribeCategoryItem);
                holder.label = convertView.findViewById(R.id.tvNewSubscribeCategoryItem);
                holder.container = convertView.findViewById(R.id.llNewSubscribeCategoryItem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only "1" counts as selected; any other value, including null, draws the unselected
            // style.
            if ("1".equals(subscribeCategories.get(position).isSelected)) {
                holder.label.setTextColor(Color.parseColor("#FFFFFF"));
                holder.icon.setImageResource(R.drawable.icon_new_subscribe_checked);
                holder.container.setBackgroundResource(R.drawable.bg_new_subscribe_category_checked);
            } else {
                holder.label.setTextColor(Color.parseColor("#333333"));
                holder.icon.setImageResource(R.drawable.icon_item_category_normal);
                holder.container.setBackgroundResource(R.drawable.bg_new_subscribe_category_normal);
            }
            holder.label.setText(subscribeCategories.get(position).categoryName);
            // A new listener is bound on each getView, so a reused view toggles the position it
            // currently shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleItem(position);
                }
            });

            return convertView;

        }

        private class ViewHolder {
            ImageView icon;
            TextView label;
            RelativeLayout container;
        }

        /**
         * Flips only the matching index and redraws; a position outside the list changes nothing.
         */
        private void toggleItem(int pos) {
            for (int i = 0; i < subscribeCategories.size(); i++) {
                if (i == pos) {
                    subscribeCategories.get(i).isSelected = "1".equals(subscribeCategories.get(i).isSelected) ? "0" : "1";
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sends the comma-joined selected ids; success only hides the loading bar, while failure also
     * shows the error message.
     */
    private void submitSubscribeCategories() {
        loadingBar.setVisible(true);
        TextSignParams params = new TextSignParams();
        params.put("subscribeCategoryStr", getSelectedCategoryIds());
        Net.postWithTag(API.NEW_SUBSCRIBE_CATEGORY_SAVE, params,
                new GsonCallback2<JSONObject>(JSONObject.class) {
                    @Override
                    public void onSuccess(JSONObject o) throws Exception {
                        loadingBar.setVisible(false);
                    }

                    @Override
                    public void onFail(BYError byError) {
                        loadingBar.setVisible(false);
                        BYMyToast.makeShortToast(NewProductPageActivity.this,
                                byError.getMessage()).show();
                    }
                }, getNetTag());
    }

    /**
     * The popup opens only when the response has a non-empty category list; an empty or missing
     * list just hides the loading bar.
     */
    private void loadSubscribeCategories() {
        loadingBar.setVisible(true);
        TextSignParams params = new TextSignParams();
        Net.postWithTag(API.NEW_SUBSCRIBE_CATEGORY_LIST, params,
                new GsonCallback2<NewSubscribeCategoryModel>(NewSubscribeCategoryModel.class) {
                    @Override
                    public void onSuccess(NewSubscribeCategoryModel newSubscribeCategoryModel) throws Exception {
                        loadingBar.setVisible(false);
                        if (newSubscribeCategoryModel != null && newSubscribeCategoryModel.categoryList != null
                                && !newSubscribeCategoryModel.categoryList.isEmpty()) {
                            showCategoryPopup(newSubscribeCategoryModel.categoryList);
                        }
                    }

                    @Override
                    public void onFail(BYError byError) {
                        loadingBar.setVisible(false);
                        BYMyToast.makeShortToast(NewProductPageActivity.this,
                                byError.getMessage()).show();
                    }
                }, getNetTag());
    }

    /**
     * Joins the ids of items whose isSelected is "1", in list order, with commas. For example, ids
     * 3, 7 and 9 marked "1", "0", "1" give "3,9", and no selection gives an empty string.
     */
    private String getSelectedCategoryIds() {
        StringBuilder keyBuilder = new StringBuilder();
        for (int i = 0; i < subscribeCategories.size(); i++) {
            if ("1".equals(subscribeCategories.get(i).isSelected)) {
                if (keyBuilder.length() > 0) {
                    keyBuilder.append("," + subscribeCategories.get(i).categoryId);
                } else {
                    keyBuilder.append(subscribeCategories.get(i).categoryId);
                }
            }
        }
        return keyBuilder.toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are screen-based, matching getLocationOnScreen in isPointInView.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // Any touch outside the guide hides it, and the event is still dispatched normally, so the
        // tap also reaches whatever it landed on.
        if (!isPointInView(newSubscribeGuide, x, y)) {
            if (newSubscribeGuide != null && newSubscribeGuide.getVisibility() == View.VISIBLE) {
                newSubscribeGuide.setVisibility(View.GONE);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login started from the subscribe button with this result code triggers a
        // reload: the hot list is flagged to restart at page 1 and the category tabs are fetched
        // again.
        if (requestCode == 4003
                && resultCode == 6003) {
            if (hotProductHandler != null) {
                hotProductHandler.needRefresh = true;
            }
            loadNewProductCategories();
        }
    }

    @Override
    protected void onDestroy() {
        // The infinite guide animator is cancelled before the activity is torn down.
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the subscribe popup is showing, back runs the close-and-compare flow instead of
        // leaving the page.
        if (categoryPopup != null && categoryPopup.isShowing()) {
            confirmSubscribeChange();
        } else {
            super.onBackPressed();
        }
    }
}
