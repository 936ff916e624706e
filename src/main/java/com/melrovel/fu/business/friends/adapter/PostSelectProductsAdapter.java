/*
 * Shows products that can be attached to a post, highlights the one that matches the current
 * selection, and asks the server to check a tapped product before reporting it. Rows are appended
 * through addProducts, and the highlighted product is set from outside through setSelectedProduct.
 * A tap posts the product's suId and coffeeId to the check endpoint. On success the tapped bean
 * goes to the select listener; a failure with code 605110 removes it from the list, reports null
 * and fires the empty listener once no rows remain.
 */
package com.melrovel.fu.business.friends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.SelectPostProductItemBean;
import com.melrovel.fu.constants.API;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class PostSelectProductsAdapter extends RecyclerView.Adapter<PostSelectProductsAdapter.ViewHolder> {
    /**
     * Starts empty, grows only through addProducts and shrinks only when a checked product fails
     * with code 605110.
     */
    private List<SelectPostProductItemBean> products = new ArrayList<>();
    private Context context;
    /**
     * Reference product for highlighting, written only by setSelectedProduct; a successful tap
     * reports the bean to the listener but does not update this field.
     */
    private SelectPostProductItemBean selectedProduct;
    private IOnProductSelectListener onProductSelectListener;
    private IOnDataEmptyListener onDataEmptyListener;

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
       // The second parameter is the view type RecyclerView passes in, not a position; every row
       // uses the same layout.
       return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_post_select_product_item, viewGroup, false));
    }

    public PostSelectProductsAdapter(Context context) {
        this.context = context;
    }

    public void addProducts(List<SelectPostProductItemBean> products) {
        // Null or empty input adds nothing, yet the list is still refreshed below.
        if (products != null && products.size() != 0) {
            this.products.addAll(products);
        }
        notifyDataSetChanged();
    }

    public void setSelectedProduct(SelectPostProductItemBean selectedProduct) {
        this.selectedProduct = selectedProduct;
    }

    public void setOnProductSelectListener(IOnProductSelectListener onProductSelectListener) {
        this.onProductSelectListener = onProductSelectListener;
    }

    public void setOnDataEmptyListener(IOnDataEmptyListener onDataEmptyListener) {
        this.onDataEmptyListener = onDataEmptyListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout layout;
        private ImageView image;
        private TextView name;
        private TextView supplier;
        private ImageView selectedIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_post_select_product_item_good);
            image = itemView.findViewById(R.id.iv_post_select_product_item_img);
            name = itemView.findViewById(R.id.tv_post_select_product_item_name);
            supplier = itemView.findViewById(R.id.tv_post_select_product_item_supplier);
            selectedIcon = itemView.findViewById(R.id.iv_post_select_product_item_selected);
        }

        public void bind(int position) {
            SelectPostProductItemBean bean = products.get(position);
            // Both branches set background and icon because recycled rows keep whatever the
            // previous bind left; colour 0 is fully transparent.
            if (!isSelectedProduct(bean)) {
                layout.setBackgroundColor(0);
                selectedIcon.setVisibility(View.GONE);
            } else {
                layout.setBackgroundResource(R.drawable.bg_round_corner_4px_fef6ea);
                selectedIcon.setVisibility(View.VISIBLE);
            }

            // The corner radius is 5dp converted to pixels, and bg_nopic is passed as the
            // placeholder image.
            BYImageLoaderUtil.loadRoundImageWithPlaceholder(context, bean.image, this.image, ConvertUtils.dp2px(5.0F), R.drawable.bg_nopic);
            name.setText(bean.mainTitle);

            // A null or empty supplier hides the view entirely instead of leaving blank space.
            if (!TextUtils.isEmpty(bean.supplierInfo)) {
                supplier.setText (bean.supplierInfo);
                supplier.setVisibility(View.VISIBLE);
            } else {
                supplier.setVisibility(View.GONE);
            }

            // The position and bean are captured at bind time and handed to the server check.
            itemView.setOnClickListener(v -> {
                validateProduct(position, bean);
            });
        }

        /**
         * Matches when suIds are equal and non-empty and the custom coffee ids agree. Two empty
         * ids count as equal: with suId "s1" on both, a selected id of "" and a product id of null
         * return true here, though TextUtils.equals("", null) alone would be false.
         */
        private boolean isSelectedProduct(SelectPostProductItemBean product) {
            if (selectedProduct == null) {
                return false;
            }
            if (TextUtils.isEmpty(selectedProduct.suId) || !selectedProduct.suId.equals(product.suId)){
                return false;
            }

            if (TextUtils.isEmpty(selectedProduct.customCoffeeId) && TextUtils.isEmpty(product.customCoffeeId)) {
                return true;
            }

            return TextUtils.equals(selectedProduct.customCoffeeId, product.customCoffeeId);

        }
    }

    /**
     * The parameter shadows the field of the same name, so inside this method selectedProduct is
     * the tapped bean, not the highlighted one.
     */
    private void validateProduct(final int position, final SelectPostProductItemBean selectedProduct) {
        TextSignParams params = new TextSignParams();
        params.put("suId", selectedProduct.suId);
        params.put("coffeeId", selectedProduct.customCoffeeId);
        // The response is parsed as a plain Object, so only success or failure matters, not the
        // body.
        Net.post(API.checkPostSelectProduct, params, new GsonCallback2<Object>(Object.class) {
            @Override
            public void onSuccess(Object bean) {
                if (onProductSelectListener != null) {
                    onProductSelectListener.onProductSelected(selectedProduct);
                }
            }

            @Override
            public void onFail(BYError error) {
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    // The message is toasted only when the error has non-empty text.
                    BYMyToast.makeShortToast(context,
                            error.getMessage()).show();
                }
                if (error.getCode() == 605110) {
                    // Removal goes through List.remove(Object), which drops the first element
                    // equal to the tapped bean.
                    products.remove(selectedProduct);
                    if (onProductSelectListener != null) {
                        // The listener receives null here, which tells it the tapped product could
                        // not be chosen.
                        onProductSelectListener.onProductSelected(null);
                    }
                    notifyDataSetChanged();

                    // Checked after the refresh so the empty callback sees the list already
                    // without the removed row.
                    if (products.size() == 0){
                        if (onDataEmptyListener != null) {
                            onDataEmptyListener.onDataEmpty();
                        }
                    }
                }
            }
        });
    }

    public interface IOnProductSelectListener {
        void onProductSelected(SelectPostProductItemBean product);
    }

    public interface IOnDataEmptyListener {
        void onDataEmpty();
    }
}
