/*
 * Shows the buy-two-return-one cart as an overlay view added to the activity's content frame, not
 * as a system dialog. The constructor inflates the layout, wires the adapter callbacks, renders
 * the model and attaches the view hidden. show and dismiss then fade the container's alpha, and
 * the end of the hide fade removes the view from the frame. Quantity edits, deletions and the
 * clear-all button go straight to the network, and results are reported through
 * ShopcartDialogListener rather than by changing the shown model. Static helpers find the overlay
 * by its fixed view id, so callers can ask whether one is visible in a given activity.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.collection.view.slideTouchView.ISlide;
import com.melrovel.fu.activity.collection.view.slideTouchView.OnClickSlideItemListener;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.business.repurchase.adapter.ShopcartAdapterForMefy;
import com.melrovel.fu.business.repurchase.model.BuyTwoReturnOneShopcartModel;
import com.melrovel.fu.business.repurchase.view.BuyTwoReturnOneShopcartView;
import com.melrovel.fu.business.repurchase.view.ConstraintHeightListView;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.dialog.UniversalDialogInDesign;
import com.melrovel.utils.HuaWeiDisplayHelper;
import com.melrovel.utils.Utils;

import org.json.JSONObject;

public class BuyTwoReturnOneShopcartDialog extends FrameLayout {

    /**
     * Set by showDialog to the newest overlay and cleared in onDetachedFromWindow only when the
     * detached view is that same instance, so an older overlay detaching cannot clear a newer one.
     */
    private static BuyTwoReturnOneShopcartDialog sInstance;

    private View container;
    private TextView selectNumText;
    private TextView clearButton;
    private TextView tipsText;
    private ConstraintHeightListView listView;

    private ShopcartAdapterForMefy adapter;

    private Activity activity;
    private BuyTwoReturnOneShopcartModel model;
    private ShopcartDialogListener listener;
    private FrameLayout parentFrame;

    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * True from the start to the end of either fade; show and dismiss check it so a second fade is
     * not started over a running one.
     */
    private boolean animating = false;
    private String eventSource;
    private String pageSource;

    public BuyTwoReturnOneShopcartDialog(@NonNull Activity context, String pageSource, BuyTwoReturnOneShopcartModel model, String eventSource, ShopcartDialogListener listener) {
        super(context);
        this.activity = context;
        this.pageSource = pageSource;
        this.model = model;
        this.eventSource = eventSource;
        this.listener = listener;
        // Views must be inflated before refreshView and initAnimators run, because those read
        // listView, tipsText and container.
        initViews();
        bindClickListeners();
        refreshView();
        initAnimators();
        // Starts hidden; show makes it visible and runs the fade-in.
        setVisibility(GONE);

        parentFrame = getContentFrame(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // This fixed id is what findDialog searches for in the content frame.
        setId(R.id.dialog_shopcart_for_mefy);

        parentFrame.addView(this);
    }

    private void initViews() {
        LayoutInflater.from(activity).inflate(R.layout.dialog_shopcart_for_mefy, this, true);
        container = findViewById(R.id.container);
        selectNumText = (TextView) findViewById(R.id.tvSelectNum);
        clearButton = (TextView) findViewById(R.id.tvClear);
        tipsText = (TextView) findViewById(R.id.tvBottomTips);
        listView = (ConstraintHeightListView) findViewById(R.id.listview);

        adapter = new ShopcartAdapterForMefy(activity);
        listView.setAdapter(adapter);


        adapter.setNumberChangeListener(new ShopcartAdapterForMefy.NumberChangeListener() {
            @Override
            public void onNumberChanged(int position, int new_number) {
                // Positions index model.productList directly, which lines up because refreshView
                // hands that same list to the adapter; the new count is sent as a decimal string,
                // e.g. 3 becomes "3".
                updateQuantity(model.productList.get(position).shopcartId, new_number+"");
            }

            @Override
            public void onDelete(int position) {
                // false means only this one shopcartId is removed, not the whole cart.
                updateCart(model.productList.get(position).shopcartId, false);
            }
        });
        adapter.setListener(new OnClickSlideItemListener() {
            @Override
            public void onDeleteClick(ISlide i, View sView, int layoutPosition) {
                // Only the slide-out delete button triggers removal; any other view reported here
                // is ignored.
                if(sView.getId() == R.id.tv_delete){
                    updateCart(model.productList.get(layoutPosition).shopcartId, false);
                }
            }

            @Override
            public void onItemClick(ISlide iSlideView, View serviceTypeTV, int layoutPosition) {
                // Tapping a row closes any open swipe menus instead of opening the item.
                adapter.closeAll();
            }
        });
    }



    private void bindClickListeners() {
        clearButton.setOnClickListener(v -> {
            UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(activity);
            builder.setTipText("您是否要清空购物车？");
            builder.setLeftText("取消");
            builder.setRightText("确认");
            // Clearing runs only after the user confirms in this second dialog; an empty id with
            // all set to true asks the server to empty the whole cart.
            builder.setRightAction(() -> updateCart("", true));
            builder.setCancelOnTouchOutside(true);
            builder.setCancelable(true);
            builder.build().show();
        });
        tipsText.setOnClickListener(v -> {
            // Reads model at click time, so it opens the routerUrl of whatever model setData last
            // supplied.
            Utils.getRouterUtils().openUrl(activity, model.routerUrl);
        });
    }

    /**
     * Sums selectedQuantity over all products, e.g. "2" and "3" give 5, and returns 0 for a null
     * model or a null or empty list. Each quantity must parse as an int, otherwise
     * Integer.parseInt throws NumberFormatException.
     */
    public int getTotalNumber() {
        int number = 0;
        if (model != null) {
            if (model.productList != null && !model.productList.isEmpty()) {
                for (BuyTwoReturnOneShopcartModel.ProductListBean item : model.productList) {
                    number += Integer.parseInt(item.selectedQuantity);
                }
            }
        }
        return number;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        if(getContext() instanceof Activity){
            // Raw coordinates are screen-based; the helper adjusts x for multi-window mode so it
            // can be compared with the container's global visible rect.
            x = HuaWeiDisplayHelper.adjustWidthForMultiWindow((Activity) getContext(), x);
        }
        float y = event.getRawY();
        Rect container_rect = new Rect();
        container.getGlobalVisibleRect(container_rect);
        // Touches outside the container's visible rect are not consumed; a touch inside it starts
        // the fade-out and is consumed.
        if (!container_rect.contains((int) x, (int) y)) {
            return false;
        }
        dismiss();
        return true;
    }

    /**
     * Replaces the model and re-renders; the adapter callbacks also read this field, so later
     * positions resolve against the new list.
     */
    public void setData(BuyTwoReturnOneShopcartModel model) {
        this.model = model;
        refreshView();
    }

    /**
     * Looks the overlay up in the given activity's content frame instead of using sInstance; false
     * when no overlay is attached there.
     */
    public static boolean isShowing(Activity activity) {
        BuyTwoReturnOneShopcartDialog dialog = findDialog(activity);
        if (dialog != null) {
            return dialog.isDialogVisible();
        }
        return false;
    }

    public static boolean isVisibleIn(Activity activity) {
        BuyTwoReturnOneShopcartDialog dialog = findDialog(activity);
        if (dialog != null) {
            return dialog.isDialogVisible();
        }
        return false;
    }

    public boolean isDialogVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sInstance == this) {
            sInstance = null;
        }
    }


    /**
     * Both fades last 200 ms and change only the container's alpha, not this view's own alpha.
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
                // After fade-in, an event carrying eventSource is posted so the cart button with
                // that source can update.
                EventBusUtil.post(new BuyTwoReturnOneShopcartView.updateShopcartBtnEvent(eventSource));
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
                // Removing the view detaches it, which runs onDetachedFromWindow and clears
                // sInstance if it points here; once removed, show no longer puts it back in the
                // frame.
                parentFrame.removeView(BuyTwoReturnOneShopcartDialog.this);
                EventBusUtil.post(new BuyTwoReturnOneShopcartView.updateShopcartBtnEvent(eventSource));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void refreshView() {
        LinearLayout.LayoutParams clp = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // The tip bar shows only when ownCard is "0" and tipBar is non-empty, and then the list
        // gets a 20 dp bottom margin; otherwise the margin goes back to 0.
        if (model != null && "0".equals(model.ownCard) && !TextUtils.isEmpty(this.model.tipBar)) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(model.tipBar);
            clp.bottomMargin = BYSystemHelper.dp2px(activity, 20f);
            listView.setLayoutParams(clp);
        } else {
            tipsText.setVisibility(View.GONE);
            clp.bottomMargin = 0;
            listView.setLayoutParams(clp);
        }
        if (model != null) {
            // With a null model or an empty list, the count text and the adapter contents are left
            // as they were.
            if (model.productList != null && !model.productList.isEmpty()) {
                Spanny spanny = new Spanny();
                // The label is drawn at 13 dp and the total from getTotalNumber at 16 dp, so a
                // total of 5 shows as the label followed by a larger 5.
                spanny.appendWithSpan("已选商品 x", new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 13)));
                spanny.appendWithSpan(getTotalNumber() + "", new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 16)));
                selectNumText.setText(spanny);

                adapter.setProductList(model.productList);
            }
        }
    }

    public void show() {
        // Visibility is set before the guard, so a call during a running fade still makes the view
        // visible without restarting any animation.
        setVisibility(VISIBLE);
        if (animating) {
            return;
        }
        showAnimator.start();
    }


    public void dismiss() {
        // Ignored while any fade is running, so a touch during fade-in does not start the hide.
        if (animating) {
            return;
        }
        hideAnimator.start();
    }

    public static BuyTwoReturnOneShopcartDialog showDialog(Activity activity,String pageSource, BuyTwoReturnOneShopcartModel model, String eventSource, ShopcartDialogListener listener) {
        // Each call builds and attaches a new overlay and records it in sInstance before fading it
        // in.
        sInstance = new BuyTwoReturnOneShopcartDialog(activity, pageSource,model, eventSource, listener);
        sInstance.show();
        return sInstance;
    }

    private static FrameLayout getContentFrame(Activity activity) {
        // The cast relies on android.R.id.content being a FrameLayout.
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    public static BuyTwoReturnOneShopcartDialog findDialog(Activity activity) {
        return (BuyTwoReturnOneShopcartDialog) getContentFrame(activity)
                .findViewById(R.id.dialog_shopcart_for_mefy);
    }

    /**
     * Success only calls onDataChanged; a failure with a non-empty message shows it as a short
     * toast, and other failures are silent.
     */
    private void updateQuantity(String shopcartId, String number ) {
        NetApi.updateShopCartNumber(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                if (listener != null) {
                    listener.onDataChanged();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if ( byError!= null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(activity, byError.getMessage()).show();
                }
            }
        }, shopcartId, number,this.pageSource);
    }

    /**
     * Serves both single deletes and clear-all, and either success is reported as onCartCleared.
     */
    private void updateCart(String shopcartId, boolean all) {
        NetApi.deleteShopCartItem(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                if (listener != null) {
                    listener.onCartCleared();
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(activity, byError.getMessage()).show();
                }
            }
        }, shopcartId, all, this.pageSource);
    }

    /**
     * Receives server-confirmed cart changes; the dialog does not reload its own model on these,
     * so new data reaches it only through setData.
     */
    public interface ShopcartDialogListener {
        void onDataChanged();

        void onCartCleared();
    }
}
