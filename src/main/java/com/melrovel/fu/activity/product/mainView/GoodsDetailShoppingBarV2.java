/*
 * Drives the product detail bottom bar: a contact button, a cart entry with a count badge, and up
 * to three action buttons whose visibility, width weight, colour and label depend on listing
 * status, product type, item stock and material supply. bind stores that state, sets the contact
 * icon, then takes the type path when productType is "2" and the status path otherwise; each path
 * ends with a material check that can downgrade the buy button. The buy button's label is the
 * state that onClick reads back, so only the "立即购买" and "选择度数并购买" labels forward a tap to the
 * listener. The badge helpers size, style and cap the cart count display.
 */
package com.melrovel.fu.activity.product.mainView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Collection;
import java.util.HashMap;

/**
 * 商详底部购物栏
 */
@NBSInstrumented
public class GoodsDetailShoppingBarV2 extends FrameLayout implements View.OnClickListener {

    private View contactServiceView;
    private ImageView contactImage;
    private View gotoShopCarView;
    private TextView shopCarGoodsNum;
    private View autoRecommendView;
    private View addToShopCarView;
    private TextView buyImmediatelyView;

    private GoodsDetailShoppingBarListener listener;
    /**
     * Set in bind; decides both the contact icon and whether a contact tap calls onContactIm or
     * onContactPhone.
     */
    private boolean contactByIm = false;

    /**
     * Badge sizes in pixels, computed once in initView from 12 dp and 18 dp.
     */
    private int narrowDotWidth = 0, wideDotWidth = 0, dotHeight = 0;
    // 商详的状态
    private String productStatus;
    // 商品类型
    private String productType;
    // 存储suitem
    private HashMap<String, SuItemModel> suItemMap;
    // 用于更新购买按钮
    private boolean materialEnough;

    public GoodsDetailShoppingBarV2(Context context) {

        super(context);
        initView(context);
    }

    public GoodsDetailShoppingBarV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodsDetailShoppingBarV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * onClick skips every callback when no listener is set, so taps are consumed silently until
     * setListener is called.
     */
    public interface GoodsDetailShoppingBarListener {
        void onContactIm();

        void onContactPhone();

        void onGotoShopCar();

        void onAutoRecommend();

        void onAddToShopCar();

        void onBuyImmediately();

        void onSelectSpecAndBuy();
    }
    /** 更新原材料的情况 */
    private void refreshBuyButton() {
        // The label is compared as state, so this must run after updateButtonsByType has written
        // it; with material short, the purple select-and-buy button becomes the grey shortage
        // label, which onClick ignores.
        boolean isSelectSpecBuy = "选择度数并购买".equals(buyImmediatelyView.getText());
        if (isSelectSpecBuy && !materialEnough) {
            buyImmediatelyView.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
            buyImmediatelyView.setText("原材料库存不足");
        }
    }

    private void initView(Context context) {

        // These fields mirror the sizes setBadgeNum computes on the fly; setShopCarGoodsNum relies
        // on them, so initView must run before any count is set.
        narrowDotWidth = BYSystemHelper.dp2px(getContext(), 12.0f);
        wideDotWidth = BYSystemHelper.dp2px(getContext(), 18.0f);
        dotHeight = BYSystemHelper.dp2px(getContext(), 12.0f);

        LayoutInflater.from(context).inflate(R.layout.goods_detail_shopping_bar_2, this, true);

        contactServiceView = findViewById(R.id.contactService);
        contactImage = (ImageView) findViewById(R.id.shoppingBarContactImg);
        gotoShopCarView = findViewById(R.id.gotoShopCar);
        shopCarGoodsNum = (TextView) findViewById(R.id.shopCarGoodsNum);
        autoRecommendView = findViewById(R.id.autoRecommend);
        addToShopCarView = findViewById(R.id.addToShopCar);
        buyImmediatelyView = (TextView) findViewById(R.id.buyImmediately);

        // All five buttons share this view's onClick, which dispatches by view ID.
        contactServiceView.setOnClickListener(this);
        gotoShopCarView.setOnClickListener(this);
        autoRecommendView.setOnClickListener(this);
        addToShopCarView.setOnClickListener(this);
        buyImmediatelyView.setOnClickListener(this);

    }

