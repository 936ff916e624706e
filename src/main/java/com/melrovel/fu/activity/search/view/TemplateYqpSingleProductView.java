/*
 * Binds a single-product card from the first TemplateItemProduct parsed from the template data:
 * image, mark, live state, title, sale point, manufacturer, labels and both prices. When
 * customFlag is 1, the card hides the comment and pre-group price and shows a designer row
 * (avatar, identity badge from getIdentityIconRes, nickname); otherwise it does the reverse. It
 * then sets the privilege line, a whole-card click listener and exposure tracking, and finishes
 * with the base class's bindCommonViews. Each toggled view gets its visibility set explicitly on
 * every refresh, so binding a different product resets what the previous one changed.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.SearchResultBean.TemplateItemProduct;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.LiveGifView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * 单品商品卡
 */
public class TemplateYqpSingleProductView extends TemplateProductBaseView {

    private ImageView productImage;
    private ProductMarkView productMark;
    private LiveGifView liveGif;
    private TextView titleView;
    private TextView salePointView;
    private TextView manufacturerView;
    private LinearLayout labelContainer;
    private TextView priceView;
    private TextView beforePriceView;
    private TextView commentView;
    private TextView privilegeView;

    private LinearLayout designerLayout;
    private BYCircleImageView designerAvatar;
    private ImageView designerVerifiedIcon;
    private TextView designerNameView;


    /**
     * Read when the card is clicked, so it can be set after refresh.
     */
    private OnItemClickListener itemClickListener;


    public TemplateYqpSingleProductView(@NonNull Context context) {
        super(context);
        // Inflated into this view before initViews, which looks up its children by id.
        LayoutInflater.from(context).inflate(R.layout.view_template_yqp_single_product, this, true);
        initViews();
    }

