/*
 * Shows join-group products in a RecyclerView, one inflated card per product. The adapter owns the
 * product list. addProducts appends to it, removeProduct drops the first entry with a matching
 * suId, and clearProducts empties it; each of these ends with a full refresh. Binding fills each
 * card from its product and sends a card tap, with that product's suId, to the registered
 * listener.
 */
package com.melrovel.fu.business.friends.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.ActiveJoinGroupProductListBean;
import com.melrovel.fu.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ActiveJoinGroupProductAdapter extends RecyclerView.Adapter<ActiveJoinGroupProductAdapter.ProductViewHolder> {

    /**
     * The list starts empty and is never null, so getItemCount returns 0 before any add.
     */
    private List<ActiveJoinGroupProductListBean.ProductListBean> products = new ArrayList<>();
    private IOnProductItemClickListener itemClickListener;

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ProductViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_active_join_group_product, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder productViewHolder, int i) {
        productViewHolder.bind(products.get(i), itemClickListener);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Appends rather than replaces, so successive batches add up. A null or empty list adds
     * nothing but still triggers a full refresh.
     */
    public void addProducts(List<ActiveJoinGroupProductListBean.ProductListBean> productList) {
        if (productList != null && productList.size() > 0)
            products.addAll(productList);
        notifyDataSetChanged();
    }

    /**
     * Only the first product whose suId equals the argument is removed, and the break ends the
     * loop right after removal on the now shorter list. A null or empty suId removes nothing but
     * still refreshes.
     */
    public void removeProduct(String suId) {
        if (!TextUtils.isEmpty(suId)) {
            for (int i = 0; i < getItemCount(); i++) {
                if (suId.equals(products.get(i).getSuId())) {
                    products.remove(i);
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    public void clearProducts() {
        products.clear();
        notifyDataSetChanged();
    }


    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage, sameProductIcon;
        private TextView titleText, supplierText, praiseText, joinButton, privilegeText, originPriceText, originPriceLabel;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
            sameProductIcon = (ImageView) itemView.findViewById(R.id.iv_same_product);
            titleText = (TextView) itemView.findViewById(R.id.tv_product_title);
            supplierText = (TextView) itemView.findViewById(R.id.tv_product_supplier);
            praiseText = (TextView) itemView.findViewById(R.id.tv_product_praise);
            joinButton = (TextView) itemView.findViewById(R.id.tv_btn);
            privilegeText = (TextView) itemView.findViewById(R.id.tv_privilege);
            originPriceText = (TextView) itemView.findViewById(R.id.tv_origin_price);
            originPriceLabel = (TextView) itemView.findViewById(R.id.tv_origin_price_label);
        }

        /**
         * Each view is set on every bind, hiding included, because holders are recycled and would
         * otherwise keep the previous product's state.
         */
        public void bind(ActiveJoinGroupProductListBean.ProductListBean product, IOnProductItemClickListener listener) {
            GlideUtil.loadImage(itemView.getContext(), product.getImage(), productImage);
            // Only the exact string "1" shows the same-product icon; null or any other value hides
            // it.
            if ("1".equals(product.getSameProduct())) {
                sameProductIcon.setVisibility(View.VISIBLE);
            } else sameProductIcon.setVisibility(View.GONE);
            titleText.setText(product.getTitle());
            setTextOrHide(supplierText, product.getSupplier());
            setTextOrHide(praiseText, product.getPraiseCount());
            // The join button caption puts the group price in through the first positional format
            // argument.
            joinButton.setText(String.format("立即参团 ￥%1$s", product.getJoinGroupPrice()));
            setTextOrHide(privilegeText, product.getPrivilegePriceStr());
            originPriceLabel.setText(StringUtil.toSafeString(product.getPriceText()) + "\u00A5");

            originPriceText.setText(product.getOriginPrice());

            // The lambda captures this product, so a tap reports the suId last bound to this
            // holder, along with the tapped view.
            itemView.setOnClickListener(v -> listener.onProductClick(v, product.getSuId()));
        }

        /**
         * Null or empty values hide the view with GONE, so it takes no space, instead of showing
         * blank text.
         */
        private void setTextOrHide(TextView tv, String value) {
            if (TextUtils.isEmpty(value)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(value);
            }
        }
    }

    /**
     * The listener is passed in at each bind, so one set later reaches cards as they are bound
     * again.
     */
    public void setOnProductItemClickListener(IOnProductItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface IOnProductItemClickListener {
        void onProductClick(View v, String suId);
    }
}
