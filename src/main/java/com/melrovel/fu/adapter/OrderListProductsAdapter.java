/*
 * Renders the product lines of one order inside an order list, along with order-level badges taken
 * from the order data. The caller supplies the order through setOrderData and the share target
 * through setShareParams; setProducts swaps the rows and refreshes the list. setOrderData does not
 * refresh on its own, so it should come before setProducts. Each getView copies groupInfo from the
 * order, fills the product texts, and updates the xBuy badge, the repurchase flag, the group tag
 * and the group-size text. Tapping the image or middle area opens the order's router URL, and the
 * share icon passes the product's ids to the listener.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.orderlist.OrderListModel;
import com.melrovel.fu.view.NiceImageView;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：展示orderList关键子元素
 */
public class OrderListProductsAdapter extends BaseAdapter {
    /**
     * Null until setShareParams is called. shareProduct invokes it without a null check, so it
     * must be set before a share icon can be tapped.
     */
    private shareClickListener shareListener;
    private Context context;

    private String shareOrderId;
    private String shareSource;

    /**
     * Starts as an empty list, so getCount is 0 until setProducts is called.
     */
    private List<OrderListModel.OrderListBean.ProductListBean> products = new ArrayList<>();
    private OrderListModel.OrderListBean orderData;
    /**
     * Cached from orderData on every bind and read by updateGroupTag and updateGroupPersonText.
     */
    private OrderListModel.OrderListBean.GroupInfoBean groupInfo;
    /**
     * A single buffer reused across binds for the group-size label; it is cleared before each use.
     */
    private StringBuffer groupText;

    public interface shareClickListener {
        /**
         * Receives the order id, the product's suId, product type, coffee and design ids, plus the
         * share source given to setShareParams.
         */
        void onShare(String orderId, String productId, String productType, String customCoffeeId, String designSuId, String shareSourc);
    }

    public OrderListProductsAdapter(Context ctx) {
        this.context = ctx;
    }