    private void initViews() {
        productImage = (ImageView) findViewById(R.id.ivProductImg);
        productMark = (ProductMarkView) findViewById(R.id.productMark);
        liveGif = (LiveGifView) findViewById(R.id.liveGif);
        titleView = (TextView) findViewById(R.id.tvProductTitle);
        salePointView = (TextView) findViewById(R.id.tvProductSalePoint);
        manufacturerView = (TextView) findViewById(R.id.tvManufacturer);
        labelContainer = (LinearLayout) findViewById(R.id.labelContainer);
        priceView = (TextView) findViewById(R.id.tvPrice);
        beforePriceView = (TextView) findViewById(R.id.tvBeforePrice);
        commentView = (TextView) findViewById(R.id.tvComment);
        privilegeView  = (TextView)findViewById(R.id.tv_template_yqp_single_product_privilege_info);
        designerLayout = (LinearLayout) findViewById(R.id.layoutDisign);
        designerAvatar = (BYCircleImageView) findViewById(R.id.imgTemplateDisignAvatar);
        designerVerifiedIcon = (ImageView) findViewById(R.id.imgTemplateDisignV);
        designerNameView = (TextView) findViewById(R.id.tvTemplateDisign);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    protected void refresh() {
        // When template or its data is null, nothing is rebound and the previous content stays on
        // screen.
        if(template == null || template.data == null){
            return;
        }
        ArrayList<TemplateItemProduct> productList = (ArrayList<TemplateItemProduct>) parseTemplateData(new TypeToken<ArrayList<TemplateItemProduct>>(){}.getType());
        if(productList == null || productList.isEmpty()){
            return;
        }
        // Only the first product is shown; the card uses icon_nopic if the image fails to load.
        final TemplateItemProduct product = productList.get(0);
        GlideUtil.loadImageWithErrorPlaceholder(getContext(), product.imageWebp, productImage, R.drawable.icon_nopic);

        int markType = product.isShowIcon;
        // The int mark type is turned into a string for parseMarkType, e.g. 2 becomes "2".
        productMark.setMarkType(ProductMarkView.parseMarkType("" + markType));
        liveGif.updateLiveVisibility(product.liveStatus);

        titleView.setText(product.title);
        setTextOrHide(salePointView, product.salePoint);
        setTextOrHide(manufacturerView, product.background);
        setLabels(labelContainer, product.labels);
        priceView.setText(toSpanned(product.groupBuyPriceStr));
        // Built as label + full-width colon + currency symbol + priceStr; e.g. priceStr "99" gives
        // "<label>：<symbol>99".
        beforePriceView.setText(StringUtil.getString(R.string.price_before_group_txt) + "：" + PriceUtils.getInstance().getPriceSymbol() + product.priceStr);

        // Designer mode: the comment and pre-group price are hidden and the designer row is shown.
        if(1 == product.customFlag){
            commentView.setVisibility(GONE);
            beforePriceView.setVisibility(GONE);
            designerLayout.setVisibility(VISIBLE);
            // Without an agent or portrait, the default avatar is set directly, so an image from
            // an earlier product does not remain.
            if(null != product.saleAgent && !TextUtils.isEmpty(product.saleAgent.portrait)){
                GlideUtil.loadImageWithPlaceholder(getContext(),product.saleAgent.portrait, designerAvatar, R.mipmap.icon_personal_center_avatar_default);

            }else{
                designerAvatar.setImageResource(R.mipmap.icon_personal_center_avatar_default);
            }
            // The badge is hidden whenever there is no agent or no mapped identity type, so a badge
            // from an earlier product does not stay visible.
            if(null != product.saleAgent && -1 != getIdentityIconRes(product.saleAgent.identityType)) {
                designerVerifiedIcon.setVisibility(VISIBLE);
                designerVerifiedIcon.setImageResource(getIdentityIconRes(product.saleAgent.identityType));
            }else{
                designerVerifiedIcon.setVisibility(GONE);
            }
            // With no sale agent the nickname view is hidden directly, because there is no name to
            // pass on.
            if(null != product.saleAgent){
                setTextOrHide(designerNameView, product.saleAgent.nickName);
            }else{
                designerNameView.setVisibility(GONE);
            }

        }else{
            // Normal mode restores the views hidden in designer mode; the comment is made visible
            // first and setTextOrHide then decides its final state.
            beforePriceView.setVisibility(VISIBLE);
            commentView.setVisibility(VISIBLE);
            designerLayout.setVisibility(GONE);
            setTextOrHide(commentView, product.commentInfo);

        }
        // Shown only when privilegeInfo is non-empty and not exactly "0"; e.g. "5" displays
        // "特权金再抵5元".
        if(!TextUtils.isEmpty(product.privilegeInfo) && !"0".equals(product.privilegeInfo)){
            privilegeView.setText(String.format("特权金再抵%1$s元", product.privilegeInfo));
            privilegeView.setVisibility(VISIBLE);
        }else{
            privilegeView.setVisibility(GONE);
        }
        // Replaces any earlier listener on each refresh and captures this refresh's product, so
        // clicks always report the product currently shown.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(itemClickListener != null){
                    itemClickListener.onItemClick(TemplateYqpSingleProductView.this, product);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Tracks exposure of the whole card with the product's redirectUrl, only when
        // pageContainer is set.
        if(pageContainer != null){
            Utils.getBiUtils().getExpUtils().trackSpot(this, product.redirectUrl, pageContainer.getBiParamSource());
        }
        // Hands the same product and this card to the base class for its shared bindings, after
        // this class's own.
        bindCommonViews(product, this);
    }

    /**
     * 设计师v标识
     */
    public int getIdentityIconRes(String identityType) {
        // A null or empty identity type maps to -1, which refresh treats as "no badge".
        if (TextUtils.isEmpty(identityType)) {
            return -1;
        }
        // "2" maps to the v badge, "3" and "6" share the official icon, "4" maps to the shop icon;
        // any other value returns -1.
        switch (identityType) {
            case "2":
                return R.mipmap.icon_moment_list_friend_v;
            case "6":
            case "3":
                return R.mipmap.icon_friend_official;
            case "4":
                return R.mipmap.icon_friend_shop;
            default:
                return -1;
        }
    }

    public interface OnItemClickListener{
        void onItemClick(TemplateYqpSingleProductView templateYqpSingleProductView, TemplateItemProduct product);
    }
}
