/*
 * Makes an image view open the picture browser on the given image list, starting at the first
 * picture.
 */
package com.melrovel.fu.activity.product.mainView.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.melrovel.fu.activity.animation_image.onlyComment.CommentPicBrowseActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * description: 规格图片大图
 */
public class SuBigImageHelper {
    private Activity activity;
    private List<String> images;
    /**
     * The list is kept by reference and read at click time, so its contents at that moment decide
     * the result.
     */
    private ImageView imageView;

    public SuBigImageHelper(Activity activity, List<String> images, ImageView imageView) {
        this.activity = activity;
        this.images = images;
        this.imageView = imageView;
        bindClickListener();
    }

    private void bindClickListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A null or empty list makes the click do nothing. Otherwise the browser opens at
                // index 0, with the image view passed as the source view.
                if (images != null && !images.isEmpty()) {
                    CommentPicBrowseActivity.launch(activity, imageView, images, 0, false, true);
                    // The instrumentation exit call is paired with the enter call on both return
                    // paths.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
