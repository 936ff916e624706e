/*
 * A text banner that GrabCoinView places above its bubbles and animates to announce a successful
 * grab.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

public class GrabGoldSuccessView extends RelativeLayout {

    private TextView textView;

    public GrabGoldSuccessView(Context context) {
        super(context);
        initView(context);
    }

    public GrabGoldSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_grab_gold_success, this);
        textView = findViewById(R.id.grab_gold_text);
        // Starts fully transparent; the success animation fades it in and out.
        this.setAlpha(0f);
    }

    /**
     * Null or empty text leaves the current text unchanged.
     */
    public void setData(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        textView.setText(message);
    }
}
