/*
 * Inflates a bar with a message text and two image buttons. The buttons are public fields so
 * callers can attach their own click handlers, and setMessage changes the text. All three
 * constructors run initView, so the fields are set whichever one is used.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.design.R;

public class BottomActionBar extends FrameLayout {
    private TextView messageView;

    public ImageButton cancelButton;
    public ImageButton okButton;

    public BottomActionBar(Context context) {
        super(context);
        initView();
    }

    public BottomActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bottom_action_bar_indesign, this, true);
        cancelButton = findViewById(R.id.cancelView);
        messageView = findViewById(R.id.txtMessage);
        okButton = findViewById(R.id.okView);
    }

    public void setMessage(String msg) {
        // Relies on initView having found txtMessage in the inflated layout.
        messageView.setText(msg);
    }
}
