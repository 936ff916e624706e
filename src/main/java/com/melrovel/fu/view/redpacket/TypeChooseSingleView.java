/*
 * Shows five images for choosing a single recipient type and maps a click on each to its own
 * method of OnSingleClickListener. Construction inflates the layout and then wires clicks. Without
 * a listener, clicks do nothing.
 */
package com.melrovel.fu.view.redpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 送单人类型选择view
 */
@NBSInstrumented
public class TypeChooseSingleView extends FrameLayout implements View.OnClickListener {

    private View sendFriendImage;
    private View sendKeHuImage;
    private View sendGirlImage;
    private View sendBoyImage;
    private View sendParentImage;

    private OnSingleClickListener listener;

    public TypeChooseSingleView(@NonNull Context context) {
        this(context, null);
    }

    public TypeChooseSingleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeChooseSingleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // Must follow initViews, because the image fields are null until the layout is inflated
        // and looked up.
        bindClicks();
    }

    private void bindClicks() {
        sendFriendImage.setOnClickListener(this);
        sendKeHuImage.setOnClickListener(this);
        sendGirlImage.setOnClickListener(this);
        sendBoyImage.setOnClickListener(this);
        sendParentImage.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_type_choose_single, this);

        sendFriendImage = findViewById(R.id.sendFriendImage);
        sendKeHuImage = findViewById(R.id.sendKeHuImage);
        sendGirlImage = findViewById(R.id.sendGirlImage);
        sendBoyImage = findViewById(R.id.sendBoyImage);
        sendParentImage = findViewById(R.id.sendParentImage);
    }

    @Override
    public void onClick(View v) {

        NBSActionInstrumentation.onClickEventEnter(v, this);

        // Clicks before a listener is set are ignored, with the exit call paired before returning.
        if (listener == null) {

            NBSActionInstrumentation.onClickEventExit();

            return;
        }

        // Each image id maps to exactly one listener method. Other ids fall to default and call
        // nothing.
        switch (v.getId()) {
            case R.id.sendFriendImage:
                listener.onFriendClick();
                break;
            case R.id.sendKeHuImage:
                listener.onKeHuClick();
                break;
            case R.id.sendGirlImage:
                listener.onGirlClick();
                break;
            case R.id.sendBoyImage:
                listener.onBoyClick();
                break;
            case R.id.sendParentImage:
                listener.onParentClick();
                break;
            default:
                break;
        }


        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Replaces any earlier listener; passing null turns clicks back into no-ops.
     */
    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per recipient image, called from onClick on the main thread of the click.
     */
    public interface OnSingleClickListener {
        void onFriendClick();
        void onKeHuClick();
        void onGirlClick();
        void onBoyClick();
        void onParentClick();
    }

}
