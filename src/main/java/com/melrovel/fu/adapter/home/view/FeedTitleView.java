/*
 * A FrameLayout that inflates its own title layout and lets callers set the title text and tint
 * both the title and the line under it with one color string.
 */
package com.melrovel.fu.adapter.home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class FeedTitleView extends FrameLayout {

    private TextView titleView;
    private View lineView;

    public FeedTitleView(@NonNull Context context) {
        // Delegates to the two-argument constructor with no attributes, so initView runs for both
        // constructors.
        this(context,null);
    }

    private void initView(Context context ) {
        // Passing this with attachToRoot true puts the inflated children directly inside this
        // frame, so the returned view is this frame.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_home_feed_title, this, true);
        titleView=inflate.findViewById(R.id.tvTitle);
        lineView=inflate.findViewById(R.id.viewLine);
    }

    public FeedTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public void setTitleAndColor(String title, String color){
        titleView.setText(title);
        // An empty or null color skips tinting, so the title and line keep whatever color they had
        // before.
        if(!TextUtils.isEmpty(color)){
            // Color.parseColor throws IllegalArgumentException for a string it can't parse. If the
            // first parse fails, neither color is applied, but the title text is already set.
            try {
                titleView.setTextColor(Color.parseColor(color));
                lineView.setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
