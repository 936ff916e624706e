package com.melrovel.fu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.fu.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF decoded into a Movie. It is scaled down to fit the measure spec and
 * centred within the view's bounds.
 */
public class GifView extends View {
    /** The Movie. */
    private Movie      mMovie;

    /** The current gif resource id. */
    private int        mGifResId;

    /** The left offset of the frame. */
    private float      mLeft;

    /** The top offset of the frame. */
    private float      mTop;

    /** The scale. */
    private float      mScale;

    /** The animation start time. */
    private long       mMovieStart;

    /** The width. */
    private int        mWidth;

    /** The height. */
    private int        mHeight;

    /** The visible. */
    private boolean    mVisible = true;

    /** The current time. */
    private int        mCurrentAnimationTime;

    /** Whether the animation is paused. */
    private volatile boolean paused;

    /**
     * Instantiates a new gif view.
     * 
     * @param context
     *            The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     */
    public GifView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new gif view.
     * 
     * @param context
     *            The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     */
    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Instantiates a new gif view.
     * 
     * @param context
     *            The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     * @param defStyle
     *            An attribute in the current theme that contains a reference to
     *            a style resource that supplies default values for the view.
     *            Can be 0 to not look for defaults.
     */
    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    /**
     * Invalidate view.
     */
    @SuppressLint("NewApi")
    private void invalidateView() {
        // The next frame is only scheduled while visible, so a hidden view stops its redraw loop.
        // A visibility callback that invalidates again resumes it.
        if (mVisible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // From API 16 on, the redraw waits for the next animation frame instead of being
                // requested at once.
                postInvalidateOnAnimation();
            }
            else {
                invalidate();
            }
        }
    }

    /**
     * Initializes the view from its attributes.
     * 
     * @param context
     *            The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     * @param defStyle
     *            An attribute in the current theme that contains a reference to
     *            a style resource that supplies default values for the view.
     *            Can be 0 to not look for defaults.
     */
    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Movie frames are drawn through a software layer because hardware-accelerated
            // canvases do not render Movie output.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // get attr data
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView,
                defStyle, R.style.Widget_GifView);
        // Indexes 0 and 1 follow the attribute order in R.styleable.GifView. -1 means no gif is
        // set.
        mGifResId = a.getResourceId(0, -1);
        paused = a.getBoolean(1, false);

        a.recycle();
        // Without a resource, mMovie stays null. onDraw then draws nothing and onMeasure falls
        // back to the suggested minimum size.
        if (mGifResId != -1) {
            try (InputStream is = getResources().openRawResource(mGifResId)) {
                mMovie = Movie.decodeStream(is);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Draw gif frame.
     * 
     * @param canvas
     * The Canvas on which the background will be drawn
     */
    private void drawFrame(Canvas canvas) {
        // Only updateTime advances mCurrentAnimationTime, so while paused the same frame is drawn
        // again.
        mMovie.setTime(mCurrentAnimationTime);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(mScale, mScale);
        // The offsets are divided by mScale because the canvas is already scaled. For example,
        // mLeft 30 at scale 0.5 becomes 60 movie units, which lands at 30 on screen.
        mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
        canvas.restore();
    }

    private void updateTime() {
        long now = SystemClock.uptimeMillis();

        // save the start time
        if (mMovieStart == 0) {
            mMovieStart = now;
        }

        // calculate current animation time
        int duration = mMovie.duration();

        // A duration of 0 would make the modulo throw ArithmeticException, so 1000 ms is used
        // instead.
        if (duration == 0) {
            duration = 1000;
        }

        // Loops the animation. For example, 2500 ms elapsed with a 1000 ms duration gives time
        // 500.
        mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
    }

    /**
     * Gets the GifView gif resource.
     * 
     * @return the gif resource
     */
    public int getGifResource() {
        return mGifResId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie != null) {
            // A running animation draws and then schedules another draw, which forms the frame
            // loop. When paused, the current frame is redrawn without scheduling.
            if (!paused) {
                updateTime();
                drawFrame(canvas);
                invalidateView();
            }
            else {
                drawFrame(canvas);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres the scaled movie using mWidth/mHeight from onMeasure, so these values are only
        // valid after a measure pass.
        mLeft = (getWidth() - mWidth) / 2.0f;
        mTop = (getHeight() - mHeight) / 2.0f;
        mVisible = getVisibility() == View.VISIBLE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null) {
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();

            /*
             * Calculate horizontal scaling
             */
            float scaleH = 1f;
            int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);

            if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);

                // Only shrinks, never enlarges: a movie smaller than the limit keeps scale 1.
                // UNSPECIFIED imposes no limit.
                if (movieWidth > maximumWidth) {
                    scaleH = (float) movieWidth / (float) maximumWidth;
                }
            }

            /*
             * calculate vertical scaling
             */
            float scaleW = 1f;
            int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);

            if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);

                if (movieHeight > maximumHeight) {
                    scaleW = (float) movieHeight / (float) maximumHeight;
                }
            }

            /*
             * calculate overall scale
             */
            mScale = 1f / Math.max(scaleH, scaleW);

            mWidth = (int) (movieWidth * mScale);
            mHeight = (int) (movieHeight * mScale);
            setMeasuredDimension(mWidth, mHeight);

        }
        else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onScreenStateChanged(int)
     */
    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        mVisible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onVisibilityChanged(android.view.View, int)
     */
    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View#onWindowVisibilityChanged(int)
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    /**
     * Sets the GifView gif resource.
     * 
     * @param resId
     *            the new gif resource
     */
    public void setGifResource(int resId) {
        mGifResId = resId;
        // Decodes synchronously, and requestLayout re-measures for the new movie size. mMovieStart
        // is kept, so timing continues from the earlier start.
        try (InputStream is = getResources().openRawResource(mGifResId)) {
            mMovie = Movie.decodeStream(is);
        } catch (IOException ignored) {
        }
        requestLayout();
    }

}
