/*
 * Inflates the privilege badge layout into itself and looks up its container and icon. It exposes
 * no methods of its own, so callers only toggle its visibility, as ProductItemView does from its
 * item's isPrivilege flag.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;

@SuppressWarnings("FieldCanBeLocal")
public class PrivilegeView extends RelativeLayout {

    private LinearLayout container;
    private ImageView icon;

    public PrivilegeView(Context context) {
        super(context);
        initView();
    }

    public PrivilegeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PrivilegeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaches the inflated layout directly under this RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_privilege, this, true);

        container = findViewById(R.id.privilegeContainer);
        icon = findViewById(R.id.privilegeIcon);
    }
}
