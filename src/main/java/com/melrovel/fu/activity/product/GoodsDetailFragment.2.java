package com.melrovel.fu.activity.product;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract$Presenter;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipContract$View;
import com.melrovel.fu.activity.product.huabei.HuaBeiTipPresenter;
import com.melrovel.fu.activity.product.util.FriendBuyTipV1Util;
import com.melrovel.fu.activity.product.view.DeliveryAddressView;
import com.melrovel.fu.activity.product.view.ExperienceView;
import com.melrovel.fu.activity.product.view.GoodsDetailAnswerView;
import com.melrovel.fu.activity.product.view.GoodsDetailCommentView;
import com.melrovel.fu.activity.product.view.GoodsDetailFunctionView;
import com.melrovel.fu.activity.product.view.GoodsDetailJumpView;
import com.melrovel.fu.activity.product.view.GoodsDetailStoreView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.NoModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.ReBuyRecommendView;
import com.melrovel.fu.activity.product.view.SupplierPolicyViewForDetail;
import com.melrovel.fu.activity.product.view.XBuyRecommendView;
import com.melrovel.fu.activity.yqp.view.ManufactureLabelGroup;
import com.melrovel.fu.business.coloramount.utils.ColorAmountHelper;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneGuideModel;
import com.melrovel.fu.business.signin.dialog.GrabFriendCardDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.model.IGoodsDetailDiscountTipBean;
import com.melrovel.fu.model.goodsDetail.GlassFrameItemModel;
import com.melrovel.fu.model.goodsDetail.GlassLegItemModel;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.utils.InitLoadWebClient;
import com.melrovel.fu.view.MultiplePageLayout;
import com.melrovel.fu.view.MultiplePageLayoutForDetail;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Product detail fragment. It binds GoodsDetailModel to the pager, function bar, policy, address
 * and Q&A views, and routes their clicks and reports.
 */
