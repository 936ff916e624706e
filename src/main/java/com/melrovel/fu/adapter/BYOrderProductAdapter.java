/*
 * Lists the products of an order being confirmed in a ListView, reusing row views through a
 * ViewHolder stored as the view's tag. Each row shows name, spec, price, quantity and image, plus
 * optional refund, hint, express and unsupported tips. The remark box sits in describeLayout,
 * which is visible only on the last row; each row also shows the total item count and the
 * constructor's order price. The remark is kept in a field and sent to OnUpdateListener on every
 * edit, while row taps and custom-info taps report onProductClick.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.shopcar.Product;
import com.melrovel.fu.publiclib.customDialog.CustomInfoDialog;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.ui.PromptManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BYOrderProductAdapter extends BaseAdapter {
    private Activity activity;
    private List<Product> products;
    /**
     * Set only in the constructor and shown formatted with BYNumberHelper.zeroPattern.
     */
    private double price;
    /**
     * Updated by the remark watcher and setRemark; written into the box only when it has non-blank
     * content.
     */
    private String remark;
    private OnUpdateListener updateListener;

    /**
     * Built once and shared by every row: memory and disk caching, stretched to the view, with
     * RGB_565 bitmaps, which use half the memory of ARGB_8888.
     */
    private DisplayImageOptions imageOptions;

    /**
     * 点击与留言修改回调
     *
     *
     */
    public interface OnUpdateListener {
        /**
         * Fired by any row tap and before a custom-info dialog opens.
         */
        void onProductClick();

        /**
         * Receives the full remark text after every edit.
         */
        void onRemarkChanged(String remark);
    }

    public BYOrderProductAdapter(Activity a, List<Product> list, String remark, double price, OnUpdateListener updateListener) {
        activity = a;
        products = list;
        this.price = price;
        this.remark = remark;
        this.updateListener = updateListener;

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * remarkWatcher remembers the watcher attached to remarkEdit so a rebind can detach it.
     */
    public class ViewHolder {
        public CheckBox selectBox;
        public ImageView productImage;
        public TextView title;
        public TextView standard;
        public TextView priceText;
        public TextView number;
        public TextView customMsg;
        public View divider;
        public LinearLayout describeLayout;
        public RelativeLayout expressLayout;
        public TextView expressFree;
        public TextView expressWay;
        public TextView unsupportTip;
        public EditText remarkEdit;
        public TextWatcher remarkWatcher;
        public TextView onePrice;
        public TextView totalNumber;

        public View tipLayout;
        public TextView firstProductTip;

        public View tipsContainer;
        public TextView tipsContent;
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
        // Position doubles as id, so ids follow positions when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no view to reuse, inflate, look up the children once and keep the holder as the
        // tag; otherwise read the holder back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(activity,
                    R.layout.layout_shopcar_good_one, null);
            holder.selectBox = (CheckBox) convertView
                    .findViewById(R.id.cb_good_select_one);
            holder.productImage = (ImageView) convertView
                    .findViewById(R.id.iv_good_company_img);
            holder.customMsg = (TextView) convertView
                    .findViewById(R.id.tv_good_msg);
            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_good_title);
            holder.standard = (TextView) convertView
                    .findViewById(R.id.tv_good_standard);
            holder.priceText = (TextView) convertView
                    .findViewById(R.id.tv_good_price);
            holder.number = (TextView) convertView
                    .findViewById(R.id.tv_good_number);
            holder.divider = (View) convertView
                    .findViewById(R.id.devider_one_good);
            holder.describeLayout = (LinearLayout) convertView
                    .findViewById(R.id.layout_shopcar_describle);
            holder.expressLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_express_way);
            holder.expressFree = (TextView) convertView
                    .findViewById(R.id.tv_express_isfree);
            holder.expressWay = (TextView) convertView
                    .findViewById(R.id.tv_express_way_describle);
            holder.unsupportTip = (TextView) convertView
                    .findViewById(R.id.tvUnSupportTips);
            holder.remarkEdit = (EditText) convertView
                    .findViewById(R.id.et_discrible);
            holder.totalNumber = (TextView) convertView
                    .findViewById(R.id.tv_total_goods_number);
            holder.onePrice = (TextView) convertView
                    .findViewById(R.id.tv_one_goods_price);


            holder.tipLayout = convertView.findViewById(R.id.lsgo_layout_tip);
            holder.firstProductTip = (TextView)convertView.findViewById(R.id.firstProductTip);
            holder.tipsContainer = convertView.findViewById(R.id.tipsContainer);
            holder.tipsContent = (TextView) convertView.findViewById(R.id.tipsContent);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Product product = products.get(position);

        holder.selectBox.setVisibility(View.GONE);
        holder.title.setText(product.productName.trim());
        holder.priceText.setText(product.getPriceStr());
        holder.number.setText("x" + product.shopCar.num);
        // The placeholder goes in before the asynchronous load so a recycled row does not show the
        // previous product's picture meanwhile.
        holder.productImage.setImageResource(R.drawable.bg_failtoload_80);
        ImageLoader.getInstance().displayImage(
                product.img_url_50, holder.productImage,
                imageOptions);

        //有退款提示时显示
        if(!TextUtils.isEmpty(product.refundTip)) {
            holder.tipLayout.setVisibility(View.VISIBLE);
            holder.firstProductTip.setText(product.refundTip);
        }
        else {
            holder.tipLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(product.hint)) {
            holder.tipsContainer.setVisibility(View.VISIBLE);
            holder.tipsContent.setText(product.hint);
        }
        else {
            holder.tipsContainer.setVisibility(View.GONE);
        }

        holder.expressLayout.setVisibility(View.VISIBLE);
        holder.expressWay.setText(product.expresstypeName);
        holder.expressFree.setVisibility(View.VISIBLE);
        // Only the string "0" hides the express price label; null or any other value shows it.
        if ("0".equals(product.isShowExpressPrice)) {
            holder.expressFree.setVisibility(View.GONE);
        } else {
            holder.expressFree.setVisibility(View.VISIBLE);
            holder.expressFree.setText(R.string.order_confirm_price_express);
        }

        if(TextUtils.isEmpty(product.unSupportTip)) {
            holder.unsupportTip.setVisibility(View.GONE);
        }
        else {
            holder.unsupportTip.setVisibility(View.VISIBLE);
            holder.unsupportTip.setText(product.unSupportTip);
        }


        // Re-sums every product's quantity on each getView call; for example quantities 2 and 3
        // show 共计5件商品.
        holder.totalNumber.setText("共计" + getTotalNumber() + "件商品");
        holder.onePrice.setText("¥" + BYNumberHelper.formatDouble(price, BYNumberHelper.zeroPattern));
        if (position == 0) {
            // INVISIBLE rather than GONE keeps the divider's space on the first row.
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (position == products.size() - 1) {
            holder.describeLayout.setVisibility(View.VISIBLE);
            // A blank remark is not written, so the box keeps its current text. On a rebind this
            // setText runs while the previous watcher is still attached, which reports the remark
            // through onRemarkChanged again.
            if (null != remark && remark.trim().length() != 0) {
                holder.remarkEdit.setText(remark);
            }
        } else {
            holder.describeLayout.setVisibility(View.GONE);
        }

        holder.standard.setText(product.shopCar.sizeDes);
        // Hidden without custom data, though its click listener below is attached either way.
        if (!product.shopCar.hasCustomData()) {
            holder.customMsg.setVisibility(View.GONE);
        } else {
            holder.customMsg.setVisibility(View.VISIBLE);
        }

        holder.customMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body for the networkbench click
                // instrumentation.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                updateListener.onProductClick();

                // customInfoShowType "1" shows customStr in a confirm dialog that closes on back
                // or an outside touch; any other value opens CustomInfoDialog with customData.
                if ("1".equals(product.shopCar.customInfoShowType)) {
                    Dialog dialog = PromptManager.showTitleConfirmDialog(activity, "定制信息",
                            product.shopCar.customStr, "确定", null);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    CustomInfoDialog.create(activity,
                            product.shopCar.customData)
                            .show();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Detaches the watcher from the previous binding; without this, reused rows would stack
        // watchers and a single edit would report several times.
        if (holder.remarkWatcher != null) {
            holder.remarkEdit.removeTextChangedListener(holder.remarkWatcher);
        }
        holder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the text so the next rebind of the last row restores it, then reports it.
                remark = s.toString();
                updateListener.onRemarkChanged(s.toString());

            }
        };
        holder.remarkEdit.addTextChangedListener(holder.remarkWatcher);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                updateListener.onProductClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;

    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Sums shopCar.num across all products into a long; an empty list gives 0.
     */
    private long getTotalNumber() {
        long total = 0;
        for (Product product : products) {
            total += product.shopCar.num;
        }
        return total;
    }
}
