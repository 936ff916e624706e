/*
 * Shows one product row on an order detail screen and sends taps on it to a custom-info dialog,
 * the product page, or a refund or replace flow. newInstance puts the product in the arguments
 * bundle. onCreate reads it back and takes the presenter from the host OrderDetailActivity, so the
 * fragment only works inside that activity. onCreateView inflates the layout, then binds views,
 * listeners and data in that order, because each step uses fields the one before it sets. The
 * product's status strings decide which refund and replace buttons are shown, and for child orders
 * a refund first asks the server whether a notice should appear.
 */
package com.melrovel.fu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.OrderDetailActivity;
import com.melrovel.fu.activity.RefundDetailActivity;
import com.melrovel.fu.activity.ReplaceApplyActivity;
import com.melrovel.fu.activity.ReplaceDetailActivity;
import com.melrovel.fu.activity.order.OrderRefreshModel;
import com.melrovel.fu.activity.order.apply_refund.ActivityApplyRefund;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.business.repurchase.bean.RefundCheckRespBean;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.fu.domain.orderlist.OrderRelationEnum;
import com.melrovel.fu.domain.orderlist.OrderStatusEnum;
import com.melrovel.fu.model.RouterBean;
import com.melrovel.fu.publiclib.customDialog.CustomInfoDialog;
import com.melrovel.fu.service.presenters.IOrderDetailPresenter;
import com.melrovel.fu.view.NiceImageView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ConvertUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class OrderDetailProductFragment extends Fragment implements View.OnClickListener {

    /**
     * The product travels in the arguments Bundle under the key "data", so it comes back when the
     * fragment is recreated; this means ProductList must be Serializable.
     */
    public static OrderDetailProductFragment newInstance(OrderDetailBean.ProductList productList) {
        Bundle args = new Bundle();
        args.putSerializable("data",productList);
        OrderDetailProductFragment fragment = new OrderDetailProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set once in onCreate from the arguments; every binding step and click handler reads from it.
     */
    private OrderDetailBean.ProductList product;

    /**
     * Comes from the host activity. It supplies order-level flags (special, old, old custom,
     * creator) and the full order detail, which is read for order ids, relation, type and status.
     */
    private IOrderDetailPresenter presenter;

    private View rootView;
    private NiceImageView imageProduct;
    private TextView productName, productSize, customText, countText, priceText;
    private Button toRefundButton, refundedButton,
            refundMoneyOnlyButton, toReplaceButton, replacedButton;

    //有无退款的布局
    private FrameLayout refundLayout;
    //有无换货的布局
    private FrameLayout replaceLayout;
    private LinearLayout specialRefundTipLayout;
    private TextView refundTipText;

    // 订单提示 和 复购标记
    private View tipsContainer;
    private TextView tipsContent, repurchaseFlagText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(OrderDetailProductFragment.class.getName());
        super.onCreate(savedInstanceState);

        // getArguments() returns null when the fragment was not built through newInstance or
        // setArguments, and this line then throws.
        product = (OrderDetailBean.ProductList) getArguments().getSerializable("data");

        // The cast fails unless the host is an OrderDetailActivity. If the presenter it returns is
        // null, bindProductData returns early and the layout keeps its default visibility.
        presenter = ((OrderDetailActivity)getActivity()).getPresenter();
        NBSFragmentSession.fragmentOnCreateEnd(OrderDetailProductFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(OrderDetailProductFragment.class.getName(), OrderDetailProductFragment.class.getName(), container);
        rootView = inflater.inflate(R.layout.fragment_order_detail_product, container, false);

        // bindViews must run first because both the listener setup and the data binding use the
        // view fields it assigns.
        bindViews(rootView);
        bindClickListeners();
        bindProductData();
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(OrderDetailProductFragment.class.getName(), OrderDetailProductFragment.class.getName());
        return view;
    }

    private void bindViews(View rootView) {
        imageProduct = (NiceImageView) rootView.findViewById(R.id.odp_imgvi_product);
        productName = (TextView) rootView.findViewById(R.id.odp_txt_product_name);
        productSize = (TextView) rootView.findViewById(R.id.odp_txt_product_size);
        customText = (TextView) rootView.findViewById(R.id.odp_txt_product_custom);
        countText = (TextView) rootView.findViewById(R.id.odp_txt_product_count);
        priceText = (TextView) rootView.findViewById(R.id.odp_txt_product_price);
        toRefundButton = (Button) rootView.findViewById(R.id.btn_to_refund);
        refundMoneyOnlyButton = (Button) rootView.findViewById(R.id.btn_refund_money_only);
        refundedButton = (Button) rootView.findViewById(R.id.btn_refunded);
        toReplaceButton = (Button) rootView.findViewById(R.id.btn_to_replace);
        replacedButton = (Button) rootView.findViewById(R.id.btn_replaced);
        refundLayout = (FrameLayout) rootView.findViewById(R.id.layout_refund);
        replaceLayout = (FrameLayout) rootView.findViewById(R.id.layout_replace);
        specialRefundTipLayout = (LinearLayout) rootView.findViewById(R.id.fodp_layout_tip);
        refundTipText = (TextView) rootView.findViewById(R.id.layout_refund_txt_tip);
        tipsContainer = rootView.findViewById(R.id.tipsContainer);
        tipsContent = rootView.findViewById(R.id.tipsContent);
        repurchaseFlagText = rootView.findViewById(R.id.tvRepurchaseFlag);
    }

    private void bindClickListeners() {
        // The whole row is clickable. onClick matches its id against R.id.odp_root, so the
        // inflated root must carry that id for a tap on the product to open it.
        rootView.setOnClickListener(this);
        customText.setOnClickListener(this);
        toRefundButton.setOnClickListener(this);
        refundedButton.setOnClickListener(this);
        refundMoneyOnlyButton.setOnClickListener(this);
        toReplaceButton.setOnClickListener(this);
        replacedButton.setOnClickListener(this);
    }

    private void bindProductData() {

        // Guards every product field access below; the views then stay as the layout defines them.
        if (product == null || presenter == null) {
            return;
        }

        // The 5dp corner radius is converted to pixels for the current screen, and icon_nopic is
        // shown while the image loads or if it fails.
        BYImageLoaderUtil.loadRoundImageWithPlaceholder(getContext(), product.imageUrl, imageProduct, ConvertUtils.dp2px(5.0F), R.drawable.icon_nopic);
        productName.setText(product.title);//商品名称
        priceText.setText(String.format("¥ %s", product.getPriceStr()));//商品价格
        countText.setText(String.format("x %s", product.num));//商品数量
        productSize.setText(product.sizeDes);

        // The underline marks the custom text as tappable. INVISIBLE rather than GONE keeps its
        // space, so the row layout does not shift when a product has no custom data.
        if (!product.hasCustomData()) {
            customText.setVisibility(View.INVISIBLE);
        } else {
            customText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            customText.setVisibility(View.VISIBLE);
        }

        // These four calls must run before the check below, because it reads the visibility that
        // updateSpecialRefundTip and updateHint set.
        updateRefundButtons();
        updateReplaceButtons();
        updateSpecialRefundTip();
        updateHint();


        // When both the special refund tip and the hint are shown, the tip is pushed down by 4dp
        // so the two do not touch. The cast requires the tip layout's parent to be a LinearLayout.
        if(specialRefundTipLayout.getVisibility() == View.VISIBLE &&
                tipsContainer.getVisibility() == View.VISIBLE){
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) specialRefundTipLayout.getLayoutParams();
            ll.setMargins(0, BYSystemHelper.dp2px(getActivity(), 4F), 0, 0);
            specialRefundTipLayout.setLayoutParams(ll);
        }

        updateRepurchaseFlag();
    }

    /**
     * Every refund view is reset to GONE first, so only the branch matching refundStatusV2 can
     * show a button. "-1" hides the area. "1" shows the refunded button, which leads to refund
     * detail. "2" shows refund-money-only. "3" shows to-refund, labelled by isSpecialOrder. Any
     * other value, including null, shows the area with no button. Example: "3" on a special order
     * gives a visible layout whose button reads " 退款 ".
     */
    private void updateRefundButtons() {
        refundLayout.setVisibility(View.GONE);
        refundedButton.setVisibility(View.GONE);
        refundMoneyOnlyButton.setVisibility(View.GONE);
        toRefundButton.setVisibility(View.GONE);
        if ("-1".equals(product.refundStatusV2)) {
            refundLayout.setVisibility(View.GONE);
        } else {
            refundLayout.setVisibility(View.VISIBLE);
            if ("1".equals(product.refundStatusV2)) {//已申请退货退款
                toRefundButton.setVisibility(View.GONE);
                refundMoneyOnlyButton.setVisibility(View.GONE);
                refundedButton.setVisibility(View.VISIBLE);
            } else if ("2".equals(product.refundStatusV2)) {//只退款
                toRefundButton.setVisibility(View.GONE);
                refundMoneyOnlyButton.setVisibility(View.VISIBLE);
                refundedButton.setVisibility(View.GONE);
            } else if ("3".equals(product.refundStatusV2)) {//退货退款
                if (presenter.isSpecialOrder()) {
                    toRefundButton.setText(" 退款 ");
                } else {
                    toRefundButton.setText(" 退货/退款 ");
                }
                toRefundButton.setVisibility(View.VISIBLE);
                refundMoneyOnlyButton.setVisibility(View.GONE);
                refundedButton.setVisibility(View.GONE);
            }
        }
    }

    private void updateSpecialRefundTip() {
        if (TextUtils.isEmpty(product.specialRefundTip)) {
            specialRefundTipLayout.setVisibility(View.GONE);
        } else {
            specialRefundTipLayout.setVisibility(View.VISIBLE);
            refundTipText.setText(product.specialRefundTip);
        }
    }

    /**
     * This uses the same reset-first pattern as the refund buttons. Unlike refund, the area is
     * shown only when replaceStatus is non-empty, so null or "" keeps it hidden. "2" and "3" both
     * show the to-replace button and onClick tells them apart. A non-empty unknown value shows the
     * area with no button.
     */
    private void updateReplaceButtons() {
        replaceLayout.setVisibility(View.GONE);
        replacedButton.setVisibility(View.GONE);
        toReplaceButton.setVisibility(View.GONE);
        if ("-1".equals(product.replaceStatus)) {
            replaceLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(product.replaceStatus)) {
                replaceLayout.setVisibility(View.VISIBLE);
            }
            if ("1".equals(product.replaceStatus)) {
                replacedButton.setVisibility(View.VISIBLE);
                toReplaceButton.setVisibility(View.GONE);
            } else if ("2".equals(product.replaceStatus)) {
                replacedButton.setVisibility(View.GONE);
                toReplaceButton.setVisibility(View.VISIBLE);
            } else if ("3".equals(product.replaceStatus)) {//不能退换货
                replacedButton.setVisibility(View.GONE);
                toReplaceButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null or empty flag string hides the badge.
     */
    private void updateRepurchaseFlag() {
        if (TextUtils.isEmpty(product.repurchaseFlagStr)) {
            repurchaseFlagText.setVisibility(View.GONE);
        } else {
            repurchaseFlagText.setVisibility(View.VISIBLE);
            repurchaseFlagText.setText(product.repurchaseFlagStr);
        }
    }

    /**
     * When customInfoShowType is "1", customStr appears as plain text in a confirm dialog that
     * back or an outside tap can dismiss. Any other value, including null, opens CustomInfoDialog
     * with the structured customData.
     */
    private void showCustomInfo() {
        if ("1".equals(product.customInfoShowType)) {
            Dialog dialog = PromptManager.showTitleConfirmDialog(getContext(), "定制信息", product.customStr, "确定",
                    null);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            CustomInfoDialog.create(getContext(), product.customData).show();
        }
    }

    /**
     * ReClickHelper throttles repeated taps before anything else runs. Custom info and product
     * navigation stay available when presenter.isOrderCreator() is false; refund and replace actions
     * do not. Every early return calls onClickEventExit to balance onClickEventEnter.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(!ReClickHelper.canClick()){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.odp_txt_product_custom:
                showCustomInfo();
                NBSActionInstrumentation.onClickEventExit();
                return;
            case R.id.odp_root:
                onProductRouterClick();
                NBSActionInstrumentation.onClickEventExit();
                return;
            default:
                break;
        }
        if (!presenter.isOrderCreator()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (v.getId()) {
            case R.id.btn_to_refund:
                // Child orders go through checkRefundThenApply with type 1, which maps to
                // applyRefundDirect. The money-only case below passes type 2, which maps to
                // startRefundFlow. Other orders call the same targets directly.
                if (OrderRelationEnum.CHILD.equalsCode(presenter.getOrderDetail().orderInfo.orderRelation)) {
                    checkRefundThenApply(1);
                } else {
                    applyRefundDirect();
                }
                break;
            case R.id.btn_refund_money_only:
                if (OrderRelationEnum.CHILD.equalsCode(presenter.getOrderDetail().orderInfo.orderRelation)) {
                    checkRefundThenApply(2);
                } else {
                    startRefundFlow();
                }
                break;
            case R.id.btn_refunded:
                RefundDetailActivity.start(getActivity(), product.refundID);
                break;
            case R.id.btn_to_replace:
                // "2" opens the replace application with request code 380. "3" only shows
                // nonReplaceToast when one is present. In both cases, and for any other value, an
                // OrderRefreshModel event is then posted with the order id.
                if ("2".equals(product.replaceStatus)) {
                    ReplaceApplyActivity.start(getActivity(), product.detailID, 380);
                } else if ("3".equals(product.replaceStatus)) {//不能退换货
                    if (!TextUtils.isEmpty(product.nonReplaceToast)) {
                        BYMyToast.makeShortToast(getContext(), product.nonReplaceToast).show();
                    }
                }
                EventBusUtil.post(new OrderRefreshModel(presenter.getOrderDetail().orderInfo.orderID));
                break;
            case R.id.btn_replaced:
                openReplaceDetail();//换货详情
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sends the parent and child order ids to the server. If the response asks for a notice, the
     * refund continues only when the user taps "继续"; tapping "取消" ends the flow. When the check
     * fails, applyRefundByType runs without any notice, so a request error does not stop the
     * refund.
     */
    private void checkRefundThenApply(int applyType) {

        NetApi.getChildOrderInfo(presenter.getOrderDetail().orderInfo.parentOrderId, presenter.getOrderDetail().orderInfo.orderID, new GsonCallback2<RefundCheckRespBean>(RefundCheckRespBean.class) {
            @Override
            public void onSuccess(RefundCheckRespBean response) throws Exception {
                if (response.isShowNotice()) {
                    PromptManager.showCancelableCenterContentDialog(getContext(), "", response.refundNoticeStr, true,
                            "取消", null, "继续",
                            dialog -> {
                                dialog.cancel();
                                applyRefundByType(applyType);
                            }).show();
                } else {
                    applyRefundByType(applyType);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                applyRefundByType(applyType);
            }
        }, getTag());
    }

    /**
     * Maps the type from onClick to its flow: 1 goes to applyRefundDirect and 2 goes to
     * startRefundFlow. Any other value does nothing.
     */
    private void applyRefundByType(int applyType) {
        switch (applyType) {
            case 1:
                applyRefundDirect();
                break;
            case 2:
                startRefundFlow();
                break;
            default:
                break;
        }
    }

    /**
     * For custom products, a tracking event carries customProductId. The activity is passed as the
     * parameter source only if it implements IBiParamSource, otherwise null. A PAID order asks the
     * presenter for refund reasons for this detail line; any other status opens the apply-refund
     * screen with request code 5016. The refresh event is posted in both cases.
     */
    private void startRefundFlow() {
        if (product.hasCustomData()) {
            Utils.getBiUtils().getUbUtils().trackUb("dz_order_detail_refund", "is_customization=1&customization_id="+product.customProductId
                    , getActivity() instanceof IBiParamSource?((IBiParamSource)getActivity()):null );
        }

        if (OrderStatusEnum.PAID.equalsCode(presenter.getOrderDetail().orderInfo.orderStatus)) {
            presenter.requestRefundReasons(product.detailID);
        } else {
            ActivityApplyRefund.launch(getActivity(), product.detailID, 5016);
        }
        EventBusUtil.post(new OrderRefreshModel(presenter.getOrderDetail().orderInfo.orderID));
    }

    /**
     * Opens the apply-refund screen with no status check or tracking, unlike startRefundFlow, and
     * then posts the refresh event.
     */
    private void applyRefundDirect(){
        ActivityApplyRefund.launch(getActivity(), product.detailID, 5016);
        EventBusUtil.post(new OrderRefreshModel(presenter.getOrderDetail().orderInfo.orderID));
    }

    /**
     * Old orders show "商品已失效" and make no request. Otherwise the server is asked for a router URL,
     * and the target is chosen in this order: the server URL, then product.routerUrl, then
     * productRouterUrl for special orders, then goods detail unless the order is an old custom
     * order. If none of these applies, the tap does nothing.
     */
    private void onProductRouterClick(){

        if(presenter.isOldOrder()){
            BYMyToast.makeShortToast(getActivity(), "商品已失效").show();
            return;
        }

        NetApi.getDesignOrderInfo(product.suID, product.designID, presenter.getOrderDetail().orderInfo.orderType, new GsonCallback2<RouterBean>(RouterBean.class) {
            @Override
            public void onSuccess(RouterBean response) throws Exception {
                if(!TextUtils.isEmpty(response.routerUrl)){
                    Utils.getRouterUtils().openUrl(getActivity(), response.routerUrl);
                }else {
                    if(!TextUtils.isEmpty(product.routerUrl)){
                        Utils.getRouterUtils().openUrl(getActivity(), product.routerUrl);
                    }else if(presenter.isSpecialOrder()) {
                        openProductRouterUrl();
                    }else if(!presenter.isOldCustomOrder()) {
                        openGoodsDetail();//跳转到商品详情页
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                if(error!=null && !TextUtils.isEmpty(error.getMessage())){
                    // Uses the application context, so showing the error does not depend on the
                    // fragment still being attached when the callback arrives.
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), error.getMessage()).show();
                }
            }
        }, getTag());
    }

    private void openProductRouterUrl() {
        Utils.getRouterUtils().openUrl(getActivity(), product.productRouterUrl);

    }

    private void openGoodsDetail() {
        GoodsDetailActivity.start((Context) getActivity(), product.suID, product.designID);

    }

    private void openReplaceDetail() {
        ReplaceDetailActivity.start(getActivity(), product.replaceID);
    }

    /**
     * Sets tipsContainer visibility, which bindProductData then reads to decide the extra tip
     * margin.
     */
    private void updateHint() {
        if(!TextUtils.isEmpty(product.hint)) {
            tipsContainer.setVisibility(View.VISIBLE);
            tipsContent.setText(product.hint);
        } else {
            tipsContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Each lifecycle override wraps its super call with NBS session calls keyed by the class name;
     * pause also reports isVisible().
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(OrderDetailProductFragment.class.getName(), isVisible()); super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(OrderDetailProductFragment.class.getName(), OrderDetailProductFragment.class.getName());
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(OrderDetailProductFragment.class.getName(), OrderDetailProductFragment.class.getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(OrderDetailProductFragment.class.getName(), OrderDetailProductFragment.class.getName());
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(OrderDetailProductFragment.class.getName(), OrderDetailProductFragment.class.getName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, OrderDetailProductFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
