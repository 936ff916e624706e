/*
 * Shows an animated live tag only when a live-count string parses to a positive number, and
 * removes the whole view from layout otherwise.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;

public class LiveGifView extends FrameLayout {
    public LiveGifView(Context context) {
        super(context);
        initViews();
    }

    public LiveGifView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveGifView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private ImageView tagImageView;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vlive_tag,this, true);
        tagImageView = findViewById(R.id.v_tag_img);
    }

    /**
     * Returns 0 when Integer.parseInt throws, which covers null, empty, non-numeric and
     * out-of-int-range input, because the exception is caught. For example, "3" gives 3 and "abc"
     * gives 0.
     */
    public static int parseIntSafely(String data) {
        int result = 0;

        try {
            result = Integer.parseInt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Zero, negative or unparsable counts set GONE, so the view takes no space. The gif is loaded
     * into tagImageView on every call with a positive count.
     */
    public void updateLiveVisibility(String liveCount) {
        if (parseIntSafely(liveCount) > 0) {
            setVisibility(VISIBLE);

            GlideUtil.loadGifResourceCached(getContext(), R.drawable.ic_live_channel_living, tagImageView);
        } else {
            setVisibility(GONE);
        }
    }
}
