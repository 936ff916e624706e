/*
 * Fills the price-breakdown section of an order detail screen from an OrderDetailBean. The row
 * layout is inflated lazily on the first setViewData call. Each later call reuses the same rows,
 * writes amounts into them and sets every row to either VISIBLE or GONE, so no row keeps a state
 * left over from earlier data. Most discount rows appear only when OrderPrice.isZeroPrice says
 * their amount is not zero. Four return-cash rows open a help page when tapped, using the bean
 * stored by the last setViewData.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.fu.domain.orderlist.OrderRelationEnum;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.StringUtils;

public class OrderDetailPriceInfoView extends LinearLayout implements View.OnClickListener {

    private Context context;

    /**
     * This is the last bean passed to setViewData, and onClick reads its orderInfo to find the
     * help URL.
     */
    private OrderDetailBean orderDetailBean;
    private OrderDetailPriceCategoryView billOneView, superWelfareView, freightView,
            deductionView, remainderView, redPackageView, rightsInterestView,
            redBagCashView, groupReturnView, groupRemainReturnView, privilegeReturnView, couponView;
    private OrderDetailPriceCategoryView experienceView;
    private OrderDetailPriceCategoryView rightsView, newLimitView,pintuanReturnView, ladderGroupReturnView;
    private OrderDetailPriceCategoryView cantuanSaveView, allowanceView;
    private OrderDetailPriceCategoryView repurchaseView, newUserBuy2DiscountView;
    private OrderDetailPriceCategoryView colorAmountView;
    private OrderDetailPriceCategoryView goldCoinView;
    private OrderDetailPriceCategoryView newUserDiscountView;
    private TextView realpayTitleTv, realpayPriceTv;

    /**
     * Guards initViews so the layout is inflated into this view once; a second inflate would
     * append a duplicate set of rows.
     */
    private boolean initialized = false;

    public OrderDetailPriceInfoView(Context context) {
        this(context, null);
    }

    public OrderDetailPriceInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailPriceInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Construction only stores the context; no child rows exist until setViewData triggers
     * initViews.
     */
    public OrderDetailPriceInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Binds each row field to its view in the inflated layout. Each id must be present there,
     * because setViewData calls methods on every field.
     */
    private void initViews(Context context) {
        if (initialized) return;
        initialized = true;
        LayoutInflater.from(this.context).inflate(R.layout.layout_order_detail_price_info_common, this, true);
        ladderGroupReturnView = (OrderDetailPriceCategoryView) findViewById(R.id.ladder_group_return_price);//阶梯团返现
        pintuanReturnView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_pintuan_return_price_view);//拼团返现
        // The four return-cash rows, these two and the two group rows below, share this view as
        // their click listener, and onClick tells them apart by id.
        ladderGroupReturnView.setOnClickListener(this);
        pintuanReturnView.setOnClickListener(this);
        newUserDiscountView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_newUser_discount_view);
        goldCoinView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_gold_coin_view);//金币抵扣
        experienceView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_experience_price_view);//体验抵扣
        rightsView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_rights_price_view);
        newLimitView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_new_limit);//新品限购
        allowanceView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_allowance);//购物津贴
        repurchaseView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_repurchase_price);//复购优惠
        newUserBuy2DiscountView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_new_user_buy2_discount_price);
        couponView = (OrderDetailPriceCategoryView) findViewById(R.id.orderDetailCoupon);//优惠券
        billOneView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_bill_one_view);
        superWelfareView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_super_welfare);
        freightView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_freight);
        deductionView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_deduction);
        cantuanSaveView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_cantuan_save_price);//拼团优惠
        remainderView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_remainder_price_view);
        redPackageView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_redPackage_price_view);
        rightsInterestView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_rights_interest_price_view);
        redBagCashView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_redBag_cash_price_view);
        groupReturnView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_group_return_price_view);//组团返现
        groupRemainReturnView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_group_remain_return_price_view);//组团余款返现
        privilegeReturnView = (OrderDetailPriceCategoryView) findViewById(R.id.order_detail_privilege_return_price_view);
        colorAmountView = (OrderDetailPriceCategoryView) findViewById(R.id.odpcvColorAmount);//颜色抵扣金额
        realpayTitleTv = (TextView) findViewById(R.id.tv_order_detail_realpay_title);
        realpayPriceTv = (TextView) findViewById(R.id.tv_order_detail_realpay_price);

        groupReturnView.setOnClickListener(this);
        groupRemainReturnView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == null) return;
        // When ReClickHelper.canClick returns false, the tap is dropped before any data is read.
        if (!ReClickHelper.canClick()) return;
        switch (v.getId()) {
            // All four ids fall through to one action, which opens
            // orderInfo.togetherReturnPriceDocUrl whichever row was tapped.
            case R.id.order_detail_group_return_price_view://组团返现金额
            case R.id.order_detail_group_remain_return_price_view://组团尾款返现金额
            case R.id.order_detail_pintuan_return_price_view://拼团返现金额
            case R.id.ladder_group_return_price://阶梯团返现金额
                String url = orderDetailBean.orderInfo.togetherReturnPriceDocUrl;
                // The URL opens only when the view's context is an Activity and the URL is
                // non-empty; otherwise the tap does nothing.
                if (context instanceof Activity && !TextUtils.isEmpty(url)) {
                    Utils.getRouterUtils().openUrl((Activity) context, url);
                }
                break;
        }
    }

    /**
     * Entry point for each update. It stores the bean, inflates the rows on first use, and hides
     * the whole section for a null bean before any of the bean's fields are read.
     */
    public void setViewData(OrderDetailBean orderDetailBean) {
        this.orderDetailBean = orderDetailBean;
        initViews(context);
        if (this.orderDetailBean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        //实付：
        OrderDetailBean.OrderPrice orderPrice = orderDetailBean.orderPrice;
        // An isCompletePay of "0" labels the total as amount due (应付); any other value, null
        // included, labels it as amount paid (实付).
        if ("0".equals(orderDetailBean.orderInfo.isCompletePay)) {
            realpayTitleTv.setText("应付：");
        } else {
            realpayTitleTv.setText("实付：");
        }
        // The price comes from getOnlinePayPriceStr; for example, "99.00" is shown as "¥ 99.00".
        realpayPriceTv.setText(String.format("%s%s", "¥ ", orderPrice.getOnlinePayPriceStr()));

        //商品总金额：
        billOneView.setTitleTxt("商品总金额");
        // This row is tested only for an empty string, not with isZeroPrice, so any non-empty
        // total is shown.
        if (!TextUtils.isEmpty(orderPrice.getFinalPriceStr())) {
            billOneView.setPriceTxt("¥" + orderPrice.getFinalPriceStr());
            billOneView.setVisibility(View.VISIBLE);
        } else {
            billOneView.setVisibility(GONE);
        }

        //运费：
        freightView.setPriceTxt("+ ¥" + orderPrice.getTransferPriceStr());

        //运费：父订单不显示运费
        if (OrderRelationEnum.PARENT.equalsCode(orderDetailBean.orderInfo.orderRelation)) {
            freightView.setVisibility(GONE);
        } else {
            freightView.setVisibility(View.VISIBLE);
        }

        //拼团优惠：
        if (orderPrice.isZeroPrice(orderPrice.cantuanSavePriceStr)) {
            cantuanSaveView.setVisibility(GONE);
        } else {
            cantuanSaveView.setPriceTxt("- ¥" + orderPrice.cantuanSavePriceStr);
            cantuanSaveView.setVisibility(View.VISIBLE);
        }

        //金币：
        if(!orderPrice.isZeroPrice(orderPrice.goldDiscountsStr)){
            // The gold-coin row sets VISIBLE only when it is not already visible, and its prefix
            // "-¥" has no space.
            if(goldCoinView.getVisibility() != View.VISIBLE){
                goldCoinView.setVisibility(View.VISIBLE);
            }
            goldCoinView.setPriceTxt("-¥"+orderPrice.goldDiscountsStr);
        }else{
            goldCoinView.setVisibility(View.GONE);
        }

        // 尾款减免
        if (!orderPrice.isZeroPrice(orderPrice.getRemainderPriceStr())) {
            // Remainder relief shows its amount with a bare "¥" and no minus sign.
            remainderView.setPriceTxt("¥" + orderPrice.getRemainderPriceStr());
            remainderView.setVisibility(View.VISIBLE);
        } else {
            remainderView.setVisibility(GONE);
        }

        // 红包抵现
        if (!orderPrice.isZeroPrice(orderPrice.getRedPackagePriceStr())) {
            redPackageView.setPriceTxt("- ¥" + orderPrice.getRedPackagePriceStr());
            redPackageView.setVisibility(View.VISIBLE);
        } else {
            redPackageView.setVisibility(GONE);
        }

        // 权益抵现
        if (!orderPrice.isZeroPrice(orderPrice.rightsAndInterestsPriceStr)) {
            rightsInterestView.setVisibility(View.VISIBLE);
            rightsInterestView.setPriceTxt("- ¥" + orderPrice.rightsAndInterestsPriceStr);
        } else {
            rightsInterestView.setVisibility(GONE);
        }

        // 红包现金抵现
        if (!orderPrice.isZeroPrice(orderPrice.getRedBagCashPriceStr())) {
            redBagCashView.setPriceTxt("- ¥" + orderPrice.getRedBagCashPriceStr());
            redBagCashView.setVisibility(View.VISIBLE);
        } else {
            redBagCashView.setVisibility(GONE);
        }

        // 拼团返现抵扣金额
        if (!orderPrice.isZeroPrice(orderPrice.pintuanReturnPriceStr)) {
            pintuanReturnView.setPriceTxt("- ¥" + orderPrice.pintuanReturnPriceStr);
            pintuanReturnView.setVisibility(View.VISIBLE);
        } else {
            pintuanReturnView.setVisibility(GONE);
        }

        //阶梯团返现抵扣
        if (!orderPrice.isZeroPrice(orderPrice.ladderGroupReturnPriceStr)) {
            ladderGroupReturnView.setPriceTxt("- ¥" + orderPrice.ladderGroupReturnPriceStr);
            ladderGroupReturnView.setVisibility(View.VISIBLE);
        } else {
            ladderGroupReturnView.setVisibility(GONE);
        }

        //组团返现
        if (!orderPrice.isZeroPrice(orderPrice.togetherGroupReturnPriceStr)) {
            groupReturnView.setPriceTxt("- ¥" + orderPrice.togetherGroupReturnPriceStr);
            groupReturnView.setVisibility(View.VISIBLE);
        } else {
            groupReturnView.setVisibility(GONE);
        }

        //组团余款返现
        if (!orderPrice.isZeroPrice(orderPrice.togetherGroupRemainingReturnPriceStr)) {
            groupRemainReturnView.setPriceTxt("- ¥" + orderPrice.togetherGroupRemainingReturnPriceStr);
            groupRemainReturnView.setVisibility(View.VISIBLE);
        } else {
            groupRemainReturnView.setVisibility(GONE);
        }

        // 体验减
        if (!orderPrice.isZeroPrice(orderPrice.experiencePriceStr)) {
            experienceView.setVisibility(View.VISIBLE);
            experienceView.setPriceTxt("- ¥" + orderPrice.experiencePriceStr);
        } else {
            experienceView.setVisibility(GONE);
        }

        //新人优惠
        if(!orderPrice.isZeroPrice(orderPrice.newUserDiscountPriceStr)){
            if(newUserDiscountView.getVisibility() != View.VISIBLE){
                newUserDiscountView.setVisibility(View.VISIBLE);
            }
            newUserDiscountView.setPriceTxt("- ¥"+orderPrice.newUserDiscountPriceStr);
        }else{
            newUserDiscountView.setVisibility(GONE);
        }

        // 权益减
        if (!orderPrice.isZeroPrice(orderPrice.rightsPriceStr)) {
            rightsView.setPriceTxt("- ¥" + orderPrice.rightsPriceStr);
            rightsView.setVisibility(View.VISIBLE);
        } else {
            rightsView.setVisibility(GONE);
        }
        //新品限购
        if (!orderPrice.isZeroPrice(orderPrice.newGoodDiscountsStr)) {
            newLimitView.setPriceTxt("- ¥" + orderPrice.newGoodDiscountsStr);
            newLimitView.setVisibility(View.VISIBLE);
        } else {
            newLimitView.setVisibility(GONE);
        }
        //购物津贴
        if (orderPrice.isZeroPrice(orderPrice.shoppingAllowancesStr)) {
            allowanceView.setVisibility(GONE);
        } else {
            allowanceView.setVisibility(View.VISIBLE);
            allowanceView.setPriceTxt("- ¥" + orderPrice.shoppingAllowancesStr);
        }
        //复购优惠
        if (orderPrice.isZeroPrice(orderPrice.repurchasePriceStr)) {
            repurchaseView.setVisibility(GONE);
        } else {
            repurchaseView.setPriceTxt("- ¥" + orderPrice.repurchasePriceStr);
            repurchaseView.setVisibility(View.VISIBLE);
        }

        //特权返现
        if (!orderPrice.isZeroPrice(orderPrice.privilegeReturnPriceStr)) {
            privilegeReturnView.setPriceTxt("- ¥" + orderPrice.privilegeReturnPriceStr);
            privilegeReturnView.setVisibility(View.VISIBLE);
        } else {
            privilegeReturnView.setVisibility(GONE);
        }

        //颜色抵扣金额
        if (!orderPrice.isZeroPrice(orderPrice.colorAmount)) {
            colorAmountView.setPriceTxt("- ¥" + orderPrice.colorAmount);
            colorAmountView.setVisibility(View.VISIBLE);
        } else {
            colorAmountView.setVisibility(GONE);
        }

        //超级福利：
        if (!orderPrice.isZeroPrice(orderPrice.welfarePriceStr)) {
            // Super welfare is added rather than subtracted. For example, "10" gives "+ ¥10", but
            // for a NEW_USER_DISCOUNT_PARENT order the sign is dropped and the row reads "¥10".
            String priceStr = String.format("+ %s%s", "¥", orderPrice.welfarePriceStr);
            if(OrderRelationEnum.NEW_USER_DISCOUNT_PARENT.equalsCode(orderDetailBean.orderInfo.orderRelation)){
                priceStr = "¥"+orderPrice.welfarePriceStr;
            }
            superWelfareView.setPriceTxt(priceStr);
            superWelfareView.setVisibility(View.VISIBLE);
        } else {
            superWelfareView.setVisibility(GONE);
        }

        //抵扣金额：
        if (!orderPrice.isZeroPrice(orderPrice.deductionPriceStr)) {
            deductionView.setPriceTxt("- ¥" + orderPrice.deductionPriceStr);
            deductionView.setVisibility(View.VISIBLE);
        } else {
            deductionView.setVisibility(GONE);
        }

        //新人买二优惠
        if (!orderPrice.isZeroPrice(orderPrice.noviceBuyTwoDiscountsStr)) {
            //标题过长时截取前6个字符
            String title = orderPrice.noviceBuyTwoDiscountsTips;
            // StringUtils.length counts a null tip as 0, so a null tip skips the substring call
            // and reaches setTitleTxt unchanged.
            if (StringUtils.length(title) > 6) {
                title = orderPrice.noviceBuyTwoDiscountsTips.substring(0, 6);
            }
            // The title is replaced on every shown update, overriding the title set from the row's
            // XML attributes.
            newUserBuy2DiscountView.setTitleTxt(title);
            newUserBuy2DiscountView.setPriceTxt("- ¥" + orderPrice.noviceBuyTwoDiscountsStr);
            newUserBuy2DiscountView.setVisibility(View.VISIBLE);
        } else {
            newUserBuy2DiscountView.setVisibility(GONE);
        }
        //达人专享券
        if (orderPrice.coupon != null && "1".equals(orderPrice.coupon.isShow) && !orderPrice.isZeroPrice(orderPrice.coupon.price)) {
            // The title is capped at 156dp on one line with an end ellipsis before its text is
            // set. An empty title falls back to the label 达人专享券.
            couponView.setTitleStyle(156, TextUtils.TruncateAt.END,1);
            couponView.setTitleTxt(TextUtils.isEmpty(orderPrice.coupon.title) ? "达人专享券" : orderPrice.coupon.title);
            couponView.setPriceTxt("- ¥" + orderPrice.coupon.price);
            couponView.setVisibility(View.VISIBLE);
        } else {
            couponView.setVisibility(View.GONE);
        }
    }
}
