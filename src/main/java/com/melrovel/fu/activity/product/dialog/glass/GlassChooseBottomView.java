/*
 * Drives the bottom action bar of a three-step glasses chooser: step 0 shows the frame or leg next
 * button, step 1 the degree buttons, and step 2 the lens purchase buttons. In the lens step, the
 * type, the product show type, the store flags and the item's storeNum decide which bar is shown.
 * It can be the normal bar, the yqp bar, the mefy bar, the exchange confirm button or the no-stock
 * view. The setters only store values, so they must run before showStep draws with them. Each
 * click is passed to a single listener, and the two add-to-cart buttons are throttled by
 * ReClickHelper.
 */
package com.melrovel.fu.activity.product.dialog.glass;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;

/**
 * 底部操作视图
 */

public class GlassChooseBottomView extends FrameLayout implements View.OnClickListener {
    /**
     * Public handles so the host can adjust these views directly. They are filled by initViews in
     * every constructor.
     */
    public TextView frameLegNextView;
    public View degreeView;
    public View degreeForwardView;
    public View degreeLineView;
    public View degreeBuyPlaneView;
    public View degreeNextView;
    public View glassView;
    public View glassForwardView;
    public View glassAddToShopCarView;
    public View glassBuyImmediatelyView;
    public View noStoreView;

    public View exchangeSureView;

    public View yqpGlassForwardView;
    public TextView yqpTextView;
    public View yqpConfirmView;
    public View yqpLineView;
    public View yqpLayoutView;
    public View normalLayoutView;
    /**
     * When true, the degree step also shows the separator line and the buy-plano button.
     */
    private boolean lineVisible = false;
    private GlassChooseBottomViewListener listener;
    /**
     * In store mode, the lens step shows only the exchange confirm button or the no-stock view.
     */
    private boolean storeMode = false;
    /**
     * A storeType of "1" makes the lens step require the item's storeNum to be "1"; any other
     * value accepts any non-null item.
     */
    private String storeType;

    private TextView glassAddToShopCarMefyView;
    private LinearLayout mefyLayout;
    private TextView glassForwardViewMefy;

    /**
     * The values "6" and "7" hide the normal back button and swap the purchase bar for the mefy
     * layout.
     */
    private String productShowType;
    /**
     * Types 1 and 2 select the yqp bar and its back button; type 2 also collapses the yqp price
     * text.
     */
    private int type;
    /**
     * Read only when setPayText runs, so it must be set before that call to appear in the second
     * line.
     */
    private String originalPayDes;

    public GlassChooseBottomView(Context context) {
        super(context);
        initViews(context);
    }

    public void setSpecBtnText(String text) {
        // Empty or null text keeps the current label, and nothing happens before the view is
        // found.
        if (glassAddToShopCarMefyView != null && !TextUtils.isEmpty(text)) {
            glassAddToShopCarMefyView.setText(text);
        }
    }

