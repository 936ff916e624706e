/*
 * Draws the bottom buy bar for a group-buy product: a contact button, plus either two price
 * buttons or a sold-out view. bindState decides which of these show and which contact icon
 * appears, and updateBuyButtons then applies the purchase-limit flag. onClick sends taps to the
 * listener set through setListener, and the contact tap goes to onContactService or onCallSupplier
 * depending on the last bindState.
 */
package com.melrovel.fu.activity.product.mainView.group;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 拼团商品 购物条
 */
@NBSInstrumented
public class GroupProductShoppingBarV2 extends FrameLayout implements View.OnClickListener {

    private View contactServiceView;
    private ImageView contactServiceImg;
    private View saleOverView;
    private TextView normalBuyView;
    private TextView groupBuyView;

    /**
     * false until bindState runs, so contact taps before the first bind go to onCallSupplier and
     * the view's own icon stays in place.
     */
    private boolean isContactService = false;

    public GroupProductShoppingBarV2(Context context) {
        super(context);
        initViews(context);
    }

    public GroupProductShoppingBarV2(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    public GroupProductShoppingBarV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Every constructor inflates the layout into this frame, so the child lookups below always
        // find their views.
        LayoutInflater.from(context).inflate(R.layout.group_product_shopping_bar_2, this, true);
        contactServiceView = findViewById(R.id.contactService);//联系客服View
        contactServiceImg = (ImageView) findViewById(R.id.shoppingBarContactImg);
        saleOverView = findViewById(R.id.saleOver);//商品下架View
        normalBuyView = (TextView) findViewById(R.id.normalBuy);//普通价购买
        groupBuyView = (TextView) findViewById(R.id.groupBuy);//拼团价购买

        contactServiceView.setOnClickListener(this);
        normalBuyView.setOnClickListener(this);
        groupBuyView.setOnClickListener(this);
    }

    /**
     * Hides both buy buttons; this is the only place saleOverView is made visible.
     */
    private void showSaleOver() {
        saleOverView.setVisibility(View.VISIBLE);
        normalBuyView.setVisibility(View.GONE);
        groupBuyView.setVisibility(View.GONE);
    }

    /**
     * 设置购物条状态
     * @param isSale 0 不可购买
     * @param groupFlag 拼团是否可用，0 不可用
     */
    public void bindState(boolean showContactService ,
                          String isSale, String  groupFlag,
                          SuItemModel model, boolean isSaleOver,boolean isLimitBuy) {
        isContactService = showContactService;
        setContactServiceImg(isContactService);
        //（1）不可购买  （2）下架不能购买
        if ("0".equals(isSale) || "0".equals(groupFlag)|| isSaleOver) {
            showSaleOver();
        } else {
            saleOverView.setVisibility(View.GONE);
            normalBuyView.setVisibility(View.VISIBLE);
            groupBuyView.setVisibility(View.VISIBLE);

            String normalText = "单独购买";
            String groupText = "一键拼团";
            if (null != model) {
                if (!TextUtils.isEmpty(model.price)) {
                    // For example, a price of "99" gives "单独购买(¥99)"; an empty price leaves just
                    // the label.
                    normalText += "(¥" + model.price + ")";
                }

                if (!TextUtils.isEmpty(model.groupPrice)) {
                    groupText += "(¥" + model.groupPrice + ")";
                }
            }

            normalBuyView.setText(normalText);
            groupBuyView.setText(groupText);
        }
        // Runs after either branch; once the sold-out view is shown, it leaves the bar as it is.
        updateBuyButtons(isLimitBuy);
    }

    private void updateBuyButtons( boolean isLimitBuy) {
        boolean isShowBuy = (normalBuyView.getVisibility() == View.VISIBLE)
                && (groupBuyView.getVisibility() == View.VISIBLE);
        // The buy buttons stay only when isLimitBuy is true; with false, a bar that had both
        // buttons showing switches to the sold-out view.
        if (isShowBuy && !isLimitBuy) {
            showSaleOver();
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap is only traced.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.contactService:
                if (listener != null) {
                    // The same button either opens online service or calls the supplier, matching
                    // the icon set by setContactServiceImg.
                    if (isContactService){
                        listener.onContactService();
                    }else {
                        listener.onCallSupplier();
                    }
                }
                break;

            case R.id.normalBuy:
                if (listener != null) {
                    listener.onBuySingle();
                }
                break;

            case R.id.groupBuy:
                if (listener != null) {
                    listener.onBuyGroup();
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * 根据 是否显示在线人工客服按钮展示对应图标
     * @param isService
     */
    private void setContactServiceImg(boolean isService) {
        if (isService) {
            contactServiceImg.setImageResource(R.drawable.icon_service);//一个人头
        } else {
            contactServiceImg.setImageResource(R.drawable.icon_shopbar_tell);//一个电话
        }
    }
    private GroupProductShoppingBarListener listener;

    public void setListener(GroupProductShoppingBarListener listener) {
        this.listener = listener;
    }

    public interface GroupProductShoppingBarListener {
        public void onContactService();
        public void onBuySingle();
        public void onBuyGroup();
        public void onCallSupplier();
    }
}
