/*
 * Caches the views of one product row and gives two of them backgrounds built in code. The
 * constructor finds each view by id. It then sets a stroked rectangle behind the delete label and
 * a rounded shape behind the private-order label. Sizes for both shapes are converted from dp
 * through the application context. Binding code later fills the cached fields.
 */
package com.melrovel.coffee.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.coffee.R;
import com.melrovel.coffee.customview.OnlySelfLookView;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    //商品图片
    public ImageView coffeeImage;

    //商品名字
    public TextView coffeeNameLabel;

    //价格和单价layout
    public View priceInfoLayout;

    //总价nameLabel
    public TextView totalPriceLabel;

    //单价nameLabel
    public TextView singlePriceLabel;

    //删除
    public TextView deleteLabel;

   //指定专属用户
    public OnlySelfLookView onlySelfLookView;

    //私人定制
    public TextView secretLabel;

    public ProductViewHolder(View itemView) {
        super(itemView);
        // deleteLabel and secretLabel are dereferenced right after their lookups, so the layout
        // must contain both ids or construction throws NullPointerException.
        coffeeImage = itemView.findViewById(R.id.coffee_img_iv);
        coffeeNameLabel = itemView.findViewById(R.id.coffee_name_tv);
        priceInfoLayout = itemView.findViewById(R.id.coffee_price_info_ll);
        totalPriceLabel = itemView.findViewById(R.id.coffee_total_price_tv);
        singlePriceLabel = itemView.findViewById(R.id.coffee_single_price_tv);
        deleteLabel = itemView.findViewById(R.id.del_tv);
        // Backgrounds are built in code, with dp converted through the application context, so
        // MelrovelApplication must already be attached before any holder is created.
        deleteLabel.setBackground(ByDrawableUtils.createStrokedRectDrawable(Color.parseColor("#FFFF7773"), BYSystemHelper.dp2px(MelrovelApplication.getAppContext(), 1), BYSystemHelper.dp2px(MelrovelApplication.getAppContext(), 3)));
        //指名专属用户
        onlySelfLookView = itemView.findViewById(R.id.onlySelfLookView);
        secretLabel = itemView.findViewById(R.id.tvSecretLabel);
        // Uses the same one-dp conversion as the delete label, here as the single size passed to
        // createRoundedDrawable.
        secretLabel.setBackground(ByDrawableUtils.createRoundedDrawable(Color.parseColor("#99000000"), BYSystemHelper.dp2px(MelrovelApplication.getAppContext(), 1)));
    }
}
