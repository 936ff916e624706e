/*
 * Renders the product cards attached to one moment, binding each product's image, title and
 * optional supplier, and reporting an exposure event every time a card is bound. Tapping a card
 * first records a click event tagged with the moment id, spuId and user id. It then posts the
 * product's identifiers to a check endpoint, and a successful response may show a toast, open a
 * router URL, or both. The moment id and user id are read when the card is tapped, not when it is
 * bound, so they should be set before the user can tap.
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

import com.melrovel.base.loader.CornerTransform;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.BuyHistoryProductItemBean;
import com.melrovel.fu.business.friends.bean.CheckResultBean;
import com.melrovel.fu.constants.API;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickProxy;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class MomentProductsAdapter extends RecyclerView.Adapter<MomentProductsAdapter.ViewHolder> {

    /**
     * The adapter owns this list: setProducts copies the given items into it instead of keeping
     * the caller's list, so later changes to that list are not seen here.
     */
    private List<BuyHistoryProductItemBean> products = new ArrayList<>();

    private String dynamicId;

    private String userId;

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * A null argument keeps the current products but still redraws everything, while an empty list
     * clears all cards.
     */
    public void setProducts(List<BuyHistoryProductItemBean> products) {
        if (products != null) {
            this.products.clear();
            this.products.addAll(products);
        }
        notifyDataSetChanged();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_moment_product_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bind(products.get(i));
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;

        private TextView title;

        private TextView supplier;

        private BuyHistoryProductItemBean product;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_product_cover);
            title = itemView.findViewById(R.id.tv_product_title);
            supplier = itemView.findViewById(R.id.tv_product_supplier);
            // The listener is installed once per holder and reads the holder's product field when
            // tapped, so a recycled holder always acts on the product it was last bound to.
            itemView.setOnClickListener(new ReClickProxy(view -> {

                // A holder that has never been bound has no product, so the tap is ignored before
                // any tracking or request happens.
                if (product == null) {
                    return;
                }
                //点击埋点
                Utils.getBiUtils().getUbUtils().trackUb("feed_goods_card",
                        String.format("dynamic=%1$s&spuId=%2$s&uid=%3$s", dynamicId, product.spuId, userId),
                        (IBiParamSource) ActivityUtils.getActivityByContext(itemView.getContext()));

                // The request values come from the product at tap time; missing fields are put as
                // whatever the bean holds.
                TextSignParams textSignParams = new TextSignParams();
                textSignParams.put("suId",product.suId);
                textSignParams.put("coffeeId",product.coffeeId);
                textSignParams.put("designId",product.designId);
                textSignParams.put("scmInfo",product.scmInfo);
                textSignParams.put("scmPoint",product.scmPoint);

                // A failed check is ignored, so the user sees neither a toast nor navigation.
                Net.post(API.momentProductCheck, textSignParams, new GsonCallback2<CheckResultBean>(CheckResultBean.class) {
                    @Override
                    public void onSuccess(CheckResultBean result) throws Exception {
                        if (result == null) {
                            return;
                        }
                        // The toast and the navigation are checked independently, so a response
                        // with both fields shows the toast and then opens the URL.
                        if(!TextUtils.isEmpty(result.toastContent)) {
                            BYMyToast.makeShortToast(itemView.getContext(), result.toastContent).show();
                        }
                        if(!TextUtils.isEmpty(result.routerUrl)) {
                            Utils.getRouterUtils().openUrl(ActivityUtils.getActivityByContext(itemView.getContext()), result.routerUrl);
                        }

                    }

                    @Override
                    public void onFail(BYError error) throws Exception {

                    }
                });

            }));
        }

        /**
         * A null product returns early and leaves the views and the product field from the
         * previous bind, so the card keeps its old content and click target.
         */
        public void bind(BuyHistoryProductItemBean product) {
            if (product == null) {
                return;
            }
            this.product = product;

            GlideUtil.loadImageWithCornerTransformAndPlaceholder(itemView.getContext(),
                    product.img, cover, new CornerTransform(itemView.getContext(), 2f),
                    R.drawable.base_bg_default_image);

            // An empty supplier uses GONE rather than INVISIBLE so the row takes no space for it.
            if (!TextUtils.isEmpty(product.supplier)) {
                supplier.setText(product.supplier);
                supplier.setVisibility(View.VISIBLE);
            } else {
                supplier.setVisibility(View.GONE);
            }

            title.setText(product.title);
            // 曝光埋点
            Utils.getBiUtils().getExpUtils().trackSpot(itemView, product.exposureRouterUrl, (IBiParamSource) ActivityUtils.getActivityByContext(itemView.getContext()));
        }
    }
}
