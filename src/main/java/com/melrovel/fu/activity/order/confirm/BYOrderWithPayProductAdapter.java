/*
 * Binds a list of products into a list view, one row each: image, title, price, quantity,
 * specification, sale status, return tag, tips, delivery method and a button for custom
 * information. Rows are recycled through a ViewHolder kept in the view tag, so each bind sets or
 * resets every field's text and visibility. Clicks on a row or on the custom information button
 * reach the OnUpdateListener as onItemClick, and each bound product that carries an unsupported
 * tip also triggers onPriceUpdate.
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
import com.melrovel.fu.activity.order.confirm.view.ReturnWithoutWorryTagView;
import com.melrovel.fu.domain.shopcar.Product;
import com.melrovel.fu.domain.shopcar.Shopcar;
import com.melrovel.fu.publiclib.customDialog.CustomInfoDialog;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.ByDrawableUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 商品列表
 */
public class BYOrderWithPayProductAdapter extends BaseAdapter {

    private List<Product> products;
    private Activity activity;
    private OnUpdateListener updateListener;
    /**
     * Shared by every image load: cached in memory and on disk, stretched to the view's exact
     * size, and decoded as RGB_565, which uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions imageOptions;

    public BYOrderWithPayProductAdapter(Activity context, List<Product> products, String express, double totalPrice, OnUpdateListener updateListener) {
        this.activity = context;
        this.products = products;
        this.updateListener = updateListener;

        //默认图片格式设置
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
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

        ViewHolder holder = null;
        // The row is built and its views looked up only once; a recycled convertView brings its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.layout_order_confirm_with_pay_yqp_product_item, null);

            holder.goodsImage = convertView.findViewById(R.id.iv_good_company_img);
            holder.designMessageView = convertView.findViewById(R.id.tvDesignMessage);
            holder.titleView = convertView.findViewById(R.id.tv_good_title);
            holder.standardView = convertView.findViewById(R.id.tv_good_standard);
            holder.hintView = convertView.findViewById(R.id.tvHint);

            int radius = SizeUtils.dp2px(2);
            // The hint and free-delivery backgrounds are set once per created row because they do
            // not depend on the product.
            holder.hintView.setBackground(ByDrawableUtils.createRoundedDrawable(0xFFD8D8D8, radius));

            holder.returnTagView = convertView.findViewById(R.id.returnWithoutWorryTagView);
            holder.priceView = convertView.findViewById(R.id.tv_good_price);
            holder.numberView = convertView.findViewById(R.id.tv_good_number);
            holder.expressWayLayout = convertView.findViewById(R.id.rl_express_way);
            holder.expressFreeView = convertView.findViewById(R.id.tv_express_isfree);
            holder.expressFreeView.setBackground(ByDrawableUtils.createRoundedDrawable(0xFFFFF5E2, SizeUtils.dp2px(2)));
            holder.expressDescView = convertView.findViewById(R.id.tv_express_way_describle);

            holder.tipsContainer = convertView.findViewById(R.id.tipsContainer);
            holder.tipsView = convertView.findViewById(R.id.tipsContent);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Product product = products.get(position);

        // 商品图片
        holder.goodsImage.setImageResource(R.drawable.bg_failtoload_80);
        // The failed-load placeholder set just before keeps a recycled row from showing the
        // previous product's image while this one loads.
        ImageLoader.getInstance().displayImage(product.img_url_50, holder.goodsImage, imageOptions);
        // 商品标题
        holder.titleView.setText(product.productName.trim());
        // 商品价格
        SpanUtils priceSpan = SpanUtils.with(holder.priceView);
        // The currency sign and the price are appended as two spans. Each setFontSize call applies
        // to the segment just appended, in dp, so the sign is 12 and the price 14, and create()
        // writes the result into the price view.
        priceSpan.append("¥ ");
        priceSpan.setFontSize(12, true);
        priceSpan.append(product.getPriceStr());
        priceSpan.setFontSize(14, true);
        priceSpan.create();

        // 商品数量
        holder.numberView.setText("x" + product.shopCar.num);

        // 规格信息
        holder.standardView.setText(product.shopCar.sizeDes);

        // 库存不足、商品已下架
        holder.hintView.setVisibility(View.VISIBLE);
        Shopcar item = product.shopCar;
        // Off-sale wins over stock: a saleStatus other than 1 shows the removed message even at
        // zero stock. With saleStatus 1 and store at 0 or below, the stock message shows;
        // otherwise the hint, made visible above, is hidden again.
        if (item.saleStatus != 1) {
            holder.hintView.setText("商品已下架");
        } else {
            if (item.store <= 0) {
                holder.hintView.setText("原材料库存不足");
            } else { // no display
                holder.hintView.setVisibility(View.GONE);
            }
        }

        holder.returnTagView.bindTag(product.returnWithoutWorryTagType, product.returnWithoutWorryTagText);

        // Fires onPriceUpdate for this product only when its unSupportTip is non-empty; since it
        // runs on every bind, scrolling or refreshing can fire it again for the same product.
        dispatchPriceUpdate(TextUtils.isEmpty(product.unSupportTip));

        //hint & refundTip
        StringBuilder tipBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(product.hint)) {
            tipBuilder.append(product.hint);
        }
        if (!TextUtils.isEmpty(product.refundTip)) {
            // A line break goes in only between the two tips: hint "A" and refundTip "B" give
            // "A\nB", either one alone shows without a break, and with neither the container is
            // hidden.
            if (tipBuilder.toString().length() > 0) {
                tipBuilder.append("\n");
            }
            tipBuilder.append(product.refundTip);
        }
        if (!TextUtils.isEmpty(tipBuilder.toString())) {
            holder.tipsContainer.setVisibility(View.VISIBLE);
            holder.tipsView.setText(tipBuilder.toString());
        } else {
            holder.tipsContainer.setVisibility(View.GONE);
        }

        // 邮递方式
        holder.expressWayLayout.setVisibility(View.VISIBLE);
        holder.expressDescView.setText(product.expresstypeName);
        holder.expressFreeView.setVisibility(View.VISIBLE);
        // Only the exact string "0" hides the express price label; null or any other value shows
        // it with the fixed string resource.
        if("0".equals(product.isShowExpressPrice)) {
            holder.expressFreeView.setVisibility(View.GONE);
        } else {
            holder.expressFreeView.setVisibility(View.VISIBLE);
            holder.expressFreeView.setText(R.string.order_confirm_price_express);
        }

        // 自定义信息
        if (!product.shopCar.hasCustomData()) {
            holder.designMessageView.setVisibility(View.GONE);
        } else {
            holder.designMessageView.setVisibility(View.VISIBLE);
        }
        holder.designMessageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NBSActionInstrumentation.onClickEventEnter(arg0, this);
                updateListener.onItemClick();
                // customInfoShowType "1" shows customStr as text in a prompt dialog whose confirm
                // button cancels it and which a touch outside also dismisses; any other value
                // hands customData to CustomInfoDialog.
                if ("1".equals(product.shopCar.customInfoShowType)) {
                    Dialog create = PromptManager.showTwoButtonLeftRightContentDialog(activity, "定制信息", product.shopCar.customStr, "确定", (dialog, id) -> dialog.cancel());
                    create.setCancelable(true);
                    create.setCanceledOnTouchOutside(true);
                    create.show();
                } else {
                    CustomInfoDialog.create(activity, product.shopCar.customData).show();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        convertView.setOnClickListener(view -> updateListener.onItemClick());
        return convertView;
    }

    /**
     * isOnSale is true when the product has no unsupported tip. The listener hears about a price
     * change only for products that have one, and nothing happens without a listener.
     */
    private void dispatchPriceUpdate(boolean isOnSale) {
        //存在不在售的商品
        if (updateListener == null || isOnSale) return;

        updateListener.onPriceUpdate();
    }

    public void setExpress(String express) { }

    /**
     * onItemClick comes from row and custom information clicks; onPriceUpdate comes from binding a
     * product with an unsupported tip.
     */
    public interface OnUpdateListener {

        void onItemClick();

        void onPriceUpdate();
    }

    /**
     * View references looked up once per created row and reused while that row is recycled.
     */
    public class ViewHolder {

        public ImageView goodsImage;
        public TextView designMessageView;
        public TextView titleView;
        public TextView standardView;
        public TextView hintView;
        public ReturnWithoutWorryTagView returnTagView;

        public TextView priceView;
        public TextView numberView;
        public RelativeLayout expressWayLayout;
        public TextView expressDescView;
        public TextView expressFreeView;

        public View tipsContainer;
        public TextView tipsView;
    }

}
