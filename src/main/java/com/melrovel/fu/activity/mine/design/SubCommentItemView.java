/*
 * Renders one reply in a comment thread as a single styled line: the commenter's name, an optional
 * "回复" with the replied-to name, and then the content. Names are drawn in color_808080, and the
 * reply word and content in color_333333. The constructors inflate the layout and, only when a
 * listener is given, install a click handler. setData stores the model and position and rebuilds
 * the text. In reply mode a tap calls onContentClick; otherwise it reports the model and its
 * position relative to data.subPosition.
 */
package com.melrovel.fu.activity.mine.design;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.mine.SubCommentItemModel;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 二级评论条目视图
 */

public class SubCommentItemView extends FrameLayout {
    private int position;
    private SubCommentItemModel data;

    private CommentListener listener; // 评论监听器
    /**
     * Fixed at construction; the click handler reads it on every tap.
     */
    private boolean replyMode; // 为true时点击只回调onContentClick

    /**
     * One builder is reused across setData calls; bindContent clears its text and spans before
     * rebuilding.
     */
    private SpannableStringBuilder builder = new SpannableStringBuilder();

    private TextView contentView;

    public SubCommentItemView(Context context) {
        // All constructors delegate to the three-argument one, so the two shorter ones differ only
        // in their defaults for listener and reply mode.
        this(context, null);
    }

    public SubCommentItemView(Context context, CommentListener listener) {
        this(context, listener, false);
    }

    public void setData(SubCommentItemModel model, int position) {
        // The fields are assigned before the null check. A null model leaves the previous text on
        // screen.
        data = model;
        this.position = position;

        if (data == null) {
            return;
        }

        bindContent();
    }



    public SubCommentItemView(Context context, CommentListener listener, boolean replyMode) {
        super(context);
        this.listener = listener;
        this.replyMode = replyMode;
        initViews();
        bindClickListener();

        int topPadding = BYSystemHelper.dp2px(getContext(), 12.0F);
        int bottomPadding = BYSystemHelper.dp2px(getContext(), 15.0F);
        int innerMargin = BYSystemHelper.dp2px(getContext(), 10.0F);
    }

    private void bindClickListener() {
        // Without a listener, no click handler is installed at all.
        if (listener == null) {
            return;
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (replyMode) {
                    if (listener != null){
                        listener.onContentClick();
                    }
                } else {
                    if (listener != null) {
                        // The reported index is relative to subPosition; for example, position 5
                        // with subPosition 3 reports 2. This reads data, so it assumes setData has
                        // stored a model.
                        listener.onSubReplyClick(data, position - data.subPosition);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    private void initViews(){
        View.inflate(getContext(), R.layout.sub_comment_item_view, this);
        contentView = findViewById(R.id.sub_content);
    }

    private void bindContent() {
        builder.clear();

        // 没有被回复者: 评论者：内容
        // 有被回复者: 评论者回复被回复者：内容
        int spanLength;
        // With no replied-to name the text reads "name：content"; otherwise it reads
        // "name回复author：content".
        if (TextUtils.isEmpty(data.author)) {
            builder.append(data.name).append("：");
            // The span covers the name and the colon, and content coloring starts right after the
            // colon.
            spanLength = builder.length();
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_808080)),
                    0, spanLength,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            builder.append(data.name); // 评论者名字
            spanLength = builder.length();
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_808080)),
                    0, spanLength,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append("回复");// 追加回复
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),
                    spanLength, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spanLength = builder.length();
            builder.append(data.author).append("："); // 被回复者名字
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_808080)),
                    spanLength, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Marks where the content begins, after the replied-to name and its colon.
            spanLength = builder.length();
        }


        builder.append(data.content); // 追加正文
        // SPAN_INCLUSIVE_EXCLUSIVE leaves text inserted at a span's end outside that span, so
        // neighboring segments keep their own colors.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),
                spanLength, builder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(builder);
    }
}
