/*
 * Header for the exchange list, showing a title and subtitle in a fixed-height frame that bindData
 * fills.
 */
package com.melrovel.fu.business.walk.activity.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

/**
 * <p>
 * Description: 兑换列表header
 */
public class WalkHomePrivilegeExclusiveHeader extends FrameLayout {
    private Context context;
    private TextView tvHeaderTitle;
    private TextView tvHeaderSubtitle;

    public WalkHomePrivilegeExclusiveHeader(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        // Attached directly to this frame, so the layout's root becomes its child.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_privilege_header_info_top,this,true);
        // Full width and 67dp tall, converted to pixels for the screen density; the params are set
        // on the view itself after its content is inflated.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(getContext(),67)));
        tvHeaderTitle = view.findViewById(R.id.tvHeaderTitle);
        tvHeaderSubtitle = view.findViewById(R.id.tvHeaderSubtitle);

    }

    public WalkHomePrivilegeExclusiveHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public WalkHomePrivilegeExclusiveHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void bindData(String title, String subtitle) {
        // Either text may be null, and TextView shows null as empty.
        tvHeaderTitle.setText(title);
        tvHeaderSubtitle.setText(subtitle);
    }
}
