/*
 * Backs a received-gifts list with a plain BaseAdapter over an internal ArrayList: addGifts
 * appends a batch, clearGifts empties the list, and both refresh the view. getView inflates a row
 * only when none is recycled and caches its child views in a tagged ViewHolder. It then fills the
 * presenter, goods, prompt and button texts and attaches a click that opens the gift's router URL.
 */
package com.melrovel.fu.business.gift.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.bean.GiftBean;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的礼物列表 adapter
 */
public class GiftReceivedAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GiftBean> gifts;

    public GiftReceivedAdapter(Context context) {
        this.context = context;
        gifts = new ArrayList<>();
    }

    /**
     * A null or empty batch returns early without notifying; other batches are appended after
     * existing items with no duplicate check.
     */
    public void addGifts(List<GiftBean> gifts) {
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public GiftBean getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across clear or insert.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored as the tag; a recycled row reuses the holder
        // from its tag instead of looking the views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gift_received_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GiftBean gift = getItem(position);
        // Because rows are recycled, the null branches reset text and images so an earlier gift's
        // presenter or button text does not carry over.
        if (gift.presenterInfo != null) {
            holder.presenterName.setText(gift.presenterInfo.presenterName);
            GlideUtil.loadImageWithPlaceholder(context, gift.presenterInfo.presenterImg, holder.avatar, R.drawable.icon_user_image);
        } else {
            holder.presenterName.setText("");
            holder.avatar.setImageResource(R.drawable.icon_user_image);
        }
        if (gift.goodsInfo != null) {
            // An empty goods image URL shows the fail-to-load drawable directly instead of
            // starting a load.
            if (!TextUtils.isEmpty(gift.goodsInfo.imageUrl)) {
                GlideUtil.loadImageWithPlaceholder(context, gift.goodsInfo.imageUrl, holder.goodImage, R.drawable.bg_failtoload_80);
            } else {
                holder.goodImage.setImageResource(R.drawable.bg_failtoload_80);
            }
            holder.productTitle.setText(gift.goodsInfo.name);
            holder.productSubtitle.setText(gift.goodsInfo.standards);
            holder.productNum.setText("×" + gift.goodsInfo.suNum);
        }
        if (gift.giftBtn != null) {
            holder.promptText.setText(gift.giftBtn.promptText);
        } else {
            holder.promptText.setText("");
        }
        if (gift.giftBtn != null && !TextUtils.isEmpty(gift.giftBtn.name)) {
            holder.button.setText(gift.giftBtn.name);
        } else {
            holder.button.setText("");
        }
        // The listener is replaced on each bind so it captures this row's gift; it opens the gift
        // only when routerUrl is non-empty.
        convertView.setOnClickListener(v -> {
            if (gift.giftInfo != null && !TextUtils.isEmpty(gift.giftInfo.routerUrl)) {
                Utils.getRouterUtils().openUrl((Activity) context, gift.giftInfo.routerUrl);
            }
        });

        return convertView;
    }

    /**
     * Empties the list before a fresh load and redraws it.
     */
    public void clearGifts() {
        gifts.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private CircleImageView avatar;
        private TextView presenterName;
        private FrameLayout goodImageLayout;
        private ImageView goodImage;
        private TextView productTitle;
        private TextView productSubtitle;
        private TextView productNum;
        private TextView promptText;
        private TextView button;

        public ViewHolder(View itemView) {
            avatar = itemView.findViewById(R.id.civ_gift_received_presenter_avatar);
            presenterName = itemView.findViewById(R.id.tv_gift_received_presenter_name);
            goodImageLayout = itemView.findViewById(R.id.layout_gift_received_good_img);
            goodImage = itemView.findViewById(R.id.iv_gift_received_good_img);
            productTitle = itemView.findViewById(R.id.tv_gift_received_product_title);
            productSubtitle = itemView.findViewById(R.id.tv_gift_received_product_subtitle);
            productNum = itemView.findViewById(R.id.tv_gift_received_product_num);
            promptText = itemView.findViewById(R.id.tv_gift_received_tip);
            button = itemView.findViewById(R.id.tv_gift_received_btn);
        }
    }
}
