/*
 * Full-screen dialog that shows a BYLoadingProgressBar over a transparent, undimmed window. The
 * Dialog runs onCreate on the first show, and that is where the bar is created. show, cancel and
 * dismiss then switch the bar's visibility along with the dialog's.
 */
package com.melrovel.fu.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.ui.BYLoadingProgressBar;

public class LoadingDialog extends Dialog {
    private BYLoadingProgressBar progressBar;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    private void setupWindow() {
        // The title feature has to be requested before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ((FrameLayout) getWindow().getDecorView()).setPadding(0, 0, 0, 0);

        progressBar = new BYLoadingProgressBar(getContext());

        setContentView(progressBar);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Clearing this flag leaves the content behind the loader undimmed.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        lp.windowAnimations = -1;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
    }

    public void cancel() {
        super.cancel();
        // The null check covers cancel or dismiss before the first show, when onCreate has not yet
        // built the bar.
        if (progressBar != null) {
            progressBar.setVisible(false);
        }
    }

    public void dismiss() {
        super.dismiss();
        if (progressBar != null) {
            progressBar.setVisible(false);
        }
    }

    public void show() {
        super.show();
        // No null check is needed here because super.show runs onCreate on the first show, and
        // that creates the bar.
        progressBar.setVisible(true);
    }
}
