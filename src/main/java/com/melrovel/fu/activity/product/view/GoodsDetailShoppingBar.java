/*
 * Drives the bottom purchase bar of a product detail screen: it inflates its layout once, takes
 * product data through several bind and update entry points, and shows one of several button
 * states. bindGoodsData is the hub: it stores the shared fields, then picks a state from
 * productType and shopType (x-buy, group buy with a rolling price, increase purchase, stock or
 * arrival reminder, or the regular buy button). bindSelectedModel, bindLimitTimeData,
 * setXBuyEnable and onClick reread those stored fields, so one of the bind calls must run first.
 * The buy button's current label also acts as state: onClick, checkBuyNowState and
 * updateOutOfStockText compare it against fixed label strings. Taps are forwarded to a
 * GoodsDetailShoppingBarListener.
 */
package com.melrovel.fu.activity.product.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.NewUserDiscountBean;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.ui.ShopCartNumView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.PriceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Collection;
import java.util.HashMap;

/**
 * Purchase bar view built on ShoppingBarBase and acting as the click listener for every tappable
 * child, so all taps go through onClick.
 */
@NBSInstrumented
public class GoodsDetailShoppingBar extends ShoppingBarBase implements View.OnClickListener {

    private String shopType;
    private String discountDesc;
    private String bottomPrice;
    private boolean isChatService = false;
    /**
     * Spec items of the current product as stored by the last bindGoodsData; hasStoreStock scans
     * its values to decide whether any item is in stock.
     */
    private HashMap<String, SuItemModel> suItemMap;
    /**
     * Stock flag from the last bind; when false, checkBuyNowState and updateOutOfStockText turn a
     * buy label into the raw-material out-of-stock label.
     */
    private boolean inStockFlag;
    /**
     * Set only through setSelectedInfo; when true, the regular buy state shows selectedBtnText,
     * and onClick always treats the buy tap as buy-now.
     */
    private boolean isSelectedState = false;
    private String selectedBtnText;
    private boolean isPreSale;

    private String productType;
    /**
     * Set to true in updateBuyButton's new-user group branch and read by onClick to send buy taps
     * to onBuyNow whatever the label says.
     */
    private boolean isGroupBuying = false;

    /**
     * Spec item shown in the bar; showGroupBuyPrice, showIncreasePurchase, startPriceAnimation and
     * bindSelectedModel dereference it, so it must be non-null before those run.
     */
    private SuItemModel currentModel;

    private View autoRecommendView;
    private View addToShopCarView;
    private View gotoShopCarView;
    private View contactServiceView;
    private ImageView contactServiceImg;
    private ShopCartNumView shopCarGoodsNumView;
    private TextView buyImmediatelyButton;
    private View buyAllowanceLayout;
    private TextView buyImmediatelyTip;
    private String allowancesDesc;
    private boolean hasAllowances;
    private GoodsDetailShoppingBarListener listener;
    private View dividerView;
    private LinearLayout increasePurchaseLayout;
    private TextView increasePurchasePrice;
    private TextView increasePurchaseText;
    private View orderPriceView;
    private TextView orderPriceTitle;
    private TextView orderPriceText;
    private TextView orderPriceBg;
    /**
     * Becomes true after the first delayed price roll has run, so later group-buy binds show the
     * final price at once instead of animating again.
     */
    private boolean hasPriceAnimated = false;
    /**
     * Holds the multi-stage price animation for diffs above 1; single-stage rolls are started
     * without it.
     */
    private AnimatorSet priceAnimatorSet;
    private String orderPriceTitleText;
    private View firstDivider;
    private View secondDivider;
    private View shopCarView;
    private View xBuyTipContainer;
    private TextView oriPriceTip;
    private TextView backPriceTip;
    private String cashBackPrice;

    private View newUserLayout;

    /**
     * Inflates the bar layout into this view (attachToRoot true), looks up every child by id and
     * makes this object their click listener. Each constructor calls it, so all view fields are
     * set before any bind method runs.
     */
    private void initViews(Context context) {
        BYSystemHelper.dp2px(getContext(), 12.0F);
        BYSystemHelper.dp2px(getContext(), 18.0F);
        BYSystemHelper.dp2px(getContext(), 12.0F);
        LayoutInflater.from(context).inflate(R.layout.goods_detail_shopping_bar, this, true);
        contactServiceView = findViewById(R.id.contactService);
        firstDivider = findViewById(R.id.divider1);
        contactServiceImg = findViewById(R.id.shoppingBarContactImg);
        gotoShopCarView = findViewById(R.id.gotoShopCar);
        shopCarGoodsNumView = findViewById(R.id.shopCarGoodsNum);
        secondDivider = findViewById(R.id.divider2);
        autoRecommendView = findViewById(R.id.autoRecommend);
        addToShopCarView = findViewById(R.id.addToShopCar);
        orderPriceView = findViewById(R.id.viewOrderPrice);
        orderPriceTitle = findViewById(R.id.tvOrderPriceTitle);
        orderPriceText = findViewById(R.id.tvOrderPrice);
        orderPriceBg = findViewById(R.id.tvOrderPriceBg);
        buyImmediatelyButton = findViewById(R.id.buyImmediately);
        shopCarView = findViewById(R.id.shopCarView);
        xBuyTipContainer = findViewById(R.id.xBuyTipContainer);
        oriPriceTip = findViewById(R.id.oriPriceTip);
        backPriceTip = findViewById(R.id.backPriceTip);
        buyAllowanceLayout = findViewById(R.id.ll_buy_allowance);
        buyImmediatelyTip = findViewById(R.id.buyImmediatelyTip);
        increasePurchaseLayout = findViewById(R.id.llIncreasePurchase);
        increasePurchasePrice = findViewById(R.id.tvShoppingBarIncreasePurchasePrice);
        increasePurchaseText = findViewById(R.id.tvShoppingBarIncreasePurchase);


        // newUser Layout
        newUserLayout = findViewById(R.id.ll_new_user);
        dividerView = findViewById(R.id.view_divider);

        // Every tappable child goes to the same onClick, which tells them apart by view id.
        contactServiceView.setOnClickListener(this);
        gotoShopCarView.setOnClickListener(this);
        autoRecommendView.setOnClickListener(this);
        addToShopCarView.setOnClickListener(this);
        buyImmediatelyButton.setOnClickListener(this);
        xBuyTipContainer.setOnClickListener(this);
        orderPriceView.setOnClickListener(this);
        buyAllowanceLayout.setOnClickListener(this);
        increasePurchaseLayout.setOnClickListener(this);
    }

