/*
 * Renders the deduction row of the order confirmation page and lets the user pick or claim a
 * deduction. The constructor inflates one of two layouts, chosen by the withPay styleable flag,
 * finds the children and wires the row click. bindDeduction later fills the texts from an
 * IDeductionOrderBean. A click opens DeductionListDialog, whose callbacks go out through the
 * IDeductionItem listener. Claiming an item opens WelfareReceiveDialog and posts a check request;
 * its result selects the new deduction, clears the selection, or puts the item back in the list.
 */
package com.melrovel.fu.activity.order.confirm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.dialog.DeductionListDialog;
import com.melrovel.fu.business.superWelfare.myWelfare.WelfareReceiveDialog;
import com.melrovel.fu.business.superWelfare.myWelfare.bean.CheckResultBean;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.model.deduction.DeductionListOrderBean;
import com.melrovel.fu.model.deduction.DeductionOrderBean;
import com.melrovel.fu.model.deduction.IDeductionOrderBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.statistics.ub.BiUbUtils;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

public class OrderConfirmDeductionItemView extends FrameLayout {
    private TextView titleView;
    private TextView unusedView;
    private TextView amountView;
    private TextView hintView;
    private ImageView arrowView;
    private DeductionOrderBean deductionOrderBean;
    private boolean withPay;
    private View itemLayout;
    private boolean showHint;
    private boolean hasReported = false;//是否已经上报过埋点了，只上报一次

    /**
     * Host callbacks: onDeductionChosen receives the picked bean, or null to clear it; checkAmount
     * decides whether an amount may be applied; onTypeSelected receives a type code.
     */
    public interface IDeductionItem {
        void onDeductionChosen(DeductionOrderBean deductionOrderBean);

        boolean checkAmount(double amount);

        void onTypeSelected(String type);
    }
    /**
     * Every call site null-checks this listener, so while it is unset choices are dropped, and the
     * dialog's availability check reports false.
     */
    IDeductionItem deductionListener;
    Context context;
    public OrderConfirmDeductionItemView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Wraps the bean's unused text in full-width parentheses, or returns an empty string when
     * there is no bean or no text, so bindDeduction can set the result directly.
     */
    private String getDeductionUnusedNum() {
        if (deductionOrderBean == null || TextUtils.isEmpty(this.deductionOrderBean.deductionUnusedText)) {
            return "";
        } else {
            return "（" + this.deductionOrderBean.deductionUnusedText + "）";
        }
    }

    /**
     * Reads index 0 of the OrderConfirmValue styleable as withPay and recycles the array before
     * inflating. inflate with this view as root returns the root, so itemLayout is this view
     * itself and the click listener covers the whole row.
     */
    private void setLayout(AttributeSet attrs) {
        TypedArray array = this.context.obtainStyledAttributes(attrs, R.styleable.OrderConfirmValue);
        withPay = array.getBoolean(0, false);
        array.recycle();
        if (withPay) {
            itemLayout = LayoutInflater.from(context).inflate(R.layout.view_order_confirm_deduction_with_pay_item, this);
        } else {
            itemLayout = LayoutInflater.from(context).inflate(R.layout.view_order_confirm_deduction_item, this);
        }
    }

    /**
     * Only stores the bean and redraws nothing. It feeds the dialog preselection, updateUnusedText
     * and the unused text written by the next bindDeduction.
     */
    public void setDeductionOrderBean(DeductionOrderBean bean) {
        deductionOrderBean = bean;
    }

    public void setIDeductionItem(IDeductionItem iDeductionItem) {
        this.deductionListener = iDeductionItem;
    }

    public void setShowHint(boolean show) {
        showHint = show;
    }

