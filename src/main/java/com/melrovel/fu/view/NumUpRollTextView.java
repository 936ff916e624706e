/*
 * Rolls an integer from startNumber to endNumber digit by digit, each digit stepping by one per
 * 100 ms animation round. startRoll splits both numbers into equal-length digit lists and starts
 * one ValueAnimator; its end listener steps the digits toward their targets and restarts it until
 * all match. While rolling, onDraw skips the TextView text and draws each digit itself, fading and
 * sliding the current digit out and its neighbour in by animProgress. Callers set the start and
 * end numbers before calling startRoll.
 */
package com.melrovel.fu.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.business.repurchase.util.AbsAnimatorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持递增/递减，可指定滚动方向的整数滚动view
 * 
 */
public class NumUpRollTextView extends TextView {

    /**
     * Called when a roll ends, or at once when startRoll has nothing to roll.
     */
    public interface IOnFinishListener {
        void onFinish();
    }

    private int startNumber;
    private int endNumber;
    /**
     * Most significant digit first; fromDigits holds the digits currently shown and is stepped
     * toward toDigits after each round.
     */
    private List<Integer> fromDigits;
    private List<Integer> toDigits;
    private ValueAnimator rollAnimator;
    /**
     * Text colour and size are copied into this paint only in initState, so later changes to the
     * TextView's colour or size do not reach the rolled digits.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /** 数字滚动方向：0向上，1向下 */
    private int direction = 0;
    /** 为0时逐位依次滚动 */
    private int rollInOrder = 0;
    /**
     * Progress of the current round from 0 to 1, written by the animator's update listener.
     */
    private float animProgress;
    /**
     * True from a started roll until all digits match; it switches onDraw between TextView drawing
     * and the digit-by-digit drawing.
     */
    private boolean isRolling = false;
    private Rect textBounds = new Rect();

    public NumUpRollTextView(Context context) {
        this(context, null);
    }

    public NumUpRollTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumUpRollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    private int getStartNumber() {
        return startNumber;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (!isRolling) {
            super.onDraw(canvas);
            return;
        }

        // Each digit cell is the width of endNumber's text divided by the digit count, and a
        // digit's x is the cell width times its index.
        paint.getTextBounds(String.valueOf(endNumber), 0, String.valueOf(endNumber).length(), textBounds);
        int everyWidth = textBounds.width() / toDigits.size();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Offset from the view's vertical middle to the text baseline that centres the font's
        // top-to-bottom box, used as y = getHeight() / 2 + baseline.
        int baseline = (metrics.bottom - metrics.top) / 2 - metrics.bottom;

        // In order mode, isAllEnd turns false at the first differing digit, so only that digit
        // rolls in this round and later differing digits are drawn still.
        boolean isAllEnd = true;
        for (int i = 0; i < toDigits.size(); ++i) {
            if (fromDigits.get(i).compareTo(toDigits.get(i)) != 0 && isAllEnd) {
                // 数字递减
                if (fromDigits.get(i).compareTo(toDigits.get(i)) > 0) {
                    if (rollInOrder == 0) {
                        isAllEnd = false;
                    }

                    // The old digit fades out while its y moves from rest to 0 (direction 0, up)
                    // or to twice rest (direction 1, down); the new digit fades in from the
                    // opposite side, e.g. at animProgress 0.5 both are drawn at alpha 127.
                    paint.setAlpha((int) ((1 - animProgress) * 255));
                    canvas.drawText(String.valueOf(fromDigits.get(i)), everyWidth * i,
                            (int) ((getHeight() / 2 + baseline) * (direction == 0 ? (1 - animProgress) : (1 + animProgress))),
                            paint);
                    paint.setAlpha((int) (animProgress * 255));
                    // Draws the digit one below, matching the step the end listener applies to a
                    // decreasing digit.
                    canvas.drawText(String.valueOf(fromDigits.get(i) - 1), everyWidth * i,
                            (int) ((getHeight() / 2 + baseline) * (direction == 0 ? (2 - animProgress) : (0 + animProgress))),
                            paint);
                }
                // 数字递增
                else {
                    if (rollInOrder == 0) {
                        isAllEnd = false;
                    }

                    paint.setAlpha((int) ((1 - animProgress) * 255));
                    canvas.drawText(String.valueOf(fromDigits.get(i)), everyWidth * i,
                            (int) ((getHeight() / 2 + baseline) * (direction == 0 ? (1 - animProgress) : (1 + animProgress))),
                            paint);
                    paint.setAlpha((int) (animProgress * 255));
                    // Draws the digit one above, matching the step applied to an increasing digit.
                    canvas.drawText(String.valueOf(fromDigits.get(i) + 1), everyWidth * i,
                            (int) ((getHeight() / 2 + baseline) * (direction == 0 ? (2 - animProgress) : (0 + animProgress))),
                            paint);
                }
            }
            // 本轮不滚动的位直接绘制
            else {
                paint.setAlpha(255);
                // Digits that match, or are not rolling this round, are drawn fully opaque at the
                // resting y.
                canvas.drawText(String.valueOf(fromDigits.get(i)), everyWidth * i, getHeight() / 2 + baseline, paint);
            }
        }
    }

