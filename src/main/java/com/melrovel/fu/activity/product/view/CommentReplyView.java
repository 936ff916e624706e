/*
 * Shows reply text that folds to five lines with an ellipsis, plus a tappable toggle that expands
 * or folds it again. setContent sets the text, waits for layout to count its lines, and only then
 * decides whether the toggle appears. The expanded flag is shared by the post callback and
 * onClick, and refreshExpandState turns it into the line cap, the toggle label and its arrow.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

@NBSInstrumented
public class CommentReplyView extends LinearLayout implements View.OnClickListener {
	private TextView contentText;
	private TextView expandText;

	// 是否完全展开
	private boolean expanded = false;

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_comment_reply, this, true);
		contentText = findViewById(R.id.tv_comment_list_replay_content);
		expandText = findViewById(R.id.tv_comment_list_replay_expand);

		int spacing = BYSystemHelper.dp2px(getContext(), 3.0F);
		contentText.setLineSpacing(spacing, 1f);

		expandText.setOnClickListener(this);
	}

	private void refreshExpandState() {
		// Integer.MAX_VALUE lifts the cap entirely; the END ellipsis only shows while the cap of 5
		// is cutting text off.
		contentText.setMaxLines(expanded ? Integer.MAX_VALUE : 5);
		contentText.setEllipsize(TextUtils.TruncateAt.END);

		// 展开/收起
		expandText.setText(expanded ? "收起" : "展开");
		// setCompoundDrawables draws using the drawable's own bounds, so they are set here to an
		// 8dp square before attaching it to the right of the label.
		final Drawable arrowDrawable = getContext().getResources().getDrawable(expanded ? R.mipmap.icon_comment_list_nav_up :
			R.mipmap.icon_comment_list_nav_down);
		arrowDrawable.setBounds(0, 0, BYSystemHelper.dp2px(getContext(), 8.0F), BYSystemHelper.dp2px(getContext(), 8.0F));
		expandText.setCompoundDrawables(null, null, arrowDrawable, null);

	}

	public void setContent(CharSequence text, boolean showExpand) {
		contentText.setText(text);
		// The cap is lifted first so the pending layout counts every line of the new text; post
		// defers the count until layout has run, when getLayout is no longer null.
		contentText.setMaxLines(Integer.MAX_VALUE);
		if (!showExpand) {
			expandText.setVisibility(View.GONE);
		} else {
			contentText.post(() -> {
				int lineCount = contentText.getLayout().getLineCount();
				// Text of 5 lines or fewer counts as expanded, so it is never cut. With 7 lines
				// expanded becomes false, the toggle shows, and refreshExpandState caps the text
				// at 5 lines.
				expanded = lineCount <= 5;
				// 判断是否需要显示【展开】,最多默认5行，如果文本超过5行则显示
				expandText.setVisibility(lineCount > 5 ? View.VISIBLE : View.GONE);
				// 展开/收起标志
				refreshExpandState();
			});
		}
	}

	public CommentReplyView(Context context) {
		super(context);
		initView();
	}

	public CommentReplyView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CommentReplyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public void setText(CharSequence text) {
		setContent(text, true);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Each tap flips the flag, so taps alternate between the full text and the 5-line view.
		expanded = !expanded;
		refreshExpandState();
		NBSActionInstrumentation.onClickEventExit();
	}
}
