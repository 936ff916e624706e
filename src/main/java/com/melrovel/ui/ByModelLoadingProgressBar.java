/*
 * A FrameLayout that inflates a loading layout and plays a frame animation built from numbered
 * mipmap resources looked up by name. Visibility drives playback: becoming visible builds the
 * frames if needed and starts them, while hiding or detaching stops a running animation, drops it
 * and shows the first frame as a static background. An optional text line stays hidden until
 * setLoadText is called.
 */
package com.melrovel.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.R;
import com.melrovel.utils.BYSystemUtils;

public class ByModelLoadingProgressBar extends FrameLayout{

    private ImageView loadingImage;
    private TextView loadingText;
    private AnimationDrawable loadingAnimation;

    public ByModelLoadingProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public ByModelLoadingProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_modelloading, this, true);
        initViews();
        initFrames();
    }

    private void initViews() {
        loadingImage = (ImageView) findViewById(R.id.iv_modelLoading);
        loadingText = (TextView) findViewById(R.id.tv_loadingContent);
        loadingText.setVisibility(View.GONE);
    }

    private void initFrames() {
        loadingAnimation = new AnimationDrawable();
        String pkName = BYSystemUtils.getPackageName(getContext());
        // Tries loading_00000 to loading_00049 (i=7 gives loading_00007, i=12 gives loading_00012)
        // at 40 ms per frame; a missing name makes getIdentifier return 0 and getDrawable throw,
        // so the first frame is added as a fallback and the loop ends, leaving at least one frame.
        for (int i = 0; i <= 49; i++) {
            try {
                String loadingImageName = "loading_000" + (i < 10 ? ("0" + i) : i);
                int resId = getResources().getIdentifier(loadingImageName, "mipmap", pkName);
                Drawable loadingImage = getResources().getDrawable(resId);
                loadingAnimation.addFrame(loadingImage, 40);
            } catch (Exception e) {
                loadingAnimation.addFrame(getResources().getDrawable(R.mipmap.loading_00000), 40);
                break;
            }
        }
        // Repeats until stopped rather than playing once.
        loadingAnimation.setOneShot(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a running animation is released; the next VISIBLE change rebuilds it through
        // initFrames.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
            loadingAnimation = null;
            loadingImage.setBackgroundResource(R.mipmap.loading_00000);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        switch (visibility) {
            case GONE:
            case INVISIBLE:
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                    loadingAnimation = null;
                    loadingImage.setBackgroundResource(R.mipmap.loading_00000);
                }
                break;
            case VISIBLE:
                // The field is null after a hide or detach, so the frames are rebuilt here before
                // isRunning is called on it.
                if (loadingAnimation == null) {
                    initFrames();
                }

                if (!(loadingAnimation.isRunning())) {
                    loadingImage.setBackgroundDrawable(loadingAnimation);
                    loadingAnimation.start();
                }
                break;
        }
    }

    public void setLoadText(String text) {
        // Reveals the text view that initViews hid, so the text shows only after this call.
        loadingText.setText(text);
        loadingText.setVisibility(VISIBLE);
    }
}
