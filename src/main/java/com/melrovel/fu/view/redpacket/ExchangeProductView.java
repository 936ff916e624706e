/*
 * Shows one exchangeable product row: image, name, spec text, count, a "change spec" button and a
 * bottom divider. bindData fills the row from a RedPacketGroupItemBean and keeps that bean. When
 * the button is clicked, the kept bean goes to the listener set through setOnSpecChangeListener.
 * The bean and the listener can be set in either order, because the click handler reads both only
 * when the click happens.
 */
package com.melrovel.fu.view.redpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.redpacket.ExchangeBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Description:兑换商品view
 */
public class ExchangeProductView extends FrameLayout {

    private ImageView productImage;

    private TextView titleText;

    private TextView specText;

    private TextView numText;

    private TextView changeSpecButton;

    /**
     * Holds the bean from the last non-null bindData call, and it is the exact object the
     * change-spec click passes on. It stays null until the first bind, so clicks before then do
     * nothing.
     */
    private ExchangeBean.RedPacketGroupItemBean bean;

    /**
     * Read at click time, so replacing it affects later clicks only. Setting it to null turns the
     * button's click into a no-op.
     */
    private OnSpecChangeListener specChangeListener;

    private View dividerView;

    public ExchangeProductView(@NonNull Context context) {
        this(context, null);
    }

    public ExchangeProductView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExchangeProductView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with this view as its root, so its children attach directly here,
        // and the findViewById calls below depend on that having happened first.
        LayoutInflater.from(getContext()).inflate(R.layout.view_red_packet_exchange_item, this);
        productImage = findViewById(R.id.productImage);
        titleText = findViewById(R.id.titleText);
        specText = findViewById(R.id.specText);
        numText = findViewById(R.id.numText);
        changeSpecButton = findViewById(R.id.changeSpecButton);
        dividerView = findViewById(R.id.divider);
        changeSpecButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Both checks are needed. A click can arrive before bindData has stored a bean, or
                // while no listener is registered, and either case is ignored silently.
                if (bean != null && specChangeListener != null) {
                    specChangeListener.onChangeSpec(bean);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * A null bean returns at once, so the row keeps the content and bean from any earlier call.
     * Pass isLastOne as true for the final row so that no divider appears after it.
     */
    public void bindData(ExchangeBean.RedPacketGroupItemBean bean, boolean isLastOne) {
        if (bean == null) {
            return;
        }
        this.bean = bean;
        ImageLoaderUtil.displayDefaultImage(bean.getImageUrl(), productImage);
        titleText.setText(bean.getGoodsName());
        specText.setText(bean.getSizeDes());
        numText.setText(bean.getCountString());
        // The button is hidden entirely, not just disabled, when the bean says the spec cannot
        // change, so it takes no layout space.
        changeSpecButton.setVisibility(bean.canChangeSpec() ? VISIBLE : GONE);
        dividerView.setVisibility(isLastOne ? GONE : VISIBLE);
    }

    public void setOnSpecChangeListener(OnSpecChangeListener listener) {
        this.specChangeListener = listener;
    }

    /**
     * Called with the bound bean each time the change-spec button is clicked while a bean is
     * bound.
     */
    public interface OnSpecChangeListener {
        void onChangeSpec(ExchangeBean.RedPacketGroupItemBean bean);
    }
}
