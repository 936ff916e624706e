/*
 * Binds a recommended product card. It shows a rounded product image, an optional maker line with
 * avatar and name, a price with a smaller currency symbol, the manufacturer and the main title.
 * Binding also registers the view for exposure tracking with the product's router URL.
 */
package com.melrovel.fu.business.friends.item;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.BaseItem;
import com.melrovel.fu.business.friends.bean.DreamFactoryRecommendProductBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;

/**
 * Reads everything from the ProductListBean through getData on each bind.
 */
public class DreamFactoryRecommendProductItem extends BaseItem<DreamFactoryRecommendProductBean.ProductListBean, DreamFactoryRecommendProductItem.DreamFactoryRecommendProductViewHolder> {

    public DreamFactoryRecommendProductItem() {
    }

    public DreamFactoryRecommendProductItem(DreamFactoryRecommendProductBean.ProductListBean data) {
        super(data);
    }

    @Override
    public DreamFactoryRecommendProductViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_dream_factory_recommend_product,
                parent, false);
        DreamFactoryRecommendProductViewHolder viewHolder = new DreamFactoryRecommendProductViewHolder(view);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(DreamFactoryRecommendProductViewHolder viewHolder, int position) {
        // A 5dp corner radius. The no-picture icon is shown while loading or when there is no
        // image.
        BYImageLoaderUtil.loadRoundImageWithPlaceholder(viewHolder.itemView.getContext(), getData().image, viewHolder.productImage, BYSystemHelper.dpToPx(5.0f), R.mipmap.icon_nopic);
        // A null dreamworkInfo hides the whole maker block. The name text is cleared when
        // empty.
        if (getData().dreamworkInfo != null) {
            viewHolder.dreamFactoryLayout.setVisibility(View.VISIBLE);
            BYImageLoaderUtil.loadRoundImageWithPlaceholder(viewHolder.itemView.getContext(), getData().dreamworkInfo.avatar, viewHolder.dreamFactoryAvatar, BYSystemHelper.dpToPx(9.0f), R.mipmap.icon_personal_center_avatar_default);
            if (!TextUtils.isEmpty(getData().dreamworkInfo.name)) {
                viewHolder.dreamFactoryNameText.setText(getData().dreamworkInfo.name);
            } else {
                // Clearing matters because holders are recycled; without it a row with an empty
                // name would show the previous row's maker name.
                viewHolder.dreamFactoryNameText.setText("");
            }
        } else {
            viewHolder.dreamFactoryLayout.setVisibility(View.GONE);
        }

        Utils.getBiUtils().getExpUtils().trackSpot(viewHolder.itemView, getData().routerUrl, viewHolder.itemView.getContext() instanceof IBiParamSource ? (IBiParamSource) viewHolder.itemView.getContext() : null);

        // A space separates the symbol from the price. For example, symbol "¥" and priceStr "99"
        // give "¥ 99".
        SpannableString string = new SpannableString(PriceUtils.getInstance().getPriceSymbol() + " " + getData().priceStr);
        // The span covers only index 0 to 1, so just the first character is drawn at 10dp. This is
        // the whole symbol only when the symbol is one character long.
        string.setSpan(new AbsoluteSizeSpan(BYSystemHelper.dpToPx(10.0f)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        viewHolder.priceText.setText(string);

        viewHolder.manufacturerText.setText(getData().manufacture);
        viewHolder.descText.setText(getData().mainTitle);
    }

    /**
     * Holds the card's child views, found once when the row is inflated.
     */
    public static class DreamFactoryRecommendProductViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dreamFactoryLayout;
        private ImageView productImage;
        private ImageView dreamFactoryAvatar;
        private TextView dreamFactoryNameText;
        private TextView priceText;
        private TextView manufacturerText;
        private TextView descText;

        public DreamFactoryRecommendProductViewHolder(View itemView) {
            super(itemView);
            dreamFactoryLayout = itemView.findViewById(R.id.dreamFactoryLayout);
            productImage = itemView.findViewById(R.id.productIv);
            dreamFactoryAvatar = itemView.findViewById(R.id.dreamFactoryAvatar);
            dreamFactoryNameText = itemView.findViewById(R.id.dreamFactoryNameText);
            priceText = itemView.findViewById(R.id.priceText);
            manufacturerText = itemView.findViewById(R.id.manufacturerText);
            descText = itemView.findViewById(R.id.descText);
        }
    }
}
