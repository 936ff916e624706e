/*
 * Renders one reply as a single styled TextView line. With no author the text reads
 * "name：content"; with an author it reads "name回复author：content", meaning a reply to that author.
 * Names are coloured 808080 and the reply word and content 333333, with spans set on one reused
 * SpannableStringBuilder. setData builds the text only for a non-null reply.
 */
package com.melrovel.design.view;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.design.R;
import com.melrovel.design.module.mine.SubCommentItemModel;

public class RankSubCommentItemView extends FrameLayout {
    private TextView contentView;
    private SubCommentItemModel subComment;

    /**
     * One builder is reused across binds; clear() at the start of bindText removes both old text
     * and old spans.
     */
    private SpannableStringBuilder contentBuilder = new SpannableStringBuilder();

    public RankSubCommentItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RankSubCommentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RankSubCommentItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views directly to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.rank_sub_comment_item_view_indesign, this);
        contentView = (TextView) findViewById(R.id.sub_content);
    }

    private void bindText() {
        contentBuilder.clear();
        int start;

        // Example without author: name "A" and content "hi" give "A：hi", grey over 0–2 and dark
        // from 2 to 4.
        if (TextUtils.isEmpty(subComment.author)) {
            contentBuilder.append(subComment.name).append("：");
            start = contentBuilder.length();
            contentBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_808080)),
                    0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // Example with author: name "A", author "B" and content "hi" give "A" grey 0–1, the
            // reply word dark 1–3, "B：" grey 3–5 and "hi" dark 5–7.
            contentBuilder.append(subComment.name);
            int nameEnd = contentBuilder.length();
            contentBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_808080)),
                    0, nameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            contentBuilder.append("回复");
            contentBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),
                    nameEnd, contentBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            start = contentBuilder.length();
            contentBuilder.append(subComment.author).append("：");
            contentBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_808080)),
                    start, contentBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // start now marks where the content begins, matching the other branch, so the shared
            // code below can colour the content.
            start = contentBuilder.length();
        }

        contentBuilder.append(subComment.content);
        contentBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),
                start, contentBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        contentView.setText(contentBuilder);
    }

    public void setData(SubCommentItemModel subComment) {
        this.subComment = subComment;

        // A null reply is stored but leaves the previous text in place.
        if (subComment != null) {
            bindText();
        }
    }
}
