/*
 * Error overlay for the live player: it inflates a fixed layout with a refresh button and a tip
 * label. The host attaches its own click handling to the button from getSignalRefresh, and
 * setTipText replaces the tip shown.
 */
package com.melrovel.play.view.live_room;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.play.R;

public class LiveErrorView extends FrameLayout {

    private Button signalRefreshButton;
    private TextView signalTipView;

    public LiveErrorView(Context context) {
        super(context);
        initView();
    }

    public LiveErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_error, this, true);

        signalRefreshButton = (Button) findViewById(R.id.signalRefresh);

        signalTipView = (TextView) findViewById(R.id.signalTip);
    }

    /**
     * Returns the inflated button; this view sets no listener on it.
     */
    public Button getSignalRefresh() {
        return signalRefreshButton;
    }

    public void setTipText(String tip) {
        signalTipView.setText(tip);
    }
}
