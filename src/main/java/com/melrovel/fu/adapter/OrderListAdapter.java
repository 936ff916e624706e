/*
 * Adapts a list of order beans into recycled rows for an Android list, one row per order. getView
 * inflates or reuses a row, caches its child views in a ViewHolder, and then runs the bind methods
 * in a fixed order. Rows are drawn in one of two ways: a compact thumbnail layout for PARENT and
 * NEW_USER_DISCOUNT_PARENT relations, or a nested product list for all other orders. Clicks go to
 * router URLs or to an OnOrderBtnClickListener supplied by the host. The order list, the share
 * listener, the mode and the logged-in user id are shared by every row.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.OrderUtils;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.orderlist.OrderListModel;
import com.melrovel.fu.domain.orderlist.OrderRelationEnum;
import com.melrovel.fu.domain.orderlist.OrderStatusEnum;
import com.melrovel.fu.domain.orderlist.OrderType4OrderListEnum;
import com.melrovel.fu.view.GroupOrderCountDownView;
import com.melrovel.fu.view.NiceImageView;
import com.melrovel.fu.view.OrderListButtonView;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollListView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 订单列表的适配器
 *
 */
public class OrderListAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据
     */
    private List<OrderListModel.OrderListBean> orderList = new ArrayList<>();
    /**
     * 订单列表按钮点击监听
     */
    private OnOrderBtnClickListener onOrderBtnClickListener;

    /**
     * Handed to each OrderListProductsAdapter created in bindProductImages, so a row only picks up
     * a new listener when it is rebound.
     */
    private OrderListProductsAdapter.shareClickListener shareClickListener;
    /**
     * 模式
     */
    private int mode = 0;
    /**
     * Read once in the constructor and left null when nobody is logged in; getVisibleToast
     * compares it with each order's customerId, and bindButtons receives it.
     */
    private String userId;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public OrderListAdapter(Context context, List<OrderListModel.OrderListBean> orderList) {
        // The list reference is kept as given, not copied, so appendOrders and replaceOrder change
        // the caller's list in place.
        this.context = context;
        this.orderList = orderList;
        // The user id is read only here, so a login that happens after construction is not
        // reflected in rows.
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            userId = LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID;
        }
    }

    /**
     * 更新分割线的高度
     */
    private void updateLineHeight(ViewHolder viewHolder, OrderListModel.OrderListBean orderListBean) {
        // Child orders, plain or new-user-discount, get a 1dp divider so they sit close to their
        // parent row; every other order gets an 8dp gap.
        if (OrderRelationEnum.CHILD.equalsCode(orderListBean.orderBase.orderRelation) || OrderRelationEnum.NEW_USER_DISCOUNT_CHILD.equalsCode(orderListBean.orderBase.orderRelation)) {
            viewHolder.line.getLayoutParams().height = ConvertUtils.dp2px(1.0F);
        } else {
            viewHolder.line.getLayoutParams().height = ConvertUtils.dp2px(8.0F);
        }
    }

    /**
     * 设置订单信息
     */
    private void bindPriceInfo(final ViewHolder viewHolder, final OrderListModel.OrderListBean orderListBean) {
        // Without orderBase there is nothing to choose a layout from, so the row keeps whatever
        // price views the recycled item already had.
        if (viewHolder == null || orderListBean == null || orderListBean.orderBase == null) {
            return;
        }
        // Parent orders replace the price row with an allowance strip; the text depends on order
        // status and the strip links to orderBase.routerUrl.
        if (OrderRelationEnum.PARENT.equalsCode(orderListBean.orderBase.orderRelation)) {
            //买二返一隐藏原有价格和销量布局
            viewHolder.priceLayout.setVisibility(View.GONE);

            // Shown first so that every status except CLOSED ends up with the strip visible; the
            // CLOSED branch below hides it again.
            viewHolder.allowanceLayout.setVisibility(View.VISIBLE);

            if (OrderStatusEnum.NEED_PAY.equalsCode(orderListBean.orderBase.orderStatus)) {
                viewHolder.allowanceLayout.setVisibility(View.VISIBLE);
                viewHolder.allowanceText.setText("付款成功，可返津贴");
                viewHolder.allowancePrice.setText(orderListBean.orderBase.orderAllowanceStr);

                //跳转到买二返一的活动
                viewHolder.allowanceLayout.setOnClickListener(v -> Utils.getRouterUtils().openUrl((Activity) context, orderListBean.orderBase.routerUrl));
            } else if (!OrderStatusEnum.CLOSED.equalsCode(orderListBean.orderBase.orderStatus)) {
                viewHolder.allowanceLayout.setVisibility(View.VISIBLE);
                viewHolder.allowanceText.setText("返还津贴");
                viewHolder.allowancePrice.setText(orderListBean.orderBase.orderAllowanceStr);

                //跳转到买二返一的活动
                viewHolder.allowanceLayout.setOnClickListener(v -> Utils.getRouterUtils().openUrl((Activity) context, orderListBean.orderBase.routerUrl));
            } else if (OrderStatusEnum.CLOSED.equalsCode(orderListBean.orderBase.orderStatus)) {
                //已关闭的订单不显示买二返一津贴
                viewHolder.allowanceLayout.setVisibility(View.GONE);
            }
        } else if (OrderRelationEnum.NEW_USER_DISCOUNT_PARENT.equalsCode(orderListBean.orderBase.orderRelation)) {
            // New-user-discount parents show their total in the repurchase block built by
            // bindProductImages, so neither price nor allowance appears here.
            viewHolder.priceLayout.setVisibility(View.GONE);
            viewHolder.allowanceLayout.setVisibility(View.GONE);
        } else {
            //非父订单
            viewHolder.priceLayout.setVisibility(View.VISIBLE);
            viewHolder.allowanceLayout.setVisibility(View.GONE);

            // Builds the label in front of the price. With goodsNumStr "3" and isCompletePay "1"
            // this gives "共3件商品，实付：¥"; with an empty count and any other flag it gives just
            // "应付：¥".
            StringBuilder goodsInfoText = new StringBuilder();
            if (!TextUtils.isEmpty(orderListBean.orderBase.goodsNumStr)) {
                goodsInfoText.append("共" + orderListBean.orderBase.goodsNumStr + "件商品，");
            }
            if ("1".equals(orderListBean.orderBase.isCompletePay)) {
                goodsInfoText.append("实付：¥");
            } else {
                goodsInfoText.append("应付：¥");
            }
            viewHolder.goodsNum.setText(goodsInfoText.toString());
            // The text is cleared explicitly because the view may be recycled from a row that
            // showed another price.
            if (!TextUtils.isEmpty(orderListBean.orderBase.orderPriceStr)) {
                viewHolder.payPrice.setText(orderListBean.orderBase.orderPriceStr);
            } else {
                viewHolder.payPrice.setText("");
            }
        }
    }

    /**
     * Chooses between the thumbnail block (parent relations) and the nested product list (all
     * other orders). Each branch hides the other block's views, which keeps recycled rows
     * consistent.
     */
    private void bindProductImages(final ViewHolder viewHolder, OrderListModel.OrderListBean orderListBean) {
        if (viewHolder == null || orderListBean == null) {
            return;
        }
        if (OrderRelationEnum.PARENT.equalsCode(orderListBean.orderBase.orderRelation) || OrderRelationEnum.NEW_USER_DISCOUNT_PARENT.equalsCode(orderListBean.orderBase.orderRelation)) {
            viewHolder.goodsListView.setVisibility(View.GONE);
            viewHolder.repurchaseLayout.setVisibility(View.VISIBLE);
            // With no products the thumbnail block stays visible but empty, and price, count and
            // click listener are not updated.
            if (orderListBean.productList == null || orderListBean.productList.size() == 0) {
                return;
            }
            // One product shows a single thumbnail with 4dp corners and, for PARENT only, the
            // product name; two or more use 5dp corners and hide the name.
            if (orderListBean.productList.size() == 1) {
                viewHolder.goodImgFrame1.setVisibility(View.VISIBLE);
                viewHolder.goodImgFrame2.setVisibility(View.GONE);
                viewHolder.goodImgFrame3.setVisibility(View.GONE);
                GlideUtil.loadRoundedImage(context, orderListBean.productList.get(0).imageUrl, viewHolder.goodImg1, ConvertUtils.dp2px(4.0F), R.drawable.icon_nopic);
                if (OrderRelationEnum.PARENT.equalsCode(orderListBean.orderBase.orderRelation)) {
                    viewHolder.productName.setVisibility(View.VISIBLE);
                    viewHolder.productName.setText(orderListBean.productList.get(0).name);
                } else if (OrderRelationEnum.NEW_USER_DISCOUNT_PARENT.equalsCode(orderListBean.orderBase.orderRelation)) {
                    viewHolder.productName.setVisibility(View.GONE);
                }
            } else if (orderListBean.productList.size() == 2) {
                viewHolder.goodImgFrame1.setVisibility(View.VISIBLE);
                viewHolder.goodImgFrame2.setVisibility(View.VISIBLE);
                viewHolder.goodImgFrame3.setVisibility(View.GONE);
                GlideUtil.loadRoundedImage(context, orderListBean.productList.get(0).imageUrl, viewHolder.goodImg1, ConvertUtils.dp2px(5.0F), R.drawable.icon_nopic);
                GlideUtil.loadRoundedImage(context, orderListBean.productList.get(1).imageUrl, viewHolder.goodImg2, ConvertUtils.dp2px(5.0F), R.drawable.icon_nopic);
                viewHolder.productName.setVisibility(View.GONE);
            } else if (orderListBean.productList.size() >= 3 && OrderRelationEnum.PARENT.equalsCode(orderListBean.orderBase.orderRelation)) {
                viewHolder.goodImgFrame1.setVisibility(View.VISIBLE);
                viewHolder.goodImgFrame2.setVisibility(View.VISIBLE);
                viewHolder.goodImgFrame3.setVisibility(View.VISIBLE);
                GlideUtil.loadRoundedImage(context, orderListBean.productList.get(0).imageUrl, viewHolder.goodImg1, ConvertUtils.dp2px(5.0F), R.drawable.icon_nopic);
                GlideUtil.loadRoundedImage(context, orderListBean.productList.get(1).imageUrl, viewHolder.goodImg2, ConvertUtils.dp2px(5.0F), R.drawable.icon_nopic);
                GlideUtil.loadRoundedImage(context, orderListBean.productList.get(2).imageUrl, viewHolder.goodImg3, ConvertUtils.dp2px(5.0F), R.drawable.icon_nopic);
                viewHolder.productName.setVisibility(View.GONE);
            }
            viewHolder.repurchasePrice.setText(orderListBean.orderBase.orderPriceStr);
            // Example: goodsNumStr "5" gives "共 5 件".
            viewHolder.repurchaseNum.setText(String.format("共 %s 件", orderListBean.orderBase.goodsNumStr));
            viewHolder.repurchaseLayout.setOnClickListener(v -> Utils.getRouterUtils().openUrl((Activity) context, orderListBean.orderBase.routerUrl));
        } else {
            //普通订单
            viewHolder.repurchaseLayout.setVisibility(View.GONE);
            viewHolder.goodsListView.setVisibility(View.VISIBLE);
            //商品加载
            OrderListProductsAdapter productsAdapter = new OrderListProductsAdapter(context);
            viewHolder.goodsListView.setAdapter(productsAdapter);
            productsAdapter.setProducts(orderListBean.productList);
            productsAdapter.setOrderData(orderListBean);
            // Defaults to an empty string when the order has no cashInfo, so setShareParams always
            // gets a non-null activity id.
            String activityId = "";
            if (orderListBean.cashInfo != null) {
                activityId = orderListBean.cashInfo.activityId;
            }
            productsAdapter.setShareParams(orderListBean.orderBase.orderType, activityId, shareClickListener);
        }
    }

    private void bindReplaceTag(ViewHolder viewHolder, OrderListModel.OrderListBean orderListBean) {
        if (viewHolder == null || orderListBean == null) {
            return;
        }
        // The tag is shown only when the backend supplies a non-empty text; otherwise it is hidden
        // so a recycled row does not show another order's tag.
        if (orderListBean.orderBase != null && !TextUtils.isEmpty(orderListBean.orderBase.replaceOrderTag)) {
            viewHolder.replaceTag.setVisibility(View.VISIBLE);
            viewHolder.replaceTag.setText(orderListBean.orderBase.replaceOrderTag);
        } else {
            viewHolder.replaceTag.setVisibility(View.GONE);
        }
    }

    /**
     * Parent-type orders show an activity icon and no arrow, and tapping does nothing. Other
     * orders show a supplier logo and an arrow, and tapping opens the supplier's routerUrl.
     */
    private void bindSupplier(ViewHolder viewHolder, OrderListModel.OrderListBean orderListBean) {
        if (viewHolder == null || orderListBean == null) {
            return;
        }
        if (OrderRelationEnum.PARENT.equalsCode(orderListBean.orderBase.orderRelation) || OrderRelationEnum.NEW_USER_DISCOUNT_PARENT.equalsCode(orderListBean.orderBase.orderRelation)) {
            // The drawable is picked from the relation checked just above, so one of the two
            // branches always assigns it.
            Drawable drawable = null;
            if (OrderRelationEnum.PARENT.equalsCode(orderListBean.orderBase.orderRelation)) {
                drawable = context.getResources().getDrawable(R.mipmap.icon_buy_two_return_one_order);
            } else if (OrderRelationEnum.NEW_USER_DISCOUNT_PARENT.equalsCode(orderListBean.orderBase.orderRelation)) {
                drawable = context.getResources().getDrawable(R.drawable.address_edit);
            }
            // setCompoundDrawables needs explicit bounds; here the icon is drawn at 16dp by 16dp
            // to the left of the name.
            drawable.setBounds(0, 0, ConvertUtils.dp2px(16.0F), ConvertUtils.dp2px(16.0F));
            viewHolder.supplierName.setCompoundDrawables(drawable, null, null, null);
            if (orderListBean.supplierInfo != null && !TextUtils.isEmpty(orderListBean.supplierInfo.supplierUsername)) {
                String supplerName = orderListBean.supplierInfo.supplierUsername;
                // Only new-user-discount parents are cut to their first 8 UTF-16 chars, for
                // example a 10-char name keeps its first 8; PARENT names show in full.
                if (OrderRelationEnum.NEW_USER_DISCOUNT_PARENT.equalsCode(orderListBean.orderBase.orderRelation) && StringUtils.length((CharSequence) orderListBean.supplierInfo.supplierUsername) > 8) {
                    supplerName = orderListBean.supplierInfo.supplierUsername.substring(0, 8);
                }
                viewHolder.supplierName.setText(supplerName);
            }
            viewHolder.supplierArrow.setVisibility(View.GONE);
            // The listener is cleared so a recycled row cannot still open the previous supplier
            // page.
            viewHolder.supplierLayout.setOnClickListener(null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_order_list_supplier_logo);
            drawable.setBounds(0, 0, ConvertUtils.dp2px(16.0F), ConvertUtils.dp2px(16.0F));
            viewHolder.supplierName.setCompoundDrawables(drawable, null, null, null);
            if (orderListBean.supplierInfo != null && !TextUtils.isEmpty(orderListBean.supplierInfo.supplierUsername)) {
                viewHolder.supplierName.setText(orderListBean.supplierInfo.supplierUsername);
            } else {
                viewHolder.supplierName.setText("");
            }
            viewHolder.supplierArrow.setVisibility(View.VISIBLE);
            viewHolder.supplierLayout.setOnClickListener(view -> {
                // openUrl needs an Activity, so the tap is ignored when the adapter was built with
                // another kind of Context or when the supplier has no router URL.
                if (context != null && context instanceof Activity) {
                    if (orderListBean.supplierInfo != null && !TextUtils.isEmpty(orderListBean.supplierInfo.routerUrl)) {
                        Utils.getRouterUtils().openUrl((Activity) context, orderListBean.supplierInfo.routerUrl);
                    }
                }
            });
        }
    }

    /**
     * 绑定X元省信息
     */
    private void bindXBuyBenefit(ViewHolder viewHolder, OrderListModel.OrderListBean orderListBeans) {
        // The benefit text is split into three views so the amount in the middle can be styled
        // apart from the surrounding words.
        if (viewHolder == null || orderListBeans == null || orderListBeans.orderBase == null) {
            return;
        }

        if (!TextUtils.isEmpty(orderListBeans.orderBase.xBuyBenefitStr)) {
            viewHolder.xBuyBenefitLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderListBeans.orderBase.xBuyBenefitPriceStr)
                    && orderListBeans.orderBase.xBuyBenefitStr.contains(orderListBeans.orderBase.xBuyBenefitPriceStr)) {
                //将优惠金额单独拆分显示
                String[] prices = orderListBeans.orderBase.xBuyBenefitStr.split(Pattern.quote(orderListBeans.orderBase.xBuyBenefitPriceStr));
                // The price is quoted, so split matches it as plain text; trailing empty strings
                // are dropped. "立省5元" split on "5" gives ["立省", "元"]. When the price ends the text,
                // only one piece comes back and price2 stays "". Pieces beyond the second are
                // ignored.
                String price1 = prices[0];
                // Starts empty so the third view is cleared when the amount ends the text.
                String price2 = "";
                if (prices.length == 2) {
                    price2 = prices[1];
                }
                viewHolder.xBuyBenefit1.setText(price1);
                viewHolder.xBuyBenefit2.setText(orderListBeans.orderBase.xBuyBenefitPriceStr);
                viewHolder.xBuyBenefit3.setText(price2);
            } else {
                //后台没有返回具体的优惠金额
                viewHolder.xBuyBenefit1.setText(orderListBeans.orderBase.xBuyBenefitStr);
                // Without a separate amount, the whole sentence goes into the first view and the
                // other two are cleared so recycled text does not remain.
                viewHolder.xBuyBenefit2.setText("");
                viewHolder.xBuyBenefit3.setText("");
            }
        } else {
            viewHolder.xBuyBenefitLayout.setVisibility(View.GONE);
        }
    }

    private void bindDeleteButton(ViewHolder viewHolder, OrderListModel.OrderListBean orderListBean) {
        if (viewHolder == null || orderListBean == null) {
            return;
        }
        // The delete icon shows only when the backend sends the flag "1"; a missing orderBase
        // hides it.
        if (orderListBean.orderBase != null && "1".equals(orderListBean.orderBase.isShowDelete)) {
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the adapter's own list reference, the same one the constructor received or
     * appendOrders created.
     */
    public List<OrderListModel.OrderListBean> getOrderList() {
        return orderList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return orderList != null ? orderList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and not order ids, so they shift when orders are added or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its ViewHolder stored as the tag. A recycled row reuses that
        // holder, so every bind method below has to set each view it touches, never leave it.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_order_list_item2, null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OrderListModel.OrderListBean orderListBean = orderList.get(position);
        updateLineHeight(viewHolder, orderListBean);
        bindSupplier(viewHolder, orderListBean);
        bindDeleteButton(viewHolder, orderListBean);
        bindReplaceTag(viewHolder, orderListBean);

        // Status is bound before products and price, but it only reads orderBase, so its place in
        // this order has no effect on the other binders.
        bindOrderStatus(viewHolder, orderListBean);

        bindProductImages(viewHolder, orderListBean);
        bindPriceInfo(viewHolder, orderListBean);
        bindXBuyBenefit(viewHolder, orderListBean);


        //添加按钮
        viewHolder.buttonContainer.bindButtons(orderListBean, userId, mode, onOrderBtnClickListener);

        // Must run before the bottom-layout check, because it sets the visibility of the countdown
        // and the residual count that the check reads.
        bindCashbackStatus(viewHolder, orderListBean);

        //买二返一信息
        if (OrderRelationEnum.CHILD.equalsCode(orderListBean.orderBase.orderRelation) || OrderRelationEnum.NEW_USER_DISCOUNT_CHILD.equalsCode(orderListBean.orderBase.orderRelation)) {
            viewHolder.checkDetailLayout.setVisibility(View.VISIBLE);

            viewHolder.checkDetailLayout.setOnClickListener(btnView -> {
                if (OrderRelationEnum.CHILD.equalsCode(orderListBean.orderBase.orderRelation)) {
                    //买二返一
                    Utils.getRouterUtils().openUrl((Activity) context, orderListBean.orderBase.buyTwoAgainstOneRouterUrl);
                } else if (OrderRelationEnum.NEW_USER_DISCOUNT_CHILD.equalsCode(orderListBean.orderBase.orderRelation)) {
                    //新客优惠活动
                    Utils.getRouterUtils().openUrl((Activity) context, orderListBean.orderBase.newUserDiscountRouterUrl);
                }
            });

            if (OrderRelationEnum.CHILD.equalsCode(orderListBean.orderBase.orderRelation)) {
                //买二返一
                viewHolder.checkDetailText.setText(orderListBean.orderBase.buyTwoAgainstOneBtnStr);
            } else if (OrderRelationEnum.NEW_USER_DISCOUNT_CHILD.equalsCode(orderListBean.orderBase.orderRelation)) {
                //新客优惠活动
                String checkDetailStr = orderListBean.orderBase.newUserDiscountBtnStr;
                // The new-user-discount label is cut to 8 chars, for example a 12-char text keeps
                // its first 8; the buy-two-return-one label is shown in full.
                if (StringUtils.length((CharSequence) orderListBean.orderBase.newUserDiscountBtnStr) > 8) {
                    checkDetailStr = orderListBean.orderBase.newUserDiscountBtnStr.substring(0, 8);
                }
                viewHolder.checkDetailText.setText(checkDetailStr);
            }

        } else {
            viewHolder.checkDetailLayout.setVisibility(View.GONE);
        }

        // The bottom strip is shown when any of these four views is visible and hidden when none
        // are, so it has to be checked after they have all been bound.
        if (viewHolder.countDown.getVisibility() == View.VISIBLE
                || viewHolder.residualCount.getVisibility() == View.VISIBLE
                || viewHolder.buttonContainer.getVisibility() == View.VISIBLE
                || viewHolder.checkDetailLayout.getVisibility() == View.VISIBLE) {
            //有按钮点击，显示底部布局，反之隐藏
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomLayout.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so its lambda captures this row's position and
        // bean. It calls onRepurchaseClicked with the whole list and the position.
        viewHolder.deleteIcon.setOnClickListener(v -> {
            if (onOrderBtnClickListener != null) {
                // The toast is null when the logged-in user placed the order, and otherwise it is
                // the order's errorToast.
                String errorToast = getVisibleToast(orderListBean.orderBase.customerId, orderListBean.orderBase.errorToast);
                onOrderBtnClickListener.onRepurchaseClicked(context, orderList, position, errorToast);
            }
        });

        // Runs last, after all other views of the row have been bound.
        OrderUtils.getInstance().bindErrorToast(convertView, orderListBean);

        return convertView;
    }

    /**
     * 加载更多
     */
    public void appendOrders(List<OrderListModel.OrderListBean> addOrderList) {
        // Creates the list on demand, so appending works after construction with a null list; a
        // null batch adds nothing but still refreshes the view.
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        if (addOrderList != null) {
            orderList.addAll(addOrderList);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新订单状态文字及颜色
     */
    private void bindOrderStatus(ViewHolder viewHolder, final OrderListModel.OrderListBean orderListBean) {
        if (viewHolder == null || orderListBean == null) {
            return;
        }
        // Text and colour are each applied only when the backend sent them, so an empty colour
        // leaves the current text colour as it is.
        if (orderListBean.orderBase != null && !TextUtils.isEmpty(orderListBean.orderBase.orderStatusName)) {
            viewHolder.orderStatus.setText(orderListBean.orderBase.orderStatusName);
        }
        if (orderListBean.orderBase != null && !TextUtils.isEmpty(orderListBean.orderBase.orderStatusNameColor)) {
            // Color.parseColor expects a form such as "#RRGGBB" or "#AARRGGBB", or a named colour.
            viewHolder.orderStatus.setTextColor(Color.parseColor(orderListBean.orderBase.orderStatusNameColor));
        }
    }

    /**
     * Replaces only the first order whose orderId matches, then stops. Nothing is changed for an
     * empty id, a null bean or an id that is not found.
     */
    public void replaceOrder(String orderId, OrderListModel.OrderListBean replaceOrderBean) {
        if (TextUtils.isEmpty(orderId) || replaceOrderBean == null) {
            return;
        }
        for (int i = 0; i < orderList.size(); i++) {
            if (orderId.equals(orderList.get(i).orderBase.orderId)) {
                // The list is changed without notifyDataSetChanged, so the new bean shows only
                // after the caller refreshes the adapter.
                orderList.set(i, replaceOrderBean);
                return;
            }
        }
    }

    /**
     * Passed to bindButtons for each row, so a new mode shows only on rows bound after this call.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Holds each row's child views after one findViewById pass, so rebinding a recycled row needs
     * no view lookups.
     */
    public class ViewHolder {
        private View line;
        private LinearLayout supplierLayout;
        private BYNoScrollListView goodsListView;
        private TextView supplierName;
        private ImageView supplierArrow;
        private TextView orderStatus;
        private ImageView deleteIcon;
        private TextView replaceTag;

        private RelativeLayout priceLayout;
        private TextView payPrice, goodsNum;

        private RelativeLayout bottomLayout;
        private View checkDetailLayout;
        private TextView checkDetailText;
        //返现状态
        private LinearLayout statusLayout;
        private TextView cashbackStatus;
        //团订单的到期倒计时
        private GroupOrderCountDownView countDown;
        private TextView residualCount;

        private OrderListButtonView buttonContainer;

        //买二返一之买二商品信息
        private LinearLayout repurchaseLayout;
        /**
         * The three thumbnail frames used for parent orders; bindProductImages shows one, two or
         * three of them depending on product count.
         */
        private FrameLayout goodImgFrame1,goodImgFrame2,goodImgFrame3;
        private NiceImageView goodImg1, goodImg2, goodImg3;
        private TextView productName, repurchasePrice, repurchaseNum;

        //返津贴
        private LinearLayout allowanceLayout;
        private TextView allowanceText, allowancePrice;

        private LinearLayout xBuyBenefitLayout;
        /**
         * Three parts of the benefit sentence: the text before the amount, the amount, and the
         * text after it.
         */
        private TextView xBuyBenefit1, xBuyBenefit2, xBuyBenefit3;

        public ViewHolder(View convertView) {
            line = convertView.findViewById(R.id.line);

            supplierLayout = (LinearLayout) convertView.findViewById(R.id.supplierLayout);
            goodsListView = (BYNoScrollListView) convertView.findViewById(R.id.goodsListView);
            supplierName = (TextView) convertView.findViewById(R.id.tv_orderlist_title);
            supplierArrow = (ImageView) convertView.findViewById(R.id.ivOrderListItemSupplierArrow);
            orderStatus = (TextView) convertView.findViewById(R.id.tv_order_state);
            deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete_order);
            replaceTag = (TextView) convertView.findViewById(R.id.tv_order_replace_tag);

            priceLayout = (RelativeLayout) convertView.findViewById(R.id.priceLayout);
            payPrice = (TextView) convertView.findViewById(R.id.tvPayPrice);
            goodsNum = (TextView) convertView.findViewById(R.id.tvGoodsNum);

            bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottomLayout);
            checkDetailLayout = convertView.findViewById(R.id.llOrderListItemCheckDetail);
            checkDetailText = (TextView) convertView.findViewById(R.id.tvOrderListItemCheckDetail);

            statusLayout = (LinearLayout) convertView.findViewById(R.id.statusLayout);
            cashbackStatus = (TextView) convertView.findViewById(R.id.tvCashbackStatus);
            countDown = (GroupOrderCountDownView) convertView.findViewById(R.id.countDown);
            residualCount = (TextView) convertView.findViewById(R.id.residualCount);

            buttonContainer = (OrderListButtonView) convertView.findViewById(R.id.btnContainer);


            repurchaseLayout = (LinearLayout) convertView.findViewById(R.id.llOrderListRepurchaseProduct);

            goodImgFrame1 = (FrameLayout) convertView.findViewById(R.id.fl_order_good_img_1);
            goodImg1 = (NiceImageView) convertView.findViewById(R.id.iv_order_good_img_1);
            goodImgFrame2 = (FrameLayout) convertView.findViewById(R.id.fl_order_good_img_2);
            goodImg2 = (NiceImageView) convertView.findViewById(R.id.iv_order_good_img_2);
            goodImgFrame3 = (FrameLayout) convertView.findViewById(R.id.fl_order_good_img_3);
            goodImg3 = (NiceImageView) convertView.findViewById(R.id.iv_order_good_img_3);
            productName = (TextView) convertView.findViewById(R.id.tvOrderProductName);
            repurchasePrice = (TextView) convertView.findViewById(R.id.tvOrderListItemRepurchasePrice);
            repurchaseNum = (TextView) convertView.findViewById(R.id.tvOrderListItemRepurchaseNum);

            allowanceLayout = (LinearLayout) convertView.findViewById(R.id.allowanceLayout);
            allowanceText = (TextView) convertView.findViewById(R.id.tvAllowanceText);
            allowancePrice = (TextView) convertView.findViewById(R.id.tvAllowancePrice);

            xBuyBenefitLayout = (LinearLayout) convertView.findViewById(R.id.llOrderListItemXBuyBenefit);
            xBuyBenefit1 = (TextView) convertView.findViewById(R.id.tvOrderListItemXBuyBenefit1);
            xBuyBenefit2 = (TextView) convertView.findViewById(R.id.tvOrderListItemXBuyBenefit2);
            xBuyBenefit3 = (TextView) convertView.findViewById(R.id.tvOrderListItemXBuyBenefit3);

        }
    }

    /**
     * Used by the delete icon and by the button container; when it is null, taps on the delete
     * icon do nothing.
     */
    public void setOnOrderBtnClickListener(OnOrderBtnClickListener listener) {
        onOrderBtnClickListener = listener;
    }

    /**
     * Stored for later binds only; rows already shown keep the listener they were built with until
     * they are rebound.
     */
    public void setShareClickListener(OrderListProductsAdapter.shareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * Actions a row can raise; the host implements them. In the shown code only
     * onRepurchaseClicked is called, from the delete icon; bindButtons receives the listener too.
     */
    public interface OnOrderBtnClickListener {
        //去付款
        void onPayClicked(Context context, boolean isHalfPay, OrderListModel.OrderListBean orderListBean,String orderId, String siteId, boolean isUserPay);

        //再次购买
        void onBuyAgainClicked(Context context, boolean isHalfPay, String orderId, String siteId, boolean isUserPay);

        //删除
        void onDeleteClicked(Context context, boolean isHalfPay, String orderId, boolean isShowCondition, String siteId, String siteIdString);

        //确认收货
        void onConfirmClicked(Context context, boolean isHalfPay, String orderId, String siteId, String userId, boolean isUserPay);

        //跟踪物流
        void onTrackClicked(String carrierId, String sendId, String orderId);

        //取消订单
        void onCancelClicked(Context context, boolean isHalfPay, String orderId, String siteId, String siteIdString, boolean isUserPay);

        /**
         * Gets the whole data list and the position, so the host can look up or change the tapped
         * order; errorToast may be null.
         */
        void onRepurchaseClicked(Context context, List<OrderListModel.OrderListBean> dataSet, int position, String errorToast);

        //自定义跳转的方法
        void onRouteClicked(Context context, String routerUrl);

        /**
         * 倒计时
         */
        void onCountdownAction(Context context, boolean isHalfPay,
                               String recordId, String siteId,
                               @Nullable String groupId, String cancelReason,
                               String s, int reqState);
    }

    /**
     * Returns null when userId equals customerId, meaning the viewer owns the order and gets no
     * toast; when no user is logged in, userId is null and the order's errorToast is returned.
     */
    protected String getVisibleToast(String customerId, String errorToast) {
        String toast = "";
        //登录用户是订单的拥有者
        if (userId != null && userId.equals(customerId)) {
            //不提示
            toast = null;
        } else {
            toast = errorToast;
        }
        return toast;
    }

    /**
     * Cashback orders choose views by cashBackStatus. Other orders show an unpaid countdown first,
     * then group-buy progress, and otherwise nothing. Each branch sets the countdown, the cashback
     * text and the residual count so recycled rows stay consistent.
     */
    private void bindCashbackStatus(ViewHolder viewHolder, OrderListModel.OrderListBean orderListBean) {
        if (viewHolder == null || orderListBean == null) {
            return;
        }

        if (orderListBean.orderBase != null && OrderType4OrderListEnum.CASHBACK.equalsCode(orderListBean.orderBase.orderType)) {
            if (orderListBean.cashInfo != null) {
                // Status "1" shows only the countdown, when leftTime is present, and hides the
                // countdown when it finishes.
                if ("1".equals(orderListBean.cashInfo.cashBackStatus)) {
                    if (TextUtils.isEmpty(orderListBean.cashInfo.leftTime)) {
                        //没有倒计时
                        viewHolder.countDown.setVisibility(View.GONE);
                    } else {
                        viewHolder.countDown.setVisibility(View.VISIBLE);
                        viewHolder.countDown.startCountDown(orderListBean.cashInfo.leftTime, orderListBean.orderBase.getPayDataTime);
                        viewHolder.countDown.setType(6);
                        viewHolder.countDown.setTextSize(12.0F);
                        viewHolder.countDown.setListener(() -> {
                            viewHolder.countDown.setVisibility(View.GONE);
                        });
                    }
                    viewHolder.cashbackStatus.setVisibility(View.GONE);
                    viewHolder.residualCount.setVisibility(View.GONE);
                } else if ("2".equals(orderListBean.cashInfo.cashBackStatus)) {
                    if (!TextUtils.isEmpty(orderListBean.cashInfo.leftTime)) {
                        viewHolder.cashbackStatus.setVisibility(View.VISIBLE);
                        viewHolder.cashbackStatus.setText(orderListBean.cashInfo.cashBackStatusText);
                        viewHolder.countDown.setVisibility(View.VISIBLE);
                        viewHolder.countDown.setType(7);
                        viewHolder.countDown.startCountDown(orderListBean.cashInfo.leftTime, orderListBean.orderBase.getPayDataTime);
                        viewHolder.countDown.setListener(() -> {
                            viewHolder.countDown.setVisibility(View.GONE);
                            viewHolder.cashbackStatus.setVisibility(View.GONE);
                        });
                    } else {
                        //没有倒计时
                        viewHolder.countDown.setVisibility(View.GONE);
                        viewHolder.cashbackStatus.setVisibility(View.GONE);
                    }
                    viewHolder.residualCount.setVisibility(View.GONE);
                } else if ("3".equals(orderListBean.cashInfo.cashBackStatus) ||
                        "4".equals(orderListBean.cashInfo.cashBackStatus)) {
                    viewHolder.cashbackStatus.setVisibility(View.GONE);
                    viewHolder.countDown.setVisibility(View.GONE);
                    viewHolder.residualCount.setVisibility(View.VISIBLE);
                    viewHolder.residualCount.setText(orderListBean.cashInfo.cashBackStatusText);
                } else {
                    //未定义状态
                    viewHolder.countDown.setVisibility(View.GONE);
                    viewHolder.cashbackStatus.setVisibility(View.GONE);
                    viewHolder.residualCount.setVisibility(View.GONE);
                }
            } else {
                viewHolder.countDown.setVisibility(View.GONE);
                viewHolder.cashbackStatus.setVisibility(View.GONE);
                viewHolder.residualCount.setVisibility(View.GONE);
            }
        } else {
            //普通订单
            viewHolder.cashbackStatus.setVisibility(View.GONE);
            // A non-empty payRemainingTime takes priority over group information, so an unpaid
            // group order shows the payment countdown.
            if (orderListBean.orderBase != null && !TextUtils.isEmpty(orderListBean.orderBase.payRemainingTime)) {
                //待付款，倒计时
                viewHolder.countDown.startCountDown(orderListBean.orderBase.payRemainingTime, orderListBean.orderBase.getPayDataTime);
                viewHolder.countDown.setType(6);
                viewHolder.countDown.setTextSize(12.0F);
                viewHolder.countDown.setVisibility(View.VISIBLE);
                viewHolder.residualCount.setVisibility(View.GONE);
                viewHolder.countDown.setListener(()->{
                    //倒计时完毕后隐藏
                    viewHolder.countDown.setVisibility(View.GONE);
                });
            } else if (orderListBean.groupInfo != null) {
                viewHolder.residualCount.setVisibility(View.GONE);
                // A non-empty countDown must be a decimal number, or parseLong throws. Only a
                // positive value starts the timer.
                if (!TextUtils.isEmpty(orderListBean.groupInfo.countDown) &&
                        Long.parseLong(orderListBean.groupInfo.countDown) > 0) {
                    viewHolder.countDown.startCountDown(orderListBean.groupInfo.countDown, orderListBean.groupInfo.getGroupDataTime);
                    viewHolder.countDown.setTextSize(12.0F);
                    viewHolder.countDown.setVisibility(View.VISIBLE);
                    // groupState "2" chooses the "团满" wording instead of "成团"; residualCount must
                    // parse as an int, and zero or less hides the count.
                    boolean isFull = "2".equals(orderListBean.groupInfo.groupState);
                    int tail = Integer.parseInt(orderListBean.groupInfo.residualCount);
                    if (tail > 0) {
                        viewHolder.residualCount.setText(buildGroupProgressText(orderListBean.groupInfo.residualCount, isFull));
                        viewHolder.residualCount.setTextSize(12.0F);
                        viewHolder.residualCount.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.residualCount.setVisibility(View.GONE);
                    }
                } else if(!TextUtils.isEmpty(orderListBean.groupInfo.groupStatusText)){
                    viewHolder.countDown.setTextWithoutTimer(orderListBean.groupInfo.groupStatusText);
                    viewHolder.countDown.setVisibility(View.VISIBLE);
                    viewHolder.countDown.setTextColor(context.getResources().getColor(R.color.main_text_color_888));
                    viewHolder.countDown.setTextSize(13.0F);
                    viewHolder.residualCount.setVisibility(View.GONE);
                } else {
                    viewHolder.countDown.setVisibility(View.GONE);
                }
            } else {
                viewHolder.countDown.setVisibility(View.GONE);
                viewHolder.residualCount.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Colours the count and its two surrounding spaces. For tail "2" the text "，还剩 2 人成团" has 9
     * chars, and the span runs from index 3 to 6, covering " 2 ". The fixed prefix holds 4 chars
     * and the suffix 4, so index 3 is the prefix's space and length minus 3 is the suffix's space.
     */
    public SpannableString buildGroupProgressText(String tail, boolean isFull) {
        SpannableString span = new SpannableString(new StringBuilder().append("，还剩 ").append(tail).append(isFull ? " 人团满" : " 人成团").toString());
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_F7B747)), 3, span.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
}
