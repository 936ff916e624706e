/*
 * Renders one customer-service message row. It inflates its layout into itself, fills the shop
 * logo, name, time and text from a ChatMessageItemModel, and forwards taps to a listener. setData
 * stores the model that the click handler later reads, so a tap always reports the item the row
 * was last bound to.
 */
package com.melrovel.fu.activity.message.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.message.ChatMessageItemModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 消息项View
 */

public class ChatMessageItemView extends FrameLayout {

    private TextView shopNameText;
    private TextView timeText;
    private TextView contentText;
    private ImageView shopImage;

    private ChatMessageItemModel data;

    /**
     * Only the two-argument constructor sets this, so rows built by the other constructors ignore
     * taps.
     */
    private ChatMessageItemViewListener listener;

    public ChatMessageItemView(Context context) {
        super(context);
        initView(context);
    }

    public ChatMessageItemView(Context context, ChatMessageItemViewListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    public ChatMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setData(ChatMessageItemModel data) {
        // The model is stored before the null check. As a result, setData(null) stops click
        // callbacks while leaving the old texts and image on screen.
        this.data = data;

        if(data == null) {
            return;
        }

        // The loader is called in both branches, so a recycled row always gets a new image request
        // instead of keeping the one from its previous item.
        if (!TextUtils.isEmpty(data.shopLogo)) {
            ImageLoaderUtil.displayImage(data.shopLogo, shopImage, ImageLoaderUtil.defaultImageOptions);
        } else {
            ImageLoaderUtil.displayImage("", shopImage, ImageLoaderUtil.defaultImageOptions);
        }

        if (!TextUtils.isEmpty(data.shopName)) {
            shopNameText.setText(data.shopName);
        } else {
            // Blank fields are set explicitly so a reused row never keeps text from the item it
            // showed before.
            shopNameText.setText("");
        }

        if (!TextUtils.isEmpty(data.time)) {
            timeText.setText(data.time);
        } else {
            timeText.setText("");
        }

        if (!TextUtils.isEmpty(data.content)) {
            contentText.setText(data.content);
        } else {
            contentText.setText("");
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.chat_message_item_view, this, true);

        shopImage = (ImageView) findViewById(R.id.shopImage);
        shopNameText = (TextView) findViewById(R.id.shopName);
        timeText = (TextView) findViewById(R.id.time);
        contentText = (TextView) findViewById(R.id.content);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // All three must be present. A row whose model has no msgExt does nothing on tap,
                // because the activity reads its URLs from msgExt.
                if(data != null && data.msgExt != null && listener != null) {
                    listener.onItemClick(data);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    public interface ChatMessageItemViewListener {
        void onItemClick(ChatMessageItemModel chatMessageItemModel);
    }
}