@NBSInstrumented
public class GoodsDetailFragment extends Fragment implements View.OnClickListener,
        MultiplePageLayout.PageSnapedListener, GoodsDetailStoreView.OnStatisticListener,
        GoodsDetailCommentView.GoodsDetailCommentViewListener, InitLoadWebClient.OnLoadFinishListener , HuaBeiTipContract$View, ColorAmountHelper.IColorAmountHelp,
        GrabFriendCardDialog.OnGrabEventListener{
    private GoodsDetailJumpView jumpView;
    private View bottomPanelView;
    private ReBuyRecommendView reBuyRecommendView;
    private GoodsDetailCommentView commentView;
    private TextView buyProgressTitle;
    private GoodsDetailAnswerView answerView;
    private ProgressBar progressBar;
    private GoodsDetailStoreView storeView;
    private OnTopPageScrollListener topPageScrollListener;
    private View bottomView;
    private TextView marketPriceText;
    private ExperienceView experienceView;
    public String glassSpecIds;
    public String sourceTag;
    SuItemModel suItemModel;
    private View bottomBar;
    private SuItemModel selectedSuItemModel;
    public SignInfo signInfo;
    private GoodsDetailColorPickFragment colorPickFragment;
    private TextView allowanceTip;//购买补贴提示
    //用户身份信息
    public UseProfile useProfile;
    public GoodsDetailModel goodsDetailModel;
    GoodsDetailActivity activity;
    private FriendBuyTipV1Util friendBuyTipUtil;
    public String altGoodsName;
    private String suId;
    private String designId;
    private FrameLayout rootLayout;
    private String channel;
    private String answerId;
    private MultiplePageLayoutForDetail pageLayout;
    View dividerView;
    private Dialog dialog;
    private NoModelGoodsDetailPagerView noModelPagerView;
    BYCircleImageView avatarImageView;
    private ModelGoodsDetailPagerView modelPagerView;
    private boolean allowancesVisible;
    private GoodsDetailFunctionView functionView;
    public TextView titleText; //定制商品title
    private TextView goodsNameView;
    private View couponView3;
    private String extraParam;
    private MarkTopTextView markTopTextView;
    private IGoodsDetailDiscountTipBean discountTipBean;
    private TextView bottomTextView;
    private ImageView adImageView;
    private BYCountDownTimer countDownTimer;
    private boolean autoSelectorShown;
    private ManufactureLabelGroup manufactureLabelGroup;
    private SupplierPolicyViewForDetail supplierPolicyView;
    View cardSnatchView;
    private XBuyRecommendView xBuyRecommendView;
    private DeliveryAddressView deliveryAddressView;
    private TextView brandText;
    /**
     * Created at construction so bindListeners can register on it before any page data arrives.
     */
    private InitLoadWebClient webClient = new InitLoadWebClient();
    /**
     * Starts at one unit.
     */
    public int quantity = 1;
    public boolean customDesignEnabled = false;
    /**
     * The presenter is built during field initialization and is handed this fragment as its view.
     */
    private HuaBeiTipContract$Presenter huaBeiTipPresenter = new HuaBeiTipPresenter(this);
    private int cashBackMode = 0;

    private class FunctionItemListener implements GoodsDetailFunctionView.OnItemClickListener{

        @Override
        public void onItemClick(int id) {
            // An ID not listed here is ignored.
            switch (id) {
                case 100001:
                    openSignWebPage();
                    break;
                case 100002:
                    trackPageEvent("pdetail.ar");
                    openArProduct();
                    break;
                case 100003:
                    openColorPicker();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows experience tickets only when there is at least one entry.
     */
    private void showExperienceTicket(){

        // Hidden when the ticket, its list or the list entries are missing.
        if (goodsDetailModel.experienceTicket == null || goodsDetailModel.experienceTicket.list == null || goodsDetailModel.experienceTicket.list.size() == 0) {
            experienceView.setVisibility(View.GONE);
        } else {
            experienceView.setVisibility(View.VISIBLE);
            experienceView.bindExperiences(goodsDetailModel.experienceTicket.list, false);
        }

    }

    /**
     * Fills the function bar and pager overlays from goodsDetailModel, which must already be set.
     */
    private void bindFunctionViews(){
        List<GoodsDetailFunctionView.ItemData> items = new ArrayList<>();

        // Image-type products ("0") get no color item and keep the title as it is. An on-shelf
        // design product opens customization from the title and pager images and gets no color
        // item.
        if (!"0".equals(goodsDetailModel.modelType)) { //"0"是图片类型
            if (goodsDetailModel.designAR != null && "1".equals(goodsDetailModel.designAR.isDesignProduct) && "1".equals(goodsDetailModel.shelfStatus)) {
                titleText.setOnClickListener(view -> openDesignCustomization());
                if (modelPagerView != null) {
                    modelPagerView.imageClickListener = view -> openDesignCustomization();
                }
                if (noModelPagerView != null) {
                    noModelPagerView.bigImageClickListener = view -> openDesignCustomization();
                }
                if (!TextUtils.isEmpty(goodsDetailModel.designAR.designText)) {
                    titleText.setText(goodsDetailModel.designAR.designText);
                    titleText.setVisibility(View.VISIBLE);
                }
            }else{ //无定制标签
                titleText.setVisibility(View.GONE);
                addColorFunctionItem(items);
            }
        }

        if(!TextUtils.isEmpty(goodsDetailModel.carveUrl)) {
            // The item IDs here must match the cases in FunctionItemListener. Items show in the
            // order they are added: color, then signature, then AR.
            items.add(new GoodsDetailFunctionView.ItemData(com.melrovel.fu.R.drawable.icon_productedit_signature, "签名", 100001));
        }

        if("1".equals(goodsDetailModel.supportAr)){
            items.add(new GoodsDetailFunctionView.ItemData(com.melrovel.fu.R.drawable.icon_productedit_ar, "实景", 100002));
        }

        functionView.setData(items);
        functionView.setOnItemClickListener(new FunctionItemListener());

        if ("1".equals(goodsDetailModel.supportArGlass)) {
            modelPagerView.setArGlassButton(true, () -> {
                if (activity != null) {
                    Utils.getBiUtils().getEventTracker().reportEvent("AR_Glass_Start", (String) null, (IBiParamSource) null);
                }

                if (!TextUtils.isEmpty(goodsDetailModel.arTryOnUrl))
                    Utils.getRouterUtils().openRouter(getActivity(), goodsDetailModel.arTryOnUrl);
            });
        }

        if ("1".equals(goodsDetailModel.isShowGiftBtn)) {
            // The gift entrance and both buy-two guides are only set on whichever pager is
            // visible. refreshModelView must therefore run first, or neither pager gets them.
            if (noModelPagerView.getVisibility() == View.VISIBLE) {
                noModelPagerView.setGiftEntrance(true, () ->
                {
                    if (getActivity() != null && getActivity() instanceof GoodsDetailActivity) {
                        ((GoodsDetailActivity) getActivity()).showBuyDialogWithFlag(true, getActivity());
                    }
                });
            }

            if (modelPagerView.getVisibility() == View.VISIBLE) {
                modelPagerView.setGiftEntrance(true, () ->
                {
                    if (getActivity() != null && getActivity() instanceof GoodsDetailActivity) {
                        ((GoodsDetailActivity) getActivity()).showBuyDialogWithFlag(true, getActivity());
                    }
                });
            }
        } else {
            if (noModelPagerView.getVisibility() == View.VISIBLE) {
                noModelPagerView.setGiftEntrance(false, null);
            }

            if (modelPagerView.getVisibility() == View.VISIBLE) {
                modelPagerView.setGiftEntrance(false, null);
            }
        }

        if(goodsDetailModel.buyTwoReturnOneInfo != null && "1".equals(goodsDetailModel.buyTwoReturnOneInfo.isShowGuideEntry)){
            Utils.getBiUtils().getEventTracker().reportSourceEvent("mefy_detail.event_float_show", null, activity);

            if (noModelPagerView.getVisibility() == View.VISIBLE) {
                noModelPagerView.setBuyTwoReturnOneGuide(true, () ->
                {
                    Utils.getBiUtils().getEventTracker().reportSourceEvent("mefy_detail.event_float_button", null, activity);
                    if (getActivity() != null && !TextUtils.isEmpty(goodsDetailModel.buyTwoReturnOneInfo.routerUrl)) {
                        Utils.getRouterUtils().openRouter(getActivity(), goodsDetailModel.buyTwoReturnOneInfo.routerUrl);
                    }
                });
            }

            if (modelPagerView.getVisibility() == View.VISIBLE) {
                modelPagerView.setBuyTwoReturnOneGuide(true, () ->
                {
                    Utils.getBiUtils().getEventTracker().reportSourceEvent("mefy_detail.event_float_button", null, activity);
                    if (getActivity() != null && !TextUtils.isEmpty(goodsDetailModel.buyTwoReturnOneInfo.routerUrl)) {
                        Utils.getRouterUtils().openRouter(getActivity(), goodsDetailModel.buyTwoReturnOneInfo.routerUrl);
                    }
                });
            }


        } else {
            if (noModelPagerView.getVisibility() == View.VISIBLE) {
                noModelPagerView.setBuyTwoReturnOneGuide(false, null);
            }

            if (modelPagerView.getVisibility() == View.VISIBLE) {
                modelPagerView.setBuyTwoReturnOneGuide(false, null);
            }
        }
    }

    /**
     * Registers this fragment on every clickable section. It runs once the views are bound, since
     * none of them is null-checked here.
     */
    private void bindListeners(){
        webClient.setOnLoadFinishListener(this);
        pageLayout.setPageSnapListener(this);
        supplierPolicyView.setOnClickListener(this);
        deliveryAddressView.setOnClickListener(this);
        jumpView.setOnClickListener(this);
        commentView.setListener(this);
        answerView.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        storeView.setOnStatisticListener(this);
        experienceView.setOnClickListener(this);
        marketPriceText.setOnClickListener(this);
        brandText.setOnClickListener(this);
        adImageView.setOnClickListener(this);
        couponView3.setOnClickListener(this);
        markTopTextView.setOnClickListener(this);
        bottomTextView.setOnClickListener(this);
        xBuyRecommendView.setOnXBuyRecommendProductClickListener(xBuyRecommendProduct -> {
            // This local suId shadows the field, so the report carries the recommended product's
            // ID, not this page's.
            String suId = xBuyRecommendProduct.suId;
            UBReportUtils.reportEventWithSource("xbuy_detailspage_recommend",
                    String.format("deployid=%s&goodsid=%s", xBuyRecommendProduct.deployId, suId), this);
            checkXBuyProduct(xBuyRecommendProduct);
        });

        reBuyRecommendView.setOnReBuyRecommendProductClickListener(recommendedGoods -> {
            UBReportUtils.reportEvent("products_dptj_goods", String.format("location=%s&spuID=%s", recommendedGoods.pos, recommendedGoods.spuId), getActivity());
            checkRecommendedGoods(recommendedGoods);

        });

        noModelPagerView.setGoodsDetailPagerInterface(modelPagerListener);
        modelPagerView.setGoodsDetailPagerInterface(modelPagerListener);
    }

    private void showPolicy(){
        // A null or empty policy list hides the view.
        if (goodsDetailModel.policy == null || goodsDetailModel.policy.size() == 0) {
            supplierPolicyView.setVisibility(View.GONE);
        } else {
            supplierPolicyView.setVisibility(View.VISIBLE);
            supplierPolicyView.setData(goodsDetailModel.policy);
        }
    }

    private void refreshModelView(){
        String modelType = goodsDetailModel.modelType;
        // Only an all-digit rotation is used as the pager's starting frame index. "12" gives 12,
        // while an empty string, "-1" or "1.5" fall back to 0.
        if(!TextUtils.isEmpty(goodsDetailModel.renderRotation) && goodsDetailModel.renderRotation.matches("[0-9]+"))
            modelPagerView.setForwardBitmapIndex(Integer.parseInt(goodsDetailModel.renderRotation));
        else
            modelPagerView.setForwardBitmapIndex(0);

        // A modelType other than "0", "1" or "2" leaves both pagers' visibility as it was.
        if ("0".equals(modelType)) { //图片浏览
            noModelPagerView.setVisibility(View.VISIBLE);
            modelPagerView.setVisibility(View.GONE);
            noModelPagerView.setAllData(goodsDetailModel);
        }else if("1".equals(modelType) || "2".equals(modelType)){
            noModelPagerView.setVisibility(View.GONE);
            modelPagerView.setVisibility(View.VISIBLE);
            refreshModelPager();
        }
    }

    /**
     * Only sets the text; the caller decides visibility from the result. It returns true only when
     * the flag is "1" and the SU has a non-empty description.
     */
    private boolean showAllowancesInfo() {
        if(goodsDetailModel != null && goodsDetailModel.allowancesInfo != null && suItemModel != null){
            if("1".equals(goodsDetailModel.allowancesInfo.isShowAllowancesInfo) && !TextUtils.isEmpty(suItemModel.allowancesDesc)){
                allowanceTip.setText(suItemModel.allowancesDesc);
                return true;
            }
        }

        return false;
    }

    /**
     * Slides the tip up from one of its own heights below its place to rest, over 600 ms. It
     * starts 300 ms after this call, on the calling thread's looper.
     */
    private void showDiscountTip() {

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(600);

        new Handler().postDelayed(()->activity.showDiscountTip(discountTipBean, translateAnimation), 300);
    }


    private void refreshActivity(){
        if(activity!=null){
            activity.showFanxianTitle();
        }
    }

    /**
     * Builds at most two sketch images from the comma-separated glassSpecIds: the frame image of
     * the first spec ID that matches a frame, then the leg image of the first spec ID that matches
     * a leg. For example, with "a,b", where only "b" has a frame and "a" has a leg, the list is
     * [frame of b, leg of a]. Each lookup stops at its first match, so later IDs add nothing more.
     */
    private void showGlassImages() {
        if (null == goodsDetailModel || null == goodsDetailModel.glassData || TextUtils.isEmpty(glassSpecIds)) {
            BYMyToast.makeShortToast(getContext(), "暂无示意图片").show();
            return;
        }
        String[] glassSpecArray = glassSpecIds.split(",");
        if (glassSpecArray == null || glassSpecArray.length == 0) {
            BYMyToast.makeShortToast(getContext(), "暂无示意图片").show();
            return;
        }
        ArrayList<String> arrayFrameImg = new ArrayList<>();
        boolean isFindAndBreakFrameLoop = false;
        boolean isFindAndBreakLegLoop = false;
        for (int i = 0; i < glassSpecArray.length; i++) {
            // 获取镜框图
            if (null != goodsDetailModel.glassData.glassFrame && goodsDetailModel.glassData.glassFrame.size() > 0) {
                for (int j = 0; j < goodsDetailModel.glassData.glassFrame.size(); j++) {
                    GlassFrameItemModel itemModel = goodsDetailModel.glassData.glassFrame.get(j);
                    if (glassSpecArray[i].equals(itemModel.specID)) {
                        arrayFrameImg.add(itemModel.glassFrameSizeImgUrl);
                        isFindAndBreakFrameLoop = true;
                        break;
                    }
                }
            }

            // Ends the outer scan at the first spec ID with a frame match, so only one frame image
            // is ever added.
            if (isFindAndBreakFrameLoop) {
                break;
            }
        }

        for (int i = 0; i < glassSpecArray.length; i++) {
            // 获取镜腿图
            if (null != goodsDetailModel.glassData.glassLeg && goodsDetailModel.glassData.glassLeg.size() > 0) {
                for (int k = 0; k < goodsDetailModel.glassData.glassLeg.size(); k++) {
                    GlassLegItemModel itemModel = goodsDetailModel.glassData.glassLeg.get(k);
                    if (glassSpecArray[i].equals(itemModel.specID)) {
                        arrayFrameImg.add(itemModel.glassLegSizeImgUrl);
                        isFindAndBreakLegLoop = true;
                        break;
                    }
                }
            }

            if (isFindAndBreakLegLoop) {
                break;
            }
        }
        // No match in either list gives an empty list, and the viewer is not opened.
        if (arrayFrameImg.size() == 0) {
            BYMyToast.makeShortToast(getContext(), "暂无示意图片").show();
            return;
        }
        // Opens the viewer at the first image on an opaque black background.
        ImagesDetailActivity.startWithOptions(getActivity(), arrayFrameImg, 0, true, Color.parseColor("#ff000000"), false);
    }

    private void requestSuInfo(){
        if (TextUtils.isEmpty(suId)) {
            BYMyToast.makeShortToast(activity, "suId不存在").show();
        }

        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("type", getProductShowCode());
        // No callback is given, so this method reads no reply. The request is tagged with the
        // activity.
        Net.postWithTag(API.SU_INFO, params, null, activity);
    }

    private void autoShowSelector(){
        // The flag limits the automatic buy panel to one opening per fragment instance, even if
        // the page data is bound again.
        if(!autoSelectorShown && activity != null && "1".equals(activity.autoShowSelectorView)) {
            activity.onBuyButtonClick();
            autoSelectorShown = true;
        }
    }

    private void requestBuyTwoReturnOneGuide() {
        NetApi.getSuEb(new GsonCallback2<BuyTwoReturnOneGuideModel>(BuyTwoReturnOneGuideModel.class) {
            @Override
            public void onSuccess(BuyTwoReturnOneGuideModel buyTwoReturnOneGuideModel) throws Exception {
                // A guide is shown only when the flag is "1" and an image URL is present. Anything
                // else clears the guide on the visible pager.
                if (buyTwoReturnOneGuideModel != null && "1".equals(buyTwoReturnOneGuideModel.isShowGuide)
                        && !TextUtils.isEmpty(buyTwoReturnOneGuideModel.imageUrl)) {
                    if (modelPagerView.getVisibility() == View.VISIBLE) {
                        modelPagerView.setBuyTwoReturnOneGuide2(true, buyTwoReturnOneGuideModel.imageUrl, () -> {
                            if (getActivity() != null && !TextUtils.isEmpty(buyTwoReturnOneGuideModel.routerUrl)) {
                                Utils.getRouterUtils().openRouter(getActivity(), buyTwoReturnOneGuideModel.routerUrl);
                            }
                        });
                    }

                    if (noModelPagerView.getVisibility() == View.VISIBLE) {
                        noModelPagerView.setBuyTwoReturnOneGuide2(true, buyTwoReturnOneGuideModel.imageUrl, () -> {
                            if (getActivity() != null && !TextUtils.isEmpty(buyTwoReturnOneGuideModel.routerUrl)) {
                                Utils.getRouterUtils().openRouter(getActivity(), buyTwoReturnOneGuideModel.routerUrl);
                            }
                        });
                    }
                } else {
                    if (modelPagerView.getVisibility() == View.VISIBLE) {
                        modelPagerView.setBuyTwoReturnOneGuide2(false, "", null);
                    }

                    if (noModelPagerView.getVisibility() == View.VISIBLE) {
                        noModelPagerView.setBuyTwoReturnOneGuide2(false, "", null);
                    }
                }
            }

            // A failed request leaves whatever guide is already shown.
            @Override
            public void onFail(BYError byError) throws Exception {

            }
        }, goodsDetailModel.suID, this.getTag());
    }

    /**
     * Always shown, even when the address data is empty.
     */
    private void showAddress(){
        deliveryAddressView.setVisibility(View.VISIBLE);
        deliveryAddressView.setData(goodsDetailModel.address);
    }

    // 1: cash back, 3: gold coin, 4: normal
    private int getPageType(){
        if(isCashBackShowType())
            return 1;
        else if(isGoldCoinShowType())
            return 3;
        else
            return 4;
    }

    private void showQuestionAndAnswer(){
        // answerId keeps its earlier value when the new router URL is null. bindData is still
        // called, even with a null info object.
        if (goodsDetailModel != null
                && goodsDetailModel.questionAndAnswerInfo != null
                && goodsDetailModel.questionAndAnswerInfo.routerUrl != null) {
            answerId = goodsDetailModel.questionAndAnswerInfo.routerUrl;
        }
        answerView.bindData(goodsDetailModel.questionAndAnswerInfo, suId, channel);
    }

    /**
     * Spec groups come back in specList order. A repeated specTypeName replaces the detail list
     * but keeps its first position. Model type "1" keeps only specType "1", type "2" keeps only
     * non-lens specs, and any other type gives an empty map.
     */
    private LinkedHashMap<String, List<SpecDetailInfo>> getSpecDetailMap(){
        List<SpecModel> specList = goodsDetailModel.specList;
        LinkedHashMap<String, List<SpecDetailInfo>> detailMap = new LinkedHashMap<>();
        // Uses "1" and "2" as in refreshModelView, where both show the model pager.
        if("1".equals(goodsDetailModel.modelType)) {
            for (int i = 0; i < specList.size(); i++) {
                SpecModel model = specList.get(i);
                if("1".equals(model.specType)){
                    detailMap.put(model.specTypeName, model.detailList);
                }
            }
        }else if("2".equals(goodsDetailModel.modelType)){
            for(int i = 0; i < specList.size(); i ++){
                SpecModel model = specList.get(i);
                if("0".equals(model.isGlassLens))
                    detailMap.put(model.specTypeName, model.detailList);
            }
        }


        return detailMap;
    }

    /**
     * Shows the cash-back purchase progress.
     */
    private void showCashBackProgress(){
        // The whole progress panel is hidden unless this is the cash-back page type and cash-back
        // data is present.
        if (goodsDetailModel == null || !isCashBackShowType() || goodsDetailModel.cashBackGoodsInfo == null) {
            bottomPanelView.setVisibility(View.GONE);
            return;
        }

        int buyProgress;
        try {
            // buyProgress is read as a fraction and scaled to percent. "0.37" gives 37, and the
            // cast truncates, so "0.999" gives 99. A null or non-numeric value falls to 0 rather
            // than failing the page.
            buyProgress = (int) (Float.valueOf(goodsDetailModel.cashBackGoodsInfo.buyProgress) * 100);
        } catch (Exception e) {
            buyProgress = 0;
        }
        String progressBarText = goodsDetailModel.cashBackGoodsInfo.progressBarText;
        if(null == progressBarText)
            progressBarText = "";

        bottomPanelView.setVisibility(View.VISIBLE);
        buyProgressTitle.setText(progressBarText);
        progressBar.setProgress(buyProgress);
    }

}
