/*
 * Shows one product of a red-packet order: image, title, spec, price, quantity, and a line saying
 * whether it is a group grab or a gift to one person. A button opens a dialog of the product's
 * custom data. bindData stores the product, and the click handler reads it, so the dialog always
 * shows the most recently bound product.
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
import com.melrovel.fu.domain.redpacket.RedPacketOrderBean;
import com.melrovel.fu.publiclib.customDialog.CustomInfoDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

// 订单中商品介绍
public class RedPacketOrderProductView extends FrameLayout {

    private ImageView productImage;
    private ImageView customButton;

    private TextView titleText;
    private TextView specText;
    private TextView priceText;
    private TextView numText;
    private TextView presentTipText;

    public RedPacketOrderProductView(@NonNull Context context) {
        this(context, null);
    }

    public RedPacketOrderProductView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketOrderProductView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext())
                .inflate(R.layout.view_red_packet_order_product, this);

        productImage = (ImageView) findViewById(R.id.productImage);
        titleText = (TextView) findViewById(R.id.titleText);
        specText = (TextView) findViewById(R.id.specText);
        priceText = (TextView) findViewById(R.id.priceText);
        numText = (TextView) findViewById(R.id.numText);
        presentTipText = (TextView) findViewById(R.id.presentTipText);
        customButton = (ImageView) findViewById(R.id.customButton);

        // The button is visible only when the bound product has non-empty custom data, but
        // showCustomDialog still guards against a null product.
        customButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NBSActionInstrumentation.onClickEventEnter(v, this);

                showCustomDialog();

                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private void showCustomDialog() {
        if (product == null) return;

        CustomInfoDialog.create(getContext(), product.getCustomData()).show();
    }

    /**
     * Set by bindData and read by showCustomDialog.
     */
    private RedPacketOrderBean.Products product;
    /**
     * A null product leaves the text and image from the previous bind in place, but the field is
     * still cleared and the button is hidden.
     */
    public void bindData(RedPacketOrderBean.Products product, String activityPrice) {
        this.product = product;

        if (product != null) {
            ImageLoaderUtil.displayStretched(product.getImage(), productImage);
            titleText.setText(product.getTitle());
            specText.setText(product.getSpec());
            // For example, price 12.5 and num 3 show "¥12.5" and "x3".
            priceText.setText("¥" + product.getPrice());
            numText.setText("x" + product.getNum());

            //"2"为群抢（每人一份），其余为赠送给单人
            if ("2".equals(activityPrice)) {
                // For example, num 5 with activityPrice "2" shows "5人群抢，每人1份".
                presentTipText.setText(product.getNum() + "人群抢，每人1份");
            } else {
                presentTipText.setText("赠送给单人");
            }

        }


        // Computed outside the null check, so a null or empty custom list always hides the button.
        boolean showButton = this.product != null
                && this.product.getCustomData() != null
                && this.product.getCustomData().size() > 0;

        customButton.setVisibility(showButton ? VISIBLE : GONE);


    }

}
