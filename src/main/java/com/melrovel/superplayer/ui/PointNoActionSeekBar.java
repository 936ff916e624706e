/*
 * A display-only progress bar that paints three full-height bars from the left edge: the whole
 * track, the cached part and the played part, each in its own resource colour. It has no touch
 * handling. setProgress stores both fractions and schedules a redraw.
 */
package com.melrovel.superplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.liteav.demo.superplayer.R;

public class PointNoActionSeekBar extends View {

    public PointNoActionSeekBar(Context context) {
        super(context);
        initView();
    }

    public PointNoActionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // A fully transparent background, so only the painted bars show.
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    public PointNoActionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        Paint paint1 = new Paint();
        paint1.setColor(getContext().getResources().getColor(R.color.byplay_progress_all));
        RectF rectF1 = new RectF();
        rectF1.left = 0;
        rectF1.top = 0;
        rectF1.right = width;
        rectF1.bottom = height;
        // Draw order matters: each later rect covers the earlier ones, so the played bar shows
        // over the cache bar, which shows over the track.
        canvas.drawRect(rectF1, paint1);

        Paint paint2 = new Paint();
        paint2.setColor(getContext().getResources().getColor(R.color.byplay_progress_cache));
        RectF rectF2 = new RectF();
        rectF2.left = 0;
        rectF2.top = 0;
        // The fractions are of the view width: with width 400, cacheProgress 0.5 gives 200px and
        // progress 0.25 gives 100px; values are used as given.
        rectF2.right = width * cacheProgress;
        rectF2.bottom = height;
        canvas.drawRect(rectF2, paint2);

        Paint paint3 = new Paint();
        paint3.setColor(getContext().getResources().getColor(R.color.byplay_progress_cost));
        RectF rectF3 = new RectF();
        rectF3.left = 0;
        rectF3.right = width * progress;
        rectF3.top = 0;
        rectF3.bottom = height;
        canvas.drawRect(rectF3, paint3);
    }

    private float progress = 0f;
    private float cacheProgress = 0f;

    public void setProgress(float currentProgress, float cacheProgress) {
        this.progress = currentProgress;
        this.cacheProgress = cacheProgress;
        // postInvalidate only schedules a redraw, so setProgress can be called from a thread other
        // than the UI thread.
        postInvalidate();
    }
}