    public void setOriginalPayDes(String originalPayDes) {
        this.originalPayDes = originalPayDes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMefyType() {
        return type == 1 || type == 2;
    }

    public boolean isTypeTwo() {
        return type == 2;
    }

    public void setProductShowType(String productShowType) {
        this.productShowType = productShowType;
    }

    public GlassChooseBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GlassChooseBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot true adds the layout's children to this FrameLayout, which
        // the findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.glass_choose_bottom_view, this, true);
        frameLegNextView = findViewById(R.id.chooseFrameLegNextView);
        degreeView = findViewById(R.id.chooseDegreeView);
        degreeForwardView = findViewById(R.id.chooseDegreeForwardView);
        degreeLineView = findViewById(R.id.chooseDegreeLineView);
        degreeBuyPlaneView = findViewById(R.id.chooseDegreeBuyPlaneView);
        degreeNextView = findViewById(R.id.chooseDegreeNextView);
        glassView = findViewById(R.id.chooseGlassView);
        glassForwardView = findViewById(R.id.chooseGlassForwardView);
        glassAddToShopCarView = findViewById(R.id.chooseGlassAddToShopCar);
        glassBuyImmediatelyView = findViewById(R.id.chooseGlassBuyImmediately);
        noStoreView = findViewById(R.id.noStoreView);
        exchangeSureView = findViewById(R.id.exchangeSureView);
        yqpGlassForwardView = findViewById(R.id.yqp_choose_glass_forward_view);
        yqpTextView = findViewById(R.id.yqp_text);
        yqpConfirmView = findViewById(R.id.yqp_confirm);
        yqpLineView = findViewById(R.id.yqp_line);
        normalLayoutView = findViewById(R.id.normal_layout);
        yqpLayoutView = findViewById(R.id.yqp_layout);
        glassAddToShopCarMefyView = findViewById(R.id.chooseGlassAddToShopCarMefy);
        mefyLayout = findViewById(R.id.llMefy);
        glassForwardViewMefy = findViewById(R.id.chooseGlassForwardViewMefy);

        // Every button routes to onClick, which tells them apart by view id.
        glassAddToShopCarMefyView.setOnClickListener(this);
        glassForwardViewMefy.setOnClickListener(this);
        frameLegNextView.setOnClickListener(this);
        degreeForwardView.setOnClickListener(this);
        degreeBuyPlaneView.setOnClickListener(this);
        degreeNextView.setOnClickListener(this);
        glassForwardView.setOnClickListener(this);
        glassAddToShopCarView.setOnClickListener(this);
        glassBuyImmediatelyView.setOnClickListener(this);
        exchangeSureView.setOnClickListener(this);
        yqpGlassForwardView.setOnClickListener(this);
        yqpConfirmView.setOnClickListener(this);
        yqpTextView.setOnClickListener(this);
        glassAddToShopCarMefyView.setOnClickListener(this);
    }

    /**
     * Only stores the flags; visibility changes on the next showStep call, and the state argument
     * is not read.
     */
    public void setStoreState(int state, boolean lineVisible, boolean storeMode, String storeType) {
        this.lineVisible = lineVisible;
        this.storeMode = storeMode;
        this.storeType = storeType;
    }

    private void showDegreeStep() {
        frameLegNextView.setVisibility(GONE);
        degreeView.setVisibility(VISIBLE);
        // The line and the buy-plano button are always shown or hidden together.
        if (lineVisible) {
            degreeLineView.setVisibility(VISIBLE);
            degreeBuyPlaneView.setVisibility(VISIBLE);
        } else {
            degreeLineView.setVisibility(GONE);
            degreeBuyPlaneView.setVisibility(GONE);
        }
        glassView.setVisibility(GONE);
    }

    private void showNextStep() {
        frameLegNextView.setVisibility(VISIBLE);
        degreeView.setVisibility(GONE);
        glassView.setVisibility(GONE);
    }

    public void showStep(int step, SuItemModel suItemModel) {
        // Steps other than 0, 1 and 2 leave every view as it was. The item is used only in step 2.
        switch (step) {
            case 0:
                showNextStep();
                break;
            case 1:
                showDegreeStep();
                break;
            case 2:
                showGlassStep(suItemModel);
                break;
        }
    }

