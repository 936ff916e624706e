/*
 * Four-slot variant of the compact scene share image; its behaviour comes entirely from
 * SceneMiniImageThreeStyle.
 */
package com.melrovel.fu.business.repurchase.share;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Adds no overrides: SceneMiniImageThreeStyle checks for this runtime type to pick the four-slot
 * layout.
 */
public class SceneMiniImageFourStyle extends SceneMiniImageThreeStyle {

    public SceneMiniImageFourStyle(@NonNull Context context) {
        this(context, null);
    }

    public SceneMiniImageFourStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneMiniImageFourStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
