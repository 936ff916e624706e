/*
 * Shows up to two new-user cards parsed from the template data, each either a poster (showType "2"
 * or "3") or a product card with image, title, labels and prices. bindData hides the whole view
 * when there is nothing to show, fills each container through fillLayout, records exposure, and
 * sets a click listener that calls handleItemClick and then logs a click event chosen by scene.
 * Poster clicks that carry an adEventId go through checkAdEvent, whose network success callback
 * does the routing. Poster clicks without one are passed to eventListener instead. routeAutoAd
 * reads the models field that bindData stores, so it can only return true after a bind.
 */
package com.melrovel.fu.ui.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.CheckAdInfoRespBean;
import com.melrovel.fu.model.template.TemplateNewUserForAdvertisementModel;
import com.melrovel.fu.view.LiveGifView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TemplateNewUserForAdvertisement extends TemplateBaseView {

    /**
     * Each container holds both a product subview and an advert subview, and fillLayout shows
     * exactly one of them.
     */
    private FrameLayout product1Container ;
    private FrameLayout product2Container ;
    /**
     * Last parsed list, read later by routeAutoAd. When templateModel or its data is null,
     * bindData returns before reassigning it, so the list from an earlier bind stays.
     */
    private ArrayList<TemplateNewUserForAdvertisementModel> models ;

    public TemplateNewUserForAdvertisement(@NonNull Context context) {
        super(context);
        initViews() ;
    }

    private void initViews() {
        product1Container = findViewById(R.id.product1Container) ;
        product2Container = findViewById(R.id.product2Container) ;
    }

    @Override
    protected void bindData() {
        // 数据填充
        if (templateModel == null || templateModel.data == null) {
            setVisibility(GONE) ;
            return ;
        }

        // The TypeToken subclass keeps the generic element type that erasure would otherwise drop,
        // so parseData can build a list of the model class rather than untyped objects.
        Type type = new TypeToken<ArrayList<TemplateNewUserForAdvertisementModel>>() {}.getType() ;
        ArrayList<TemplateNewUserForAdvertisementModel> models = (ArrayList<TemplateNewUserForAdvertisementModel>) parseData(type) ;
        this.models = models ;
        if (models == null || models.size() < 1) {
            setVisibility(GONE) ;
            return ;
        }
        setVisibility(VISIBLE) ;
        // Both cards are reset to GONE before being shown again. A view first bound with two
        // models and then with one would otherwise keep a stale second card visible.
        product1Container.setVisibility(GONE) ;
        product2Container.setVisibility(GONE) ;

        if (models.size() > 0) {
            product1Container.setVisibility(VISIBLE) ;
            TemplateNewUserForAdvertisementModel model = models.get(0) ;
            fillLayout(model, product1Container) ;
            // Exposure is keyed on the card's routerUrl and uses the same BI source as the click
            // event.
            Utils.getBiUtils().getExpUtils().trackSpot((View) product1Container, model.routerUrl, getBiParamSource()) ;
            // scene is read when the click happens, not at bind time. "1" gives search, "2" hot,
            // "3" cart, "4" mine and "5" notqj. Any other value, including null, falls to the home
            // event, which is the only one sent through trackUbUrgent.
            product1Container.setOnClickListener(view -> {
                handleItemClick(model) ;
                if("3".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("cart_newuser.event_click",null,getBiParamSource());
                }else if("4".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("mine_newuser.event_click",null,getBiParamSource());
                }else if("2".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("hot_newuser.event_click",null,getBiParamSource());
                }else if("1".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("search_newuser.event_click",null,getBiParamSource());
                }else if("5".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("notqj_newuser.event_click",null,getBiParamSource());
                }else {
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("home_newuser.event_click",null,getBiParamSource());
                }
            });
        }

        // Only the first two models are rendered; any further entries are ignored here but are
        // still scanned by routeAutoAd.
        if (models.size() > 1) {
            product2Container.setVisibility(VISIBLE) ;
            TemplateNewUserForAdvertisementModel model = models.get(1) ;
            fillLayout(model, product2Container) ;
            Utils.getBiUtils().getExpUtils().trackSpot((View) product2Container, model.routerUrl, getBiParamSource()) ;
            product2Container.setOnClickListener(view -> {
                handleItemClick(model) ;
                if("3".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("cart_newuser.event_click",null,getBiParamSource());
                }else if("4".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("mine_newuser.event_click",null,getBiParamSource());
                }else if("2".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("hot_newuser.event_click",null,getBiParamSource());
                }else if("1".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("search_newuser.event_click",null,getBiParamSource());
                }else if("5".equals(scene)) {
                    Utils.getBiUtils().getUbUtils().trackUb("notqj_newuser.event_click",null,getBiParamSource());
                }else {
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("home_newuser.event_click",null,getBiParamSource());
                }
            });
        }
    }

    /**
     * Returns true for the first model whose showType is "2" and whose adEventId is empty, and
     * records an exposure on the whole view for it; it does not open the route itself. For
     * example, given [{showType "1"}, {showType "2", adEventId ""}], index 1 matches and the
     * method returns true.
     */
    public boolean routeAutoAd() {
        if (models == null || models.size() == 0) {
            return false ;
        }
        for (int i = 0; i < models.size(); i++) {
            if("2".equals(models.get(i).showType) && StringUtils.isEmpty(models.get(i).adEventId)) {
                Utils.getBiUtils().getExpUtils().trackSpot((View) this, models.get(i).routerUrl, getBiParamSource()) ;
                return true ;
            }
        }
        return false ;
    }

    /**
     * Reports adEventId and routes only on success. For showType "2" it opens the model's own
     * routerUrl and ignores the response. For "3" it opens bean.routerUrl, going through login
     * first when the user is logged out and the response requires login. Any other showType does
     * nothing. Each branch casts context to Activity, so this view must sit in an Activity.
     */
    private void checkAdEvent(TemplateNewUserForAdvertisementModel model) {
        NetApi.reportAdEvent(model.adEventId, new GsonCallback2<CheckAdInfoRespBean>(CheckAdInfoRespBean.class) {
            @Override
            public void onSuccess(CheckAdInfoRespBean bean) throws Exception {
                if("2".equals(model.showType)) {
                    if(!TextUtils.isEmpty(model.routerUrl)) {
                        Utils.getRouterSmartUtils().openRoute((Activity)context,model.routerUrl);
                    }
                }else if("3".equals(model.showType)) {
                    if (!LoginUser.getInstance(context).isLoggedIn() && bean.needLogin()) {
                        LoginActivity.startLoginWithJump((Activity)context, bean.routerUrl);
                    } else {
                        Utils.getRouterSmartUtils().openRoute((Activity)context, bean.routerUrl);
                    }
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                // 不能获取到广告信息，默认提示活动结束
                String errorInfo = (e != null && !TextUtils.isEmpty(e.getMessage())) ? e.getMessage() : "抱歉，活动已结束";
                BYMyToast.makeShortToast(getContext(), errorInfo).show();
            }
        },TemplateNewUserForAdvertisement.class.getSimpleName());
    }

    /**
     * Types "3" and "2" lay out identically and differ only in their fallback and error image.
     * Every other showType, including null, gets the product layout. An empty adImage sets the
     * fallback resource directly instead of starting a load.
     */
    private void fillLayout(TemplateNewUserForAdvertisementModel model, FrameLayout container) {
        if ("3".equals(model.showType)) {
            container.findViewById(R.id.subviewProduct).setVisibility(GONE);
            container.findViewById(R.id.subviewAdvert).setVisibility(VISIBLE);
            // 跟feed流第一个广告位信息一致
            ImageView ivPoster = container.findViewById(R.id.ivPoster);
            if (TextUtils.isEmpty(model.adImage)) {
                ivPoster.setImageResource(R.mipmap.img_firstfeed_advertising);
            } else {
                GlideUtil.loadImageWithPlaceholderAndError(getContext(), model.adImage, ivPoster, R.drawable.base_bg_default_image, R.mipmap.img_firstfeed_advertising);
            }

        }
        else if ("2".equals(model.showType)) {
            container.findViewById(R.id.subviewProduct).setVisibility(GONE);
            container.findViewById(R.id.subviewAdvert).setVisibility(VISIBLE);
            ImageView ivPoster = container.findViewById(R.id.ivPoster);
            if (TextUtils.isEmpty(model.adImage)) {
                ivPoster.setImageResource(R.mipmap.img_templ_ad_default);
            } else {
                GlideUtil.loadImageWithPlaceholderAndError(getContext(), model.adImage, ivPoster, R.drawable.base_bg_default_image, R.mipmap.img_templ_ad_default);
            }

        }
        else {
            container.findViewById(R.id.subviewProduct).setVisibility(VISIBLE);
            container.findViewById(R.id.subviewAdvert).setVisibility(GONE);
            ImageView ivImage = container.findViewById(R.id.ivProductImg);
            ProductMarkView productMarkView = container.findViewById(R.id.productMark);
            LiveGifView liveGifView = container.findViewById(R.id.liveGif);
            TextView tvTitle = container.findViewById(R.id.tvProductTitle);
            TextView tvMeno = container.findViewById(R.id.tvManufacturer);
            LinearLayout labelContainer = container.findViewById(R.id.labelContainer);
            TextView tvPrice = container.findViewById(R.id.tvPrice);
            TextView tvOriginPrice = container.findViewById(R.id.tvOriginPrice);
            TextView tvComment = container.findViewById(R.id.tvComment);

            // Product fields are all written on every bind, so a rebound card never keeps text
            // from an earlier model.
            GlideUtil.loadImageWithPlaceholder(getContext(), model.image, ivImage, R.drawable.icon_nopic);
            productMarkView.setMarkType(ProductMarkView.parseMarkType(model.isShowIcon));
            liveGifView.updateLiveVisibility(model.liveStatus);
            tvTitle.setText(model.mainTitle);
            setTextOrHide(tvMeno, model.subtitle);
            addLabels(labelContainer, model.labels);
            tvPrice.setText(parseHtml(model.newUserPriceStr));
            setTextOrHide(tvComment, model.thirdContent);

            if (!TextUtils.isEmpty(model.priceStr)) {
                // setFlags replaces all paint flags with strike-through plus anti-aliasing rather
                // than adding to them.
                tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // Example: priceStr "59" gives "¥" followed by formatPrice("59"). An empty
                // priceStr clears the text instead of leaving an old price behind.
                tvOriginPrice.setText(String.format("%s%s", "¥", Utils.getPriceUtils().formatPrice(model.priceStr)));
            } else {
                tvOriginPrice.setText("");
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_new_user_for_advertisement;
    }

    /**
     * Product cards (showType neither "2" nor "3") open routerUrl when context is an Activity.
     * Otherwise they fall back to the goods detail page by suId, and do nothing when both are
     * empty.
     */
    protected void handleItemClick(TemplateNewUserForAdvertisementModel model) {

        if(!"2".equals(model.showType) && !"3".equals(model.showType)) {
            if (context != null && context instanceof Activity && !TextUtils.isEmpty(model.routerUrl)) {
                Utils.getRouterUtils().openUrl((Activity) context, model.routerUrl);
            } else if (!TextUtils.isEmpty(model.suId)) {
                GoodsDetailActivity.start(context, model.suId);
            }

        }else {
            // A poster with an adEventId is routed by the network callback in checkAdEvent;
            // without one, the click is handed to eventListener, if one is set.
            if(!TextUtils.isEmpty(model.adEventId)) {
                checkAdEvent(model);
            }else {
                if (eventListener != null) {
                    eventListener.onNewUserClick(model);
                }

            }
            // Only poster clicks log this entrance event, and only while ActivityMain reports the
            // recommend page showing. For example, model.index 1 yields the param "seat=1".
            if(context instanceof ActivityMain && ((ActivityMain)context).isRecommendShowing()) {
                String paramSource = "seat="+model.index;
                Utils.getBiUtils().getUbUtils().trackUb("home_goodshow_shopgroup_entrance",paramSource,getBiParamSource()) ;
            }


        }
    }
}
