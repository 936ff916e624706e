/*
 * Binds the product rows of one order-confirmation group, recycling row views through a ViewHolder
 * kept in each view's tag. getView fills text, image, refund tip, hint, shipping line and
 * custom-info entry from a ProductBean. It then wires clicks so that the row and the custom-info
 * label both report back through OnUpdateListener.onProductUpdate. While binding, a product
 * carrying a non-empty unSupportExpressTip also triggers onUnsupportedExpress on the listener. The
 * product list is held by reference and read on every bind, so changes to it appear after the
 * adapter is refreshed.
 */
package com.melrovel.fu.activity.order.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.fu.model.order.OrderConfirmInfoBean.ProductBean;
import com.melrovel.fu.publiclib.customDialog.CustomInfoDialog;
import com.melrovel.ui.PromptManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class OrderProductAdapter extends BaseAdapter {
	private Activity activity;
	private List<ProductBean> products;
	private DisplayImageOptions imageOptions;
	/**
	 * Receives row clicks and the unsupported-shipping signal.
	 */
	private OnUpdateListener listener;

	public OrderProductAdapter(Activity activity, List<ProductBean> products, OnUpdateListener listener){
		this.activity = activity;
		this.products = products;
		this.listener = listener;
		// Images are cached in memory and on disk, stretched to exactly fill the view, and decoded
		// as RGB_565, which uses two bytes per pixel and drops alpha.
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
		// The position doubles as the id, so an id follows a slot in the list rather than a
		// product.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// stored in the tag; otherwise the saved holder is reused, so findViewById runs once per
		// inflated row.
		if(convertView == null){
			convertView = View.inflate(activity, R.layout.layout_order_confirm_product, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductBean product = products.get(position);
		holder.product = product;
		// productName must be non-null here, since trim() is called on it.
		holder.titleText.setText(product.productName.trim());
		holder.priceText.setText(product.priceStr);
		holder.numberText.setText("x"+product.num);
		holder.shoppingAllowancesText.setText(product.shoppingAllowancesStr);
		// Resetting to the placeholder first keeps a recycled row from showing the previous
		// product's picture while the new URL loads.
		holder.goodsImage.setImageResource(R.drawable.bg_failtoload_80);
		
		ImageLoader.getInstance().displayImage(product.imageUrl, holder.goodsImage, imageOptions);
		// Passes true when the tip is empty, so the listener hears onUnsupportedExpress only for
		// products that carry a tip, and again each time such a row is bound.
		notifyUnsupportedExpress(TextUtils.isEmpty(product.unSupportExpressTip));
		
		//退货不担心标签
		if (!TextUtils.isEmpty(product.refundTip))
		{
			holder.refundTipLayout.setVisibility(View.VISIBLE);
			// refundTip is non-empty here and the second tip is "", so bindRefundTip takes its
			// middle branch: firstTipText shows refundTip and secondTipText is hidden.
			bindRefundTip(product.refundTip, "", holder.firstTipText, holder.secondTipText);
		}
		else
		{
			holder.refundTipLayout.setVisibility(View.GONE);
		}
		
		//提示 hint
		if (!TextUtils.isEmpty(product.hint))
		{
			holder.tipsContainer.setVisibility(View.VISIBLE);
			holder.tipsContent.setText(product.hint);
		}else{
			holder.tipsContainer.setVisibility(View.GONE);
		}
		
		
		//物流信息
		holder.expressLayout.setVisibility(View.VISIBLE);
		if(product.expressInfo != null){
			holder.expressNameText.setText(product.expressInfo.expressTypeName);
			holder.expressPriceText.setVisibility(View.VISIBLE);
			// Three outcomes: a positive price with text shows priceStr; a positive price without
			// text hides the price view; a priceCent of zero or less shows the
			// order_confirm_price_express string instead.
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
		//物流不统一提示标签
		if (TextUtils.isEmpty(product.unSupportExpressTip))
		{
			holder.unsupportExpressText.setVisibility(View.GONE);
		}
		else
		{
			holder.unsupportExpressText.setVisibility(View.VISIBLE);
			holder.unsupportExpressText.setText(product.unSupportExpressTip);
		}
		
		// The first row's divider is INVISIBLE rather than GONE, so it keeps its space but is not
		// drawn.
		if(position == 0){
			holder.dividerView.setVisibility(View.INVISIBLE);
		}else{
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		holder.sizeText.setText(product.sizeDes);
		// The label shows only when hasCustomData is true; the click listener is set either way.
		if(!product.hasCustomData()){
			holder.customMessageText.setVisibility(View.GONE);
		}else{
			holder.customMessageText.setVisibility(View.VISIBLE);
		}
		holder.customMessageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The enter and exit calls bracket the handler body so the instrumentation library
				// can track the click.
				NBSActionInstrumentation.onClickEventEnter(v, this);
				listener.onProductUpdate();
				// The listener is told first. customInfoShowType "1" then shows customStr in a
				// prompt dialog whose confirm button cancels it and which also closes on back or
				// an outside touch; any other value, null included, opens CustomInfoDialog on
				// customData.
				if ("1".equals(product.customInfoShowType))
				{
					Dialog dialog = PromptManager.showTwoButtonLeftRightContentDialog(activity, "定制信息", 
																	product.customStr, "确定", 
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
		// Any tap on the row reports onProductUpdate; the call carries no product or position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				listener.onProductUpdate();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		return convertView;
	}

	// Shows the first non-empty tip; the second view is shown only when both tips are present
	private void bindRefundTip(String refundTip1, String refundTip2, TextView textView1, TextView textView2)
	{
		// Worked cases: ("", "b") shows b alone, ("a", "") shows a alone, and ("a", "b") shows a
		// in the first view and b in the second.
		if (TextUtils.isEmpty(refundTip1))
		{
			textView2.setVisibility(View.GONE);
			textView1.setText(refundTip2);
		}
		else if(TextUtils.isEmpty(refundTip2)){
			textView2.setVisibility(View.GONE);
			textView1.setText(refundTip1);
		}
		else
		{
			textView2.setVisibility(View.VISIBLE);
			textView1.setText(refundTip1);
			textView2.setText(refundTip2);
		}
		
	}
	
	/**
	 * Caches the row's child views once per inflation and remembers the product last bound to the
	 * row.
	 */
	public class ViewHolder {
		public OrderConfirmInfoBean.ProductBean product;
		
		public ImageView goodsImage;//商品图片
		public TextView titleText;//商品标题
		public TextView sizeText;//商品尺寸
		public TextView priceText;//商品价格
		public TextView numberText;//商品数量
		public TextView customMessageText;//商品定制信息
		public TextView shoppingAllowancesText;//抵扣购物金
		public View dividerView;
		
		public View refundTipLayout;//退货承诺
		public TextView firstTipText;
		public TextView secondTipText;

		public View tipsContainer;//提示
		public TextView tipsContent;

		public RelativeLayout expressLayout;
		public TextView expressPriceText;
		public TextView expressNameText;

		//物流不统一提示
		public TextView unsupportExpressText;
		
		public ViewHolder(View convertView) {
			goodsImage = (ImageView) convertView.findViewById(R.id.iv_good_company_img);
			customMessageText = (TextView) convertView.findViewById(R.id.tv_good_msg);
			titleText = (TextView) convertView.findViewById(R.id.tv_good_title);
			sizeText = (TextView) convertView.findViewById(R.id.tv_good_standard);
			priceText = (TextView) convertView.findViewById(R.id.tv_good_price);
			numberText = (TextView) convertView.findViewById(R.id.tv_good_number);
			shoppingAllowancesText = (TextView) convertView.findViewById(R.id.tvShoppingAllowances);
			dividerView = convertView.findViewById(R.id.devider_one_good);
			refundTipLayout = convertView.findViewById(R.id.lsgo_layout_tip);
			firstTipText = (TextView) convertView.findViewById(R.id.firstProductTip);
			secondTipText = (TextView) convertView.findViewById(R.id.secondProductTip);
			tipsContainer = convertView.findViewById(R.id.tipsContainer);
			tipsContent = (TextView) convertView.findViewById(R.id.tipsContent);
			

			expressLayout = (RelativeLayout) convertView.findViewById(R.id.rl_express_way);
			expressPriceText = (TextView) convertView.findViewById(R.id.tv_express_isfree);
			expressNameText = (TextView) convertView.findViewById(R.id.tv_express_way_describle);
			unsupportExpressText = (TextView) convertView.findViewById(R.id.tvUnSupportTips);
		}
	}
	public interface OnUpdateListener{
		void onProductUpdate();//物流更新
		void onUnsupportedExpress();//没有所有商品都支持的物流
	}

	/**
	 * v is true when the product's unsupported-express tip is empty; the listener is called only
	 * when v is false and a listener exists.
	 */
	private void notifyUnsupportedExpress(boolean v){
		if(listener != null){
			if(!v){
				listener.onUnsupportedExpress();
			}
		}
	}
}
