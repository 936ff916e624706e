/*
 * Renders one sub-comment line inside a comment list. refreshText rebuilds a coloured spanned
 * string, either "name：content" or "name回复author：content". bindItem also sets the paddings from
 * the item's place in its parent's sub-comment list and records the list position. Clicks are
 * wired once in the constructor, and only when a listener is given. They call either onReplyClick
 * or onSubItemClick, depending on replyMode.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.design.R;
import com.melrovel.design.module.mine.CommentItemModel;
import com.melrovel.design.module.mine.SubCommentItemModel;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class SubCommentItemView extends FrameLayout {
    private CommentListener listener;
    private SubCommentItemModel data;

    public SubCommentItemView(Context context) {
        // Passing a null listener means no click handler is ever installed for this view.
        this(context,null);
    }

    public void setData(SubCommentItemModel data) {
        // Unlike bindItem, this leaves the paddings and the stored position untouched.
        this.data = data;
        if (data == null){
            return;
        }

        refreshText();
    }

    public SubCommentItemView(Context context, CommentListener listener) {
        this(context,listener,false);
    }

    private void setupClickListener() {
        // With no listener, the view gets no click listener at all, so taps do nothing.
        if (listener == null) {
            return;
        }

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // replyMode is fixed at construction and cannot change afterwards.
                if (replyMode){
                    if (SubCommentItemView.this.listener != null) {
                        SubCommentItemView.this.listener.onReplyClick();
                    }
                }else {
                    if (SubCommentItemView.this.listener != null) {
                        // Uses the data and position from the last bind. For example, a bind at
                        // list position 7 with subPosition 2 reports 5.
                        SubCommentItemView.this.listener.onSubItemClick(data, position - data.subPosition);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.sub_comment_item_view_indesign, this);
        // contentView has to be set before refreshText runs.
        contentView = (TextView) findViewById(R.id.sub_content);
    }

    private TextView contentView;
    /**
     * A single builder is reused; refreshText clears it before each rebuild.
     */
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    private int position;

    private void refreshText() {
        builder.clear();
        int startIndex = 0;
        // Plain form: the name and full-width colon share one grey span, and the content gets a
        // dark span. For a 3-character name, grey covers indices 0 to 4 and the content starts at
        // 4.
        if (TextUtils.isEmpty(data.author)) {
            builder.append(data.name).append("：");
            startIndex = builder.length();
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_808080))
                    , 0, startIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else {
            // Reply form: the name is grey, the word 回复 is dark, the author with its colon is
            // grey, and the content starts after them.
            builder.append(data.name);
            int endIndex = builder.length();
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_808080))
                    , 0, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append("回复");
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333))
                    , endIndex, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            endIndex = builder.length();
            builder.append(data.author).append("：");
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_808080))
                    , endIndex, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = builder.length();
        }
        // startIndex marks where the content begins, so only the content receives this dark span.
        builder.append(data.content);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333))
                , startIndex, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(builder);
    }

    /**
     * Pixel values converted once in the constructor from 12, 15 and 10 dp.
     */
    private int topPadding, sidePadding, innerPadding;

    private boolean replyMode;

    public SubCommentItemView(Context context, CommentListener listener,boolean replyMode) {
        super(context);
        this.listener = listener;
        this.replyMode = replyMode;
        initView();
        // listener and replyMode must be assigned first, because setupClickListener reads both.
        setupClickListener();

        topPadding = BYSystemHelper.dp2px(getContext(),12);
        sidePadding = BYSystemHelper.dp2px(getContext(),15);
        innerPadding = BYSystemHelper.dp2px(getContext(),10);
    }

    public void bindItem(SubCommentItemModel data, int position) {
        this.data = data;
        this.position = position;
        // Null data returns before the paddings and text are touched, so the view keeps its
        // previous look.
        if (data == null) {
            return;
        }

        setBackgroundResource(R.color.white);

        // The parent model must be non-null, since its fields are read straight away.
        CommentItemModel parent = data.commentItemModel;
        // The last child of an expanded parent gets a 15 dp bottom padding. With three children,
        // subPosition 2 matches. A single child also matches here, so it gets a 15 dp top inset,
        // not the first row's 12 dp.
        if (parent.isExpand && data.subPosition == parent.subCommenList.size() - 1) {
            setPadding(sidePadding,0,sidePadding,sidePadding);
            contentView.setPadding(innerPadding,sidePadding, innerPadding,topPadding);
        }else if (data.subPosition == 0) {
            setPadding(sidePadding,0,sidePadding,0);
            contentView.setPadding(innerPadding,topPadding,innerPadding,0);
        }else {
            setPadding(sidePadding,0,sidePadding,0);
            contentView.setPadding(innerPadding,sidePadding,innerPadding,0);
        }
        refreshText();
    }
}
