/*
 * Shows one supplier's products as rows of an order-confirmation list. Each row shows the
 * product's image, name, price, quantity, spec text, an optional refund tip, the supplier's
 * shipping option and running totals, and the last row also holds a note field. The shown shipping
 * option is picked by currentIndex from the supplier's entry in expressMap. Tapping the shipping
 * area opens a dialog; picking a different option shifts totalPrice by the cost difference,
 * updates the tapped row and reports through OnUpdateListener. Note edits are copied into pExpress
 * and forwarded by onWordChange, and every tap asks the listener to hide the soft keyboard.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYExpressType;
import com.melrovel.fu.domain.shopcar.Product;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.fu.view.BYExpressDialog;
import com.melrovel.fu.view.BYExtendInfoDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BYOneGoodAdapter2 extends BaseAdapter{
    /**
     * Used to inflate rows, build dialogs and read strings; the shipping click path casts it to
     * BYBaseActivity to show a toast, so the caller must pass that subclass.
     */
    private Activity mContext;
    /**
     * Built on the first tap of the message text and reused afterwards, with a fresh list set
     * before each show.
     */
    private BYExtendInfoDialog glassMsgDialog;
    private List<Product> products;
    /**
     * Built on the first shipping tap and reused afterwards; its title, item listener and option
     * list stay those passed on that first call.
     */
    private BYExpressDialog expressDialog;
    /**
     * Keyed by the supplier id as a string; a null map or a missing key hides the shipping text
     * and turns a shipping tap into a toast.
     */
    private Map<String, BYExpressType> expressMap;
    /**
     * Index into the supplier's expresstype list of the option currently shown; it starts at 0 and
     * only a dialog pick changes it.
     */
    private int currentIndex = 0;
    private OnUpdateListener listener;
    /**
     * The supplier's note text, shown in the last row's EditText and overwritten on every edit of
     * that field.
     */
    private String pExpress;
    /**
     * Supplier total shown on every row; a shipping change adds the new option's cost minus the
     * old one's.
     */
    private double totalPrice;
    private DisplayImageOptions options;

    /**
     * Callbacks from this adapter to its owner: a shipping change, each note edit, and a request
     * to hide the soft keyboard.
     */
    public interface OnUpdateListener{
        void onUpdate(BYExpressType.ExpressType oldExpress, BYExpressType.ExpressType newExpress, int currentIndex);
        void onWordChange(String string);
        void onHideSoftInput();
    }

    public BYOneGoodAdapter2(Activity context, List<Product> products, String pExpress, Map<String, BYExpressType> expressMap, double totalPrice, OnUpdateListener listener){
        this.mContext = context;
        this.products = products;
        this.expressMap = expressMap;
        this.totalPrice = totalPrice;
        this.pExpress = pExpress;
        this.listener = listener;
        // Images are cached in memory and on disk, decoded as RGB_565 and stretched to the view
        // size.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    /**
     * The new text is shown on the next bind of the last row, and only when it is not blank.
     */
    public void setPExpress(String words){
        this.pExpress = words;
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
        final ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_shopcar_good_one, null);
            holder.mSelectCB = (CheckBox) convertView.findViewById(R.id.cb_good_select_one);
            holder.productIV = (ImageView) convertView.findViewById(R.id.iv_good_company_img);
            holder.messageTV = (TextView) convertView.findViewById(R.id.tv_good_msg);
            holder.productLL = (RelativeLayout) convertView.findViewById(R.id.layout_shopcar_good_one_detail);
            holder.titleTV = (TextView) convertView.findViewById(R.id.tv_good_title);
            holder.sizeTV = (TextView) convertView.findViewById(R.id.tv_good_standard);
            holder.priceTV = (TextView)convertView.findViewById(R.id.tv_good_price);
            holder.numberTV = (TextView) convertView.findViewById(R.id.tv_good_number);
            holder.notStoreTV = (TextView) convertView.findViewById(R.id.tv_not_store);
            holder.dividerView = convertView.findViewById(R.id.devider_one_good);
            holder.descriLayout = (LinearLayout) convertView.findViewById(R.id.layout_shopcar_describle);
            holder.expressLayout = (RelativeLayout) convertView.findViewById(R.id.rl_express_way);
            holder.expressArray = (ImageView) convertView.findViewById(R.id.iv_express_way);
            holder.expressFreeTV = (TextView) convertView.findViewById(R.id.tv_express_isfree);
            holder.expressDescTV = (TextView) convertView.findViewById(R.id.tv_express_way_describle);
            holder.discribleET = (EditText) convertView.findViewById(R.id.et_discrible);
            holder.totalNumTV = (TextView) convertView.findViewById(R.id.tv_total_goods_number);
            holder.totalPriceTV = (TextView) convertView.findViewById(R.id.tv_one_goods_price);
            holder.layoutTip = (LinearLayout) convertView.findViewById(R.id.lsgo_layout_tip);
            holder.txtTip = (TextView) convertView.findViewById(R.id.layout_refund_txt_tip);

            convertView.setTag(holder);
        }else{
            holder =  (ViewHolder) convertView.getTag();
        }
        final Product product = products.get(position);
        holder.mSelectCB.setVisibility(View.GONE);
        holder.titleTV.setText(product.productName.trim());
        holder.priceTV.setText(BYStringHelper.getFormatPriceString(product.price));
        holder.numberTV.setText("x" + product.shopCar.num);
        // The placeholder is set before the asynchronous load so a recycled row does not keep
        // showing the previous product's image.
        holder.productIV.setImageResource(R.drawable.bg_failtoload_80);
        ImageLoader.getInstance().displayImage(product.img_url_50, holder.productIV, options);

        if(!TextUtils.isEmpty(product.refundTip)){
        	holder.layoutTip.setVisibility(View.VISIBLE);
        	holder.txtTip.setText(product.refundTip);
        }else {
        	holder.layoutTip.setVisibility(View.GONE);
        }
        
        if(expressMap != null && expressMap.get(String.valueOf(product.shopCar.supplierId)) != null){
            holder.expressDescTV.setVisibility(View.VISIBLE);
            holder.expressFreeTV.setVisibility(View.VISIBLE);
            final List<BYExpressType.ExpressType> expresstype = expressMap.get(String.valueOf(product.shopCar.supplierId)).expresstype;
            // An empty option list shows the default shipping text and hides the price.
            if(expresstype.size() == 0){
                holder.expressDescTV.setText(R.string.order_confirm_descri_express);
                holder.expressFreeTV.setVisibility(View.GONE);
            }else{
                // currentIndex must lie inside this list.
                holder.expressDescTV.setText(expresstype.get(currentIndex).expresstype_name);
                holder.expressFreeTV.setVisibility(View.VISIBLE);
                // The arrow is hidden for a single option because the click handler ignores taps
                // in that case.
                if(expresstype.size() == 1){
                    holder.expressArray.setVisibility(View.GONE);
                }else{
                    holder.expressArray.setVisibility(View.VISIBLE);
                }
                // A zero cost shows the free-shipping string instead of a price.
                if(expresstype.get(currentIndex).actualExpressTotalPrice == 0){
                    holder.expressFreeTV.setText(R.string.order_confirm_price_express);
                }else{
                    holder.expressFreeTV.setText("￥" + BYStringHelper.getFormatPriceString(expresstype.get(currentIndex).actualExpressTotalPrice));
                }
            }
        }else{
            holder.expressDescTV.setVisibility(View.GONE);
            holder.expressFreeTV.setVisibility(View.GONE);
        }
        // The item count is recomputed on every bind by summing the quantities of all products.
        holder.totalNumTV.setText("共" + getTotalNum() +"件商品");
        holder.totalPriceTV.setText("￥" + BYStringHelper.getFormatPriceString(totalPrice));
        // The first row hides its divider but keeps its space by using INVISIBLE rather than GONE.
        if(position == 0){
            holder.dividerView.setVisibility(View.INVISIBLE);
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // Only the last row shows the note area; when pExpress is null or blank the EditText keeps
        // whatever text it already holds.
        if(position == products.size()-1){
            holder.descriLayout.setVisibility(View.VISIBLE);
            if(pExpress != null && pExpress.trim().length() != 0){
                holder.discribleET.setText(pExpress);
            }
        }else{
            holder.descriLayout.setVisibility(View.GONE);
        }
        // With no extendInfo, sizeName is shown with its colons turned full-width. Otherwise the
        // message link is shown, and the spec line is either sizeName with "|" turned into a
        // full-width semicolon (isNomodel == 1) or the first string from formatExtendInfo.
        if(BYStringHelper.isEmpty(product.shopCar.extendInfo)){
            holder.messageTV.setVisibility(View.GONE);
            holder.sizeTV.setText(product.shopCar.sizeName.replace(":","："));
        }else{
            holder.messageTV.setVisibility(View.VISIBLE);
            if(product.shopCar.isNomodel == 1){
                holder.sizeTV.setText(product.shopCar.sizeName.replace(":","：").replace("|", "；"));
            }else{
                holder.sizeTV.setText(BYStringHelper.formatExtendInfo(product.shopCar.extendInfo)[0]);
            }
        }
        // Listeners are set again on every bind so they capture this row's product and holder, not
        // those of an earlier bind.
        holder.expressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onHideSoftInput();
                if(expressMap != null && expressMap.get(String.valueOf(product.shopCar.supplierId)) != null){
                    final List<BYExpressType.ExpressType> expresstype = expressMap.get(String.valueOf(product.shopCar.supplierId)).expresstype;
                    // Each early return calls onClickEventExit first so every onClickEventEnter
                    // gets a matching exit.
                    if(expresstype.size() == 1){
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // An empty list still opens the dialog, with the title for the no-option case.
                    if(expresstype.size() == 0){
                        showExpressDialog(expresstype, holder.expressDescTV, holder.expressFreeTV, holder.totalPriceTV, mContext.getResources().getString(R.string.order_confirm_title_express_null));
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    showExpressDialog(expresstype, holder.expressDescTV, holder.expressFreeTV, holder.totalPriceTV, mContext.getResources().getString(R.string.order_confirm_title_express));
                }else{
                    ((BYBaseActivity)mContext).showToast(R.string.order_confirm_toast_address);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.messageTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onHideSoftInput();
                String[] strings = BYStringHelper.formatExtendInfo(product.shopCar.extendInfo);
                showGlassMessageDialog(strings);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The watcher is added once per holder; adding it on every bind would stack watchers on a
        // recycled EditText. It writes to this adapter's note whichever row it sits on.
        if(!holder.watcherAdded){
        holder.watcherAdded = true;
        holder.discribleET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pExpress = s.toString();
                listener.onWordChange(s.toString());
            }
        });
        }
        convertView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              NBSEventTraceEngine.onClickEventEnter(v, this);
              listener.onHideSoftInput();
              NBSEventTraceEngine.onClickEventExit();
          }
      });
        return convertView;
    }
    /**
     * Returns the sum of shopCar.num over all products as a long; an empty list gives 0.
     */
    private long getTotalNum(){
        long totalNum = 0;
        for(Product product : products){
            totalNum += product.shopCar.num;
        }
        return totalNum;
    }

    /**
     * The title and list are only used when the dialog is first built; later calls just show the
     * existing dialog.
     */
    private void showExpressDialog(final List<BYExpressType.ExpressType> list, final TextView descTV, final TextView freeTV, final TextView totalPriceTV, String title){
        if(expressDialog == null){
            expressDialog = new BYExpressDialog(mContext, title, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    // Picking the option already shown only dismisses the dialog.
                    if(currentIndex != position){
                        // The entry at the tapped position is passed to onUpdate as the new
                        // option, with the current entry as the old one.
                        BYExpressType.ExpressType oldExpress = list.get(position);
                        listener.onUpdate(list.get(currentIndex), oldExpress, position);
                        // For example, total 100.0 with current cost 10.0 and picked cost 15.0
                        // gives 100.0 + (15.0 - 10.0) = 105.0.
                        totalPrice = totalPrice + (oldExpress.actualExpressTotalPrice - list.get(currentIndex).actualExpressTotalPrice);
                        totalPriceTV.setText("￥" + BYStringHelper.getFormatPriceString(totalPrice));
                        descTV.setText(oldExpress.expresstype_name);
                        if(oldExpress.actualExpressTotalPrice == 0){
                            freeTV.setText(R.string.order_confirm_price_express);
                        }else{
                            freeTV.setText("￥" + oldExpress.actualExpressTotalPrice);
                        }
                        // currentIndex is changed last because the lines above still read the
                        // previous option through it.
                        currentIndex = position;
                    }
                    expressDialog.dismiss();
                    NBSEventTraceEngine.onItemClickExit();
                }
            }, list);
        }
        expressDialog.show();
    }

    private void showGlassMessageDialog(String[] sizes){
        // Converts the extend-info strings to a list for the dialog, which is reused and given
        // this list on every tap.
        List<String> list = Arrays.asList(sizes);
        if (glassMsgDialog == null){
            glassMsgDialog = new BYExtendInfoDialog(mContext, null, null);
            glassMsgDialog.setCanceledOnTouchOutside(true);
        }
        glassMsgDialog.setList(list);
        glassMsgDialog.show();
    }

    /**
     * Caches one row's child views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder{
        public CheckBox mSelectCB;
        public ImageView productIV;
        public TextView messageTV;
        public RelativeLayout productLL;
        public TextView titleTV;
        public TextView sizeTV;
        public TextView priceTV;
        public TextView numberTV;
        public TextView notStoreTV;
        public View dividerView;
        public LinearLayout descriLayout;
        public RelativeLayout expressLayout;
        public ImageView expressArray;
        public TextView expressFreeTV;
        public TextView expressDescTV;
        public EditText discribleET;
        public TextView totalNumTV;
        public TextView totalPriceTV;
        public LinearLayout layoutTip;
        public TextView txtTip;
        /**
         * Marks that the note watcher has been added to this holder's EditText.
         */
        public boolean watcherAdded;
    }

}
