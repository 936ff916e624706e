/*
 * Shows one cashback product tile. bindProduct reads the bean's progress fraction once and uses it
 * for the corner badge, the progress bar and the button background, then fills in the image, texts
 * and price. A new-item label is shown only when the progress badge is hidden, so at most one of
 * the two appears. Each call sets every visibility it touches, so the view can be bound again with
 * another bean.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashbackChannelProductBean;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.PriceUtils;
import com.blankj.utilcode.util.ConvertUtils;

public class CashbackProductView extends LinearLayout {

    private LinearLayout contentLayout;

    private ImageView tagImage;
    private ImageView newLabelImage;
    private ImageView productImage;
    private TextView nameText;
    private TextView manufacturerText;
    private TextView priceText;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView rmbTagText;
    private TextView highestCashBackText;

    private LinearLayout priceLayout;
    private LinearLayout buttonLayout;

    public CashbackProductView(Context context) {
        super(context);
        initViews(context);
    }

    public CashbackProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CashbackProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_cashback_channel_product, this, true);

        contentLayout = itemView.findViewById(R.id.llCashbackChannelProductItemContent);
        tagImage = itemView.findViewById(R.id.tvCashbackChannelProductImgLabel);
        newLabelImage = itemView.findViewById(R.id.tvCashbackChannelProductImgNewLabel);
        productImage = itemView.findViewById(R.id.imageCashbackChannelProduct);
        nameText = itemView.findViewById(R.id.tvCashbackChannelProductName);
        manufacturerText = itemView.findViewById(R.id.tvCashbackChannelProductManufacturer);
        priceText =  itemView.findViewById(R.id.tvCashbackChannelProductPrice);
        progressBar = itemView.findViewById(R.id.progressBarCashbackChannelProduct);
        progressText = itemView.findViewById(R.id.tvProgressTextCashbackChannelProduct);
        rmbTagText = itemView.findViewById(R.id.tv_rmb_tag);
        highestCashBackText = itemView.findViewById(R.id.tvCashbackChannelProductBtn);

        priceLayout = itemView.findViewById(R.id.tvCashbackChannelProductPriceLayout);
        buttonLayout = itemView.findViewById(R.id.llCashbackChannelProductBtn);
    }

    public void bindProduct(CashbackChannelProductBean productBean, int position) {
        // The first item has no top padding; every later one gets 1 dp at the top.
        if (position == 0) {
            contentLayout.setPadding(0, 0, 0, 0);
        } else {
            contentLayout.setPadding(0, ConvertUtils.dp2px(1.0F), 0, 0);
        }

        // progressBar is a fraction string such as "0.95". A null or empty value counts as 0;
        // non-numeric text throws.
        float progressValue = TextUtils.isEmpty(productBean.progressBar) ? 0f : Float.valueOf(productBean.progressBar);

        // Both bounds are exclusive: 0.95 shows the badge, while 0.9 and exactly 1 hide it.
        if (progressValue > 0.9 && progressValue < 1) {//进度在0.9到1之间
            tagImage.setVisibility(VISIBLE);
        } else {
            tagImage.setVisibility(GONE);
        }

        // The new label depends on the badge decided just above, so this block must stay after it;
        // with the badge hidden, showNewest "1" shows the label and any other value, including
        // null, hides it.
        if (tagImage.getVisibility() == GONE){
            if ("1".equals(productBean.showNewest)) {
                newLabelImage.setVisibility(VISIBLE);
            } else {
                newLabelImage.setVisibility(GONE);
            }
        } else {
            newLabelImage.setVisibility(GONE);
        }

        BYImageLoaderUtil.loadImage(getContext(), productBean.image, productImage);

        nameText.setText(productBean.title);
        manufacturerText.setText(productBean.manufacturer);

        // The fraction is scaled by 100 and truncated toward zero, e.g. 0.956 sets progress 95.
        progressBar.setProgress((int) (progressValue * 100));
        progressText.setText(productBean.progressBarText);

        // A null or empty price hides the whole price row rather than showing a blank amount.
        if (!TextUtils.isEmpty(productBean.price)) {
            priceLayout.setVisibility(VISIBLE);
            priceText.setText(PriceUtils.getInstance().formatPrice(productBean.price, 1.0F, 1.0F));
        } else {
            priceLayout.setVisibility(GONE);
        }

        // The currency tag is shown only when the highest cashback value is non-empty, while the
        // value itself is set either way.
        rmbTagText.setVisibility(TextUtils.isEmpty(productBean.highestCashBack) ? GONE : VISIBLE);
        highestCashBackText.setText(productBean.highestCashBack);

        // Only a progress of exactly 1 picks the first drawable; every other value, including
        // values above 1, uses the second.
        if (progressValue == 1) {
            buttonLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_solid_d4d9e3_corner_4));
        } else {
            buttonLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_solid_784dfa_corner_4));
        }
    }
}
