/*
 * Feeds a question's answers into the list, using one AnswerItemView per DetailAnswerBean instead
 * of an inflated layout. On each bind the item gets its data, the loading bar and this adapter as
 * its CommentAnswerListener. It then gets a background and divider chosen by its place in the
 * list. Each item callback is forwarded to one CommentAdapterListener method, so
 * setCommentListener must be called before any item reports a click.
 */
package com.melrovel.fu.business.answer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.model.CommentAndReplyBean;
import com.melrovel.fu.business.answer.model.DetailAnswerBean;
import com.melrovel.fu.business.answer.view.AnswerItemView;
import com.melrovel.ui.BYLoadingProgressBar;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailListAdapter extends BaseAdapter implements AnswerItemView.CommentAnswerListener {

    private Context context;

    private BYLoadingProgressBar loadingBar;

    private List<DetailAnswerBean> answers = new ArrayList<>();

    private CommentAdapterListener commentListener;

    /**
     * The list is held by reference and can be null until setAnswers runs; getCount treats null as
     * zero rows.
     */
    public QuestionDetailListAdapter(Context context, List<DetailAnswerBean> answers) {
        this.context = context;
        this.answers = answers;
    }

    /**
     * 设置数据
     */
    public void setAnswers(List<DetailAnswerBean> data) {
        // A null argument keeps the current list, or an empty one. A non-null list replaces it by
        // reference.
        if (answers == null) {
            answers = new ArrayList<>();
        }
        if (data != null) {
            answers = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answers != null ? answers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The cast below relies on this list receiving back only views this method created.
        if (view == null) {
            view = new AnswerItemView(context);
        }
        AnswerItemView itemView = (AnswerItemView) view;
        // Data, loading bar and listener are set again on every bind because a recycled view may
        // have shown another answer.
        itemView.setData(answers.get(position));
        itemView.setmLoadingBar(loadingBar);
        itemView.setCommentAnswerListener(this);
        // For a single answer, the row gets the single-item background and no divider. For three
        // answers, position 0 gets the first-item background, 1 the middle one and 2 the last one,
        // and only the last row has no divider.
        if (answers.size() == 1 && position == 0) {
            itemView.innerLayout.setBackgroundResource(R.drawable.shape_my_question_item_bg);
            itemView.setDiverView(false);
        } else if (position == 0) {
            itemView.innerLayout.setBackgroundResource(R.drawable.shape_my_question_first_item);
            itemView.setDiverView(true);
        } else if (position == answers.size() - 1) {
            itemView.innerLayout.setBackgroundResource(R.drawable.shape_my_question_last_item);
            itemView.setDiverView(false);
        } else {
            itemView.innerLayout.setBackgroundResource(R.drawable.shape_my_question_middle_item);
            itemView.setDiverView(true);
        }
        return view;
    }

    public void setCommentListener(CommentAdapterListener listener) {
        this.commentListener = listener;
    }

    /**
     * onCommentClick, onCommentItemClick and onUserClick map in turn to onAnswerSelected,
     * onCommentReplySelected and onCommentSubmitted, with their arguments unchanged.
     */
    @Override
    public void onCommentClick(DetailAnswerBean responseBean) {
        commentListener.onAnswerSelected(responseBean);
    }

    @Override
    public void onCommentItemClick(DetailAnswerBean responseBean, CommentAndReplyBean commentAndReplyBean) {
        commentListener.onCommentReplySelected(responseBean, commentAndReplyBean);
    }

    @Override
    public void onUserClick(String questionId, String answerId) {
        commentListener.onCommentSubmitted(questionId, answerId);
    }

    /**
     * Implemented by the screen hosting the list to act on answer and comment events relayed from
     * the items.
     */
    public interface CommentAdapterListener {
        void onAnswerSelected(DetailAnswerBean responseBean);

        void onCommentReplySelected(DetailAnswerBean responseBean, CommentAndReplyBean commentAndReplyBean);

        void onCommentSubmitted(String questionId, String answerId);

    }
}
