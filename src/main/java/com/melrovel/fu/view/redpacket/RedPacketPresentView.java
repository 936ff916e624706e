/*
 * Shows one red packet the user sent: packet number, goods name, packet and SKU counts, received
 * versus unreceived people, a refund mark and a send button. setData stores the bean and sets
 * visibilities. Clicks on the detail area or the send button are passed to the registered listener
 * together with that bean. The bottom bar is shown only when at least one of its two children is
 * visible.
 */
package com.melrovel.fu.view.redpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.redpacket.PresentItemBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 我送出的，一个hb整体
 */
@NBSInstrumented
public class RedPacketPresentView extends FrameLayout implements View.OnClickListener {

    private TextView packetIdText;
    private ImageView productImage;
    private TextView titleText;
    private TextView numText;
    private TextView obtainText;
    private Button sendButton;

    private View refundIdentifyText;
    private View bottomLayout;

    private PresentItemBean presentItem;
    private OnPresentViewListener listener;

    public RedPacketPresentView(@NonNull Context context) {
        this(context, null);
    }

    public RedPacketPresentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketPresentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {

        LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_red_packet_present, this);

        LinearLayout detailLayout = (LinearLayout) findViewById(R.id.detailLayout);
        packetIdText = (TextView) findViewById(R.id.packetIdText);
        productImage = (ImageView) findViewById(R.id.productImage);
        titleText = (TextView) findViewById(R.id.titleText);
        numText = (TextView) findViewById(R.id.numText);
        obtainText = (TextView) findViewById(R.id.obtainText);
        refundIdentifyText = findViewById(R.id.refundIdentifyText);
        sendButton = (Button) findViewById(R.id.sendButton);
        bottomLayout = findViewById(R.id.bottomLayout);

        // Both clickable views go to this class's onClick, which tells them apart by id.
        sendButton.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        NBSActionInstrumentation.onClickEventEnter(v, this);

        // Clicks before setData or before a listener is registered do nothing. The exit call runs
        // before returning so every enter call is paired with an exit.
        if (presentItem == null || listener == null) {

            NBSActionInstrumentation.onClickEventExit();

            return;
        }


        int id = v.getId();
        if (id == R.id.detailLayout) {
            listener.onDetailClick(presentItem);
        } else if (id == R.id.sendButton) {
            listener.onSendClick(presentItem);
        }


        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A null bean returns early, keeping the previously bound item, which clicks will still
     * report.
     */
    public void setData(PresentItemBean presentItem) {
        if (presentItem == null) return;

        this.presentItem = presentItem;

        packetIdText.setText("编号：" + presentItem.getRedPacketGiftId());
        titleText.setText(presentItem.getGoodsName());
        // For example, 3 packets across 2 SKUs shows "3个/2种".
        numText.setText(presentItem.getRedPacketCount()
                + "个/" + presentItem.getSkuCount() + "种");
        // Received count then unreceived count, for example "2/1".
        obtainText.setText(presentItem.getReceivedRedPacketPerson()
                + "/" + presentItem.getNonReceiveRedPacketPerson());

        //退款标识
        refundIdentifyText.setVisibility(presentItem.ShowRefund() ?
                VISIBLE : GONE);

        //发放按钮
        sendButton.setVisibility(presentItem.showSendRedPacket() ?
                VISIBLE : GONE);

        // With more than one SKU there is no single product image, so a fixed drawable is shown
        // instead of a URL.
        if (presentItem.onlyOneSku()) {
            //单sku显示sku图片
            ImageLoaderUtil.displayStretched(presentItem.getImageUrl(), productImage);
        } else {
            productImage.setImageResource(R.drawable.icon_red_packet_product);
        }


        //有发放按钮或退款标识就显示bottomLayout
        if (presentItem.showSendRedPacket() || presentItem.ShowRefund()) {
            bottomLayout.setVisibility(VISIBLE);
        } else {
            bottomLayout.setVisibility(GONE);
        }


    }

    /**
     * Stores the listener that receives both detail and send clicks.
     */
    public void setOnShareClickListener(OnPresentViewListener listener) {
        this.listener = listener;
    }

    public interface OnPresentViewListener {
        void onDetailClick(PresentItemBean presentItem);
        void onSendClick(PresentItemBean presentItem);
    }

}
