package com.melrovel.coffee.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.coffee.model.CoffeeModelInfoBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;

/**
 * Bottom panel of the coffee design page once a picture or text is placed: a tip, the
 * "only visible to me" option (when the model allows it) and the save button. It slides in and
 * out from the bottom; its two touch rectangles (save button and option) are kept free of the
 * design gestures.
 */
public class CompleteCoffeeDesignView extends LinearLayout {

    public interface SaveListener {
        void onSave();
    }

    public SaveListener saveListener;

    private TextView tipText;
    private CheckBox optionCheck;
    private TextView saveButton;

    public CompleteCoffeeDesignView(@NonNull Context context) {
        this(context, null);
    }

    public CompleteCoffeeDesignView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompleteCoffeeDesignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = BYSystemHelper.dp2px(context, 15);
        setPadding(padding, padding, padding, padding);

        tipText = new TextView(context);
        tipText.setTextSize(12);
        tipText.setTextColor(Color.parseColor("#999999"));
        tipText.setVisibility(GONE);
        addView(tipText);

        optionCheck = new CheckBox(context);
        optionCheck.setText("仅自己可见");
        optionCheck.setVisibility(GONE);
        addView(optionCheck);

        saveButton = new TextView(context);
        saveButton.setText("保存");
        saveButton.setTextSize(16);
        saveButton.setGravity(Gravity.CENTER);
        saveButton.setTextColor(Color.parseColor("#333333"));
        saveButton.setBackground(ByDrawableUtils.createRoundedDrawable(0xFFF8DBA5, BYSystemHelper.dp2px(context, 22)));
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(context, 44));
        buttonParams.topMargin = BYSystemHelper.dp2px(context, 10);
        addView(saveButton, buttonParams);
        saveButton.setOnClickListener(v -> {
            if (saveListener != null) {
                saveListener.onSave();
            }
        });
        setVisibility(INVISIBLE);
    }

    /**
     * Button text, tip and whether the option shows ("1" in isShowSecretRadio) come from the model.
     */
    public void bindData(CoffeeModelInfoBean model) {
        if (model == null) {
            return;
        }
        if (!TextUtils.isEmpty(model.btnMessage)) {
            saveButton.setText(model.btnMessage);
        }
        tipText.setText(model.tipsMessage);
        tipText.setVisibility(TextUtils.isEmpty(model.tipsMessage) ? GONE : VISIBLE);
        optionCheck.setVisibility("1".equals(model.isShowSecretRadio) ? VISIBLE : GONE);
    }

    /**
     * True when the option is shown and checked.
     */
    public boolean isOptionChecked() {
        return optionCheck.getVisibility() == VISIBLE && optionCheck.isChecked();
    }

    /**
     * Window rectangle of the save button.
     */
    public Rect getViewRect() {
        return windowRect(saveButton);
    }

    /**
     * Window rectangle of the option; empty while the option is hidden.
     */
    public Rect getViewRectAlt() {
        return optionCheck.getVisibility() == VISIBLE ? windowRect(optionCheck) : new Rect();
    }

    private static Rect windowRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * The placed content was deleted: the design is no longer complete, so the panel hides.
     */
    public void handleDelete() {
        hideWithAnimation(null);
    }

    public void showWithAnimation(@Nullable Runnable end) {
        setVisibility(VISIBLE);
        post(() -> {
            setTranslationY(getHeight());
            animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animate().setListener(null);
                    if (end != null) {
                        end.run();
                    }
                }
            }).start();
        });
    }

    public void hideWithAnimation(@Nullable Runnable end) {
        animate().translationY(getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().setListener(null);
                setVisibility(INVISIBLE);
                if (end != null) {
                    end.run();
                }
            }
        }).start();
    }
}
