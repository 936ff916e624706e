/*
 * Shows a photo with two draggable eye markers and a magnifier, and keeps both eye centres in
 * image coordinates in eyeLocation. setBitmap copies the scale, horizontal offset and displayed
 * size from the LoadBitmapView, and the converters use these to map image x to view x as
 * x*scale+translateX and image y to view y as y*scale, with no vertical offset. onLayout and
 * setEyeLocation place the markers from eyeLocation. A drag moves a marker in view pixels,
 * re-centres the magnifier on it, and on release or cancel writes the marker's centre back into
 * eyeLocation. setBitmap needs to run before setEyeLocation, because the default positions and all
 * conversions read scale and the image sizes.
 */
package com.melrovel.fu.activity.optometry.view;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYPoint;
import com.melrovel.helper.BYSystemHelper;

/**
 * 瞳距两只眼睛所在区域的控件 能移动
 */

public class PDFrameView extends FrameLayout {

    private LoadBitmapView bitmapView;

    /**
     * Image-to-view factor; it stays 0 until setBitmap, and toImageX and toImageY divide by it.
     */
    private float scale;
    /**
     * Horizontal offset of the displayed image inside this view; these methods use no vertical
     * counterpart.
     */
    private float translateX;

    private MagnifyingView magnifier;
    private ImageView eyeLeftView;
    private ImageView eyeRightView;

    /**
     * Last raw screen position of the current drag, shared by both eye listeners; each move event
     * is measured against it.
     */
    private int touchRawX = 0;
    private int touchRawY = 0;

    private TextView resultView;

    //第一只眼的x、y，第二只眼的x、y（图片坐标）
    private int[] eyeLocation = new int[4];

    /**
     * Displayed image size in view pixels as reported by bitmapView; layoutClamped and moveView
     * use these two values as the clamping bounds.
     */
    private int imageWidth;
    private int imageHeight;

    public PDFrameView(Context context) {
        this(context, null);
    }

    public PDFrameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PDFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Example: with scale 0.5 and translateX 40, image x 200 becomes 200*0.5+40 = 140.
     */
    private int toViewX(float imageX) {
        return  (int) (imageX * scale + translateX);
    }

    private int toViewY(float imageY) {
        return (int) (imageY * scale);
    }
    /**
     * Inverse of toViewX, truncated by the int cast; view x 140 goes back to (140-40)/0.5 = 200.
     */
    private int toImageX(float viewX) {
        return  (int) ((viewX - translateX) / scale);
    }

