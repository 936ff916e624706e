/*
 * A bottom-sheet spec picker built as a full-screen FrameLayout; each Activity constructor
 * attaches it to the activity's android.R.id.content under the id model_spec_selected_dialog, and
 * the static getDialog, hideIfShowing and isDialogShowing find it again that way. buildSpecViews
 * fills specContainer with image groups for specs of type "1" and text groups for type "0". When a
 * group reports a selection, refreshSelectedKey rebuilds the comma-joined selectedSpecKey,
 * updatePriceViews looks it up in suItemMap, the chosen items are re-highlighted and the
 * onSpecUpdated hook runs. Price, duration, image URL and the cart, buy and bottom-button actions
 * return placeholders or do nothing here, so a subclass supplies them. show registers with
 * EventBus and plays fade and slide-in animations; dismiss unregisters, slides out and detaches
 * the view when the animation ends. In edit-number mode, soft keyboard callbacks collapse the spec
 * groups while the quantity is typed and bring them back afterwards.
 */
package com.melrovel.fu.activity.product.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ReBuyImgFragment;
import com.melrovel.fu.activity.animation_image.SpecImgShowActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.listener.ModelDesignBtnClickListener;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.listener.SpecEditNumListener;
import com.melrovel.fu.activity.product.listener.SpecImageGroupSelectedListener;
import com.melrovel.fu.activity.product.listener.SpecTextGroupSelectedListener;
import com.melrovel.fu.activity.product.listener.StatisticListener;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyBean;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.product.view.GoodsDetailAddPlusView;
import com.melrovel.fu.activity.product.view.SpecImageGroupView;
import com.melrovel.fu.activity.product.view.SpecTextGroupView;
import com.melrovel.fu.activity.yqp.YqpJoinGroupProductDetailActivity;
import com.melrovel.fu.activity.yqp.YqpProductDetailActivity;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.goodsDetail.TipsModel;
import com.melrovel.fu.view.RoundCornerImageView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SoftKeyBoardListener;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：dialog规格选择弹出层
 */

