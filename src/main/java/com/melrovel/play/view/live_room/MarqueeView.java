/*
 * Wraps a MarqueeTextView from its own layout. At inflation it sets a 25 dp gap between strings
 * and a text color from resources, and setTexts forwards to it.
 */
package com.melrovel.play.view.live_room;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.melrovel.play.R;

import java.util.List;

public class MarqueeView extends FrameLayout {

    private MarqueeTextView marqueeTextView;

    public MarqueeView(Context context) {
        super(context);
        initView();
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarqueeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_marquee, this, true);
        marqueeTextView = (MarqueeTextView) findViewById(R.id.marqueeTextView);
        marqueeTextView.setTextMargin(25);
        // MarqueeTextView's setTextColor only changes the paint used by its own onDraw, which is
        // where the marquee strings are drawn.
        marqueeTextView.setTextColor(getResources().getColor(R.color.color_f8e81c));
    }

    public void setTexts(List<String> texts) {
        marqueeTextView.setTexts(texts);
    }
}
