/*
 * Draws the image normally, then outlines it with a stroke in the dcdcdc colour resource, moved
 * one pixel inside the canvas clip bounds. Every draw also writes a debug log line.
 */
package com.melrovel.fu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.melrovel.fu.R;

@SuppressLint("DrawAllocation")
public class SqureImageView extends ImageView {

    private Paint paint=new Paint();

    public SqureImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SqureImageView(Context context) {
        super(context);
    }

    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        Log.d("lg","onDraw");
        super.onDraw(canvas);
        // Each edge moves one pixel inward, so the border is inset
        // inside the clip.
        Rect rec = canvas.getClipBounds();
        rec.bottom-=1;
        rec.right-=1;
        rec.top+=1;
        rec.left+=1;
        // A new Paint is built on every draw, and the DrawAllocation suppressions on the class and
        // the method keep lint from flagging it.
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.dcdcdc));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rec, paint);
    }
}
