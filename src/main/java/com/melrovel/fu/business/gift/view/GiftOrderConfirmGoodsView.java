/*
 * Shows one gift item on the order-confirm screen and turns changes to its quantity stepper into
 * presenter calls. The constructors inflate the layout and look up the child views, so they are
 * ready before any data arrives. setData stores the product, the tip text, the min, input and max
 * settings and the presenter, then bindData copies them into the views and sets the stepper's
 * limits and starting count. The stepper reports back through onNumChanged, which sends each new
 * positive count to the presenter with the product's suId.
 */
package com.melrovel.fu.business.gift.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.activity.orderconfirm.GiftOrderConfirmContract;
import com.melrovel.fu.business.gift.bean.GiftOrderConfirmWithPayBean;
import com.melrovel.ui.BoundImageView;

public class GiftOrderConfirmGoodsView extends FrameLayout implements AddPlusView.AddPlusViewListener {

    public GiftOrderConfirmGoodsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private BoundImageView goodsImage;
    private TextView titleText;
    private TextView standardText;
    private TextView priceText;
    private AddPlusView addPlusView;
    private TextView deliveryTipText;
    private TextView deliveryWayText;
    private TextView buyTipView;

    private GiftOrderConfirmWithPayBean.ProductInfo productInfo;

    private GiftOrderConfirmContract.IPresenter presenter;

    private String buyTipText;
    public String minType;//"2"时最少数量为2
    public String inputFlag;//"1"时允许输入数量
    public String maxNumText;//最大数量

    /**
     * Starts at -1, so the first positive count reported is always treated as new; after that it
     * blocks repeat reports of the same count.
     */
    private int selectedNum = -1;

    /**
     * Every argument is stored before bindData runs, because bindData reads these fields; a null
     * product leaves the views unfilled.
     */
    public void setData(GiftOrderConfirmWithPayBean.ProductInfo product, String tipText, String minType, String inputFlag, String maxNum, GiftOrderConfirmContract.IPresenter presenter) {
        this.productInfo = product;
        this.presenter = presenter;
        this.buyTipText = tipText;
        this.minType = minType;
        this.inputFlag = inputFlag;
        this.maxNumText = maxNum;
        bindData();
    }

    /**
     * Only sets the stepper's count; selectedNum is not changed here.
     */
    public void setGoodsNum(int num) {
        if (addPlusView != null) {
            addPlusView.setNum(num);
        }
    }

    public GiftOrderConfirmGoodsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The child views are found once, here; bindData and setGoodsNum both rely on these
        // references.
        LayoutInflater.from(context).inflate(R.layout.view_gift_order_confirm_goodsitem, this);
        goodsImage = (BoundImageView) findViewById(R.id.iv_good_company_img);
        titleText = (TextView) findViewById(R.id.tv_good_title);
        standardText = (TextView) findViewById(R.id.tv_good_standard);
        priceText = (TextView) findViewById(R.id.tv_good_price);
        deliveryTipText = (TextView) findViewById(R.id.tv_delivery_tip);
        deliveryWayText = (TextView) findViewById(R.id.tv_delivery_way);
        buyTipView = (TextView) findViewById(R.id.tv_buy_tip);
        addPlusView = (AddPlusView) findViewById(R.id.good_add_plus_view);
        // Registers this view so the stepper's changes arrive in onNumChanged.
        addPlusView.setListener(this);
    }

    private void bindData(){
        if (productInfo == null) {
            return;
        }
        GlideUtil.loadImageWithPlaceholder(getContext(), productInfo.imageUrl, goodsImage, R.drawable.icon_nopic);
        titleText.setText(productInfo.productName);
        standardText.setText(productInfo.sizeDes);
        // A char added to a String is string concatenation, so '¥' with "12.50" gives "¥12.50".
        priceText.setText('¥' + productInfo.priceStr);

        if (!TextUtils.isEmpty(minType)) {
            // The minimum is raised to 2 only for "2"; any other value leaves the stepper's own
            // minimum in place.
            if ("2".equals(minType)) {
                addPlusView.setMIN(2);
            }
        }
        try {
            // A null or non-numeric text such as "abc" throws NumberFormatException, and the
            // maximum then falls back to 99.
            int maxNum = Integer.valueOf(maxNumText);
            addPlusView.setMAX(maxNum);
        } catch (NumberFormatException e) {
            addPlusView.setMAX(99);
        }
        addPlusView.setInputNumEnable("1".equals(inputFlag) ? true : false);//礼品是否支持输入
        // The product's num is text and must hold an integer; it is parsed without a fallback.
        addPlusView.setNum(Integer.valueOf(productInfo.num));
        addPlusView.setRequestUpdateNum(true);

        deliveryTipText.setText(productInfo.deliveryTip);
        deliveryWayText.setText(productInfo.deliveryWay);


        // The tip row is hidden when the text is null or empty, and shown with the text otherwise.
        if (TextUtils.isEmpty(buyTipText)) {
            buyTipView.setVisibility(GONE);
        } else {
            buyTipView.setVisibility(VISIBLE);
            buyTipView.setText(buyTipText);
        }

    }

    @Override
    public void onNumChanged(int num) {
        // Only positive counts that differ from the last one sent are forwarded, and selectedNum
        // is updated only when a presenter is set. For example, the reports 3, 3, 4 lead to calls
        // for 3 and 4.
        if (num > 0 && selectedNum != num) {
            if (presenter != null) {
                selectedNum = num;
                presenter.changeProductNum(num, productInfo.suId);
            }
        }
    }
}
