/*
 * Adapts privilege goods into one product row per item, or a single empty-state row when the list
 * is empty. The Context is held weakly: onCreateViewHolder returns null once it has been
 * collected, and the row button casts it to Activity to open the product's routerUrl. setProducts
 * replaces the list and addProducts appends to it; both redraw every row.
 */
package com.melrovel.fu.activity.privilege.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.PrivilegeProductListBean;
import com.melrovel.fu.view.SumWidget;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PrivilegeGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held weakly so the adapter doesn't keep the Activity alive; get() returns null once it has
     * been collected.
     */
    private WeakReference<Context> contextRef;
    private List<PrivilegeProductListBean.Product> products = new ArrayList<>();


    public PrivilegeGoodsListAdapter(Context context, List<PrivilegeProductListBean.Product> products) {
        this.contextRef = new WeakReference<>(context);
        // The list must be non-null, because getItemCount calls size() on it directly.
        this.products = products;
    }

    public void setProducts(List<PrivilegeProductListBean.Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, which gives the empty-state layout a slot. For
        // example, 0 products gives 1 row and 3 products give 3 rows.
        return products.size() > 0 ? products.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the empty-state row and type 1 a product row. The type depends only on the
        // list size, so all rows share one type at a time.
        if (products.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (contextRef == null)
            return;

        // The empty-state holder is not a ProductViewHolder, so nothing is bound to it.
        if (viewHolder instanceof ProductViewHolder) {
            final ProductViewHolder holder = (ProductViewHolder) viewHolder;

            final PrivilegeProductListBean.Product product = products.get(position);
            if (product == null)
                return;
            holder.titleView.setText(product.goodsName);
            holder.priceView.setText(product.goodsPrice);
            holder.descView.setText(product.privilegeUsePrice);

            //图标
            GlideUtil.loadCircleImage(contextRef.get(), product.imageUrl, holder.imageView, R.drawable.icon_nopic);

            //精选标签
            holder.choiceTagView.setVisibility(!TextUtils.isEmpty(product.isChoiceness) && "1".equals(product.isChoiceness) ? View.VISIBLE : View.GONE);
            //特权金标签
            holder.privilegeTagView.setVisibility(!TextUtils.isEmpty(product.isShowPrivilege) && "1".equals(product.isShowPrivilege) ? View.VISIBLE : View.GONE);
            // The tag texts are fixed. Each tag's visibility above requires its flag to equal "1",
            // so null, empty or any other value hides it.
            holder.choiceTagView.setText("精选");
            holder.privilegeTagView.setText("特权金");
            //厂家
            if (!TextUtils.isEmpty(product.manufacturer)) {
                holder.manufacturerView.setVisibility(View.VISIBLE);
                holder.manufacturerView.setText(product.manufacturer);
            } else {
                holder.manufacturerView.setVisibility(View.GONE);
            }
            //评价人数
            if (!TextUtils.isEmpty(product.positiveCount)) {
                holder.evaluateView.setVisibility(View.VISIBLE);
                holder.evaluateView.setText(product.positiveCount);
            } else {
                holder.evaluateView.setVisibility(View.GONE);
            }
            //路由
            holder.goUseView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Utils.getRouterUtils().openUrl((Activity) contextRef.get(), product.routerUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If the context has been collected, no view is inflated and null is returned.
        Context context = contextRef.get();
        if (context == null)
            return null;

        //1代表正常样式,0代表空列表样式
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.empty_layout_of_product_list, parent, false);
            // The empty-state row binds no fields, so an anonymous holder just wraps the layout.
            holder = new RecyclerView.ViewHolder(view) {
            };
            return holder;
        }
        holder = new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_privilege_obtain_suc, parent, false));

        return holder;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private SumWidget priceView;
        private TextView descView;
        private TextView goUseView;
        private TextView choiceTagView;
        private TextView privilegeTagView;
        private TextView manufacturerView;
        private TextView evaluateView;

        public ProductViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ivProductImg);
            titleView = itemView.findViewById(R.id.tvProductTitle);
            priceView = itemView.findViewById(R.id.tvPrice);
            descView = itemView.findViewById(R.id.tvPrivilegeDes);
            goUseView = itemView.findViewById(R.id.btnGoUse);
            choiceTagView = itemView.findViewById(R.id.tv_choice_tag);
            privilegeTagView = itemView.findViewById(R.id.tv_privilege_tag);
            privilegeTagView = itemView.findViewById(R.id.tv_privilege_tag);
            manufacturerView = itemView.findViewById(R.id.tvManufacturer);
            evaluateView = itemView.findViewById(R.id.tvGoodEvaluate);
        }
    }

    /**
     * Appends in place, so the list given to the constructor or to setProducts must be mutable.
     * Null or empty input adds nothing but still redraws all rows.
     */
    public void addProducts(List<PrivilegeProductListBean.Product> list) {
        if (list != null && !list.isEmpty()) {
            products.addAll(list);
        }
        notifyDataSetChanged();
    }
}
