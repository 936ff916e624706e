/*
 * Draws a bitmap behind the list content and scrolls it with the list. Each constructor installs a
 * scroll listener that adds every vertical delta to scrollOffset and forwards the delta to an
 * optional RecyclerScrollListener. onDraw uses that offset, together with the scale set when the
 * image arrives, to pick the slice of the bitmap that fills the canvas. setBackgroundImage loads
 * the image from a URL and falls back to a bundled drawable on failure.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class BackgroundRecyclerView extends RecyclerView {
    /**
     * Running total of vertical scroll deltas in pixels.
     */
    private int scrollOffset;
    /**
     * Screen width divided by bitmap width; a 540 px wide bitmap on a 1080 px screen gives 2.
     */
    private float scale;

    private Bitmap backgroundBitmap;

    public BackgroundRecyclerView(@NonNull Context context) {
        super(context);
        initScrollListener();
    }

    private RecyclerScrollListener recyclerScrollListener;

    public BackgroundRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public BackgroundRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if (recyclerScrollListener != null) {
                    recyclerScrollListener.onScrolled2(dx, dy);
                }
            }
        });
    }

    @Override
    public void onDraw(Canvas c) {
        // Drawing stops once the list scrolls past the bitmap's scaled height: an 800 px tall
        // bitmap at scale 2 is drawn until scrollOffset reaches 1600.
        if (backgroundBitmap != null && scrollOffset < backgroundBitmap.getHeight() * scale) {
            // The source slice starts at scrollOffset / scale in bitmap rows, so scale 2 and
            // offset 400 start at row 200. It is stretched over the whole canvas before
            // super.onDraw, so the list draws over it.
            c.drawBitmap(backgroundBitmap,
                    new Rect(0, (int) (scrollOffset / scale), backgroundBitmap.getWidth(), (int) ((c.getHeight() + scrollOffset) / scale)),
                    new Rect(0, 0, c.getWidth(), c.getHeight()),
                    new Paint());
        }
        super.onDraw(c);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setBackgroundImage(String imgUrl) {
        GlideUtil.loadImageWithCallback(getContext(), imgUrl, new GlideUtil.LoadImageResult() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoadFailed() {
                // If decoding the fallback returns null, scale keeps its old value and nothing is
                // drawn.
                backgroundBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bg_dream_factory_combine);
                if (backgroundBitmap != null) {
                    scale = BYSystemHelper.getScreenWidth(getContext()) / (float) backgroundBitmap.getWidth();
                }
                invalidate();
            }

            @Override
            public void onLoadSuccess(Bitmap result) {
                backgroundBitmap = result;
                scale = BYSystemHelper.getScreenWidth(getContext()) / (float) backgroundBitmap.getWidth();
                invalidate();
            }
        });
    }


    public void setRecyclerScrollListener(RecyclerScrollListener recyclerScrollListener) {
        this.recyclerScrollListener = recyclerScrollListener;
    }

    public interface RecyclerScrollListener {
        void onScrolled2(int l, int t);
    }
}