    public void setProducts(List<OrderListModel.OrderListBean.ProductListBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated without a parent, so the item root's layout params from XML are
            // not applied.
            convertView = View.inflate(context, R.layout.layout_order_list_product_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderListModel.OrderListBean.ProductListBean product = products.get(position);


        // groupInfo is only overwritten when order data exists. Otherwise the previously cached
        // value is kept.
        if (orderData != null) {
            groupInfo = orderData.groupInfo;
        }

        if (product != null) {
            GlideUtil.loadRoundedImage(context, product.imageUrl, viewHolder.productImage, ConvertUtils.dp2px(4.0F), R.drawable.icon_nopic);
            setTextOrHide(viewHolder.titleView, product.name);  // 商品标题
            setTextOrHide(viewHolder.subTitleView, product.standards); // 商品副标题
            // The "¥ " and "x " prefixes mean these strings are never empty, so the price and
            // quantity views are always shown.
            setTextOrHide(viewHolder.priceView, "¥ " + product.priceStr);   // 商品价格
            setTextOrHide(viewHolder.numView, "x " + product.suNum);    // 商品数量
            // 分享icon
            if ("1".equals(product.isShowShareBtn)) {
                viewHolder.shareBtn.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shareBtn.setVisibility(View.GONE);
            }

        }

        // xBuy标识
        if (orderData != null && orderData.orderBase != null && !TextUtils.isEmpty(orderData.orderBase.xBuyFlagImgUrl)) {
            viewHolder.xBuyFlagView.setVisibility(View.VISIBLE);
            BYImageLoaderUtil.loadImageWithPlaceholder(context, orderData.orderBase.xBuyFlagImgUrl, viewHolder.xBuyFlagView, R.mipmap.icon_order_list_xbuy_flag);
        } else {
            viewHolder.xBuyFlagView.setVisibility(View.GONE);
        }
        // 复购标识
        if (orderData != null && orderData.orderBase != null) {
            // setTextOrHide hides the repurchase flag when the order has no flag text.
            setTextOrHide(viewHolder.repurchaseFlagView, orderData.orderBase.repurchaseFlagStr);
        }
        updateGroupTag(viewHolder);
        updateGroupPersonText(viewHolder);
        // Listeners are rebound on every bind so the share lambda captures the product of the
        // current position.
        viewHolder.productImage.setOnClickListener(v -> jumpToOrderDetail());
        viewHolder.middleLayout.setOnClickListener(v -> jumpToOrderDetail());
        viewHolder.shareBtn.setOnClickListener(v -> shareProduct(product));
        return convertView;
    }

    /**
     * Hides the tag when the group state is "2" or there is no group info. Otherwise
     * joinGroupState "1" shows "团长", "0" shows "团员", and any other value hides the tag.
     */
    private void updateGroupTag(ViewHolder viewHolder) {
        if (groupInfo != null && viewHolder != null) {
            if ("2".equals(groupInfo.groupState)) {
                viewHolder.groupTagView.setVisibility(View.GONE);
            } else {
                if ("1".equals(groupInfo.joinGroupState)) {
                    viewHolder.groupTagView.setText("团长");
                    viewHolder.groupTagView.setVisibility(View.VISIBLE);
                } else if ("0".equals(groupInfo.joinGroupState)) {
                    viewHolder.groupTagView.setText("团员");
                    viewHolder.groupTagView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.groupTagView.setVisibility(View.GONE);
                }
            }
        } else {
            // This branch is reached when groupInfo is null; it dereferences viewHolder, so
            // callers always pass a non-null holder.
            viewHolder.groupTagView.setVisibility(View.GONE);
        }
    }


    /**
     * Only stores the order; it does not refresh the list, so it is picked up on the next bind.
     */
    public void setOrderData(OrderListModel.OrderListBean orderData) {
        this.orderData = orderData;
    }

    public void setShareParams(String orderId, String shareSource, shareClickListener listener) {
        shareOrderId = orderId;
        this.shareSource = shareSource;
        shareListener = listener;
    }


    /**
     * 跳转到订单的路由页面
     */
    private void jumpToOrderDetail() {
        // Routing needs an Activity context, and navigation happens only when the order carries a
        // non-empty router URL.
        if (context != null && context instanceof Activity) {
            if (orderData != null && orderData.orderBase != null && !TextUtils.isEmpty(orderData.orderBase.routerUrl)) {
                Utils.getRouterUtils().openUrl((Activity) context, orderData.orderBase.routerUrl);
            }
        }
    }

    /**
     * 点击分享
     */
    private void shareProduct(OrderListModel.OrderListBean.ProductListBean product) {
        if (product != null) {
            // Forwards the product's own ids together with the order id and source set earlier
            // through setShareParams.
            shareListener.onShare(shareOrderId, product.suId, product.productType,
                    product.customCoffeeId, product.designSuId, shareSource);
        }
    }


    /**
     * Builds the label as the count followed by "人团", then adds the role suffix. For example,
     * groupPersonNum "3" with joinGroupState "1" gives "3人团·团长". A non-numeric count, zero or a
     * negative count hides the view.
     */
    private void updateGroupPersonText(ViewHolder viewHolder) {
        if (groupInfo == null || viewHolder == null) {
            return;
        }
        if (!TextUtils.isEmpty(groupInfo.groupPersonNum)) {
            try {
                int count = Integer.parseInt(groupInfo.groupPersonNum);
                if (count > 0) {
                    if (groupText == null) {
                        groupText = new StringBuffer();
                    } else {
                        groupText.setLength(0);
                    }
                    groupText.append(count).append("人团");
                    String state = groupInfo.joinGroupState;
                    if ("0".equals(state)) {
                        groupText.append("·团员");
                    } else if ("1".equals(state)) {
                        groupText.append("·团长");
                    }
                    viewHolder.groupPersonView.setText(groupText);
                    viewHolder.groupPersonView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.groupPersonView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                viewHolder.groupPersonView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.groupPersonView.setVisibility(View.GONE);
        }

    }


    /**
     * Empty or null text hides the view instead of leaving an empty gap. Non-empty text makes the
     * view visible again, which matters for recycled rows.
     */
    protected void setTextOrHide(TextView view, CharSequence val) {
        if (!TextUtils.isEmpty(val)) {
            view.setVisibility(View.VISIBLE);
            view.setText(val);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every row view once at inflation and is stored as the row's tag for reuse.
     */
    public class ViewHolder {
        private NiceImageView productImage;
        private TextView groupTagView;
        private ImageView xBuyFlagView;
        private TextView repurchaseFlagView;
        private TextView groupPersonView;

        private ImageView shareBtn;
        private TextView titleView;
        private TextView subTitleView;
        private TextView priceView;
        private TextView numView;

        private LinearLayout middleLayout;

        public ViewHolder(View convertView) {
            productImage = (NiceImageView) convertView.findViewById(R.id.iv_order_good_img);
            groupTagView = (TextView) convertView.findViewById(R.id.joinGroupState);
            xBuyFlagView = (ImageView) convertView.findViewById(R.id.ivXBuyFlag);
            repurchaseFlagView = (TextView) convertView.findViewById(R.id.tvRepurchaseFlag);
            groupPersonView = (TextView) convertView.findViewById(R.id.group_person_tv);

            shareBtn = (ImageView) convertView.findViewById(R.id.share);

            titleView = (TextView) convertView.findViewById(R.id.productTitle);
            subTitleView = (TextView) convertView.findViewById(R.id.productSubTitle);
            priceView = (TextView) convertView.findViewById(R.id.productPrice);
            numView = (TextView) convertView.findViewById(R.id.productNum);
            middleLayout = (LinearLayout) convertView.findViewById(R.id.middleLayout);
        }
    }

}
