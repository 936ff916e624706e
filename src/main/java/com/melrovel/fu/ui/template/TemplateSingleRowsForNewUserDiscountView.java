/*
 * Renders one product card in a new-user discount style. It shows the regular price and, when a
 * new-user price exists, a buy button and a description line. Each tap opens the item's router URL
 * and sends a click event named after the scene the card appears in. bindData fills the views,
 * records an exposure when a page container is set, and ends with bindExtraViews.
 */
package com.melrovel.fu.ui.template;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.template.TemplateSingleRowsForNewUserDiscountModel;
import com.melrovel.fu.ui.template.view.TemplateProductMarkView;
import com.melrovel.fu.view.LiveGifView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * @description: 首页商品模块(单列)新用户满减样式
 */
public class TemplateSingleRowsForNewUserDiscountView extends TemplateBaseView {

    private ImageView productImage;
    private TextView priceDesc;
    private TextView mainTitle;
    private TextView subTitle;
    private LinearLayout labelContainer;
    private TemplateProductMarkView markIcon;
    private LiveGifView liveGif;
    private TextView thirdContent;
    /**
     * Wraps both the labels and the subtitle; its visibility follows theirs in bindData.
     */
    private View labelSubTitleLayout;
    private TextView buyButton;
    private TextView newUserDescText;

    public TemplateSingleRowsForNewUserDiscountView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Called after super(context); the lookups only succeed once the layout is inflated into this
     * view.
     */
    private void initViews() {

        productImage = (ImageView) findViewById(R.id.ivProductImg);
        priceDesc = (TextView) findViewById(R.id.tvProductPriceDes);
        labelContainer = (LinearLayout) findViewById(R.id.labelContainer);
        mainTitle = (TextView) findViewById(R.id.tvProductMainTitle);
        thirdContent = (TextView) findViewById(R.id.tvProductThirdContent);
        subTitle = (TextView) findViewById(R.id.tvProductSubTitle);
        markIcon = (TemplateProductMarkView) findViewById(R.id.iconMark);
        liveGif = (LiveGifView) findViewById(R.id.liveGif);
        buyButton = (TextView) findViewById(R.id.tvBtn);
        labelSubTitleLayout = findViewById(R.id.labelAndSubTitleView);
        newUserDescText = (TextView) findViewById(R.id.new_user_discrptor);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_single_rows_for_new_user_discount;
    }

    @Override
    protected void bindData() {

        if (templateModel == null || templateModel.data == null) {
            setVisibility(GONE);
            return;
        }
        // data 为空或者长度小于 1 模块隐藏
        // data 的长度只支持 1
        Type type = new TypeToken<ArrayList<TemplateSingleRowsForNewUserDiscountModel>>() {
        }.getType();
        // parseData converts templateModel.data to a list of the new-user model; only the first
        // element is shown.
        ArrayList<TemplateSingleRowsForNewUserDiscountModel> data = (ArrayList<TemplateSingleRowsForNewUserDiscountModel>) parseData(type);
        if (data == null || data.size() < 1) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        TemplateSingleRowsForNewUserDiscountModel item = data.get(0);

        GlideUtil.loadCircleImage(getContext(), item.image, productImage, R.drawable.icon_nopic);

        setTextOrHide(mainTitle, item.mainTitle);
        markIcon.setMarkType(ProductMarkView.parseMarkType(item.isShowIcon));
        // Passes liveStatus to LiveGifView.updateLiveVisibility for the live indicator.
        liveGif.updateLiveVisibility(item.liveStatus);
        setTextOrHide(thirdContent, item.thirdContent);
        addLabels(labelContainer, item.labels);
        setTextOrHide(subTitle, item.subtitle);
        // This check must come after addLabels and setTextOrHide, because it reads the visibility
        // those calls leave on the label container and the subtitle. The wrapper is hidden only
        // when both of them are not VISIBLE.
        if (labelContainer.getVisibility() == View.VISIBLE
                || subTitle.getVisibility() == View.VISIBLE) {
            labelSubTitleLayout.setVisibility(View.VISIBLE);
        } else {
            labelSubTitleLayout.setVisibility(View.GONE);
        }

        // The price is built as two spans: "¥ " at 10dp and the amount at 16dp. Example: priceStr
        // "39.9" shows as a small "¥ " followed by a larger "39.9".
        if (!TextUtils.isEmpty(item.priceStr)) {
            priceDesc.setVisibility(VISIBLE);
            Spanny span = new Spanny();

            span.appendWithSpan("¥ ", new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 10)));
            span.appendWithSpan(item.priceStr, new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 16)));

            priceDesc.setText(span);
        } else {
            priceDesc.setVisibility(GONE);
        }
        // With no newUserPriceStr, the button and description are hidden.
        if (!TextUtils.isEmpty(item.newUserPriceStr)) {
            buyButton.setVisibility(VISIBLE);
            newUserDescText.setVisibility(VISIBLE);
            // The description carries the fixed "新手价 ¥" prefix, so the button itself holds only
            // the number, at 16dp.
            newUserDescText.setText("新手价 ¥");
            Spanny buyBtnSpan = new Spanny();

            buyBtnSpan.appendWithSpan(item.newUserPriceStr, new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 16)));

            buyButton.setText(buyBtnSpan);
        } else {
            buyButton.setVisibility(GONE);
            newUserDescText.setVisibility(GONE);
        }

        setOnClickListener((View v)->{
            // Casts context to Activity, so the card must sit in an Activity for the tap to work.
            Utils.getRouterUtils().openUrl((Activity) context, item.routerUrl);
            // scene selects the click event: "1" search, "2" hot, "3" cart, "4" mine, "5" notqj.
            // Any other value, including null, records the home event. Each event passes the
            // context as the BI source only when it implements IBiParamSource, and null otherwise.
            if ("1".equals(scene)) {
                Utils.getBiUtils().getUbUtils()
                        .trackUb("search_newuser.event_click", null, (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);
            } else if ("3".equals(scene)) {
                Utils.getBiUtils().getUbUtils()
                        .trackUb("cart_newuser.event_click", null, (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);
            } else if ("4".equals(scene)) {
                Utils.getBiUtils().getUbUtils()
                        .trackUb("mine_newuser.event_click", null, (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);
            } else if ("2".equals(scene)) {
                Utils.getBiUtils().getUbUtils()
                        .trackUb("hot_newuser.event_click", null, (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);
            } else if ("5".equals(scene)) {
                Utils.getBiUtils().getUbUtils()
                        .trackUb("notqj_newuser.event_click", null, (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);
            } else {
                Utils.getBiUtils().getUbUtils()
                        .trackUb("home_newuser.event_click", null, (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);
            }

        });

        if(pageContainer!=null){
        	// 资源位曝光PV
        	Utils.getBiUtils().getExpUtils().trackSpot(this,
        			item.routerUrl,pageContainer.getBiParamSource());
        }
        // Runs last, after every standard view is bound, with the parsed item and this view.
        bindExtraViews(item, this);

    }


}
