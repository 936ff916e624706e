/*
 * Clickable span used for the expand and collapse labels of ShowAllTextView. Taps are forwarded to
 * an optional listener inside the NBS click instrumentation, and the text is drawn in color_333333
 * without the default underline.
 */
package com.melrovel.fu.business.friends.custom;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ShowAllSpan extends ClickableSpan {
    private Context context;
    private OnAllSpanClickListener listener;

    public interface OnAllSpanClickListener {
        void onClick(View widget);
    }

    public ShowAllSpan(Context context, OnAllSpanClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        // A null listener leaves the span clickable but without effect, and the instrumentation
        // exit still runs.
        if (listener != null) {
            listener.onClick(widget);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.color_333333));
        ds.setUnderlineText(false);
    }
}