    /**
     * Shows the increase-purchase state: all other action views and both dividers are hidden, the
     * buy layout is hidden through updateBuyLayout(false), and only the increase-purchase layout
     * stays visible. Needs currentModel, activityType and increasePurchaseInfo to be set, which
     * bindModelData does before it calls bindGoodsData.
     */
    private void showIncreasePurchase(){
        gotoShopCarView.setVisibility(View.GONE);
        autoRecommendView.setVisibility(View.GONE);
        addToShopCarView.setVisibility(View.GONE);
        orderPriceView.setVisibility(View.GONE);

        xBuyTipContainer.setVisibility(View.GONE);
        updateBuyLayout(false);
        firstDivider.setVisibility(View.GONE);
        secondDivider.setVisibility(View.GONE);
        increasePurchaseLayout.setVisibility(View.VISIBLE);


        // Builds the price as a currency sign at 11sp, a 4-pixel space and the item price at 16sp;
        // for a price string "59" the view reads the sign, a gap, then "59".
        SpanUtils.with(increasePurchasePrice).append("\u00A5").setFontSize(11, true)
                .setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL))
                .appendSpace(4)
                .append(currentModel.getPriceStr()).setFontSize(16, true).create();

        String btnStr;
        // For activityType "1", "3" or "4" the selected-state text is used, otherwise the
        // not-selected text; each falls back to a fixed label when increasePurchaseInfo is null or
        // its text is empty.
        if("1".equals(activityType) || "3".equals(activityType) || "4".equals(activityType)){
            btnStr = increasePurchaseInfo!=null && !StringUtils.isEmpty(increasePurchaseInfo.hasSelectedBtnStr)?increasePurchaseInfo.hasSelectedBtnStr:"修改规格";
        }else{
            btnStr = increasePurchaseInfo!=null && !StringUtils.isEmpty(increasePurchaseInfo.noSelectedBtnStr)?increasePurchaseInfo.noSelectedBtnStr:"加入超值换购";
        }

        increasePurchaseText.setText(btnStr);
    }

    public GoodsDetailShoppingBar(Context context) {
        super(context);
        initViews(context);
    }

    public GoodsDetailShoppingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GoodsDetailShoppingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Writes isCarouselBuy on the hosting GoodsDetailActivity; when the context is any other type
     * the call does nothing. triggerBuy sets it true, and each onClick branch resets it to false
     * after notifying the listener.
     */
    private void setActivityFlag(boolean isCarouselBuy) {
        if (getContext() instanceof GoodsDetailActivity) {
            ((GoodsDetailActivity)getContext()).isCarouselBuy = isCarouselBuy;
        }
    }

    /**
     * Shows the cart badge: a count of 1 to 99 is shown as is, 150 shows "99+", and 0 or a
     * negative count hides the badge and clears its text.
     */
    @Override
    public void onGoodsAddedToCart(long cartCount, boolean showAnimation) {
        if (cartCount > 0) {
            shopCarGoodsNumView.setVisibility(VISIBLE);
            shopCarGoodsNumView.setTextAnimated(cartCount <= 99 ? String.valueOf(cartCount) : "99+", showAnimation);
        }else{
            shopCarGoodsNumView.setVisibility(GONE);
            shopCarGoodsNumView.setTextAnimated("", showAnimation);
        }
    }

    /**
     * Returns the window position of the cart icon's right edge at its top: for a view at (600,
     * 1800) with width 120 the result is (720, 1800). Used as the end point of the add-to-cart
     * animation.
     */
    @Override
    public int[] getAddShopCarEndPointInWindow() {
        int[] location = new int[2];
        shopCarView.getLocationInWindow(location);
        location[0] += shopCarView.getWidth();
        return location;
    }

    /**
     * Picks the chat icon when isChatService is true and the phone icon otherwise; called on every
     * bindGoodsData.
     */
    private void setContactServiceImg(boolean isChatService) {
        contactServiceImg.setImageResource(isChatService ? R.drawable.icon_message_chat_bar
                : R.drawable.icon_phone_android);
    }

    /**
     * Only stores the values; they take effect on the next updateBuyButton run and in onClick.
     */
    public void setSelectedInfo(boolean isSelectedState, String selectedBtnText) {
        this.isSelectedState = isSelectedState;
        this.selectedBtnText = selectedBtnText;
    }

    /**
     * Refreshes the tip without changing whether the buy layout is shown, by passing its current
     * visibility back into updateBuyLayout.
     */
    public void setAllowanceInfo(boolean hasAllowances, String allowancesDesc) {
        this.hasAllowances = hasAllowances;
        this.allowancesDesc = allowancesDesc;
        updateBuyLayout(buyAllowanceLayout.getVisibility()==View.VISIBLE);
    }

    /**
     * With false, it hides the whole buy layout. With true, it shows the layout and picks the tip:
     * allowance text wins when hasAllowances is set and the text is non-empty; productType "5"
     * gets a 12sp tip of cashBackPrice, the price symbol and the item price in parentheses; any
     * other case hides the tip.
     */
    private void updateBuyLayout(boolean showBuyLayout){
        if (showBuyLayout) {
            if (hasAllowances && !TextUtils.isEmpty(allowancesDesc)) {
                buyImmediatelyTip.setText(allowancesDesc);
                buyImmediatelyTip.setVisibility(View.VISIBLE);
            } else if("5".equals(productType)){
                // 修改样式
                buyImmediatelyTip.setTextSize(12);
                // Without a current model there is no price to format, so the tip is hidden.
                if(currentModel==null){
                    buyImmediatelyTip.setVisibility(GONE);
                }else{
                    // null2Length0 turns a null cashBackPrice into an empty string, so with a null
                    // cashBackPrice and a price "99" the tip is "(" + symbol + "99)". The tip's
                    // visibility is left as it was, so in the x-buy flow updateXBuyState decides
                    // it.
                    buyImmediatelyTip.setText(String.format("(%s%s%s)", StringUtils.null2Length0(cashBackPrice), PriceUtils.getInstance().getPriceSymbol(), currentModel.getPriceStr()));
                }
            }else {
                buyImmediatelyTip.setVisibility(View.GONE);
            }
            buyAllowanceLayout.setVisibility(View.VISIBLE);
        } else {
            buyAllowanceLayout.setVisibility(View.GONE);
        }
    }

    // 价格从原价逐步滚动到到手价
    public void startPriceAnimation() {
        // Both prices are parsed as floats and only whole numbers are shown, through Math.round.
        // Each diff branch takes gaps up to its bound, so a fractional gap such as 1.5 uses the
        // next whole-step branch.
        float originalPrice = Float.valueOf(currentModel.getPriceStr());
        // Both values come from currentModel; a non-numeric or null string makes Float.valueOf
        // throw, which showGroupBuyPrice catches in its delayed runnable.
        float targetPrice = Float.valueOf(currentModel.cashBackOrderPrice);
        float diff = originalPrice - targetPrice;
        // If the final price is not below the original, no animation runs and the final price
        // string is shown as given.
        if (diff <= 0) {
            orderPriceText.setText("\u00a5" + currentModel.cashBackOrderPrice);
        } else if (diff <= 1) {
            ValueAnimator animator = ValueAnimator.ofFloat(originalPrice, targetPrice);
            animator.setDuration(160);
            animator.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                orderPriceText.setText("\u00a5" + Math.round(value));
            });
            animator.start();
        } else if (diff <= 2) {
            float step1 = originalPrice - 1;
            ValueAnimator animator = ValueAnimator.ofFloat(originalPrice, step1);
            animator.setDuration(80);
            animator.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                orderPriceText.setText("\u00a5" + Math.round(value));
            });
            ValueAnimator animator2 = ValueAnimator.ofFloat(step1, targetPrice);
            animator2.setDuration(160);
            animator2.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                orderPriceText.setText("\u00a5" + Math.round(value));
            });
            priceAnimatorSet = new AnimatorSet();
            // play(...).before(...) chains the two animators so the second starts when the first
            // ends.
            priceAnimatorSet.play(animator).before(animator2);
            priceAnimatorSet.start();
        } else if (diff <= 3) {
            float step1 = originalPrice - 1;
            ValueAnimator animator = ValueAnimator.ofFloat(originalPrice, step1);
            animator.setDuration(40);
            animator.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                orderPriceText.setText("\u00a5" + Math.round(value));
            });
            float step2 = originalPrice - 2;
            ValueAnimator animator2 = ValueAnimator.ofFloat(step1, step2);
            animator2.setDuration(80);
            animator2.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                orderPriceText.setText("\u00a5" + Math.round(value));
            });
            ValueAnimator animator3 = ValueAnimator.ofFloat(step2, targetPrice);
            animator3.setDuration(160);
            animator3.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                orderPriceText.setText("\u00a5" + Math.round(value));
            });
            priceAnimatorSet = new AnimatorSet();
            priceAnimatorSet.playSequentially(animator, animator2, animator3);
            priceAnimatorSet.start();
        } else if (diff > 3) {
            long duration = diff <= 153 ? (long) ((diff - 3) * 20) : 3000L;
            float step1 = 3 + targetPrice;
            ValueAnimator animator = ValueAnimator.ofFloat(originalPrice, step1);
            animator.setDuration(duration);
            animator.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                orderPriceText.setText("\u00a5" + Math.round(value));
            });
            float step2 = 2 + targetPrice;
            ValueAnimator animator2 = ValueAnimator.ofFloat(step1, step2);
            animator2.setDuration(40);
            animator2.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                orderPriceText.setText("\u00a5" + Math.round(value));
            });
            float step3 = 1 + targetPrice;
            ValueAnimator animator3 = ValueAnimator.ofFloat(step2, step3);
            animator3.setDuration(80);
            animator3.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                orderPriceText.setText("\u00a5" + Math.round(value));
            });
            ValueAnimator animator4 = ValueAnimator.ofFloat(step3, targetPrice);
            animator4.setDuration(160);
            animator4.addUpdateListener(animation -> {
                float value = (Float) animation.getAnimatedValue();
                orderPriceText.setText("\u00a5" + Math.round(value));
            });
            priceAnimatorSet = new AnimatorSet();
            priceAnimatorSet.playSequentially(animator, animator2, animator3, animator4);
            priceAnimatorSet.start();
        }
    }

    /**
     * Binds with productType "0" and no new-user data, so bindGoodsData takes the shopType-based
     * branch.
     */
    public void updateBaseData(String goodsStatus, String shopType, boolean isChatService, String discountDesc,
                               String bottomPrice, HashMap<String, SuItemModel> suItemMap, boolean inStockFlag) {
        updateNewUserData(goodsStatus, shopType, isChatService, discountDesc, bottomPrice, suItemMap, inStockFlag, "0", null);
    }

    /**
     * 商品详情中切换一个model时候，会更新数据
     */
    public void updateSuItemData(String goodsStatus, String shopType, boolean isChatService, String discountDesc,
                                 String bottomPrice, HashMap<String, SuItemModel> suItemMap, boolean inStockFlag, String productType, boolean xBuyEnable, SuItemModel currentModel, String cashBackPrice) {
        // The model is stored before binding because updateBuyLayout, showGroupBuyPrice and
        // showIncreasePurchase read currentModel during the bind.
        this.currentModel = currentModel;
        // New-user, cash-back order price and x-buy descriptions are passed as empty and isPreSale
        // as false, so only the x-buy enable flag and cashBackPrice carry over from the caller.
        bindGoodsData(goodsStatus,shopType,isChatService,discountDesc,bottomPrice,suItemMap,inStockFlag,productType,null,"","",false,"","","",xBuyEnable, cashBackPrice);
    }

    public void updateNewUserData(String goodsStatus, String shopType, boolean isChatService, String discountDesc, String bottomPrice, HashMap<String, SuItemModel> suItemMap, boolean inStockFlag, String productType, NewUserDiscountBean newUserDiscountBean) {

        // Same as updateSuItemData but with new-user data and with x-buy disabled and an empty
        // cashBackPrice.
        bindGoodsData(goodsStatus,shopType,isChatService,discountDesc,bottomPrice,suItemMap,inStockFlag,productType,newUserDiscountBean,"","",false,"","","",false, "");
    }

    /**
     * Stores every argument used later by bindSelectedModel, bindLimitTimeData, setXBuyEnable and
     * onClick, then draws one state: productType "5" gives the x-buy state; otherwise "3" gives
     * group buy, "8" gives increase purchase, shopType "2" gives the stock state, and anything
     * else the regular buy button. The goodsStatus argument is not read here.
     */
    public void bindGoodsData(String goodsStatus, String shopType, boolean isChatService, String discountDesc,
                                  String bottomPrice, HashMap<String, SuItemModel> suItemMap, boolean inStockFlag, String productType,
                                  NewUserDiscountBean newUserDiscountBean, String newUserPriceStr, String cashBackOrderPrice,
                                  boolean isPreSale, String xBuyOriginalDes, String xBuyDiscountDes, String xBuyRealDes, boolean xBuyEnable, String cashBackPrice) {
        this.shopType = shopType;
        this.isChatService = isChatService;
        this.suItemMap = suItemMap;
        this.inStockFlag = inStockFlag;
        this.productType = productType;
        this.bottomPrice = bottomPrice;
        this.discountDesc = discountDesc;
        this.xBuyOriginalDes = xBuyOriginalDes;
        this.xBuyDiscountDes = xBuyDiscountDes;
        this.xBuyRealDes = xBuyRealDes;
        this.xBuyEnable = xBuyEnable;
        this.cashBackPrice = cashBackPrice;

        setContactServiceImg(isChatService);
        buyImmediatelyButton.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL));
        if("5".equals(productType)){
            updateXBuyState(inStockFlag, discountDesc, xBuyOriginalDes, xBuyDiscountDes, xBuyRealDes, xBuyEnable);
        }else{
            if ("3".equals(productType)) {//拼团活动
                showGroupBuyPrice(cashBackOrderPrice, isPreSale);
            } else if("8".equals(productType)){//加价购活动
                showIncreasePurchase();
            }else {
                if ("2".equals(shopType)) {
                    updateStockState(discountDesc, bottomPrice);
                } else {
                    updateBuyButton(discountDesc, newUserDiscountBean, newUserPriceStr);
                }
            }
        }
        // Runs after every branch, so productType "2" always ends with the cart buttons hidden and
        // the new-user layout shown.
        showNewUserLayout();
    }

    /**
     * Entry point for a model switch. activityType and increasePurchaseInfo are stored before
     * bindGoodsData because showIncreasePurchase reads them. With a null model, allowancesDesc
     * keeps its previous value and the per-model strings stay empty.
     */
    public void bindModelData(String goodsStatus, String shopType, boolean isChatService, String discountDesc, String bottomPrice, HashMap<String, SuItemModel> suItemMap, boolean inStockFlag, String productType, NewUserDiscountBean newUserDiscountBean, SuItemModel model, String orderPriceTitle, boolean isPreSale, boolean xBuyEnable, String activityType, GoodsDetailModel.IncreasePurchaseInfo increasePurchaseInfo, String cashBackPrice){
        currentModel = model;
        allowancesDesc = model != null ? model.allowancesDesc : allowancesDesc;
        orderPriceTitleText = orderPriceTitle;
        this.activityType = activityType;
        this.increasePurchaseInfo = increasePurchaseInfo;
        String newUserPriceStr = "";
        String cashBlackOrderPrice = "";
        String xBuyOriginalDes ="";
        String xBuyDiscountDes="";
        String xBuyRealDes="";
        if (model!=null) {
            newUserPriceStr = model.newUserPriceStr;
            cashBlackOrderPrice = model.cashBackOrderPrice;
            xBuyOriginalDes = model.xBuyOriginalPriceDes;
            xBuyDiscountDes = model.xBuyDiscountPriceDes;
            xBuyRealDes = model.xBuyRealPriceDes;
        }
        bindGoodsData(goodsStatus,shopType,isChatService,discountDesc,bottomPrice,suItemMap,inStockFlag,productType,newUserDiscountBean,newUserPriceStr,cashBlackOrderPrice,isPreSale,xBuyOriginalDes,xBuyDiscountDes,xBuyRealDes, xBuyEnable, cashBackPrice);
    }

    private String xBuyOriginalDes;
    private String xBuyDiscountDes;
    private String xBuyRealDes;

    private boolean xBuyEnable;

    /**
     * Draws the x-buy state. The tip container, buy layout and button are disabled first, so only
     * the in-stock branch can enable them again, and then only when xBuyEnable is true.
     * discountDesc "0" shows the off-shelf label; no stock in any spec item, or inStock false,
     * shows the raw-material label; otherwise colors, backgrounds and tip texts follow xBuyEnable.
     */
    private void updateXBuyState(boolean inStock, String discountDesc, String xBuyOriginalDes, String xBuyDiscountDes, String xBuyRealDes, boolean xBuyEnable) {
        autoRecommendView.setVisibility(View.GONE);
        gotoShopCarView.setVisibility(View.GONE);
        addToShopCarView.setVisibility(View.GONE);
        updateBuyLayout(true);

        firstDivider.setBackgroundColor(0xFFf4f4f4);
        secondDivider.setVisibility(View.GONE);
        xBuyTipContainer.setEnabled(false);
        buyAllowanceLayout.setEnabled(false);
        buyImmediatelyButton.setEnabled(false);

        if ("0".equals(discountDesc)) {
            xBuyTipContainer.setVisibility(View.GONE);
            buyImmediatelyButton.setTextColor(0xFFFFFFFF);
            buyAllowanceLayout.setBackgroundResource(R.drawable.bg_button_d4d9e3);
            buyImmediatelyButton.setText("商品已下架");
            buyImmediatelyTip.setVisibility(View.GONE);
        } else {
            if (!hasStoreStock() || !inStock) {
                xBuyTipContainer.setVisibility(View.GONE);
                buyImmediatelyButton.setTextColor(0xFFFFFFFF);
                buyAllowanceLayout.setBackgroundResource(R.drawable.bg_button_d4d9e3);
                buyImmediatelyButton.setText("原材料库存不足");
                buyImmediatelyTip.setVisibility(View.GONE);
            } else {
                xBuyTipContainer.setVisibility(View.VISIBLE);
                xBuyTipContainer.setVisibility(View.GONE);
                xBuyTipContainer.setBackgroundColor(xBuyEnable ?0x197F4395:0x19BBBBBB);
                oriPriceTip.setTextColor(xBuyEnable?0xFF7F4395:0xFF999999);
                backPriceTip.setTextColor(xBuyEnable?0xFF7F4395:0xFF999999);
                buyImmediatelyTip.setTextColor(xBuyEnable?0xFFFFFFFF:0xFF999999);
                buyImmediatelyButton.setTextColor(0xFFFFFFFF);
                buyAllowanceLayout.setBackgroundResource(xBuyEnable ? R.drawable.bg_784dfa_r_5 : R.drawable.bg_button_d4d9e3);
                oriPriceTip.setText(xBuyOriginalDes);
                // SuItemModel formats the discount description for the enabled or disabled look.
                backPriceTip.setText(SuItemModel.getXBuyDiscountPriceDes(xBuyDiscountDes, xBuyEnable));
                buyImmediatelyTip.setVisibility(View.VISIBLE);
                buyImmediatelyButton.setText("立即购买");
                buyImmediatelyButton.setEnabled(xBuyEnable);
                buyAllowanceLayout.setEnabled(xBuyEnable);
                xBuyTipContainer.setEnabled(xBuyEnable);
            }
        }
    }

    /**
     * Draws the group-buy state: the original price sits in orderPriceBg, and orderPriceText
     * either shows the final price, if the roll already ran once, or starts on the original price
     * and rolls down. Needs a non-null currentModel.
     */
    private void showGroupBuyPrice(String cashBackOrderPrice, boolean isPreSale) {
        this.isPreSale = isPreSale;
        autoRecommendView.setVisibility(View.GONE);
        gotoShopCarView.setVisibility(View.GONE);
        addToShopCarView.setVisibility(View.GONE);
        orderPriceView.setVisibility(View.VISIBLE);
        orderPriceTitle.setText(orderPriceTitleText);
        orderPriceBg.setText("\u00a5" + currentModel.getPriceStr());
        if (hasPriceAnimated) {
            // After the first roll, rebinding shows the final price directly without animating.
            orderPriceText.setText("\u00a5" + cashBackOrderPrice);
        } else {
            try {
                orderPriceText.setText("\u00a5" + currentModel.getPriceStr());
                // Shows the original price first, then starts the roll to the final price after
                // 1000 ms. A parsing failure inside startPriceAnimation falls back to the final
                // price.
                orderPriceText.postDelayed(() -> {
                    try {
                        startPriceAnimation();
                    } catch (Exception e) {
                        e.printStackTrace();
                        orderPriceText.setText("\u00a5" + cashBackOrderPrice);
                    }
                    hasPriceAnimated = true;
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
                orderPriceText.setText("\u00a5" + cashBackOrderPrice);
            }
        }
        updateBuyLayout(true);
        buyImmediatelyButton.setTextColor(xBuyEnable ? 0xFFFFFFFF : 0xFFFFFFFF);
        buyAllowanceLayout.setBackgroundResource(isPreSale ? R.drawable.bg_784dfa_r_5 : R.drawable.bg_button_d4d9e3);
        // WRAP_CONTENT width (-2), 36dp height, vertical centering (gravity 16) and a 15dp right
        // margin replace the buy layout's params in this state.
        LinearLayout.LayoutParams buyAllowanceLayoutParams = new LinearLayout.LayoutParams(-2, SizeUtils.dp2px(36));
        buyAllowanceLayoutParams.gravity = 16;
        buyAllowanceLayoutParams.rightMargin = SizeUtils.dp2px(15f);
        buyAllowanceLayout.setLayoutParams(buyAllowanceLayoutParams);
        // The background depends only on isPreSale, and this choice replaces the one made a few
        // lines earlier.
        if (isPreSale) {
            buyAllowanceLayout.setBackgroundResource(R.drawable.bg_button_yqp_buy_yqp);
        } else {
            buyAllowanceLayout.setBackgroundResource(R.drawable.bg_button_d4d9e3);
        }
        buyImmediatelyButton.setTextColor(0xFFFFFFFF);
        buyImmediatelyButton.setTextAppearance(getContext(), R.style.MediumStyle);
        buyImmediatelyButton.setText("立即抢购");
    }

    /**
     * Draws the limited-time state with the cart actions hidden. discountDesc "0" shows the
     * off-shelf label, no stock shows the raw-material label, and otherwise the button uses the
     * activity's button text or the default buy label. In that last case the background is left as
     * it was.
     */
    private void updateLimitTimeState(String discountDesc, String bottomPrice, boolean isPreSale,
                                      GoodsDetailModel.LimitTimeDiscountInfo limitTimeDiscountInfo) {
        this.isPreSale = isPreSale;
        addToShopCarView.setVisibility(View.GONE);
        autoRecommendView.setVisibility(View.GONE);
        gotoShopCarView.setVisibility(View.GONE);
        updateBuyLayout(true);
        buyImmediatelyButton.setTextColor(0xFFFFFFFF);
        buyImmediatelyButton.setMaxLines(1);
        buyImmediatelyButton.setTextAppearance(getContext(), R.style.RegularStyle);

        if ("0".equals(discountDesc)) {
            buyAllowanceLayout.setBackgroundResource(R.drawable.bg_button_d4d9e3);
            buyImmediatelyButton.setText("商品已下架");
        } else {
            if (hasStoreStock()) {
                if (limitTimeDiscountInfo != null && !TextUtils.isEmpty(limitTimeDiscountInfo.buttonBuyContent)) {
                    // Long button texts are cut to their first 10 characters, so a 12-character
                    // text loses its last two.
                    String text = limitTimeDiscountInfo.buttonBuyContent.length() > 10 ? limitTimeDiscountInfo.buttonBuyContent.substring(0, 10) : limitTimeDiscountInfo.buttonBuyContent;
                    buyImmediatelyButton.setText(text);
                } else {
                    buyImmediatelyButton.setText("立即购买");
                }
            } else {
                buyAllowanceLayout.setBackgroundResource(R.drawable.bg_button_d4d9e3);
                buyImmediatelyButton.setText("原材料库存不足");
            }
        }
    }

    /**
     * Redraws for a newly selected spec using productType, shopType, bottomPrice, inStockFlag and
     * xBuyEnable from the last bindGoodsData. currentModel must be non-null because its allowance
     * and x-buy texts are read at once. Unlike bindGoodsData, productType "4" here leads to the
     * limited-time state unless shopType is "2".
     */
    public void bindSelectedModel(String discountDesc, NewUserDiscountBean newUserDiscountBean, String cashBackCost, String cashBackOrderPrice, boolean isPreSale, SuItemModel currentModel, GoodsDetailModel.LimitTimeDiscountInfo limitTimeDiscountInfo) {
        this.currentModel = currentModel;
        allowancesDesc = currentModel.allowancesDesc;
        buyImmediatelyButton.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL));
        if ("5".equals(productType)){
            updateXBuyState(inStockFlag, discountDesc,currentModel.xBuyOriginalPriceDes, currentModel.xBuyDiscountPriceDes, currentModel.xBuyRealPriceDes,xBuyEnable);
        }else if ("3".equals(productType)) {//拼团活动
            showGroupBuyPrice(cashBackOrderPrice, isPreSale);
        }else if ("8".equals(productType)) { //加价购
            showIncreasePurchase();
        }else if ("4".equals(productType)) {//限时购
            if ("2".equals(shopType)) {
                updateStockState(discountDesc, bottomPrice);
            } else {
                updateLimitTimeState(discountDesc, cashBackOrderPrice, isPreSale, limitTimeDiscountInfo);
            }
        }else {
            if ("2".equals(shopType)) {
                updateStockState(discountDesc, bottomPrice);
            } else {
                updateBuyButton(discountDesc, newUserDiscountBean, cashBackCost);
            }
        }
    }

    /**
     * Same routing as bindSelectedModel without the x-buy and increase-purchase branches, and it
     * keeps the current model and allowance text.
     */
    public void bindLimitTimeData(String discountDesc, NewUserDiscountBean newUserDiscountBean, String cashBackCost, String cashBackOrderPrice, boolean isPreSale, GoodsDetailModel.LimitTimeDiscountInfo limitTimeDiscountInfo) {
        buyImmediatelyButton.setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL));
        if ("3".equals(productType)) {//拼团活动
            showGroupBuyPrice(cashBackOrderPrice, isPreSale);
        }else if ("4".equals(productType)) {//限时购
            if ("2".equals(shopType)) {
                updateStockState(discountDesc, bottomPrice);
            } else {
                updateLimitTimeState(discountDesc, cashBackOrderPrice, isPreSale, limitTimeDiscountInfo);
            }
        }else {
            if ("2".equals(shopType)) {
                updateStockState(discountDesc, bottomPrice);
            } else {
                updateBuyButton(discountDesc, newUserDiscountBean, cashBackCost);
            }
        }
    }

    /**
     * Draws the state for shopType "2". bottomPrice "1" also shows the arrival-reminder view; in
     * both cases the label is off-shelf for discountDesc "0", choose-spec-and-buy when some spec
     * item is in stock, and raw-material out of stock otherwise.
     */
    private void updateStockState(String discountDesc, String bottomPrice) {
        addToShopCarView.setVisibility(View.GONE);
        //1为可以到货提醒
        if ("1".equals(bottomPrice)) {
            autoRecommendView.setVisibility(View.VISIBLE);
            updateBuyLayout(true);
            if ("0".equals(discountDesc)) {
                buyAllowanceLayout.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
                buyImmediatelyButton.setText("商品已下架");
            } else if (hasStoreStock()) {
                buyAllowanceLayout.setBackgroundColor(getResources().getColor(R.color.color_7f4395));
                buyImmediatelyButton.setText("选择度数并购买");
            } else {
                buyAllowanceLayout.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
                buyImmediatelyButton.setText("原材料库存不足");
            }
        } else {//不可以到货提醒
            autoRecommendView.setVisibility(View.GONE);
            updateBuyLayout(true);
            if ("0".equals(discountDesc)) {
                buyAllowanceLayout.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
                buyImmediatelyButton.setText("商品已下架");
            } else if (hasStoreStock()) {
                buyAllowanceLayout.setBackgroundColor(getResources().getColor(R.color.color_7f4395));
                buyImmediatelyButton.setText("选择度数并购买");
            } else {
                buyAllowanceLayout.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
                buyImmediatelyButton.setText("原材料库存不足");
            }
        }
        // A choose-and-buy label still becomes the out-of-stock label when inStockFlag is false,
        // even though some item had stock.
        updateOutOfStockText();
    }

    /**
     * Draws the regular buy state. A new-user product whose offer does not support group buying
     * shows the ended label. One that supports it shows the offer text plus its price. Any other
     * in-stock product shows both cart buttons with the buy-now or selected label. Every in-stock
     * branch ends with the same buy background, replacing the earlier ones.
     */
    private void updateBuyButton(String discountDesc, NewUserDiscountBean newUserDiscountBean, String cashbackCost) {
        autoRecommendView.setVisibility(View.GONE);
        //"0": 下架
        if ("0".equals(discountDesc)) {

            if (GoodsDetailActivity.isNewUserShowType(productType)){
                gotoShopCarView.setVisibility(View.GONE);
            }
            addToShopCarView.setVisibility(View.GONE);
            updateBuyLayout(true);
            buyAllowanceLayout.setBackgroundResource(R.drawable.bg_button_d4d9e3);
            buyImmediatelyButton.setText("商品已下架");
            // Turns the buy-now label into the out-of-stock state when inStockFlag is false; the
            // off-shelf label is left as is.
            checkBuyNowState();
        } else {
            if (!hasStoreStock()) {
                setRawMaterialOutOfStock();
                checkBuyNowState();
            } else {
                if (GoodsDetailActivity.isNewUserShowType(productType) && newUserDiscountBean != null && !"1".equals(newUserDiscountBean.isSupportTogetherGroup)) {
                    if (GoodsDetailActivity.isNewUserShowType(productType)) {
                        gotoShopCarView.setVisibility(View.GONE);
                    }
                    addToShopCarView.setVisibility(View.GONE);
                    updateBuyLayout(true);
                    buyAllowanceLayout.setBackgroundResource(R.drawable.bg_button_d4d9e3);
                    buyImmediatelyButton.setText("活动已结束");
                    checkBuyNowState();
                } else if (GoodsDetailActivity.isNewUserShowType(productType) && newUserDiscountBean != null && "1".equals(newUserDiscountBean.isSupportTogetherGroup)) {
                    addToShopCarView.setVisibility(View.GONE);
                    gotoShopCarView.setVisibility(View.GONE);

                    buyAllowanceLayout.setBackgroundResource(R.drawable.bg_button_yqp_buy_yqp);
                    buyImmediatelyButton.setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL));
                    String text;
                    if (!TextUtils.isEmpty(newUserDiscountBean.buttonBuyContent)) {
                        text = newUserDiscountBean.buttonBuyContent;
                    } else {
                        text = "新手专享";
                    }
                    // The price is appended only when it is non-zero: with an empty
                    // buttonBuyContent and cashbackCost "9.9" the label is the default text
                    // followed by "¥9.9".
                    if (!isZeroPrice(cashbackCost)) {
                        text += "¥" + cashbackCost;
                    }
                    buyImmediatelyButton.setText(text);
                    // Makes onClick treat later buy taps as buy-now even though the label is
                    // neither buy-now nor choose-and-buy.
                    isGroupBuying = true;
                    newUserLayout.setVisibility(View.VISIBLE);
                } else {
                    addToShopCarView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    gotoShopCarView.setVisibility(View.VISIBLE);
                    // In the selected state an empty selectedBtnText leaves the label as it was.
                    if (isSelectedState) {
                        if (!TextUtils.isEmpty(selectedBtnText)) {
                            buyImmediatelyButton.setText(selectedBtnText);
                        }
                    } else {
                        buyImmediatelyButton.setText("立即购买");
                    }
                }
                updateBuyLayout(true);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buyAllowanceLayout.getLayoutParams();
                buyAllowanceLayout.setLayoutParams(layoutParams);

                buyAllowanceLayout.setBackgroundResource(R.drawable.bg_button_yqp_buy_yqp);
                checkBuyNowState();
            }
        }
    }

    /**
     * Returns true for null, "" and the exact strings "0", "0.0" and "0.00"; any other string,
     * such as "0.5" or "0.000", counts as non-zero.
     */
    public boolean isZeroPrice(String priceStr) {
        if (!TextUtils.isEmpty(priceStr) && !"0".equals(priceStr) && !"0.0".equals(priceStr) && !"0.00".equals(priceStr)) {
            return false;
        }
        return true;
    }

    /**
     * All buy-related views share one branch whose result depends on the current label and the
     * stored product state. The other views map one to one to listener methods. Each branch calls
     * the listener first and then resets the activity's carousel flag, so the listener still sees
     * the flag that triggerBuy set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyImmediately:
            case R.id.ll_buy_allowance:
            case R.id.viewOrderPrice:
            case R.id.llIncreasePurchase:
            case R.id.xBuyTipContainer:
                String currentTxt = buyImmediatelyButton.getText().toString();
                // Buy-now fires for the buy-now label, a new-user group buy, a selected state, a
                // pre-sale group buy, productType "5" or "8", allowances outside shopType "2", or
                // productType "4" outside shopType "2".
                if ("立即购买".equals(currentTxt) || isGroupBuying || isSelectedState || ("3".equals(productType) && isPreSale)
                        || "5".equals(productType)|| (hasAllowances && !"2".equals(shopType)) || ("4".equals(productType) && !shopType.equals("2")) || "8".equals(productType)) {
                    listener.onBuyNow();
                }else if ("选择度数并购买".equals(currentTxt)) {
                    listener.onSelectSpecAndBuy();
                }
                setActivityFlag(false);
                break;
            case R.id.addToShopCar:
                if (listener != null) {
                    listener.onAddToCart();
                }
                setActivityFlag(false);
                break;
            case R.id.gotoShopCar:
                if (listener != null) {
                    listener.onGotoShopCar();
                }
                setActivityFlag(false);
                break;
            case R.id.contactService:
                if (listener != null) {
                    // The choice follows the isChatService value stored by the last bindGoodsData.
                    if (isChatService) {
                        listener.onContactPhone();
                    } else {
                        listener.onContactService();
                    }
                }
                setActivityFlag(false);
                break;
            case R.id.autoRecommend:
                if (listener != null) {
                    listener.onAutoRecommend();
                }
                setActivityFlag(false);
                break;
            default:
                break;
        }
    }

    public void setListener(GoodsDetailShoppingBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void setShopCarGoodsNum(long num) {
        onGoodsAddedToCart(num, false);
    }

    /**
     * Redraws the x-buy state from the descriptions and stock flag stored by the last bind, with
     * the new enable flag.
     */
    public void setXBuyEnable(boolean enable){
        xBuyEnable = enable;
        updateXBuyState(inStockFlag, discountDesc, xBuyOriginalDes, xBuyDiscountDes, xBuyRealDes, enable);
    }

    /**
     * 更新无货状态
     */
    private void updateOutOfStockText() {
        // Only a choose-and-buy label is changed: with inStockFlag false it becomes the
        // raw-material out-of-stock label with a grey background.
        if ("选择度数并购买".equals(buyImmediatelyButton.getText()) && !inStockFlag) {
            buyAllowanceLayout.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
            buyImmediatelyButton.setText("原材料库存不足");
        }
    }

    /**
     * Only a buy-now label is changed, and only when inStockFlag is false; other labels set by the
     * caller stay.
     */
    private void checkBuyNowState() {
        if ("立即购买".equals(buyImmediatelyButton.getText()) && !inStockFlag) {
            setRawMaterialOutOfStock();
        }
    }

    /**
     * 是否存在有货的规格
     *
     * @return
     */
    private boolean hasStoreStock() {
        // A null or empty map means no stock.
        if (suItemMap == null || suItemMap.values().size() == 0) {
            return false;
        }

        Collection<SuItemModel> values = suItemMap.values();

        // Returns true when shopType is "1", "2" or "0" and at least one non-null item has
        // storeNum "1". For example, items with storeNum "0" and "1" under shopType "1" give true;
        // any other shopType gives false.
        if ("1".equals(shopType) || "2".equals(shopType)) {
            for (SuItemModel model : values) {
                if (model != null && "1".equals(model.storeNum)) {
                    return true;
                }
            }
        } else if ("0".equals(shopType)) {
            for (SuItemModel model : values) {
                if (model != null && "1".equals(model.storeNum)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * For productType "2" it hides both cart buttons and shows the new-user layout; other types
     * leave these views as they are.
     */
    private void showNewUserLayout() {
        if ("2".equals(productType)) {
            addToShopCarView.setVisibility(View.GONE);
            gotoShopCarView.setVisibility(View.GONE);
            newUserLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides add-to-cart, shows the buy layout with the grey background and the raw-material
     * out-of-stock label.
     */
    private void setRawMaterialOutOfStock() {
        addToShopCarView.setVisibility(View.GONE);
        updateBuyLayout(true);
        buyAllowanceLayout.setBackgroundResource(R.drawable.bg_button_d4d9e3);
        buyImmediatelyButton.setText("原材料库存不足");
    }

    /**
     * Greys out and disables the buy layout; within this view only updateXBuyState enables it
     * again.
     */
    public void disableBuyAllowance() {
        buyAllowanceLayout.setBackgroundResource(R.drawable.bg_button_d4d9e3);
        buyAllowanceLayout.setEnabled(false);
    }

    /**
     * Starts a buy as if tapped: the activity flag is set before the click so the listener sees
     * it. The visible buy layout is preferred, then the visible increase-purchase layout; if
     * neither is visible, the buy layout is clicked anyway, since callOnClick does not check
     * visibility.
     */
    public void triggerBuy() {
        setActivityFlag(true);
        if (buyAllowanceLayout != null && buyAllowanceLayout.getVisibility() == View.VISIBLE) {
            buyAllowanceLayout.callOnClick();
        } else if (increasePurchaseLayout != null && increasePurchaseLayout.getVisibility() == View.VISIBLE) {
            increasePurchaseLayout.callOnClick();
        }else {
            buyAllowanceLayout.callOnClick();
        }
    }


    /**
     * Read by showIncreasePurchase to choose its button text; bindModelData sets it.
     */
    public String activityType;
    public GoodsDetailModel.IncreasePurchaseInfo increasePurchaseInfo;

    /**
     * Callbacks for the bar's actions; onClick chooses which one to call from the tapped view and
     * the current state.
     */
    public interface GoodsDetailShoppingBarListener {
        public void onSelectSpecAndBuy();
        public void onAutoRecommend();
        public void onAddToCart();
        public void onGotoShopCar();
        public void onContactService();
        public void onContactPhone();
        public void onBuyNow();
    }
}
