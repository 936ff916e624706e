/*
 * Fills one product row from an XBuyListItemBean: a circular product image, an active icon, the
 * title, and optional text lines. Empty optional fields are hidden. The sales line is built as
 * styled text in which the sales number is enlarged and bold, and the minimum price is drawn with
 * a strike-through.
 */
package com.melrovel.fu.business.xbuy.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.xbuy.bean.XBuyListBean;

public class XBuyListItemView extends FrameLayout {

    private ImageView productImage;
    private ImageView activeIcon;
    private TextView titleView;
    private TextView manufacturerView;
    private TextView praiseView;
    private TextView saleRemainView;
    private TextView miniPriceView;
    private TextView promptView;


    public XBuyListItemView(@NonNull Context context) {
        this(context,null);
    }

    public XBuyListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_x_buy_list_item_new, this);
        productImage = findViewById(R.id.productImg);
        activeIcon = findViewById(R.id.iv_item_active);
        titleView = findViewById(R.id.productTitle);
        manufacturerView = findViewById(R.id.manufacturer);
        praiseView = findViewById(R.id.praise);
        saleRemainView = findViewById(R.id.saleRemain);
        miniPriceView=findViewById(R.id.tv_x_list_mini_price);
        promptView=findViewById(R.id.tv_x_list_promptText);

        // Replacing the paint flags with strike-through plus anti-alias makes every text set later
        // on this view draw crossed out.
        miniPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void setData(XBuyListBean.XBuyListItemBean itemBean) {
        // A null bean leaves the row showing whatever it was bound to before.
        if (itemBean == null) {
            return;
        }
        GlideUtil.loadCircleImage(getContext(), itemBean.image, productImage, R.drawable.icon_nopic);
        GlideUtil.loadImage(getContext(),itemBean.activeIcon,activeIcon);
        titleView.setText(itemBean.title);
        setTextOrHide(manufacturerView, itemBean.manufacturer);
        setTextOrHide(praiseView, itemBean.goodCommentText);
        // Only a non-empty sales value makes the line visible. If the label is empty,
        // buildSalesText returns empty text, so the line stays visible but blank.
        if (TextUtils.isEmpty(itemBean.totalSales)) {
            saleRemainView.setVisibility(GONE);
        } else {
            saleRemainView.setVisibility(VISIBLE);
            SpannableString salesStr = buildSalesText(itemBean.totalLable, itemBean.totalSales);
            saleRemainView.setText(salesStr);
        }
        miniPriceView.setText("¥"+itemBean.miniPrice);
        promptView.setText(itemBean.promptText);
    }


    private SpannableString buildSalesText(String totalLable, String totalSales) {
        if (TextUtils.isEmpty(totalLable)) {
            // Without a label there is nothing to place the number into, so the number is not
            // shown.
            return new SpannableString("");
        }
        // Every "{x}" in the label is replaced, but only the first one is styled. Example: label
        // "sold {x} pcs" with sales "120" becomes "sold  120  pcs".
        SpannableString spannableString = SpannableString.valueOf(totalLable.replace("{x}", " "+totalSales + " "));
        // The index is taken from the label before replacement, which is still correct because the
        // text before the placeholder is unchanged. A label without "{x}" is returned as plain
        // text.
        int index = totalLable.indexOf("{x}");
        if(index == -1)
            return spannableString;
        int level = totalSales.length();
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        // The span covers the inserted leading space plus the digits. In the example, index 5 to
        // 5+3+1=9 covers " 120" and leaves out the trailing space.
        spannableString.setSpan(sizeSpan, index , index + level + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, index , index + level + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Null or empty content hides the view (GONE, so it takes no space); otherwise the view is
     * shown with the text.
     */
    private void setTextOrHide(TextView tv, String content) {
        if (TextUtils.isEmpty(content)) {
            tv.setVisibility(GONE);
        } else {
            tv.setVisibility(VISIBLE);
            tv.setText(content);
        }
    }

}
