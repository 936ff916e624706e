/*
 * Binds one invoice entry into a list row by picking a State object from the entry's invoiceState
 * code. StateFactory maps the codes "1" to "6" onto six states and sends any other value, null
 * included, to UnknownState. Each state first calls the base bindCommonFields. That fills the
 * product image, name, spec, formatted price, time, raw state code and refuse reason. The state
 * then sets the row's enabled flag and opacity, the button label, and whether the time, status and
 * reason views show. Every state sets all of these itself, so nothing carries over when a recycled
 * holder is rebound to an entry in another state.
 */
package com.melrovel.fu.business.gift.adapter;

import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.bean.GiftInvoiceInfoListBean;
import com.melrovel.utils.PriceUtils;

/**
 * 礼包发票信息ViewHolder
 */
public class GiftInvoiceInfoViewHolder extends RecyclerView.ViewHolder {

    /**
     * The whole item view; states disable it and dim it to show entries that allow no action.
     */
    private View rootView;
    private ImageView productImage;
    private TextView titleText;
    private TextView specText;
    private TextView priceText;
    private TextView timeText;
    private TextView statusText;
    private TextView reasonLabel;
    private TextView reasonText;
    /**
     * Public so the adapter can attach the click handler on each bind.
     */
    public Button actionButton;

