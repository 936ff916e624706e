/*
 * Binds a maker card in a list of mixed BaseItem rows. It shows an avatar, an identity badge, a
 * name, a description and an optional intro. Tapping the card records a click event and opens the
 * card's router URL, and binding also registers the view for exposure tracking with the same URL.
 */
package com.melrovel.fu.business.friends.item;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.BaseItem;
import com.melrovel.fu.business.friends.bean.DreamFactoryCombineBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;

/**
 * The data bean is held by BaseItem and read through getData on every bind, so a data change
 * appears on the next bind.
 */
public class DreamFactoryCardItem extends BaseItem<DreamFactoryCombineBean.ListBean, DreamFactoryCardItem.DreamFactoryCardViewHolder> {

    public DreamFactoryCardItem() {
    }

    public DreamFactoryCardItem(DreamFactoryCombineBean.ListBean data) {
        super(data);
    }

    @Override
    public DreamFactoryCardViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_dream_factory_card_item,
                parent, false);
        DreamFactoryCardViewHolder viewHolder = new DreamFactoryCardViewHolder(view);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(DreamFactoryCardViewHolder viewHolder, int position) {
        // The radius of 27.5dp rounds the avatar; the default avatar resource is shown while
        // loading or when there is no URL.
        BYImageLoaderUtil.loadRoundImageWithPlaceholder(viewHolder.itemView.getContext(), getData().avatarUrl, viewHolder.avatarImage, BYSystemHelper.dpToPx(27.5f), R.mipmap.icon_personal_center_avatar_default);
        // Identity codes are compared as strings. "2" selects the yellow badge and "6" the blue
        // one; any other value, including null, hides the badge.
        if ("2".equals(getData().identityType)) {
            viewHolder.identityImage.setVisibility(View.VISIBLE);
            viewHolder.identityImage.setImageResource(R.drawable.ic_dream_factory_combine_identity_yellow);
        } else if ("6".equals(getData().identityType)) {
            viewHolder.identityImage.setVisibility(View.VISIBLE);
            viewHolder.identityImage.setImageResource(R.drawable.ic_dream_factory_combine_identity_blue);
        } else {
            viewHolder.identityImage.setVisibility(View.GONE);
        }
        viewHolder.titleText.setText(getData().name);
        viewHolder.subTitleText.setText(getData().identityDesc);

        // An empty or null intro hides the whole content block. The text is still assigned, so a
        // recycled holder does not keep the previous intro.
        if (TextUtils.isEmpty(getData().intro)) {
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.contentText.setText(getData().intro);
        } else {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.contentText.setText(getData().intro);
        }

        // The context is passed as the analytics parameter source only when it implements
        // IBiParamSource; otherwise null is passed.
        Utils.getBiUtils().getExpUtils().trackSpot(viewHolder.itemView, getData().routerUrl,
                viewHolder.itemView.getContext() instanceof IBiParamSource ? (IBiParamSource) viewHolder.itemView.getContext() : null);

        viewHolder.itemView.setOnClickListener((v) -> {
            // The event parameter is built from the source type; for example sourceType "3"
            // produces "starsource_type=3".
            Utils.getBiUtils().getUbUtils().trackUb("star_click", "starsource_type=" + getData().sourceType, viewHolder.itemView.getContext() instanceof IBiParamSource ? (IBiParamSource) viewHolder.itemView.getContext() : null);
            if (!TextUtils.isEmpty(getData().routerUrl)) {
                // Navigation is skipped for an empty URL, but the click is still tracked. The cast
                // requires the item view's context to be an Activity.
                Utils.getRouterUtils().openUrl((Activity) viewHolder.itemView.getContext(), getData().routerUrl);
            }
        });
    }

    /**
     * Caches the row's child views once per inflated row so that binding does not search for them
     * again.
     */
    public static class DreamFactoryCardViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;
        private ImageView identityImage;
        private TextView titleText;
        private TextView subTitleText;
        private TextView contentText;
        private RelativeLayout contentLayout;

        public DreamFactoryCardViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.avatarIv);
            identityImage = itemView.findViewById(R.id.identityIv);
            titleText = itemView.findViewById(R.id.titleText);
            subTitleText = itemView.findViewById(R.id.subTitleText);
            contentText = itemView.findViewById(R.id.contentText);
            contentLayout = itemView.findViewById(R.id.contentLayout);
        }
    }
}
