/*
 * One tab header: a title and an indicator whose look follows setSelected. Taps on the title are
 * reported to OnEventListener with this view, and choosing which tab to select is left to the
 * listener.
 */
package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class ManageTabItemView extends FrameLayout {

    public interface OnEventListener {
        void onTabClick(ManageTabItemView tabView);
    }

    private OnEventListener eventListener;

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    private TextView titleView;
    private View indicatorView;

    public ManageTabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_friend_manage_tab_item, this);
        titleView = findViewById(R.id.tabTitle);
        indicatorView = findViewById(R.id.indicator);
        // Only the title is tappable; taps elsewhere in the view are not reported.
        titleView.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onTabClick(this);
            }
        });
    }

    /**
     * Overrides View.setSelected without calling super, so only the colours, typeface and
     * indicator change and isSelected() keeps its previous value.
     */
    @Override
    public void setSelected(boolean selected) {
        titleView.setTextColor(selected ? 0xff784dfa : 0xff333333);
        titleView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        indicatorView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
