package com.melrovel.coffee.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melrovel.coffee.R;
import com.melrovel.helper.BYSystemHelper;

/**
 * Floating "design a coffee" button of the coffee shop page. The button can be dragged inside
 * this view; a tap reports a click.
 */
public class CoffeeShopDesignCoffeeDragView extends FrameLayout implements View.OnTouchListener {

    private ImageView dragImage;
    private OnDesignCoffeeClickListener clickListener;
    private GestureDetector gestureDetector;

    /**
     * -1 marks that no drag is in progress. Coordinates are relative to dragImage.
     */
    private float downX = -1;
    private float downY = -1;

    public CoffeeShopDesignCoffeeDragView(Context context) {
        this(context, null);
    }

    public CoffeeShopDesignCoffeeDragView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoffeeShopDesignCoffeeDragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragImage = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.bottomMargin = BYSystemHelper.dp2px(context, 4);
        layoutParams.rightMargin = BYSystemHelper.dp2px(context, 4);
        dragImage.setLayoutParams(layoutParams);
        dragImage.setImageResource(R.mipmap.icon_my_custom_coffee);
        dragImage.setOnTouchListener(this);
        addView(dragImage);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onDesignCoffeeClick();
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX == -1 && downY == -1) {
                    downX = event.getX();
                    downY = event.getY();
                } else {
                    moveDragImage(event.getX() - downX, event.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                downY = -1;
                break;
        }
        MotionEvent screenEvent = MotionEvent.obtain(event);
        screenEvent.setLocation(event.getRawX(), event.getRawY());
        gestureDetector.onTouchEvent(screenEvent);
        screenEvent.recycle();
        return true;
    }

    /**
     * A step that would reach this view's edge is dropped on that axis only.
     */
    private void moveDragImage(float x, float y) {
        if (dragImage.getLeft() + dragImage.getTranslationX() + x <= 0
                || dragImage.getRight() + dragImage.getTranslationX() + x >= getWidth()) {
            x = 0;
        }
        if (dragImage.getTop() + dragImage.getTranslationY() + y <= 0
                || dragImage.getBottom() + dragImage.getTranslationY() + y >= getHeight()) {
            y = 0;
        }
        dragImage.setTranslationX(dragImage.getTranslationX() + x);
        dragImage.setTranslationY(dragImage.getTranslationY() + y);
    }

    public void setOnDesignCoffeeClickListener(OnDesignCoffeeClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnDesignCoffeeClickListener {
        void onDesignCoffeeClick();
    }
}
