/*
 * A vertical filter bar made of a category tab with its arrow, a group of three sort radio
 * buttons, and a 1dp divider beneath them. The constructors store the context and set vertical
 * orientation before building the children. The getters hand the inner views to the host screen so
 * it can style and wire them. When a sort button is selected, its position from 0 to 2 is reported
 * through OnConditionSelectListener.
 */
package com.melrovel.fu.business.walk.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

public class PrivilegeConditionView extends LinearLayout {
    /**
     * Used for inflation and dp conversion, so it must be assigned before initView runs.
     */
    private Context context;
    //导航tab
    private LinearLayout llTab;
    private TextView tvSelectedTab;
    private ImageView imgTabArrow;

    private RadioGroup radioGroup;
    private RadioButton rbSortedTab01;
    private RadioButton rbSortedTab02;
    private RadioButton rbSortedTab03;

    public PrivilegeConditionView(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        // Inflated with attachToRoot false so the XML root's layout params are kept; the addView
        // below attaches it, placing it above the divider.
        View view = LayoutInflater.from(context).inflate(R.layout.privilege_obtain_success_tab_layout, this, false);
        llTab = view.findViewById(R.id.ll_selected_category);
        tvSelectedTab = view.findViewById(R.id.tv_selected_category);
        imgTabArrow = view.findViewById(R.id.iv_category_arrow);
        radioGroup = view.findViewById(R.id.rg_sorted_layout);
        rbSortedTab01 = view.findViewById(R.id.rb_sorted_tab01);
        rbSortedTab02 = view.findViewById(R.id.rb_sorted_tab02);
        rbSortedTab03 = view.findViewById(R.id.rb_sorted_tab03);
        addView(view);

        View line = new View(context);
        // The divider is full width and 1dp tall, converted to pixels for the screen density.
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(context, 1)));
        line.setBackgroundColor(Color.parseColor("#F2F2F2"));
        addView(line);

    }

    public ImageView getImgTabArrow() {
        return imgTabArrow;
    }

    public LinearLayout getLlTab() {
        return llTab;
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public RadioButton getRbSortedTab01() {
        return rbSortedTab01;
    }

    public RadioButton getRbSortedTab02() {
        return rbSortedTab02;
    }

    public RadioButton getRbSortedTab03() {
        return rbSortedTab03;
    }

    public TextView getTvSelectedTab() {
        return tvSelectedTab;
    }

    public PrivilegeConditionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivilegeConditionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Vertical orientation stacks the tab layout and the divider from top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    /**
     * Each call replaces the change listeners of all three buttons. Only the newly checked button
     * reports. For example, moving from button 1 to button 3 calls onConditionSelected(2) once,
     * and the unchecked button stays silent. A null listener makes selection report nothing.
     */
    public void setOnConditionSelectListener(OnConditionSelectListener listener) {
        rbSortedTab01.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null && isChecked) {
                listener.onConditionSelected(0);
            }
        });

        rbSortedTab02.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null && isChecked) {
                listener.onConditionSelected(1);
            }
        });

        rbSortedTab03.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null && isChecked) {
                listener.onConditionSelected(2);
            }
        });
    }

    /**
     * Receives the 0-based index of the checked sort button.
     */
    public interface OnConditionSelectListener {
        void onConditionSelected(int condition);

    }
}
