/*
 * Shows a bottom-sheet overlay for picking a product's spec options and a buy quantity, then hands
 * the chosen action to listeners and subclass hooks. Each constructor stores the spec data,
 * inflates the layout, builds one text group per spec, hides the view and adds it with a fixed id
 * to the activity's content frame, where the static helpers find it. A selection flows through
 * onTextGroupSelected: the groups' choices are joined into a sorted key, the groups are restyled,
 * the price line is redrawn from suItemMap, and a price event is posted. show7 registers for
 * EventBus events and slides the sheet in; hide unregisters it and slides it out, and the view
 * then removes itself unless keepOnDismiss is set. Price, duration, image URL and the buy, cart
 * and bottom-button actions come from overridable methods whose base versions return defaults or
 * do nothing.
 */
package com.melrovel.fu.activity.product.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ReBuyImgFragment;
import com.melrovel.fu.activity.animation_image.SpecImgShowActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.listener.SpecEditNumListener;
import com.melrovel.fu.activity.product.listener.SpecTextGroupSelectedListener;
import com.melrovel.fu.activity.product.listener.StatisticListener;
import com.melrovel.fu.activity.product.manufacturersupply.GoodsDetailManufacturerSupplyBean;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.activity.product.view.GoodsDetailAddPlusView;
import com.melrovel.fu.activity.product.view.SpecImageGroupView;
import com.melrovel.fu.activity.product.view.SpecTextGroupView;
import com.melrovel.fu.activity.yqp.YqpJoinGroupProductDetailActivity;
import com.melrovel.fu.activity.yqp.YqpProductDetailActivity;
import com.melrovel.fu.business.coffee.BuyImmediateAndAddToCarListener;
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

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view is its own click, spec-group, quantity-change, soft-keyboard and editor-action
 * listener, so every callback lands in the methods below.
 */
