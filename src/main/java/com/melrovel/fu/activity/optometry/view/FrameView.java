/*
 * Shows a photo in a marker frame with an OK button, or with a repeat and confirm pair, and
 * forwards the taps to one confirm listener. setBitmap puts the view back into its first state,
 * with OK shown, the button row hidden and the default tip text, before handing the bitmap to the
 * frame. showButtons swaps OK for the row, and getSquareSize returns whatever the frame reports.
 */
package com.melrovel.fu.activity.optometry.view;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FrameView extends FrameLayout implements View.OnClickListener {
    private MarkerFrameView markerFrameView;
    private TextView okView;
    private LinearLayout buttonLayout;
    private TextView repeatView;
    private TextView confirmView;
    private TextView tipView;
    private OnConfirmListener confirmListener;

    public FrameView(@NonNull Context context) {
        this(context, null);
    }

    public FrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout must hold the IDs looked up here; a missing tv_ok, tv_repeat or tv_confirm leaves
     * its field null, and the setOnClickListener calls below then throw NullPointerException.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_optometry_frame, this);
        okView = (TextView) findViewById(R.id.tv_ok);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
        repeatView = (TextView) findViewById(R.id.tv_repeat);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        tipView = (TextView) findViewById(R.id.tv_frame_tip);
        markerFrameView = (MarkerFrameView) findViewById(R.id.fv_photo);

        okView.setOnClickListener(this);
        repeatView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void resetState() {
        markerFrameView.initScaleType();
        buttonLayout.setVisibility(GONE);
        okView.setVisibility(VISIBLE);
        tipView.setText(R.string.optometry_frame_tip);
    }

    public void showButtons() {
        buttonLayout.setVisibility(VISIBLE);
        okView.setVisibility(GONE);
    }

    public float[] getSquareSize() {
        return markerFrameView.getSquareSize();
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole switch, so a new case must
        // stay between them and must not return early, or the exit call is skipped.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            // OK and confirm both call onConfirm, so the listener can't tell them apart; repeat
            // calls onRepeat. With no listener, every tap does nothing.
            case R.id.tv_ok:
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
            case R.id.tv_repeat:
                if (confirmListener != null) {
                    confirmListener.onRepeat();
                }
                break;
            case R.id.tv_confirm:
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setBitmap(Bitmap bitmap) {
        // Resets first so that each new photo starts with OK showing, even if showButtons was
        // called for the previous one.
        resetState();
        markerFrameView.setBitmap(bitmap);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();

        void onRepeat();
    }
}
