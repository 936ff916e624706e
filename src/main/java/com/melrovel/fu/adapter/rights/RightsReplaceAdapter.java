/*
 * Lists replacement products in a RecyclerView, each row showing an image, an optional title and
 * manufacturer, a price and a button. RecyclerView's create and bind callbacks hand off to
 * createHolder and bindHolder, which read the product list given to the constructor by position.
 * The button reports the product's suId to the OnBtnClickListener set through
 * setOnBtnClickListener; until one is set, taps do nothing.
 */
package com.melrovel.fu.adapter.rights;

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
import com.melrovel.fu.model.rights.RightsProduct;

import java.util.List;

public class RightsReplaceAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    private List<RightsProduct> products;
    private OnBtnClickListener listener;

    /**
     * Holds the given list reference itself, and getItemCount treats a null list as empty.
     */
    public RightsReplaceAdapter(Context context, List<RightsProduct> products) {

        this.products = products;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Every row uses the same layout; the view type passed in as mode does not change the result.
     */
    public RightsReplaceViewHolder createHolder(ViewGroup parent, int mode) {

        View itemView = inflater.inflate(R.layout.item_rights_replace, parent, false);
        RightsReplaceViewHolder vh = new RightsReplaceViewHolder(itemView);
        return vh;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {

        this.listener = listener;
    }

    public void bindHolder(RightsReplaceViewHolder holder, final int position) {

        // The title and manufacturer lines below are hidden when empty and shown again when not,
        // since a recycled holder may still have a line hidden from another product.
        final RightsProduct product = products.get(position);

        // load image
        GlideUtil.loadImageWithPlaceholder(context, product.imageUrl, holder.image, R.drawable.base_bg_default_image);

        // title line
        if (!TextUtils.isEmpty(product.title)) {

            holder.title.setText(product.title);
            holder.title.setVisibility(View.VISIBLE);
        } else {

            holder.title.setVisibility(View.GONE);
        }

        // manufacturer line
        if (!TextUtils.isEmpty(product.manufacturer)) {

            holder.manufacturer.setText(product.manufacturer);
            holder.manufacturer.setVisibility(View.VISIBLE);
        } else {

            holder.manufacturer.setVisibility(View.GONE);
        }

        // price line
        holder.price.setText(product.priceStr);

        // toggle divider
        if (position == products.size() - 1) {

            // Only the final row hides its divider; with 4 products that is position 3.
            holder.divider.setVisibility(View.GONE);
        } else {

            holder.divider.setVisibility(View.VISIBLE);
        }


        // apply button
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBtnClick(product, v);
            }
        });
    }

    /**
     * The listener is read when the click happens, not when the row is bound, so a listener set
     * after binding still receives taps.
     */
    final void onBtnClick(RightsProduct product, View view) {

        if (listener != null) {

            listener.onProductSelected(product.suId);
        }
    }

    @Override
    public int getItemCount() {

        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindHolder((RightsReplaceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    public class RightsReplaceViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView manufacturer;
        public TextView price;
        public TextView button;
        public View divider;

        public RightsReplaceViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            manufacturer = (TextView) itemView.findViewById(R.id.tvManufacturer);
            price = (TextView) itemView.findViewById(R.id.tvPrice);
            button = (TextView) itemView.findViewById(R.id.tvBtn);
            divider = itemView.findViewById(R.id.viewLine);
        }
    }

    public interface OnBtnClickListener {

        void onProductSelected(String suId);
    }
}