@NBSInstrumented
public class NoModelSpecTextSelectedDialog extends FrameLayout implements View.OnClickListener,
        SpecTextGroupSelectedListener,
        GoodsDetailAddPlusView.GoodsDetailAddPlusViewListener,
        SoftKeyBoardListener.OnSoftKeyBoardChangeListener,
        TextView.OnEditorActionListener {
    protected String goodsId;
    /**
     * Comma-joined spec IDs, one per group, used as the key into suItemMap. After any selection it
     * is rebuilt and normalised by SortSpecKeyUtil; until then it is exactly what the caller
     * passed.
     */
    protected String selectedSpecKey;
    /**
     * One SpecTextGroupView is built per entry, in list order. The detailList of entry 0 also
     * feeds the spec image gallery.
     */
    protected List<SpecModel> specModels;
    /**
     * Looked up with the sorted spec key. In the two-group case an item whose storeNum is "1"
     * makes that combination selectable.
     */
    protected HashMap<String, SuItemModel> suItemMap;

    /**
     * Notified before the dialog's own hooks on cart and buy taps. In auto-design mode it also
     * receives onAutoDesignClick with 1 for cart, 2 for buy and 3 for either gift button.
     */
    public BuyImmediateAndAddToCarListener buyListener;

    protected FrameLayout rootContainer;
    protected View bgView;
    protected View containerView;
    protected TextView priceView;
    protected TextView originalPriceText;
    protected TextView priceAfterText;
    protected TextView newDailyOriginPriceText;
    protected LinearLayout goldCoinLayout;
    protected TextView goldCoinNumText;
    protected TextView price2Text;
    protected TextView durationText;
    protected TextView suInfoText;
    protected RoundCornerImageView goodsImage;
    protected RoundCornerImageView goodsImage2;
    protected View closeView;
    protected LinearLayout specContainer;
    protected GoodsDetailAddPlusView addPlusView;
    protected TextView groupBuyNumTip;
    protected TextView addToShopCarButton;
    protected TextView buyImmediatelyButton;
    protected TextView noStoreText;
    protected BYLoadingProgressBar loadingProgressBar;
    protected TextView tipText;

    /**
     * Called each time hideSpecPanel runs, whether or not the panel was already collapsed.
     */
    private SpecEditNumListener editNumListener;
    /**
     * Only the editNum constructor sets this. It gates both keyboard callbacks, so with the other
     * constructors the spec panel never collapses.
     */
    private boolean editNumEnabled;

    protected View changeNumLine;//修改数量线条
    protected ScrollView contentScrollView;//内容
    protected TextView bottomButton;//底部按钮
    public TextView specDialogTip;//描述
    public TextView yqpTipText;//拼团文案
    public View yqpBottomLayout;//拼团底部按钮
    protected TextView privilegeTimeTip;
    protected View yqpNewBottomLayout;
    protected View yqpOldBottomLayout;
    protected TextView yqpNewTip;

    protected View ladderGroupBottomLayout;
    protected TextView ladderGroupPrice;
    protected TextView ladderGroupEnsureButton;

    protected View goodsImageContainer;
    //是否赠品模式
    protected boolean hasGiftMode = false;
    protected LinearLayout giftBottomLayout;
    protected LinearLayout givingPeopleLayout;
    protected TextView givingPeopleText;
    protected TextView givingPeopleLabel;
    protected TextView givenSingleView;

    protected View cashBackBuyContainer;
    protected View cashBackBuyButton;
    protected TextView payDscText;
    protected TextView cashBackDscText;

    protected View xBuyContainer;
    protected TextView xBuyButton;
    protected TextView xBuyTip;

    public LinearLayout bottomView;

    public TextView bottomButtonForMefy;

    /**
     * initViews reads this during construction, before any setter can run. A later setAutoDesign
     * changes only the click routing; the goodsImage/goodsImage2 visibility is not recomputed.
     */
    protected boolean autoDesign = false;

    /**
     * Set by the two gift buttons just before onBuyNowClick, so that hook can tell which gift flow
     * was chosen; the values are "1" for GIVINGPEOPLE and "0" for GIVENSINGLE.
     */
    BuyGiftType giftType;
    public View dividerView;
    /**
     * Non-null only when setTips received a manufacturer supply that is shown; updateTipsIcon
     * decides the duration line's icon and tap action from it.
     */
    private TipsModel tipsModel;//生产周期tips
    /**
     * A single event instance is created in initViews and reused. OnPageChange refreshes its
     * suItem before each post.
     */
    private SpecImgShowActivity.UpdateSpecInfoEvent updateSpecInfoEvent;

    protected SpecConfirmListener confirmListener;

    protected OnEventListener eventListener;

    private OnDimissListener dismissListener;
    protected StatisticListener statisticListener;


    /**
     * show7 resets this to false. While it is true, onNumberChanged leaves the gift buttons'
     * enabled state and colours alone.
     */
    protected boolean refreshPending = false;

    /**
     * When true, the end of the slide-out only sets the view to GONE. The view stays in the
     * content frame, so findDialog still finds it and show7 can show it again.
     */
    protected boolean keepOnDismiss = false;

    /**
     * 拼团模式标记
     */
    protected boolean yqpMode = false;

    /**
     * Holder stored by setEventListener for subclasses, which override onEvent to react to a
     * BYError for this dialog.
     */
    public static class OnEventListener {
        protected void onEvent(NoModelSpecTextSelectedDialog dialog, BYError byError) {
            throw null;
        }
    }

    /**
     * hide invokes this as the slide-out starts, not when it finishes.
     */
    public interface OnDimissListener {
        void onDismiss();
    }

    public void setAutoDesign(boolean b) {
        autoDesign = b;
    }

    /**
     * Builds a bare FrameLayout: no layout is inflated, no animations are created and the view is
     * not attached, so every view field stays null.
     */
    public NoModelSpecTextSelectedDialog(Context context) {
        super(context);
    }

    /**
     * Same as the gift-mode constructor with hasGiftMode set to false.
     */
    public NoModelSpecTextSelectedDialog(Activity context, String goodsId, String selectedSpecKey,
                                         List<SpecModel> specModels,
                                         HashMap<String, SuItemModel> suItemMap,
                                         int number) {
        this(context, goodsId, selectedSpecKey, specModels, suItemMap, number, false);
    }

    public NoModelSpecTextSelectedDialog(Activity context, String goodsId, String selectedSpecKey,
                                         List<SpecModel> specModels,
                                         HashMap<String, SuItemModel> suItemMap,
                                         int number, boolean hasGiftMode) {
        super(context);
        this.goodsId = goodsId;
        this.selectedSpecKey = selectedSpecKey;
        this.specModels = specModels;
        this.suItemMap = suItemMap;
        this.hasGiftMode = hasGiftMode;
        // The IDs are split only for a non-empty key; otherwise selectedSpecIds stays null and
        // updateSpecState returns at once.
        if (!TextUtils.isEmpty(selectedSpecKey))
            selectedSpecIds = selectedSpecKey.split(",");

        // initViews must run first, because setupSpecViews adds groups to specContainer and writes
        // into addPlusView.
        initViews(context);
        setupSpecViews(number);

        // The animations must exist before hide, show7 or the slide-out listener can use them.
        initAnimations();

        // Added hidden; show7 makes the view visible and animates it in.
        setVisibility(GONE);
        rootContainer = findContentView(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The fixed id is what findDialog, dismissIfShowing and isShowing search for in the
        // content frame.
        setId(R.id.no_model_spec_selected_dialog);
        // Added last, so the overlay draws above the page content already in the frame.
        rootContainer.addView(this);
    }

    /**
     * Same setup as the gift-mode constructor, plus optional typing of the quantity. With editNum
     * true, the keyboard callbacks collapse and restore the spec panel around typing.
     */
    public NoModelSpecTextSelectedDialog(Activity activity, boolean editNum, String goodsId, String selectedSpecKey,
                                         List<SpecModel> specModels,
                                         HashMap<String, SuItemModel> suItemMap,
                                         int number, boolean hasGiftMode) {
        super(activity);
        this.goodsId = goodsId;
        this.selectedSpecKey = selectedSpecKey;
        this.specModels = specModels;
        this.suItemMap = suItemMap;
        this.editNumEnabled = editNum;
        this.hasGiftMode = hasGiftMode;
        if (!TextUtils.isEmpty(selectedSpecKey))
            selectedSpecIds = selectedSpecKey.split(",");

        initViews(activity);
        setupSpecViews(number);

        initAnimations();

        setVisibility(GONE);
        rootContainer = findContentView(activity);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setId(R.id.no_model_spec_selected_dialog);
        rootContainer.addView(this);

        // Runs after the view is attached. The editor-action listener lets Done, Go and Next close
        // the keyboard, and the soft-keyboard listener drives onKeyboardShown and
        // onKeyboardHidden.
        if (editNumEnabled) {
            addPlusView.setEditNum(true);
            addPlusView.setOnEditorActionListener(this);
            SoftKeyBoardListener.attachListener(activity, this);
        }
    }

    /**
     * The trailing String is never read. It separates this overload, whose boolean means yqpMode,
     * from the one whose boolean means hasGiftMode, since both would otherwise share one
     * signature.
     */
    public NoModelSpecTextSelectedDialog(Activity context, String goodsId, String selectedSpecKey,
                                         List<SpecModel> specModels,
                                         HashMap<String, SuItemModel> suItemMap,
                                         int number, boolean yqpMode, String unusedKey) {
        super(context);
        this.goodsId = goodsId;
        this.selectedSpecKey = selectedSpecKey;
        this.specModels = specModels;
        this.suItemMap = suItemMap;
        // Set before initViews, so the cart and buy buttons are swapped for bottomButton there.
        this.yqpMode = yqpMode;
        if (!TextUtils.isEmpty(selectedSpecKey))
            selectedSpecIds = selectedSpecKey.split(",");

        initViews(context);
        setupSpecViews(number);

        initAnimations();

        setVisibility(GONE);
        rootContainer = findContentView(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setId(R.id.no_model_spec_selected_dialog);
        rootContainer.addView(this);
    }

    /**
     * Returns the activity's content container, the parent every instance attaches to and is
     * looked up in.
     */
    private static FrameLayout findContentView(Activity context) {
        return (FrameLayout) context.findViewById(android.R.id.content);
    }

    /**
     * Returns null if no instance is attached, including after a finished slide-out has removed it
     * when keepOnDismiss is false.
     */
    public static NoModelSpecTextSelectedDialog findDialog(Activity context) {
        return (NoModelSpecTextSelectedDialog) findContentView(context).findViewById(R.id.no_model_spec_selected_dialog);
    }

    /**
     * Returns true only when an instance is found and visible. In that case hide only starts the
     * slide-out, and the view stays VISIBLE until the animation ends.
     */
    public static boolean dismissIfShowing(Activity context) {
        NoModelSpecTextSelectedDialog dialog = findDialog(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same visibility test as dismissIfShowing, without hiding anything.
     */
    public static boolean isShowing(Activity context) {
        NoModelSpecTextSelectedDialog dialog = findDialog(context);
        if (dialog != null && dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Joins each group's selected ID in child order with commas; for groups holding "12" and "7"
     * the key is "12,7". The result is unsorted, and every child is cast to SpecTextGroupView.
     */
    private String getSpecKey() {
        int count = specContainer.getChildCount();
        StringBuilder key = new StringBuilder();
        for (int index = 0; index < count; index++) {
            SpecTextGroupView child = (SpecTextGroupView) specContainer.getChildAt(index);
            key.append(child.getSelectedSpecId());
            if (index != count - 1) {
                key.append(",");
            }
        }
        return key.toString();
    }

    /**
     * Builds one group per spec with a 12dp gap below every group but the last, whose divider line
     * is hidden. It then applies the starting quantity and runs the same price, state and hook
     * refresh as a selection. With null specModels no groups are added.
     */
    private void setupSpecViews(int number) {
        if (specModels != null) {
            int count = specModels.size();
            for (int index = 0; index < count; index++) {
                SpecTextGroupView child = new SpecTextGroupView(getContext());
                child.setListener(this);
                child.setData(specModels.get(index));
                LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (index != count - 1) {
                    childParams.bottomMargin = BYSystemHelper.dp2px(getContext(), 12);
                } else {
                    child.setDiverLineVisiable(View.GONE);
                }
                specContainer.addView(child, childParams);
            }
        }

        // The number is set before updatePriceDisplay, because the "已选择" summary reads
        // addPlusView.number.
        addPlusView.setData(number);

        updatePriceDisplay();

        updateSpecState();

        onSpecChanged();
    }

    /**
     * Subclass hook, run after the price refresh both at setup and after every spec selection; the
     * base does nothing.
     */
    protected void onSpecChanged() {

    }

    /**
     * Arrives only while registered, between show7 and hide. It moves the first group's selection
     * to the spec of the page now shown in the image viewer, runs the normal selection flow, then
     * posts the item for the new key back so the viewer's info matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPageChange(SpecImgShowActivity.OnPageChangeEvent event) {
        if (specContainer.getChildCount() > 0) {
            View childview = specContainer.getChildAt(0);
            if (childview == null) {
                return;
            }
            if (childview instanceof SpecTextGroupView) {
                ((SpecTextGroupView) childview).selectedSpecId = event.spec.specID;
            }
            if (childview instanceof SpecImageGroupView) {
                ((SpecImageGroupView) (childview)).selectedSpecId = event.spec.specID;
            }
        }
        // Runs the full selection flow so the key, styles and price reflect the new first-group
        // choice before the key is used just below.
        onTextGroupSelected();
        // May be null when the new key has no entry in suItemMap.
        updateSpecInfoEvent.suItem = suItemMap.get(selectedSpecKey);

        EventBusUtil.post(updateSpecInfoEvent);
    }

    /**
     * Public entry to the protected hide, with the same animation and listener behaviour.
     */
    public void close() {
        hide();
    }

    /**
     * Inflates the layout into this FrameLayout with attachToRoot true and caches every child
     * view. It also picks the bottom-button set from the mode flags the constructor has already
     * set.
     */
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.no_model_spec_selected_dialog, this, true);
        bgView = findViewById(R.id.noModelSpecBgView);
        containerView = findViewById(R.id.container);
        priceView = (TextView) findViewById(R.id.price);
        originalPriceText = (TextView) findViewById(R.id.original_price);
        priceAfterText = (TextView) findViewById(R.id.tvPriceAfterText);
        newDailyOriginPriceText = (TextView) findViewById(R.id.newDailyOriginPrice);
        goldCoinLayout = (LinearLayout) findViewById(R.id.view_gold_coin);
        goldCoinNumText = (TextView) findViewById(R.id.gold_coin_num);
        price2Text = (TextView) findViewById(R.id.price2);
        durationText = (TextView) findViewById(R.id.duration);
        suInfoText = (TextView) findViewById(R.id.suInfo);
        goodsImage = (RoundCornerImageView) findViewById(R.id.goodsImage);
        goodsImage2 = (RoundCornerImageView) findViewById(R.id.goodsImage2);
        closeView = findViewById(R.id.closeView);
        specContainer = (LinearLayout) findViewById(R.id.specContainer);
        addPlusView = (GoodsDetailAddPlusView) findViewById(R.id.addPlusView);
        groupBuyNumTip = (TextView) findViewById(R.id.groupBuyNumTip);
        addToShopCarButton = (TextView) findViewById(R.id.addToShopCar);
        buyImmediatelyButton = (TextView) findViewById(R.id.buyImmediately);
        noStoreText = (TextView) findViewById(R.id.noStore);
        loadingProgressBar = (BYLoadingProgressBar) findViewById(R.id.loadingProgressBar);
        tipText = (TextView) findViewById(R.id.tip);
        specDialogTip = (TextView) findViewById(R.id.tv_spec_dialog_tip);

        changeNumLine = findViewById(R.id.changeNumLine);
        contentScrollView = (ScrollView) findViewById(R.id.contentScrollView);
        bottomButton = (TextView) findViewById(R.id.bottomButton);
        yqpTipText = (TextView) findViewById(R.id.yqpTip);
        yqpBottomLayout = findViewById(R.id.yqpBottomLayout);
        bottomView = (LinearLayout) findViewById(R.id.bottom_view);

        privilegeTimeTip = (TextView) findViewById(R.id.tv_spec_selected_dialog_common_privilege_time);
        yqpNewBottomLayout = findViewById(R.id.yqpNewBottomLayout);
        yqpOldBottomLayout = findViewById(R.id.yqpOldBottomLayout);
        yqpNewTip = (TextView) findViewById(R.id.yqpNewTip);

        ladderGroupBottomLayout = findViewById(R.id.ladderGroupBottomLayout);
        ladderGroupPrice = (TextView) findViewById(R.id.ladderGroupPrice);
        ladderGroupEnsureButton = (TextView) findViewById(R.id.ladderGroupEnsureButton);
        goodsImageContainer = findViewById(R.id.goodsImageContainer);

        giftBottomLayout = (LinearLayout) findViewById(R.id.llGiftBottomLayout);
        givingPeopleLayout = (LinearLayout) findViewById(R.id.llGivingPeople);
        givingPeopleText = (TextView) findViewById(R.id.tv_givingPeople);
        givingPeopleLabel = (TextView) findViewById(R.id.tv_givingPeopleLabel);
        givenSingleView = (TextView) findViewById(R.id.tvGivenSingle);
        // Gift mode is checked first, so it wins when both flags are set: the gift bar replaces
        // the cart and buy buttons. In yqp mode the single bottomButton replaces them instead.
        if (hasGiftMode) {
            addToShopCarButton.setVisibility(GONE);
            buyImmediatelyButton.setVisibility(GONE);
            giftBottomLayout.setVisibility(VISIBLE);
        } else if (yqpMode) {
            addToShopCarButton.setVisibility(GONE);
            buyImmediatelyButton.setVisibility(GONE);
            bottomButton.setVisibility(VISIBLE);
        }

        cashBackBuyContainer = findViewById(R.id.cashBackBuyContainer);
        cashBackBuyButton = findViewById(R.id.tvCashBackBuyBtn);
        payDscText = (TextView) findViewById(R.id.payDsc);
        cashBackDscText = (TextView) findViewById(R.id.cashBackDsc);

        xBuyContainer = findViewById(R.id.xBuyContainer);
        xBuyButton = (TextView) findViewById(R.id.xBuyBtn);
        xBuyTip = (TextView) findViewById(R.id.xBuyTip);
        bottomButtonForMefy = (TextView) findViewById(R.id.bottomButtonForMefy);
        dividerView = findViewById(R.id.divider);

        if (autoDesign) {
            goodsImage.setVisibility(View.GONE);
            goodsImage2.setVisibility(View.VISIBLE);
        } else {
            goodsImage.setVisibility(View.VISIBLE);
            goodsImage2.setVisibility(View.GONE);
        }

        // Bound only after every lookup above, because bindClickListeners touches nearly all of
        // these views.
        bindClickListeners();
        setContentHeight();

        // Created here so it exists before any page-change event can arrive.
        updateSpecInfoEvent = new SpecImgShowActivity.UpdateSpecInfoEvent();
    }

    /**
     * Sends every tap to onClick, which branches on view id. durationText is bound here too, but
     * updateTipsIcon rebinds it whenever the price display refreshes.
     */
    protected void bindClickListeners() {
        closeView.setOnClickListener(this);
        addPlusView.setListener(this);
        addToShopCarButton.setOnClickListener(this);
        buyImmediatelyButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        yqpBottomLayout.setOnClickListener(this);
        ladderGroupEnsureButton.setOnClickListener(this);
        givingPeopleLayout.setOnClickListener(this);
        givenSingleView.setOnClickListener(this);
        cashBackBuyButton.setOnClickListener(this);
        xBuyContainer.setOnClickListener(this);
        bottomButtonForMefy.setOnClickListener(this);
        goodsImage.setOnClickListener(this);
        durationText.setOnClickListener(this);
    }

    private void setContentHeight() {
        // The content area height is 0.45 of ScreenUtils.getScreenHeight(); for 2000 that gives 900.
        // showSpecPanel restores the same ratio.
        int height = (int) (ScreenUtils.getScreenHeight() * 0.45);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        contentScrollView.setLayoutParams(layoutParams);
    }

    /**
     * Shared 300 ms length for the slide and fade of both showing and hiding.
     */
    private int animDuration = 300;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    /**
     * The slide animations come from resources; the fades run alpha 0→1 and 1→0. Only the two
     * slides carry listeners, so the animating flag and the final detach follow the container's
     * slide, not the background fade.
     */
    private void initAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeOutAnimation = new AlphaAnimation(1, 0);

        slideInAnimation.setDuration(animDuration);
        slideOutAnimation.setDuration(animDuration);
        fadeInAnimation.setDuration(animDuration);
        fadeOutAnimation.setDuration(animDuration);

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {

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
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The view becomes GONE only here, so isShowing stays true for the whole
                // slide-out.
                setVisibility(GONE);
                if (!keepOnDismiss) {
                    // Detaching frees the content frame's fixed id, so findDialog returns null
                    // afterwards.
                    rootContainer.removeView(NoModelSpecTextSelectedDialog.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Unregisters from EventBus before the animating check, so a hide during a running slide still
     * stops page-change events even though it returns without closing. Otherwise it closes the
     * keyboard, fades the background, slides the container out, and notifies the dismiss listener
     * at once.
     */
    protected void hide() {
        EventBusUtil.unregister(this);
        if (animating) {
            return;
        }
        hideKeyboard();

        bgView.startAnimation(fadeOutAnimation);
        containerView.startAnimation(slideOutAnimation);

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputmanger = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
        inputmanger.hideSoftInputFromWindow(NoModelSpecTextSelectedDialog.this.getWindowToken(), 2);

    }

    /**
     * True from the start to the end of a show or hide slide. While it is set, show7, hide,
     * onKeyboardHidden and showSpecPanel skip their animations.
     */
    private boolean animating = false;

    /**
     * X-buy is no longer offered (server error 620001): its entry is hidden.
     */
    public void onXBuyUnavailable() {
        // Guards against the bare-constructor case, where no views were looked up.
        if (xBuyContainer != null) {
            xBuyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Based on visibility alone, so it reports true during the slide-out until the view turns
     * GONE.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Registers and sets VISIBLE before the animating check, so a call during a running slide
     * still shows the view, just without a new slide-in.
     */
    public void show7() {
        EventBusUtil.register(this);

        setVisibility(VISIBLE);

        if (animating) {
            return;
        }

        refreshPending = false;
        bgView.startAnimation(fadeInAnimation);
        containerView.startAnimation(slideInAnimation);

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the goodsImage case uses these details, taken from the first spec group.
        List<SpecDetailInfo> specDetailInfos = null;
        if (specModels != null && !specModels.isEmpty()) {
            specDetailInfos = specModels.get(0).detailList;
        }
        switch (v.getId()) {
            case R.id.closeView: {
                hide();
                break;
            }
            case R.id.xBuyContainer:
            case R.id.ladderGroupEnsureButton:
            case R.id.yqpBottomLayout:
            case R.id.tvCashBackBuyBtn: {
                onBuyNowClick();
                break;
            }
            case R.id.addToShopCar:
            case R.id.bottomButtonForMefy: {
                // ReClickHelper.canClick throttles repeated taps. Every early return calls
                // onClickEventExit to pair with the enter call at the top.
                if (!ReClickHelper.canClick()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The listener hears about the tap first. Then auto-design mode sends code 1 to
                // the listener, and otherwise the onAddToCartClick hook runs.
                if (buyListener != null) {
                    buyListener.onAddToCarClick();
                }
                if (autoDesign) {
                    if (buyListener != null) {
                        buyListener.onAutoDesignClick(1);
                    }
                } else {
                    onAddToCartClick();
                }
                break;
            }

            case R.id.buyImmediately: {
                // The same pattern with code 2 and the onBuyNowClick hook.
                if (buyListener != null) {
                    buyListener.onBuyImmediatelyClick();
                }
                if (autoDesign) {
                    if (buyListener != null) {
                        buyListener.onAutoDesignClick(2);
                    }
                } else {
                    onBuyNowClick();
                }
                break;
            }

            // Opens the gallery at the first detail whose ID is in selectedSpecKey, or at 0 if
            // none matches. For detail IDs [a, b, c] and key "c,x", position is 2. Nothing opens
            // unless spec details and a non-empty selectedSpecIds exist.
            case R.id.goodsImage: {
                UBReportUtils.reportEvent("products_specification_pic_click", "", getContext());
                int position = 0;
                if (specDetailInfos == null || selectedSpecIds == null || selectedSpecIds.length == 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                for (int i = 0; i < specDetailInfos.size(); i++) {
                    SpecDetailInfo s = specDetailInfos.get(i);
                    if (Arrays.asList(selectedSpecKey.split(",")).contains(s.specID)) {
                        position = i;
                        break;
                    }
                }
                // Null when the current key has no item; it is passed to the gallery as is.
                SuItemModel sui = suItemMap.get(selectedSpecKey);
                if (getContext() instanceof Activity) {
                    SpecImgShowActivity.launch((Activity) getContext(), specDetailInfos, sui, position, false);
                }
                break;
            }
            // The reported event name depends on the host activity type. The gift type is recorded
            // before code 3 goes to the listener in auto-design mode, or before onBuyNowClick
            // otherwise.
            case R.id.llGivingPeople:
                if (ReClickHelper.canClick()) {
                    Activity activity = ActivityUtils.getActivityByContext(getContext());
                    if (activity instanceof GoodsDetailActivity) {
                        UBReportUtils.reportEvent("edit_gifts", null, (IBiParamSource) activity);
                    } else if (activity instanceof YqpJoinGroupProductDetailActivity) {
                        UBReportUtils.reportEvent("edit_pt_gifts", null, (IBiParamSource) activity);
                    } else if (activity instanceof YqpProductDetailActivity) {
                        UBReportUtils.reportEvent("edit_kt_gifts", null, (IBiParamSource) activity);
                    }
                    giftType = BuyGiftType.GIVINGPEOPLE;
                    if (autoDesign) {
                        if (buyListener != null) {
                            buyListener.onAutoDesignClick(3);
                        }
                    } else {
                        onBuyNowClick();
                    }
                }
                break;
            // Mirrors the giving-people branch with GIVENSINGLE and its own event names.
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
                    giftType = BuyGiftType.GIVENSINGLE;
                    if (autoDesign) {
                        if (buyListener != null) {
                            buyListener.onAutoDesignClick(3);
                        }
                    } else {
                        onBuyNowClick();
                    }
                }
                break;
            case R.id.bottomButton:
                onBottomButtonClick();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Subclass hook for the cart button outside auto-design mode; the base does nothing.
     */
    public void onAddToCartClick() {

    }

    /**
     * Subclass hook shared by the buy, x-buy, ladder-group, yqp, cash-back and gift taps; the base
     * does nothing.
     */
    public void onBuyNowClick() {

    }

    /**
     * Subclass hook for the single yqp-mode bottom button; the base does nothing.
     */
    public void onBottomButtonClick() {

    }

    /**
     * Hiding uses INVISIBLE, so the bar keeps its space and the layout does not shift.
     */
    protected void setLoadingVisible(boolean visible) {
        if (visible)
            loadingProgressBar.setVisibility(View.VISIBLE);
        else
            loadingProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * selectedSpecKey split on commas. updateSpecState acts only when it is non-null and has
     * exactly one entry per spec model.
     */
    protected String[] selectedSpecIds;

    /**
     * An empty URL hides goodsImage2; anything else goes to setGoodsImage2.
     */
    public void updateGoodsImage(String imageUrl) {
        if (goodsImage2 == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            goodsImage2.setVisibility(GONE);
        } else {
            setGoodsImage2(imageUrl);
        }
    }

    /**
     * URLs starting with "http", https included, load through Glide with a placeholder. Anything
     * else is treated as a local file path and hidden if the file is absent. An empty string shows
     * the placeholder, which is reachable only by calling this method directly, since
     * updateGoodsImage filters empty URLs.
     */
    public void setGoodsImage2(String imageUrl) {
        ImageView goodsIv = goodsImage2;
        if (goodsIv == null) {
            return;
        }
        goodsIv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("http")) {
                GlideUtil.loadImageWithPlaceholder(getContext(), imageUrl, goodsImage2, R.drawable.base_bg_default_image);
            } else {
                File file = new File(imageUrl);
                if (file.exists()) {
                    GlideUtil.loadFile(getContext(), file, goodsImage2, R.drawable.base_bg_default_image, R.drawable.base_bg_default_image);
                } else {
                    goodsImage2.setVisibility(View.GONE);
                }
            }
        } else {
            goodsImage2.setImageResource(R.drawable.base_bg_default_image);
        }
    }

    /**
     * Returns the first group that contains the ID, or null when no group does.
     */
    private SpecTextGroupView findGroupViewBySpecId(String id) {
        for (int index = 0; index < specContainer.getChildCount(); index++) {
            SpecTextGroupView group = (SpecTextGroupView) specContainer.getChildAt(index);
            if (group.containsSpec(id)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Stored for subclasses; nothing in this class calls it.
     */
    public void setListener(SpecConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setDimissListener(OnDimissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setStatisticListener(StatisticListener statisticListener) {
        this.statisticListener = statisticListener;
    }

    /**
     * The key is read twice. The first read captures the user's new choice into selectedSpecIds,
     * updateSpecState may then move the second group's selection to a visible option, and the
     * second read picks up that change before the price and the posted price use the key.
     */
    @Override
    public void onTextGroupSelected() {
        refreshSpecKey();
        updateSpecState();
        refreshSpecKey();

        updatePriceDisplay();

        onSpecChanged();
        if (suItemMap != null && suItemMap.get(selectedSpecKey) != null) {
            ReBuyImgFragment.priceSuffix = suItemMap.get(selectedSpecKey).price;
            ReBuyImgFragment.PriceEvent priceEvent = new ReBuyImgFragment.PriceEvent();
            priceEvent.text = suItemMap.get(selectedSpecKey).price;
            EventBusUtil.post(priceEvent);
        }


    }

    /**
     * Does nothing unless there is one selected ID per spec group. One group gets plain restyling,
     * two groups get stock filtering of the second, and three or more get plain restyling per ID.
     */
    private void updateSpecState() {
        if (selectedSpecIds == null || selectedSpecIds.length == 0) {
            return;
        }

        if (selectedSpecIds.length != specModels.size()) {
            return;
        }

        if (null == specModels) return;

        int count = specModels.size();
        if (count == 0) return;
        else if (count == 1) {
            updateSingleSpec();
        } else if (count == 2) {
            updateTwoSpec();
        } else {
            updateMultiSpec();
        }
    }

    /**
     * Finds the group holding the single ID, shows all its options and styles only the matching
     * one as selected.
     */
    private void updateSingleSpec() {
        SpecTextGroupView textGroupView = findGroupViewBySpecId(selectedSpecIds[0]);

        if (textGroupView == null) return;
        textGroupView.selectedSpecId = selectedSpecIds[0];

        HashMap<String, SpecTextGroupView.SpecTextItemView> views = textGroupView.getSpecTextItemViewHashMap();
        for (SpecTextGroupView.SpecTextItemView itemView2 : views.values()) {
            itemView2.setVisibility(View.VISIBLE);
            if (itemView2.specDetail.specID.equals(selectedSpecIds[0])) {
                itemView2.setSelectedStyle();
            } else {
                itemView2.setUnselectedStyle();
            }
        }
    }

    // 第二组只显示与第一组已选规格组合后有货的规格
    private void updateTwoSpec() {
        // Because the key is sorted, the two IDs may not be in group order, so they are swapped
        // when group 0 lacks the first. With key "5,9" and 9 in group 0, the first ID becomes 9
        // and the second 5. Group 0 keeps every option visible; group 1 shows an option only if
        // its combination with the first ID has storeNum "1".
        String selectedFirstSpecId, selectedSecondSpecId;
        selectedFirstSpecId = selectedSpecIds[0];
        selectedSecondSpecId = selectedSpecIds[1];
        SpecTextGroupView firstGroupView, secondGroupView;
        firstGroupView = (SpecTextGroupView) specContainer.getChildAt(0);
        secondGroupView = (SpecTextGroupView) specContainer.getChildAt(1);
        if (firstGroupView == null || secondGroupView == null) return;

        StringBuilder key = new StringBuilder();
        // The swap assumes the other ID belongs to group 0; the code does not check it.
        if (!firstGroupView.containsSpec(selectedFirstSpecId)) {
            String temp = selectedFirstSpecId;
            selectedFirstSpecId = selectedSecondSpecId;
            selectedSecondSpecId = temp;
        }

        firstGroupView.selectedSpecId = selectedFirstSpecId;
        secondGroupView.selectedSpecId = selectedSecondSpecId;
        HashMap<String, SpecTextGroupView.SpecTextItemView> views = firstGroupView.getSpecTextItemViewHashMap();
        for (SpecTextGroupView.SpecTextItemView itemView : views.values()) {
            if (itemView.specDetail.specID.equals(firstGroupView.selectedSpecId)) {
                itemView.setSelectedStyle();
            } else {
                itemView.setUnselectedStyle();
            }
        }

        views = secondGroupView.getSpecTextItemViewHashMap();
        for (SpecTextGroupView.SpecTextItemView itemView : views.values()) {

            itemView.setVisibility(View.VISIBLE);

            String secondSpecId = itemView.specDetail.specID;
            // One builder is reused across options, so it is cleared before each key is built.
            key.setLength(0);

            key.append(selectedFirstSpecId).append(",").append(secondSpecId);
            // The pair is sorted before lookup, because suItemMap is keyed by sorted keys.
            SuItemModel item = suItemMap.get(SortSpecKeyUtil.sortSpecKey(key.toString()));
            if (item != null && "1".equals(item.storeNum)) {
                // can order
                itemView.setVisibility(View.VISIBLE);
            } else {
                // cant order
                itemView.setVisibility(View.GONE);
            }
            itemView.setUnselectedStyle();

        }

        // The current second choice is kept if it is still in stock; otherwise selection moves to
        // another visible option.
        SpecTextGroupView.SpecTextItemView itemView = secondGroupView.getSpecTextItemViewHashMap().get(secondGroupView.getSelectedSpecId());
        if (itemView != null && itemView.getVisibility() == View.VISIBLE) {
            itemView.setSelectedStyle();
            return;
        }
        // Iterates a HashMap, whose order is unspecified, so the chosen fallback need not be the
        // first option on screen. If none is visible, selectedSpecId keeps its old value with
        // nothing styled as selected.
        for (SpecTextGroupView.SpecTextItemView itemView1 : secondGroupView.getSpecTextItemViewHashMap().values()) {
            if (itemView1.getVisibility() == View.VISIBLE) {
                secondGroupView.selectedSpecId = itemView1.specDetail.specID;
                itemView1.setSelectedStyle();
                break;
            }
        }
    }

    /**
     * Restyles each group to its ID without any stock filtering. It stops at the first ID that no
     * group contains.
     */
    private void updateMultiSpec() {
        for (int index = 0; index < selectedSpecIds.length; index++) {
            SpecTextGroupView textGroupView = findGroupViewBySpecId(selectedSpecIds[index]);

            if (textGroupView == null) return;
            textGroupView.selectedSpecId = selectedSpecIds[index];

            HashMap<String, SpecTextGroupView.SpecTextItemView> views = textGroupView.getSpecTextItemViewHashMap();
            for (SpecTextGroupView.SpecTextItemView itemView2 : views.values()) {
                if (itemView2.specDetail.specID.equals(selectedSpecIds[index])) {
                    itemView2.setSelectedStyle();
                } else {
                    itemView2.setUnselectedStyle();
                }
            }
        }
    }

    /**
     * For groups selecting "12" and "7" it reads "12,7", then applies SortSpecKeyUtil's order. An
     * empty result leaves selectedSpecIds as it was.
     */
    private void refreshSpecKey() {
        selectedSpecKey = getSpecKey();
        selectedSpecKey = SortSpecKeyUtil.sortSpecKey(selectedSpecKey);
        if (!TextUtils.isEmpty(selectedSpecKey))
            selectedSpecIds = selectedSpecKey.split(",");
    }

    /**
     * Base default shown as the price; subclasses return the real value.
     */
    protected String getPrice() {
        return "0";
    }

    /**
     * Base default number of days in the production-cycle line.
     */
    protected long getDuration() {
        return 0;
    }

    /**
     * Base default, used even when item is null; subclasses map the item to its image.
     */
    protected String getItemImageUrl(SuItemModel item) {
        return "";
    }

    /**
     * With a title and content both present, an ask icon goes at the end of the duration line and
     * a tap opens a confirm dialog with them. Otherwise the icon is cleared and the tap returns to
     * onClick, which has no case for it. setBounds is needed because setCompoundDrawables draws
     * with the drawable's own bounds.
     */
    protected void updateTipsIcon() {
        if (tipsModel == null || TextUtils.isEmpty(tipsModel.tipsTitle) || TextUtils.isEmpty(tipsModel.tipsContent)) {
            durationText.setCompoundDrawables(null, null, null, null);
            durationText.setOnClickListener(this);
        } else {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_public_ask_gray, null);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            durationText.setCompoundDrawables(null, null, drawable, null);
            durationText.setOnClickListener(view ->
                    PromptManager.showTitleConfirmDialog(getContext(), tipsModel.tipsTitle, tipsModel.tipsContent, "知道了", (View.OnClickListener) null).show());
        }
    }

    /**
     * Redraws the price, production cycle, selection summary, image and tips icon from the item
     * for selectedSpecKey. The "¥" is 12sp and the amount 20sp. For description "红色" and quantity
     * 2 the summary reads "已选择：红色，2件". With no item the price shows "¥ 0" and the cycle 0 days.
     */
    protected void updatePriceDisplay() {
        SuItemModel itemModel = suItemMap.get(selectedSpecKey);
        if (itemModel != null) {
            SpanUtils spanUtils = SpanUtils.with(priceView);
            spanUtils.append("¥");
            spanUtils.setFontSize(12, true);
            spanUtils.append(getPrice());
            spanUtils.setFontSize(20, true);
            spanUtils.create();

            durationText.setText("生产周期：" + getDuration() + "天");

            // A spec list that FilterSpecKeyUtil treats as empty for "0" gets the no-choice
            // message instead of a description.
            if (FilterSpecKeyUtil.isSpecEmpty("0", specModels)) {
                suInfoText.setText("已选择：无可选规格");
            } else {
                suInfoText.setText("已选择：" + itemModel.suDescription + "，" + addPlusView.number + "件");
            }
        } else {
            SpanUtils spanUtils = SpanUtils.with(priceView);
            spanUtils.append("¥");
            spanUtils.setFontSize(12, true);
            spanUtils.append(" 0");
            spanUtils.setFontSize(20, true);
            spanUtils.create();

            durationText.setText("生产周期：0天");

            if (FilterSpecKeyUtil.isSpecEmpty("0", specModels)) {
                suInfoText.setText("已选择：无可选规格");
            } else {
                suInfoText.setText("已选择：" + "，" + addPlusView.number + "件");
            }
        }
        // Runs with a null item too; getItemImageUrl decides what to show then.
        ImageLoaderUtil.displayDefaultImage(getItemImageUrl(itemModel), goodsImage);
        updateTipsIcon();
        // The static priceSuffix and the posted event both give ReBuyImgFragment the selected
        // item's price.
        if (itemModel != null) {
            ReBuyImgFragment.priceSuffix = itemModel.price;
            ReBuyImgFragment.PriceEvent priceEvent = new ReBuyImgFragment.PriceEvent();
            priceEvent.text = itemModel.price;
            EventBusUtil.post(priceEvent);
        }
    }

    /**
     * In gift mode, both gift buttons are enabled only when the quantity is at least 1, and their
     * labels turn colour 926f40 when enabled or white when not. The summary is then redrawn with
     * the new count.
     */
    @Override
    public void onNumberChanged() {
        if (hasGiftMode && !refreshPending) {
            givenSingleView.setEnabled(addPlusView.number >= 1);
            givingPeopleLayout.setEnabled(addPlusView.number >= 1);

            givingPeopleText.setTextColor(givingPeopleLayout.isEnabled() ? getResources().getColor(R.color.color_926f40) : getResources().getColor(R.color.white));
            givingPeopleLabel.setTextColor(givingPeopleLayout.isEnabled() ? getResources().getColor(R.color.color_926f40) : getResources().getColor(R.color.white));
        }
        updatePriceDisplay();
    }

    /**
     * Hitting the upper limit needs no reaction from the dialog.
     */
    @Override
    public void onAddBlocked() {
    }

    /**
     * Hitting the lower limit needs no reaction from the dialog.
     */
    @Override
    public void onMinusBlocked() {
    }

    /**
     * With quantity editing on, the keyboard collapses the spec list so only the quantity editor
     * stays in view.
     */
    @Override
    public void onKeyboardShown(int keyboardHeight) {
        if (!editNumEnabled) {
            return;
        }
        hideSpecPanel();
    }

    /**
     * Restores the spec list when the keyboard closes, unless a show or hide slide is running.
     */
    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        if (!editNumEnabled) {
            return;
        }
        if (animating) {
            return;
        } else {
            showSpecPanel();
        }

    }

    /**
     * Acts only when the list was collapsed by hideSpecPanel and no slide is running. It restores
     * the content height to 0.45 of the screen, restores an empty quantity, drops the cursor,
     * slides the editor down from 30% of its own height above, and fades the specs in.
     */
    private void showSpecPanel() {
        if (specContainer != null && specContainer.getVisibility() == View.GONE && !animating) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() * (0.45)));

            contentScrollView.setLayoutParams(layoutParams);
            addPlusView.restoreEmptyNumber();
            addPlusView.setCursor(false);
            containerView.setVisibility(VISIBLE);
            slideInFromTop(addPlusView);

            specContainer.setVisibility(VISIBLE);
            fadeIn(specContainer);
        }

    }

    /**
     * Next, Go and Done close the keyboard, which then triggers onKeyboardHidden to restore the
     * panel. Returning true consumes those actions; other actions fall through.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {
        if (actionID == EditorInfo.IME_ACTION_NEXT || actionID == EditorInfo.IME_ACTION_GO || actionID == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * 输入数量时收起规格列表，只保留数量编辑区
     */
    private void hideSpecPanel() {
        // The container is hidden while the content area changes to a fixed 400dp and then shown
        // again. The editor slides up from one full height below. The cursor is enabled a moment
        // later through a post, after the slide has started.
        if (specContainer != null && specContainer.getVisibility() == View.VISIBLE) {
            containerView.setVisibility(GONE);
            specContainer.setVisibility(GONE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) BYSystemHelper.dp2px(getContext(), 400));

            contentScrollView.setLayoutParams(layoutParams);

            containerView.setVisibility(VISIBLE);
            slideInFromBottom(addPlusView);
            addPlusView.postDelayed(() -> addPlusView.setCursor(true), 1);

        }

        if (editNumListener != null) {
            editNumListener.onEditNum();
        }
    }

    /**
     * An ACTION_DOWN whose raw point lies outside the container's on-screen rect closes the
     * dialog. It always returns true, so no touch passes through to the page underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        Rect rect = new Rect();
        containerView.getGlobalVisibleRect(rect);
        if (!rect.contains((int) x, (int) y) && event.getAction() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        return true;
    }

    /**
     * Moves the view from 30% of its own height above its place to its place over 300 ms, and
     * clears the animation at the end.
     */
    private void slideInFromTop(View view) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.3f, Animation.RELATIVE_TO_SELF, 0f
        );
        translate.setDuration(300L);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view != null) {
                    view.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translate);
    }

    /**
     * The same slide, starting one full view-height below its place.
     */
    private void slideInFromBottom(View view) {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.00f
        );
        translate.setDuration(300L);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view != null) {
                    view.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translate);
    }

    /**
     * Fades the view from transparent to opaque over 300 ms and clears the animation at the end so
     * the view is left at full opacity.
     */
    private void fadeIn(View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view != null) {
                    view.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Sets the quantity without touching specs; the price line updates only if the quantity view
     * reports a change.
     */
    public void setBuyNumber(int buyNumber) {
        addPlusView.setData(buyNumber);
    }

    public void setSpecEditNumListener(SpecEditNumListener editNumListener) {
        this.editNumListener = editNumListener;
    }

    public void setInterceptAddOrSubtract(boolean isIntercept) {
        addPlusView.setInterceptAddOrSubtract(isIntercept);
    }

    /**
     * A null gift config is ignored. Otherwise it applies maxNum, allows typing the quantity only
     * when giftType is "1", and shows describeContent as the tip or hides the tip when it is
     * empty.
     */
    public void setGiftData(GoodsDetailModel.GiftData data) {
        if (data == null) {
            return;
        }
        setMaxNum(data.maxNum);
        addPlusView.setInputNumEnable("1".equals(data.giftType));
        addPlusView.setShowCannotAddToast(true);

        if (TextUtils.isEmpty(data.describeContent)) {
            specDialogTip.setVisibility(View.GONE);
        } else {
            specDialogTip.setVisibility(View.VISIBLE);
            specDialogTip.setText(data.describeContent);

        }
    }

    /**
     * "5" sets a maximum of 5. A value of 0 or less is ignored. A null or non-numeric string
     * throws inside parseInt, the exception is caught, and the maximum stays unchanged.
     */
    public void setMaxNum(String maxnum) {
        try {
            int max = Integer.parseInt(maxnum);
            if (addPlusView != null && max > 0) {
                addPlusView.setMax(max);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setShowNumberTip(boolean isShowNumberTip) {
        addPlusView.setShowNumberTip(isShowNumberTip);
    }

    /**
     * Tips are kept only when a manufacturer supply exists and reports isShow. The price display
     * is then redrawn so updateTipsIcon applies the change at once.
     */
    public void setTips(TipsModel tipsModel, GoodsDetailManufacturerSupplyBean manufacturerSupply) {
        if (manufacturerSupply == null || !manufacturerSupply.isShow()) {
            this.tipsModel = null;
        } else {
            this.tipsModel = tipsModel;
        }
        updatePriceDisplay();
    }

    /**
     * 赠礼购买方式
     */
    public enum BuyGiftType {
        /**
         * Gift sent to several recipients; value "1".
         */
        GIVINGPEOPLE("1"),
        /**
         * Gift sent to one recipient; value "0".
         */
        GIVENSINGLE("0");


        private String value;

        private BuyGiftType(String value) {
            this.value = value;
        }

        /**
         * Returns the string code for the gift mode, "1" or "0".
         */
        public String getValue() {
            return value;
        }

    }

}
