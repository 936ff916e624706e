/*
 * Shows a block of up to two cells side by side, each drawn either as a product card or as an
 * advertisement poster depending on its model's showType ("2" and "3" are ad types, anything else
 * is a product). bindData parses the template data into a list, keeps it in models, and binds the
 * first two entries into the two containers through bindRow, adding exposure tracking and a click
 * listener to each. A click runs notifyStatistics with the cell position and then handleClick,
 * which logs an extra event for ad cells on the home tab. onModelBound hands the model to
 * onModelClick, which picks between the server ad check in checkAdInfo, the eventListener, a
 * router URL or the goods detail page.
 */
package com.melrovel.fu.ui.template;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.privilege.MyPrivilegeActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.CheckAdInfoRespBean;
import com.melrovel.fu.model.template.TemplateDoubleRowsForAdvertisementModel;
import com.melrovel.fu.model.template.TemplateV25FieldMode;
import com.melrovel.fu.view.LiveGifView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class TemplateDoubleRowsForAdvertisement extends TemplateBaseView {

    /**
     * Left and right cells, looked up once by initViews, so the layout returned by getLayoutResId
     * must contain both ids.
     */
    private FrameLayout firstContainer;
    private FrameLayout secondContainer;
    /**
     * Last list parsed by bindData, read by openAdRouter; it keeps the previous list when bindData
     * returns early because templateModel or its data is null.
     */
    private ArrayList<TemplateDoubleRowsForAdvertisementModel> models;

    /**
     * initViews runs right after the superclass constructor, so the containers are resolved before
     * any bindData call.
     */
    public TemplateDoubleRowsForAdvertisement( @NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        firstContainer = (FrameLayout) findViewById(R.id.product1Container);
        secondContainer = (FrameLayout) findViewById(R.id.product2Container);
    }

    @Override
    protected void bindData() {
        // Missing template data collapses the whole block instead of showing empty cells.
        if (this.templateModel == null || this.templateModel.data == null){
            setVisibility(GONE);
            return;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // TemplateDoubleRowsForAdvertisementModel items rather than untyped maps.
        ArrayList<TemplateDoubleRowsForAdvertisementModel> doubleRowsForAdvertisementModels = parseData(new TypeToken<ArrayList<TemplateDoubleRowsForAdvertisementModel>>(){}.getType());
        models = doubleRowsForAdvertisementModels;
        if(doubleRowsForAdvertisementModels == null || doubleRowsForAdvertisementModels.size() < 1){
            setVisibility(GONE);
            return;
        }else{
            // Set back to VISIBLE because an earlier bind of this view may have hidden it.
            setVisibility(VISIBLE);
        }
        // Both cells are reset first, so a one-item list shows only the left cell even if a
        // previous bind had shown the right one.
        firstContainer.setVisibility(GONE);
        secondContainer.setVisibility(GONE);
        // Only indexes 0 and 1 are used; a list of five binds two cells and ignores the rest.
        int count = doubleRowsForAdvertisementModels.size();
        if(count >0) {
            firstContainer.setVisibility(VISIBLE);
            TemplateDoubleRowsForAdvertisementModel model = doubleRowsForAdvertisementModels.get(0);
            bindRow(model,firstContainer, 0);
            // Exposure tracking is skipped when no page container is attached; the spot is keyed
            // by the cell's routerUrl.
            if(pageContainer !=null){
                Utils.getBiUtils().getExpUtils().trackSpot(firstContainer, model.routerUrl, pageContainer.getBiParamSource());
            }
            // The lambda captures this cell's model, and notifyStatistics gets the cell position
            // (0 here, 1 for the right cell) before the click is handled.
            firstContainer.setOnClickListener((view) ->
            {
                notifyStatistics(0);
                handleClick(model);
            });
        }
        if(count >1) {
            secondContainer.setVisibility(VISIBLE);
            TemplateDoubleRowsForAdvertisementModel model = doubleRowsForAdvertisementModels.get(1);
            bindRow(model,secondContainer, 1);
            if(pageContainer !=null){
                Utils.getBiUtils().getExpUtils().trackSpot(secondContainer, model.routerUrl, pageContainer.getBiParamSource());
            }
            secondContainer.setOnClickListener((view) ->
            {
                notifyStatistics(1);
                handleClick(model);
            });
        }
    }

    /**
     * Scans models in order and, at the first entry with showType "2" and an empty adEventId,
     * records exposure for the whole block and returns true. Returns false for a null or empty
     * list or when no entry matches; for example [product, ad "2" with id "7"] returns false.
     */
    public boolean openAdRouter() {
        if (models == null || models.size()==0) {
            return false;
        }
        for (int i = 0; i < models.size(); i++) {
            if("2".equals(models.get(i).showType)
                    && StringUtils.isEmpty(models.get(i).adEventId)){
                Utils.getBiUtils().getExpUtils().trackSpot(this, models.get(i).routerUrl, getBiParamSource());
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the ad event to the server before navigating. On success a "2" ad opens its own
     * routerUrl (nothing happens if it is empty), while a "3" ad opens the routerUrl returned by
     * the server, going through login first only when the user is logged out and the response says
     * login is needed. Other showTypes do nothing, and the context is cast to Activity.
     */
    private void checkAdInfo(final TemplateDoubleRowsForAdvertisementModel model){
        NetApi.reportAdEvent(model.adEventId, new GsonCallback2<CheckAdInfoRespBean>(CheckAdInfoRespBean.class) {
            @Override
            public void onSuccess(CheckAdInfoRespBean t) throws Exception {
                if ("2".equals(model.showType)) {
                    if(!TextUtils.isEmpty(model.routerUrl)){
                        Utils.getRouterUtils().openUrl((Activity) context, model.routerUrl);
                    }
                }else if ("3".equals(model.showType)) {
                    if(LoginUser.getInstance(context).isLoggedIn() || !t.needLogin()){
                        Utils.getRouterUtils().openUrl((Activity) context, t.routerUrl);
                    }else{
                        LoginActivity.startLoginWithJump((Activity) context, t.routerUrl);
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Default toast text ("Sorry, the event has ended"), replaced by the error's
                // message when one is present.
                String errorInfo ="抱歉，活动已结束";
                if(error != null && !TextUtils.isEmpty(error.getMessage())){
                    errorInfo = error.getMessage();
                }
                BYMyToast.makeShortToast(getContext(), errorInfo).show();
            }
        }, TemplateDoubleRowsForAdvertisement.class.getSimpleName());
    }

    /**
     * The cast assumes the bound model is this template's model type; any other subtype would
     * throw ClassCastException.
     */
    @Override
    protected <T extends TemplateV25FieldMode> void onModelBound(T model) {
        super.onModelBound(model);
        onModelClick((TemplateDoubleRowsForAdvertisementModel) model);
    }

    /**
     * Types "3" and "2" both show the advert subview with the poster and differ only in the
     * fallback image, which is used directly when adImage is empty and as the error image when
     * loading fails, with base_bg_default_image shown while loading. Any other showType, including
     * null, shows the product subview.
     */
    private void bindRow(@NonNull TemplateDoubleRowsForAdvertisementModel model, FrameLayout container, int position){
        if ("3".equals(model.showType)) {
            container.findViewById(R.id.subviewProduct).setVisibility(GONE);
            container.findViewById(R.id.subviewAdvert).setVisibility(VISIBLE);
            ImageView ivPoster = container.findViewById(R.id.ivPoster);
            if(TextUtils.isEmpty(model.adImage)){
                ivPoster.setImageResource(R.mipmap.img_firstfeed_advertising);
            }else{
                GlideUtil.loadImageWithPlaceholderAndError(getContext(), model.adImage,ivPoster, R.drawable.base_bg_default_image, R.mipmap.img_firstfeed_advertising);
            }
        }else if ("2".equals(model.showType)){
            container.findViewById(R.id.subviewProduct).setVisibility(GONE);
            container.findViewById(R.id.subviewAdvert).setVisibility(VISIBLE);
            ImageView ivPoster = container.findViewById(R.id.ivPoster);
            if(TextUtils.isEmpty(model.adImage)){
                ivPoster.setImageResource(R.mipmap.img_templ_ad_default);
            }else{
                GlideUtil.loadImageWithPlaceholderAndError(getContext(), model.adImage,ivPoster, R.drawable.base_bg_default_image, R.mipmap.img_templ_ad_default);
            }
        }else{
            container.findViewById(R.id.subviewProduct).setVisibility(VISIBLE);
            container.findViewById(R.id.subviewAdvert).setVisibility(GONE);
            ImageView ivProductImg = container.findViewById(R.id.ivProductImg);
            ProductMarkView productMark = container.findViewById(R.id.productMark);
            LiveGifView liveGif = container.findViewById(R.id.liveGif);
            TextView tvProductTitle = container.findViewById(R.id.tvProductTitle);
            TextView tvManufacturer = container.findViewById(R.id.tvManufacturer);
            LinearLayout labelContainer = container.findViewById(R.id.labelContainer);
            TextView tvPrice = container.findViewById(R.id.tvPrice);
            TextView tvComment = container.findViewById(R.id.tvComment);

            // Product fields are filled only in this branch, so ad cells leave the product
            // subview's previous contents untouched while it is hidden.
            GlideUtil.loadImageWithPlaceholder(getContext(), model.image, ivProductImg, R.drawable.icon_nopic);
            productMark.setMarkType(ProductMarkView.parseMarkType(model.isShowIcon));
            liveGif.updateLiveVisibility(model.liveStatus);
            tvProductTitle.setText(model.mainTitle);
            setTextOrHide(tvManufacturer, model.subtitle);
            addLabels(labelContainer, model.labels);
            tvPrice.setText(parseHtml(model.priceStr));
            setTextOrHide(tvComment, model.thirdContent);

            // Extra views are bound only for product cells.
            bindExtraViews(model, container);
        }
    }

    /**
     * An ad with an adEventId goes through checkAdInfo; an ad without one is passed to
     * eventListener, or dropped if none is set. A product prefers routerUrl when the context is an
     * Activity and falls back to suId for the goods detail page. Inside MyPrivilegeActivity the
     * tqj_list_commodity event is logged whether or not any navigation happened.
     */
    protected void onModelClick(TemplateDoubleRowsForAdvertisementModel model) {
        if ("2".equals(model.showType) || "3".equals(model.showType)) {
            if(!TextUtils.isEmpty(model.adEventId)){
                checkAdInfo(model);
            }else{
                if (eventListener != null) {
                    eventListener.onAdvertisementClick(model);
                }
            }
        } else {
            if (context != null && context instanceof Activity && !TextUtils.isEmpty(model.routerUrl)) {
                Utils.getRouterUtils().openUrl((Activity) context, model.routerUrl);
            } else if (!TextUtils.isEmpty(model.suId)) {
                GoodsDetailActivity.start(context, model.suId);
            }
            if(context instanceof MyPrivilegeActivity){
                Utils.getBiUtils().getUbUtils().trackUbUrgent("tqj_list_commodity",null,context instanceof  IBiParamSource ? (IBiParamSource) context:null);
            }
        }
    }

    /**
     * Only when hosted by ActivityMain with its home tab selected does an ad cell log
     * home_goodshow_shopgroup_entrance with the seat, e.g. index 1 gives "seat=1"; the superclass
     * handling always runs afterwards. The cast assumes the model is this template's type.
     */
    @Override
    protected <T extends TemplateV25FieldMode> void handleClick(T model) {
        if(context instanceof ActivityMain){
            if(((ActivityMain) context).isHomeTabSelected()) {
                TemplateDoubleRowsForAdvertisementModel doubleRowsForAdvertisementModel = (TemplateDoubleRowsForAdvertisementModel) model;
                if("2".equals(doubleRowsForAdvertisementModel.showType)
                || "3".equals(doubleRowsForAdvertisementModel.showType)){
                    String extParam = "seat=" + model.index;
                    Utils.getBiUtils().getUbUtils().trackUb("home_goodshow_shopgroup_entrance", extParam, getBiParamSource());
                }
            }
        }
        super.handleClick(model);
    }

    @Override
    protected <T extends TemplateV25FieldMode> void bindExtraViews(T model, View view) {
        super.bindExtraViews(model, view);
    }

    /**
     * The layout must provide product1Container, product2Container and, inside each cell, the
     * product and advert subviews that bindRow looks up.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.template_double_rows_for_advertisement_view;
    }
}
