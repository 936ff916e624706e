/*
 * Shows a full-screen overlay in which the user picks text specs plus separate left-eye and
 * right-eye lens specs, sees the matching price, stock and image, and then adds the choice to the
 * cart or buys it now. The view attaches itself to the activity's content FrameLayout under a
 * fixed id, and the static helpers use that id to find it again. The selection lives in the child
 * views of specContainer. parseSpecKeys copies it into leftSpecKey and rightSpecKey, which are
 * sorted comma-joined spec ids used as keys into suItemMap. Each selection change runs
 * parseSpecKeys, restoreSpecSelection, updatePriceInfo and updateButtons in that order. The
 * EventBus registration made while building the views is dropped again in hideWithAnimation.
 */
package com.melrovel.fu.activity.product.dialog.glass;

import android.app.Activity;
import com.melrovel.utils.UBReportUtils;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.Constants;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYOrderConfirmActivity;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.animation_image.ReBuyImgFragment;
import com.melrovel.fu.activity.optometry.model.OptometryEvent;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.listener.GlassSpecConfirmListener;
import com.melrovel.fu.activity.product.listener.SpecTextGroupSelectedListener;
import com.melrovel.fu.activity.product.listener.StatisticListener;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.product.view.GoodsDetailAddPlusView;
import com.melrovel.fu.activity.product.view.SpecGlassesGroupView;
import com.melrovel.fu.activity.product.view.SpecGlassesItemView;
import com.melrovel.fu.activity.product.view.SpecTextGroupView;
import com.melrovel.fu.activity.yqp.YqpJoinGroupProductDetailActivity;
import com.melrovel.fu.activity.yqp.YqpProductDetailActivity;
import com.melrovel.fu.business.repurchase.activity.ActiveSceneListActivity;
import com.melrovel.fu.business.repurchase.activity.ActiveSceneTogetherListActivity;
import com.melrovel.fu.business.repurchase.selector.BaseSelector;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneShopcartView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.StealthGlassSpecSelectBean;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.view.RoundCornerImageView;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@NBSInstrumented
public class StealthGlassesSpecDialog extends FrameLayout implements View.OnClickListener,
        SpecTextGroupSelectedListener, GoodsDetailAddPlusView.GoodsDetailAddPlusViewListener {


    protected FrameLayout hostLayout;
    protected View noModelBgView;
    protected View container;
    protected TextView priceView;
    protected TextView durationView;
    protected TextView suInfoView;
    protected TextView suGlassInfoView;
    protected RoundCornerImageView goodsImage;
    protected View closeView;
    protected LinearLayout specContainer;
    protected GoodsDetailAddPlusView addPlusView;
    protected TextView groupBuyNumTip;
    protected TextView addToShopCarBtn;
    protected TextView buyImmediatelyBtn;
    protected TextView noStoreView;
    protected BYLoadingProgressBar loadingProgressBar;
    protected TextView bottomButton;
    public TextView yqpTip;
    public View yqpBottomLayout;
    public View bottomView;
    protected View goodsImageContainer;
    private TextView bottomButtonForMefy;
    private int shopcartNum;
    /**
     * Static, so it is shared by every instance. When true, dismissIfShowing posts a DismissEvent
     * instead of hiding the overlay itself, and the hide is left to whatever subscribes to that
     * event.
     */
    public static boolean postDismissEvent;

    protected View changeNumLine;
    private View bottomLine;

    protected TextView tipView;

    public View optometryApplyBtn;

    protected String defaultImageUrl;
    /**
     * Sorted, comma-separated spec ids for the left eye, with the text-group ids first and the
     * lens id last. It is the lookup key into suItemMap and is empty when the left lens is "-1".
     */
    protected String leftSpecKey;
    protected String rightSpecKey;
    protected List<SpecModel> specList;
    protected HashMap<String, SuItemModel> suItemMap;
    /**
     * Holds the left key exactly as it was passed to the constructor. parseSpecKeys never updates
     * it.
     */
    protected String leftSpecKeyRaw;

    /**
     * These arrays are the keys split on commas, or null when a key is empty. restoreSpecSelection
     * returns at once for null, so a side with no lens is not re-applied.
     */
    protected String[] leftSpecIds;
    protected String[] rightSpecIds;
    protected ScrollView contentScrollView;

    /**
     * 入口类型
     */
    private String productShowType;

    private String specBtnText;

    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    /**
     * The duration in milliseconds is used for all four animations. The animating flag is true
     * while a slide runs, and both show and hide check it so that animations do not overlap.
     */
    private int animDuration = 300;
    private boolean animating = false;
    /**
     * When false, the finished slide-out removes this view from hostLayout, after which findDialog
     * no longer finds it. When true, the view only becomes GONE and stays attached.
     */
    protected boolean retainOnHide = false;

    protected GlassSpecConfirmListener confirmListener;
    private StealthGlassSpecSelectBean selectSpecBean;

    /**
     * Set by an optometry OptometryEvent. While it is set, falling back from an out-of-stock
     * selection also opens the out-of-stock dialog. It is cleared by showOutOfStockError and at
     * the end of fixOutOfStockSelection.
     */
    boolean optometryApplyPending = false;

    protected StatisticListener statisticListener;
    /**
     * Kept so that buildSignParams can read productRouterUrl when the host implements
     * IBiParamSource.
     */
    Activity hostActivity;

    public StealthGlassesSpecDialog(Context context) {
        super(context);
    }

    public void setListener(GlassSpecConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setStatisticListener(StatisticListener statisticListener) {
        this.statisticListener = statisticListener;
    }

    public void setShopcartNumForMefy(int shopcartNum) {
        this.shopcartNum = shopcartNum;
    }

    /**
     * Returns true only when a visible overlay was found, so the caller can tell whether the call
     * consumed the event. A hidden or missing overlay gives false and nothing happens.
     */
    public static boolean dismissIfShowing(Activity activity) {
        StealthGlassesSpecDialog dialog = findDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            if (postDismissEvent) {
                EventBus.getDefault().post(new DismissEvent());
            } else {
                dialog.hideWithAnimation();
            }
            return true;
        }
        return false;
    }

    public static class DismissEvent {
    }

    /**
     * Narrows the lens options of both eyes to those that form a known, in-stock SKU with the
     * current text selections. The source list is the last spec model's detailList, which is the
     * entry that buildSpecViews turns into the glasses group.
     */
    private void filterOutOfStock() {
        // Each call starts from a fresh copy of the full detail list, so lens options removed
        // under an earlier text selection come back when the text selection changes.
        getGlassSpecView().leftView.specDetailList = new ArrayList<>(specList.get(specList.size() - 1).detailList);
        getGlassSpecView().rightView.specDetailList = new ArrayList<>(specList.get(specList.size() - 1).detailList);

        // Builds a prefix from the selected id of each text group, each followed by a comma. For
        // example, selections "12" and "30" give "12,30,", and lens "501" then yields the key
        // "12,30,501", which is sorted before the lookup.
        StringBuilder oldSpecKeySb = new StringBuilder();
        SuItemModel suItemModel;

        for (int i = 0; i < specContainer.getChildCount(); i++) {
            if (specContainer.getChildAt(i) instanceof SpecTextGroupView) {
                oldSpecKeySb.append(((SpecTextGroupView) specContainer.getChildAt(i)).getSelectedSpecId()).append(",");
            }
        }

        List<SpecDetailInfo> siList = getGlassSpecView().leftView.specDetailList;
        for (int i = 0; i < siList.size(); i++) {
            String specId = siList.get(i).specID;
            // Placeholder entries with an empty id or "-1" are skipped, so they stay in the list.
            if (TextUtils.isEmpty(specId) || "-1".equals(specId)) continue;
            String key = oldSpecKeySb.toString() + specId;
            suItemModel = suItemMap.get(SortSpecKeyUtil.sortSpecKey(key));
            if (suItemModel == null) {
                siList.remove(i);
                // Stepping back one place makes the loop check the element that shifted into slot
                // i after the removal.
                i--; // adjust index after removal
            } else if ("0".equals(suItemModel.storeNum)) {
                siList.remove(i);
                i--;
            }
        }
        // Both eyes end up holding the same pruned list object, so they offer the same lens
        // options.
        getGlassSpecView().leftView.specDetailList = siList;
        getGlassSpecView().rightView.specDetailList = siList;
    }

    private void initAnimations() {
        slideInAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_in_from_bottom);
        slideOutAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.slide_out_to_bottom);
        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);

        slideInAnim.setDuration(animDuration);
        slideOutAnim.setDuration(animDuration);
        fadeInAnim.setDuration(animDuration);
        fadeOutAnim.setDuration(animDuration);

        // The slide-in listener only toggles the animating flag. The fade animations have no
        // listener, so the slide animations alone control the flag.
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            // Hiding finishes here, not in hideWithAnimation: the view turns GONE and is detached
            // unless retainOnHide is set.
            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                setVisibility(GONE);
                if (!retainOnHide) {
                    hostLayout.removeView(StealthGlassesSpecDialog.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 高度为屏幕高度的 45%
     */
    private void adjustScrollHeight() {
        // For example, a screen 2000 px high gives a 900 px scroll area whatever the content
        // length, and the rest of the sheet stays on screen.
        int scrollHeight = (int) (ScreenUtils.getScreenHeight() * 0.45);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, scrollHeight);
        contentScrollView.setLayoutParams(scrollParams);
    }

    private void showOutOfStockError() {
        // The flag is cleared before the dialog is shown. In the same pass of
        // fixOutOfStockSelection, the later branches then see it as false, so at most one dialog
        // appears per pass.
        optometryApplyPending = false;
        PromptManager.showTextConfirmDialog(getContext(), "", "应用验光单失败：原材料不足", "", "",
                (view, position) -> {
                    // Option 0 dismisses the dialog; option 1 does nothing.
                    switch (position) {
                        case 0:
                            view.dismiss();
                            break;
                        case 1:
                            break;
                    }
                }).show();
    }

    private void parseSpecKeys() {
        // Reads the current selection back from the child views and sorts it. When a lens is "-1",
        // getSelectedSpecIds returns "", so that side's key is empty and its id array is null.
        leftSpecKey = SortSpecKeyUtil.sortSpecKey(getSelectedSpecIds(true));
        rightSpecKey = SortSpecKeyUtil.sortSpecKey(getSelectedSpecIds(false));
        if (!TextUtils.isEmpty(leftSpecKey)) {
            leftSpecIds = leftSpecKey.split(",");
        } else {
            leftSpecIds = null;
        }
        if (!TextUtils.isEmpty(rightSpecKey)) {
            rightSpecIds = rightSpecKey.split(",");
        } else {
            rightSpecIds = null;
        }
    }

    /**
     * Fallback used when the current combination cannot be bought. It selects the first remaining
     * lens option for the left eye with quantity 1, clears the right lens with spec "", and sets
     * the right quantity to 1.
     */
    private void selectFirstAvailable() {
        if (getGlassSpecView() == null) return;
        // If filterOutOfStock left no options, get(0) throws. The empty catch then leaves the
        // selection as it was, and the keys are not re-parsed.
        try {
            if (optometryApplyPending) showOutOfStockError();
            getGlassSpecView().leftView.selectedSpecId = getGlassSpecView().leftView.specDetailList.get(0).specID;
            getGlassSpecView().leftView.selectedNum = 1;
            getGlassSpecView().rightView.selectedNum = 1;
            getGlassSpecView().leftView.selectSpec(getGlassSpecView().leftView.selectedSpecId, 1);
            getGlassSpecView().rightView.selectSpec("", 1);
            parseSpecKeys();
        } catch (Exception e) {
        }
    }


    /**
     * 确定并加购
     */
    public void addToShopCart() {
        // For productShowType "6" or "7" the add is refused once shopcartNum reaches 100. A toast
        // is shown, an event asks for the cart dialog, and the overlay closes without any request.
        if (("6".equals(productShowType) || "7".equals(productShowType)) && shopcartNum >= 100) {
            BYMyToast.makeShortToast(getContext(),
                    "不能加购超过100件商品~").show();
            EventBusUtil.post(new BuyTwoReturnOneShopcartView.ShowShopcartDialogEvent());
            hideWithAnimation();
            return;
        }

        // Type 1 marks an add-to-cart request. A null result means buildSignParams rejected the
        // quantities and has already shown its toast.
        final TextSignParams signParams = buildSignParams(1);
        if (signParams == null) return;
        // The spinner stays up until onSuccess or onFail clears it.
        setLoading(true);
        Net.postWithTag(API.ADD_TO_SHOP_CART, signParams, new GsonCallback2<SuccessBean>(SuccessBean.class) {
            @Override
            public void onSuccess(SuccessBean json) {
                setLoading(false);
                Context context = getContext();
                // For types "6" and "7" the host detail page is told through its own callback and
                // statisticListener is not called. The other path picks the host callback or a
                // toast by activity type and then reports onStatisticHide.
                if (("6".equals(productShowType) || "7".equals(productShowType))) {
                    if (context instanceof GoodsDetailActivity) {
                        GoodsDetailActivity goodsDetailActivity = (GoodsDetailActivity) context;
                        if (goodsDetailActivity != null) {
                            goodsDetailActivity.onAddShoppingCartForMefySuc(goodsImageContainer);
                        }
                    }
                    hideWithAnimation();
                } else {
                    if (context instanceof GoodsDetailActivity) {
                        ((GoodsDetailActivity) context).onAddShoppingCartSuc(goodsImageContainer);
                    } else if (context instanceof ActiveSceneTogetherListActivity ||
                            context instanceof ActiveSceneListActivity) {
                        // The cart-list hosts show the server message when there is one, and a
                        // fixed success text otherwise.
                        if (json != null && !TextUtils.isEmpty(json.message)) {
                            BYMyToast.makeShortToast(getContext(), json.message).show();
                        } else {
                            BYMyToast.makeShortToast(getContext(), "加入购物车成功").show();
                        }
                    } else {
                        BYMyToast.makeShortToast(getContext(),
                                "成功添加到购物车").show();
                    }
                    hideWithAnimation();
                    if (statisticListener != null) {
                        statisticListener.onStatisticHide();
                    }
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                setLoading(false);
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }

            @Override
            protected SuccessBean parseJson(String json) throws Exception {
                return null;
            }
        }, "");
    }

    /**
     * 确定立即购买
     */
    public void buyNow() {
        // Buying needs a logged-in user, so the login screen opens with request code 13 and no
        // request is sent.
        if (!LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            LoginActivity.startLoginForResult((Activity) getContext(), 13);
            return;
        }

        final TextSignParams signParams = buildSignParams(2);
        if (signParams == null) return;
        setLoading(true);
        Net.postWithTag(API.BUY_NOW, signParams, new GsonCallback2<SuccessfulModel>(SuccessfulModel.class) {
            @Override
            public void onSuccess(SuccessfulModel json) {
                setLoading(false);
                // The overlay is hidden before navigating. Request code 11 is used both for the
                // server-provided routerUrl, after pay-result tracking data is appended, and for
                // the order-confirm page when no routerUrl comes back.
                hideWithAnimation();
                if (json != null && !TextUtils.isEmpty(json.routerUrl)) {
                    json.routerUrl = BaseSelector.appendPayResultBi(getContext(), json.routerUrl);
                    Utils.getRouterUtils().openUrlForResult((Activity) getContext(), json.routerUrl, 11);
                } else {
                    BYOrderConfirmActivity.launchPage((Activity) getContext(), 11, true);
                }

                if (statisticListener != null) {
                    statisticListener.onStatisticShow();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                setLoading(false);
                if (!TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        }, "");
    }

    /**
     * Repairs the selection after filtering when the left or right key has no SKU or an
     * out-of-stock SKU. A key with no SKU yields null, and an out-of-stock SKU has storeNum "0".
     */
    public void fixOutOfStockSelection() {
        SuItemModel leftSuItemModel = suItemMap.get(leftSpecKey);
        SuItemModel rightSuItemModel = suItemMap.get(rightSpecKey);
        // The first four branches reset the selection with selectFirstAvailable. They cover: one
        // side missing and the other out of stock, both out of stock, or both missing.
        if (leftSuItemModel == null && rightSuItemModel != null
                && "0".equals(rightSuItemModel.storeNum)) {
            // 找到第一个有库存的规格，视为选中规格，刷新页面
            selectFirstAvailable();
        } else if (rightSuItemModel == null && leftSuItemModel != null
                && "0".equals(leftSuItemModel.storeNum)) {
            selectFirstAvailable();
        } else if (leftSuItemModel != null && "0".equals(leftSuItemModel.storeNum)
                && rightSuItemModel != null && "0".equals(rightSuItemModel.storeNum)) {
            selectFirstAvailable();
        } else if (leftSuItemModel == null && rightSuItemModel == null) {
            selectFirstAvailable();
        } else {
            // This branch is reached when at least one side is usable. It clears only the side
            // that is missing or out of stock: the right lens gets spec "" and the left lens gets
            // "-1".
            if (rightSuItemModel == null || "0".equals(rightSuItemModel.storeNum)) {
                if (getGlassSpecView() == null) return;
                // The cleared side's quantity becomes 0 if that side was already cleared, if its
                // SKU exists but is out of stock, or if an optometry apply is pending. Otherwise
                // it keeps its quantity when its key is empty, and becomes 1 when it is not.
                int leftSelectNum =
                        (getGlassSpecView() != null && getGlassSpecView().rightView.selectedNum == 0 &&
                                "-1".equals(getGlassSpecView().rightView.selectedSpecId))
                                || rightSuItemModel != null || optometryApplyPending ? 0
                                : (TextUtils.isEmpty(rightSpecKey) ? getGlassSpecView().rightView.selectedNum : 1);
                if (optometryApplyPending) showOutOfStockError();
                getGlassSpecView().rightView.selectSpec("", leftSelectNum);
                parseSpecKeys();
            }
            if (leftSuItemModel == null || "0".equals(leftSuItemModel.storeNum)) {
                if (getGlassSpecView() == null) return;
                int rightSelectNum =
                        (getGlassSpecView() != null && getGlassSpecView().leftView.selectedNum == 0 &&
                                "-1".equals(getGlassSpecView().leftView.selectedSpecId))
                                || leftSuItemModel != null || optometryApplyPending ? 0
                                : (TextUtils.isEmpty(leftSpecKey) ? getGlassSpecView().leftView.selectedNum : 1);
                if (optometryApplyPending) showOutOfStockError();
                getGlassSpecView().leftView.selectSpec("-1", rightSelectNum);
                parseSpecKeys();
            }
        }

        // Clearing here ties an optometry-triggered error to the single update that follows the
        // event.
        optometryApplyPending = false;
    }

    /**
     * Returns the first SpecGlassesGroupView child, or null before buildSpecViews runs or when the
     * last spec entry did not produce one.
     */
    public SpecGlassesGroupView getGlassSpecView() {
        for (int i = 0; i < specContainer.getChildCount(); i++) {
            if (specContainer.getChildAt(i) instanceof SpecGlassesGroupView) {
                return (SpecGlassesGroupView) specContainer.getChildAt(i);
            }
        }
        return null;
    }

    public String getSpecText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < specContainer.getChildCount(); i++) {
            if (specContainer.getChildAt(i) instanceof SpecTextGroupView) {
                String specId = ((SpecTextGroupView) specContainer.getChildAt(i)).getSelectedSpecId();
                // Indexing specList with the child index relies on buildSpecViews adding one child
                // per spec entry in list order. An id that is not found adds an empty segment.
                sb.append(findSpecName(specList.get(i).detailList, specId));
                sb.append(",");
            }
        }

        if (sb.length() > 0) {
            // The trailing comma is dropped. For example, names "Blue" and "30" give "Blue,30",
            // and no text groups give "".
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    protected void hideWithAnimation() {
        if (animating) return;
        // The listener gets the selection as soon as hiding starts, not when the slide ends. It
        // receives both quantities, both keys and the bean built by the last updatePriceInfo.
        noModelBgView.startAnimation(fadeOutAnim);
        container.startAnimation(slideOutAnim);

        if (confirmListener != null) {
            confirmListener.onGlassSpecConfirm(getGlassSpecView().leftView.selectedNum, leftSpecKey,
                    getGlassSpecView().rightView.selectedNum, rightSpecKey, selectSpecBean);
        }

        // This balances the register call in initViews, so a hidden overlay stops receiving
        // optometry events.
        EventBus.getDefault().unregister(this);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showWithAnimation() {
        // Visibility is set before the animating check, so a call made during a running animation
        // still shows the view but skips the slide-in.
        this.setVisibility(View.VISIBLE);
        if (animating) return;
        noModelBgView.startAnimation(fadeInAnim);
        container.startAnimation(slideInAnim);
    }


    public void onBottomButtonClick() {
        //do nothing
    }

    protected void updateButtons() {
        SuItemModel leftSuItemModel = suItemMap.get(leftSpecKey);
        SuItemModel rightSuItemModel = suItemMap.get(rightSpecKey);

        // With neither SKU present, only the no-stock label remains visible, whatever the
        // productShowType.
        if (leftSuItemModel == null && rightSuItemModel == null) {
            addToShopCarBtn.setVisibility(View.GONE);
            buyImmediatelyBtn.setVisibility(View.GONE);
            noStoreView.setVisibility(View.VISIBLE);
            return;
        }

        // Types "6" and "7" replace both buy buttons with the single bottomButtonForMefy, labelled
        // with specBtnText or left blank.
        if ("6".equals(productShowType) || "7".equals(productShowType)) {
            addToShopCarBtn.setVisibility(GONE);
            buyImmediatelyBtn.setVisibility(GONE);
            bottomButtonForMefy.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(GONE);
            if (!TextUtils.isEmpty(specBtnText)) {
                bottomButtonForMefy.setText(specBtnText);
            } else {
                bottomButtonForMefy.setText("");
            }
            noStoreView.setVisibility(GONE);
        } else {
            // Otherwise the buy buttons are hidden only when every SKU present has storeNum "0".
            // For example, a left SKU at "0" and a right SKU at "5" still shows them.
            if (leftSuItemModel != null && rightSuItemModel != null) {
                if ("0".equals(leftSuItemModel.storeNum) && "0".equals(rightSuItemModel.storeNum)) {
                    setBuyButtonsVisible(false);
                } else {
                    setBuyButtonsVisible(true);
                }
            } else if (leftSuItemModel != null) {
                setBuyButtonsVisible(!"0".equals(leftSuItemModel.storeNum));
            } else if (rightSuItemModel != null) {
                setBuyButtonsVisible(!"0".equals(rightSuItemModel.storeNum));
            }
        }
    }


    protected void updatePriceInfo() {
        // The order matters: pruning and repairing the selection must come before the lookups
        // below, because fixOutOfStockSelection may change both keys.
        filterOutOfStock();
        fixOutOfStockSelection();

        SuItemModel leftSuItemModel = suItemMap.get(leftSpecKey);
        SuItemModel rightSuItemModel = null;
        SuItemModel si;
        String durationStr;
        // The right SKU is looked up only when the right key is not empty, so a cleared right lens
        // counts as no right SKU.
        if (!TextUtils.isEmpty(rightSpecKey)) {
            rightSuItemModel = suItemMap.get(rightSpecKey);
        }
        // The bean is reused and cleared on each pass, so it only ever holds the sides that are
        // currently selected and in the map.
        if (selectSpecBean == null) {
            selectSpecBean = new StealthGlassSpecSelectBean();
        } else {
            selectSpecBean.clear();
        }

        // With no SKU for either eye, the price reads " 0" and the production period is shown as
        // 0.
        if (leftSuItemModel == null && rightSuItemModel == null) {
            SpanUtils spanUtils = SpanUtils.with(priceView);
            spanUtils.append("");
            spanUtils.setFontSize(12, true);
            spanUtils.append(" 0");
            spanUtils.setFontSize(20, true);
            spanUtils.create();
            durationView.setText("生产周期：" + 0 + "天");
            if (FilterSpecKeyUtil.isSpecEmpty("0", specList)) {
                suInfoView.setText("已选择：无可选规格");
            } else {
                suInfoView.setText("" + addPlusView.number + "");
            }
        } else {
            // The left SKU supplies the displayed price and allowance text when it exists;
            // otherwise the right SKU does.
            if (leftSuItemModel == null) {
                si = rightSuItemModel;
            } else {
                si = leftSuItemModel;
            }

            SpanUtils spanUtils = SpanUtils.with(priceView);
            spanUtils.append("");
            spanUtils.setFontSize(12, true);
            spanUtils.append(si.getPriceStr());
            spanUtils.setFontSize(20, true);
            spanUtils.create();
            tipView.setText(si.allowancesDesc);
            durationStr = buildDurationText(leftSuItemModel, rightSuItemModel);
            durationView.setText("" + durationStr + "");

            if (FilterSpecKeyUtil.isSpecEmpty("0", specList)) {
                suInfoView.setText("已选择：无可选规格");
            } else {
                StringBuilder sb = new StringBuilder();
                boolean hasSpec = false;
                // For each side that has a SKU, the lens name and quantity go into the summary and
                // the price, quantity and SU id go into the bean that hideWithAnimation passes on.
                if (leftSuItemModel != null && getGlassSpecView() != null) {
                    sb.append("" + getGlassSpecView().leftView.getGlassSpec().specName).append("");
                    sb.append(getGlassSpecView().leftView.selectedNum).append("");
                    hasSpec = true;
                    selectSpecBean.setLeftSuPrice(leftSuItemModel.getPriceStr());
                    selectSpecBean.setLeftBuyNum(String.valueOf(getGlassSpecView().leftView.selectedNum));
                    selectSpecBean.setLeftSuId(leftSuItemModel.suID);
                }
                if (rightSuItemModel != null && getGlassSpecView() != null) {
                    if (hasSpec) {
                        sb.append("" + getGlassSpecView().rightView.getGlassSpec().specName).append("");
                        sb.append(getGlassSpecView().rightView.selectedNum).append("");
                    } else {
                        sb.append("" + getGlassSpecView().rightView.getGlassSpec().specName).append("");
                        sb.append(getGlassSpecView().rightView.selectedNum).append("");
                    }
                    selectSpecBean.setRightSuPrice(rightSuItemModel.getPriceStr());
                    selectSpecBean.setRightBuyNum(String.valueOf(getGlassSpecView().rightView.selectedNum));
                    selectSpecBean.setRightSuId(rightSuItemModel.suID);
                }
                suInfoView.setText("" + getSpecText());
                suGlassInfoView.setText("" + sb.toString());
            }
        }

        // The image comes from the same SKU that was chosen for the price, falling back to
        // defaultImageUrl.
        ImageLoaderUtil.displayDefaultImage(getImageUrl(leftSuItemModel == null
                ? rightSuItemModel : leftSuItemModel), goodsImage);
        // The price event is posted only when the left key maps to a SKU and carries only that
        // SKU's price.
        if (suItemMap != null && suItemMap.get(leftSpecKey) != null) {
            ReBuyImgFragment.PriceEvent event = new ReBuyImgFragment.PriceEvent();
            event.text = suItemMap.get(leftSpecKey).price;
            EventBusUtil.post(event);
        }
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Clicks that come too soon are dropped by ReClickHelper. Both return paths call the
        // instrumentation exit so that it stays paired with the enter call.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (view.getId()) {
            // Both ids lead to the same add-to-cart call. The yqpBottomLayout case below reuses
            // buyNow in the same way.
            case R.id.addToShopCar://加入购物车
            case R.id.bottomButtonForMefy://加入购物车
                addToShopCart();
                break;
            case R.id.closeView:
                hideWithAnimation();
                break;
            case R.id.buyImmediately://立即购买
                buyNow();
                break;
            case R.id.bottomButton:
                onBottomButtonClick();
                break;
            case R.id.yqpBottomLayout:
                buyNow();
                break;
            case R.id.optometry_apply_btn:
                //去验光
                if (!LoginUser.getInstance(getContext()).isLoggedIn()) {
                    LoginActivity.startLogin((Activity) getContext());
                } else {
                    Utils.getRouterUtils().openUrl((Activity) getContext(), "/account/optometry/list/apply");
                }

                // The click is reported whether or not the user was logged in.
                UBReportUtils.reportEvent("contact_lens_click_optometry", null,
                        getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);

                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 我要验光，选中状态
     */
    @Subscribe
    public void onEventReceived(OptometryEvent event) {
        // Applies an optometry result: each lens name is mapped to an id, and a missing name
        // becomes "-1", which means no lens. Both quantities are set to 1 before the normal update
        // runs.
        if (event != null && "apply_optometry".equals(event.tag)) {
            // Setting this first means an unavailable prescription falls back with the
            // out-of-stock dialog instead of silently.
            optometryApplyPending = true;
            getGlassSpecView().leftView.selectedSpecId = findGlassSpecId(event.leftGlassSpecId);
            getGlassSpecView().leftView.selectedNum = 1;
            getGlassSpecView().rightView.selectedSpecId = findGlassSpecId(event.rightGlassSpecId);
            getGlassSpecView().rightView.selectedNum = 1;
            onTextGroupSelected();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The overlay consumes every touch, so nothing reaches the activity beneath it. A press
        // that starts outside the sheet's on-screen rectangle closes it.
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        Rect bottomSheetRect = new Rect();

        container.getGlobalVisibleRect(bottomSheetRect);
        if (!bottomSheetRect.contains((int) rawX, (int) rawY)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideWithAnimation();
            }
        }
        return true;
    }

    public void setAllowanceInfo(boolean visible) {
        tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setProductShowType(String productShowType) {
        this.productShowType = productShowType;
        // The show type decides the button layout and the cart limit, so price and buttons are
        // refreshed right away.
        updatePriceInfo();
        updateButtons();
    }

    public void setSpecBtnText(String specBtnText) {
        this.specBtnText = specBtnText;
    }

    public static StealthGlassesSpecDialog create(Activity activity, String defaultImageUrl,
                                                  String leftSpecKey, String rightSpecKey,
                                                  List<SpecModel> specList, HashMap<String, SuItemModel> suItemMap,
                                                  int leftBuyNum, int rightBuyNum) {
        // The constructor already attaches the view to the activity's content layout in a hidden
        // state; this call only starts the show animation.
        StealthGlassesSpecDialog dialog = new StealthGlassesSpecDialog(activity, defaultImageUrl, leftSpecKey, rightSpecKey, specList, suItemMap, leftBuyNum, rightBuyNum);
        dialog.showWithAnimation();
        return dialog;
    }

    private void initViews(Context context) {
        // The layout is inflated straight into this FrameLayout. The quantity stepper, the
        // group-buy tip and its divider are hidden, because quantities are set per eye in the
        // glasses group.
        LayoutInflater.from(context).inflate(R.layout.no_model_glass_spec_selected_dialog, this, true);

        noModelBgView = findViewById(R.id.noModelSpecBgView);
        container = findViewById(R.id.container);
        priceView = (TextView) findViewById(R.id.price);
        durationView = (TextView) findViewById(R.id.duration);
        suInfoView = (TextView) findViewById(R.id.suInfo);
        suGlassInfoView = (TextView) findViewById(R.id.suGlassInfo);
        goodsImage = (RoundCornerImageView) findViewById(R.id.goodsImage);
        closeView = findViewById(R.id.closeView);
        specContainer = (LinearLayout) findViewById(R.id.specContainer);
        addPlusView = (GoodsDetailAddPlusView) findViewById(R.id.addPlusView);
        addPlusView.setVisibility(View.GONE);
        groupBuyNumTip = (TextView) findViewById(R.id.groupBuyNumTip);
        groupBuyNumTip.setVisibility(View.GONE);
        addToShopCarBtn = (TextView) findViewById(R.id.addToShopCar);
        buyImmediatelyBtn = (TextView) findViewById(R.id.buyImmediately);
        noStoreView = (TextView) findViewById(R.id.noStore);
        loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.loadingProgressBar);
        tipView = (TextView) findViewById(R.id.tip);
        changeNumLine = findViewById(R.id.changeNumLine);
        changeNumLine.setVisibility(View.GONE);
        contentScrollView = (ScrollView) findViewById(R.id.contentScrollView);
        bottomButton = (TextView) findViewById(R.id.bottomButton);
        yqpTip = (TextView) findViewById(R.id.yqpTip);
        yqpBottomLayout = findViewById(R.id.yqpBottomLayout);
        bottomView = findViewById(R.id.bottom_view);
        optometryApplyBtn = findViewById(R.id.optometry_apply_btn);
        goodsImageContainer = findViewById(R.id.goodsImageContainer);
        bottomButtonForMefy = (TextView) findViewById(R.id.bottomButtonForMefy);
        bottomLine = findViewById(R.id.bottomLine);
        adjustScrollHeight();


        closeView.setOnClickListener(this);
        addPlusView.setListener(this);
        addToShopCarBtn.setOnClickListener(this);
        buyImmediatelyBtn.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        yqpBottomLayout.setOnClickListener(this);
        optometryApplyBtn.setOnClickListener(this);
        bottomButtonForMefy.setOnClickListener(this);
        // This registration makes onEventReceived live until hideWithAnimation unregisters it.
        EventBus.getDefault().register(this);
    }

    public StealthGlassesSpecDialog(Activity activity,
                                    String defaultImageUrl,
                                    String leftSpecKey,
                                    String rightSpecKey,
                                    List<SpecModel> specList,
                                    HashMap<String, SuItemModel> suItemMap,
                                    int leftBuyNum,
                                    int rightBuyNum) {
        super(activity);

        this.hostActivity = activity;
        this.defaultImageUrl = defaultImageUrl;
        this.leftSpecKey = leftSpecKey;
        this.rightSpecKey = rightSpecKey;
        this.leftSpecKeyRaw = leftSpecKey;
        this.specList = specList;
        this.suItemMap = suItemMap;
        // The split arrays are computed here so that buildSpecViews, through
        // applyInitialSelection, can restore the incoming keys before any user input.
        if (!TextUtils.isEmpty(leftSpecKey)) {
            this.leftSpecIds = leftSpecKey.split(",");
            this.leftSpecKeyRaw.split(",");
        }
        if (!TextUtils.isEmpty(rightSpecKey)) {
            this.rightSpecIds = rightSpecKey.split(",");
        }

        // The views must exist before buildSpecViews fills specContainer. The initial price and
        // stock update therefore runs before the view is attached to hostLayout.
        initViews(activity);

        buildSpecViews(leftBuyNum, rightBuyNum);
        initAnimations();

        // The view starts hidden. The fixed id set below is how findDialog and dismissIfShowing
        // locate it in the content layout.
        this.setVisibility(GONE);

        // add self as overlay on app content layout
        hostLayout = findContentLayout(activity);
        this.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setId(R.id.no_model_glass_spec_selected_dialog);

        hostLayout.addView(this);
    }

    /**
     * Returns null when no overlay is attached to this activity.
     */
    public static StealthGlassesSpecDialog findDialog(Activity activity) {
        return (StealthGlassesSpecDialog)
                findContentLayout(activity).findViewById(R.id.no_model_glass_spec_selected_dialog);
    }

    public static boolean isDialogShowing(Activity activity) {
        StealthGlassesSpecDialog dialog = findDialog(activity);
        return (dialog != null && dialog.isShowing());
    }

    @Override
    public void onTextGroupSelected() {
        // The selection is parsed, pushed back into the child views, and parsed again, because
        // re-applying can change the text-group state. The price and button update then reads the
        // final keys.
        parseSpecKeys();

        // re-apply the text and glass spec selection
        restoreSpecSelection(leftSpecIds, true);
        restoreSpecSelection(rightSpecIds, false);

        // reparse keys (text group may have been overridden)
        parseSpecKeys();

        // apply new price / inventory
        updatePriceInfo();
        updateButtons();
    }


    /**
     * @param isLeft 取左眼或右眼的已选择的规格ID
     * @return 选中规格ID，各规格ID之间逗号分隔；镜片规格未选择时返回空串
     */
    private String getSelectedSpecIds(boolean isLeft) {
        StringBuilder sb = new StringBuilder();
        int size = specContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = specContainer.getChildAt(i);
            if (child instanceof SpecTextGroupView) {
                SpecTextGroupView specGroupView = (SpecTextGroupView) child;
                sb.append(specGroupView.getSelectedSpecId());
            } else if (child instanceof SpecGlassesGroupView) {
                if (isLeft) {
                    SpecGlassesGroupView specGroupView = (SpecGlassesGroupView) child;
                    // A "-1" lens on the requested eye ends the scan with "", so that eye has no
                    // key even when the text groups are selected.
                    if ("-1".equals(specGroupView.leftView.selectedSpecId)) {
                        return "";
                    }
                    sb.append(specGroupView.leftView.selectedSpecId);
                } else {
                    SpecGlassesGroupView specGroupView = (SpecGlassesGroupView) child;
                    if ("-1".equals(specGroupView.rightView.selectedSpecId)) {
                        return "";
                    }
                    sb.append(specGroupView.rightView.selectedSpecId);
                }
            }
            if (i != size - 1) sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Each spec entry with specType "0" before the last one becomes a text group. A last entry
     * with specType "0" becomes the glasses group, whose eye views get the starting quantities,
     * the container as anchor, and this dialog as both listeners.
     */
    private void buildSpecViews(int leftBuyNum, int rightBuyNum) {
        if (this.specList != null) {
            FrameLayout specGroupContainer = null;
            int size = specList.size();

            for (int i = 0; i < size; i++) {
                if ("0".equals(specList.get(i).specType) && i < size - 1) {
                    SpecTextGroupView specTextGroupView = new SpecTextGroupView(getContext());
                    specGroupContainer = specTextGroupView;
                    specTextGroupView.setListener(this);
                    specTextGroupView.setData(specList.get(i));
                } else if ("0".equals(specList.get(i).specType) && i == size - 1) {
                    SpecGlassesGroupView specGlassesGroupView = new SpecGlassesGroupView(getContext());
                    specGroupContainer = specGlassesGroupView;
                    specGlassesGroupView.leftView.selectedNum = leftBuyNum;
                    specGlassesGroupView.leftView.anchorView = container;
                    specGlassesGroupView.leftView.setListener(this);
                    specGlassesGroupView.leftView.setSpecListener(this);
                    specGlassesGroupView.rightView.selectedNum = rightBuyNum;
                    specGlassesGroupView.rightView.anchorView = container;
                    specGlassesGroupView.rightView.setListener(this);
                    specGlassesGroupView.rightView.setSpecListener(this);

                    specGlassesGroupView.setData(specList.get(i));
                }

                LinearLayout.LayoutParams layoutParams
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each group except the last gets a 12 dp gap below it.
                if (i != size - 1) {
                    layoutParams.bottomMargin = BYSystemHelper.dp2px(getContext(), 12.0F);
                }
                if (specGroupContainer != null) {
                    specContainer.addView(specGroupContainer, layoutParams);
                }
            }
        }

        // This runs even when specList is null, so the price and buttons are still set up.
        applyInitialSelection();
    }


    private void applyInitialSelection() {
        restoreSpecSelection(leftSpecIds, true);
        restoreSpecSelection(rightSpecIds, false);
        updatePriceInfo();
        updateButtons();
    }

    private void restoreSpecSelection(String[] specIds, boolean isLeft) {
        // A selection is re-applied only when there is one id per spec entry. For example, three
        // entries and key "12,30,501" pass this check, while a two-id key is ignored.
        if (specIds == null
                || specIds.length == 0
                || specIds.length != specList.size()
                || specList == null
                || specList.size() == 0) {
            return;
        }
        selectTextSpecs(specIds);
        selectGlassSpecs(specIds, isLeft);
    }

    protected void setLoading(boolean isLoading) {
        if (isLoading) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void selectTextSpecs(String[] specIds) {
        boolean alreadySelected = false;
        for (int i = 0; i < specContainer.getChildCount(); i++) {
            if (!(specContainer.getChildAt(i) instanceof SpecTextGroupView)) {
                return;
            }

            SpecTextGroupView specTextGroupView
                    = (SpecTextGroupView) specContainer.getChildAt(i);
            if (specTextGroupView == null) {
                return;
            }

            if (specIds.length == 0) {
                return;
            }

            for (int k = 0; k < specIds.length; k++) {
                for (SpecTextGroupView.SpecTextItemView specTextItemView
                        : specTextGroupView.getSpecTextItemViewHashMap().values()) {
                    // Each item of a visited group is made visible. The item whose id matches gets
                    // the selected style and becomes the group's selectedSpecId, and the others
                    // get the unselected style.
                    specTextItemView.setVisibility(VISIBLE);
                    if (specTextItemView.specDetail.specID.equals(specIds[k])) {
                        specTextItemView.setSelectedStyle();
                        specTextGroupView.selectedSpecId = specIds[k];
                        alreadySelected = true;
                    } else {
                        specTextItemView.setUnselectedStyle();
                    }
                }
                if (alreadySelected) {
                    return;
                }
            }
        }
    }

    private void selectGlassSpecs(String[] specIds, boolean isLeft) {
        SpecGlassesGroupView specGroupView = getGlassSpecView();
        if (specGroupView == null) {
            return;
        }
        SpecGlassesItemView itemView;
        if (isLeft) {
            itemView = specGroupView.leftView;
        } else {
            itemView = specGroupView.rightView;
        }
        // The first id in the array that appears in this eye's full detail list becomes the lens
        // selection, and the eye keeps its current quantity. For example, ids "12","501" with
        // "501" in the list call selectSpec("501", selectedNum).
        for (int k = 0; k < specIds.length; k++) {
            for (int i = 0; i < itemView.specModel.detailList.size(); i++) {
                if (specIds[k].equals(itemView.specModel.detailList.get(i).specID)) {
                    itemView.selectedSpecId = specIds[k];
                    itemView.selectSpec(specIds[k], itemView.selectedNum);
                    return;
                }
            }
        }
    }

    /**
     * Returns the name for an id, or "" when the list is null, the id is empty or nothing matches.
     */
    public String findSpecName(List<SpecDetailInfo> specDetailInfoList, String specID) {
        if (specDetailInfoList == null || TextUtils.isEmpty(specID)) {
            return "";
        }

        for (int i = 0; i < specDetailInfoList.size(); i++) {
            if (specID.equals(specDetailInfoList.get(i).specID)) {
                return specDetailInfoList.get(i).specName;
            }
        }
        return "";
    }

    private String buildDurationText(SuItemModel leftSuItemModel, SuItemModel rightSuItemModel) {
        String duration;
        // With two SKUs whose durations differ, the text is a range, smaller first according to
        // BYArithmeticHelper.compare. For example, left "15" and right "7" give "7-15", and equal
        // values give just one.
        if (leftSuItemModel != null && rightSuItemModel != null) {
            if (BYArithmeticHelper.compare(leftSuItemModel.duration, rightSuItemModel.duration) > 0) {
                duration = rightSuItemModel.duration + "-" + leftSuItemModel.duration;
            } else if (BYArithmeticHelper.compare(leftSuItemModel.duration, rightSuItemModel.duration) < 0) {
                duration = leftSuItemModel.duration + "-" + rightSuItemModel.duration;
            } else {
                duration = leftSuItemModel.duration;
            }
        } else if (leftSuItemModel != null) {
            duration = leftSuItemModel.duration;
        } else if (rightSuItemModel != null) {
            duration = rightSuItemModel.duration;
        } else {
            duration = "0";
        }
        return duration;
    }

    protected String getImageUrl(SuItemModel su) {
        String imageUrl;
        // An empty SKU image falls back to the product's default image.
        if (su != null && !TextUtils.isEmpty(su.imageUrl)) {
            imageUrl = su.imageUrl;
        } else {
            imageUrl = defaultImageUrl;
        }
        return imageUrl;
    }


    private void setBuyButtonsVisible(boolean visible) {
        if (visible) {
            addToShopCarBtn.setVisibility(VISIBLE);
            buyImmediatelyBtn.setVisibility(VISIBLE);
            noStoreView.setVisibility(GONE);
        } else {
            addToShopCarBtn.setVisibility(GONE);
            buyImmediatelyBtn.setVisibility(GONE);
            noStoreView.setVisibility(VISIBLE);
        }
    }

    /**
     * The platform's android.R.id.content view is the FrameLayout that holds the activity layout,
     * and the overlay is added to it as a full-size child.
     */
    private static FrameLayout findContentLayout(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }


    @Override
    public void onNumberChanged() {
        // Called by addPlusView, which is hidden. A change there only refreshes the price area.
        updatePriceInfo();
    }

    @Override
    public void onMinusBlocked() {

    }

    @Override
    public void onAddBlocked() {

    }

    /**
     * Looks the name up in the left eye's full model list, not the filtered specDetailList, so a
     * name matches even if that option is out of stock. "-1", the no-lens marker used elsewhere,
     * is returned for an empty name or no match.
     */
    public String findGlassSpecId(String specName) {
        if (TextUtils.isEmpty(specName)) return "-1";
        List<SpecDetailInfo> list = getGlassSpecView().leftView.specModel.detailList;
        for (int i = 0; i < list.size(); i++) {
            if (specName.equals(list.get(i).specName)) {
                return list.get(i).specID;
            }
        }
        return "-1";
    }

    public TextSignParams buildSignParams(int type) {
        TextSignParams signParams = new TextSignParams();
        String productRouterUrl = "";
        if (hostActivity instanceof IBiParamSource) {
            IBiParamSource source = (IBiParamSource) hostActivity;
            productRouterUrl = source.getBiCtpUrl();
        }

        // A null router URL from the host is sent as "", and clientTime is the current time in
        // milliseconds.
        signParams.put("productRouterUrl", productRouterUrl != null ? productRouterUrl : "");
        signParams.put("clientTime", String.valueOf(System.currentTimeMillis()));
        SuItemModel leftSuItemModel = suItemMap.get(leftSpecKey);
        SuItemModel rightSuItemModel = suItemMap.get(rightSpecKey);

        // The request is refused when both quantities are 0, or when the only existing SKU is on a
        // side whose quantity is 0. For example, a left SKU with a left quantity of 0 and no right
        // SKU is refused.
        if ((getGlassSpecView().leftView.selectedNum == 0 && getGlassSpecView().rightView.selectedNum == 0) ||
                (leftSuItemModel != null && rightSuItemModel == null && getGlassSpecView().leftView.selectedNum == 0) ||
                (rightSuItemModel != null && leftSuItemModel == null && getGlassSpecView().rightView.selectedNum == 0)) {
            BYMyToast.makeShortToast(getContext(), "").show();
            return null;
        }

        boolean isTwoOneActive;
        String fixType;
        SuItemModel si;

        // A side whose quantity is 0 is dropped even if its SKU exists. Left 2 and right 0 with
        // both SKUs present therefore becomes a left-only request with num "2".
        if (getGlassSpecView().leftView.selectedNum == 0) {
            leftSuItemModel = null;
        }

        if (getGlassSpecView().rightView.selectedNum == 0) {
            rightSuItemModel = null;
        }

        // With one usable side, that SKU is the primary one: fixType is "1" for left and "0" for
        // right, and the request counts as single. With both sides, the left SKU is primary and
        // the right one is sent as secondSu and secondNum.
        if (rightSuItemModel == null) {
            si = leftSuItemModel;
            fixType = "1";
            isTwoOneActive = true;
        } else {
            if (leftSuItemModel == null) {
                si = rightSuItemModel;
                fixType = "0";
                isTwoOneActive = true;
            } else {
                si = leftSuItemModel;
                signParams.put("secondSu", rightSuItemModel.suID);
                signParams.put("secondNum", getGlassSpecView().rightView.selectedNum + "");
                fixType = "1";
                isTwoOneActive = false;
            }
        }
        signParams.put("", fixType);
        signParams.put("", si.suID);   //suid
        // num always carries the quantity of the side that supplied the primary SKU.
        if ("0".equals(fixType)) {
            signParams.put("num", getGlassSpecView().rightView.selectedNum + "");   //selected num
        } else {
            signParams.put("num", getGlassSpecView().leftView.selectedNum + "");   //selected num
        }
        signParams.put("extendInfo", "");
        if ("6".equals(productShowType) || "7".equals(productShowType)) {
            signParams.put("isTwoBackOne", "1");
        }
        // The tracking header is built only for the detail-page hosts and the image viewer. The
        // viewer supplies goodsDetailStp, and the others supply getBiStp, URL-encoded.
        if (getContext() instanceof IBiParamSource ||
                getContext() instanceof ImageShowerOfFragmentActivity) {
            if (getContext() instanceof GoodsDetailActivity ||
                    getContext() instanceof YqpProductDetailActivity ||
                    getContext() instanceof YqpJoinGroupProductDetailActivity ||
                    getContext() instanceof ImageShowerOfFragmentActivity) {
                String biStpJson;
                if (getContext() instanceof ImageShowerOfFragmentActivity) {
                    biStpJson = EncodeUtils.urlEncode(((ImageShowerOfFragmentActivity) getContext()).goodsDetailStp);
                } else {
                    IBiParamSource iBiParamSource =
                            (IBiParamSource) getContext();
                    biStpJson = EncodeUtils.urlEncode(iBiParamSource.getBiStp());
                }

                // When the string parses as a JSON object, a location field is added. If parsing
                // fails, the encoded string is sent unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(biStpJson);
                    jsonObject.putOpt("location", Constants.defaultCode);
                    biStpJson = NBSJSONObjectInstrumentation.toString(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                signParams.getHeaders().put("", (!TextUtils.isEmpty(biStpJson) ? biStpJson : ""));

            }
        }
        // Type 1 applies the add-to-cart click extras and type 2 the buy-now extras; other values
        // add neither.
        if (type == 1) {
            BaseSelector.applySignParams(getContext(), BaseSelector.ClickType.addToShop, signParams);
        } else if (type == 2) {
            BaseSelector.applySignParams(getContext(), BaseSelector.ClickType.buyNow, signParams);
        }

        if (type == 1) {
            if (isTwoOneActive) {
                UBReportUtils.reportEvent("contact_lens_select_style_click_check_out_single", null,
                        getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            } else {
                // A two-sided request is reported as "same" when the primary SU id equals the
                // right SU id, for example both eyes on SKU s1, and as "diff" otherwise.
                if (si.suID.equals(rightSuItemModel.suID)) {
                    UBReportUtils.reportEvent("contact_lens_select_style_click_check_out_both_same", null,
                            getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                } else {
                    UBReportUtils.reportEvent("contact_lens_select_style_click_check_out_both_diff", null,
                            getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }

            }
        } else if (type == 2) {
            if (isTwoOneActive) {
                UBReportUtils.reportEvent("contact_lens_select_style_click_check_out_now_single", null,
                        getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
            } else {
                if (si.suID.equals(rightSuItemModel.suID)) {
                    UBReportUtils.reportEvent("contact_lens_select_style_click_check_out_now_both_same", null,
                            getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                } else {
                    UBReportUtils.reportEvent("contact_lens_select_style_click_check_out_now_both_diff", null,
                            getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
                }

            }
        }

        return signParams;
    }
}
