/*
 * Feeds a FlipView with scroll-bar messages, each shown as one view_mefy_flip_item view holding
 * the message text and a circular avatar. setData replaces the whole list and then asks the view
 * to flip with animation.
 */
package com.melrovel.fu.business.repurchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneChannelHeadModel;
import com.melrovel.view.FlipView;

import java.util.ArrayList;
import java.util.List;

public class MsgFlipAdapter extends FlipView.Adapter{
    private Context context;
    private FlipView flipView;
    private List<BuyTwoReturnOneChannelHeadModel.ScrollBarListBean> items = new ArrayList<>();

    public MsgFlipAdapter(Context context, FlipView flipView) {
        this.context = context;
        this.flipView = flipView;
    }

    /**
     * Replaces rather than appends, so only the new messages are shown.
     */
    public void setData(List<BuyTwoReturnOneChannelHeadModel.ScrollBarListBean> items) {
        this.items.clear();
        this.items.addAll(items);
        flipWithAnimation(true);
    }

    @NonNull
    @Override
    public View createView() {
        // Inflated against the FlipView so its layout parameters apply, but it is not attached
        // here.
        return LayoutInflater.from(context).inflate(R.layout.view_mefy_flip_item, flipView, false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void bindView(View view, int position) {
        // Views are looked up by id on every bind because this adapter keeps no holder objects.
        BuyTwoReturnOneChannelHeadModel.ScrollBarListBean bean = items.get(position);
        TextView tip = view.findViewById(R.id.tip);
        tip.setText(bean.text);
        ImageView imageView = view.findViewById(R.id.ivAvatar);
        GlideUtil.loadCircleImage(context,bean.headerImgUrl,imageView,R.mipmap.icon_personal_center_avatar_default);
    }
}