    public OrderConfirmDeductionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ReClickHelper.canClick(1000) ignores clicks it judges too close together. Otherwise a fresh
     * dialog is built on each click and preselected with the current deduction id. loadDeductions
     * is called only after both listeners are attached.
     */
    private void bindClick() {
        itemLayout.setOnClickListener((view) -> {
            long delta = 1000L;
            if (!ReClickHelper.canClick(delta)) {
                return;
            }
            
            // 弹出立减金选择框
            final DeductionListDialog dialog = new DeductionListDialog(context);
            if (deductionOrderBean != null) {
                dialog.setSelectedId(deductionOrderBean.deductionId);
            }
            dialog.setCheckListener(new DeductionListDialog.IOnDeductionCheckListener() {
                @Override
                public boolean onCheckAvailable(int amount) {
                    if (deductionListener != null) {
                        return deductionListener.checkAmount(amount);
                    }
                    return false;
                }

                @Override
                public void onCountChanged(int count) {
                    updateUnusedText(count);
                }

                @Override
                public void onDeductionChosen(DeductionOrderBean bean) {
                    if (deductionListener != null) {
                        deductionListener.onDeductionChosen(bean);
                    }
                    dialog.cancel();
                }
            });
            // Claim path: the item's price string must parse as an int and pass checkAmount before
            // the confirm dialog opens. A parse failure logs and returns; a rejected amount shows
            // the "不支持0元订单" toast. With no listener the check is skipped and the confirm dialog
            // opens.
            dialog.setReceiveListener(bean -> {
                try {
                    int price = Integer.valueOf(bean.deductionPriceCent);
                    if (deductionListener != null && !deductionListener.checkAmount(price)) {
                        BYMyToast.makeShortToast(OrderConfirmDeductionItemView.this.getContext(), "不支持0元订单").show();
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }                
                showConfirmDialog(dialog, bean);
            });
            dialog.loadDeductions();

            BiUbUtils utils = Utils.getBiUtils().getUbUtils();
            // Sends the same event name that bindDeduction sends, but with type=1, on every click
            // that opens the dialog.
            utils.trackUbUrgent("xbuy_orderconfirm_chooselj", "type=1", context instanceof IBiParamSource ? (IBiParamSource) context : null);
        });
    }

    /**
     * Order matters: setLayout must inflate before findViews looks up children, and bindClick
     * needs the itemLayout that setLayout assigns.
     */
    public OrderConfirmDeductionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setLayout(attrs);
        findViews();
        bindClick();
    }

    /**
     * Each id is looked up in whichever layout setLayout inflated, so both layouts need these ids
     * or the fields stay null.
     */
    private void findViews() {
        titleView = (TextView) findViewById(R.id.tvDeductionTitle);
        unusedView = (TextView) findViewById(R.id.tvDeductionUnusedText);
        amountView = (TextView) findViewById(R.id.tvDeductionAmount);
        hintView = (TextView) findViewById(R.id.tvHint);
        arrowView = (ImageView) findViewById(R.id.imgArrow);
    }

    /**
     * Confirming posts welfareReceiveCheck with the item's identifiers and type "0". On
     * checkResult "1" the item is turned into a DeductionOrderBean, given to the host, and both
     * dialogs close. On any other result, if the list held exactly one entry, the host gets null
     * and a toast is shown. Otherwise errorToast, if present, is shown, only the confirm dialog
     * closes, and the item is handed back to the list via addDeduction. A null result or onFail
     * does nothing, so both dialogs stay open.
     */
    private void showConfirmDialog(final DeductionListDialog listDialog,
                                   final DeductionListOrderBean.DeductionItemBean item) {
        final WelfareReceiveDialog dialog = new WelfareReceiveDialog(context);
        dialog.setTitleText("确认领取" + item.deductionTitle);
        dialog.setContent(item.expiryDate);
        dialog.setConfirmListener((View v) ->{
            if (!ReClickHelper.canClick()) {
                return;
            }
            TextSignParams params = new TextSignParams();
            params.put("type", "0");
            params.put("welfareId", item.deductionId);
            params.put("welfareBatchId", item.welfareBatchId);
            params.put("virtualCardId", item.virtualCardId);
            params.put("status", item.status);
            params.put("getScene", item.getScene);
            Net.post(API.welfareReceiveCheck, params, new GsonCallback2<CheckResultBean>(CheckResultBean.class) {
                @Override
                public void onSuccess(CheckResultBean result) throws Exception {
                    if (result == null) {
                        return;
                    }
                    if ("1".equals(result.checkResult)) {
                        DeductionOrderBean deductionOrderBean = new DeductionOrderBean();
                        deductionOrderBean.deductionId = item.deductionId;
                        deductionOrderBean.deductionTitle = item.deductionTitle;
                        deductionOrderBean.deductionPriceStr = item.deductionPriceStr;
                        deductionOrderBean.deductionPriceCent = item.deductionPriceCent;
                        // For example, getDeductionCount() of 3 gives "3张可选", while a count of 1
                        // leaves the text null so no count is shown.
                        if (listDialog.getDeductionCount() > 1) {
                            deductionOrderBean.deductionUnusedText = String.format("%1$d张可选", listDialog.getDeductionCount());
                        } else {
                            deductionOrderBean.deductionUnusedText = null;
                        }
                        if (deductionListener != null) {
                            deductionListener.onDeductionChosen(deductionOrderBean);
                        }
                        dialog.cancel();
                        listDialog.cancel();
                    } else if (listDialog.getDeductionCount() == 1) {
                        BYMyToast.makeShortToast(OrderConfirmDeductionItemView.this.context, "无立减金可用").show();
                        if (deductionListener != null) {
                            deductionListener.onDeductionChosen((DeductionOrderBean) null);
                        }
                        dialog.cancel();
                        listDialog.cancel();
                    } else {
                        if (!TextUtils.isEmpty(result.errorToast)) {
                            BYMyToast.makeShortToast(OrderConfirmDeductionItemView.this.context, result.errorToast).show();
                        }
                        dialog.cancel();
                        listDialog.addDeduction(item);
                    }
                }

                @Override
                public void onFail(BYError e) throws Exception {

                }
            });
        });
        dialog.show();
    }

