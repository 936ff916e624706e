/*
 * Runs the bottom cart bar of a buy-two-return-one promotion. bindData stores a cart model and
 * fills the item count, the total for items with saleStatus "1", a status message and the action
 * button, and it keeps any open cart dialog in step. Clicks on the bar toggle that dialog, and
 * checkout runs a card-check request whose result goes to the BuyTwoReturnOneShopcartListener.
 * fromType "1" or "2" picks the tracking event names and what the action button does. The view
 * registers on the event bus when built, so unregisterEvents must be called to release it.
 */
package com.melrovel.fu.business.repurchase.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.business.repurchase.dialog.BuyTwoReturnOneShopcartDialog;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneCardCheckBean;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneShopcartModel;
import com.melrovel.fu.business.repurchase.utils.BuyTwoReturnOneShopcartListener;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.ui.ShopCartNumView;
import com.melrovel.helper.BYArithmeticHelper;
import com.melrovel.helper.BYNumberHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.dialog.UniversalDialogInDesign;
import com.melrovel.utils.Utils;

import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the dialog's ShopcartDialogListener, so dialog callbacks are passed on to
 * shopcartListener.
 */
public class BuyTwoReturnOneShopcartView extends FrameLayout implements View.OnClickListener, BuyTwoReturnOneShopcartDialog.ShopcartDialogListener {
    private Context context;

    private ImageView shopcartIcon;
    private ShopCartNumView shopcartNumView;
    private TextView noProductView;
    private TextView actionButton;
    private LinearLayout productListLayout;
    private TextView totalMoneyView;
    private TextView backMoneyView;
    private RelativeLayout mainLayout;
    /**
     * Passed to the cart dialog on each show and never read here otherwise.
     */
    private String tag;
    /**
     * "1" or "2" selects the button behavior and tracking names; any other value leaves the button
     * text unset and makes the action button do nothing.
     */
    private String fromType;
    /**
     * Last model given to bindData; null until the first bind and after a null bind, and all the
     * totals are computed from it on demand.
     */
    private BuyTwoReturnOneShopcartModel model;
    /**
     * Guards requestCardCheck so a second tap while a request is in flight sends nothing; cleared
     * in both callbacks.
     */
    private boolean requesting;
    private LinearLayout shopcartLayout;
    private BuyTwoReturnOneShopcartListener shopcartListener;

    public BuyTwoReturnOneShopcartView(@NonNull Context context) {
        this(context, null);
    }

    public BuyTwoReturnOneShopcartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BuyTwoReturnOneShopcartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Registration happens here, so each instance stays subscribed until unregisterEvents is
        // called.
        EventBusUtil.register(this);