    /**
     * Static twin of setShopCarGoodsNum for any badge TextView, recomputing the dp sizes from the
     * given context on each call; the parent's LayoutParams only need width and height.
     */
    public static void setBadgeNum(Context context, TextView view, long num) {
        int narrowDotWidth = BYSystemHelper.dp2px(context, 12.0f);
        int wideDotWidth = BYSystemHelper.dp2px(context, 18.0f);
        int dotHeight = BYSystemHelper.dp2px(context, 12.0f);
        // Zero or negative counts hide the badge, but the size, background and text below are
        // still applied.
        boolean isEmpty = num > 0 ? false : true;
        int viewVisibility = isEmpty ? View.GONE : View.VISIBLE;

        view.setVisibility(viewVisibility);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Worked example: 7 gives a 12 dp round dot reading "7", 42 an 18 dp wide rectangle
        // reading "42", and 150 the same rectangle reading "99+".
        if (num < 10) {
            layoutParams.width = narrowDotWidth;
            layoutParams.height = dotHeight;
            view.setBackgroundResource(R.drawable.goods_detail_round_shape_red_dot);

        } else {
            layoutParams.width = wideDotWidth;
            layoutParams.height = dotHeight;
            view.setBackgroundResource(R.drawable.goods_detail_rect_shape_red_dot);

        }
        view.setLayoutParams(layoutParams);
        view.setText(num > 99 ? "99+" : String.valueOf(num));
    }
    /**
     * 根据商详状态更新购买按钮
     *
     * @param status
     *            商详状态
     */
    private void updateButtonsByStatus(String status) {
        // The status path never shows the auto-recommend button.
        autoRecommendView.setVisibility(View.GONE);
        LinearLayout.LayoutParams params;
        // Off-shelf hides add-to-cart and stretches the grey buy button to weight 4, with a label
        // that onClick ignores.
        if ("0".equals(status)) {// 下架了，“立即购买”为按钮为灰色，文案变成“商品已下架”

            addToShopCarView.setVisibility(View.GONE);
            buyImmediatelyView.setVisibility(View.VISIBLE);
            params = (LinearLayout.LayoutParams) buyImmediatelyView.getLayoutParams();
            params.weight = 4;
            buyImmediatelyView.setLayoutParams(params);
            buyImmediatelyView.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
            buyImmediatelyView.setText("商品已下架");

        } else {// 其他均显示加入购物车/立即购买，只是立即购买文案、按钮背景需要根据库存情况（suitem.storeNum）判断

             // With stock, add-to-cart and buy-now share the row with the buy button at weight 2;
             // without stock, showMaterialShortage sets the same grey full-width state used for
             // missing material.
             if (hasInStockItem()) {// suItemMap里面有库存的商品

                addToShopCarView.setVisibility(View.VISIBLE);
                buyImmediatelyView.setVisibility(View.VISIBLE);
                params = (LinearLayout.LayoutParams) buyImmediatelyView.getLayoutParams();
                params.weight = 2;
                buyImmediatelyView.setLayoutParams(params);
                buyImmediatelyView.setBackgroundColor(getResources().getColor(R.color.color_7f4395));
                buyImmediatelyView.setText("立即购买");

            } else {// suItemMap里面没有库存的商品

                showMaterialShortage();
            }
        }

        // Runs for every status but only changes a "立即购买" label, so a stocked product still ends
        // in the shortage state when materialEnough is false.
        checkBuyImmediately();
    }


