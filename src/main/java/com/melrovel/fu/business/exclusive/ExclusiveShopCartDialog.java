/*
 * Shows a shopping-cart panel as an overlay view inside the activity's content FrameLayout instead
 * of a window-based dialog. It lists cart products through ExclusiveShopCartAdapter and fades its
 * container in and out. Cart data comes from the constructor, from loadCartData, or from server
 * replies to quantity, delete and confirm requests, and each path goes through setShopCartData or
 * bindCartData to refresh the title, the HTML bottom text and the list. Item views report clicks
 * back through the ExclusiveShopCartHandle methods, which send NetApi requests, and results go out
 * through an optional ExclusiveCallBack. A shared animating flag stops show and hide from starting
 * over a running fade, and a finished hide detaches the view from its parent.
 */
package com.melrovel.fu.business.exclusive;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melrovel.app.lib.rn.module.BYRNEventBean;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.dialog.NDiscountOlderUserDialog;
import com.melrovel.fu.business.exclusive.adapter.ExclusiveShopCartAdapter;
import com.melrovel.fu.business.exclusive.bean.ExclusiveBuyListGoodsItemBean;
import com.melrovel.fu.business.exclusive.bean.ExclusiveCheckSpecInfoBean;
import com.melrovel.fu.business.exclusive.bean.ExclusiveChooseNumRespBean;
import com.melrovel.fu.business.exclusive.bean.ExclusiveShopCartConfirmRespBean;
import com.melrovel.fu.business.exclusive.bean.ExclusiveShopCartRespBean;
import com.melrovel.fu.business.exclusive.view.ExclusiveShopCartItemView;
import com.melrovel.fu.business.exclusive.view.ExclusiveTextDialog;
import com.melrovel.fu.business.repurchase.view.MaxHeightRecyclerView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

import java.util.List;

public class ExclusiveShopCartDialog extends FrameLayout implements ExclusiveShopCartItemView.ExclusiveShopCartHandle {

    /**
     * Target of both fade animators: its alpha goes from 0 to 1 on show and back to 0 on hide,
     * while the root view's alpha is left alone.
     */
    private View container;
    private MaxHeightRecyclerView goodsList;
    private ImageView closeIcon;
    private TextView titleText;
    private TextView bottomContentText;
    private Button confirmButton;

    private LinearLayoutManager layoutManager;
    private ExclusiveShopCartAdapter adapter;
    /**
     * Last cart received or bound; getShopcartIds reads its productList to build the confirm
     * request.
     */
    private ExclusiveShopCartRespBean cartData;

    private LinearLayout dialogLayout;
    private ImageView backgroundImage;
    private FrameLayout parentLayout;

    private ObjectAnimator showAnimator, hideAnimator;
    /**
     * Shared by both animators: true from an animation's start to its end, and while it is set,
     * show and hide do not start another animation.
     */
    private boolean animating = false;
    /**
     * Written only by create.
     */
    private static ExclusiveShopCartDialog lastDialog = null;
    /**
     * Optional; every notification checks it for null first.
     */
    private ExclusiveCallBack callBack;
    private Activity activity;

    /**
     * Views must be inflated before initAnimators because the animators target container. The view
     * starts GONE, fills the activity's content layout and gets a fixed id so findInstance can
     * locate it. The final setShopCartData shows the panel at once when the given cartData has
     * products, and when requestData is true the server result goes through setShopCartData again.
     */
    public ExclusiveShopCartDialog(Activity activity, String supplierId, ExclusiveShopCartRespBean cartData, boolean requestData) {
        super(activity);
        this.activity = activity;
        this.cartData = cartData;
        initViews();
        setClickListeners();
        initAnimators();
        setVisibility(GONE);
        parentLayout = findContentView(activity);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setId(R.id.dialog_shopcart_for_esclusive);
        parentLayout.addView(this);
        if (requestData) {
            loadCartData();
        }
        setShopCartData(this.cartData);
    }

