/*
 * Lists questions for browsing. Each QuestionItemBean fills one row from item_question_list_layout
 * with the question, its latest answer when present, an update time and an answer count. Rows are
 * recycled through a ViewHolder stored as the view tag, and getView rebinds the cached child views
 * for each position.
 */
package com.melrovel.fu.business.answer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.model.QuestionItemBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Overwritten by the constructor argument, so this can be null until setQuestions runs;
     * getCount treats null as zero rows.
     */
    private List<QuestionItemBean> questions = new ArrayList<>();

    public QuestionListAdapter(Context context, List<QuestionItemBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    /**
     * 设置数据
     */
    public void setQuestions(List<QuestionItemBean> data) {
        // A null argument keeps the current list, or an empty one. A non-null list replaces it by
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
            view = LayoutInflater.from(context).inflate(R.layout.item_question_list_layout, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        QuestionItemBean questionItemBean = questions.get(position);

        // A null entry returns the view without binding anything.
        if (holder == null || questionItemBean == null) {
            return view;
        }

        // The question, time and count are written only when non-empty, and the existing text is
        // left otherwise.
        if (!TextUtils.isEmpty(questionItemBean.questionContent)) {
            holder.contentText.setText(questionItemBean.questionContent);
        }

        // The answer area appears only when a latest answer exists and has non-empty content. Both
        // branches set visibility, so a recycled row does not keep the previous row's answer area.
        if (questionItemBean.latestAnswer != null && !TextUtils.isEmpty(questionItemBean.latestAnswer.answerContent)) {
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.answerText.setText(questionItemBean.latestAnswer.answerContent);
        } else {
            holder.answerLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(questionItemBean.updateTime)) {
            holder.timeText.setText(questionItemBean.updateTime);
        }

        // The count is a string. "0" gives the no-answers label. Any other non-empty value, such
        // as "12", is placed between a fixed prefix and suffix. A null or empty count leaves the
        // text unchanged.
        if (!TextUtils.isEmpty(questionItemBean.answersCount)) {
            if ("0".equals(questionItemBean.answersCount)) {
                holder.countText.setText("暂无回答");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("共").append(questionItemBean.answersCount).append("个回答");
                holder.countText.setText(sb);
            }
        }


        return view;
    }

    /**
     * Caches the five child views of an inflated row, including the layout whose visibility
     * depends on the latest answer.
     */
    public class ViewHolder {
        private TextView contentText;

        private TextView answerText;

        private TextView countText;

        private TextView timeText;

        private LinearLayout answerLayout;


        public ViewHolder(View view) {
            contentText = view.findViewById(R.id.question_list_item_content);
            answerText = view.findViewById(R.id.question_list_item_answer_content);
            countText = view.findViewById(R.id.question_list_item_count);
            timeText = view.findViewById(R.id.question_list_item_time);
            answerLayout = view.findViewById(R.id.question_list_item_answer_layout);
        }

    }
}
