/*
 * Bottom shopping bar for a group-buy product, with a contact button, a normal-buy button, a
 * group-buy button and a sale-over view. The owner calls updateState with the product's status,
 * prices and flags. That call decides whether the buy buttons or the sale-over view show, and
 * which contact icon is used. Clicks go to an optional listener, and the contact mode stored by
 * updateState picks which contact callback fires.
 */
package com.melrovel.fu.activity.product.groupGoods;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GroupProductShoppingBar extends FrameLayout implements View.OnClickListener {
    public interface GroupProductShoppingBarListener {
        void onContactClick();
        void onContactChatClick();
        void onNormalBuyClick();
        void onGroupBuyClick();
    }
    private View contactView;
    private ImageView contactImage;
    private View saleOverView;
    private TextView normalBuyButton;
    private TextView groupBuyButton;
    private GroupProductShoppingBarListener listener;
    /**
     * Set by updateState. Until then, contact clicks go to onContactClick.
     */
    private boolean contactChatMode = false;

    public GroupProductShoppingBar(Context context) {
        super(context);
        initView(context);
    }

    public GroupProductShoppingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupProductShoppingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with attachToRoot set to true, so its views become children of
        // this bar and findViewById can find them.
        LayoutInflater.from(context).inflate(R.layout.group_product_shopping_bar, this, true);
        contactView = (View) findViewById(R.id.contactService);
        contactImage = (ImageView) findViewById(R.id.shoppingBarContactImg);
        saleOverView = (View) findViewById(R.id.saleOver);
        normalBuyButton = (TextView) findViewById(R.id.normalBuy);
        groupBuyButton = (TextView) findViewById(R.id.groupBuy);

        contactView.setOnClickListener(this);
        normalBuyButton.setOnClickListener(this);
        groupBuyButton.setOnClickListener(this);
    }

    private void setContactServiceImg(boolean contactChat) {
        if (contactChat) {
            contactImage.setImageResource(R.drawable.icon_message_chat_bar);
        } else {
            contactImage.setImageResource(R.drawable.icon_phone_android);
        }
    }

    /**
     * The sale counts as over when either status is "0" or stockZero is true. A null or any other
     * status value counts as active.
     */
    public void updateState(boolean contactChat,String shelfStatus, String groupBuyActive, SuItemModel itemModel, boolean stockZero, boolean isSoldOutNotice) {
        contactChatMode = contactChat;
        setContactServiceImg(contactChat);
        if ("0".equals(shelfStatus) || "0".equals(groupBuyActive) || stockZero) {
            // 已经结束
            showSaleOver();
        } else {
            saleOverView.setVisibility(View.GONE);
            normalBuyButton.setVisibility(View.VISIBLE);
            groupBuyButton.setVisibility(View.VISIBLE);
            String normalBuyStr = "单独购买";
            String groupBuyStr = "一键拼团";
            // A price is appended only when it is non-empty. For example, price "99.00" and group
            // price "79.00" give "单独购买(¥99.00)" and "一键拼团(¥79.00)".
            if (itemModel != null && !TextUtils.isEmpty(itemModel.getPriceStr())) {
                normalBuyStr += "(¥" + itemModel.getPriceStr() + ")";
            }
            if (itemModel != null && !TextUtils.isEmpty(itemModel.getGroupPriceStr())) {
                groupBuyStr += "(¥" + itemModel.getGroupPriceStr() + ")";
            }
            normalBuyButton.setText(normalBuyStr);
            groupBuyButton.setText(groupBuyStr);
        }
        // This runs after either branch, so it can still replace the buttons just shown.
        resetButtonsIfNeeded(isSoldOutNotice);
    }

    /**
     * When both buy buttons are visible and isSoldOutNotice is false, the bar switches to
     * sale-over. So the buy buttons stay visible only when isSoldOutNotice is true.
     */
    private void resetButtonsIfNeeded(boolean isSoldOutNotice) {
        if(normalBuyButton.getVisibility() == View.VISIBLE && groupBuyButton.getVisibility() == View.VISIBLE && !isSoldOutNotice){
            showSaleOver();
        }
    }

    /**
     * GONE is used rather than INVISIBLE, so the hidden buttons take no space in the bar.
     */
    private void showSaleOver() {
        saleOverView.setVisibility(View.VISIBLE);
        normalBuyButton.setVisibility(View.GONE);
        groupBuyButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks with no listener set are ignored.
        switch (v.getId()) {
            case R.id.contactService:
                if (listener != null) {
                    if (contactChatMode) {
                        listener.onContactChatClick();
                    } else {
                        listener.onContactClick();
                    }
                }
                break;
            case R.id.normalBuy:
                if (listener != null) {
                    listener.onNormalBuyClick();
                }
                break;
            case R.id.groupBuy:
                if (listener != null) {
                    listener.onGroupBuyClick();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setListener(GroupProductShoppingBarListener listener) {
        this.listener = listener;
    }
}