    /**
     * 根据商品类型更新购买按钮
     * @param productType
     *            商品类型
     */
    private void updateButtonsByType(String status, String productType) {
        // Add-to-cart is hidden on every branch of the type path.
        addToShopCarView.setVisibility(View.GONE);
        LinearLayout.LayoutParams params;

        // This compares the productTypes argument passed through bind, while hasInStockItem reads
        // the stored productType field.
        if ("1".equals(productType)) {// 自动选择
            autoRecommendView.setVisibility(View.VISIBLE);
            buyImmediatelyView.setVisibility(View.VISIBLE);
            params = (LinearLayout.LayoutParams) buyImmediatelyView.getLayoutParams();
            // Weight 2.4 leaves room for the auto-recommend button beside it; the other branch has
            // no companion button and uses 4.
            params.weight = 2.4f;
            buyImmediatelyView.setLayoutParams(params);

            if ("0".equals(status)) {// 下架了，“立即购买”为按钮为灰色，文案变成“商品已下架”

                buyImmediatelyView.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
                buyImmediatelyView.setText("商品已下架");

            } else {// 其他均显示立即购买，只是“立即购买”按钮背景需要根据库存情况（suitem.storeNum）判断

                // Both type branches label a stocked product "选择度数并购买", so a tap reaches
                // onSelectSpecAndBuy rather than onBuyImmediately.
                if (hasInStockItem()) {// suItemMap里面有库存的商品

                    buyImmediatelyView.setBackgroundColor(getResources().getColor(R.color.color_7f4395));
                    buyImmediatelyView.setText("选择度数并购买");
                } else {

                    buyImmediatelyView.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
                    buyImmediatelyView.setText("原材料库存不足");
                }
            }

        } else {// 显示立即购买
            autoRecommendView.setVisibility(View.GONE);
            buyImmediatelyView.setVisibility(View.VISIBLE);
            params = (LinearLayout.LayoutParams) buyImmediatelyView.getLayoutParams();
            params.weight = 4;
            buyImmediatelyView.setLayoutParams(params);

            if ("0".equals(status)) {// 下架了，“立即购买”为按钮为灰色，文案变成“商品已下架”

                buyImmediatelyView.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
                buyImmediatelyView.setText("商品已下架");
            } else {// 其他均显示立即购买，只是“立即购买”按钮背景需要根据库存情况（suitem.storeNum）判断

                if (hasInStockItem()) {// suItemMap里面有库存的商品

                    buyImmediatelyView.setBackgroundColor(getResources().getColor(R.color.color_7f4395));
                    buyImmediatelyView.setText("选择度数并购买");
                } else {

                    buyImmediatelyView.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
                    buyImmediatelyView.setText("原材料库存不足");
                }
            }

        }

        // Only a "选择度数并购买" label is downgraded here, the counterpart of checkBuyImmediately on the
        // status path.
        refreshBuyButton();
    }

    /**
     * 显示原材料不足
     */
    private void showMaterialShortage() {

        // Weight 4 makes the grey button fill the space that add-to-cart gave up.
        addToShopCarView.setVisibility(View.GONE);
        buyImmediatelyView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buyImmediatelyView.getLayoutParams();
        params.weight = 4;
        buyImmediatelyView.setLayoutParams(params);

        buyImmediatelyView.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
        buyImmediatelyView.setText("原材料库存不足");
    }

    /**
     * 检查更新立即购买按钮
     */
    private void checkBuyImmediately() {
        boolean isSelectSpecBuy = "立即购买".equals(buyImmediatelyView.getText());
        if (isSelectSpecBuy && !materialEnough) {
            showMaterialShortage();
        }
    }


