/*
 * Adds an 8-pixel gap to the right of each item in a horizontal LinearLayoutManager list, or a
 * subclass of it, except the last item, so the row ends flush; any other layout gets no offsets.
 */
package com.melrovel.fu.business.face.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FaceTplThemeSpacesItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.right = parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? 0 : 8;
        }
    }
}