        initViews();
        bindClickListeners();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_buy_two_return_one_shopcart, this, true);

        shopcartIcon = view.findViewById(R.id.ivShopcart);
        shopcartNumView = view.findViewById(R.id.tvNumber);
        noProductView = view.findViewById(R.id.tvNoProduct);
        actionButton = view.findViewById(R.id.tvBtn);
        productListLayout = view.findViewById(R.id.llProdcut);
        totalMoneyView = view.findViewById(R.id.tvTotalMoney);
        backMoneyView = view.findViewById(R.id.tvBackMoney);
        mainLayout = view.findViewById(R.id.rlMain);
        shopcartLayout = view.findViewById(R.id.ll_Shopcart);
    }

    /**
     * Joins the shopcartId of every item with saleStatus "1" using commas, e.g. ids 11 and 13 on
     * sale give "11,13," and the last character is cut to leave "11,13".
     */
    private String getSettleShopcartIds(){
        StringBuilder sb = new StringBuilder();
        if(model != null && model.productList != null && model.productList.size() > 0){
            for(BuyTwoReturnOneShopcartModel.ProductListBean entity : model.productList){
                if("1".equals(entity.saleStatus)){
                    sb.append(entity.shopcartId).append(",");
                }
            }
        }

        String shopcartIds = sb.toString();
        shopcartIds = shopcartIds.substring(0, shopcartIds.length() - 1);

        return shopcartIds;
    }

    /**
     * Sums price times selectedQuantity for items with saleStatus "1" only, e.g. 9.9 x 2 on sale
     * plus 5 x 1 with status "0" gives 19.8. Both fields must parse as BigDecimal. A decimal
     * result is formatted with zeroPattern, and a whole result such as "0" is returned as it is.
     */
    private String getTotalNormalMoney() {
        String totalMoney = "0";
        if(model != null) {
            if(model.productList != null) {
                for(int i = 0; i < model.productList.size(); i++){
                    BuyTwoReturnOneShopcartModel.ProductListBean entity = model.productList.get(i);
                    if("1".equals(entity.saleStatus)){
                        totalMoney = BYArithmeticHelper.add2(totalMoney, new BigDecimal(entity.price)
                                .multiply(new BigDecimal(entity.selectedQuantity)).toString());
                    }
                }
            }
        }

        if (totalMoney.contains(".")) {
            totalMoney = BYNumberHelper.formatWithPattern(totalMoney, BYNumberHelper.zeroPattern);
        }

        return totalMoney;
    }

    private void bindClickListeners() {
        shopcartIcon.setOnClickListener(this);
        shopcartLayout.setOnClickListener(this);
        shopcartNumView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        productListLayout.setOnClickListener(this);
        // Clears the listener on the bar itself, so taps that land on the bar outside the children
        // listed above do nothing.
        this.setOnClickListener(null);
    }

    /**
     * Posts the card check once at a time. Status "1" passes the settle ids to onShopcartError,
     * and any other status opens the prompt to get a card using the returned URL. A failure only
     * shows its message, and only if that message is non-empty.
     */
    private void requestCardCheck() {
        if (requesting) return;
        requesting = true;

        TextSignParams params = new TextSignParams();

        Net.postWithTag(API.buyTwoReturnOneCardCheck, params, new GsonCallback2<BuyTwoReturnOneCardCheckBean>(BuyTwoReturnOneCardCheckBean.class) {
            @Override
            public void onSuccess(BuyTwoReturnOneCardCheckBean result) throws Exception {
                requesting = false;

                if ("1".equals(result.status)) {
                    if (shopcartListener != null) {
                        shopcartListener.onShopcartError(getSettleShopcartIds());
                    }
                } else {
                    showNoCardDialog(result.skipRouterUrl);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                requesting = false;
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), error.getMessage()).show();
                }
            }
        }, getContext());
    }

    /**
     * Marker event that carries no data and is not handled in this class.
     */
    public static class AddShopcartSuccessEvent {
        public AddShopcartSuccessEvent() {

        }
    }

    /**
     * Marker event that carries no data and is not handled in this class.
     */
    public static class ShowShopcartDialogEvent {
        public ShowShopcartDialogEvent() {
        }
    }

    /**
     * Opens the cart dialog unless one is already open, so calling it repeatedly never stacks
     * dialogs. The view's context must be an Activity for the cast.
     */
    public void showShopcartDialog() {
        if (!BuyTwoReturnOneShopcartDialog.isShowing((Activity) context)) {
            BuyTwoReturnOneShopcartDialog.showDialog(
                    (Activity) context,
                    tag,
                    model,
                    fromType,
                    this);
        }
    }

    public void unregisterEvents(){
        EventBusUtil.unregister(this);
    }

    /**
     * For fromType "2" only, the button reads settleBtnTitle while the dialog is open and
     * addBtnTitle otherwise. It expects bindData to have set a model.
     */
    public void refreshActionButton(){
        if(!"2".equals(this.fromType)) return;

        if (BuyTwoReturnOneShopcartDialog.isShowing((Activity) context)) {
            actionButton.setText(model.settleBtnTitle);
        } else {
            actionButton.setText(model.addBtnTitle);
        }
    }

    @Override
    public void onCartCleared() {
        if(shopcartListener != null){
            shopcartListener.onCheckoutClick();
        }
    }

    /**
     * Gives the window position of the count badge's top-right corner: x is shifted by the width,
     * e.g. x 300 and width 40 give 340, and y stays at the top edge.
     */
    public int[] getNumberViewEndPointInWindow(){
        int rect[] = new int[2];
        shopcartNumView.getLocationInWindow(rect);
        rect[0] = rect[0] + shopcartNumView.getWidth();
        return rect;
    }

    /**
     * Counts quantities only for items with saleStatus "1"; this is the figure checked against the
     * two-item minimum and used to choose the message.
     */
    public int getTotalNormalNumber() {
        int num = 0;
        if (model != null) {
            if (model.productList != null && model.productList.size() > 0) {
                for (BuyTwoReturnOneShopcartModel.ProductListBean entity : model.productList) {
                    if ("1".equals(entity.saleStatus)) {
                        num += Integer.parseInt(entity.selectedQuantity);
                    }
                }
            }
        }

        return num;
    }

    /**
     * Counts quantities of every item whatever its sale status; this is the badge figure and the
     * gate for opening the dialog.
     */
    public int getTotalNumber() {
        int totalNumber = 0;
        if (model != null && model.productList != null && !model.productList.isEmpty()) {
            for (BuyTwoReturnOneShopcartModel.ProductListBean item : model.productList) {
                totalNumber += Integer.parseInt(item.selectedQuantity);
            }

        }

        return totalNumber;
    }

    @Override
    public void onClick(View v) {
        // Stays null, so tracking gets no parameter source unless the context itself implements
        // IBiParamSource.
        IBiParamSource iBiParamSource = null;
        switch (v.getId()) {
            case R.id.ivShopcart:
            case R.id.tvNumber:
            case R.id.ll_Shopcart:
                if (model != null) {
                    if ("1".equals(fromType)) {
                        // Money and back amounts are sent multiplied by 100, e.g. a total of 19.8
                        // is sent as 1980.
                        Utils.getBiUtils().getUbUtils().trackUbUrgent("mefy_home.event_bottum_cart_button",
                                "num=" + getTotalNumber() + "&money=" + BYArithmeticHelper.multiply2(getTotalNormalMoney(), "100") + "&back=" + BYArithmeticHelper.multiply2(model.backMoney, "100"),
                                context instanceof IBiParamSource? (IBiParamSource)context : iBiParamSource);
                    } else if ("2".equals(fromType)) {
                        Utils.getBiUtils().getUbUtils().trackUbUrgent("mefy_detail.event_bottum_cart_button",
                                "num=" + getTotalNumber() + "&money=" + BYArithmeticHelper.multiply2(getTotalNormalMoney(), "100") + "&back=" + BYArithmeticHelper.multiply2(model.backMoney, "100"),
                                context instanceof IBiParamSource? (IBiParamSource)context : iBiParamSource);
                    }
                }

                // Tracking above still runs, but with zero items in the cart the dialog is not
                // toggled.
                if(getTotalNumber() <= 0){
                    return;
                }

                // A tap toggles the dialog: it closes an open one, otherwise it opens one.
                if (BuyTwoReturnOneShopcartDialog.isShowing((Activity) context)) {
                    BuyTwoReturnOneShopcartDialog.findDialog((Activity) context).dismiss();
                } else {
                    BuyTwoReturnOneShopcartDialog.showDialog(
                            (Activity) context,
                            tag,
                            model,
                            fromType,
                            this);
                }
                break;
            // The product-summary text follows the same track-then-toggle steps as the cart icon,
            // but under its own tracking name.
            case R.id.llProdcut:
                if (model != null) {
                    if ("1".equals(fromType)) {
                        Utils.getBiUtils().getUbUtils().trackUbUrgent("mefy_home.event_bottum_text_button",
                                "num=" + getTotalNumber() + "&money=" + BYArithmeticHelper.multiply2(getTotalNormalMoney(), "100") + "&back=" + BYArithmeticHelper.multiply2(model.backMoney, "100"),
                                context instanceof IBiParamSource? (IBiParamSource)context : iBiParamSource);
                    } else if ("2".equals(fromType)) {
                        Utils.getBiUtils().getUbUtils().trackUbUrgent("mefy_detail.event_bottum_text_button",
                                "num=" + getTotalNumber() + "&money=" + BYArithmeticHelper.multiply2(getTotalNormalMoney(), "100") + "&back=" + BYArithmeticHelper.multiply2(model.backMoney, "100"),
                                context instanceof IBiParamSource? (IBiParamSource)context : iBiParamSource);
                    }
                }

                if(getTotalNumber() <= 0){
                    return;
                }

                if (BuyTwoReturnOneShopcartDialog.isShowing((Activity) context)) {
                    BuyTwoReturnOneShopcartDialog.findDialog((Activity) context).dismiss();
                } else {
                    BuyTwoReturnOneShopcartDialog.showDialog(
                            (Activity) context,
                            tag,
                            model,
                            fromType,
                            this);
                }
                break;
            case R.id.tvBtn:
                // On fromType "1" the button always means checkout: at least two on-sale items are
                // needed before the card check is sent.
                if ("1".equals(fromType)) {
                    if (model != null){
                        Utils.getBiUtils().getUbUtils().trackUbUrgent("mefy_home.event_bottum_go_button",
                                "num=" + getTotalNumber() + "&money=" + BYArithmeticHelper.multiply2(getTotalNormalMoney(), "100") + "&back=" + BYArithmeticHelper.multiply2(model.backMoney, "100"),
                                context instanceof IBiParamSource? (IBiParamSource)context : iBiParamSource);
                    }

                    if(getTotalNormalNumber() < 2){
                        BYMyToast.makeShortToast(context, "至少选择两件商品").show();
                        return;
                    }

                    requestCardCheck();
                }else if("2".equals(fromType)){
                    // On fromType "2" an open dialog turns the button into checkout, with the same
                    // two-item minimum; with the dialog closed it is an add button handed to
                    // onShopcartClick.
                    if (BuyTwoReturnOneShopcartDialog.isShowing((Activity) context)) {
                        if (model != null) {
                            Utils.getBiUtils().getUbUtils().trackUbUrgent("mefy_detail.event_bottum_go_button",
                                    "num=" + getTotalNumber() + "&money=" + BYArithmeticHelper.multiply2(getTotalNormalMoney(), "100") + "&back=" + BYArithmeticHelper.multiply2(model.backMoney, "100"),
                                    context instanceof IBiParamSource? (IBiParamSource)context : iBiParamSource);
                        }

                        if(getTotalNormalNumber() < 2){
                            BYMyToast.makeShortToast(context, "至少选择两件商品").show();
                            return;
                        }

                        requestCardCheck();
                    } else {
                        if (model != null) {
                            Utils.getBiUtils().getUbUtils().trackUbUrgent("mefy_detail.event_bottum_add_button",
                                    "num=" + getTotalNumber() + "&money=" + BYArithmeticHelper.multiply2(getTotalNormalMoney(), "100") + "&back=" + BYArithmeticHelper.multiply2(model.backMoney, "100"),
                                    context instanceof IBiParamSource? (IBiParamSource)context : iBiParamSource);
                        }

                        if(shopcartListener != null){
                            shopcartListener.onShopcartClick();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Delivered on the main thread so it can safely change the button text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateShopcartBtnEvent(updateShopcartBtnEvent event){
        if(event == null) return;

        if(!"2".equals(fromType)){
            return;
        }

        refreshActionButton();
    }

    /**
     * Its constructor argument is dropped; the event only triggers a button refresh.
     */
    public static class updateShopcartBtnEvent{
        public updateShopcartBtnEvent(String shop){
        }
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setShopcartListener(BuyTwoReturnOneShopcartListener shopcartListener) {
        this.shopcartListener = shopcartListener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * A null model hides the whole bar. Otherwise the view shows the total count of all items and
     * the on-sale total, and chooses a message by on-sale count: 0 shows noProductMessage, 1 shows
     * oneProdectmessage, and 2 or more fills "{xx}" in twoProductsMessage with backMoney. For
     * example, backMoney "10" turns "back {xx}" into "back 10". popDialog opens the dialog only in
     * that last case.
     */
    public void bindData(BuyTwoReturnOneShopcartModel model, boolean popDialog) {
        this.model = model;
        if (model == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        if (model.productList != null && !model.productList.isEmpty()) {
            productListLayout.setVisibility(VISIBLE);
            noProductView.setVisibility(GONE);

            shopcartNumView.setVisibility(VISIBLE);
            shopcartNumView.setText(getTotalNumber() + "");

            Spanny totalMoneySpanny = new Spanny();
            totalMoneySpanny.appendWithSpans("合计: ", new ForegroundColorSpan(Color.parseColor("#333333")),
                    new TypefaceSpan(getResources().getString(R.string.MediumStyle)),
                    new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 14)));
            totalMoneySpanny.appendWithSpans("¥" + getTotalNormalMoney(),
                    new ForegroundColorSpan(Color.parseColor("#FF4200")),
                    new TypefaceSpan(getResources().getString(R.string.MediumStyle)),
                    new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 14)));

            totalMoneyView.setText(totalMoneySpanny);

            // getTotalNormalNumber is counted separately from the badge total, so a cart whose
            // items are all off sale still shows a badge while the no-product message replaces the
            // summary.
            if(getTotalNormalNumber() == 0){
                noProductView.setVisibility(VISIBLE);
                productListLayout.setVisibility(GONE);
                noProductView.setText(model.noProductMessage);
            } else if(getTotalNormalNumber() == 1){
                productListLayout.setVisibility(VISIBLE);
                noProductView.setVisibility(GONE);
                backMoneyView.setText(model.oneProdectmessage);
            } else {
                productListLayout.setVisibility(VISIBLE);
                noProductView.setVisibility(GONE);
                backMoneyView.setText(model.twoProductsMessage.replace("{xx}", model.backMoney));

                if (popDialog) {
                    showShopcartDialog();
                }
            }

            // An already open dialog gets the new model so its list matches the bar.
            if (BuyTwoReturnOneShopcartDialog.isShowing((Activity) context)) {
                BuyTwoReturnOneShopcartDialog.findDialog((Activity) context).setData(model);
            }
        } else {
            // An empty or null list hides the badge as INVISIBLE, which keeps its space, and
            // closes any open dialog, since there is nothing left to list.
            noProductView.setVisibility(VISIBLE);
            productListLayout.setVisibility(GONE);
            shopcartNumView.setVisibility(INVISIBLE);
            noProductView.setText(model.noProductMessage);

            if (BuyTwoReturnOneShopcartDialog.isShowing((Activity) context)) {
                BuyTwoReturnOneShopcartDialog.findDialog((Activity) context).dismiss();
            }
        }

        // Button text is set at the end, after any dialog was opened or closed above, so fromType
        // "2" sees the dialog's final state.
        if ("1".equals(fromType)) {
            actionButton.setText(model.settleBtnTitle);
        } else if ("2".equals(fromType)) {
            if (BuyTwoReturnOneShopcartDialog.isShowing((Activity) context)) {
                actionButton.setText(model.settleBtnTitle);
            } else {
                actionButton.setText(model.addBtnTitle);
            }
        }
    }

    @Override
    public void onDataChanged() {
        if(shopcartListener != null){
            shopcartListener.onShopcartDismiss();
        }
    }

    public void resetPadding(){
        mainLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * Builds a non-cancelable prompt that outside touches cannot close either. Its right action
     * opens the given URL through the router only when the URL is non-empty. The method does
     * nothing when the context is not an Activity.
     */
    private void showNoCardDialog(String tUjiaoUrl) {
        if(!(getContext() instanceof Activity)){
            return;
        }
        Activity activity = (Activity) getContext();
        UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(activity);
        builder.setTipText("您还没有买二返一卡~");
        builder.setRightText("去获取");
        builder.setLeftText("知道了");
        builder.setCancelable(false);
        builder.setCancelOnTouchOutside(false);

        builder.setRightAction(() -> {
            if(!TextUtils.isEmpty(tUjiaoUrl)) {
                Utils.getRouterUtils().openUrl(activity, tUjiaoUrl);
            }
        });

        UniversalDialogInDesign dialogInDesign = builder.build();
        dialogInDesign.show();
    }
}
