package com.melrovel.ui.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Control bar of SuperVideoPlayer: play/pause on the left, full-screen toggle on the right.
 */
public class MediaController extends LinearLayout {

    /** SHRINK: normal size in the page; EXPAND: full screen. */
    public enum PageType {
        EXPAND, SHRINK
    }

    interface ControlListener {
        void onPlayPauseClick();

        void onPageTypeClick();
    }

    private final TextView playButton;
    private final TextView pageTypeButton;
    private PageType pageType = PageType.SHRINK;
    private ControlListener controlListener;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x66000000);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        playButton = createButton("▶");
        pageTypeButton = createButton("⤢");
        addView(playButton);
        LayoutParams spacer = new LayoutParams(0, 1, 1f);
        addView(new android.view.View(context), spacer);
        addView(pageTypeButton);
        playButton.setOnClickListener(v -> {
            if (controlListener != null) {
                controlListener.onPlayPauseClick();
            }
        });
        pageTypeButton.setOnClickListener(v -> {
            if (controlListener != null) {
                controlListener.onPageTypeClick();
            }
        });
    }

    private TextView createButton(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    void setControlListener(ControlListener listener) {
        this.controlListener = listener;
    }

    void setPlaying(boolean playing) {
        playButton.setText(playing ? "❚❚" : "▶");
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
        pageTypeButton.setText(pageType == PageType.EXPAND ? "⤡" : "⤢");
    }

    public PageType getPageType() {
        return pageType;
    }
}
