/*
 * Shows one pickup time slot as a line of text with an optional arrow icon, inflated from a layout
 * into this frame. setExpressTime formats a date, a weekday and one chosen time slot from an
 * ExpressTimeBean into the text, and getTimeStr reads that shown text back, so callers get exactly
 * what was displayed.
 */
package com.melrovel.fu.activity.order.apply_refund;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.ExpressTimeBean;

import java.util.List;

public class ShunFengTimeShowView extends FrameLayout {

    private TextView timeTextView;

    private ImageView arrowIcon;

    public ShunFengTimeShowView(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        // Attaches the inflated layout to this view, so the findViewById lookups below search it;
        // all three constructors run this.
        LayoutInflater.from(context).inflate(R.layout.shunfeng_time_show_view, this, true);

        arrowIcon = (ImageView) findViewById(R.id.arrowIcon);
        timeTextView = (TextView) findViewById(R.id.quJianTime);
    }

    public ShunFengTimeShowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public ShunFengTimeShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void setArrowVisible(boolean visible) {

        if (visible) {
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            arrowIcon.setVisibility(View.GONE);
        }
    }

    public void setExpressTime(ExpressTimeBean source,int position) {

        if (source == null) return;

        StringBuilder sb = new StringBuilder();

        String time = "";
        List<String> timeParts = source.timeParts;
        // A null list, or a position at or past its end, leaves the time empty, so the text ends
        // with a trailing space.
        if (timeParts != null && position < timeParts.size()) {
            time = timeParts.get(position);
        }

        // With timeParts holding two slots and position 1, the text is the date, a space, the
        // weekday, a space, then the second slot.
        sb.append(source.date).append(" ").append(source.weekDay).append(" ").append(time);

        timeTextView.setText(sb.toString());
    }

    public String getTimeStr(){
        return timeTextView.getText().toString();
    }
}
