/*
 * A product-page bottom bar for group buying (yqp). It inflates a layout holding a contact button,
 * a cart badge, a single-buy button, a group-buy button and a sold-out label. Callers push state
 * through setYqpData, the string setters, setFriendBuyData and setPrivilegeTip, then call
 * updateState. updateState decides which buttons show, what they say and whether they are enabled.
 * Clicks go through onClick to the YapProductShoppingBarListener or to login screens. Each handled
 * click, and performPrimaryClick, writes carouselMode on a hosting YqpProductDetailActivity.
 */
package com.melrovel.fu.activity.yqp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.product.view.ShoppingBarBase;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.goodsDetail.FriendBuyDetailModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.yqp.YqpEventMessage;
import com.melrovel.fu.ui.ShopCartNumView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class YqpProductShoppingBar extends ShoppingBarBase implements View.OnClickListener {

    /**
     * Callbacks the host implements for each button; onClick picks one of them from the clicked
     * view id and the current mode flags.
     */
    public interface YapProductShoppingBarListener {
        void onContactService();

        void onContactChat();

        void onGotoShopCar();

        void onBuyImmediately();

        void onBuyYqp();
    }
    /**
     * May be null, in which case a button click triggers no callback or login screen and only
     * clears the activity's carouselMode.
     */
    private YapProductShoppingBarListener listener;

    private View contactServiceView;
    private ImageView contactImg;
    private View gotoShopCarView;
    private ShopCartNumView shopCarGoodsNum;
    private TextView buyImmediatelyText;
    private TextView buyYqpText;
    private TextView outText;
    private TextView buyYqpToast;
    private LinearLayout buyYqpLayout;
    private TextView buyImmediatelyToast;
    private LinearLayout buyImmediatelyLayout;
    private TextView buyYqpNewToast;

    /**
     * Set in setYqpData from whether itemCard is present; it only changes the prefix
     * buildPriceSpan writes, so setYqpData must run before updateState for the label to match.
     */
    private boolean hasPrivilege;
    /**
     * Stored by updateState and read by updateButtonsEnabled; false disables both buy buttons
     * outright.
     */
    private boolean canBuy;
    private boolean isContactMessageMode = false;
    /**
     * The three strings below are handed to YqpProductDetailActivity helpers to pick a mode, and
     * their setters ignore empty input, so once set they cannot be cleared back to null.
     */
    private String joinGroupData;
    private String rightsData;
    private String groupData;
    private View shopCarView;
    public GoodsDetailModel goodsDetail;
    //好友拼团相关
    private FriendBuyDetailModel friendBuyDetail;
    /**
     * Starts true, so until setFriendBuyData says otherwise the group button shows the new-user
     * label even for a logged-in user.
     */
    private boolean isNewUser = true;
    //    特权金相关
    private boolean showPrivilegeTip;
    private String privilegeTip;
    /**
     * When true, updateButtonsEnabled returns before enabling the group button.
     */
    private boolean isYqpClosed = false;

    public YqpProductShoppingBar(Context context) {
        super(context);
        initView(context);
    }

    public YqpProductShoppingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public YqpProductShoppingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here, so every view field is bound before any setter runs; only
     * the four clickable containers get this class as listener.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yqp_product_shopping_bar, this, true);
        contactServiceView = findViewById(R.id.contactService);
        contactImg = (ImageView) findViewById(R.id.shoppingBarContactImg);
        gotoShopCarView = findViewById(R.id.gotoShopCar);
        shopCarGoodsNum = (ShopCartNumView) findViewById(R.id.shopCarGoodsNum);
        buyImmediatelyText = (TextView) findViewById(R.id.buyImmediately);
        buyYqpText = (TextView) findViewById(R.id.buyYqp);
        outText = (TextView) findViewById(R.id.out);
        buyYqpToast = (TextView) findViewById(R.id.buyYqpToast);

        buyYqpLayout = (LinearLayout) findViewById(R.id.ll_buyYqp);
        buyImmediatelyLayout = (LinearLayout) findViewById(R.id.buyImmediatelyLayout);
        buyImmediatelyToast = (TextView) findViewById(R.id.buyImmediatelyToast);
        buyYqpNewToast = (TextView) findViewById(R.id.buyYqpNewToast);
        shopCarView = findViewById(R.id.shopCarView);

        contactServiceView.setOnClickListener(this);
        gotoShopCarView.setOnClickListener(this);
        buyImmediatelyLayout.setOnClickListener(this);
        buyYqpLayout.setOnClickListener(this);
    }

    /**
     * Builds the join-group label as one span over the whole text: a prefix chosen by
     * hasPrivilege, two spaces, a yen sign and the price, set in the MediumStyle typeface at 14dp.
     * With hasPrivilege false and salePrice "29.9" the text is "立即参团  ¥29.9".
     */
    private Spannable buildPriceSpan(String salePrice) {
        Spanny statusText = new Spanny();
        statusText.appendWithSpans((hasPrivilege ? "特权参团  " : "立即参团  ") + "\u00A5" + salePrice,
                new TypefaceSpan(getResources().getString(R.string.MediumStyle)),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 14)));
        return statusText;
    }

    /**
     * Applies canBuy to the buttons. The single-buy button follows canBuy directly. The group
     * button is enabled only if canBuy is true and neither check below returns early.
     */
    private void updateButtonsEnabled() {
        if (canBuy) {
            if (buyImmediatelyLayout != null) {
                buyImmediatelyLayout.setEnabled(true);
            }
            buyImmediatelyText.setEnabled(true);
            if (buyYqpLayout != null) {
                // Returning here leaves the group button's enabled state as it was, not forced
                // off, so whatever setYqpData or updateState set earlier stays in place.
                if (goodsDetail != null && goodsDetail.showGrayButton()) {
                    return;
                }
                if (isYqpClosed) {//拼团到期 按钮置灰
                    return;
                }
                buyYqpLayout.setEnabled(true);
            }

        } else {
            if (buyImmediatelyLayout != null) {
                buyImmediatelyLayout.setEnabled(false);
            }
            buyImmediatelyText.setEnabled(false);
            if (buyYqpLayout != null) {
                buyYqpLayout.setEnabled(false);
            }
        }
    }

    /**
     * Broadcasts a no-stock message on the default EventBus; updateState sends it only on the path
     * where the shelf is off or there is no stock.
     */
    private void postNoStoreEvent() {
        EventBus.getDefault().post(new YqpEventMessage(YqpEventMessage.YQP_NO_STORE));
    }

    /**
     * Hides both buy buttons behind the single label; the label takes yqpBtnText only when it is
     * non-empty and otherwise keeps the text it already had.
     */
    private void showOutOfStock() {
        buyImmediatelyLayout.setVisibility(GONE);
        buyYqpLayout.setVisibility(GONE);
        outText.setVisibility(VISIBLE);
        if (goodsDetail != null && goodsDetail.yqpStatus != null && !TextUtils.isEmpty(goodsDetail.yqpStatus.yqpBtnText)) {
            outText.setText(goodsDetail.yqpStatus.yqpBtnText);
        }
    }

    private void setContactServiceImg(boolean isContactMessageMode) {
        if (isContactMessageMode) {
            contactImg.setImageResource(R.drawable.icon_message_chat_bar);
        } else {
            contactImg.setImageResource(R.drawable.icon_phone_android);
        }
    }

    /**
     * Unlike showGroupEnded, this keeps both buttons visible and only greys out the group button,
     * with its text replaced and its toast hidden.
     */
    public void disableJoinButton() {
        buyImmediatelyLayout.setVisibility(VISIBLE);
        buyYqpLayout.setVisibility(VISIBLE);
        outText.setVisibility(GONE);
        buyYqpLayout.setEnabled(false);
        buyYqpText.setText("拼团结束");
        buyYqpToast.setVisibility(GONE);
    }

    /**
     * Dereferences goodsDetail without a null check, so it must only run after a non-null model
     * has been stored, as setYqpData does.
     */
    public void updateBuyYqpEnabled() {
        if (goodsDetail.showGrayButton()) {
            buyYqpLayout.setEnabled(false);
        } else {
            buyYqpLayout.setEnabled(true);
        }
    }

    /**
     * Returns the window point that cart animations fly to: the top edge of shopCarView moved
     * right by its width. A view at (300, 1800) that is 120 px wide gives (420, 1800).
     */
    @Override
    public int[] getAddShopCarEndPointInWindow() {
        int[] result = new int[2];
        shopCarView.getLocationInWindow(result);
        int width = shopCarView.getWidth();
        result[0] += width;
        return result;
    }

    public YapProductShoppingBarListener getListener() {
        return listener;
    }

    /**
     * Every path, including the early return, pairs onClickEventEnter with onClickEventExit so the
     * instrumentation sees a closed event.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks that ReClickHelper rejects are dropped before any callback or flag change.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.contactService:
                if (listener != null) {
                    if (isContactMessageMode) {
                        listener.onContactChat();
                    } else {
                        listener.onContactService();
                    }

                }
                // Each handled button clears carouselMode on the host activity after dispatching;
                // performPrimaryClick sets it true just before triggering a click.
                setActivityPendingFlag(false);
                break;
            case R.id.gotoShopCar:
                if (listener != null) {
                    listener.onGotoShopCar();
                }
                setActivityPendingFlag(false);
                break;
            case R.id.buyImmediatelyLayout:
                if (listener != null) {

                    // In rights mode both buy buttons act only as a login gate: a logged-out user
                    // is sent to login, and a logged-in user's tap does nothing here.
                    if (YqpProductDetailActivity.isValidFromType(rightsData)) {
                        if (!LoginUser.getInstance(getContext()).isLoggedIn()) {
                            LoginActivity.startLoginForResult((Activity) getContext(), BYBaseActivity.REQUEST_LOGIN);
                        }
                    } else {
                        listener.onBuyImmediately();
                    }
                }
                setActivityPendingFlag(false);
                break;
            case R.id.ll_buyYqp:
                if (listener != null) {
                    if (YqpProductDetailActivity.isValidFromType(rightsData)) {
                        if (!LoginUser.getInstance(getContext()).isLoggedIn()) {
                            LoginActivity.startLoginForResult((Activity) getContext(), BYBaseActivity.REQUEST_LOGIN);
                        }
                    } else if (YqpProductDetailActivity.isJoinGroupFlag(joinGroupData)) {//去参团 记录xx_ct_button这个bi点
                        Utils.getBiUtils().getUbUtils().trackUb("yqp_ct_details.event_ct_button", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                        if (LoginUser.getInstance(getContext()).isLoggedIn()) {
                            // goodsDetail is dereferenced here and on the final else branch, so a
                            // group click before setYqpData would fail.
                            if (!goodsDetail.showGrayButton()) {
                                listener.onBuyYqp();
                            }
                        } else {//未登录 记录event_ct3_button这个bi点
                            Utils.getBiUtils().getUbUtils().trackUb("yqp_ct_details.event_ct3_button", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                            if (goodsDetail != null && !TextUtils.isEmpty(goodsDetail.channelLoginRouterUrl)) {
                                Utils.getRouterUtils().openUrlForResult((Activity) getContext(), goodsDetail.channelLoginRouterUrl, 100);
                            } else {
                                LoginActivity.startLoginWithFlag((Activity) getContext(), true, 100);
                            }

                        }
                    } else {
                        if (!goodsDetail.showGrayButton()) {
                            listener.onBuyYqp();
                        }

                    }


                }
                setActivityPendingFlag(false);
                break;
            default:
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Empty or null input is ignored, keeping any earlier value.
     */
    public void setGroupData(String groupData) {
        if (TextUtils.isEmpty(groupData)) {
            return;
        }
        this.groupData = groupData;
    }

    public void setIsYqpClosed(boolean isYqpClosed) {
        this.isYqpClosed = isYqpClosed;
    }

    public void setJoinGroupData(String joinGroupData) {
        if (TextUtils.isEmpty(joinGroupData)) {
            return;
        }
        this.joinGroupData = joinGroupData;
    }

    public void setListener(YapProductShoppingBarListener listener) {
        this.listener = listener;
    }

    public void setRightsData(String rightsData) {
        if (TextUtils.isEmpty(rightsData)) {
            return;
        }
        this.rightsData = rightsData;
    }

    /**
     * Sets the badge count without the animation.
     */
    @Override
    public void setShopCarGoodsNum(long num) {
        onGoodsAddedToCart(num, false);
    }

    /**
     * A null model is ignored. updateBuyYqpEnabled runs right away, so the group button's enabled
     * state tracks showGrayButton before updateState is called.
     */
    public void setYqpData(GoodsDetailModel yqpData) {
        if (yqpData == null) {
            return;
        }
        this.goodsDetail = yqpData;
        updateBuyYqpEnabled();
        this.hasPrivilege = yqpData.itemCard != null;
    }

    /**
     * Same layout as showOutOfStock, but the label text is fixed instead of taken from the model.
     */
    public void showGroupEnded() {
        buyImmediatelyLayout.setVisibility(GONE);
        buyYqpLayout.setVisibility(GONE);
        outText.setVisibility(VISIBLE);
        outText.setText("拼团结束");
    }

    /**
     * Counts above 99 show "99+", so 150 shows "99+" and 7 shows "7". Zero or negative hides the
     * badge and clears its text.
     */
    @Override
    public void onGoodsAddedToCart(long goodsInCartNum, boolean animate) {
        if (goodsInCartNum > 0) {
            shopCarGoodsNum.setVisibility(View.VISIBLE);
            if (goodsInCartNum <= 99) {
                shopCarGoodsNum.setTextAnimated("" + goodsInCartNum, animate);
            } else {
                shopCarGoodsNum.setTextAnimated("99+", animate);
            }
        } else {
            shopCarGoodsNum.setVisibility(View.GONE);
            shopCarGoodsNum.setTextAnimated("", animate);
        }
    }

    /**
     * @param isContactMessageMode 是否使用消息客服入口
     * @param canBuy               购买按钮是否可用
     * @param salePrice            单独购买价格
     * @param yqpSalePrice         拼团价格
     */
    public void updateState(boolean isContactMessageMode, boolean canBuy, String salePrice, String yqpSalePrice) {
        // Needs goodsDetail set first, since it is read without a null check. Mode fields are
        // stored before any branch so later clicks use the same mode the bar shows.
        this.isContactMessageMode = isContactMessageMode;
        this.canBuy = canBuy;
        setContactServiceImg(isContactMessageMode);
        // On shelf (shelfStatus not "0") and in stock leads to the join or normal layouts;
        // anything else shows the sold-out label and posts the no-stock event.
        if (!"0".equals(goodsDetail.shelfStatus) && goodsDetail.hasStore()) {
            // Join-group mode falls back to the sold-out label when groupBuyActive is "0" or
            // yqpGoodsStatus is present and not "0". Otherwise it shows only the group button with
            // the spanned price.
            if (YqpProductDetailActivity.isJoinGroupFlag(joinGroupData)) {
                if ("0".equals(goodsDetail.groupBuyActive)) {
                    showOutOfStock();
                } else if (goodsDetail.yqpStatus != null && !"0".equals(goodsDetail.yqpStatus.yqpGoodsStatus)) {
                    showOutOfStock();
                } else {
                    //有参团数据 显示去参团的浮层
                    outText.setVisibility(GONE);
                    buyImmediatelyLayout.setVisibility(GONE);
                    buyYqpLayout.setVisibility(VISIBLE);
                    // The button is enabled before updateButtonsEnabled runs, so the gray-button
                    // and closed checks there leave it enabled rather than turning it off.
                    buyYqpLayout.setEnabled(true);
                    buyYqpText.setText(buildPriceSpan(yqpSalePrice));
                    updateButtonsEnabled();
                }
            } else {
                outText.setVisibility(GONE);
                // Group-flag mode shows a different single-buy label and skips the privilege and
                // friend-buy tips, leaving buyImmediatelyToast as it was.
                if (YqpProductDetailActivity.isGroupFlagSet(groupData)) {
                    buyImmediatelyLayout.setVisibility(VISIBLE);
                    buyYqpLayout.setVisibility(VISIBLE);
                    buyImmediatelyText.setText("单买价 ¥" + salePrice);
                    updatePriceText(yqpSalePrice);
                } else {
                    buyImmediatelyLayout.setVisibility(VISIBLE);
                    buyYqpLayout.setVisibility(VISIBLE);
                    buyImmediatelyText.setText("单独购买 ¥" + salePrice);
                    if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn() && !isNewUser) {
                        buyYqpNewToast.setVisibility(View.GONE);
                    } else {
                        buyYqpNewToast.setVisibility(View.GONE);
                    }
                    // The privilege tip wins over the friend-buy amount. It is clamped to one
                    // line, while the friend-buy text may wrap freely.
                    if (showPrivilegeTip && !TextUtils.isEmpty(privilegeTip)) {
                        buyImmediatelyToast.setVisibility(VISIBLE);
                        buyImmediatelyToast.setText(privilegeTip);
                        buyImmediatelyToast.setMaxLines(1);
                    } else if (friendBuyDetail != null && !TextUtils.isEmpty(friendBuyDetail.singleBuyPrivilegePriceStr)) {
                        buyImmediatelyToast.setVisibility(VISIBLE);
                        buyImmediatelyToast.setText("(特权金可用" + friendBuyDetail.singleBuyPrivilegePriceStr + "元)");
                        buyImmediatelyToast.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        buyImmediatelyToast.setVisibility(View.GONE);
                    }
                    updatePriceText(yqpSalePrice);
                }
                updateButtonsEnabled();
            }
        } else {
            // Runs for off-shelf or out-of-stock goods and puts up the sold-out label.
            showOutOfStock();
            postNoStoreEvent();
        }

        //处理领取权益数据结构
        if (YqpProductDetailActivity.isValidFromType(rightsData)) {
            // Runs after every branch above, so in rights mode it overrides sold-out or join
            // layouts and enables both buttons with fixed labels.
            outText.setVisibility(GONE);
            buyImmediatelyLayout.setVisibility(VISIBLE);
            buyImmediatelyLayout.setEnabled(true);
            buyImmediatelyText.setEnabled(true);
            buyYqpLayout.setVisibility(VISIBLE);
            buyYqpLayout.setEnabled(true);
            buyImmediatelyText.setText("更多权益");
            buyYqpText.setText("查看权益");
        }
    }

    /**
     * Sets the group button's typeface, toast and text from yqpBtnText, showGrayButton, the group
     * flag and login/new-user state. It returns without changes when yqpStatus is null.
     */
    public void updatePriceText(String yqpSalePrice) {
        if (goodsDetail.yqpStatus == null) {
            return;
        }
        String btnText = goodsDetail.yqpStatus.yqpBtnText;
        if (!TextUtils.isEmpty(btnText)) {
            // With a non-empty button text and a non-grey button, group-flag mode uses the medium
            // face and shows the toast. Other modes use the regular face, hide the toast, and swap
            // in the new-user label unless the user is logged in and not new.
            if (!goodsDetail.showGrayButton()) {
                if (YqpProductDetailActivity.isGroupFlagSet(groupData)) {
                    buyYqpText.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL));
                    buyYqpToast.setVisibility(VISIBLE);
                    buyYqpText.setText(btnText + " ¥" + yqpSalePrice);
                } else {
                    buyYqpText.setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL));
                    buyYqpToast.setVisibility(GONE);
                    // For example, logged in with isNewUser false, btnText "X" and price "19"
                    // gives "X ¥19". Logged out gives "新人参团 ¥19".
                    if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn() && !isNewUser) {
                        buyYqpText.setText(btnText + " ¥" + yqpSalePrice);
                    } else {
                        buyYqpText.setText("新人参团 ¥" + yqpSalePrice);
                    }
                }
            } else {
                // A grey button shows only btnText, with no price.
                buyYqpText.setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL));
                buyYqpToast.setVisibility(GONE);
                buyYqpText.setText(btnText);
            }
        } else {
            // With no button text, fixed invite labels are used, following the same group-flag and
            // new-user split as above.
            if (YqpProductDetailActivity.isGroupFlagSet(groupData)) {
                buyYqpText.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL));
                buyYqpToast.setVisibility(VISIBLE);
                buyYqpText.setText("邀新人拼 ¥" + yqpSalePrice);
            } else {
                buyYqpText.setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL));
                buyYqpToast.setVisibility(GONE);
                if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn() && !isNewUser) {
                    buyYqpText.setText("邀新用户拼 ¥" + yqpSalePrice);
                } else {
                    buyYqpText.setText("新人参团 ¥" + yqpSalePrice);
                }
            }
        }
    }

    //    好友拼相关数据
    public void setFriendBuyData(FriendBuyDetailModel friendBuyDetail, boolean isNewUser) {
        // Read only at the next updateState or updatePriceText; nothing is redrawn here.
        this.friendBuyDetail = friendBuyDetail;
        this.isNewUser = isNewUser;
    }

    //    是否显示特权金文案
    public void setPrivilegeTip(boolean showPrivilegeTip, String privilegeTip) {
        // Also stored only; updateState reads both values, and the tip shows only when the flag is
        // true and the text is non-empty.
        this.showPrivilegeTip = showPrivilegeTip;
        this.privilegeTip = privilegeTip;
    }

    //    触发当前可见的购买按钮的点击
    public void performPrimaryClick() {
        // Marks the host activity's carouselMode before the simulated click; the click handler
        // then clears it again.
        setActivityPendingFlag(true);
        // Prefers the single-buy button, then the group button, whichever is visible first.
        if (buyImmediatelyLayout != null && buyImmediatelyLayout.getVisibility() == View.VISIBLE) {
            buyImmediatelyLayout.callOnClick();
        } else if (buyYqpLayout != null && buyYqpLayout.getVisibility() == View.VISIBLE) {
            buyYqpLayout.callOnClick();
        } else {
            buyImmediatelyLayout.callOnClick();
        }
    }

    /**
     * Has an effect only when the view's context is a YqpProductDetailActivity; other hosts are
     * left untouched.
     */
    private void setActivityPendingFlag(boolean flag) {
        if (getContext() instanceof YqpProductDetailActivity) {
            ((YqpProductDetailActivity) getContext()).carouselMode = flag;
        }
    }
}