    /**
     * 判断当前展示的suItem里面是否有库存
     * @return true 有可选库存；false 无可选库存
     */
    private boolean hasInStockItem() {
        // A null or empty map counts as out of stock for every product type.
        if (suItemMap == null || suItemMap.values().size() == 0) {
            return false;
        }
        Collection<SuItemModel> suItemCollection = suItemMap.values();
        // For types "1" and "2", productStatus "0" counts as in stock without looking at items,
        // "1" needs an item whose storeNum is exactly "1", and any other status is out of stock.
        if ("1".equals(productType) || "2".equals(productType)) {// 定制商品需要根据productStatus判断是否有库存
            if ("0".equals(productStatus)) {
                return true;
            }
            if ("1".equals(productStatus)) {
                for (SuItemModel item : suItemCollection) {
                    if (item != null && "1".equals(item.storeNum)) {
                        return true;
                    }
                }
            }

        } else if ("0".equals(productType)) {//普通商品根据storeNum看有没有可选suitem，且能买
            // Type "0" ignores productStatus; storeNum is matched as the string "1", so an item
            // with storeNum "2" or "5" is not counted, and any other product type falls through to
            // false.
            for (SuItemModel item : suItemCollection) {
                if (item != null && "1".equals(item.storeNum)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置联系客服切换状态
     *
     * @param contactByIm
     *            设置状态，如果true，则显示“私聊”；否则显示“电话”
     */
    private void setContactServiceImg(boolean contactByIm) {
        if (contactByIm) {
            contactImage.setImageResource(R.drawable.icon_goods_im);
        } else {
            contactImage.setImageResource(R.drawable.icon_shopbar_tell);
        }
    }

    /**
     * 添加购物车商品数量
     *
     * @param num
     *            购物车新添加的商品数量
     */
    public void addShopCarGoods(long num) {
        // The badge text is the only stored count, so the new total is derived from what is
        // displayed.
        String currentNumText = shopCarGoodsNum.getText().toString();

        long currentNum = 0;
        if (!TextUtils.isEmpty(currentNumText)) {
            // The capped label reads back as 100: "99+" plus 2 gives 102, which still shows "99+",
            // while "7" plus 3 gives 10 and switches to the wide badge.
            if (currentNumText.equals("99+")) {
                currentNum = 100;
            } else {
                try {
                    // Unparseable text is swallowed and counts as 0, as does an empty label before
                    // any count has been set.
                    currentNum = Long.valueOf(currentNumText);
                } catch (Exception e) {
                }
            }
        }
        long totalNum = currentNum + num;
        setShopCarGoodsNum(totalNum);
    }

    /**
     * productStatus and productType feed hasInStockItem, status feeds both update paths, and
     * productTypes is read only by the type path.
     */
    public void bind(String productStatus, String productType, boolean contactByIm, String status, String productTypes, HashMap<String, SuItemModel> suItemMap, boolean materialEnough) {
        this.productStatus = productStatus;
        this.productType = productType;
        this.contactByIm = contactByIm;
        this.suItemMap = suItemMap;
        this.materialEnough = materialEnough;

        setContactServiceImg(contactByIm);

        // Exactly "2" selects the type path; any other value, null included, takes the status
        // path.
        if("2".equals(productType)){

            updateButtonsByType(status,productTypes);

        }else{

            updateButtonsByStatus(status);

        }
    }
    @Override
    public void onClick(View v) {

        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.contactService :
                if (listener != null) {
                    if (contactByIm) {
                        listener.onContactIm();
                    } else {
                        listener.onContactPhone();
                    }
                }
                break;
            case R.id.gotoShopCar:
                if (listener != null) {
                    listener.onGotoShopCar();
                }
                break;
            case R.id.autoRecommend :
                if (listener != null) {
                    listener.onAutoRecommend();
                }
                break;
            case R.id.addToShopCar :
                if (listener != null) {
                    listener.onAddToShopCar();
                }
                break;
            case R.id.buyImmediately :
                // Grey labels such as "商品已下架" and "原材料库存不足" match neither branch, so those taps
                // reach no callback; changing these strings here or in the update methods breaks
                // the dispatch.
                String btnText = buyImmediatelyView.getText().toString();
                if (listener != null) {
                    if ("立即购买".equals(btnText)) {
                        listener.onBuyImmediately();
                    }else if ("选择度数并购买".equals(btnText)) {
                        listener.onSelectSpecAndBuy();
                    }
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 设置商品数量
     *
     * @param num
     *            购物车商品数量
     */
    public void setShopCarGoodsNum(long num) {

        boolean isEmpty = num > 0 ? false : true;
        int viewVisibility = isEmpty ? View.GONE : View.VISIBLE;

        shopCarGoodsNum.setVisibility(viewVisibility);

        // The cast requires the badge's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shopCarGoodsNum.getLayoutParams();

        if (num < 10) {
            layoutParams.width = narrowDotWidth;
            layoutParams.height = dotHeight;
            shopCarGoodsNum.setBackgroundResource(R.drawable.goods_detail_round_shape_red_dot);

        } else {
            layoutParams.width = wideDotWidth;
            layoutParams.height = dotHeight;
            shopCarGoodsNum.setBackgroundResource(R.drawable.goods_detail_rect_shape_red_dot);

        }
        shopCarGoodsNum.setLayoutParams(layoutParams);
        // Text is set even when the badge is hidden, and addShopCarGoods later reads it back.
        shopCarGoodsNum.setText(num > 99 ? "99+" : String.valueOf(num));

    }

    public void setListener(GoodsDetailShoppingBarListener listener) {
        this.listener = listener;
    }
}
