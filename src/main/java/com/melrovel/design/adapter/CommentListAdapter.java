package com.melrovel.design.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.design.module.PraiseModel;
import com.melrovel.design.module.mine.CommentItemModel;
import com.melrovel.design.module.mine.SubCommentExpandModel;
import com.melrovel.design.module.mine.SubCommentItemModel;
import com.melrovel.design.view.CommentItemView;
import com.melrovel.design.view.CommentListener;
import com.melrovel.design.view.SubCommentItemView;
import com.melrovel.helper.BYSystemHelper;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Rows of a design's comment list: section titles (String), comments, replies, and "共N条回复 >"
 * rows that expand in place into the replies they hide.
 */
public class CommentListAdapter extends BaseAdapter {

    private final List<Object> items;
    private final Context context;
    private final LinkedHashMap<String, PraiseModel> praiseMap;
    private final CommentListener commentListener;
    private final boolean canOperate;
    private final int verticalPadding;
    private final int sidePadding;
    private final int titleHeight;
    private final int innerSidePadding;

    public CommentListAdapter(List<Object> items, Context context, LinkedHashMap<String, PraiseModel> praiseMap,
                              CommentListener commentListener, boolean canOperate) {
        this.items = items;
        this.context = context;
        this.praiseMap = praiseMap;
        this.commentListener = commentListener;
        this.canOperate = canOperate;
        verticalPadding = BYSystemHelper.dp2px(context, 12f);
        sidePadding = BYSystemHelper.dp2px(context, 15f);
        titleHeight = BYSystemHelper.dp2px(context, 44f);
        innerSidePadding = BYSystemHelper.dp2px(context, 10f);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        Object model = items.get(position);
        if (model instanceof String) {
            return 0;
        } else if (model instanceof CommentItemModel) {
            return 1;
        } else if (model instanceof SubCommentItemModel) {
            return 2;
        }
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object model = items.get(position);
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = new TitleView(context);
                }
                ((TitleView) convertView).titleText.setText((String) model);
                break;
            case 1:
                if (convertView == null) {
                    convertView = new CommentItemView(context, commentListener, canOperate);
                }
                CommentItemModel comment = (CommentItemModel) model;
                // A praiseMap entry keyed by commentID overrides the model's own praise state.
                PraiseModel praise = praiseMap.get(comment.commentID);
                if (praise != null) {
                    ((CommentItemView) convertView).bind(comment, praise.isPraise, praise.praiseCount, position);
                } else {
                    ((CommentItemView) convertView).bind(comment, false, comment.praiseCount, position);
                }
                break;
            case 2:
                if (convertView == null) {
                    convertView = new SubCommentItemView(context, commentListener, canOperate);
                }
                ((SubCommentItemView) convertView).bindItem((SubCommentItemModel) model, position);
                break;
            default:
                if (convertView == null) {
                    convertView = new ExpandView(context);
                }
                ((ExpandView) convertView).bind((SubCommentExpandModel) model, position);
                break;
        }
        return convertView;
    }

    /**
     * Section title row of fixed height with a top gap.
     */
    private class TitleView extends FrameLayout {
        final TextView titleText;

        TitleView(Context context) {
            super(context);
            titleText = new TextView(context);
            titleText.setTextSize(15);
            titleText.setTextColor(0xFF333333);
            titleText.setBackgroundColor(Color.WHITE);
            titleText.setPadding(sidePadding, 0, 0, 0);
            titleText.setGravity(Gravity.CENTER_VERTICAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
            params.topMargin = verticalPadding;
            addView(titleText, params);
        }
    }

    /**
     * The "共N条回复 >" row. Tapping it replaces the row with the replies it hides.
     */
    private class ExpandView extends FrameLayout {
        private final TextView textView;
        private SubCommentExpandModel expandModel;
        private int position;

        ExpandView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            setPadding(sidePadding, 0, sidePadding, sidePadding);
            textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(0xFF7F4395);
            textView.setBackgroundColor(0xFFF8F8F8);
            textView.setPadding(innerSidePadding, verticalPadding, innerSidePadding, verticalPadding);
            textView.setIncludeFontPadding(false);
            addView(textView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            textView.setOnClickListener(v -> {
                if (expandModel == null) {
                    return;
                }
                items.remove(position);
                if (expandModel.expandSubCommentItemModels != null && !expandModel.expandSubCommentItemModels.isEmpty()) {
                    expandModel.expandSubCommentItemModels.get(0).commentItemModel.isExpand = true;
                    items.addAll(position, expandModel.expandSubCommentItemModels);
                }
                notifyDataSetChanged();
            });
        }

        void bind(SubCommentExpandModel model, int position) {
            if (model == null) {
                return;
            }
            this.expandModel = model;
            this.position = position;
            textView.setText("共" + model.size + "条回复 >");
        }
    }
}
