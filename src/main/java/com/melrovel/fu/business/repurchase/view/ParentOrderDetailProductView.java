/*
 * Displays one sub-order in a parent order's detail: supplier name, status text, up to three
 * rounded product thumbnails, an item count, and an action area shown only when the status code
 * matches DELIVERED. setOrderInfo stores the bean and parent id and redraws. Every click handler
 * reads those stored values when tapped, so setOrderInfo must run before any click. Tapping the
 * row requests the child order's logistics and opens the sub-order page on success. The supplier
 * title opens the supplier page, the express button opens traceUrl in H5WebActivity, and the
 * receive button forwards to the host's listener.
 */
package com.melrovel.fu.business.repurchase.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.bean.SubOrderInfoBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.orderlist.OrderStatusEnum;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ConvertUtils;

public class ParentOrderDetailProductView extends FrameLayout{
    // 供应商标题部分
    private LinearLayout supplierTitleLayout;
    private TextView businessNameText;
    private TextView repurchaseStatusText;

    // 商品图片区域
    private ImageView goodsImage1;
    private ImageView goodsImage2;
    private ImageView goodsImage3;

    // 复购数量区域
    private LinearLayout repurchaseNumLayout;
    private TextView repurchaseNumText;
    // 操作区域
    private LinearLayout operateLayout;
    private Button expressButton;
    private Button receiveButton;


    public ParentOrderDetailProductView(@NonNull Context context) {
        this(context, null);
    }

    public ParentOrderDetailProductView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentOrderDetailProductView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Assigned before initViews, which inflates with it.
        this.context = context;

        initViews();

