/*
 * The bottom purchase bar of a product page. initViews looks up each part of the inflated layout.
 * The public setters attach caller click listeners to those parts or switch between two modes:
 * add-to-cart plus buy-now buttons, or a single choose-degree-and-buy block with its range text
 * and sale state. The bar also holds a cart count badge, a contact icon, and an auto-recommend
 * entry with its divider.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShoppingBar extends FrameLayout {

	private TextView addToCartButton;// 加入购物车
	private TextView buyNowButton;// 立即购买
	private RelativeLayout contactServiceLayout;// 联系客服
	private RelativeLayout goToCartLayout;// 购物车
	private TextView goodsNumText;// 购物车商品条数
	private ImageView contactImage;
	private TextView autoRecommendText;// 自动推荐
	private LinearLayout chooseDegreeAndBuyLayout;// 选择度数并购买
	private TextView glassDegreeRangeText;// 支持近视度数范围
	private TextView chooseDegreesButton;// 选择度数并购买
	private View recommendDivider;// 自动推荐与选择度数并购买中间的分割线
	private boolean addAndBuyEnabled = false;

	public ShoppingBar(Context context) {
		this(context, null);
	}

	public ShoppingBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShoppingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
        bindSelfClick();
	}

    private void bindSelfClick() {
        // Setting any listener makes the bar itself clickable, so taps on its empty areas are
        // consumed here instead of reaching views beneath it. The handler does nothing beyond the
        // instrumentation calls.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                //dummy click
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_shopping_bar,
				this);
		addToCartButton = (TextView) findViewById(R.id.tv_add_to_shop_car);
		buyNowButton = (TextView) findViewById(R.id.tv_buy_immediately);
		contactServiceLayout = (RelativeLayout) findViewById(R.id.rl_contact_service);
		goToCartLayout = (RelativeLayout) findViewById(R.id.rl_goto_shop_car);
		goodsNumText = (TextView) findViewById(R.id.tv_goods_num);
		contactImage = (ImageView) findViewById(R.id.iv_shopping_bar_contact_img);
		autoRecommendText = (TextView) findViewById(R.id.tv_auto_recommend);
		chooseDegreeAndBuyLayout = (LinearLayout) findViewById(R.id.lsb_layout_choose_degree_and_buy);
		glassDegreeRangeText = (TextView) findViewById(R.id.tv_glass_degree_range);
		chooseDegreesButton = (TextView) findViewById(R.id.tv_choose_degrees_and_buy);
		recommendDivider = findViewById(R.id.divider_recommend);
	}

	public void showChooseDegreeLayout() {
		// Nothing in this class hides the choose-degree block again once it is shown here.
		addToCartButton.setVisibility(View.GONE);
		buyNowButton.setVisibility(View.GONE);
		chooseDegreeAndBuyLayout.setVisibility(View.VISIBLE);
	}

	public void showAutoRecommend() {
		autoRecommendText.setVisibility(View.VISIBLE);
		recommendDivider.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置底部栏加入购物车&立即购买按钮
	 * 
	 * @param buyNowDesc
	 */
	public void setAddAndBuyButton(String buyNowDesc) {
		// A non-null description, even an empty one, hides add-to-cart and turns buy-now into a
		// greyed label showing that text. Null restores both buttons with the default buy label.
		// Listeners on buyNowButton stay attached in both cases.
		if (null != buyNowDesc) {
			addAndBuyEnabled = true;
			addToCartButton.setVisibility(View.GONE);
			buyNowButton.setBackgroundResource(R.color.cccccc);
			buyNowButton.setText(buyNowDesc);
		} else {
			addAndBuyEnabled = false;
			addToCartButton.setVisibility(View.VISIBLE);
			buyNowButton.setBackgroundResource(R.color.af589c);
			buyNowButton.setText(R.string.product_edit_shopping_bar_go_shop);
		}
	}
	
	/**
	 * 设置加入购物车点击事件
	 * 
	 * @param listener
	 */
	public void setAddShopCarClick(OnClickListener listener) {
		addToCartButton.setOnClickListener(listener);
	}

	/**
	 * 设置自动搭配点击事件
	 * 
	 * @param listener
	 */
	public void setAutoRecommendClick(OnClickListener listener) {
		autoRecommendText.setOnClickListener(listener);
	}

	/**
	 * 设置选择度数并购买点击事件
	 * 
	 * @param listener
	 */
	public void setChooseAndBuyClick(OnClickListener listener) {
		chooseDegreeAndBuyLayout.setOnClickListener(listener);
	}
	
	/**
	 * 设置联系客服点击事件
	 * 
	 * @param listener
	 */
	public void setContactCustomerServiceClick(OnClickListener listener) {
		contactServiceLayout.setOnClickListener(listener);
	}

	/**
	 * 设置眼镜商品是否可售，影响选择度数并购买的效果
	 * 
	 * @param isSale
	 */
	public void setGlassHaveNotSale(boolean isSale) {
		// Order matters here. setChooseAndBuyClick calls setOnClickListener, which makes the
		// layout clickable again, so call this method after attaching the listener to keep an
		// unsold item unclickable. Marking the item for sale does not show the range text again,
		// so call setSupportDegreeRange afterwards to restore it.
		if (!isSale) {
			glassDegreeRangeText.setVisibility(View.GONE);
			chooseDegreesButton.setText(R.string.product_edit_is_not_sale);
			chooseDegreeAndBuyLayout
					.setBackgroundResource(R.color.cccccc);
			chooseDegreeAndBuyLayout.setClickable(false);
		} else {
			chooseDegreesButton
					.setText(R.string.product_edit_shopping_degrees_and_buy);
			chooseDegreeAndBuyLayout
					.setBackgroundResource(R.color.af589c);
			chooseDegreeAndBuyLayout.setClickable(true);
		}
	}

	/**
	 * 设置去购物车点击事件
	 * 
	 * @param listener
	 */
	public void setGoToShopCarClick(OnClickListener listener) {
		goToCartLayout.setOnClickListener(listener);
	}

	/**
	 * 设置购物车商品条数
	 * 
	 * @param number
	 */
	public void setGoodsNum(long number) {
		// A count of zero or less hides the badge, but the text is still set.
		goodsNumText.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
		// Example: 42 shows "42" and 150 shows "99+".
		goodsText(goodsNumText, number);
	}

	/**
	 * 设置立即购买点击事件
	 * 
	 * @param listener
	 */
	public void setImmediateBuyClick(OnClickListener listener) {
		buyNowButton.setOnClickListener(listener);
	}
	
	/**
	 * 设置支持当前近视度数范围
	 * 
	 * @param range
	 */
	public void setSupportDegreeRange(String range) {
		// Null or empty hides the range line. Otherwise the line shows the range prefixed with the
		// word for "supports".
		if (TextUtils.isEmpty(range)) {
			glassDegreeRangeText.setVisibility(View.GONE);
		} else {
			glassDegreeRangeText.setVisibility(View.VISIBLE);
			glassDegreeRangeText.setText("支持"+range);
		}
	}

	/**
	 * 设置联系客服按钮图标
	 * @param isIm
	 */
	public void setmCustomerServiceImg(boolean isIm) {
		contactImage.setImageResource(isIm ? R.drawable.btn_productedit_contect_im
				: R.drawable.btn_productedit_contect_tel);
	}
	
	/*----------------------------------------私有方法-------------------------*/
	private void goodsText(TextView textView, long goodsNum) {
		String maxGoodsNum = "99+";
		// 99 is the largest count shown as digits; anything above it shows the fixed "99+".
		if (goodsNum <= 99) {
			textView.setText(String.valueOf(goodsNum));
		} else {
			textView.setText(maxGoodsNum);
		}
	}
}
