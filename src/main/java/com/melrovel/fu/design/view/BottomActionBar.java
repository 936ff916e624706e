/*
 * Inflates the bottom_action_bar layout into itself and exposes its ok and cancel image buttons as
 * public fields, so callers attach their own click handling; setMessage sets the text view.
 */
package com.melrovel.fu.design.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrovel.fu.R;

public class BottomActionBar extends FrameLayout {
    private TextView messageView;
    public ImageButton okButton;
    public ImageButton cancelButton;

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

    /**
     * Attaching the inflated layout to this view is what lets findViewById reach the three
     * children here; every constructor calls this.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.bottom_action_bar, this, true);
        cancelButton = (ImageButton) findViewById(R.id.cancelView);
        messageView = (TextView) findViewById(R.id.txtMessage);
        okButton = (ImageButton) findViewById(R.id.okView);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