    private void showGlassStep(SuItemModel suItemModel) {
        frameLegNextView.setVisibility(GONE);
        degreeView.setVisibility(GONE);
        glassView.setVisibility(VISIBLE);
        // With type 1 or 2, the yqp back button replaces the normal one. Otherwise,
        // productShowType "6" or "7" hides both back buttons.
        if (isMefyType()) {
            yqpGlassForwardView.setVisibility(VISIBLE);
            glassForwardView.setVisibility(GONE);
        } else {
            yqpGlassForwardView.setVisibility(GONE);
            glassForwardView.setVisibility(VISIBLE);
            if ("6".equals(productShowType) || "7".equals(productShowType)) {
                glassForwardView.setVisibility(GONE);
            }
        }
        // Store mode hides all three purchase bars first, so only the exchange button or the
        // no-stock view can remain.
        if (storeMode) {
            normalLayoutView.setVisibility(GONE);
            yqpLayoutView.setVisibility(GONE);
            mefyLayout.setVisibility(GONE);
            if (suItemModel != null) {
                // Stock rule shared with the non-store branch: a null item means no stock, and
                // storeType "1" also needs storeNum "1". Example: storeType "1" with storeNum "0"
                // shows the no-stock view.
                if ("1".equals(storeType)) {
                    if ("1".equals(suItemModel.storeNum)) {
                        exchangeSureView.setVisibility(VISIBLE);
                        noStoreView.setVisibility(GONE);
                    } else {
                        exchangeSureView.setVisibility(GONE);
                        noStoreView.setVisibility(VISIBLE);
                    }
                } else {
                    exchangeSureView.setVisibility(VISIBLE);
                    noStoreView.setVisibility(GONE);
                }
            } else {
                exchangeSureView.setVisibility(GONE);
                noStoreView.setVisibility(VISIBLE);
            }
        } else {
            // Outside store mode, the exchange button is always hidden and the stock rule picks
            // between the purchase bars and the no-stock view.
            exchangeSureView.setVisibility(GONE);
            if (suItemModel != null) {
                if ("1".equals(storeType)) {
                    if ("1".equals(suItemModel.storeNum)) {
                        showYqpLayout(true);
                        noStoreView.setVisibility(GONE);
                    } else {
                        showYqpLayout(false);
                        noStoreView.setVisibility(VISIBLE);
                    }
                } else {
                    showYqpLayout(true);
                    noStoreView.setVisibility(GONE);
                }
            } else {
                showYqpLayout(false);
                noStoreView.setVisibility(VISIBLE);
            }
        }
    }