    /**
     * Both fades last 200 ms. Only the hide end listener tears down, by setting GONE and removing
     * the view from parentLayout, so after a completed hide the view is out of the tree and show()
     * does not re-add it.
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
                setVisibility(GONE);
                parentLayout.removeView(ExclusiveShopCartDialog.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void initViews() {
        // Inflating with attachToRoot true makes this FrameLayout the layout's parent, so the
        // findViewById calls below search its own children.
        LayoutInflater.from(activity).inflate(R.layout.dialog_shopcart_for_exclusive, ExclusiveShopCartDialog.this, true);
        container = findViewById(R.id.container);
        goodsList = findViewById(R.id.rv_goodsList);
        closeIcon = findViewById(R.id.ivClose);
        titleText = findViewById(R.id.dialogTitle);
        dialogLayout = findViewById(R.id.dialogLayout);
        backgroundImage = findViewById(R.id.layout_bac);
        bottomContentText = findViewById(R.id.tv_bottomContent);
        confirmButton = findViewById(R.id.btn_OK);

        layoutManager = new LinearLayoutManager(activity);
        goodsList.setLayoutManager(layoutManager);
        adapter = new ExclusiveShopCartAdapter();
        // The adapter sends item clicks back to this view through ExclusiveShopCartHandle.
        adapter.setHandle(this);
        goodsList.setAdapter(adapter);
    }

    /**
     * Fetches the cart and passes a non-null result to setShopCartData, which shows or hides the
     * panel; a null body is ignored.
     */
    private void loadCartData() {
        NetApi.getShopCartData(new GsonCallback2<ExclusiveShopCartRespBean>(ExclusiveShopCartRespBean.class) {
            @Override
            public void onSuccess(ExclusiveShopCartRespBean exclusiveShopCartRespBean) throws Exception {
                if (exclusiveShopCartRespBean == null) {
                    return;
                }
                setShopCartData(exclusiveShopCartRespBean);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // The error code selects the reaction: 602001 opens NDiscountOlderUserDialog;
                // 602007 clears the cart, which hides the panel, and tells the callback the data
                // changed; any other code shows the server message as a toast.
                if (byError.getCode() == 602001) {
                    NDiscountOlderUserDialog dialog = new NDiscountOlderUserDialog(getContext());
                    dialog.show();
                } else if (byError.getCode() == 602007) {
                    setShopCartData(null);
                    if (callBack != null) {
                        callBack.onDataChanged();
                    }
                } else {
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                }
            }
        }, this);
    }

    /**
     * Joins the shopCarItemId of each product with commas and no trailing separator; for example,
     * ids a, b and c give "a,b,c", and a null cart or null list gives an empty string.
     */
    private String getShopcartIds() {
        StringBuilder shopcartItemIds = new StringBuilder();
        if (cartData != null && cartData.productList != null) {
            for(int i=0; i<cartData.productList.size(); i++) {
                shopcartItemIds.append(cartData.productList.get(i).shopCarItemId);
                if (i < cartData.productList.size() - 1) {
                    shopcartItemIds.append(",");
                }
            }
        }
        return shopcartItemIds.toString();
    }

    private void setClickListeners() {
        closeIcon.setOnClickListener(v -> hide());
        confirmButton.setOnClickListener(v -> {
            requestConfirm(getShopcartIds());
        });
    }

