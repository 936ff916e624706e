/*
 * Shows a custom-coffee detail card as a full-screen overlay view added to the activity's content
 * layout instead of a separate window. create() builds the card, binds the bean's image, title,
 * price, description and cup text, asks the server whether the gift entry should appear, and fades
 * the card in. hide() fades it out and then removes it from the content layout. A static reference
 * holds the newest card and is cleared when that card detaches, while findDialog finds a card by
 * its view id. A share tap shows a spinner that the share listener's error callback hides, and
 * close taps are ignored while it shows.
 */
package com.melrovel.coffee.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.coffee.R;
import com.melrovel.coffee.constants.NetApi;
import com.melrovel.coffee.model.CheckGiftGlobalSwitchBean;
import com.melrovel.coffee.model.CustomCoffeeDialogBean;
import com.melrovel.coffee.model.RightBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.Utils;

public class CustomCoffeeDialog extends FrameLayout implements View.OnClickListener  {
    /**
     * Holds the card from the latest create(). Each create() replaces it without removing an
     * earlier card, which stays attached until its own hide finishes.
     */
    private static CustomCoffeeDialog instance = null;
    /**
     * True from the start to the end of either fade. show() and hide() use it to ignore calls
     * during a fade.
     */
    private boolean animating = false;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private View container;
    private Activity activity;
    private CustomCoffeeDialogBean dialogBean;
    private GotoShareListener shareListener;

    private FrameLayout parentLayout = null;
    private ImageView logoView;
    private TextView titleView;
    private TextView priceView;
    private TextView descView;
    private TextView cupView;
    private BYLoadingProgressBar loadingView;
    private View giftView;

    private CoffeeShopEditView shopEditView;
    /**
     * Passed unchanged to the shop edit view in bindData.
     */
    private RightBean rightBean;
    private int cupNumber;
    /**
     * Handed to the shop edit view as the target view for its animation.
     */
    private View animEndView;

    public static class UpdateSelectCoffeeNumEvent {

    }

    private void showLoading() {
        loadingView.setVisible(true);
    }

    private void hideLoading() {
        loadingView.setVisible(false);
    }

