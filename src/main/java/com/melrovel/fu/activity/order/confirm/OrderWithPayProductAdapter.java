/*
 * Binds the product rows of the order-confirmation variant built on
 * layout_order_confirm_with_pay_product_item, recycling row views through a ViewHolder stored in
 * each view's tag. Each bind fills, from a ProductBean, a styled price, a sale or stock warning, a
 * return tag, bold allowance text, a merged hint and refund-tip block, the shipping line and a
 * custom-info entry. Row taps and custom-info taps call OnUpdateListener.onProductUpdate. A
 * product with a non-empty unSupportExpressTip triggers onUnsupportedExpress during binding.
 * Unlike OrderProductAdapter, there is no divider and no two-view refund tip, and the unsupported
 * tip is not shown as text.
 */
package com.melrovel.fu.activity.order.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.confirm.view.ReturnWithoutWorryTagView;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.fu.model.order.OrderConfirmInfoBean.ProductBean;
import com.melrovel.fu.publiclib.customDialog.CustomInfoDialog;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.NiceImageView;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.ByDrawableUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class OrderWithPayProductAdapter extends BaseAdapter {
	private Activity activity;
	private List<ProductBean> products;
	private DisplayImageOptions imageOptions;
	private OnUpdateListener listener;
	
	public OrderWithPayProductAdapter(Activity activity, List<ProductBean> products, OnUpdateListener listener){
		this.activity = activity;
		this.products = products;
		this.listener = listener;
		// Images are cached in memory and on disk, stretched to exactly fill the view, and decoded
		// as RGB_565 to halve memory per pixel against ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// is kept in the tag; otherwise the saved holder is reused.
		if(convertView == null){
			convertView = View.inflate(activity, R.layout.layout_order_confirm_with_pay_product_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductBean product = products.get(position);
		holder.product = product;
		// The placeholder is set before loading so a recycled row does not show the previous
		// product's picture while the new one loads.
		holder.goodsImage.setImageResource(R.drawable.bg_failtoload_80);
		
		ImageLoader.getInstance().displayImage(product.imageUrl, holder.goodsImage, imageOptions);
		holder.titleText.setText(product.productName.trim());
		
		// SpanUtils builds the price in pieces: each setFontSize applies to the segment just
		// appended, so "¥ " is drawn at 12 and priceStr at 14, and create() writes the result into
		// priceText.
		SpanUtils priceSU = SpanUtils.with(holder.priceText);
		priceSU.append("¥ ");
		priceSU.setFontSize(12, true);
		priceSU.append(product.priceStr);
		priceSU.setFontSize(14, true);
		priceSU.create();
		
		holder.numberText.setText("x" + product.num);
		holder.sizeText.setText(product.sizeDes);

		// Shown by default, then the first matching case wins. A saleStatus other than "1", null
		// included, shows 商品已下架 even when stock is also zero; otherwise a non-empty storeNum that
		// converts to 0 or less shows 原材料库存不足; otherwise the hint is hidden.
		holder.hintText.setVisibility(View.VISIBLE);
		if (!"1".equals(product.saleStatus))
		{
			holder.hintText.setText("商品已下架");
		}
		else if (!TextUtils.isEmpty(product.storeNum) && StringUtil.toInt(product.storeNum) <= 0)
		{
			holder.hintText.setText("原材料库存不足");
		}
		else
		{
			holder.hintText.setVisibility(View.GONE);
		}
		holder.returnTag.bindTag(product.returnWithoutWorryTagType,product.returnWithoutWorryTagText);

		// 折现卷处理
        if (!TextUtils.isEmpty(product.shoppingAllowancesStr)) {
            holder.shoppingAllowancesText.setVisibility(View.VISIBLE);
            SpanUtils shoppingAllowancesSpan = SpanUtils.with(holder.shoppingAllowancesText);
            shoppingAllowancesSpan.append(product.shoppingAllowancesStr);
            shoppingAllowancesSpan.setBold();
            shoppingAllowancesSpan.create();
        } else {
            holder.shoppingAllowancesText.setVisibility(View.GONE);
        }

		// Passes true for an empty tip, so onUnsupportedExpress fires only for products with a
		// tip, once per bind of such a row.
		notifyUnsupportedExpress(TextUtils.isEmpty(product.unSupportExpressTip));

		//提示 hint
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(product.hint)) {
            builder.append(product.hint);
        }
        if(!TextUtils.isEmpty(product.refundTip)){
            if (builder.toString().length() > 0) {
                builder.append("\n");
            }
            builder.append(product.refundTip);
        }

		// An empty result hides the whole tips block.
		if (!TextUtils.isEmpty(builder.toString()))
		{
			holder.tipsContainer.setVisibility(View.VISIBLE);
			holder.tipsContent.setText(builder.toString());
		}else{
			holder.tipsContainer.setVisibility(View.GONE);
		}


		// The shipping block shows only when expressInfo exists. A positive priceCent with text
		// shows priceStr, a positive one without text hides the price, and zero or less shows
		// order_confirm_price_express.
		if(product.expressInfo != null){
			holder.expressLayout.setVisibility(View.VISIBLE);
			holder.expressNameText.setText(product.expressInfo.expressTypeName);
			holder.expressPriceText.setVisibility(View.VISIBLE);
			if(product.expressInfo.priceCent > 0){
				if (!TextUtils.isEmpty(product.expressInfo.priceStr))
				{
					holder.expressPriceText.setText(product.expressInfo.priceStr);
					holder.expressPriceText.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.expressPriceText.setVisibility(View.GONE);
				}
			}else{
				holder.expressPriceText.setVisibility(View.VISIBLE);
				holder.expressPriceText.setText(R.string.order_confirm_price_express);
			}
		}else{
			holder.expressLayout.setVisibility(View.GONE);
		}
		
		if(!product.hasCustomData()){
			holder.designMessageText.setVisibility(View.GONE);
		}else{
			holder.designMessageText.setVisibility(View.VISIBLE);
		}
		// The listener is told first. Then customInfoShowType "1" shows customStr in a confirm
		// dialog that closes on its button, on back or on an outside touch; other values open
		// CustomInfoDialog with customData.
		holder.designMessageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				listener.onProductUpdate();
				
				if ("1".equals(product.customInfoShowType))
				{
					Dialog dialog = PromptManager.showTwoButtonLeftRightContentDialog(activity, "定制信息", product.customStr, "确定", 
							(shownDialog, which) -> shownDialog.cancel());
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
				else
				{
					CustomInfoDialog.create(activity, product.customData).show();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		// A row tap only reports onProductUpdate.
		convertView.setOnClickListener(v -> listener.onProductUpdate());
		return convertView;
	}
	
	/**
	 * Holds each row's child views, looked up once per inflation, and the product last bound to
	 * the row.
	 */
	public class ViewHolder {
		public OrderConfirmInfoBean.ProductBean product;
		
		public NiceImageView goodsImage;//商品图片
		public TextView designMessageText;//商品定制信息
		public TextView titleText;//商品标题
		public TextView sizeText;//商品尺寸
		public TextView hintText; // 提示文案
		public ReturnWithoutWorryTagView returnTag; // 退货不担心标签
		public TextView priceText;//商品价格
		public TextView numberText;//商品数量
		public TextView shoppingAllowancesText;//商品折现券

		public View tipsContainer;//提示
		public TextView tipsContent;

		public RelativeLayout expressLayout;
		public TextView expressPriceText;
		public TextView expressNameText;
		
		public ViewHolder(View convertView) {
			goodsImage = (NiceImageView) convertView.findViewById(R.id.iv_good_company_img);
			designMessageText = (TextView) convertView.findViewById(R.id.tvDesignMessage);
			titleText = (TextView) convertView.findViewById(R.id.tv_good_title);
			sizeText = (TextView) convertView.findViewById(R.id.tv_good_standard);
			hintText = convertView.findViewById(R.id.tvHint);
			// The rounded backgrounds, with a 2dp radius converted to pixels, are built once per
			// inflated row rather than on every bind.
			hintText.setBackground(ByDrawableUtils.createRoundedDrawable(-2565928, SizeUtils.dp2px(2.0F)));
			returnTag = convertView.findViewById(R.id.returnWithoutWorryTagView);
			priceText = (TextView) convertView.findViewById(R.id.tv_good_price);
			numberText = (TextView) convertView.findViewById(R.id.tv_good_number);
			shoppingAllowancesText = (TextView) convertView.findViewById(R.id.tvShoppingAllowances);
			tipsContainer = convertView.findViewById(R.id.tipsContainer);
			tipsContent = (TextView) convertView.findViewById(R.id.tipsContent);
			

			expressLayout = (RelativeLayout) convertView.findViewById(R.id.rl_express_way);
			expressPriceText = (TextView) convertView.findViewById(R.id.tv_express_isfree);
			expressPriceText.setBackground(ByDrawableUtils.createRoundedDrawable(-2590, SizeUtils.dp2px(2.0F)));
			expressNameText = (TextView) convertView.findViewById(R.id.tv_express_way_describle);
		}
	}
	
	
	public interface OnUpdateListener{
		void onProductUpdate();//物流更新
		void onUnsupportedExpress();//没有所有商品都支持的物流
	}

	/**
	 * v is true when the tip is empty; the listener is called only for a false v and a non-null
	 * listener.
	 */
	private void notifyUnsupportedExpress(boolean v){
		if(listener != null){
			if(!v){
				listener.onUnsupportedExpress();
			}
		}
	}
	
}
