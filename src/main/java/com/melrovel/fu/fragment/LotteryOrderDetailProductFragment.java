/*
 * Shows one product of a lottery order detail together with its after-sale controls. newInstance
 * stores the product and order status as arguments; onCreate reads them and takes the presenter
 * from the host LotteryOrderDetailActivity. onCreateView then binds views, listeners and data in
 * that order. bindData fills the product fields and sets the refund, replace and tip areas from
 * string status codes on the product. Clicks are throttled by ReClickHelper: the root opens the
 * product, the custom text opens a dialog, and the after-sale buttons act only for the order
 * creator, launching refund or replace screens or the presenter's quick refund.
 */
package com.melrovel.fu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LotteryOrderDetailActivity;
import com.melrovel.fu.activity.RefundDetailActivity;
import com.melrovel.fu.activity.ReplaceApplyActivity;
import com.melrovel.fu.activity.ReplaceDetailActivity;
import com.melrovel.fu.activity.order.OrderRefreshModel;
import com.melrovel.fu.activity.order.apply_refund.ActivityApplyRefund;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.fu.domain.orderlist.OrderStatusEnum;
import com.melrovel.fu.publiclib.customDialog.CustomInfoDialog;
import com.melrovel.fu.service.presenters.IOrderDetailPresenter;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class LotteryOrderDetailProductFragment extends Fragment implements View.OnClickListener {
    private ImageView productImage;
    private TextView productName;
    private TextView productSize;
    private TextView productCustom;
    private TextView productCount;
    private TextView productPrice;

    //退货
    private Button btnToRefund;

    /**
     * Shown only when refundStatusV2 is "1"; a click opens RefundDetailActivity with the product's
     * refundID.
     */
    private Button btnRefunded;

    //仅退款
    private Button btnRefundMoneyOnly;

    //换货
    private Button btnToReplace;

    /**
     * Shown only when replaceStatus is "1"; a click opens ReplaceDetailActivity with replaceID.
     */
    private Button btnReplaced;

    private FrameLayout refundLayout;

    private FrameLayout replaceLayout;

    //退货特殊提示布局
    private LinearLayout tipLayout;

    private TextView refundTipText;

    /**
     * Deserialized from the "data" argument; the update methods run only inside bindData's null
     * check, while the click handlers assume it is set.
     */
    private OrderDetailBean.ProductList product;

    /**
     * Compared with OrderStatusEnum.PAID when the money-only refund button is clicked, to choose
     * the quick refund path.
     */
    private String orderStatus;

    /**
     * Taken from the host activity in onCreate, so the host must be a LotteryOrderDetailActivity
     * or the cast there throws ClassCastException.
     */
    private IOrderDetailPresenter presenter;

    private View rootView;

    private View tipsContainer;

    private TextView tipsContent;

    /**
     * 适配换货相关逻辑
     */
    private void updateReplaceState() {
        // All views start hidden so only the branches below turn anything on. "-1" hides the area,
        // "1" shows the replaced text, and "2" or "3" shows the apply button. Any other value,
        // null included, shows the area with both buttons hidden.
        replaceLayout.setVisibility(View.GONE);
        btnReplaced.setVisibility(View.GONE);
        btnToReplace.setVisibility(View.GONE);

        if ("-1".equals(product.replaceStatus)) { // 不展示
            replaceLayout.setVisibility(View.GONE);
        } else {
            replaceLayout.setVisibility(View.VISIBLE);
            // 展示
            if ("1".equals(product.replaceStatus)) { // 已换货展示文案
                btnReplaced.setVisibility(View.VISIBLE);
                btnToReplace.setVisibility(View.GONE);

            } else if ("2".equals(product.replaceStatus) || "3".equals(product.replaceStatus)) { // 申请换货展示,可点击
                // "2" and "3" show the same button; onClick tells them apart, opening the apply
                // screen for "2" and only toasting nonReplaceToast for "3".
                btnReplaced.setVisibility(View.GONE);
                btnToReplace.setVisibility(View.VISIBLE);

            }
        }
    }

    private void showCustomInfo() {
        CustomInfoDialog.create(getContext(), product.customData).show();
    }

    private void updateRefundState() {
        // Same reset-then-enable pattern for refunds: "1" shows the refunded text, "2" the
        // money-only button, "3" the return/refund button. An unmatched or null refundStatusV2
        // leaves the area visible but empty.
        refundLayout.setVisibility(View.GONE);
        btnRefunded.setVisibility(View.GONE);
        btnRefundMoneyOnly.setVisibility(View.GONE);
        btnToRefund.setVisibility(View.GONE);

        if ("-1".equalsIgnoreCase(product.refundStatusV2)) { //不展示
            refundLayout.setVisibility(View.GONE);

        } else {
            refundLayout.setVisibility(View.VISIBLE);

            if ("1".equals(product.refundStatusV2)) { //已退款展示文案
                // 已退款展示"已退款"文案，两个按钮都隐藏
                btnToRefund.setVisibility(View.GONE);
                btnRefundMoneyOnly.setVisibility(View.GONE);

                btnRefunded.setVisibility(View.VISIBLE);

            } else if ("2".equals(product.refundStatusV2)) { //申请仅退款展示，可点击
                // 申请仅退款展示，可点击
                btnToRefund.setVisibility(View.GONE);
                btnRefundMoneyOnly.setVisibility(View.VISIBLE);

                btnRefunded.setVisibility(View.GONE);

            } else if ("3".equals(product.refundStatusV2)) { // 申请退款展示，可点击
                // For "3" the label depends on presenter.isSpecialOrder, but both labels lead to
                // the same ActivityApplyRefund launch in onClick.
                if (presenter.isSpecialOrder())
                    btnToRefund.setText(" 退款 ");
                else
                    btnToRefund.setText(" 退货/退款 ");
                btnToRefund.setVisibility(View.VISIBLE);

                //都可以退的时候，仅退款按钮隐藏
                btnRefundMoneyOnly.setVisibility(View.GONE);

                btnRefunded.setVisibility(View.GONE);

            }
        }
    }

    private void updateSpecialTip() {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the tip layout.
        if (TextUtils.isEmpty(product.specialRefundTip)) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            refundTipText.setText(product.specialRefundTip);
        }
    }

    /**
     * The keys "data" and "order_status" must match those read in onCreate; the product is stored
     * as a Serializable.
     */
    public static LotteryOrderDetailProductFragment newInstance(OrderDetailBean.ProductList data, String orderStatus) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putString("order_status", orderStatus);
        LotteryOrderDetailProductFragment fragment = new LotteryOrderDetailProductFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindViews(View view) {
        productImage = (ImageView) view.findViewById(R.id.odp_imgvi_product);
        productName = (TextView) view.findViewById(R.id.odp_txt_product_name);
        productSize = (TextView) view.findViewById(R.id.odp_txt_product_size);
        productCustom = (TextView) view.findViewById(R.id.odp_txt_product_custom);
        productCount = (TextView) view.findViewById(R.id.odp_txt_product_count);
        productPrice = (TextView) view.findViewById(R.id.odp_txt_product_price);
        btnToRefund = (Button) view.findViewById(R.id.btn_to_refund);
        btnRefundMoneyOnly = (Button) view.findViewById(R.id.btn_refund_money_only);
        btnRefunded = (Button) view.findViewById(R.id.btn_refunded);
        btnToReplace = view.findViewById(R.id.btn_to_replace);
        btnReplaced = view.findViewById(R.id.btn_replaced);
        refundLayout = (FrameLayout) view.findViewById(R.id.layout_refund);
        replaceLayout = (FrameLayout) view.findViewById(R.id.layout_replace);

        //退货特殊提示布局
        tipLayout = (LinearLayout) view.findViewById(R.id.fodp_layout_tip);
        refundTipText = (TextView) view.findViewById(R.id.layout_refund_txt_tip);

        tipsContainer = view.findViewById(R.id.tipsContainer);

        tipsContent = (TextView) view.findViewById(R.id.tipsContent);
    }

    private void bindData() {
        // With no product or no presenter nothing is bound and the views keep their layout
        // defaults. Otherwise the price is "¥" followed by getPriceStr, and a num of 2 shows as "x
        // 2".
        if (product != null && presenter != null) {
            //图片
            ImageLoaderUtil.displayStretched(product.imageUrl, productImage);
            //商品名称
            productName.setText(product.title);
            //价格
            productPrice.setText("¥"+product.getPriceStr());
            //数量
            productCount.setText("x " + product.num);

            //尺寸颜色
            productSize.setText(product.sizeDes);

            //是否显示定制信息
            if (!product.hasCustomDataInLottery()) {
                // The custom text is the only trigger for showCustomInfo, so hiding it here also
                // removes access to the custom-info dialog.
                productCustom.setVisibility(View.GONE);
            } else {
                productCustom.setVisibility(View.VISIBLE);
            }

            //是否显示退款进度，同时退 / 仅退
            updateRefundState();

            //是否显示换货进度，可 / 不可
            updateReplaceState();

            //退货特殊提示
            updateSpecialTip();

            //底部提示
            if (!TextUtils.isEmpty(product.hint)) {
                tipsContainer.setVisibility(View.VISIBLE);
                tipsContent.setText(product.hint);
            } else {
                tipsContainer.setVisibility(View.GONE);
            }

        }
    }

    private void bindClickListeners() {
        rootView.setOnClickListener(this);
        productCustom.setOnClickListener(this);
        btnToRefund.setOnClickListener(this);
        btnRefunded.setOnClickListener(this);
        btnRefundMoneyOnly.setOnClickListener(this);
        btnToReplace.setOnClickListener(this);
        btnReplaced.setOnClickListener(this);
    }

    private void openProduct() {
        // A non-empty routerUrl always wins. Otherwise a special order opens productRouterUrl, and
        // any order that is not an old custom order opens GoodsDetailActivity with suID and
        // designID. An old custom order without routerUrl does nothing.
        if (!TextUtils.isEmpty(product.routerUrl)) {
            Utils.getRouterUtils().openUrl(getActivity(), product.routerUrl);
        } else if (presenter.isSpecialOrder()) {
            openProductRouter();
        } else if (!presenter.isOldCustomOrder()) {
            openGoodsDetail();
        }
    }

    private void openReplaceDetail() {
        ReplaceDetailActivity.start(getActivity(),product.replaceID);
    }

    private void openProductRouter() {
        Utils.getRouterUtils().openUrl(getActivity(), product.productRouterUrl);
    }

    private void openGoodsDetail() {
        GoodsDetailActivity.start((Context) getActivity(),product.suID, product.designID);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A throttled click returns early but still calls onClickEventExit, so every enter call is
        // paired with an exit.
        if(!ReClickHelper.canClick()){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.odp_root: {
                openProduct();
                break;
            }
            case R.id.odp_txt_product_custom: {
                showCustomInfo();
                break;
            }
            default:
                // Only the after-sale buttons depend on isOrderCreator; opening the product or the
                // custom info works regardless.
                if (!presenter.isOrderCreator()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                switch (v.getId()) {
                    case R.id.btn_to_refund:     //申请退货退款
                        // The same launch the money-only button uses for orders that are not PAID.
                        ActivityApplyRefund.launch(getActivity(), product.detailID, 5016);
                        break;
                    case R.id.btn_to_replace:     //申请换货
                        // Only "2" opens the apply screen; "3" shows nonReplaceToast when it is
                        // non-empty, and any other status does nothing.
                        if("2".equals(product.replaceStatus)){
                            ReplaceApplyActivity.start(getActivity(), product.detailID, 380);
                        } else if("3".equals(product.replaceStatus) && !TextUtils.isEmpty(product.nonReplaceToast)){
                            BYMyToast.makeShortToast(getContext(),product.nonReplaceToast).show();
                        }
                        break;
                    case R.id.btn_replaced:     //已换货
                        openReplaceDetail();
                        break;
                    case R.id.btn_refund_money_only: //仅退款
                        // On a PAID order the presenter requests refund reasons for the quick
                        // path; otherwise the full apply screen opens. An OrderRefreshModel
                        // carrying the order ID is posted in both cases, at click time rather than
                        // after the refund completes.
                        if(OrderStatusEnum.PAID.equalsCode(orderStatus)){
                            presenter.requestRefundReasons(product.detailID); // 仅退款快速退款
                        } else{
                            ActivityApplyRefund.launch(getActivity(), product.detailID, 5016);
                        }
                        EventBusUtil.post(new OrderRefreshModel(presenter.getOrderDetail().orderInfo.orderID));
                        break;
                    case R.id.btn_refunded: //已退款
                        RefundDetailActivity.start(getActivity(), product.refundID);
                        break;
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(LotteryOrderDetailProductFragment.class.getName());
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance or otherwise had
        // arguments set.
        product = (OrderDetailBean.ProductList) getArguments().getSerializable("data");
        orderStatus = getArguments().getString("order_status");
        // Read here, before onCreateView, so bindData and the click handlers can use it; if
        // getPresenter returns null, bindData binds nothing.
        presenter = ((LotteryOrderDetailActivity) getActivity()).getPresenter();
        NBSFragmentSession.fragmentOnCreateEnd(LotteryOrderDetailProductFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(LotteryOrderDetailProductFragment.class.getName(), "com.melrovel.fu.fragment.LotteryOrderDetailProductFragment",container);
        // Views are bound before listeners and data because both read the fields that bindViews
        // fills.
        rootView = inflater.inflate(R.layout.fragment_lottery_order_detail_product, container, false);

        //绑定控件
        bindViews(rootView);
        //绑定监听器
        bindClickListeners();
        //绑定数据
        bindData();

        NBSFragmentSession.fragmentOnCreateViewEnd(LotteryOrderDetailProductFragment.class.getName(), "com.melrovel.fu.fragment.LotteryOrderDetailProductFragment");
        return rootView;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(LotteryOrderDetailProductFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(LotteryOrderDetailProductFragment.class.getName(), "com.melrovel.fu.fragment.LotteryOrderDetailProductFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(LotteryOrderDetailProductFragment.class.getName(), "com.melrovel.fu.fragment.LotteryOrderDetailProductFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(LotteryOrderDetailProductFragment.class.getName(), "com.melrovel.fu.fragment.LotteryOrderDetailProductFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(LotteryOrderDetailProductFragment.class.getName(), "com.melrovel.fu.fragment.LotteryOrderDetailProductFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, LotteryOrderDetailProductFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
