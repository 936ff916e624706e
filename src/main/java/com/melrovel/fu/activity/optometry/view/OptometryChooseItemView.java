/*
 * Shows one card of a measurement-record picker: a prompt title when there is no data, or value
 * rows when there is. setType chooses the card kind (1 left lens, 2 right lens, 3 pupil distance).
 * The type sets the prompt title and, later, the row labels and which rows appear, so setType has
 * to be called before setData. The two setData overloads fill the rows from a lens record or a
 * pupil distance string.
 */
package com.melrovel.fu.activity.optometry.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.model.MeasureBean;

/**
 * Description: 验光记录选择框
 */

public class OptometryChooseItemView extends FrameLayout {

    private ImageView glassIcon;
    private TextView measureTitle;
    private ImageView measureIcon;
    private TextView pdAxtigmiaTypeText;
    private TextView degreeTypeText;
    private TextView axisalTypeText;
    private TextView pdAxtigmiaValue;
    private TextView degreeValue;
    private TextView axisalValue;
    private TextView repeatText;
    private LinearLayout pdAxtigmiaLayout;
    private LinearLayout degreeLayout;
    private LinearLayout axisalLayout;
    private RelativeLayout contentLayout;

    /**
     * Stays 0 until setType runs. Any value other than 1 gets right-lens labels, and only 3 hides
     * the degree and axis rows.
     */
    private int type;

    protected SpannableStringBuilder text;

    public OptometryChooseItemView(@NonNull Context context) {
        this(context, null);
    }

    public OptometryChooseItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptometryChooseItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = new SpannableStringBuilder();
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_optometry_choose_item, this);
        contentLayout = findViewById(R.id.rl_glass_content);
        glassIcon = findViewById(R.id.iv_glass_icon);
        measureTitle = findViewById(R.id.tv_measure);
        measureIcon = findViewById(R.id.iv_measure);
        pdAxtigmiaValue = findViewById(R.id.tv_pd_axtigmia);
        degreeValue = findViewById(R.id.tv_degree);
        axisalValue = findViewById(R.id.tv_axisal);
        repeatText = findViewById(R.id.tv_repeat);
        degreeTypeText = findViewById(R.id.tv_degree_type);
        axisalTypeText = findViewById(R.id.tv_axisal_type);
        pdAxtigmiaTypeText = findViewById(R.id.tv_pd_axtigmia_type);

        pdAxtigmiaLayout = findViewById(R.id.ll_pd_axtigmia);
        degreeLayout = findViewById(R.id.ll_degree);
        axisalLayout = findViewById(R.id.ll_axisal);

        // -1 means keep the layout's own icon and background. That happens only without
        // attributes, because otherwise styleable indexes 0 and 1 fall back to the two default
        // pupil drawables.
        int leftDrawable = -1, rightDrawable = -1;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.OptometryChooseItemView);
            leftDrawable = typedArray.getResourceId(0, R.drawable.bg_pupil_left);
            rightDrawable = typedArray.getResourceId(1, R.drawable.bg_pupil_right);
            typedArray.recycle();
        }
        if (leftDrawable != -1) {
            glassIcon.setImageResource(leftDrawable);
        }
        if (rightDrawable != -1) {
            contentLayout.setBackgroundResource(rightDrawable);
        }
    }

    private void showRepeatMode() {
        measureTitle.setVisibility(GONE);
        repeatText.setVisibility(VISIBLE);
        pdAxtigmiaLayout.setVisibility(VISIBLE);
        // The pupil distance card has a single value, so only its first row is shown.
        if (type != 3) {
            degreeLayout.setVisibility(VISIBLE);
            axisalLayout.setVisibility(VISIBLE);
        } else {
            degreeLayout.setVisibility(GONE);
            axisalLayout.setVisibility(GONE);
        }
    }

    /**
     * Hides every value row and shows the title prompt; the parent also calls it directly when the
     * whole record is missing.
     */
    public void showEmptyState() {
        measureTitle.setVisibility(VISIBLE);
        repeatText.setVisibility(GONE);
        pdAxtigmiaLayout.setVisibility(GONE);
        degreeLayout.setVisibility(GONE);
        axisalLayout.setVisibility(GONE);
    }

    public void setData(MeasureBean.Glass glass) {
        // A null record switches back to the prompt, leaving the earlier row texts in place but
        // hidden.
        if (glass == null) {
            showEmptyState();
        } else {
            showRepeatMode();
            String pdAxtigmiaDesc = glass.getHomeAxtigmia();
            // Labels are chosen here rather than in setType, so they follow whatever type is set
            // when data arrives.
            pdAxtigmiaTypeText.setText(type == 1 ? "左镜散光：" : "右镜散光：");
            pdAxtigmiaValue.setText(pdAxtigmiaDesc);

            String degreeDesc = glass.getHomeDegree();
            degreeTypeText.setText(type == 1 ? "左镜度数：" : "右镜度数：");
            degreeValue.setText(degreeDesc);

            String axisalDesc = glass.getHomeAxisal();
            axisalTypeText.setText(type == 1 ? "左镜轴距：" : "右镜轴距：");
            axisalValue.setText(axisalDesc);
        }
    }

    public void setData(String pupilDistance) {
        // Null and empty strings count as no data; "62" is shown as "62mm" next to the pupil
        // distance label.
        if (TextUtils.isEmpty(pupilDistance)) {
            showEmptyState();
        } else {
            String text = pupilDistance + "mm";
            pdAxtigmiaTypeText.setText("瞳距：");
            pdAxtigmiaValue.setText(text);
            showRepeatMode();
        }
    }


    /**
     * Values other than 1, 2 or 3 keep the previous title text.
     */
    public void setType(int type) {
        this.type = type;
        if (this.type == 1) {
            measureTitle.setText(R.string.optometry_left_glass_info);
        } else if (this.type == 2) {
            measureTitle.setText(R.string.optometry_right_glass_info);
        } else if (this.type == 3) {
            measureTitle.setText(R.string.optometry_pupil_distance);
        }
    }
}