    private int toImageY(float viewY) {
        return (int) (viewY / scale);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_optometry_pd_frame, this);
        resultView = (TextView) findViewById(R.id.tv_result);
        bitmapView = (LoadBitmapView) findViewById(R.id.lv_image);
        magnifier = (MagnifyingView) findViewById(R.id.mv_zoom);
        eyeLeftView = (ImageView) findViewById(R.id.iv_eye1);
        eyeRightView = (ImageView) findViewById(R.id.iv_eye2);
        // The touch size is half of 81dp, converted to pixels.
        magnifier.setTouchSize(BYSystemHelper.dp2px(getContext(), 81.0F) / 2);
        // Index 1 or 2 selects which pair of eyeLocation slots the listener writes on release.
        eyeLeftView.setOnTouchListener(new OnEyeTouchListener(1));
        eyeRightView.setOnTouchListener(new OnEyeTouchListener(2));
    }

    private void placeEye(ImageView eyeView, int centerX, int centerY) {
        // Converts the stored image-space centre to view pixels, then places the marker clamped to
        // the image area.
        layoutClamped(eyeView, toViewX(centerX), toViewY(centerY));
    }

    /**
     * Builds bounds of the marker's current size around the centre, then pushes them back inside
     * the image area. Example: a 60px-wide marker centred at x 50 with translateX 40 starts at
     * left 20, which is clamped to left 40 and right 100.
     */
    private void layoutClamped(ImageView eyeView, int centerX, int centerY) {
        int eyeWidth = eyeView.getWidth();
        int eyeHeight = eyeView.getHeight();
        int left = centerX - eyeWidth / 2;
        int top = centerY - eyeHeight / 2;
        int right = centerX + eyeWidth / 2;
        int bottom = centerY + eyeHeight / 2;
        if (left < translateX) {
            left = (int) translateX;
            right = left + eyeWidth;
        }
        if (top < 0) {
            top = 0;
            bottom = top + eyeHeight;
        }
        // The checks run left, top, right, bottom, so a marker wider or taller than the allowed
        // span ends up flush with the right or bottom limit.
        if (right > imageWidth - translateX) {
            right = (int) (imageWidth - translateX);
            left = right - eyeWidth;
        }
        if (bottom > imageHeight) {
            bottom = imageHeight;
            top = bottom - eyeHeight;
        }
        eyeView.layout(left, top, right, bottom);
    }


    /**
     * Centre of the view's current layout in this frame's pixels, using integer halves of width
     * and height.
     */
    public BYPoint centerOf(View view) {
        int x = view.getLeft() + view.getWidth() / 2;
        int y = view.getTop() + view.getHeight() / 2;
        return new BYPoint(x, y);
    }

    /**
     * Shifts the view by the delta while keeping its size, under the same bounds as layoutClamped.
     * It calls layout directly, so a later onLayout pass puts the marker back at the stored
     * eyeLocation, which changes only on release.
     */
    public void moveView(View view, int deltaX, int deltaY) {
        int left = view.getLeft() + deltaX;
        int top = view.getTop() + deltaY;
        int right = view.getRight() + deltaX;
        int bottom = view.getBottom() + deltaY;
        if (left < translateX) {
            left = (int) translateX;
            right = left + view.getWidth();
        }
        if (right  > imageWidth - translateX) {
            right = (int) (imageWidth - translateX);
            left = right - view.getWidth();
        }
        if (top < 0) {
            top = 0;
            bottom = top + view.getHeight();
        }
        if (bottom > imageHeight) {
            bottom = imageHeight;
            top = bottom - view.getHeight();
        }
        view.layout(left, top, right, bottom);
    }

    /**
     * Returns the live array rather than a copy, so the caller sees later drag results and any
     * writes by the caller move the markers on the next layout.
     */
    public int[] getResetPoint() {
        return this.eyeLocation;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applies the stored positions on every layout pass, so the markers follow their
        // image-space points.
        placeEye(eyeLeftView, eyeLocation[0], eyeLocation[1]);
        placeEye(eyeRightView, eyeLocation[2], eyeLocation[3]);
    }

    public void setBitmap(Bitmap bitmap) {
        bitmapView.setBitmap(bitmap);
        // Read after setBitmap so the values describe the new bitmap.
        scale = bitmapView.getScale();
        translateX = bitmapView.getTranslateX();
        imageWidth = (int) bitmapView.getImageWidth();
        imageHeight = (int) bitmapView.getImageHeight();
        // The magnifier gets the raw bitmap size, while the cropAt calls pass image coordinates
        // from toImageX and toImageY.
        magnifier.setSource(bitmap, (int) bitmapView.getBmpWidth(), (int) bitmapView.getBmpHeight());
    }

    public void setEyeLocation(int[] eyeLocation) {
        if (eyeLocation == null) {
            // With null, the defaults are one third and two thirds across and halfway down the
            // displayed image, converted to image coordinates. Example: imageWidth 900, translateX
            // 0 and scale 0.5 give image x 300/0.5 = 600 and 600/0.5 = 1200.
            this.eyeLocation[0] = toImageX(imageWidth / 3);
            this.eyeLocation[1] = toImageY(imageHeight / 2);
            this.eyeLocation[2] = toImageX(imageWidth / 3 * 2);
            this.eyeLocation[3] = toImageY(imageHeight / 2);
        } else {
            // Keeps the caller's array by reference, so later drag results are written into that
            // array.
            this.eyeLocation = eyeLocation;
        }
        // Placement is posted rather than run inline. Each runnable reads the eyeLocation field
        // when it runs, so it uses whatever array is current at that time.
        eyeLeftView.post(new Runnable() {
            @Override
            public void run() {
                placeEye(eyeLeftView, PDFrameView.this.eyeLocation[0], PDFrameView.this.eyeLocation[1]);
            }
        });
        eyeRightView.post(new Runnable() {
            @Override
            public void run() {
                placeEye(eyeRightView, PDFrameView.this.eyeLocation[2], PDFrameView.this.eyeLocation[3]);
            }
        });
    }

    public void setResultConfirmClick(OnClickListener onClickListener) {
        resultView.setOnClickListener(onClickListener);
    }


    private class OnEyeTouchListener implements OnTouchListener {

        private int eyeIndex;

        private OnEyeTouchListener(int eyeIndex) {
            this.eyeIndex = eyeIndex;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true for every action consumes the whole gesture, so MOVE and UP events
            // keep reaching this listener.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used, so the delta stays valid while the marker
                    // itself moves under the finger.
                    touchRawX = (int) event.getRawX();
                    touchRawY = (int) event.getRawY();
                    BYPoint centerPoint = centerOf(v);
                    magnifier.setVisibility(View.VISIBLE);
                    magnifier.cropAt(toImageX(centerPoint.getpX()), toImageY(centerPoint.getpY()));
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentRawX = (int) event.getRawX();
                    int currentRawY = (int) event.getRawY();
                    // Example: the last raw x is 300 and the current one is 312, so the marker
                    // moves 12px right and 312 becomes the new reference.
                    int deltaX = currentRawX - touchRawX;
                    int deltaY = currentRawY - touchRawY;
                    moveView(v, deltaX, deltaY);
                    touchRawX = currentRawX;
                    touchRawY = currentRawY;
                    centerPoint = centerOf(v);
                    magnifier.setVisibility(View.VISIBLE);
                    magnifier.cropAt(toImageX(centerPoint.getpX()), toImageY(centerPoint.getpY()));
                    break;
                // Only release or cancel writes back to eyeLocation; eye 1 fills slots 0 and 1, eye 2
                // fills slots 2 and 3.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    magnifier.setVisibility(View.INVISIBLE);
                    centerPoint = centerOf(v);
                    // Any other index leaves eyeLocation untouched.
                    switch (eyeIndex) {
                        case 1:
                            eyeLocation[0] = toImageX(centerPoint.getpX());
                            eyeLocation[1] = toImageY(centerPoint.getpY());
                            break;
                        case 2:
                            eyeLocation[2] = toImageX(centerPoint.getpX());
                            eyeLocation[3] = toImageY(centerPoint.getpY());
                            break;
                    }
            }
            return true;
        }
    }
}
