/*
 * An article block that inflates a layout holding an image, a title, a subtitle and a body text.
 * bindArticle fills all four in one call and sets the body's alignment.
 */
package com.melrovel.fu.activity.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.view.FixRatioImageView;

public class TopicArticleView extends FrameLayout {

    private FixRatioImageView articleImage;
    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView;

    public TopicArticleView(Context context) {
        super(context);
        initViews();
    }

    public TopicArticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopicArticleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topic_article, this, true);
        articleImage = findViewById(R.id.imgArticle);
        titleView = findViewById(R.id.txtTitle);
        subtitleView = findViewById(R.id.txtSubtitle);
        contentView = findViewById(R.id.txtContent);
    }

    public void bindArticle(String imageUrl, String title, String subtitle, String content, String contentAlign) {
        // The image is loaded through ImageLoaderUtil's displayBigFailed into the fixed-ratio
        // image view.
        ImageLoaderUtil.displayBigFailed(imageUrl, articleImage);
        titleView.setText(title);
        subtitleView.setText(subtitle);
        contentView.setText(content);
        // Only the exact string "1" centers the body. Null or any other value aligns it left.
        // Setting gravity in both branches keeps a reused view from keeping the alignment of its
        // previous bind.
        if ("1".equals(contentAlign)) {
            contentView.setGravity(Gravity.CENTER);
        } else {
            contentView.setGravity(Gravity.LEFT);
        }
    }
}