    /**
     * Both fades last 200 ms on the inner container's alpha, not on this full-screen view. That
     * lets the card fade while the overlay itself stays visible.
     */
    private void initAnimators() {
        showAnimator = ObjectAnimator.ofFloat(container, View.ALPHA, 0f, 1f);
        hideAnimator = ObjectAnimator.ofFloat(container, View.ALPHA, 1f, 0f);
        showAnimator.setDuration(200);
        hideAnimator.setDuration(200);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // After the fade the view is hidden and detached, so a hidden card cannot be shown
                // again. Callers need a new create().
                setVisibility(GONE);
                parentLayout.removeView(CustomCoffeeDialog.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void bindData() {
        // The image loads with a placeholder until the header image arrives.
        GlideUtil.loadImageWithPlaceholder(activity, dialogBean.getHeaderImage(), logoView, R.mipmap.bg_default);
        titleView.setText(dialogBean.getTitleStr());
        priceView.setText(Utils.getPriceUtils().formatPrice(dialogBean.getTotalPriceStr()));
        descView.setText(dialogBean.getContentStr());
        // The default cup count must be a decimal integer string, or Integer.valueOf throws. When
        // it is empty, cupNumber keeps its field default of 0.
        if(!TextUtils.isEmpty(dialogBean.getCustomCoffeeDefaultCupNumber())){
            cupNumber = Integer.valueOf(dialogBean.getCustomCoffeeDefaultCupNumber());
        }
        StringBuilder stringBuilder = new StringBuilder();
        String singlePriceStr = dialogBean.getSinglePriceStr();
        // Insert the cup count right after the opening bracket of the single price text
        if (!TextUtils.isEmpty(singlePriceStr) && ("(".equals(singlePriceStr.substring(0, 1)) || "（".equals(singlePriceStr.substring(0, 1)))) {
            // Example: single price "(12.00/cup)" with cupNumber 2 gives "(" +
            // placeholder_coffee_cup formatted with 2 + "12.00/cup)". Text that is empty or lacks
            // a leading ASCII or full-width bracket leaves the cup view empty.
            stringBuilder.append(singlePriceStr, 0, 1).append(activity.getString(R.string.placeholder_coffee_cup, cupNumber)).append(singlePriceStr.substring(1));
        }
        cupView.setText(stringBuilder.toString());
        shopEditView.setData(rightBean);
        shopEditView.setAnimEndView(animEndView);
        // On first bind the gift entry's visibility depends on the server, and it starts hidden
        // whenever the request fails.
        checkGift(false);
    }

    private void initViews() {
        // The layout is inflated straight into this view, so the card's views are children of the
        // overlay.
        LayoutInflater.from(activity).inflate(R.layout.dialog_custom_coffee, this, true);
        container = findViewById(R.id.container);
        findViewById(R.id.llCoffeeDialogBg).setBackground(ByDrawableUtils.createRoundedDrawable(Color.WHITE, BYSystemHelper.dp2px(getContext(), 5)));
        logoView = findViewById(R.id.img_dialog_coffee_logo);
        titleView = findViewById(R.id.tv_dialog_coffee_name);
        priceView = findViewById(R.id.tv_dialog_coffee_total_price);
        descView = findViewById(R.id.tv_dialog_coffee_decs);
        cupView = findViewById(R.id.tv_dialog_coffee_cup);
        loadingView = findViewById(R.id.loadingView);

        findViewById(R.id.img_dialog_close_tab).setOnClickListener(this);
        findViewById(R.id.img_dialog_coffee_share).setOnClickListener(this);
        shopEditView = findViewById(R.id.coffeeShopEditView);
        giftView = findViewById(R.id.vAsGift);
        giftView.setOnClickListener(this);
    }

    private static FrameLayout getContentLayout(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }


    public static CustomCoffeeDialog findDialog(Activity activity) {
        // The card is found by the id the constructor sets, so this works only while a card is
        // attached to the content layout.
        return getContentLayout(activity).findViewById(R.id.dialog_custom_coffee);
    }

    public CustomCoffeeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The reference is cleared only if it still points at this card, so detaching an older
        // card leaves a newer one tracked.
        if (instance == this) {
            instance = null;
        }
    }

    public CustomCoffeeDialog(Activity activity, CustomCoffeeDialogBean bean, RightBean reportBean, GotoShareListener listener, View animEndView) {
        super(activity);
        this.activity = activity;
        this.dialogBean = bean;
        this.rightBean = reportBean;
        this.shareListener = listener;
        this.animEndView = animEndView;
        // Order matters: the views must exist before bindData fills them and before initAnimators
        // targets the container. The card is added as GONE, and show() makes it visible.
        initViews();
        bindData();
        initAnimators();
        setVisibility(View.GONE);
        parentLayout = getContentLayout(activity);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The id lets findDialog and the static visibility checks find this card in the activity.
        setId(R.id.dialog_custom_coffee);
        parentLayout.addView(this);
    }

    public static CustomCoffeeDialog create(
            Activity activity,
            CustomCoffeeDialogBean bean,
            RightBean rightBean,
            GotoShareListener listener,
            View animEndView
    ) {
        instance = new CustomCoffeeDialog(activity,bean, rightBean, listener, animEndView);
        instance.show();
        return instance;
    }

    public static boolean isCoffeeDialogVisible(Activity activity) {
        CustomCoffeeDialog d = findDialog(activity);
        return d != null && d.isDialogShowing();
    }

    private void startShare() {
        if(shareListener != null && dialogBean != null) {
            // No success callback is passed. The error callback only hides the spinner that
            // onClick showed before this call.
            shareListener.onShare(
                    dialogBean, null,
                    () -> hideLoading()
            );
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_dialog_close_tab) {
            // Close is ignored while the share spinner shows. Otherwise the update event is posted
            // before the fade-out starts.
            if (!loadingView.isShowing()) {
                EventBusUtil.post(new CustomCoffeeDialog.UpdateSelectCoffeeNumEvent());
                hide();
            }
        } else if (id == R.id.img_dialog_coffee_share) {
            Utils.getBiUtils().getUbUtils().trackUbUrgent("shop_shopping_coffeelayershare", null, activity instanceof IBiParamSource ? (IBiParamSource) activity : null);
            showLoading();
            startShare();
        } else if (id == R.id.vAsGift) {
            checkGift(true);
        }
    }

    /**
     * Runs in one of two modes. In click mode (true) a server toast is shown, or else the bean's
     * router URL is opened. In load mode (false) the gift entry is shown only when the response
     * says it is open.
     */
    public void checkGift(boolean isGiftBtnClickAction){
        if (dialogBean == null) {
            return;
        }
        NetApi.getGiftConfig(dialogBean.getCustomCoffeeId(), new GsonCallback2<CheckGiftGlobalSwitchBean>(CheckGiftGlobalSwitchBean.class) {
            @Override
            public void onSuccess(CheckGiftGlobalSwitchBean responseBean) throws Exception {
                // A null response in click mode falls through to the else branch and hides the
                // gift entry.
                if(isGiftBtnClickAction && responseBean != null){
                    if(!TextUtils.isEmpty(responseBean.toast)){
                        BYMyToast.makeShortToast(getContext(), responseBean.toast).show();
                    } else if (dialogBean != null && !TextUtils.isEmpty(dialogBean.coffeeRouterUrl)) {
                        Utils.getRouterUtils().openUrl(activity, dialogBean.coffeeRouterUrl);
                    }
                }else{
                    if (responseBean != null && responseBean.isOpen() ) {
                        giftView.setVisibility(VISIBLE);
                    } else {
                        giftView.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onFail(BYError err) throws Exception {
                // On failure, click mode shows a fixed short toast, and load mode hides the gift
                // entry.
                if (isGiftBtnClickAction) {
                    BYMyToast.makeShortToast(getContext(), "活动已关闭").show();
                } else {
                    giftView.setVisibility(GONE);
                }
            }
        }, CustomCoffeeDialog.class.getSimpleName());
    }

    // Consumes touches that land inside the dialog content only
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        Rect rect = new Rect();
        container.getGlobalVisibleRect(rect);
        // Returning false outside the card leaves the touch unconsumed, so it can reach views
        // below the overlay. onTouchEvent runs only when no child has taken the event.
        if (rect.contains((int)rawX, (int)rawY)) {
            return true;
        }
        return false;
    }

    public static boolean isCoffeeDialogShowing(Activity activity) {
        CustomCoffeeDialog dialog = findDialog(activity);
        return dialog != null && dialog.isDialogShowing();
    }

    /**
     * This is based only on visibility, so the card counts as showing through its whole hide fade
     * until the end listener sets GONE.
     */
    public boolean isDialogShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // Visibility is set before the animating check. A call during a fade only makes the view
        // visible, and a running hide fade will still end by hiding and detaching it.
        setVisibility(VISIBLE);
        if(animating) return;
        showAnimator.start();
    }

    public void hide() {
        if(animating) return;
        hideAnimator.start();
    }

    public interface GotoShareListener {
        /**
         * Receives the bean, a success callback and an error callback. The card passes null for
         * the success callback.
         */
        void onShare(CustomCoffeeDialogBean customCoffeeDialogBean, Runnable sharecallback, Runnable errorCallback);
    }
}
