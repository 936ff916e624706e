/*
 * Feeds a RecyclerView with one header row followed by one row per entry in the model's rights
 * list, and forwards taps to a RightsGetEvent listener. The row type depends only on position:
 * position 0 is the header, and every later position p shows rightsList[p - 1]. The header's top
 * image and rule link are set once, when its holder is created. Product rows are filled in
 * onBindViewHolder. Taps on a row, its button or the rule text each call the listener, and are
 * ignored when no listener was given.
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
import com.melrovel.fu.model.rights.RightsGetModel;

public class RightsGetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value would make onCreateViewHolder return null.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_PRODUCT = 2;

    private Context context;
    private RightsGetModel model;
    private LayoutInflater inflater;
    private RightsGetEvent listener;

    public RightsGetAdapter(Context context, RightsGetModel model, RightsGetEvent listener) {

        this.model = model;
        this.context = context;
        this.listener = listener;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {

        // The extra 1 is the header row, so the count is never below 1. A null model or list still
        // shows the header alone; 3 rights give 4 rows.
        if (model != null && model.rightsList != null) {

            return model.rightsList.size() + 1;
        }

        return 1;
    }

    @Override
    public int getItemViewType(int position) {

        return position == 0 ? TYPE_HEADER : TYPE_PRODUCT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header holders are skipped here because their content is set in their constructor; only
        // product rows are rebound.
        if (holder instanceof RightsGetViewHolder) {

            // Copied to a final local so the click listeners below can capture this adapter
            // position.
            final int i = position;
            // Subtracts one to skip the header, so position 1 reads rightsList[0].
            final RightsGetModel.Rights rights = model.rightsList.get(i - 1);
            RightsGetViewHolder vh = (RightsGetViewHolder) holder;

            // load image
            GlideUtil.loadImageWithPlaceholder(context, rights.product.imageUrl, vh.image, R.drawable.base_bg_default_image);

            vh.title.setText(rights.product.title);
            vh.manufacturer.setText(rights.product.manufacturer);
            vh.rights.setText("权益：" + rights.rightsTitle);
            vh.price.setText("原价：" + rights.product.priceStr + "元");

            // set spec
            if (TextUtils.isEmpty(rights.product.sizeDes)) {
                vh.size.setVisibility(View.GONE);
            } else {
                vh.size.setVisibility(View.VISIBLE);
                vh.size.setText("规格：" + rights.product.sizeDes);
            }

            // toggle divider
            if (i == model.rightsList.size()) {

                // The row whose position equals the list size is the last one (with 3 rights,
                // position 3), so it shows the end divider instead of the normal one.
                vh.divider.setVisibility(View.GONE);
                vh.lastDivider.setVisibility(View.VISIBLE);
            } else {

                vh.divider.setVisibility(View.VISIBLE);
                vh.lastDivider.setVisibility(View.GONE);
            }

            vh.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onRightsButtonClick(rights, i, v);
                }
            });

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onProductClick(rights, v);
                }
            });
        }
    }

    /**
     * Turns the adapter position back into a list index before reporting, so the first rights row
     * is reported as 0.
     */
    final void onRightsButtonClick(RightsGetModel.Rights rights, int position, View view) {

        if (listener != null) {

            listener.onGetRights(rights, position - 1);
        }
    }

    /**
     * Passes only the product's router URL to the listener.
     */
    final void onProductClick(RightsGetModel.Rights rights, View view) {

        if (listener != null) {

            listener.onOpenProduct(rights.product.routerUrl);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {

            case TYPE_HEADER:

                View header = inflater.inflate(R.layout.layout_rights_get_header, parent, false);
                viewHolder = new RightsGetHeaderViewHolder(header);
                break;

            case TYPE_PRODUCT:

                View product = inflater.inflate(R.layout.item_rights_get, parent, false);
                viewHolder = new RightsGetViewHolder(product);
                break;
        }

        return viewHolder;
    }

    public class RightsGetHeaderViewHolder extends RecyclerView.ViewHolder {

        public ImageView topImage;
        public TextView ruleText;

        public RightsGetHeaderViewHolder(View itemView) {
            super(itemView);

            topImage = (ImageView) itemView.findViewById(R.id.imgTop);
            ruleText = (TextView) itemView.findViewById(R.id.tvRule);
            ruleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onRuleClick(v);
                }
            });

            // The top image loads once per header holder, from the model the adapter held when the
            // holder was created; a null model leaves the image unset.
            if (model != null) {
                GlideUtil.loadImageWithPlaceholder(context, model.titleImage, topImage, R.drawable.base_bg_big_failed);
            }
        }

        final void onRuleClick(View view) {

            if (listener != null) {

                listener.onShowRule();
            }
        }
    }

    public class RightsGetViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView manufacturer;
        public TextView rights;
        public TextView size;
        public TextView price;
        public TextView button;
        public View divider;
        public View lastDivider;

        public RightsGetViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            manufacturer = (TextView) itemView.findViewById(R.id.tvManufacturer);
            rights = (TextView) itemView.findViewById(R.id.tvRights);
            size = (TextView) itemView.findViewById(R.id.tvSize);
            price = (TextView) itemView.findViewById(R.id.tvPrice);
            button = (TextView) itemView.findViewById(R.id.tvBtn);
            divider = itemView.findViewById(R.id.viewLine);
            lastDivider = itemView.findViewById(R.id.viewLast);
        }

    }

    /**
     * Callbacks supplied by the host. The index in onGetRights is the position in rightsList, not
     * the adapter position.
     */
    public interface RightsGetEvent {

        void onGetRights(RightsGetModel.Rights rights, int index);

        void onShowRule();

        void onOpenProduct(String url);
    }
}
