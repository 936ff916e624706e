/*
 * Draws separator lines between the items of a RecyclerView that uses a LinearLayoutManager.
 * getItemOffsets reserves a gap of dividerSize pixels after each item except the adapter's last.
 * onDraw then paints a rectangle into each gap with the shared paint, using drawVertical or
 * drawHorizontal according to the orientation fixed in the constructor. Both methods read the same
 * dividerSize, so the painted line and the reserved gap always match in thickness.
 */
package com.melrovel.fu.activity.report.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {
   private Paint paint;
   Context context;
   private String dividerColor = "#FFEEEEEE";
   private int orientation;
   /**
    * 分割线尺寸
    */
   private int dividerSize = 1;
   /**
    * 两端边距
    */
   private int dividerPadding = 0;
   /**
    * 末端额外边距
    */
   private int dividerEndPadding = 0;

   /**
    * Defaults to a vertical list, so each line runs across the list below a row.
    */
   public DividerDecoration(Context context) {
      this(context, LinearLayoutManager.VERTICAL);
   }

   public DividerDecoration(Context context, int orientation) {
      String tag = "||||||||||||" + DividerDecoration.class.getSimpleName() + "|| ";
      this.context = context;
      // The thickness and the end insets come from dimension resources and replace the field
      // initializers; dividerEndPadding keeps its initial value.
      dividerSize = context.getResources().getDimensionPixelSize(R.dimen.x3_1px);
      dividerPadding = this.context.getResources().getDimensionPixelSize(R.dimen.x3_24px);
      dividerPadding = this.context.getResources().getDimensionPixelSize(R.dimen.x3_24px);
      this.orientation = orientation;
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setColor(Color.parseColor(dividerColor));
   }

   /**
    * 绘制水平分割线
    */
   private void drawHorizontal(Canvas c, RecyclerView parent) {
      c.save();
      final int top;
      final int bottom;
      // With clipToPadding set, the lines span only the padded area and the canvas is clipped to
      // it, so no line shows over the padding; otherwise the lines run the full height.
      if (parent.getClipToPadding()) {
         top = parent.getPaddingTop();
         bottom = parent.getHeight() - parent.getPaddingBottom();
         c.clipRect(parent.getPaddingLeft(), top,
               parent.getWidth() - parent.getPaddingRight(), bottom);
      } else {
         top = 0;
         bottom = parent.getHeight();
      }

      final int childCount = parent.getChildCount();
      // The loop stops one short of the child count, so no line follows the last attached child.
      for (int i = 0; i < childCount - 1; i++) {
         final View child = parent.getChildAt(i);
         final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
         // Each line starts at the child's right edge plus its right margin, which is where
         // getItemOffsets reserved the gap.
         final int left = child.getRight() + params.rightMargin;
         final int right = left + dividerSize;
         // Both ends are inset by dividerPadding, and the bottom is also inset by
         // dividerEndPadding; for example, top 0, bottom 200, padding 24 and end padding 0 give a
         // line from y 24 to y 176.
         c.drawRect(left,top + dividerPadding,right,bottom- dividerPadding-dividerEndPadding,paint);
      }

      // Pairs with save above and drops the clip, so drawing after this decoration is not clipped.
      c.restore();
   }

   /**
    * 绘制垂直分割线
    */
   private void drawVertical(Canvas c, RecyclerView parent) {
      c.save();
      final int left;
      final int right;
      if (parent.getClipToPadding()) {
         left = parent.getPaddingLeft();
         right = parent.getWidth() - parent.getPaddingRight();
         c.clipRect(left, parent.getPaddingTop(), right,
               parent.getHeight() - parent.getPaddingBottom());
      } else {
         left = 0;
         right = parent.getWidth();
      }

      final int childCount = parent.getChildCount();
      for (int i = 0; i < childCount - 1; i++) {
         final View child = parent.getChildAt(i);
         final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
         // The line sits just below the child's bottom margin, inside the gap that getItemOffsets
         // added.
         final int top = child.getBottom() + params.bottomMargin;
         final int bottom = top + dividerSize;
         // For example, a width of 1080 with no parent padding and dividerPadding 24 gives a line
         // from x 24 to x 1056, shortened further on the right by dividerEndPadding.
         c.drawRect(left + dividerPadding,top,right-dividerPadding-dividerEndPadding,bottom,paint);
      }

      c.restore();
   }

   @Override
   public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      // Other layout managers get no gap from this decoration.
      if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
         return;
      }
      int itemPostion = parent.getChildAdapterPosition(view);
      // The adapter's last item gets no gap, so nothing trails the list.
      if (itemPostion == parent.getAdapter().getItemCount() - 1) {
         outRect.set(0, 0, 0, 0);
      } else {
         // The gap goes below the item in a vertical list and to its right otherwise.
         if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
         } else {
            outRect.set(0, 0, dividerSize, 0);
         }
      }
   }

   @Override
   public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      super.onDraw(c, parent, state);
      if (parent.getLayoutManager() == null) return;
      if (orientation == LinearLayoutManager.VERTICAL) {
         drawVertical(c, parent);
      } else {
         drawHorizontal(c, parent);
      }

   }

   @Override
   public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      super.onDrawOver(c, parent, state);
   }
}
