/*
 * Shows a bottom sheet of price deductions fetched from the server and reports the user's pick to
 * an IOnDeductionCheckListener. loadDeductions fills the adapter and shows the dialog only when
 * the reply has entries. An empty or null reply cancels the dialog and reports null instead. The
 * selected id and receive listener are read once in onCreate, so they must be set before the first
 * show. Every choice goes out as a new DeductionOrderBean, and the cancel button sends one that
 * carries only the count text and no deduction.
 */
package com.melrovel.fu.activity.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.deduction.DeductionListOrderBean;
import com.melrovel.fu.model.deduction.DeductionOrderBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.ReClickHelper;

public class DeductionListDialog extends Dialog {
    /**
     * Created in the constructor, so it exists before onCreate and before loadDeductions fills it.
     */
    private DeductionListAdapter adapter;
    /**
     * Id of the deduction already applied; clicking that same item again does nothing.
     */
    private String selectedId;
    private IOnDeductionCheckListener listener;
    private DeductionListAdapter.IOnReceiveListener receiveListener;

    public DeductionListDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.adapter = new DeductionListAdapter(context);
    }

    private void initRecyclerView() {
        RecyclerView rvDeduction = findViewById(R.id.rvDeduction);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDeduction.setLayoutManager(layoutManager);
        adapter.setOnUseListener(receiveListener);
        adapter.setSelectedDeductionId(selectedId);
        rvDeduction.setAdapter(adapter);
        // Ignores null items, items with status "0", the item already selected, and any click
        // while no check listener is set.
        adapter.setOnItemClickListener(bean -> {
            if (bean == null || "0".equals(bean.status)
                    || (!TextUtils.isEmpty(selectedId) && selectedId.equals(bean.deductionId)) || listener == null) {
                return;
            }
            int deductionCent;
            try {
                // deductionPriceCent is a string, and a value that is not an integer is logged
                // while the click is dropped with no message. If the listener refuses the amount,
                // only a toast is shown and nothing is chosen.
                deductionCent = Integer.valueOf(bean.deductionPriceCent);
                if (!listener.onCheckAvailable(deductionCent)) {
                    BYMyToast.makeShortToast(getContext(), "不支持0元订单").show();
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }

            DeductionOrderBean result = new DeductionOrderBean();
            result.deductionId = bean.deductionId;
            result.deductionTitle = bean.deductionTitle;
            result.deductionPriceStr = bean.deductionPriceStr;
            result.deductionPriceCent = bean.deductionPriceCent;
            // The count text is set only when there is more than one deduction: with 3 items it
            // reads "3张可选", and with 1 item it is null.
            if (getDeductionCount() > 1) {
                result.deductionUnusedText = String.format("%1$d张可选", getDeductionCount());
            } else {
                result.deductionUnusedText = null;
            }
            listener.onDeductionChosen(result);
        });
        findViewById(R.id.tvClose).setOnClickListener(v -> {
            if (ReClickHelper.canClick()) {
                cancel();
            }
        });
        findViewById(R.id.tvCancel).setBackground(ByDrawableUtils.createBorderedDrawable(0xFFFFFFFF,
                0xFF6B45E0,
                BYSystemHelper.dpToPx(5.0F),
                BYSystemHelper.dpToPx(1.5F)));
        findViewById(R.id.tvCancel).setOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }

            // The bean has no id or price, so the listener gets no deduction. Unlike item clicks,
            // the count text is set here even when the count is 1. The dialog is cancelled even
            // when no listener is set.
            if (listener != null) {
                DeductionOrderBean result = new DeductionOrderBean();
                result.deductionUnusedText = String.format("%1$d张可选", getDeductionCount());
                listener.onDeductionChosen(result);
            }
            cancel();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout) getWindow().getDecorView()).setPadding(0, 0, 0, 0);
        // The decor padding cleared just above lets the MATCH_PARENT width below reach the screen
        // edges.
        setContentView(R.layout.dialog_deduction_list);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.TransparentBottomDialog);
        initRecyclerView();
    }

    public void setCheckListener(IOnDeductionCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the given item from the adapter and reports the new count. A check listener must
     * already be set, because it is called without a null check.
     */
    public void addDeduction(DeductionListOrderBean.DeductionItemBean bean) {
        adapter.removeItem(bean);
        listener.onCountChanged(getDeductionCount());
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setReceiveListener(DeductionListAdapter.IOnReceiveListener receiveListener) {
        // A null argument is ignored, so a listener once set cannot be cleared here. It only takes
        // effect if set before onCreate, where initRecyclerView reads it.
        if (receiveListener == null) {
            return;
        }

        this.receiveListener = receiveListener;
    }

    public int getDeductionCount() {
        // Counts the items currently held by the adapter, falling back to 0 if there is no
        // adapter.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public void loadDeductions() {
        // Posts with a fresh signed parameter set. onFail does nothing, so after a failed request
        // the dialog stays as it was, unshown if it was never shown.
        Net.post(API.DEDUCTION_LIST_ORDER, new TextSignParams(), new GsonCallback2<DeductionListOrderBean>(DeductionListOrderBean.class) {
            @Override
            public void onSuccess(DeductionListOrderBean bean) throws Exception {
                if (bean == null || bean.list == null || bean.list.size() == 0) {
                    DeductionListDialog.this.cancel();
                    BYMyToast.makeShortToast(DeductionListDialog.this.getContext(), "无立减可用").show();
                    if (listener != null) {
                        listener.onDeductionChosen(null);
                    }
                    return;
                }
                for (DeductionListOrderBean.DeductionItemBean item : bean.list) {
                    // Each item's countdown is refreshed before the list is handed to the adapter.
                    item.updateCountDownTime();
                }
                adapter.setItems(bean.list);
                if (listener != null) {
                    listener.onCountChanged(adapter.getItemCount());
                }
                // The dialog is shown only after data arrives, and is not shown a second time if
                // loadDeductions runs again while it is open.
                if (!DeductionListDialog.this.isShowing()) {
                    DeductionListDialog.this.show();
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
            }
        });
    }

    /**
     * onCheckAvailable decides whether an amount in cents may be applied. onDeductionChosen
     * receives a picked item, an empty bean on cancel, or null when nothing is available.
     * onCountChanged receives the item count after a load or a removal.
     */
    public interface IOnDeductionCheckListener {
        boolean onCheckAvailable(int deductionPriceCent);

        void onDeductionChosen(DeductionOrderBean bean);

        void onCountChanged(int count);
    }
}
