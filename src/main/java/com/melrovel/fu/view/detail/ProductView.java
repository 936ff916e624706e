/*
 * Shows one product's image, name, size, price and quantity. Either of two setData overloads fills
 * it; they take different bean types but apply the same mapping. When the product carries custom
 * data, the custom-info line is shown and a click on it opens a dialog listing the stored items;
 * otherwise the line is hidden. The layout is inflated in the constructor before initViews looks
 * up its children.
 */
package com.melrovel.fu.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.ReplaceDetailInfo;
import com.melrovel.fu.domain.replaceproduct.ReplaceApplyBean;
import com.melrovel.fu.publiclib.customDialog.CustomInfoDialog;
import com.melrovel.fu.publiclib.customDialog.CustomItem;
import com.melrovel.helper.BYNumberHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 商品详情
 */
@NBSInstrumented
public class ProductView extends FrameLayout implements View.OnClickListener {

	private TextView titleView;
	private ImageView imageView;
	private TextView nameView;
	private TextView sizeView;
	private TextView customInfoView;
	private TextView priceView;
	private TextView quantityView;

	/**
	 * Holds the custom items of the last product passed to setData; the dialog reads them at click
	 * time.
	 */
	private List<CustomItem> customItems;

	public ProductView(Context context) {
		this(context, null);
	}

	public ProductView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductView(Context context, AttributeSet attrs, int defStyleAttrs) {
		super(context, attrs, defStyleAttrs);
		LayoutInflater.from(context).inflate(R.layout.layout_replace_product_info, this);
		initViews();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title_show);
		imageView = (ImageView) findViewById(R.id.product_img);
		nameView = (TextView) findViewById(R.id.product_title);
		sizeView = (TextView) findViewById(R.id.product_size_des);
		customInfoView = (TextView) findViewById(R.id.product_custom_info);
		priceView = (TextView) findViewById(R.id.product_price);
		quantityView = (TextView) findViewById(R.id.product_num);
	}
	
	private void showCustomInfoDialog() {
		final CustomInfoDialog dialog = CustomInfoDialog.create(getContext(), customItems);
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		// Only customInfoView is registered with this listener, so any click opens the dialog
		// without checking which view was clicked.
		NBSActionInstrumentation.onClickEventEnter(view, this);
		showCustomInfoDialog();
		NBSActionInstrumentation.onClickEventExit();
	}
	
	public void setData(ReplaceApplyBean.ProductInfo productInfo) {
		// A null product returns before any view changes, leaving the earlier values on screen.
		if(productInfo == null) {
			return;
		}
		
		ImageLoaderUtil.displayImage(productInfo.productImageUrl, imageView, ImageLoaderUtil.defaultImageOptions);
		nameView.setText(productInfo.productName);
		sizeView.setText(productInfo.sizeDes);
		// The price string is formatted with zeroPattern and prefixed with the yuan sign; the
		// quantity is prefixed with "x ".
		priceView.setText("¥" + BYNumberHelper.formatWithPattern(productInfo.productPriceStr, BYNumberHelper.zeroPattern));
		quantityView.setText("x " + productInfo.productQuantity);

		this.customItems = productInfo.customData;
		// The listener is set only when there is custom data; a hidden line cannot be clicked, so
		// a listener left from an earlier product does nothing.
		if(productInfo.hasCustomData() == false) {
			customInfoView.setVisibility(GONE);
		}
		else {
			customInfoView.setVisibility(VISIBLE);
			customInfoView.setOnClickListener(this);
		}
	}


	/**
	 * Same mapping for the detail bean, which supplies imageUrl, title, priceStr and num instead.
	 */
	public void setData(ReplaceDetailInfo.ProductInfoBean productInfo) {
		if(productInfo == null) {
			return;
		}

		ImageLoaderUtil.displayImage(productInfo.imageUrl, imageView, ImageLoaderUtil.defaultImageOptions);
		nameView.setText(productInfo.title);
		sizeView.setText(productInfo.sizeDes);
		priceView.setText("¥" + BYNumberHelper.formatWithPattern(productInfo.priceStr, BYNumberHelper.zeroPattern));
		quantityView.setText("x " + productInfo.num);

		this.customItems = productInfo.customData;
		if(productInfo.hasCustomData() == false) {
			customInfoView.setVisibility(GONE);
		}
		else {
			customInfoView.setVisibility(VISIBLE);
			customInfoView.setOnClickListener(this);
		}
	}

	public void setTitleBar(String title) {
		// titleView is looked up by id in initViews, and this guard skips the update if that
		// lookup returned null.
		if(titleView != null) {
			titleView.setText(title);
		}
	}


	public void setTitleBar(int resId) {
		if(titleView != null) {
			titleView.setText(resId);
		}
	}

}