    private void initState() {
        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        endNumber = getStartNumber();
        fromDigits = new ArrayList<>();
        toDigits = new ArrayList<>();
        startNumber = 0;
        endNumber = 0;
    }

    /**
     * Shows the start value at once through setText; setEndNumber leaves the text unchanged.
     */
    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
        setText(String.valueOf(startNumber));
    }

    public void setEndNumber(int endNumber) {
        this.endNumber = endNumber;
    }

    /**
     * Sets the final text at once, though onDraw ignores it while rolling. If a roll is already
     * running, start equals end, or either number is negative, the listener is called at once and
     * no new roll starts.
     */
    public void startRoll(int rollDirection, IOnFinishListener finishListener) {
        setText(String.valueOf(endNumber));

        if (startNumber == endNumber || isRolling || startNumber < 0 || endNumber < 0) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
            return;
        }
        direction = rollDirection;
        isRolling = true;
        fromDigits.clear();
        toDigits.clear();

        // Both numbers are divided together until both reach zero, so the shorter one gets leading
        // zeros, e.g. 95 to 103 gives fromDigits [0, 9, 5] and toDigits [1, 0, 3].
        int tmpStart = startNumber;
        int tmpEnd = endNumber;
        while (tmpStart > 0 || tmpEnd > 0) {
            fromDigits.add(0, tmpStart % 10);
            toDigits.add(0, tmpEnd % 10);
            tmpStart /= 10;
            tmpEnd /= 10;
        }

        // Digits step by one and never wrap from 9 to 0, so a digit going from 9 to 0 takes nine
        // 100 ms rounds.
        rollAnimator = new ValueAnimator();
        rollAnimator.setDuration(100);
        rollAnimator.setFloatValues(0f, 1f);
        rollAnimator.addUpdateListener(animation -> {
            animProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        rollAnimator.addListener(new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {

                boolean isAllEnd = true;

                // 更新滚动中的from Number位
                for (int i = 0; i < fromDigits.size(); ++i) {
                    // Steps each differing digit one toward its target; in order mode the loop
                    // breaks at the first digit still unmatched after its step, and a digit that
                    // has just matched lets the loop go on to step the next one in the same round,
                    // e.g. [0, 9, 5] toward [1, 0, 3] becomes [1, 8, 5].
                    if (fromDigits.get(i).compareTo(toDigits.get(i)) != 0) {
                        fromDigits.set(i, (fromDigits.get(i) > toDigits.get(i) ?
                                (fromDigits.get(i) - 1) :
                                (fromDigits.get(i) + 1)));
                    }
                    isAllEnd &= (fromDigits.get(i).compareTo(toDigits.get(i)) == 0);
                    if (rollInOrder == 0 && fromDigits.get(i).compareTo(toDigits.get(i)) != 0) {
                        isAllEnd = false;
                        break;
                    }
                }

                // On completion, startNumber takes endNumber so the next roll begins from the
                // number now shown.
                if (isAllEnd) {
                    // 滚动动画完成
                    isRolling = false;
                    setText(String.valueOf(endNumber));
                    startNumber = endNumber;
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                } else {
                    // Restarting the same animator runs the next round with both listeners still
                    // attached.
                    rollAnimator.start();
                }
            }
        });
        rollAnimator.start();
    }
}
