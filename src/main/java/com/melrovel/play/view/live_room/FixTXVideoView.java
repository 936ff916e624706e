/*
 * Pins the video surface to the bounds of this view's first layout pass. Those bounds are stored
 * once, and every later pass lays out the first child at the stored bounds, so later size changes
 * of this view do not move or resize that child.
 */
package com.melrovel.play.view.live_room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class FixTXVideoView extends TXCloudVideoView {

    private boolean layoutPending = true;

    private int fixedLeft;
    private int fixedTop;
    private int fixedRight;
    private int fixedBottom;

    public FixTXVideoView(Context context) {
        super(context);
    }

    public FixTXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //只记录第一次布局的位置
        if (layoutPending) {
            fixedLeft = l;
            fixedTop = t;
            fixedRight = r;
            fixedBottom = b;
            layoutPending = false;
        }

        if (getChildCount() > 0) {
            View view = getChildAt(0);
            view.layout(fixedLeft, fixedTop, fixedRight, fixedBottom);
        }
    }
}
