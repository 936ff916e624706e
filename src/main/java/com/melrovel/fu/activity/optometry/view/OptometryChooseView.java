/*
 * Groups three item cards for the left lens, right lens and pupil distance. It fixes their types
 * right after inflation and forwards the matching part of one record to each card. A click
 * listener set on this view goes to the three cards, so callers tell them apart by view id.
 */
package com.melrovel.fu.activity.optometry.view;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.model.MeasureBean;

/**
 * Description: 选择验光记录
 */

public class OptometryChooseView extends FrameLayout {

    private OptometryChooseItemView leftItem;
    private OptometryChooseItemView rightItem;
    private OptometryChooseItemView pupilItem;

    public OptometryChooseView(@NonNull Context context) {
        this(context, null);
    }

    public OptometryChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptometryChooseView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_optometry_choose, this);
        leftItem = findViewById(R.id.cv_left_measure);
        rightItem = findViewById(R.id.cv_right_measure);
        pupilItem = findViewById(R.id.cv_pd_measure);
        // The types are set before any setData call, which the cards need for their labels and
        // visible rows.
        leftItem.setType(1);
        rightItem.setType(2);
        pupilItem.setType(3);
    }

    /**
     * 设置数据
     */
    public void setData(MeasureBean measureBean) {
        // A missing record clears all three cards at once instead of passing nulls to each
        // setData.
        if (measureBean == null) {
            leftItem.showEmptyState();
            rightItem.showEmptyState();
            pupilItem.showEmptyState();
            return;
        }
        leftItem.setData(measureBean.leftGlass);
        rightItem.setData(measureBean.rightGlass);
        pupilItem.setData(measureBean.pupilDistance);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // The listener is not set on this container itself, so taps outside the three cards are
        // not reported.
        leftItem.setOnClickListener(l);
        rightItem.setOnClickListener(l);
        pupilItem.setOnClickListener(l);
    }
}
