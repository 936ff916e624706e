/*
 * Shows a comment thread as one flat list that mixes four row kinds: String section titles,
 * top-level comments, replies, and a "more replies" row. getItemViewType picks the kind from the
 * item's runtime class, and getView reuses or creates the matching view and binds it. A comment's
 * praise state comes from praiseMap when it has an entry for the comment ID, and otherwise from
 * the model. Tapping a more-replies row removes it from the shared items list, puts its hidden
 * replies in its place and refreshes.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.design.CommentItemView;
import com.melrovel.fu.activity.mine.design.CommentListener;
import com.melrovel.fu.activity.mine.design.SubCommentItemView;
import com.melrovel.fu.design.model.PraiseModel;
import com.melrovel.fu.model.mine.CommentItemModel;
import com.melrovel.fu.model.mine.SubCommentExpandModel;
import com.melrovel.fu.model.mine.SubCommentItemModel;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 评论用户列表
 */
public class CommentListAdapter extends BaseListAdapter{

    private CommentListener commentListener;
    /**
     * Keyed by commentID; an entry overrides the model's liked state and praise count.
     */
    private LinkedHashMap<String, PraiseModel> praiseMap;
    /**
     * Pixel sizes computed once from dp in the constructor; the inner row views read them when
     * they are built.
     */
    private int verticalPadding;
    private int sidePadding;
    private int titleHeight;
    private int innerSidePadding;
    private boolean canOperate;

    public CommentListAdapter(List items, Context context, LinkedHashMap<String, PraiseModel> praiseMap, CommentListener commentListener, boolean canOperate) {
        super(items, context);
        this.commentListener = commentListener;
        this.praiseMap = praiseMap;
        this.canOperate = canOperate;

        initDimens(context);
    }

    private void initDimens(Context context) {
        verticalPadding = BYSystemHelper.dp2px(context, 12f);
        sidePadding = BYSystemHelper.dp2px(context, 15f);
        titleHeight = BYSystemHelper.dp2px(context, 44f);
        innerSidePadding = BYSystemHelper.dp2px(context, 10f);
    }

    @Override
    public int getItemViewType(int position) {
        Object model = items.get(position);
        if (model instanceof String){
            return 0;
        }else {
            if (model instanceof CommentItemModel){
                return 1;
            }else if (model instanceof SubCommentItemModel){
                return 2;
            }else {
                return 3;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the type values 0 to 3, so that a recycled convertView always belongs to the
        // same kind of row.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object model = items.get(position);
        switch (type){
            case 0:
                String comment = (String) model;
                if (convertView == null) {
                    convertView = new CommentItemTitleView(context);
                }
                ((CommentItemTitleView)convertView).setText(comment);
                break;
            case 1:
                if (convertView == null) {
                    convertView = new CommentItemView(context, commentListener, canOperate);
                }
                CommentItemView commentItemView = (CommentItemView) convertView;
                CommentItemModel commentModel = (CommentItemModel) model;
                // With no entry, the row shows as not praised, using the model's own praiseCount.
                PraiseModel praiseModel = praiseMap.get(commentModel.commentID);
                if (praiseModel != null) {
                    commentItemView.bindData(commentModel, praiseModel.isPraise, praiseModel.praiseCount, position);
                } else {
                    commentItemView.bindData(commentModel, false, commentModel.praiseCount, position);
                }
                break;
            case 2:
                SubCommentItemModel subCommentItemModel = (SubCommentItemModel) model;
                if (convertView == null) {
                    convertView = new SubCommentItemView(context, commentListener, canOperate);
                }
                ((SubCommentItemView) convertView).bindData(subCommentItemModel, position);

                break;
            case 3:
                final SubCommentExpandModel commentsModel = (SubCommentExpandModel) model;
                if (convertView == null) {
                    convertView = new ExpandTextView(context);
                }
                ((ExpandTextView) convertView).bind(commentsModel, position);

                break;
        }
        return convertView;
    }

    /**
     * An inner class, so it can reach the adapter's items list and padding fields.
     */
    private class ExpandTextView extends FrameLayout {

        private TextView textView;
        private SubCommentExpandModel expandModel;
        /**
         * The index captured at bind time; a click uses it to find this row in items.
         */
        private int position;

        public ExpandTextView(Context context) {
            super(context);
            initViews();
        }

        private void initViews() {
            textView = new TextView(getContext());
            setBackgroundColor(Color.WHITE);
            setPadding(sidePadding, 0, sidePadding, sidePadding);
            textView.setTextSize(12);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_7f4395));
            textView.setPadding(innerSidePadding, verticalPadding, innerSidePadding, verticalPadding);
            textView.setIncludeFontPadding(false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            addView(textView);
            textView.setLayoutParams(params);
            textView.setBackgroundResource(R.color.f8f8f8);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (expandModel == null) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                    // replace the expand row with the hidden replies
                    items.remove(position);

                    if (expandModel.expandSubCommentItemModels != null && expandModel.expandSubCommentItemModels.size() > 0) {
                        // The first inserted reply has isExpand set on its commentItemModel. If
                        // the list is null or empty, the expand row simply disappears.
                        expandModel.expandSubCommentItemModels.get(0).commentItemModel.isExpand = true;
                        // The replies are inserted at the removed row's index, so they appear
                        // exactly where the expand row was.
                        items.addAll(position, expandModel.expandSubCommentItemModels);
                    }

                    CommentListAdapter.this.notifyDataSetChanged();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        public void bind(SubCommentExpandModel model, int position) {
            // A null model leaves the previous binding and position in place.
            if (model == null) {
                return;
            }

            this.expandModel = model;
            this.position = position;
            // For example, a size of 3 shows "共3条回复 >".
            textView.setText("共" + model.size + "条回复 >");
        }
    }

    public class CommentItemTitleView extends FrameLayout {

        private TextView titleText;

        public CommentItemTitleView(@NonNull Context context) {
            super(context);

            initViews();
        }

        private void initViews() {
            titleText = new TextView(getContext());
            titleText.setTextSize(15);
            titleText.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            titleText.setBackgroundColor(Color.WHITE);
            titleText.setPadding(sidePadding, 0, 0, 0);
            titleText.setGravity(Gravity.CENTER_VERTICAL);
            addView(titleText);

            // Read only after addView, which gives the child the FrameLayout.LayoutParams that
            // this cast needs.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) titleText.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = titleHeight;
            // The top margin leaves a gap above each section title.
            layoutParams.topMargin = verticalPadding;
            titleText.setLayoutParams(layoutParams);
        }

        public void setText(CharSequence text) {
            titleText.setText(text);
        }
    }
}