    /**
     * With no current selection (no bean or an empty id), the label is set only for counts above
     * zero and is left unchanged at zero. With a selection, counts of 0 or 1 clear it and larger
     * counts show it; for example, 4 becomes "（4张可选）".
     */
    private void updateUnusedText(int count) {
        if (deductionOrderBean == null || TextUtils.isEmpty(deductionOrderBean.deductionId)) {
            if (count > 0) {
                unusedView.setText("（" + String.format("%1$d张可选", count) + "）");
            }
        } else {
            if (count <= 1) {
                unusedView.setText("");
            } else {
                unusedView.setText("（" + String.format("%1$d张可选", count) + "）");
            }
        }
    }

    /**
     * A null bean hides the row. An empty id on a choosable bean shows the "去选择" prompt and hides
     * the hint. Otherwise the host is told type "3", the amount is formatted after "- ¥", and the
     * hint appears only if setShowHint(true) was called and the bean is choosable. Text colours
     * change only in the withPay layout.
     */
    public void bindDeduction(IDeductionOrderBean bean) {
        if (bean == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (bean.isDeductionIdEmpty() && bean.couldChoose()) {
                amountView.setText("去选择");
                if (withPay) {
                    amountView.setTextColor(0xFFBBBBBB);
                }
                hintView.setVisibility(GONE);
            } else {
                if (deductionListener != null) {
                    deductionListener.onTypeSelected("3");
                }
                amountView.setText("- ¥" + PriceUtils.getInstance().formatPrice(bean.getAmount()));
                if (withPay) {
                    amountView.setTextColor(0xFF666666);
                }
                if (showHint && bean.couldChoose()) {
                    hintView.setVisibility(VISIBLE);
                } else {
                    hintView.setVisibility(GONE);
                }
            }
            unusedView.setText(getDeductionUnusedNum());
            // An empty card name keeps the current title, whether it came from the layout or an
            // earlier bind.
            if (!TextUtils.isEmpty(bean.getCardName())) {
                titleView.setText(bean.getCardName());
            }
            // Because itemLayout is this view, disabling it for a non-choosable bean also stops
            // the row click from opening the dialog; the arrow is hidden to match.
            setEnabled(bean.couldChoose());
            if (bean.couldChoose()) {
                arrowView.setVisibility(VISIBLE);
            } else {
                arrowView.setVisibility(GONE);
            }

            // The type=0 event fires only on the first non-null bind of this view instance.
            if (!hasReported) {
                hasReported = true;
                BiUbUtils utils = Utils.getBiUtils().getUbUtils();
                utils.trackUbUrgent("xbuy_orderconfirm_chooselj", "type=0", context instanceof IBiParamSource ? (IBiParamSource) context : null);
            }
        }
        // Visibility and text changes can resize this row, so the parent is asked to lay out
        // again.
        if (getParent() != null) {
            getParent().requestLayout();
        }
    }
}