    public GiftInvoiceInfoViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        productImage = itemView.findViewById(R.id.ivProduct);
        titleText = itemView.findViewById(R.id.tvTitle);
        specText = itemView.findViewById(R.id.tvSpec);
        priceText = itemView.findViewById(R.id.tvPrice);
        timeText = itemView.findViewById(R.id.tvTime);
        statusText = itemView.findViewById(R.id.tvStatus);
        reasonLabel = itemView.findViewById(R.id.tvReasonLabel);
        reasonText = itemView.findViewById(R.id.tvReason);
        actionButton = itemView.findViewById(R.id.btnAction);
    }

    public void bindInvoiceInfo(GiftInvoiceInfoListBean.GiftInvoiceInfoBean invoiceInfo) {
        // Entries missing goodsInfo or invoiceInfo are skipped outright, leaving the views as an
        // earlier bind left them.
        if (invoiceInfo == null || invoiceInfo.goodsInfo == null || invoiceInfo.invoiceInfo == null) {
            return;
        }

        // A new factory and state are made on every bind. The states are inner classes, so they
        // write into this holder's views.
        State state = new StateFactory().createState(invoiceInfo.invoiceInfo.invoiceState);
        state.bindCommonFields(invoiceInfo);
    }

    /* 发票状态相关 */

    public class StateFactory {
        /**
         * Exact string match: "6" yields RefusedState, while "06", "7" or null fall through to
         * UnknownState.
         */
        public State createState(String invoiceState) {
            if ("1".equals(invoiceState)) {
                return new NotReadyState();
            } else if ("2".equals(invoiceState)) {
                return new ReadyState();
            } else if ("3".equals(invoiceState)) {
                return new ApplyingState();
            } else if ("4".equals(invoiceState)) {
                return new AppliedState();
            } else if ("5".equals(invoiceState)) {
                return new CancelledState();
            } else if ("6".equals(invoiceState)) {
                return new RefusedState();
            } else {
                return new UnknownState();
            }
        }
    }

    public abstract class State {
        /**
         * statusText gets the raw code here, for example "3", and states that show a status
         * overwrite it with their own label. The time and reason are also filled here, so states
         * that hide those views still hold the text.
         */
        void bindCommonFields(GiftInvoiceInfoListBean.GiftInvoiceInfoBean invoiceInfoBean) {
            GlideUtil.loadImage(productImage.getContext(), invoiceInfoBean.goodsInfo.imageUrl, productImage);
            titleText.setText(invoiceInfoBean.goodsInfo.name);
            specText.setText(invoiceInfoBean.goodsInfo.standards);
            Spanned priceSpanned = PriceUtils.getInstance().formatPrice(invoiceInfoBean.invoiceInfo.invoiceTotal, 1f);
            priceText.setText(priceSpanned);
            timeText.setText(invoiceInfoBean.invoiceInfo.invoiceTime);
            statusText.setText(invoiceInfoBean.invoiceInfo.invoiceState);
            reasonText.setText(invoiceInfoBean.invoiceInfo.refuseReason);
        }
    }

    public class NotReadyState extends State {
        @Override
        public void bindCommonFields(GiftInvoiceInfoListBean.GiftInvoiceInfoBean invoiceInfoBean) {
            super.bindCommonFields(invoiceInfoBean);
            // Not ready: the row is disabled and drawn at 60% opacity, and the time, status and
            // reason are all hidden.
            rootView.setEnabled(false);
            rootView.setAlpha(0.6f);
            actionButton.setText("暂不可开具");
            timeText.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            reasonLabel.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
        }
    }

    public class ReadyState extends State {
        @Override
        public void bindCommonFields(GiftInvoiceInfoListBean.GiftInvoiceInfoBean invoiceInfoBean) {
            super.bindCommonFields(invoiceInfoBean);
            // Ready: the row is enabled at full opacity and shows only the product fields and the
            // button.
            rootView.setEnabled(true);
            rootView.setAlpha(1f);
            actionButton.setText("开具发票");
            timeText.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            reasonLabel.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
        }
    }

    public class ApplyingState extends State {
        @Override
        public void bindCommonFields(GiftInvoiceInfoListBean.GiftInvoiceInfoBean invoiceInfoBean) {
            super.bindCommonFields(invoiceInfoBean);
            rootView.setEnabled(true);
            rootView.setAlpha(1f);
            actionButton.setText("取消申请");
            // Applying: the time is set again, as in the base, and the status label replaces the
            // raw code.
            timeText.setText(invoiceInfoBean.invoiceInfo.invoiceTime);
            statusText.setText("申请中");
            timeText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            reasonLabel.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
        }
    }

    public class AppliedState extends State {
        @Override
        public void bindCommonFields(GiftInvoiceInfoListBean.GiftInvoiceInfoBean invoiceInfoBean) {
            super.bindCommonFields(invoiceInfoBean);
            // Applied: dimmed and disabled like the not-ready state, but the time stays visible.
            rootView.setEnabled(false);
            rootView.setAlpha(0.6f);
            actionButton.setText("已开具");
            timeText.setText(invoiceInfoBean.invoiceInfo.invoiceTime);
            timeText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            reasonLabel.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
        }
    }

    public class CancelledState extends State {
        @Override
        public void bindCommonFields(GiftInvoiceInfoListBean.GiftInvoiceInfoBean invoiceInfoBean) {
            super.bindCommonFields(invoiceInfoBean);
            rootView.setEnabled(true);
            rootView.setAlpha(1f);
            // Cancelled: the button has the same label as in the ready state, with the time and a
            // cancelled status shown.
            actionButton.setText("开具发票");
            timeText.setText(invoiceInfoBean.invoiceInfo.invoiceTime);
            statusText.setText("已取消");
            timeText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            reasonLabel.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
        }
    }

    public class RefusedState extends State {
        @Override
        public void bindCommonFields(GiftInvoiceInfoListBean.GiftInvoiceInfoBean invoiceInfoBean) {
            super.bindCommonFields(invoiceInfoBean);
            rootView.setEnabled(true);
            rootView.setAlpha(1f);
            actionButton.setText("开具发票");
            timeText.setText(invoiceInfoBean.invoiceInfo.invoiceTime);
            statusText.setText("已拒绝");
            // Refused is the only state that shows the reason label and the refuse text.
            reasonText.setText(invoiceInfoBean.invoiceInfo.refuseReason);
            timeText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            reasonLabel.setVisibility(View.VISIBLE);
            reasonText.setVisibility(View.VISIBLE);
        }
    }

    public class UnknownState extends State {
        @Override
        public void bindCommonFields(GiftInvoiceInfoListBean.GiftInvoiceInfoBean invoiceInfoBean) {
            super.bindCommonFields(invoiceInfoBean);
            rootView.setEnabled(true);
            rootView.setAlpha(1f);
            // Unknown: the button label is empty. The status keeps the raw code from the base, so
            // a code such as "7" shows up as "7".
            actionButton.setText("");
            timeText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            reasonLabel.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
        }
    }
}
