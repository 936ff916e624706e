/*
 * Draws a dialog-like overlay that is a FrameLayout, not a Dialog, listing goods in a RecyclerView
 * above the activity's content. The constructor builds the views, adds it hidden to
 * android.R.id.content under a fixed id, and prepares 200 ms fade animators, so findDialog and
 * isDialogShowing can later locate it by that id. show() fades the container in, and dismiss()
 * fades it out and removes the overlay from its parent when the fade ends. The animating flag
 * keeps fades from overlapping. The static instance points at the overlay last created by
 * showDialog and is cleared when that overlay detaches.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.adapter.RedemptionShopcartAdapter;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsItemBean;
import com.melrovel.fu.business.repurchase.view.MaxHeightRecyclerView;
import com.melrovel.fu.business.repurchase.view.RedemptionBuyShopCartItemView;
import com.melrovel.utils.HuaWeiDisplayHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * <p>
 * Description: 再次购买添加购物出购物车弹层
 */
public class RedemptionShopcartDialog extends FrameLayout {
    /**
     * Only this inner view is faded; the overlay itself only switches visibility.
     */
    private View container;
    private MaxHeightRecyclerView goodsRecycler;
    private ImageView backgroundImage;
    private ImageView closeButton;
    private TextView titleView;
    private LinearLayout dialogLayout;
    private RedemptionShopcartAdapter adapter;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Both animators set this in onAnimationStart and clear it in onAnimationEnd. While it is
     * true, show() skips the fade and dismiss() does nothing.
     */
    private boolean animating = false;
    /**
     * showDialog sets this, and onDetachedFromWindow clears it only if it still refers to the
     * detaching overlay.
     */
    private static RedemptionShopcartDialog instance;

    private Activity activity;

    private List<RedemptionBuyListGoodsItemBean> goods;
    private String title;
    private RedemptionBuyShopCartItemView.RedemptionShopCartHandle handle;
    private FrameLayout parentLayout;
    private LinearLayoutManager layoutManager;

    public RedemptionShopcartDialog(Activity activity, String name, List<RedemptionBuyListGoodsItemBean> goods, RedemptionBuyShopCartItemView.RedemptionShopCartHandle handle, String title) {
        super(activity);
        this.activity = activity;
        this.goods = goods;
        this.title = title;
        this.handle = handle;
        // The fields are set before initViews because it reads title and handle. initViews must
        // run before refreshGoods because it creates the adapter.
        initViews();
        initListeners();
        refreshGoods();
        initAnimators();
        // Stays GONE until show(), so nothing is drawn before the fade-in starts.
        this.setVisibility(GONE);
        parentLayout = getContentView(activity);

        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setId(R.id.dialog_shopcart_for_redemption);
        // With MATCH_PARENT inside the content frame, the overlay covers the whole page and
        // receives touches over it.
        parentLayout.addView(this);
    }

    private void initAnimators() {
        showAnimator = ObjectAnimator.ofFloat(container, ALPHA, 0f, 1f);
        hideAnimator = ObjectAnimator.ofFloat(container, ALPHA, 1f, 0f);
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
                // After removal this object is no longer in the content view, so the next display
                // needs a new overlay from showDialog.
                RedemptionShopcartDialog.this.setVisibility(GONE);
                parentLayout.removeView(RedemptionShopcartDialog.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void refreshGoods() {
        // A null or empty list returns early and leaves the adapter's previous items in place, so
        // setData(emptyList) does not clear the list.
        if (goods == null || goods.isEmpty()) {
            return;
        }
        adapter.setItems(goods);
    }


    private void initViews() {
        // With attachToRoot set to true, the inflated views become children of this FrameLayout.
        LayoutInflater.from(activity).inflate(R.layout.dialog_shopcart_for_redemption, this, true);
        container = findViewById(R.id.container);
        goodsRecycler = (MaxHeightRecyclerView) findViewById(R.id.rv_goodsList);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        titleView = (TextView) findViewById(R.id.dialogTitle);
        dialogLayout = (LinearLayout) findViewById(R.id.dialogLayout);
        backgroundImage =  (ImageView) findViewById(R.id.layout_bac);

        layoutManager = new LinearLayoutManager(activity);
        goodsRecycler.setLayoutManager(layoutManager);
        adapter = new RedemptionShopcartAdapter();
        adapter.setShopCartHandle(handle);
        goodsRecycler.setAdapter(adapter);
        // An empty or null title keeps the title text from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // Visibility is set before the animating check. If a fade is already running, the overlay
        // becomes visible without a new fade-in, and a running fade-out still hides and removes it
        // when it ends.
        this.setVisibility(VISIBLE);
        if (animating) {
            return;
        }
        showAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw X is corrected for multi-window by HuaWeiDisplayHelper when the context is an
        // Activity, and the raw Y is used unchanged.
        float x = event.getRawX();
        int eventX = getContext() instanceof Activity
                ? (int)HuaWeiDisplayHelper.adjustWidthForMultiWindow((Activity) getContext(), x)
                : (int) x;
        int eventY = (int) event.getRawY();
        Rect rect = new Rect();
        backgroundImage.getGlobalVisibleRect(rect);
        // 只有点在背景图区域内才关闭弹层
        if (!rect.contains(eventX, eventY))  {
            return false;
        }
        dismiss();
        return true;
    }

    public void setData(List<RedemptionBuyListGoodsItemBean> newGoods) {
        goods = newGoods;
        refreshGoods();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check keeps an older overlay's detach from clearing a newer overlay stored
        // in instance.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Returns null when no overlay with this id is attached to the content view. If several are
     * attached, findViewById returns only the first one it finds.
     */
    public static RedemptionShopcartDialog findDialog(Activity activity) {
        return (RedemptionShopcartDialog) getContentView(activity).findViewById(R.id.dialog_shopcart_for_redemption);
    }

    public static RedemptionShopcartDialog showDialog(Activity activity, String name, List<RedemptionBuyListGoodsItemBean> goods, RedemptionBuyShopCartItemView.RedemptionShopCartHandle handle, String title) {
        // An overlay that is already attached is not removed, so each call adds another view to
        // the content frame.
        instance = new RedemptionShopcartDialog(activity, name, goods, handle, title);
        instance.show();
        return instance;
    }

    public static boolean isDialogShowing(Activity activity) {
        RedemptionShopcartDialog dialog = findDialog(activity);
        return dialog != null && dialog.isShowing();
    }

    public void refreshItem(int position) {
        adapter.removeItem(position);
    }

    public void updateItem(RedemptionBuyListGoodsItemBean goodsItem, int position) {
        adapter.updateItem(goodsItem, position);
    }

    /**
     * A close tap within the 200 ms fade-in is ignored, because animating is still true.
     */
    public void dismiss() {
        if (animating) {
            return;
        }
        hideAnimator.start();
    }

    /**
     * The cast relies on the activity's content view being a FrameLayout.
     */
    private static FrameLayout getContentView(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }
}
