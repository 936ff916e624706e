/*
 * Shows the questions the user has submitted. Each QuestionBean fills a row from
 * item_my_question_layout: product image and title, question text, submit time, a review-status
 * icon and label, and an answer count. Rows are recycled through a ViewHolder stored as the view
 * tag. Text fields are written only when the bean has a value, and otherwise the view keeps its
 * current text.
 */
package com.melrovel.fu.business.answer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.model.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionAdapter extends BaseAdapter {

    private Context context;

    /**
     * Overwritten by the constructor argument, so this can be null until setQuestions runs;
     * getCount treats null as zero rows.
     */
    private List<QuestionBean> questions = new ArrayList<>();

    public MyQuestionAdapter(Context context, List<QuestionBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    /**
     * 设置数据
     */
    public void setQuestions(List<QuestionBean> data) {
        // A null argument keeps the current list, or an empty one. A non-null list is adopted by
        // reference before the view refreshes.
        if (questions == null) {
            questions = new ArrayList<>();
        }
        if (data != null) {
            questions = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions != null ? questions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_question_layout, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        QuestionBean questionBean = questions.get(position);

        // A null entry returns the view without binding anything.
        if (holder == null || questionBean == null) {
            return view;
        }

        // icon_question_no_img is passed as the placeholder drawable for the product image.
        GlideUtil.loadImageWithPlaceholder(context, questionBean.goodsImageUrl, holder.goodsImage, R.drawable.icon_question_no_img);

        // Only non-empty values are written; an empty title, content or time leaves the existing
        // text in place.
        if (!TextUtils.isEmpty(questionBean.goodsShortTitle)) {
            holder.goodsTitle.setText(questionBean.goodsShortTitle);
        }

        if (!TextUtils.isEmpty(questionBean.questionContent)) {
            holder.contentText.setText(questionBean.questionContent);
        }

        if (!TextUtils.isEmpty(questionBean.questionSubmitTime)) {
            holder.timeText.setText(questionBean.questionSubmitTime);
        }

        // The whole status block, including the answer count, runs only when status is non-null.
        // Statuses "1" and "2" show the icon and label with different drawables and text. Status
        // "3" hides both. Any other value leaves them as they were.
        if (questionBean.status != null) {
            if ("2".equals(questionBean.status)) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.icon_answer_status_fail);
                holder.statusText.setText("审核未通过，提问失败");
            } else if ("1".equals(questionBean.status)) {
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.icon_answer_status_on);
                holder.statusText.setText("审核中...");
            } else if ("3".equals(questionBean.status)) {
                holder.statusIcon.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
            }
            // The count is a string. Null or "0" shows the no-answers label. Any other value is
            // shown with a suffix, so "4" becomes 4 followed by the answers text.
            if (questionBean.answerCount == null || "0".equals(questionBean.answerCount)) {
                holder.countText.setText("暂无回答");
            } else {
                holder.countText.setText(questionBean.answerCount + "条回答");
            }
        }

        return view;
    }

    /**
     * Caches the seven child views of an inflated row for reuse when the row is recycled.
     */
    public class ViewHolder {

        private ImageView goodsImage;

        private TextView goodsTitle;

        private TextView contentText;

        private TextView timeText;

        private ImageView statusIcon;

        private TextView statusText;

        private TextView countText;


        public ViewHolder(View view) {
            goodsImage = view.findViewById(R.id.question_item_good_image);
            goodsTitle = view.findViewById(R.id.question_item_good_title);
            contentText = view.findViewById(R.id.question_item_content);
            timeText = view.findViewById(R.id.question_item_time);
            statusIcon = view.findViewById(R.id.question_item_status_img);
            statusText = view.findViewById(R.id.question_item_status_content);
            countText = view.findViewById(R.id.question_item_count);
        }

    }
}