@NBSInstrumented
public class ModelSpecTextSelectedDialog extends FrameLayout implements View.OnClickListener,
        SpecTextGroupSelectedListener, SpecImageGroupSelectedListener, GoodsDetailAddPlusView.GoodsDetailAddPlusViewListener, SoftKeyBoardListener.OnSoftKeyBoardChangeListener, TextView.OnEditorActionListener {
    /**
     * Length in milliseconds that initAnimations applies to all four show and dismiss animations.
     */
    private               int          animationDuration     = 300;
    /**
     * Set only by the slide-in and slide-out listeners. While it is true, show and dismiss skip
     * their animations, and onKeyboardHidden will not restore the spec groups.
     */
    private               boolean      animating             = false;
    protected       String                      productId;
    protected       String                      productName;
    /**
     * Comma-joined spec IDs, one per group, used as the key into suItemMap. refreshSelectedKey
     * rewrites it after every selection.
     */
    protected       String                      selectedSpecKey;
    protected       List<SpecModel>             specList;
    protected       HashMap<String, SuItemModel> suItemMap;
    /**
     * selectedSpecKey split on commas, for example "12,34" gives {"12","34"}. It stays null when
     * the constructor gets an empty key, and the image click and highlightSelectedSpecs then do
     * nothing.
     */
    protected       String[]                    selectedSpecIds;
    //标记，是否显示底部按钮
    protected boolean                             bottomButtonMode           = false;
    /**
     * Parsed with Color.parseColor in initViews when not empty, so it must be a color string that
     * method accepts, or inflation throws.
     */
    protected String                              priceColor                 = "";
    protected FrameLayout                         contentParent;
    protected ModelDesignBtnClickListener         designBtnListener;
    protected StatisticListener                   statisticListener;
    private   SpecEditNumListener                 editNumListener;
    protected SpecConfirmListener                 confirmListener;
    /**
     * Chosen in the constructor before initViews; when true, the gift bottom layout replaces the
     * cart and buy buttons and onNumberChanged manages the gift buttons.
     */
    protected boolean                             giftLayoutMode             = false;
    private   OnDimissListener                    dismissListener;
    /**
     * When false, the end of the slide-out animation removes this view from contentParent, so
     * getDialog returns null afterwards and a new instance is needed.
     */
    protected boolean                             keepViewOnDismiss          = false;
    /**
     * Once true, onNumberChanged stops changing the enabled state of the gift buttons; show resets
     * it to false each time the dialog opens.
     */
    protected boolean                             giftStateLocked            = false;
    public TextView                              yqpTipView;
    public View                                  yqpBottomLayout;
    public TextView                              bottomButtonForMefyView;
    public View                                  bottomView;
    public TextView                              specDialogTipView;
    /**
     * Both lists are filled only by buildSpecViews, and only when specList is not empty. The
     * goods-image click reads them to pick the detail list it shows.
     */
    List<SpecModel>                      normalSpecs;
    List<SpecModel> materialSpecs;

    protected BYLoadingProgressBar         loadingProgressBar;
    private   Animation                    slideInAnimation;
    private   Animation                    slideOutAnimation;
    private   Animation                    fadeInAnimation;
    private   Animation                    fadeOutAnimation;
    protected View                                                           backgroundView;
    protected View                                                           containerView;
    protected LinearLayout                                                   specContainer;
    protected GoodsDetailAddPlusView                                         addPlusView;
    protected TextView                                                       groupBuyNumTipView;
    protected TextView                                                       addToShopCarView;
    protected TextView                                                       buyImmediatelyView;
    protected View                                                           yqpOldBottomLayout;
    protected TextView                                                       noStoreView;
    protected TextView                                                       tipView;
    protected View                                                           changeNumLine;
    /**
     * One event object reused for every post from OnPageChange, with only its suItem replaced each
     * time.
     */
    private   SpecImgShowActivity.UpdateSpecInfoEvent                        updateSpecEvent;
    protected ScrollView                                                     contentScrollView;
    protected TextView                                                       bottomButtonView;
    protected TextView                                                       commonPrivilegeTimeView;
    protected View                                                           ladderGroupBottomLayout;
    protected TextView                                                       ladderGroupPriceView;
    protected TextView                                                       ladderGroupEnsureButton;
    protected View                                                           goodsImageContainer;
    protected View                                                           yqpNewBottomLayout;
    protected TextView                                                       yqpNewTipView;
    private   TipsModel                                                      tipsModel;
    protected LinearLayout                                                   giftBottomLayout;
    protected LinearLayout                                                   givingPeopleLayout;
    protected TextView givingPeopleView;
    //对外展示给价格
    protected TextView                         priceView;
    protected TextView                         newDailyOriginPriceView;
    protected TextView                         priceAfterTextView;
    protected TextView                         originalPriceView;
    protected LinearLayout                     goldCoinLayout;
    protected TextView                         goldCoinNumView;
    protected TextView                         durationView;
    protected TextView                         suInfoView;
    protected RoundCornerImageView goodsImageView;
    protected View                             closeView;
    protected View                             goodsInfoView;
    /**
     * Set by the gift-button clicks just before buyNow, so an overriding buyNow can tell which
     * gift path started the purchase.
     */
    NoModelSpecTextSelectedDialog.BuyGiftType buyGiftType;
    protected TextView givingPeopleLabelView;
    protected TextView             givenSingleView;
    /**
     * Finds the dialog by the id the constructors give it inside the activity's content frame;
     * returns null when no dialog is attached.
     */
    public static ModelSpecTextSelectedDialog getDialog(Activity activity) {
        return (ModelSpecTextSelectedDialog) getContentView(activity).findViewById(R.id.model_spec_selected_dialog);
    }

    /**
     * Returns true only when a visible dialog was found and dismiss was started, so a caller can
     * treat the event as consumed.
     */
    public static boolean hideIfShowing(Activity activity) {
        ModelSpecTextSelectedDialog specDialog = getDialog(activity);
        if (specDialog != null && specDialog.isShowing()) {
            specDialog.dismiss();
            return true;
        }
        return false;
    }

    public interface OnDimissListener {
        void onDismiss();
    }

    /**
     * Returning false hides only the image spec groups built by buildSpecViews; text groups stay
     * visible.
     */
    protected boolean shouldShowSpecs() {
        return true;
    }

    /**
     * Keeps specs whose specType is exactly "1", in their original order. A spec with any other
     * type, or a null type, appears in neither this list nor the normal list, so it gets no group
     * view.
     */
    private List<SpecModel> getMaterialSpecList() {
        List<SpecModel> materialSpecList = new ArrayList<>();
        if (specList != null) {
            for (int index = 0; index < specList.size(); index++) {
                if ("1".equals(specList.get(index).specType)) {
                    materialSpecList.add(specList.get(index));
                }
            }
        }
        return materialSpecList;
    }

    /**
     * Keeps specs whose specType is exactly "0"; with a null specList both helpers return empty
     * lists.
     */
    private List<SpecModel> getNormalSpecList() {
        List<SpecModel> normalSpecList = new ArrayList<>();
        if (specList != null) {
            for (int index = 0; index < specList.size(); index++) {
                if ("0".equals(specList.get(index).specType)) {
                    normalSpecList.add(specList.get(index));
                }
            }
        }
        return normalSpecList;
    }

    /**
     * Appends one group view per spec to specContainer, image groups first and then text groups,
     * so spec key order follows that layout order. It then applies the buy number and refreshes
     * price, highlight state and the subclass hook.
     */
    protected void buildSpecViews(int buyNum) {
        if (specList != null && specList.size() > 0) {
            materialSpecs = getMaterialSpecList();
            normalSpecs = getNormalSpecList();
            int materialSize = materialSpecs.size();
            int normalSize = normalSpecs.size();
            boolean shouldShowSpecs = shouldShowSpecs();
            if (materialSize != 0) {
                for (int i = 0; i < materialSize; i++) {
                    SpecImageGroupView specImageGroupView = new SpecImageGroupView(getContext());
                    specImageGroupView.setListener(this);
                    SpecModel materialSpecModel = materialSpecs.get(i);
                    specImageGroupView.setData(materialSpecModel);
                    LinearLayout.LayoutParams materialParam = new LinearLayout.LayoutParams(-1, -2);
                    // The last image group keeps its divider and a 12dp margin only if text groups
                    // follow. Example: two image groups and no text groups give the first a 12dp
                    // margin and hide the second one's divider.
                    if (i == materialSize - 1) {
                        if (i == materialSize - 1 && normalSize != 0) {
                            materialParam.bottomMargin = BYSystemHelper.dp2px(getContext(), 12.0f);
                        } else {
                            //如果是最后一个并且下面没有其他的则需要去掉分割线
                            specImageGroupView.setDiverLineVisiable(GONE);
                        }

                    } else {
                        //BYSystemHelper.dp2px(getContext(), 12.0F) 把dp转换为px
                        materialParam.bottomMargin = BYSystemHelper.dp2px(getContext(), 12.0f);
                    }
                    // The view is still added while hidden, so getSpecKey and findSpecGroupView
                    // still see its selection.
                    if (!shouldShowSpecs) {
                        specImageGroupView.setVisibility(GONE);
                    }
                    specContainer.addView(specImageGroupView, materialParam);
                }
            }
            if (normalSize != 0) {
                for (int i = 0; i < normalSize; i++) {
                    SpecTextGroupView specTextGroupView = new SpecTextGroupView(getContext());
                    specTextGroupView.setListener(this);
                    SpecModel specModel = normalSpecs.get(i);
                    specTextGroupView.setData(specModel);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    // The final text group is always last in the container, so its divider is
                    // hidden and it gets no bottom margin.
                    if (i == normalSize - 1) {
                        specTextGroupView.setDiverLineVisiable(GONE);
                    } else {
                        //BYSystemHelper.dp2px(getContext(), 12.0F) 把dp转换为px
                        params.bottomMargin = BYSystemHelper.dp2px(getContext(), 12.0f);
                    }
                    specContainer.addView(specTextGroupView, params);
                }
            }
        }
        // Runs even when specList is empty, so the quantity and price area is always set up.
        addPlusView.setData(buyNum);
        updatePriceViews();
        highlightSelectedSpecs();
        onSpecUpdated();
    }

    /**
     * Hook called after every selection refresh; empty here.
     */
    protected void onSpecUpdated() {
    }

    /**
     * Receives the page change from the spec image viewer on the main thread. Only the first child
     * of specContainer takes the new spec ID, which matches the viewer being launched with the
     * first group's detail list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPageChange(SpecImgShowActivity.OnPageChangeEvent pageChangeEvent) {
        if (specContainer.getChildCount() > 0) {
            View view = specContainer.getChildAt(0);
            if (view == null) {
                return;
            }
            if (view instanceof SpecTextGroupView) {
                ((SpecTextGroupView) view).selectedSpecId = pageChangeEvent.spec.specID;
            }
            if (view instanceof SpecImageGroupView) {
                ((SpecImageGroupView) view).selectedSpecId = pageChangeEvent.spec.specID;
            }
        }
        // Recomputes selectedSpecKey from the groups before the lookup below, so the posted item
        // matches the new page's spec.
        onTextGroupSelected();
        // suItem is null when the new key has no entry in suItemMap; the event is posted anyway.
        updateSpecEvent.suItem = suItemMap.get(selectedSpecKey);
        EventBusUtil.post(updateSpecEvent);
    }

    /**
     * Fades the view from transparent to opaque over 300 ms. Clearing the animation at the end
     * stops setFillAfter from holding the view in its final animated state.
     */
    private void fadeIn(final View v) {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(300);
        fadeInAnimation.setFillAfter(true);
        v.startAnimation(fadeInAnimation);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (v != null) {
                    v.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(fadeInAnimation);
    }

    /**
     * Moves the view up from one full height of itself below its place to its place over 300 ms,
     * then clears the animation.
     */
    private void slideUpFromBottom(final View v) {

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);

        animation.setDuration(300);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (v != null) {
                    v.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(animation);
    }

    /**
     * Starts the view 30% of its own height above its place and moves it down over 300 ms; for a
     * 50-pixel view that is 15 pixels.
     */
    private void slideDownFromTop(final View v) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.3f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (v != null) {
                    v.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(animation);
    }

    /**
     * Joins each group's selected ID with commas in child order, with no trailing comma. Example:
     * a text group on "12" and an image group on "34" give "12,34". Only SpecTextGroupView and
     * SpecImageGroupView children add IDs.
     */
    protected String getSpecKey() {
        StringBuilder builder = new StringBuilder();
        int childCount = specContainer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = specContainer.getChildAt(index);
            if (view instanceof SpecTextGroupView) {
                builder.append(((SpecTextGroupView) view).getSelectedSpecId());
            }
            if (view instanceof SpecImageGroupView) {
                builder.append(((SpecImageGroupView) view).getSelectedSpecId());
            }
            if (index != childCount - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Only calls the parent constructor. No views, animations or attachment are set up, so methods
     * that touch those views cannot be used on such an instance.
     */
    public ModelSpecTextSelectedDialog(Context context) {
        super(context);
    }

    public ModelSpecTextSelectedDialog(Activity context, String productId, String productName, String selectedSpecKey, List<SpecModel> specList, HashMap<String, SuItemModel> suItemMap, int buyNum) {
        this(context, productId, productName, selectedSpecKey, specList, suItemMap, buyNum, false);
    }

    /**
     * Fields are assigned before initViews because inflation reads giftLayoutMode. The dialog
     * starts GONE and is attached to the activity content with the lookup id, so show only has to
     * make it visible.
     */
    public ModelSpecTextSelectedDialog(Activity context, String productId, String productName, String selectedSpecKey, List<SpecModel> specList, HashMap<String, SuItemModel> suItemMap, int buyNum, boolean giftLayoutMode) {
        super(context);
        this.productId = productId;
        this.productName = productName;
        this.selectedSpecKey = selectedSpecKey;
        this.specList = specList;
        this.suItemMap = suItemMap;
        this.giftLayoutMode = giftLayoutMode;
        // An empty or null key leaves selectedSpecIds null instead of holding one empty ID.
        if (!TextUtils.isEmpty(selectedSpecKey)) {
            selectedSpecIds = selectedSpecKey.split(",");
        }
        initViews(context);
        initAnimations();
        setVisibility(GONE);

        contentParent = getContentView(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setId(R.id.model_spec_selected_dialog);
        contentParent.addView(this);
    }

    /**
     * Same lookup as hideIfShowing, without dismissing.
     */
    public static boolean isDialogShowing(Activity activty) {
        ModelSpecTextSelectedDialog specDialog = getDialog(activty);
        return specDialog != null && specDialog.isShowing();
    }

    /**
     * Unregisters from EventBus before the animating check, so a dismiss during an animation still
     * stops page events. The listener is told at the start, not when the slide-out ends and the
     * view is detached.
     */
    protected void dismiss() {
        EventBusUtil.unregister(this);
        if (animating) {
            return;
        }
        // Closes any open quantity keyboard before the panel leaves.
        hideKeyboard();

        // Background and panel animate together; only the slide-out listener hides and detaches
        // the view.
        backgroundView.startAnimation(fadeOutAnimation);
        containerView.startAnimation(slideOutAnimation);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Visibility alone decides this; during the slide-out the dialog still reports showing until
     * the animation ends and sets GONE.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Slide animations come from XML resources, but their durations are overwritten with
     * animationDuration. Only the two slide animations change animating; the fades have no
     * listener.
     */
    private void initAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(
                getContext(), R.anim.slide_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(
                getContext(), R.anim.slide_out_to_bottom);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeOutAnimation = new AlphaAnimation(1, 0);

        slideInAnimation.setDuration(animationDuration);
        slideOutAnimation.setDuration(animationDuration);
        fadeInAnimation.setDuration(animationDuration);
        fadeOutAnimation.setDuration(animationDuration);

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }
        });

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The end of the slide-out is where dismissal takes effect: visibility becomes GONE
            // and, unless keepViewOnDismiss, the view leaves contentParent.
            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                setVisibility(GONE);
                if (!keepViewOnDismiss) {
                    contentParent.removeView(ModelSpecTextSelectedDialog.this);
                }

            }
        });
    }

    /**
     * Inflates the layout into this view, binds every child used later, and picks the bottom
     * buttons from giftLayoutMode, then bottomButtonMode, and registers the click handlers. It
     * must run before initAnimations and before anything that touches the views.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.model_spec_selected_dialog, this, true);
        backgroundView = findViewById(R.id.modelSpecBgView);
        containerView = findViewById(R.id.container);
        priceView = findViewById(R.id.price);
        if (!TextUtils.isEmpty(priceColor)) {
            priceView.setTextColor(Color.parseColor(priceColor));
        }
        // 新品日常起价文字
        newDailyOriginPriceView = findViewById(R.id.newDailyOriginPrice);
        //价格显示后面的文字
        priceAfterTextView = findViewById(R.id.tvPriceAfterText);
        originalPriceView = findViewById(R.id.original_price);
        //金币描述
        goldCoinLayout = findViewById(R.id.view_gold_coin);
        goldCoinNumView = findViewById(R.id.gold_coin_num);
        durationView = findViewById(R.id.duration);
        suInfoView = findViewById(R.id.suInfo);
        goodsImageView = findViewById(R.id.goodsImage);
        closeView = findViewById(R.id.closeView);
        goodsInfoView = findViewById(R.id.goodsInfo_view);
        specContainer = findViewById(R.id.specContainer);
        addPlusView = findViewById(R.id.addPlusView);
        groupBuyNumTipView = findViewById(R.id.groupBuyNumTip);
        addToShopCarView = findViewById(R.id.addToShopCar);
        buyImmediatelyView = findViewById(R.id.buyImmediately);
        noStoreView = findViewById(R.id.noStore);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        tipView = findViewById(R.id.tip);
        specDialogTipView = findViewById(R.id.tv_spec_dialog_tip);
        changeNumLine = findViewById(R.id.changeNumLine);

        contentScrollView = findViewById(R.id.contentScrollView);
        bottomButtonView = findViewById(R.id.bottomButton);
        yqpTipView = findViewById(R.id.yqpTip);
        yqpBottomLayout = findViewById(R.id.yqpBottomLayout);
        bottomView = findViewById(R.id.bottom_view);
        commonPrivilegeTimeView = findViewById(R.id.tv_spec_selected_dialog_common_privilege_time);
        yqpNewBottomLayout = findViewById(R.id.yqpNewBottomLayout);
        yqpOldBottomLayout = findViewById(R.id.yqpOldBottomLayout);
        yqpNewTipView = findViewById(R.id.yqpNewTip);
        ladderGroupBottomLayout = findViewById(R.id.ladderGroupBottomLayout);
        ladderGroupPriceView = findViewById(R.id.ladderGroupPrice);
        ladderGroupEnsureButton = findViewById(R.id.ladderGroupEnsureButton);

        goodsImageContainer = findViewById(R.id.goodsImageContainer);

        giftBottomLayout = findViewById(R.id.llGiftBottomLayout);
        givingPeopleLayout = findViewById(R.id.llGivingPeople);
        givingPeopleView = findViewById(R.id.tv_givingPeople);
        givingPeopleLabelView = findViewById(R.id.tv_givingPeopleLabel);
        givenSingleView = findViewById(R.id.tvGivenSingle);

        // Gift mode wins over bottomButtonMode; with neither set the cart and buy buttons keep
        // their layout visibility.
        if (giftLayoutMode) {
            addToShopCarView.setVisibility(GONE);
            buyImmediatelyView.setVisibility(GONE);
            giftBottomLayout.setVisibility(VISIBLE);
        } else {
            if (bottomButtonMode) {
                addToShopCarView.setVisibility(GONE);
                buyImmediatelyView.setVisibility(GONE);
                bottomButtonView.setVisibility(VISIBLE);
            }
        }

        // Bound before setClickListeners, which needs it to attach the click handler.
        bottomButtonForMefyView = findViewById(R.id.bottomButtonforMefy);
        updateScrollHeight();
        setClickListeners();

        updateSpecEvent = new SpecImgShowActivity.UpdateSpecInfoEvent();
    }

    /**
     * The scroll area is fixed at 0.45 times ScreenUtils.getScreenHeight(); for a value of 2000 that is 900
     * pixels.
     */
    private void updateScrollHeight() {
        // Same height showSpecContainer restores after the keyboard closes.
        int maxScrollHeight = (int) (ScreenUtils.getScreenHeight() * 0.45);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxScrollHeight);
        contentScrollView.setLayoutParams(params);
    }

    /**
     * All these clicks go through onClick, which dispatches on the view id; addPlusView reports to
     * the number callbacks instead.
     */
    private void setClickListeners() {
        closeView.setOnClickListener(this);
        addPlusView.setListener(this);
        addToShopCarView.setOnClickListener(this);
        buyImmediatelyView.setOnClickListener(this);
        bottomButtonView.setOnClickListener(this);
        yqpBottomLayout.setOnClickListener(this);
        ladderGroupEnsureButton.setOnClickListener(this);
        givingPeopleLayout.setOnClickListener(this);
        givenSingleView.setOnClickListener(this);
        bottomButtonForMefyView.setOnClickListener(this);
        goodsImageView.setOnClickListener(this);
    }

    /**
     * Called for the cart and alternate bottom buttons, after ReClickHelper allows the click.
     */
    public void addToCart() {
    }

    /**
     * Reached from the buy, ladder-group, yqp and both gift buttons; the gift paths set
     * buyGiftType first.
     */
    public void buyNow() {
    }

    public void onBottomButtonClick() {
    }

    /**
     * Marks the item for each ID in selectedSpecIds as selected and every other item in the same
     * group as unselected. It does nothing unless there is exactly one ID per entry of specList.
     * Example: key "12,34" with two specs handles both groups, but with three specs nothing
     * changes.
     */
    protected void highlightSelectedSpecs() {
        if (selectedSpecIds == null || selectedSpecIds.length == 0) {
            return;
        }
        if (selectedSpecIds.length != specList.size()) {
            return;
        }
        if (selectedSpecIds != null) {
            for (int index = 0; index < selectedSpecIds.length; index++) {
                // Each ID is matched to the first group that contains it, so the order of IDs in
                // the key does not have to match the group order.
                View specGroupView = findSpecGroupView(selectedSpecIds[index]);
                // An unknown ID stops the loop; groups handled earlier in the loop keep their new
                // highlight.
                if (specGroupView == null) {
                    return;
                }
                if (specGroupView instanceof SpecTextGroupView) {
                    ((SpecTextGroupView) specGroupView).selectedSpecId = selectedSpecIds[index];
                    for (SpecTextGroupView.SpecTextItemView itemView : ((SpecTextGroupView) specGroupView).getSpecTextItemViewHashMap().values()) {
                        if (itemView.specDetail.specID.equals(selectedSpecIds[index])) {
                            itemView.setSelectedStyle();
                        } else {
                            itemView.setUnselectedStyle();
                        }
                    }
                }
                if (specGroupView instanceof SpecImageGroupView) {
                    ((SpecImageGroupView) specGroupView).selectedSpecId = selectedSpecIds[index];
                    ((SpecImageGroupView) specGroupView).selectSpec(selectedSpecIds[index]);
                    for (SpecImageGroupView.SpecImageItemView itemView : ((SpecImageGroupView) specGroupView).getSpecTextItemViewHashMap().values()) {
                        if (itemView.specDetail.specID.equals(selectedSpecIds[index])) {
                            itemView.setSelectedStyle();
                        } else {
                            itemView.setUnselectedStyle();
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear search over specContainer children; returns null when no group contains the ID.
     */
    private View findSpecGroupView(String specId) {
        for (int index = 0; index < specContainer.getChildCount(); index++) {
            View childAt = specContainer.getChildAt(index);
            if (childAt instanceof SpecTextGroupView) {
                if (((SpecTextGroupView) childAt).containsSpec(specId)) {
                    return childAt;
                }
            }
            if (childAt instanceof SpecImageGroupView) {
                if (((SpecImageGroupView) childAt).containsSpec(specId)) {
                    return childAt;
                }
            }
        }
        return null;
    }

    /**
     * Placeholder hooks read by updatePriceViews. Here the price is "0", the duration is 0 days
     * and the image URL is empty.
     */
    protected String getPrice() {
        return "0";
    }

    protected long getDuration() {
        return 0;
    }

    /**
     * May receive null when selectedSpecKey has no entry in suItemMap, because updatePriceViews
     * passes the lookup result straight through.
     */
    protected String getImageUrl(SuItemModel sutItem) {
        return "";
    }

    /**
     * Draws the price, duration and selection summary from the suItemMap entry for
     * selectedSpecKey, with " 0" and an empty description as fallbacks. It then loads the image
     * and refreshes the tip icon. Example: description "Red" and quantity 2 show 已选择：Red，2件.
     */
    protected void updatePriceViews() {
        SuItemModel suItemModel = suItemMap.get(selectedSpecKey);
        if (suItemModel != null) {
            SpanUtils.with(priceView)
                    .append("¥").setFontSize(12, true)
                    .append(getPrice()).setFontSize(20, true)
                    .create();
            durationView.setText("生产周期：" + getDuration() + "天");
            suInfoView.setText("已选择：" + suItemModel.suDescription + "，" + addPlusView.number + "件");
        } else {
            SpanUtils.with(priceView)
                    .append("¥").setFontSize(12, true)
                    .append(" 0").setFontSize(20, true)
                    .create();
            durationView.setText("生产周期：" + "0" + "天");
            suInfoView.setText("已选择：" + "，" + addPlusView.number + "件");
        }

        // Runs with a null item too, so the image is updated on both branches.
        ImageLoaderUtil.displayDefaultImage(getImageUrl(suItemModel), goodsImageView);

        updateTipsIcon();
        // Also sets the shared static ReBuyImgFragment.priceSuffix and posts a PriceEvent, so any
        // subscribed image fragment gets the current price; nothing is posted when the key has no
        // item.
        if (suItemModel != null) {
            ReBuyImgFragment.priceSuffix = suItemModel.price;
            ReBuyImgFragment.PriceEvent priceEvent = new ReBuyImgFragment.PriceEvent();
            priceEvent.text = suItemModel.price;
            EventBusUtil.post(priceEvent);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so hiding it does not shift the layout.
     */
    protected void setLoading(boolean loading) {
        if (loading) {
            loadingProgressBar.setVisibility(VISIBLE);
        } else {
            loadingProgressBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * The activity's content frame, which the constructors attach to and getDialog searches.
     */
    private static FrameLayout getContentView(Activity context) {
        return (FrameLayout) context.findViewById(android.R.id.content);
    }

    /**
     * The enter and exit instrumentation calls bracket every click; the early return in the image
     * case makes its own exit call so the pair stays matched.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.closeView:
                dismiss();
                break;
            case R.id.addToShopCar:
            case R.id.bottomButtonforMefy:
                // Guarded by ReClickHelper.canClick; the plain buy, bottom, ladder and yqp buttons
                // are not.
                if (ReClickHelper.canClick()) {
                    addToCart();
                }
                break;
            case R.id.buyImmediately:
                buyNow();
                break;
            case R.id.bottomButton:
                onBottomButtonClick();
                break;
            case R.id.ladderGroupEnsureButton:
                buyNow();
                break;
            case R.id.yqpBottomLayout:
                buyNow();
                break;
            case R.id.goodsImage:
                UBReportUtils.reportEvent("products_specification_pic_click", "", getContext());
                List<SpecDetailInfo> detailInfoArray = null;
                // The image viewer gets the first image spec's details if there is one, else the
                // first text spec's.
                if (materialSpecs != null && !materialSpecs.isEmpty()) {
                    detailInfoArray = materialSpecs.get(0).detailList;
                } else if (normalSpecs != null && !normalSpecs.isEmpty()) {
                    detailInfoArray = normalSpecs.get(0).detailList;
                }
                if (detailInfoArray == null || selectedSpecIds == null || selectedSpecIds.length == 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Falls back to position 0 when the first selected ID is not in that list.
                int index = 0;
                for (int i = 0; i < detailInfoArray.size(); i++) {
                    if (detailInfoArray.get(i).specID.equals(selectedSpecIds[0])) {
                        index = i;
                        break;
                    }
                }
                // Passed along as the current item; it can be null when the key has no entry.
                SuItemModel currentSuItem = suItemMap.get(selectedSpecKey);
                // The viewer is launched only when this view's context is an Activity.
                if (this.getContext() instanceof Activity) {
                    SpecImgShowActivity.launch((Activity) this.getContext(), detailInfoArray, currentSuItem, index, false);
                }
                break;

            case R.id.llGivingPeople:
                if (ReClickHelper.canClick()) {
                    // The report name depends on which detail screen hosts the dialog; other hosts
                    // send no report but still go on to buyNow.
                    Activity activity = ActivityUtils.getActivityByContext(getContext());
                    if (activity instanceof GoodsDetailActivity) {
                        UBReportUtils.reportEvent("edit_gifts", null, (IBiParamSource) activity);
                    } else if (activity instanceof YqpJoinGroupProductDetailActivity) {
                        UBReportUtils.reportEvent("edit_pt_gifts", null, (IBiParamSource) activity);
                    } else if (activity instanceof YqpProductDetailActivity) {
                        UBReportUtils.reportEvent("edit_kt_gifts", null, (IBiParamSource) activity);
                    }
                    // Recorded before buyNow so the purchase flow knows this is the giving-people
                    // path.
                    buyGiftType = NoModelSpecTextSelectedDialog.BuyGiftType.GIVINGPEOPLE;
                    buyNow();
                }
                break;

            case R.id.tvGivenSingle:
                if (ReClickHelper.canClick()) {
                    Activity activity = ActivityUtils.getActivityByContext(getContext());
                    if (activity instanceof GoodsDetailActivity) {
                        UBReportUtils.reportEvent("edit_gift", null, (IBiParamSource) activity);
                    } else if (activity instanceof YqpJoinGroupProductDetailActivity) {
                        UBReportUtils.reportEvent("edit_pt__gift", null, (IBiParamSource) activity);
                    } else if (activity instanceof YqpProductDetailActivity) {
                        UBReportUtils.reportEvent("edit_kt__gift", null, (IBiParamSource) activity);
                    }
                    // Recorded before buyNow so the purchase flow knows this is the single-gift
                    // path.
                    buyGiftType = NoModelSpecTextSelectedDialog.BuyGiftType.GIVENSINGLE;
                    buyNow();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onMinusBlocked() {
    }

    @Override
    public void onAddBlocked() {
    }

    /**
     * Called when the quantity changes. In gift mode, until giftStateLocked is set, both gift
     * buttons are enabled only for a quantity of at least 1 and the label color follows. Example:
     * 0 disables them and shows white text.
     */
    @Override
    public void onNumberChanged() {
        if (giftLayoutMode) {
            if (!giftStateLocked) {
                givenSingleView.setEnabled(addPlusView.number >= 1);
                givingPeopleLayout.setEnabled(addPlusView.number >= 1);
                givingPeopleView.setTextColor(givingPeopleLayout.isEnabled() ? getResources().getColor(R.color.color_926f40) : getResources().getColor(R.color.white));
            }
        }
        // Runs in every mode so the summary line shows the new quantity.
        updatePriceViews();
    }

    /**
     * Called by text groups after a selection. It refreshes the key and, when suItemMap has an
     * item for the new key, copies its price to ReBuyImgFragment and posts a PriceEvent.
     */
    @Override
    public void onTextGroupSelected() {
        refreshSelectedKey();
        if (suItemMap != null && suItemMap.get(selectedSpecKey) != null) {
            ReBuyImgFragment.priceSuffix = suItemMap.get(selectedSpecKey).price;
            ReBuyImgFragment.PriceEvent priceEvent = new ReBuyImgFragment.PriceEvent();
            priceEvent.text = suItemMap.get(selectedSpecKey).price;
            EventBusUtil.post(priceEvent);
        }

    }

    /**
     * Hook that onImageGroupSelected consults; here it always returns false, so every image
     * selection refreshes the key.
     */
    public boolean isSpecSelectable(String specKey) {
        return false;
    }

    @Override
    public void onImageGroupSelected(String newSelectedSpecId) {
        if (isSpecSelectable(newSelectedSpecId)) {
            return;
        }
        refreshSelectedKey();
    }

    /**
     * The question icon and its tip dialog need both a title and content; if either is missing the
     * icon and its click are removed.
     */
    protected void updateTipsIcon() {

        if (tipsModel == null || TextUtils.isEmpty(tipsModel.tipsTitle) || TextUtils.isEmpty(tipsModel.tipsContent)) {
            durationView.setCompoundDrawables(null, null, null, null);
            durationView.setOnClickListener(null);
            return;
        }
        // setCompoundDrawables uses the drawable's bounds as given, so they are set from its
        // minimum size first or the icon would not show.
        Drawable grayDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_public_ask_gray, null);
        grayDrawable.setBounds(0, 0, grayDrawable.getMinimumWidth(), grayDrawable.getMinimumHeight());
        durationView.setCompoundDrawables(null, null, grayDrawable, null);
        durationView.setOnClickListener(v -> PromptManager.showTitleConfirmDialog(getContext(),
                tipsModel.tipsTitle,
                tipsModel.tipsContent,
                "知道了", (View.OnClickListener) null).show());
    }

    /**
     * Reads the current selections, normalizes the key with SortSpecKeyUtil so it can match
     * suItemMap keys, and then redraws. selectedSpecIds is updated only when the key is not empty,
     * so an empty key keeps the previous IDs.
     */
    protected void refreshSelectedKey() {
        selectedSpecKey = getSpecKey();
        selectedSpecKey = SortSpecKeyUtil.sortSpecKey(selectedSpecKey);
        if (!TextUtils.isEmpty(selectedSpecKey)) {
            selectedSpecIds = selectedSpecKey.split(",");
        }
        updatePriceViews();
        highlightSelectedSpecs();
        onSpecUpdated();
    }

    /**
     * Same as refreshSelectedKey except that it keeps the existing selectedSpecKey instead of
     * reading the group views.
     */
    protected void initSelectedSpecs() {
        if (!TextUtils.isEmpty(selectedSpecKey)) {
            selectedSpecIds = selectedSpecKey.split(",");
        }
        updatePriceViews();
        highlightSelectedSpecs();
        onSpecUpdated();
    }

    /**
     * Takes the maximum quantity as text. Example: "5" sets a maximum of 5. Zero, negatives, null
     * or non-numeric text leave the current maximum, and parse errors are only printed.
     */
    public void setMaxNum(String maxNum) {
        try {
            int maxNumInt = Integer.parseInt(maxNum);
            if (addPlusView != null && maxNumInt > 0) {
                addPlusView.setMax(maxNumInt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the quantity without rebuilding spec views.
     */
    public void setBuyNumber(int buyNum) {
        addPlusView.setData(buyNum);
    }

    public void setDimissListener(OnDimissListener dimissListener) {
        dismissListener = dimissListener;
    }

    public void setStatisticListener(StatisticListener statisticListener) {
        this.statisticListener = statisticListener;
    }

    public void setListener(SpecConfirmListener listener) {
        confirmListener = listener;
    }

    public void setOnDesignBtnClickListener(ModelDesignBtnClickListener designBtnClickListener) {
        this.designBtnListener = designBtnClickListener;
    }

    /**
     * Fixed by the edit-number constructor; the keyboard callbacks do nothing unless it is true.
     */
    private boolean editNumMode;

    public void setSpecEditNumListener(SpecEditNumListener editNumListener) {
        this.editNumListener = editNumListener;
    }

    /**
     * Same setup as the gift-mode constructor. With editNumMode, the quantity field becomes
     * typeable, IME actions come back to onEditorAction, and keyboard show and hide are reported
     * to this view.
     */
    public ModelSpecTextSelectedDialog(final Activity activity, boolean editNumMode, String productId, String productName, String selectedSpecKey, List<SpecModel> specList, HashMap<String, SuItemModel> suItemMap, int buyNum, boolean giftLayoutMode) {
        super(activity);
        this.productId = productId;
        this.productName = productName;
        this.selectedSpecKey = selectedSpecKey;
        this.specList = specList;
        this.suItemMap = suItemMap;
        this.giftLayoutMode = giftLayoutMode;
        this.editNumMode = editNumMode;
        if (!TextUtils.isEmpty(selectedSpecKey)) {
            selectedSpecIds = selectedSpecKey.split(",");
        }
        initViews(activity);
        initAnimations();
        setVisibility(GONE);

        contentParent = getContentView(activity);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setId(R.id.model_spec_selected_dialog);
        contentParent.addView(this);
        if (this.editNumMode) {
            addPlusView.setEditNum(true);
            addPlusView.setOnEditorActionListener(this);
            SoftKeyBoardListener.attachListener(activity, this);
        }
    }

    /**
     * Variant for a custom bottom button and price color; both fields are set before initViews,
     * which is the step that reads them.
     */
    public ModelSpecTextSelectedDialog(Activity context, String productId, String productName, String selectedSpecKey, List<SpecModel> specList, HashMap<String, SuItemModel> suItemMap, int buyNum, boolean bottomButtonMode, String priceColor) {
        super(context);
        this.productId = productId;
        this.productName = productName;
        this.selectedSpecKey = selectedSpecKey;
        this.specList = specList;
        this.suItemMap = suItemMap;
        this.bottomButtonMode = bottomButtonMode;
        this.priceColor = priceColor;
        if (!TextUtils.isEmpty(selectedSpecKey)) {
            selectedSpecIds = selectedSpecKey.split(",");
        }
        initViews(context);
        initAnimations();
        setVisibility(GONE);

        contentParent = getContentView(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setId(R.id.model_spec_selected_dialog);
        contentParent.addView(this);
    }

    /**
     * Registers with EventBus and becomes visible before the animating check, so a call during an
     * animation shows the view without replaying the slide-in. Each opening clears
     * giftStateLocked.
     */
    public void show() {
        EventBusUtil.register(this);
        setVisibility(View.VISIBLE);
        if (animating) {
            return;
        }
        giftStateLocked = false;
        backgroundView.startAnimation(fadeInAnimation);
        containerView.startAnimation(slideInAnimation);
    }

    /**
     * Only in edit-number mode; the spec groups are collapsed so the quantity field stays in view
     * while typing.
     */
    @Override
    public void onKeyboardShown(int height) {
        if (!editNumMode) {
            return;
        }
        hideSpecContainer();
    }

    /**
     * Hides the spec groups, sets a fixed 400dp scroll height and slides the quantity view up,
     * then turns its cursor on one millisecond later through postDelayed. editNumListener is told
     * on every call, even when the groups were already hidden.
     */
    private void hideSpecContainer() {
        if (specContainer != null && specContainer.getVisibility() == View.VISIBLE) {
            containerView.setVisibility(View.GONE);
            specContainer.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(getContext(), 400));
            contentScrollView.setLayoutParams(params);
            containerView.setVisibility(View.VISIBLE);
            slideUpFromBottom(addPlusView);
            addPlusView.postDelayed(() -> addPlusView.setCursor(true), 1);
        }
        if (editNumListener != null) {
            editNumListener.onEditNum();
        }
    }

    /**
     * While a show or dismiss animation is running, the groups are not restored, so a closing
     * dialog does not expand again.
     */
    @Override
    public void onKeyboardHidden(int height) {
        if (!editNumMode) {
            return;
        }
        if (!animating) {
            showSpecContainer();
        }
    }

    /**
     * Reverses hideSpecContainer only when the groups are actually hidden. It restores the
     * 0.45-screen scroll height, lets addPlusView refill an empty number, drops the cursor, and
     * fades the groups back in.
     */
    private void showSpecContainer() {
        if (specContainer != null && specContainer.getVisibility() == View.GONE && !animating) {
            int maxScrollHeight = (int) (ScreenUtils.getScreenHeight() * 0.45);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxScrollHeight);
            contentScrollView.setLayoutParams(params);
            addPlusView.restoreEmptyNumber();
            addPlusView.setCursor(false);
            containerView.setVisibility(View.VISIBLE);
            slideDownFromTop(addPlusView);
            specContainer.setVisibility(View.VISIBLE);
            fadeIn(specContainer);
        }
    }

    /**
     * Next, Go and Done all end quantity entry by closing the keyboard, and the action is reported
     * as handled; other actions fall through to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_DONE:
                hideKeyboard();
                return true;
        }
        return false;
    }

    /**
     * Uses this view's window token, so it closes whatever soft keyboard is open in that window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Every touch is consumed so nothing behind the dialog reacts. A press that starts outside the
     * panel's on-screen rectangle dismisses the dialog; presses inside do nothing here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isIn = false;
        float x = event.getRawX();
        float y = event.getRawY();
        Rect rect = new Rect();
        containerView.getGlobalVisibleRect(rect);
        // Raw screen coordinates are compared with the panel's global visible rectangle, so both
        // are in the same screen space.
        isIn = rect.contains((int) x, (int) y);
        if (!isIn) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
        }
        return true;
    }

    public void setInterceptAddOrSubtract(boolean interceptAddOrSubtract) {
        addPlusView.setInterceptAddOrSubtract(interceptAddOrSubtract);
    }

    /**
     * Applies gift limits: maxNum goes through setMaxNum, typing a quantity is allowed only when
     * giftType is "1", and the tip line shows describeContent or hides when it is empty. A null
     * argument changes nothing.
     */
    public void setGiftData(GoodsDetailModel.GiftData giftData) {
        if (giftData == null) {
            return;
        }
        this.setMaxNum(giftData.maxNum);
        addPlusView.setInputNumEnable("1".equals(giftData.giftType));
        addPlusView.setShowCannotAddToast(true);
        if (TextUtils.isEmpty(giftData.describeContent)) {
            this.specDialogTipView.setVisibility(GONE);
        } else {
            this.specDialogTipView.setVisibility(VISIBLE);
            this.specDialogTipView.setText(giftData.describeContent);
        }
    }

    public void setShowNumberTip(boolean showNumberTip) {
        addPlusView.setShowNumberTip(showNumberTip);
    }

    /**
     * The tips are kept only when the manufacturer data exists and is marked shown; otherwise they
     * are cleared. updatePriceViews then runs updateTipsIcon to add or remove the question icon.
     */
    public void setTips(TipsModel tips, GoodsDetailManufacturerSupplyBean manufacturerSupplyBean) {
        //厂商信息不存在或不显示 则不显示时效
        if (manufacturerSupplyBean == null || !manufacturerSupplyBean.isShow()) {
            this.tipsModel = null;
        } else {
            this.tipsModel = tips;
        }
        updatePriceViews();
    }

}
