/*
 * Shows a grid of quick-entry icons on the home page and handles what happens when one is tapped.
 * setData copies the list, hides the view when there are fewer than five items, and builds one or
 * two rows of five fresh OperateCategoryItemView children. Each child keeps its own model and
 * index. On a click it either asks the server for a status first (type "1030"), runs a
 * qualification check (type "1034"), or goes straight to its route with an optional login step.
 * The outer view's pageContainer and iconClickListener are shared by all children, and
 * requestOperateConfig is used by them after a red-point count is cleared.
 */
package com.melrovel.fu.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.fragment.home.model.ValueCheckStatusModel;
import com.melrovel.fu.model.home.HomeOperateItemModel;
import com.melrovel.fu.utils.statistic.HomeRecommendBehaviorUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeOperateCategoryView extends FrameLayout {

    /**
     * Tag for the debug lines that log each entry click.
     */
    private static final String TAG = HomeOperateCategoryView.class.getSimpleName();

    private Context context;
    private GridLayout categoryContainer;
    private IPageContainer pageContainer;
    /**
     * Private copy of the last list passed to setData. It is created once and then cleared and
     * refilled, so later changes to the caller's list are not seen here.
     */
    private List<HomeOperateItemModel> items;

    public HomeOperateCategoryView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeOperateCategoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeOperateCategoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.home_operate_category_view, this, true);

        BYSystemHelper.dp2px(context, 6.0F);
        BYSystemHelper.dp2px(context, 7.0F);

        categoryContainer = findViewById(R.id.operateCategoryContainer);
    }

    /**
     * Every call rebuilds the grid from scratch. Children are never reused, so each item view
     * starts from its layout's default state.
     */
    public void setData(List<HomeOperateItemModel> data) {
        // Old children are removed before the size check, so even the hidden case leaves an empty
        // grid.
        categoryContainer.removeAllViews();
        // Fewer than five items (including null or empty) hides the whole view and leaves items
        // untouched.
        if (data == null || data.size() < 5) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.addAll(data);

        int screenWidth = BYSystemHelper.getScreenWidth(context);
        int size = items.size();
        int showCount;
        // Only full rows are shown. Five to nine items show one row of 5, and ten or more show two
        // rows of 10; any items past that are ignored. For example, 12 items show the first 10.
        if (size >= 10) {
            categoryContainer.setRowCount(2);
            showCount = 10;
        } else {
            categoryContainer.setRowCount(1);
            showCount = 5;
        }
        categoryContainer.setColumnCount(5);

        for (int i = 0; i < showCount; i++) {
            OperateCategoryItemView categoryItemView = new OperateCategoryItemView(context);
            HomeOperateItemModel model = items.get(i);
            categoryItemView.bind(model, i);

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.setGravity(Gravity.CENTER);
            // Each cell gets a fifth of the screen width minus 20dp, using integer division. For
            // example, a 1080px screen at density 3 has 60px of margin, giving (1080 - 60) / 5 =
            // 204px per cell.
            int width = (screenWidth - BYSystemHelper.dp2px(context, 20.0F)) / 5;
            layoutParams.width = width;
            categoryItemView.setLayoutParams(layoutParams);
            categoryContainer.addView(categoryItemView);
        }
    }

    /**
     * One grid cell: an icon, a shortened name, and at most one badge among a count, a red dot and
     * a top icon.
     */
    private class OperateCategoryItemView extends FrameLayout {

        private Context context;
        private ImageView redDotView;
        private ImageView topIconView;
        private ImageView categoryImageView;
        private ImageView newTagView;
        private TextView categoryNameView;
        private TextView redPointNumView;
        private HomeOperateItemModel item;
        private int position;

        public OperateCategoryItemView(@NonNull Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            this.context = context;
            LayoutInflater.from(context).inflate(R.layout.operate_category_item_view, this, true);
            redDotView = findViewById(R.id.category_red_dot);
            topIconView = findViewById(R.id.iv_topIcon);
            categoryImageView = findViewById(R.id.categoryImage);
            categoryNameView = findViewById(R.id.categoryName);
            redPointNumView = findViewById(R.id.tvRedPointNum);
            newTagView = findViewById(R.id.category_new_tag);

            // All taps on the cell go to onItemClick, which works with the model and index stored
            // by bind.
            setOnClickListener(v -> onItemClick());
        }

        /**
         * Handles a tap only when ReClickHelper.canClick() returns true, and does nothing if the
         * cell has no model.
         */
        private void onItemClick() {
            if (ReClickHelper.canClick()) {
                if (item == null) return;

                // Type "1030" first posts a status request and decides only in the callback. The
                // return below stops the normal path from also running right away.
                if (!TextUtils.isEmpty(item.businessType) && "1030".equals(item.businessType)) {
                    TextSignParams params = new TextSignParams();
                    params.put("type", item.businessType);
                    Net.post(API.valueCheckStatus, params, new GsonCallback2<ValueCheckStatusModel>(ValueCheckStatusModel.class) {
                        @Override
                        public void onSuccess(ValueCheckStatusModel response) {
                            // A non-empty tipStr shows a toast and notifies iconClickListener
                            // instead of opening the route. Otherwise the same track, login-check
                            // and open steps as the normal path run.
                            if (response != null && !TextUtils.isEmpty(response.tipStr)) {
                                BYMyToast.makeShortToast(BYApplication.getAppContext(), response.tipStr).show();
                                iconClickListener.onIconClick();
                            } else {
                                String routerUrl = item.routerUrl;
                                Utils.getLogUtils().logDebugWithTag(TAG, "onHandleOperateClick position = " + position + ", routerUrl = " + routerUrl);
                                HomeRecommendBehaviorUtil.trackQuickEntry(context, position, routerUrl);

                                // The view's context is cast to Activity for routing here and
                                // below, so the grid must be created with an Activity context.
                                if (isPrivilegeUrl(routerUrl) && !LoginUser.getInstance(context.getApplicationContext()).isLoggedIn()) {
                                    Utils.getRouterUtils().openLoginWithPhone((Activity) context, "", false, 0, 4003);
                                } else {
                                    Utils.getRouterSmartUtils().openRoute((Activity) context, routerUrl);
                                    if (!TextUtils.isEmpty(item.redPointNum)) {
                                        redPointNumView.setVisibility(GONE);
                                        requestOperateConfig();
                                    }
                                    if ("1".equals(item.redPoint) && "24".equals(item.businessType)) {
                                        redDotView.setVisibility(GONE);
                                        NetApi.getEntranceByType(null, item.businessType, null);
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFail(BYError error) throws Exception {
                            // A failed request only shows the error message when there is one; no
                            // route is opened.
                            if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                            }
                        }
                    });
                    return;
                }

                // Type "1034" reports an entrance event, then hands control to
                // NetApi.checkQualification. The first callback tracks and opens the route, and
                // the second posts a home refresh event. This path has no privilege-login check.
                if (isXbuyItem()) {
                    UBReportUtils.reportEventWithSource("home_icon_xbuy_entrance", "type=1", getContext());
                    NetApi.checkQualification(getContext(),
                            () -> {
                                String routerUrl = item.routerUrl;
                                Utils.getLogUtils().logDebugWithTag(TAG, "onHandleOperateClick position = " + position + ", routerUrl = " + routerUrl);
                                HomeRecommendBehaviorUtil.trackQuickEntry(context, position, routerUrl);
                                Utils.getRouterSmartUtils().openRoute((Activity) context, routerUrl);
                                if (!TextUtils.isEmpty(item.redPointNum)) {
                                    redPointNumView.setVisibility(GONE);
                                    requestOperateConfig();
                                }
                            },
                            () -> {
                                EventBusUtil.post(new HomeRecommendRefreshEvent());
                            },
                            null);
                    return;
                }

                // Normal path: log and track the tap with the cell's index, then open either the
                // login page or the route.
                String routerUrl = item.routerUrl;
                Utils.getLogUtils().logDebugWithTag(TAG, "onHandleOperateClick position = " + position + ", routerUrl = " + routerUrl);
                HomeRecommendBehaviorUtil.trackQuickEntry(context, position, routerUrl);


                // A route to either privilege list page needs a logged-in user. Without one, the
                // login page opens instead and the route is not opened.
                if (isPrivilegeUrl(routerUrl) && !LoginUser.getInstance(context.getApplicationContext()).isLoggedIn()) {
                    Utils.getRouterUtils().openLoginWithPhone((Activity) context, "", false, 0, 4003);
                } else {
                    Utils.getRouterSmartUtils().openRoute((Activity) context, routerUrl);

                    //清除红点数字
                    if (!TextUtils.isEmpty(item.redPointNum)) {
                        redPointNumView.setVisibility(GONE);
                        requestOperateConfig();
                    }
                    //小红点
                    if ("1".equals(item.redPoint) && "24".equals(item.businessType)) {
                        redDotView.setVisibility(View.GONE);
                        NetApi.getEntranceByType(null, item.businessType, null);
                    }

                }
            }
        }

        /**
         * Matches routes containing either privilege path fragment; a null or empty route never
         * matches.
         */
        private boolean isPrivilegeUrl(String routerUrl) {
            return !TextUtils.isEmpty(routerUrl) && (routerUrl.contains("/market/privilege/allList") // 可用
                    || routerUrl.contains("/market/privilege/obtainSuc")); // 领取成功
        }

        private boolean isXbuyItem() {
            return "1034".equals(item.businessType);
        }

        /**
         * Stores the model and index first, so a null model still leaves the cell clickable but
         * does nothing on a tap. The index is the grid slot from 0 to 9 and is used in tracking.
         */
        public void bind(HomeOperateItemModel model, int position) {
            this.item = model;
            this.position = position;
            if (model == null) {
                return;
            }
            if (isXbuyItem()) {
                // Type "1034" cells record an exposure with the page's BI source. When
                // setPageContainer has not been called before setData, null is passed.
                Utils.getBiUtils().getExpUtils().trackSpot(this, item.routerUrl, pageContainer == null ? null :pageContainer.getBiParamSource());
            }

            //图标
            if (!TextUtils.isEmpty(model.operateIcon)) {
                GlideUtil.loadImage(context, model.operateIcon, categoryImageView);
            } else {
                // With no icon address the loader still gets an empty string, so the image view is
                // always handed to it.
                GlideUtil.loadImage(context, "", categoryImageView);
            }

            //1.显示提示文字
            if (!TextUtils.isEmpty(model.redPointNum)) {
                redPointNumView.setText(model.redPointNum);
                redPointNumView.setVisibility(VISIBLE);
                topIconView.setVisibility(GONE);
                newTagView.setVisibility(GONE);
                redDotView.setVisibility(GONE);
            } else if (!TextUtils.isEmpty(model.redPoint) && "1".equals(model.redPoint)) {   //2.显示红点
                topIconView.setVisibility(GONE);
                redPointNumView.setVisibility(GONE);
                newTagView.setVisibility(GONE);
                redDotView.setVisibility(VISIBLE);
            } else if (!TextUtils.isEmpty(model.iconUrl)){ //3.顶部图标可见
                // The top icon image is loaded only when the view is not already visible, so an
                // already visible icon keeps its current picture.
                if (topIconView.getVisibility() != VISIBLE) {
                    topIconView.setVisibility(VISIBLE);
                    GlideUtil.loadImage(context, model.iconUrl, topIconView);
                }
                redPointNumView.setVisibility(GONE);
                newTagView.setVisibility(GONE);
                redDotView.setVisibility(GONE);
            } else {
                redPointNumView.setVisibility(GONE);
                if (topIconView.getVisibility() == VISIBLE) {
                    topIconView.setVisibility(GONE);
                }
                redDotView.setVisibility(GONE);
                onBindNoIcon();
            }

            //名字
            if (!TextUtils.isEmpty(model.operateName) && model.operateName.length() <= 5) {
                categoryNameView.setText(model.operateName);
            } else if (!TextUtils.isEmpty(model.operateName) && model.operateName.length() > 5) {
                String newName = new StringBuffer().append(model.operateName, 0, 4).append("...").toString();
                categoryNameView.setText(newName);
            } else {
                categoryNameView.setText("");
            }
        }

        private void onBindNoIcon() {
        }
    }


    /**
     * One listener is shared by every cell. It is called only when a "1030" status check returns a
     * tip.
     */
    public void setOnIconClickListener(OnIconClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }

    private OnIconClickListener iconClickListener;

    public interface OnIconClickListener {
        void onIconClick();
    }

    /**
     * Set this before setData so that exposure tracking in bind has a BI source.
     */
    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    /**
     * Fire-and-forget request to clear red-point counts. It sends empty signed params and passes
     * no callback, so its result is not handled.
     */
    private void requestOperateConfig() {
        Net.post(API.clearRedPointNum, new TextSignParams(), null);
    }
}
