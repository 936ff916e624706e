/*
 * Blocking dialog that tells the user a resource is downloading. After creation it animates a
 * trailing ellipsis on its label and can be closed only with its close button. The animator starts
 * in onCreate and is released when the window detaches.
 */
package com.melrovel.fu.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

public class DownloadModelResourceDialog extends Dialog {

    private RelativeLayout rootLayout;
    private ImageView closeButton;
    private TextView downloadingText;

    /**
     * Created by startDotsAnimator and set back to null by stopDotsAnimator, so each creation
     * starts a fresh repeating animation.
     */
    private ValueAnimator dotsAnimator;

    public DownloadModelResourceDialog(@NonNull Context context) {
        this(context, R.style.WrapContentDialog);
    }

    public DownloadModelResourceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void stopDotsAnimator() {
        if (dotsAnimator != null) {
            // cancel() stops the animation where it is, and end() then moves it to its final
            // state. Setting the field to null afterwards lets the next start build a new animator
            // instead of reusing this one.
            dotsAnimator.cancel();
            dotsAnimator.end();
            dotsAnimator = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_downloadmodel_resource);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Not cancelable, so the back key and outside touches leave it open; only the close button
        // dismisses it.
        setCancelable(false);
        rootLayout = findViewById(R.id.rl_rootView);
        // The white background with a 2 px corner radius is built in code, replacing whatever
        // background the layout set.
        int colorPrimary = Color.parseColor("#ffffff");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorPrimary);
        drawable.setCornerRadius(2);
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootLayout.setBackground(drawable);
        } else {
            rootLayout.setBackgroundDrawable(drawable);
        }

        closeButton = findViewById(R.id.iv_close);
        downloadingText = findViewById(R.id.tv_downloading);

        closeButton.setOnClickListener(v -> dismiss());

        startDotsAnimator();
    }

    @Override
    public void onDetachedFromWindow() {
        stopDotsAnimator();

        super.onDetachedFromWindow();
    }

    private void startDotsAnimator() {
        if (dotsAnimator == null) {
            // Gives integer values 0 to 4 over each 1000 ms cycle, repeating without end until
            // stopDotsAnimator. The values 0 to 3 map to 0 to 3 dots, and 4 matches no case, so
            // the text keeps its previous value.
            dotsAnimator = ValueAnimator.ofInt(0, 4);
        }

        dotsAnimator.setDuration(1000);
        dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
        dotsAnimator.addUpdateListener(animation -> {
            int dotCount = (int)animation.getAnimatedValue();
            switch (dotCount) {
                case 0:
                    downloadingText.setText("下载中");
                    break;
                case 1:
                    downloadingText.setText("下载中.");
                    break;
                case 2:
                    downloadingText.setText("下载中..");
                    break;
                case 3:
                    downloadingText.setText("下载中...");
                    break;
            }
        });

        dotsAnimator.start();
    }
}