    private void showYqpLayout(boolean show) {
        if (show) {
            // Type decides between the yqp and normal bars, and productShowType "6" or "7" then
            // overrides both with the mefy layout. Example: type 2 with productShowType "3" shows
            // the yqp bar with a full-width confirm and no price text.
            yqpLayoutView.setVisibility(isMefyType() ? VISIBLE : GONE);
            updateYqpConfirm(isTypeTwo());
            normalLayoutView.setVisibility(isMefyType() ? GONE : VISIBLE);
            if ("6".equals(productShowType) || "7".equals(productShowType)) {
                normalLayoutView.setVisibility(GONE);
                yqpLayoutView.setVisibility(GONE);
                mefyLayout.setVisibility(VISIBLE);
            } else {
                mefyLayout.setVisibility(GONE);
            }
        } else {
            // With no stock, all three purchase bars are hidden together.
            yqpLayoutView.setVisibility(GONE);
            normalLayoutView.setVisibility(GONE);
            mefyLayout.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set. The three back buttons all map to
        // onGlassBack, and the buy-now button, the yqp text and the yqp confirm all map to
        // onBuyImmediately.
        switch (v.getId()) {
            case R.id.chooseFrameLegNextView:
                if (listener != null) {
                    listener.onFrameLegNext();
                }
                break;
            case R.id.chooseDegreeForwardView:
                if (listener != null) {
                    listener.onDegreeBack();
                }
                break;
            case R.id.chooseDegreeBuyPlaneView:
                if (listener != null) {
                    listener.onDegreeBuyPlane();
                }
                break;
            case R.id.chooseDegreeNextView:
                if (listener != null) {
                    listener.onDegreeNext();
                }
                break;
            case R.id.chooseGlassForwardView: //返回
                if (listener != null) {
                    listener.onGlassBack();
                }
                break;
            case R.id.chooseGlassForwardViewMefy: //返回
                if (listener != null) {
                    listener.onGlassBack();
                }
                break;
            case R.id.chooseGlassAddToShopCar:
                // Only the add-to-cart buttons pass through ReClickHelper.canClick, so rapid
                // repeat taps on them are ignored.
                if (listener != null && ReClickHelper.canClick()) {
                    listener.onAddToCart();
                }
                break;
            case R.id.chooseGlassAddToShopCarMefy:
                if (listener != null && ReClickHelper.canClick()) {
                    listener.onAddToCart();
                }
                break;
            case R.id.chooseGlassBuyImmediately:
                if (listener != null) {
                    listener.onBuyImmediately();
                }
                break;
            case R.id.exchangeSureView:
                if (listener != null) {
                    listener.onExchangeSure();
                }
                break;
            case R.id.yqp_choose_glass_forward_view://返回
                if (listener != null) {
                    listener.onGlassBack();
                }
                break;
            case R.id.yqp_text:
                if (listener != null) {
                    listener.onBuyImmediately();
                }
                break;
            case R.id.yqp_confirm:
                if (listener != null) {
                    listener.onBuyImmediately();
                }
                break;

        }
    }

    public void setListener(GlassChooseBottomViewListener listener) {
        this.listener = listener;
    }

    public void setViewHeight(int dp) {
        // Needs existing layout params, so call it only after the view has been added to a parent
        // or given params. The dp value is converted to pixels.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = BYSystemHelper.dp2px(getContext(), dp);
        setLayoutParams(layoutParams);
    }

    private void updateYqpConfirm(boolean hasNext) {
        // With hasNext true, the price text and separator hide and confirm fills the row.
        // Otherwise, confirm shrinks to 65.5dp beside the text. The width is changed on the
        // existing params object.
        if (hasNext) {
            yqpTextView.setVisibility(GONE);
            yqpLineView.setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = yqpConfirmView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            yqpTextView.setVisibility(VISIBLE);
            yqpLineView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = yqpConfirmView.getLayoutParams();
            layoutParams.width = BYSystemHelper.dp2px(getContext(), 65.5f);
        }
    }

    public void setPayText(String price, String back) {

        // Builds two lines in the yqp text: the pay amount and cash-back amount at 12sp in the
        // medium typeface, with the words around them in regular, then a 10sp line with
        // originalPayDes, where null becomes an empty string. Font families come from the
        // RegularStyle and MediumStyle string resources.
        SpanUtils.with(yqpTextView)
                .append("支付 ")
                .setFontSize(12, true).setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL))
                .append(price)
                .setFontSize(12, true).setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
                .append(" 元，拼成返 ")
                .setFontSize(12, true).setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL))
                .append(back)
                .setFontSize(12, true).setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
                .append(" 元")
                .setFontSize(12, true).setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL))
                .append(String.format("\n拼团不成，直接%s购买", StringUtils.null2Length0(originalPayDes)))
                .setFontSize(10, true).setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL))
                .create();
    }

    public void setPayReturnText(String payText, String backText, String addText) {
        // Writes the same yqp text view as setPayText, so whichever runs last wins. Here the first
        // line is 13sp and the second line's label is 11sp, with addText in 13sp medium.
        SpanUtils.with(yqpTextView)
                .append("支付 ")
                .setFontSize(13, true).setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL))
                .append(payText)
                .setFontSize(13, true).setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
                .append(" 元，拼成返 ")
                .setFontSize(13, true).setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL))
                .append(backText)
                .setFontSize(13, true).setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
                .append(" 元")
                .setFontSize(13, true).setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL))
                .append("\n拼团不成，直接返还 ")
                .setFontSize(11, true).setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL))
                .append(addText)
                .setFontSize(13, true).setTypeface(Typeface.create(getResources().getString(R.string.MediumStyle), Typeface.NORMAL))
                .append(" 元")
                .setFontSize(13, true).setTypeface(Typeface.create(getResources().getString(R.string.RegularStyle), Typeface.NORMAL))
                .create();
    }

    /**
     * Receives every button action from the bar: the step-0 next button, the degree back, plano
     * and next buttons, all three lens back buttons, add to cart, the three buy-now controls, and
     * the exchange confirm.
     */
    public interface GlassChooseBottomViewListener {
        void onFrameLegNext();

        void onDegreeBack();

        void onDegreeBuyPlane();

        void onDegreeNext();

        void onGlassBack();

        void onAddToCart();

        void onBuyImmediately();

        void onExchangeSure();
    }

}
