/*
 * A LinearLayoutManager that, after the usual measurement, sets its own height to that of the
 * adapter's first item and its width to the size in the width spec.
 */
package com.melrovel.fu.design.text;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);

        // An empty adapter makes getViewForPosition(0) throw; the exception is printed and the
        // size from super.onMeasure stays. With a 1080 px width spec and a 120 px first item, the
        // result is 1080 by 120.
        try {
            View view = recycler.getViewForPosition(0);
            if(view != null){
                measureChild(view, 0, 0);
                int measureWidth = View.MeasureSpec.getSize(widthSpec);
                int measureHeight = view.getMeasuredHeight();
                setMeasuredDimension(measureWidth, measureHeight);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
