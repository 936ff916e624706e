/*
 * Shows the price panel of an order detail page. setViewData takes an OrderDetailBean and hides
 * the whole panel when it is null. Otherwise, it fills two bill rows whose titles and amounts
 * depend on whether the order is derived and whether it is pending payment. It then shows each
 * payment or deduction row only when its amount is nonzero. Every row is a
 * LotteryOrderDetailPriceCategoryView child of the inflated layout. The four cash-return rows
 * listen for clicks and open a document URL taken from the most recently bound bean, so
 * setViewData has to run before those rows can be tapped.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.fu.domain.orderlist.OrderStatusEnum;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 订单 价格模块
 */
@NBSInstrumented
public class LotteryOrderDetailPriceInfoView extends LinearLayout implements View.OnClickListener {
    /**
     * Each row's title comes from its XML attributes. setViewData sets only the price text and
     * visibility, except for the two bill rows, whose titles it also sets.
     */
    private LotteryOrderDetailPriceCategoryView billOneView;
    private LotteryOrderDetailPriceCategoryView billTwoView;
    private LotteryOrderDetailPriceCategoryView remainderPriceView;
    private LotteryOrderDetailPriceCategoryView redPackagePriceView;
    private LotteryOrderDetailPriceCategoryView newUserDiscountView;
    private LotteryOrderDetailPriceCategoryView rightsInterestView; // 权益
    private LotteryOrderDetailPriceCategoryView experiencePriceView; // 体验金
    private LotteryOrderDetailPriceCategoryView rightsPriceView; // 权益金
    private LotteryOrderDetailPriceCategoryView redBagCashPriceView;
    private LotteryOrderDetailPriceCategoryView groupReturnPriceView;
    private LotteryOrderDetailPriceCategoryView groupRemainReturnPriceView;
    private LotteryOrderDetailPriceCategoryView ladderGroupReturnPriceView;
    private LotteryOrderDetailPriceCategoryView privilegeReturnPriceView;
    private LotteryOrderDetailPriceCategoryView pintuanReturnPriceView;// 拼团返现
    private LotteryOrderDetailPriceCategoryView colorAmountView; // 彩笔

    private Context context;
    /**
     * Holds the last bean passed to setViewData. onClick reads the document URL from it, so it
     * must be set before a return row is clicked.
     */
    private OrderDetailBean orderDetail;
    public LotteryOrderDetailPriceInfoView(Context context){
        this(context,null);
    }

    public LotteryOrderDetailPriceInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LotteryOrderDetailPriceInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    /**
     * All constructors chain here, so initViews inflates the layout and finds every row before any
     * data is bound.
     */
    public LotteryOrderDetailPriceInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews(context);
    }

    private void initViews(Context context){

        this.context = context;


        // attachToRoot true adds the layout as this view's child, so the findViewById calls below
        // search that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_order_detail_price_info,this,true);

        billOneView = findViewById(R.id.order_detail_bill_one_view);
        billTwoView = findViewById(R.id.order_detail_bill_two_View);
        remainderPriceView = findViewById(R.id.order_detail_remainder_price_view);
        redPackagePriceView = findViewById(R.id.order_detail_redPackage_price_view);
        newUserDiscountView = findViewById(R.id.order_detail_newUser_discount_view);
        rightsInterestView = findViewById(R.id.order_detail_rights_interest_price_view);
        experiencePriceView = findViewById(R.id.order_detail_experience_price_view);
        redBagCashPriceView = findViewById(R.id.order_detail_redBag_cash_price_view);
        rightsPriceView = findViewById(R.id.order_detail_rights_price_view);
        groupReturnPriceView = findViewById(R.id.order_detail_group_return_price_view);
        groupRemainReturnPriceView = findViewById(R.id.order_detail_group_remain_return_price_view);
        ladderGroupReturnPriceView = findViewById(R.id.ladder_group_return_price);
        privilegeReturnPriceView = findViewById(R.id.order_detail_privilege_return_price_view);
        pintuanReturnPriceView = findViewById(R.id.order_detail_pintuan_return_price_view);
        colorAmountView = findViewById(R.id.odpcvColorAmount);

        // Only the four cash-return rows get this listener; clicks on the other rows are not
        // handled here.
        groupReturnPriceView.setOnClickListener(this);
        groupRemainReturnPriceView.setOnClickListener(this);
        ladderGroupReturnPriceView.setOnClickListener(this);
        pintuanReturnPriceView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole handler. The exit call sits
        // outside the if, so it runs even when the click is filtered out.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A click is handled only when ReClickHelper.canClick() returns true.
        if (v != null && ReClickHelper.canClick()) {
            // All four return rows share one case and open the same document URL, taken from the
            // order info of the last bound bean.
            switch (v.getId()){
                case R.id.order_detail_group_return_price_view:
                case R.id.order_detail_group_remain_return_price_view:
                case R.id.ladder_group_return_price:
                case R.id.order_detail_pintuan_return_price_view:
                    String url = orderDetail.orderInfo.togetherReturnPriceDocUrl;
                    // The router is called only when the context is an Activity and the URL has
                    // text; otherwise, the click does nothing.
                    if (context instanceof Activity &&!TextUtils.isEmpty(url) ){
                        Utils.getRouterUtils().openUrl((Activity) context,url);
                    }
                    break;
                default:
                    break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setViewData(OrderDetailBean detailBean){
        orderDetail = detailBean;

        // A null bean hides the whole panel. Returning early leaves the rows as the previous bean
        // set them, hidden along with the panel.
        if (orderDetail == null){
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        // orderInfo and orderPrice are read below without null checks, so a non-null bean must
        // carry both.
        OrderDetailBean.OrderPrice orderPrice = orderDetail.orderPrice;

        // 账单一、账单二
        if (TextUtils.isEmpty(orderDetail.orderInfo.originalOrderID)){
            // 非衍生订单
            String orderStatus = orderDetail.orderInfo.orderStatus;
            // Only the pending-payment status changes the bill roles: bill one shows the amount
            // due (the online-pay amount) and bill two the order total. Every other status, and
            // every derived order, shows the order total first and the online payment second.
            if (OrderStatusEnum.NEED_PAY.equalsCode(orderStatus)){
                // 待支付，账单一、账单二都显示
                billOneView.setTitleTxt("应付金额");
                // The online-pay amount is tested with isZeroPrice, but the final price is tested
                // only for emptiness. A final price string of "0.00" therefore still shows as
                // ¥0.00.
                if (!orderPrice.isZeroPrice(orderPrice.getOnlinePayPriceStr())){
                    // The ¥ prefix is added to the string as the bean formats it, so "99.00"
                    // becomes "¥99.00".
                    billOneView.setPriceTxt("¥" + orderPrice.getOnlinePayPriceStr());
                    billOneView.setVisibility(View.VISIBLE);
                }else {
                    billOneView.setVisibility(View.GONE);
                }

                billTwoView.setTitleTxt("订单金额");
                if (!TextUtils.isEmpty(orderPrice.getFinalPriceStr())){
                    billTwoView.setPriceTxt("¥" + orderPrice.getFinalPriceStr());
                    billTwoView.setVisibility(View.VISIBLE);
                }else {
                    billTwoView.setVisibility(View.GONE);
                }
            }else {
                // 非待支付状态，订单金额显示账单一的位置，在线支付显示账单二的位置
                billOneView.setTitleTxt("订单金额");
                // In the non-pending branch the same two amounts appear with their positions
                // swapped: the order total goes to bill one and the online payment to bill two.
                if (!TextUtils.isEmpty(orderPrice.getFinalPriceStr())){
                    billOneView.setPriceTxt("¥" + orderPrice.getFinalPriceStr());
                    billOneView.setVisibility(View.VISIBLE);
                }else {
                    billOneView.setVisibility(View.GONE);
                }

                billTwoView.setTitleTxt("在线支付");
                if (!orderPrice.isZeroPrice(orderPrice.getOnlinePayPriceStr())){
                    billTwoView.setPriceTxt("¥" + orderPrice.getOnlinePayPriceStr());
                    billTwoView.setVisibility(View.VISIBLE);
                }else {
                    billTwoView.setVisibility(View.GONE);
                }
            }
        }else {
            // 衍生订单
            // 账单一显示为订单金额，账单二显示在线支付金额
            billOneView.setTitleTxt("订单金额");
            // A derived order, meaning originalOrderID has text, uses the same layout as a
            // non-pending order whatever its status.
            if (!TextUtils.isEmpty(orderPrice.getFinalPriceStr())){
                billOneView.setPriceTxt("¥" + orderPrice.getFinalPriceStr());
                billOneView.setVisibility(View.VISIBLE);
            }else {
                billOneView.setVisibility(View.GONE);
            }

            billTwoView.setTitleTxt("在线支付");
            if (!orderPrice.isZeroPrice(orderPrice.getOnlinePayPriceStr())){
                billTwoView.setPriceTxt("¥" + orderPrice.getOnlinePayPriceStr());
                billTwoView.setVisibility(View.VISIBLE);
            }else {
                billTwoView.setVisibility(View.GONE);
            }
        }

        // 尾款支付
        if (!orderPrice.isZeroPrice(orderPrice.getRemainderPriceStr())){
            // The remainder and red-packet rows carry a plain ¥ prefix; every row after them
            // carries -¥.
            remainderPriceView.setPriceTxt("¥" + orderPrice.getRemainderPriceStr());
            remainderPriceView.setVisibility(View.VISIBLE);
        }else {
            remainderPriceView.setVisibility(View.GONE);
        }

        // 红包支付
        if (!orderPrice.isZeroPrice(orderPrice.getRedPackagePriceStr())){
            redPackagePriceView.setPriceTxt("¥" + orderPrice.getRedPackagePriceStr());
            redPackagePriceView.setVisibility(View.VISIBLE);
        }else {
            redPackagePriceView.setVisibility(View.GONE);
        }

        // 新用户抵扣
        if (!orderPrice.isZeroPrice(orderPrice.newUserDiscountPriceStr)){
            // The visibility check only skips a redundant call; the result is the same as setting
            // VISIBLE directly.
            if (newUserDiscountView.getVisibility() != View.VISIBLE){
                newUserDiscountView.setVisibility(View.VISIBLE);
            }
            // The minus sign marks a deduction: a value of "5.00" is shown as "-¥5.00".
            newUserDiscountView.setPriceTxt("-¥" + orderPrice.newUserDiscountPriceStr);
        }else {
            newUserDiscountView.setVisibility(View.GONE);
        }

        //权益抵扣
        if(!orderPrice.isZeroPrice(orderPrice.rightsAndInterestsPriceStr)) {
            rightsInterestView.setVisibility(View.VISIBLE);
            rightsInterestView.setPriceTxt("-¥" + orderPrice.rightsAndInterestsPriceStr);
        }else {
            rightsInterestView.setVisibility(View.GONE);
        }
        
        //体验金抵扣
        if(!orderPrice.isZeroPrice(orderPrice.experiencePriceStr)) {
            experiencePriceView.setVisibility(View.VISIBLE);
            experiencePriceView.setPriceTxt("-¥" + orderPrice.experiencePriceStr);
        }else {
            experiencePriceView.setVisibility(View.GONE);
        }
        
        // 红包+现金支付
        if (!orderPrice.isZeroPrice(orderPrice.getRedBagCashPriceStr())){
            // Although its heading names a payment, this row uses the -¥ prefix like the
            // deductions that follow.
            redBagCashPriceView.setPriceTxt("-¥" + orderPrice.getRedBagCashPriceStr());
            redBagCashPriceView.setVisibility(View.VISIBLE);
        }else {
            redBagCashPriceView.setVisibility(View.GONE);
        }

        // 组团返现
        if (!orderPrice.isZeroPrice(orderPrice.togetherGroupReturnPriceStr)){
            // This row and the three other return rows are clickable, so when one is visible a tap
            // opens the return-price document.
            groupReturnPriceView.setPriceTxt("-¥" + orderPrice.togetherGroupReturnPriceStr);
            groupReturnPriceView.setVisibility(View.VISIBLE);
        }else {
            groupReturnPriceView.setVisibility(View.GONE);
        }

        // 组团余款返现
        if (!orderPrice.isZeroPrice(orderPrice.togetherGroupRemainingReturnPriceStr)){
            groupRemainReturnPriceView.setPriceTxt("-¥" + orderPrice.togetherGroupRemainingReturnPriceStr);
            groupRemainReturnPriceView.setVisibility(View.VISIBLE);
        }else {
            groupRemainReturnPriceView.setVisibility(View.GONE);
        }

        // 拼团返现
        if (!orderPrice.isZeroPrice(orderPrice.pintuanReturnPriceStr)){
            pintuanReturnPriceView.setPriceTxt("-¥" + orderPrice.pintuanReturnPriceStr);
            pintuanReturnPriceView.setVisibility(View.VISIBLE);
        }else{
            pintuanReturnPriceView.setVisibility(View.GONE);
        }

        // 团返
        if (!orderPrice.isZeroPrice(orderPrice.ladderGroupReturnPriceStr)){
            // The ladder return row shares the click handling and URL of the other return rows.
            ladderGroupReturnPriceView.setPriceTxt("-¥" + orderPrice.ladderGroupReturnPriceStr);
            ladderGroupReturnPriceView.setVisibility(View.VISIBLE);
        }else {
            ladderGroupReturnPriceView.setVisibility(View.GONE);
        }

        // 权益金
        if (!orderPrice.isZeroPrice(orderPrice.rightsPriceStr)){
            rightsPriceView.setPriceTxt("-¥" + orderPrice.rightsPriceStr);
            rightsPriceView.setVisibility(View.VISIBLE);
        }else {
            rightsPriceView.setVisibility(View.GONE);
        }

        // 特权会员抵扣
        if (!orderPrice.isZeroPrice(orderPrice.privilegeReturnPriceStr)){
            privilegeReturnPriceView.setPriceTxt("-¥" + orderPrice.privilegeReturnPriceStr);
            privilegeReturnPriceView.setVisibility(View.VISIBLE);
        }else {
            privilegeReturnPriceView.setVisibility(View.GONE);
        }

        // 彩笔抵扣
        if (!orderPrice.isZeroPrice(orderPrice.colorAmount)){
            // The last row follows the same rule; its title, like the other non-bill rows, comes
            // only from XML.
            colorAmountView.setPriceTxt("-¥" + orderPrice.colorAmount);
            colorAmountView.setVisibility(View.VISIBLE);
        }else {
            colorAmountView.setVisibility(View.GONE);
        }

    }
}