        bindClickListeners();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_order_detail_repurchase_product_item, this);

        supplierTitleLayout = (LinearLayout) findViewById(R.id.layoutOrderDetailRepurchaseSupplierTitle);
        businessNameText = (TextView)findViewById(R.id.tvOrderDetailBusinessName);
        repurchaseStatusText = (TextView)findViewById(R.id.tvOrderDetailRepurchaseStatus);

        goodsImage1 = (ImageView)findViewById(R.id.ivOrderGoodsImg1);
        goodsImage2 = (ImageView)findViewById(R.id.ivOrderGoodsImg2);
        goodsImage3 = (ImageView)findViewById(R.id.ivOrderGoodsImg3);

        repurchaseNumLayout = (LinearLayout)findViewById(R.id.llRepurchaseProductNum);
        repurchaseNumText = (TextView)findViewById(R.id.tvOrderListItemRepurchaseNum);

        operateLayout = (LinearLayout)findViewById(R.id.llRepurchaseProductOperate);
        expressButton = (Button)findViewById(R.id.btnOrderDetailRepurchaseProductExpress);
        receiveButton = (Button)findViewById(R.id.btnOrderDetailRepurchaseProductReceive);

    }

    /**
     * The construction context, cast to Activity when routing, so this view must be built with an
     * Activity context.
     */
    private Context context;

    /**
     * All handlers read orderInfo at click time, so setOrderInfo must have been called before the
     * user can tap.
     */
    private void bindClickListeners() {
        // 进入供应商详情页
        supplierTitleLayout.setOnClickListener(v -> Utils.getRouterUtils()
                .openUrl(((Activity)context), this.orderInfo.supplierRouterUrl)
        );

        // 点击复购订单状态不做处理
        repurchaseStatusText.setOnClickListener(v -> {

        });

        // 覆盖整个view的点击事件
        setOnClickListener(v -> {
            // A tap anywhere else on the row runs the logistics request, not the receive-button
            // listener.
            confirmReceive();
        });

        // 快递按钮
        expressButton.setOnClickListener(v -> {
            // Replaces a null or empty traceUrl with "" on the shared bean itself before it is
            // passed as the "mUrl" extra.
            if (TextUtils.isEmpty(orderInfo.traceUrl)) {
                orderInfo.traceUrl = "";
            }
            Intent it = new Intent(getContext(),
                    H5WebActivity.class);
            it.putExtra("mUrl", orderInfo.traceUrl);
            getContext().startActivity(it);
        });

        // 确认收货按钮
        receiveButton.setOnClickListener(v -> {
            // Without a listener the receive button does nothing.
            if (this.receiveClickListener != null) {
                receiveClickListener.onClick(v);
            }
        });
    }

    public void setReceiveClickListener(View.OnClickListener listener) {
        this.receiveClickListener = listener;
    }

    private View.OnClickListener receiveClickListener;

    // 数据引用
    private SubOrderInfoBean orderInfo;
    private String parentOrderId;
    /**
     * A null bean is stored but leaves the views unchanged, because refreshViews returns early.
     */
    public void setOrderInfo(SubOrderInfoBean orderDetailRepurchaseInfo, String parentOrderId) {
        this.orderInfo = orderDetailRepurchaseInfo;
        this.parentOrderId = parentOrderId;
        refreshViews();
    }
    private void refreshViews() {
        if (orderInfo == null) {
            return;
        }

        businessNameText.setText(orderInfo.supplierName);

        // 复购订单状态文字
        if (!TextUtils.isEmpty(orderInfo.orderStatusName)) {
            repurchaseStatusText.setText(orderInfo.orderStatusName);
        } else {
            repurchaseStatusText.setText("");
        }

        // 商品列表图片
        int productCount = orderInfo.productImgList.size();
        // 5 dp corner radius in pixels. productImgList must be non-null, since its size() is read
        // just above.
        float radius = ConvertUtils.dp2px(5);
        // Only 1 to 3 images update the thumbnails; 0 or more than 3 (default falls into case 0)
        // leaves them as they were, e.g. 4 images change nothing.
        switch (productCount) {
            default:
            case 0:
                break;
            // Each case sets all three visibilities, so rebinding with fewer images hides the
            // extra slots.
            case 1:
                goodsImage1.setVisibility(VISIBLE);
                goodsImage2.setVisibility(GONE);
                goodsImage3.setVisibility(GONE);
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(context, orderInfo.productImgList.get(0),
                        goodsImage1, radius, R.drawable.icon_nopic);
                break;

            case 2:
                goodsImage1.setVisibility(VISIBLE);
                goodsImage2.setVisibility(VISIBLE);
                goodsImage3.setVisibility(GONE);
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(context, orderInfo.productImgList.get(0),
                        goodsImage1, radius, R.drawable.icon_nopic);
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(context, orderInfo.productImgList.get(1),
                        goodsImage2, radius, R.drawable.icon_nopic);
                break;

            case 3:
                goodsImage1.setVisibility(VISIBLE);
                goodsImage2.setVisibility(VISIBLE);
                goodsImage3.setVisibility(VISIBLE);
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(context, orderInfo.productImgList.get(0),
                        goodsImage1, radius, R.drawable.icon_nopic);
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(context, orderInfo.productImgList.get(1),
                        goodsImage2, radius, R.drawable.icon_nopic);
                BYImageLoaderUtil.loadRoundImageWithPlaceholder(context, orderInfo.productImgList.get(2),
                        goodsImage3, radius, R.drawable.icon_nopic);
                break;
        }

        // 复购商品数量
        repurchaseNumText.setText(String.format("共%s件", orderInfo.productCount));

        // 已发货时显示操作区域
        if (OrderStatusEnum.DELIVERED.equalsCode(orderInfo.orderStatus)) {
            // The action area (express and receive buttons) shows only when the status code
            // matches DELIVERED.
            operateLayout.setVisibility(VISIBLE);
        } else {
            operateLayout.setVisibility(GONE);
        }

    }

    // 请求接口，成功后进入子订单详情页
    private void confirmReceive() {
        // Sends the parent and child order ids; success routes to subOrderRouterUrl through the
        // context cast to Activity.
        NetApi.getChildOrderLogistics(parentOrderId, orderInfo.orderId, new GsonCallback2<Void>(Void.class) {
            @Override
            public void onSuccess(Void retInfo) throws Exception {
                Utils.getRouterUtils().openUrl(((Activity)context), orderInfo.subOrderRouterUrl);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // 失败时提示错误信息
                if (!TextUtils.isEmpty(error.getMessage())) {
                    // A failure with an empty message shows no toast.
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        }, null);
    }
}
