package com.melrovel.fu.adapter.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

import com.melrovel.helper.BYSystemHelper;

/**
 * Blank gap between two home floors (template type 33 in RecommendFragmentNewAdapter).
 */
public class FloorDividerView extends View {

    public FloorDividerView(@NonNull Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BYSystemHelper.dp2px(context, 10)));
    }
}
