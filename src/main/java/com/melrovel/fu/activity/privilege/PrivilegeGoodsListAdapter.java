/*
 * Binds a list of privilege products to RecyclerView rows, or shows one placeholder row when the
 * list is empty. getItemCount and getItemViewType both read the list size, so an empty list yields
 * one item of type 0. onCreateViewHolder inflates that item from the empty layout and
 * onBindViewHolder leaves it untouched, while a non-empty list yields one type-1 ProductViewHolder
 * per product. The context is held weakly and is used for inflating, loading images and opening
 * each product's router link.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.PrivilegeProductListBean;
import com.melrovel.fu.view.SumWidget;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *@desc:特权金商品列表适配器
 */

public class PrivilegeGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Held weakly so the adapter does not keep the context alive; each use goes through get(),
     * which returns null once the context has been collected.
     */
    private WeakReference<Context> contextRef;
    private List<PrivilegeProductListBean.Product> products=new ArrayList<>();

    //构造方法
    public PrivilegeGoodsListAdapter(Context context, List<PrivilegeProductListBean.Product> products){
        contextRef=new WeakReference<>(context);
        this.products=products;
    }

    //刷新列表
    public void setProducts(List<PrivilegeProductListBean.Product> products) {
        // Replaces the list reference and redraws every row; the list is not copied, so later
        // changes by the caller appear only after another notify call.
        this.products = products;
        //刷新列表
        notifyDataSetChanged();
    }

    /**
     * Example: 0 products gives 1 item (the placeholder), 5 products give 5.
     */
    @Override
    public int getItemCount() {
        //如果空 ，直接填充一个枕位图，如果不空，有多少填充多少
        return products.size()>0?products.size():1;
    }

    /**
     * The type depends only on whether the list is empty, never on position: 0 for the
     * placeholder, 1 for product rows.
     */
    @Override
    public int getItemViewType(int position) {
        //枕位图的类型
        return products.size()==0? 0:1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders fail the instanceof check below and stay as inflated.
        if(contextRef == null){
            return;
        }
        //添加商品列表信息
        if(holder instanceof ProductViewHolder){
            //如果是商品列表holder
            final ProductViewHolder productHolder=(ProductViewHolder) holder;
            // position indexes the list directly, which holds because product rows exist only when
            // the list is non-empty and their count equals its size; a null entry leaves the
            // reused row showing its earlier content.
            final PrivilegeProductListBean.Product product=products.get(position);
            if(product!=null){
                productHolder.titleText.setText(product.goodsName);
                productHolder.priceWidget.setText(product.goodsPrice);
                productHolder.privilegePriceText.setText(product.privilegeUsePrice);
                GlideUtil.loadImageWithPlaceholder(contextRef.get(),product.imageUrl,productHolder.productImage
                        ,R.drawable.icon_nopic);
                // Tags show only when the field is exactly "1"; "0", null or empty hides them.
                // Each optional view is set to VISIBLE or GONE on every bind because holders are
                // reused for other products.
                productHolder.choiceTag.setVisibility(TextUtils.isEmpty(product.isChoiceness)
                        ||!"1".equals(product.isChoiceness)?View.GONE:View.VISIBLE);
                productHolder.privilegeTag.setVisibility(TextUtils.isEmpty(product.isShowPrivilege)
                        ||!"1".equals(product.isShowPrivilege)?View.GONE:View.VISIBLE);
                productHolder.choiceTag.setText("精选");
                productHolder.privilegeTag.setText("特权金");
                if(!TextUtils.isEmpty(product.manufacturer)){
                    productHolder.manufacturerText.setVisibility(View.VISIBLE);
                    productHolder.manufacturerText.setText(product.manufacturer);
                }else {
                    productHolder.manufacturerText.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(product.positiveCount)){
                    productHolder.evaluateText.setVisibility(View.VISIBLE);
                    productHolder.evaluateText.setText(product.positiveCount);
                }else {
                    productHolder.evaluateText.setVisibility(View.GONE);
                }
                //设置去使用按钮
                productHolder.goUseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The listener is replaced on each bind and captures this row's product;
                        // the stored context is cast to Activity to open the router link.
                        Utils.getRouterUtils().openUrl((Activity)contextRef.get(), product.routerUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the context has been collected, no holder is created and null is returned.
        if(contextRef.get()==null){
            return null;
        }
        // viewType 0 is the empty-list placeholder; it uses a plain anonymous ViewHolder because
        // nothing is bound to it.
        if(viewType==0){
            //枕位图
            View emptyLayout = LayoutInflater.from(contextRef.get()).inflate(R.layout.empty_layout_of_product_list, parent, false);
            return new RecyclerView.ViewHolder(emptyLayout) {
            };
        }else{
            //商品展示列表
            View listLayout = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_privilege_obtain_suc, parent, false);
            return new ProductViewHolder(listLayout);
        }

    }

    //自定义viewholder
    class ProductViewHolder extends RecyclerView.ViewHolder{
        private ImageView productImage;
        private TextView titleText;
        private SumWidget priceWidget;
        private TextView privilegePriceText;
        private TextView goUseButton;
        private TextView choiceTag,privilegeTag;
        private TextView manufacturerText;
        private TextView evaluateText;
        /**
         * Looks up every child view once per holder, so binding does not search the row layout
         * again.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage=itemView.findViewById(R.id.ivProductImg);
            titleText=itemView.findViewById(R.id.tvProductTitle);
            priceWidget=itemView.findViewById(R.id.tvPrice);
            privilegePriceText=itemView.findViewById(R.id.tvPrivilegeDes);
            goUseButton=itemView.findViewById(R.id.btnGoUse);
            choiceTag=itemView.findViewById(R.id.tv_choice_tag);
            privilegeTag = itemView.findViewById(R.id.tv_privilege_tag);
            privilegeTag = itemView.findViewById(R.id.tv_privilege_tag);
            manufacturerText=itemView.findViewById(R.id.tvManufacturer);
            evaluateText=itemView.findViewById(R.id.tvGoodEvaluate);
        }
    }

}
