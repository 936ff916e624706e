/*
 * Red packet tip badge that inflates its layout and exposes one setter for the number text shown
 * in it.
 */
package com.melrovel.play.view;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.play.R;


public class RedPacketTipView extends FrameLayout {
    private TextView numberText;

    public RedPacketTipView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RedPacketTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RedPacketTipView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_red_packet_tip, this, true);
        numberText = (TextView) findViewById(R.id.tvNumber);
    }

    /**
     * The string is shown unchanged, so the caller does any formatting of the number.
     */
    public void setRedPacketText(String number) {
        numberText.setText(number);
    }
}
