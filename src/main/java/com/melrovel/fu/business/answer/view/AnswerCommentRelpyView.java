/*
 * Shows reply text limited to three lines, with a 展开/收起 toggle when the text overflows. setContent
 * with collapsed false shows every line and hides the toggle. With true, it waits for a layout
 * pass to count the lines and shows the toggle only above three. The expanded flag, set by
 * setContent and flipped by onClick, drives updateExpandState.
 */
package com.melrovel.fu.business.answer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 回答列表的评论  ——  的评论
 */
@NBSInstrumented
public class AnswerCommentRelpyView extends LinearLayout implements View.OnClickListener {

    private TextView contentView;
    private TextView expandView;
    private boolean  expanded = false;

    public AnswerCommentRelpyView(Context context) {
        super(context);
        initView();
    }

    public AnswerCommentRelpyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnswerCommentRelpyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_reply_answer, this, true);
        contentView = (TextView) findViewById(R.id.answer_tv_comment_list_replay_content);
        expandView = (TextView) findViewById(R.id.answer_tv_comment_list_replay_expand);

        // Adds 3dp of extra spacing between lines.
        int lineSpacingExtra = BYSystemHelper.dp2px(getContext(), 3);
        contentView.setLineSpacing(lineSpacingExtra, 1);
        expandView.setOnClickListener(this);
    }

    private void updateExpandState() {
        // Integer.MAX_VALUE lifts the cap; the end ellipsis shows only while the three-line cap
        // cuts the text.
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : 3);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        expandView.setText(expanded ? "收起" : "展开");
    }

    public void setText(CharSequence text) {
        setContent(text, true);
    }

    public void setContent(CharSequence content, boolean collapsed) {
        contentView.setText(content);
        // When not collapsible, the toggle is hidden and the line limit is removed.
        if (!collapsed) {
            expanded = true;
            updateExpandState();
            expandView.setVisibility(GONE);
        } else {
            // Posting waits until the text is laid out, since getLayout has nothing to count
            // before that. For example, 5 lines leave the text capped at 3 with 展开 visible, while
            // 2 lines hide the toggle.
            contentView.post(() -> {
                int lineCount = contentView.getLayout().getLineCount();
                expanded = lineCount <= 3;
                expandView.setVisibility(lineCount > 3 ? VISIBLE : GONE);
                updateExpandState();
            });
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Flips between capped and full text and updates the label to match.
        expanded = !expanded;
        updateExpandState();
        NBSActionInstrumentation.onClickEventExit();
    }
}