    private void notifyDismissRequested() {
        if (callBack != null) {
            callBack.onDismissRequested();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        Rect rect = new Rect();
        backgroundImage.getGlobalVisibleRect(rect);
        // A touch on the background area closes the dialog
        if (!rect.contains((int)x, (int)y)) {
            return false;
        }
        hide();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the static reference only when it still points here, so detaching an older panel
        // does not drop a newer one.
        if (lastDialog == this) {
            lastDialog = null;
        }
    }

    public void setExclusiveCallBack(ExclusiveCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Stores data, then decides by content: a non-empty productList shows the panel if it is
     * hidden and binds the data; null data or a null or empty list hides a visible panel. For
     * example, the 602007 branch passes null and so closes the panel.
     */
    public void setShopCartData(ExclusiveShopCartRespBean data) {
        this.cartData = data;
        if (data != null && data.productList != null && !data.productList.isEmpty()) {
            if (!isShowing()) {
                show();
            }
            bindCartData(data);
        } else {
            if (isShowing()) {
                hide();
            }
        }
    }

    private void notifyRequestDone() {
        if (callBack != null) {
            callBack.onRequestDone();
        }
    }

    /**
     * Makes the view visible even while a fade runs, then starts the fade-in only if no animation
     * is in progress; if a hide fade is running, it continues, and its end sets GONE and detaches
     * the view.
     */
    public void show() {
        setVisibility(VISIBLE);
        if (animating) {
            return;

        }
        showAnimator.start();
    }


    /**
     * Asks the host to dismiss before the request and reports onRequestDone on both success and
     * failure, before any status handling. Status "1" hands the item and its specInfo to the
     * callback; "3" shows the server toast, reloads the cart and reports a change; other statuses
     * are ignored.
     */
    private void checkSpecInfo(ExclusiveBuyListGoodsItemBean recommendItem) {
        notifyDismissRequested();
        NetApi.checkProduct(recommendItem.suId, "2", new GsonCallback2<ExclusiveCheckSpecInfoBean>(ExclusiveCheckSpecInfoBean.class) {
            @Override
            public void onSuccess(ExclusiveCheckSpecInfoBean data) throws Exception {
                notifyRequestDone();
                if (data == null) {
                    return;
                }
                if ("1".equals(data.status)) {
                    if (callBack != null) {
                        callBack.onSpecSelected(recommendItem, data.specInfo);
                    }
                } else if ("3".equals(data.status)) {
                    BYMyToast.makeShortToast(getContext(), data.toast).show();
                    loadCartData();
                    if (callBack != null) {
                        callBack.onDataChanged();
                    }
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                notifyRequestDone();
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                }
            }
        }, this);
    }

    /**
     * Same as the constructor but also records the new panel in the static lastDialog, which the
     * constructor alone does not set.
     */
    public static ExclusiveShopCartDialog create(Activity activity, String supplierId, ExclusiveShopCartRespBean cartData, boolean requestData) {
        ExclusiveShopCartDialog dialog = new ExclusiveShopCartDialog(activity, supplierId, cartData, requestData);
        lastDialog = dialog;
        return dialog;
    }

    /**
     * Depends only on visibility, so it stays true during the hide fade until the end listener
     * sets GONE.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Looks up a panel by its fixed id inside the activity's content layout; findViewById gives
     * null when none is attached.
     */
    public static ExclusiveShopCartDialog findInstance(Activity activity) {
        ViewGroup parentLayout = findContentView(activity);
        return (ExclusiveShopCartDialog) parentLayout.findViewById(R.id.dialog_shopcart_for_esclusive);
    }

    /**
     * Replaces the title only when a non-empty one is given, and rebuilds the bottom text only
     * when both content and count are present, so missing fields keep the previous text. An empty
     * product list hides the panel; otherwise the adapter gets the new list.
     */
    private void bindCartData(ExclusiveShopCartRespBean data) {
        this.cartData = data;
        if (!TextUtils.isEmpty(data.title)) {
            titleText.setText(data.title);
        }
        if (!TextUtils.isEmpty(data.shoppingBagProductContent) && !TextUtils.isEmpty(data.shoppingBagProductCount)) {
            String content = data.shoppingBagProductContent;
            List<ExclusiveShopCartRespBean.VarInfo> varList = data.contentVarArray;
            if (varList != null && varList.size() > 0) {
                // Replace each placeholder with its colored value
                for (ExclusiveShopCartRespBean.VarInfo var : data.contentVarArray) {
                    // Each varText is replaced literally by a font tag; for example, content "Save
                    // {x}" with varText "{x}", varColor "#FF0000" and varContent "20%" becomes
                    // "Save <font color=#FF0000>20%</font>", which Html.fromHtml then renders in
                    // color.
                    content = content.replace(var.varText, String.format("<font color=%1$s>%2$s</font>", var.varColor, var.varContent));
                }
                // Html.fromHtml with a flags argument exists from API 24 on; older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    bottomContentText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    bottomContentText.setText(Html.fromHtml(content));
                }
            } else {
                // Without variables the text is set as is, with no HTML parsing.
                bottomContentText.setText(content);
            }
        }
        if (data == null || data.productList == null || data.productList.isEmpty()) {
            hide();
        } else {
            adapter.setGoodsList(data.productList);
        }
    }

    /**
     * Sends a new count for one cart item. The reply is passed straight to bindCartData, so it
     * carries a whole cart. Status "1" rebinds and reports a change; "2" and "4" only show the
     * toast and leave the list unchanged; "3" and "5" show the toast, rebind and report; any other
     * status does nothing.
     */
    private void requestChooseNum(String suId, String count, String shopCartId) {
        NetApi.chooseShopCartItem(suId, count, shopCartId, new GsonCallback2<ExclusiveChooseNumRespBean>(ExclusiveChooseNumRespBean.class) {
            @Override
            public void onSuccess(ExclusiveChooseNumRespBean data) throws Exception {
                if (data == null) {
                    return;
                }
                if ("1".equals(data.status)) {
                    bindCartData(data);
                    if (callBack != null) {
                        callBack.onDataChanged();
                    }
                } else if ("2".equals(data.status) || "4".equals(data.status)) {
                    BYMyToast.makeShortToast(getContext(), data.toast).show();
                } else if ("3".equals(data.status) || "5".equals(data.status)) {
                    BYMyToast.makeShortToast(getContext(), data.toast).show();
                    bindCartData(data);
                    if (callBack != null) {
                        callBack.onDataChanged();
                    }
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                }
            }
        }, this);
    }

    /**
     * Submits the comma-joined cart ids and branches on status: "1" opens routerUrl, if present,
     * for a result with request code 11 and hides; "2" and "3" post different event names on the
     * event bus, hide and call onActivityEnded; "4" and "5" toast, rebind and report a change; "6"
     * shows the alert when alertInfo is present.
     */
    private void requestConfirm(String shopCartIds) {
        NetApi.getShopCartSceneInfo("2", shopCartIds, new GsonCallback2<ExclusiveShopCartConfirmRespBean>(ExclusiveShopCartConfirmRespBean.class) {
            @Override
            public void onSuccess(ExclusiveShopCartConfirmRespBean data) throws Exception {
                if (data == null) {
                    return;
                }
                if ("1".equals(data.status)) {
                    if (data != null && !TextUtils.isEmpty(data.routerUrl)) {
                        // The cast holds because the constructor passes an Activity to super, so
                        // getContext returns it.
                        Utils.getRouterUtils().openUrlForResult((Activity)getContext(), data.routerUrl, 11);
                    }
                    hide();
                } else if ("2".equals(data.status)) {
                    EventBusUtil.post(new BYRNEventBean("event.twoGoodsNDiscount.activityEnd", BYRNEventBean.generateParams("native", "")));
                    hide();
                    if (callBack != null) {
                        callBack.onActivityEnded();
                    }
                } else if ("3".equals(data.status)) {
                    EventBusUtil.post(new BYRNEventBean("event.twoGoodsNDiscount.identityChanged", BYRNEventBean.generateParams("native", "")));
                    hide();
                    if (callBack != null) {
                        callBack.onActivityEnded();
                    }
                } else if ("4".equals(data.status) || "5".equals(data.status)) {
                    BYMyToast.makeShortToast(getContext(), data.toast).show();
                    bindCartData(data);
                    if (callBack != null) {
                        callBack.onDataChanged();
                    }
                } else if ("6".equals(data.status)) {
                    if (data.alertInfo != null) {
                        // Only the first product's item id goes to the alert, or an empty string
                        // when the list is null or empty.
                        String shopCartId = "";
                        if (data.productList != null && data.productList.size() > 0) {
                            shopCartId = data.productList.get(0).shopCarItemId;
                        }
                        showAlert(shopCartId, data.alertInfo);
                    }
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                }
            }
        }, this);
    }

    /**
     * Builds a non-cancelable two-button text dialog, so the user must pick one. The cancel
     * button, labelled originBuyContent, closes both dialogs and passes shopCartId to
     * onOriginBuyClicked; the confirm button, labelled buyOneContent, only closes both.
     */
    private void showAlert(String shopCartId, ExclusiveShopCartConfirmRespBean.AlertInfo alertInfo) {
        ExclusiveTextDialog.Action action = new ExclusiveTextDialog.Action(getContext());
        action.setTitle(alertInfo.title, 2);
        action.setCancelTextColor(getResources().getColor(R.color.color_666666));
        action.setCancelButton(alertInfo.originBuyContent, v -> {
            action.dismissDialog();
            hide();
            if (callBack != null) {
                callBack.onOriginBuyClicked(shopCartId);
            }
        });
        action.setConfirmButton(alertInfo.buyOneContent, v -> {
            action.dismissDialog();
            hide();
        });
        action.setCancelable(false);
        action.execute();
    }

    /**
     * Ignored while any fade runs, a show fade included, so a close right after opening does
     * nothing until the fade-in ends.
     */
    public void hide() {
        if (animating) {
            return;
        }
        hideAnimator.start();
    }

    /**
     * The activity's content root is cast to FrameLayout; attaching in the constructor and
     * findInstance both rely on it.
     */
    private static FrameLayout findContentView(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    @Override
    public void onDeleteClick(String suId, String shopCartId) {
        // A delete is sent as a count of "-1" through the same quantity request.
        requestChooseNum(suId, "-1", shopCartId);
    }

    @Override
    public void onSpecClick(ExclusiveBuyListGoodsItemBean recommendData) {
        checkSpecInfo(recommendData);
    }

    @Override
    public void onCartNumberChanged(String suId, String shopCartItemId, int min, int number) {
        // Only the new number is sent, as a string; the server's reply decides whether the list is
        // rebound.
        requestChooseNum(suId, String.valueOf(number), shopCartItemId);
    }

    /**
     * Host-side hooks for panel events; none of them is called when no callback has been set.
     */
    public interface ExclusiveCallBack {
        void onRequestDone();
        void onDataChanged();
        void onOriginBuyClicked(String shopCartId);
        void onSpecSelected(ExclusiveBuyListGoodsItemBean buyListItem, ExclusiveCheckSpecInfoBean.SpecInfo specInfo);
        void onActivityEnded();
        void onDismissRequested();
    }
}
