/*
 * Fills a RecyclerView with one item view per goods entry, showing an image, a title and an
 * optional manufacturer. onCreateViewHolder and onBindViewHolder only delegate to
 * createRightsViewHolder and bindRightsViewHolder. Each holder sizes its image once, when it is
 * created, from the screen width.
 */
package com.melrovel.fu.adapter.rights;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.rights.RightsDetailModel;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class RightsDetailRightsProductAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Kept as the list passed in; a null list counts as empty in getItemCount.
     */
    private List<RightsDetailModel.Goods> goodsList;

    public RightsDetailRightsProductAdapter(Context context, List<RightsDetailModel.Goods> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.goodsList = data;
    }

    /**
     * viewType is ignored, so every item uses the same layout.
     */
    public RightsViewHolder createRightsViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rights_detail_friends_get, parent, false);
        return new RightsViewHolder(view);
    }

    public void bindRightsViewHolder(RightsViewHolder sectionHomeMoreBinViewHolder, int position) {
        RightsDetailModel.Goods goods =goodsList.get(position);

        GlideUtil.loadImageWithPlaceholder(context, goods.imageUrl, sectionHomeMoreBinViewHolder.imageView, R.drawable.base_bg_default_image);

        sectionHomeMoreBinViewHolder.titleView.setText(goods.title);

        // Manufacturer visibility is set on every bind because a recycled holder may still show
        // the previous item's value.
        if (!TextUtils.isEmpty(goods.manufacturer)) {
            sectionHomeMoreBinViewHolder.manufacturerView.setVisibility(View.VISIBLE);
            sectionHomeMoreBinViewHolder.manufacturerView.setText(goods.manufacturer);
        } else {
            sectionHomeMoreBinViewHolder.manufacturerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns RightsViewHolder.
        bindRightsViewHolder((RightsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRightsViewHolder(parent, viewType);
    }

    public class RightsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView manufacturerView;
        public ImageView imageView;

        public RightsViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.tv_title);
            manufacturerView = itemView.findViewById(R.id.tv_manufacturer);
            // The image's parent in item_rights_detail_friends_get must be a RelativeLayout, or
            // this cast throws ClassCastException. On a 1080 px screen at density 3, the size
            // works out to (1080 - (144 + 174)) / 3 = 254 px, and integer division drops any
            // remainder.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            // three square images side by side in the remaining screen width
            params.width = params.height = (BYSystemHelper.getScreenWidth((Context) context) - (BYSystemHelper.dp2px(context, 48.0F) + BYSystemHelper.dp2px(context, 58.0F))) / 3;
            imageView.setLayoutParams(params);
        }

    }
}
