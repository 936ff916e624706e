/*
 * Renders a product scene share poster: a main image, up to four matching goods, a title, sales
 * info, a manufacturer line, a mini program code and a price. Views are looked up once at
 * construction. render() registers the listener, starts image loads through inherited fallback
 * helpers and then sets the texts. The string "initUrl" marks a goods slot as empty and hides it,
 * and a filled later slot also shows and reloads every slot before it. The price is split at its
 * first dot so its integer and fractional parts get different sizes.
 */
package com.melrovel.fu.business.repurchase.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.share.templatelayout.BaseTemplateView;
import com.blankj.utilcode.util.SpanUtils;

public class SceneLongImageStyle extends BaseTemplateView {

    private ImageView mainProductImage;
    private ImageView matchingGoods1;
    private ImageView matchingGoods2;
    private ImageView matchingGoods3;
    private ImageView matchingGoods4;

    private TextView titleView;
    private TextView sellInfoView;
    private TextView priceView;
    private TextView manufAndTitleView;

    private ImageView miniCodeView;

    public SceneLongImageStyle(@NonNull Context context) {
        this(context, null);
    }

    public SceneLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneLongImageStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * inflate with a parent returns that parent, so itemView is this view and the lookups search
     * its freshly inflated children.
     */
    private void initViews(Context context) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.scene_share_poster_bg, this);

        mainProductImage = itemView.findViewById(R.id.mainProductImag);
        matchingGoods1 = itemView.findViewById(R.id.matchingGoods1);
        matchingGoods2 = itemView.findViewById(R.id.matchingGoods2);
        matchingGoods3 = itemView.findViewById(R.id.matchingGoods3);
        matchingGoods4 = itemView.findViewById(R.id.matchingGoods4);

        titleView = itemView.findViewById(R.id.title);
        sellInfoView = itemView.findViewById(R.id.sellInfo);
        priceView = itemView.findViewById(R.id.price);

        miniCodeView = itemView.findViewById(R.id.miniCodeImg);
        manufAndTitleView = itemView.findViewById(R.id.manufAndTitle);
    }

    /**
     * Any image argument not equal to "initUrl", null included, is handed to the inherited loader
     * together with a fallback drawable.
     */
    public void render(String mainPic, String matchingGoods1ImgUrl, String matchingGoods2ImgUrl,
                       String matchingGoods3ImgUrl, String matchingGoods4ImgUrl, String title,
                       String manufAndTitle, String sellInfo, String wxaCode, String price,
                       OnRenderListener onRenderListener) {

        // The listener is registered before any image load in this method begins.
        setRenderListener(onRenderListener);

        loadImageWithFallback(mainPic, mainProductImage, R.drawable.img_tuodi_bg);

        // Slots are checked in order from 1 to 4, and a later slot that is filled sets every
        // earlier slot VISIBLE again and reloads it, overriding a GONE set by that slot's own
        // check.
        if (!"initUrl".equals(matchingGoods1ImgUrl)) {

            matchingGoods1.setVisibility(VISIBLE);

            loadImageWithFallback(matchingGoods1ImgUrl, matchingGoods1, R.drawable.img_melrovel);

        } else {
            matchingGoods1.setVisibility(GONE);
        }

        if (!"initUrl".equals(matchingGoods2ImgUrl)) {

            matchingGoods1.setVisibility(VISIBLE);
            matchingGoods2.setVisibility(VISIBLE);

            loadImageWithFallback(matchingGoods1ImgUrl, matchingGoods1, R.drawable.img_melrovel);
            loadImageWithFallback(matchingGoods2ImgUrl, matchingGoods2, R.drawable.img_melrovel);
        } else {
            matchingGoods2.setVisibility(GONE);
        }

        if (!"initUrl".equals(matchingGoods3ImgUrl)) {

            matchingGoods1.setVisibility(VISIBLE);
            matchingGoods2.setVisibility(VISIBLE);
            matchingGoods3.setVisibility(VISIBLE);

            loadImageWithFallback(matchingGoods1ImgUrl, matchingGoods1, R.drawable.img_melrovel);
            loadImageWithFallback(matchingGoods2ImgUrl, matchingGoods2, R.drawable.img_melrovel);
            loadImageWithFallback(matchingGoods3ImgUrl, matchingGoods3, R.drawable.img_melrovel);
        } else {
            matchingGoods3.setVisibility(GONE);
        }

        if (!"initUrl".equals(matchingGoods4ImgUrl)) {

            matchingGoods1.setVisibility(VISIBLE);
            matchingGoods2.setVisibility(VISIBLE);
            matchingGoods3.setVisibility(VISIBLE);
            matchingGoods4.setVisibility(VISIBLE);

            loadImageWithFallback(matchingGoods1ImgUrl, matchingGoods1, R.drawable.img_melrovel);
            loadImageWithFallback(matchingGoods2ImgUrl, matchingGoods2, R.drawable.img_melrovel);
            loadImageWithFallback(matchingGoods3ImgUrl, matchingGoods3, R.drawable.img_melrovel);
            loadImageWithFallback(matchingGoods4ImgUrl, matchingGoods4, R.drawable.img_melrovel);
        } else {
            matchingGoods4.setVisibility(GONE);
        }

        // The mini program code falls back to its own bottom QR drawable rather than the shared
        // goods placeholder.
        loadImageWithFallback(wxaCode, miniCodeView, R.drawable.img_miniapps_bottom_qrcord);

        titleView.setText(title);

        sellInfoView.setText(sellInfo);

        manufAndTitleView.setText(manufAndTitle);

        // 价格
        if (!TextUtils.isEmpty(price)) {
            // An empty or null price leaves priceView untouched, so any earlier text stays. With a
            // dot, "199.90" splits into "199" at 25sp and ".90" at 14sp, and the dot stays with
            // the smaller part.
            if (price.contains(".")) {
                String firstSectionPrice = price.substring(0, price.indexOf("."));
                String endSectionPrice = price.substring(price.indexOf("."), price.length());

                // create() builds the spanned text and sets it on the TextView given to with().
                SpanUtils.with(priceView)
                        .append(firstSectionPrice).setFontSize(25, true)
                        .append(endSectionPrice).setFontSize(14, true)
                        .create();
            } else {
                // Without a dot the whole price uses the large 25sp size, e.g. "199".
                SpanUtils.with(priceView)
                        .append(price).setFontSize(25, true)
                        .create();
            }
        }
    }
}
