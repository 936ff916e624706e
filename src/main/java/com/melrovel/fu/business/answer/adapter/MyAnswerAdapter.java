/*
 * Backs a list of the user's own answers. Each AnswerBean becomes one row inflated from
 * item_my_answer_layout, showing a product image and title, the question, the answer, a
 * review-status icon and label, and an optional coin reward. The list reference is held directly:
 * setAnswers swaps it and refreshes the view, and getView looks rows up by position. Rows are
 * recycled through a ViewHolder stored as the view tag, so getView resets every field it binds to
 * keep a previous row's values from showing.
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
import com.melrovel.fu.business.answer.model.AnswerBean;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerAdapter extends BaseAdapter {

    private Context context;

    /**
     * Overwritten by the constructor argument, so this can be null until setAnswers runs; getCount
     * treats null as zero rows.
     */
    private List<AnswerBean> answers = new ArrayList<>();

    public MyAnswerAdapter(Context context, List<AnswerBean> answers) {
        this.context = context;
        this.answers = answers;
    }

    /**
     * 设置数据
     */
    public void setAnswers(List<AnswerBean> data) {
        // A null argument keeps the current list, or an empty one if none was set, so passing null
        // cannot clear the rows. A non-null list is adopted by reference.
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
        // Ids are plain positions, so an id follows the slot, not the answer, when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        // On first use the row is inflated without attaching it, because the list attaches it. The
        // child lookups are cached in the tag so recycled rows skip them.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_answer_layout, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AnswerBean answerBean = answers.get(position);

        // A null entry returns the view without binding anything.
        if (holder == null || answerBean == null) {
            return view;
        }

        // icon_question_no_img is passed as the placeholder drawable for the product image.
        GlideUtil.loadImageWithPlaceholder(context, answerBean.goodsImageUrl, holder.goodsImage, R.drawable.icon_question_no_img);

        // Empty text fields are cleared explicitly so a recycled row does not keep the last bound
        // text.
        if (!TextUtils.isEmpty(answerBean.goodsShortTitle)) {
            holder.goodsTitle.setText(answerBean.goodsShortTitle);
        } else {
            holder.goodsTitle.setText("");
        }

        if (!TextUtils.isEmpty(answerBean.questionContent)) {
            holder.questionContent.setText(answerBean.questionContent);
        } else {
            holder.questionContent.setText("");
        }

        if (!TextUtils.isEmpty(answerBean.answerContent)) {
            // The fixed prefix is added only when there is answer text, so an empty answer shows
            // nothing rather than the bare prefix.
            holder.answerContent.setText("我：" + answerBean.answerContent);
        } else {
            holder.answerContent.setText("");
        }

        // Status "1" is under review, "2" is rejected and "3" is answered successfully. Any other
        // value leaves the icon and text empty.
        holder.statusIcon.setImageDrawable(null);
        // Clearing first also covers a null status, which skips the branch below entirely.
        holder.statusText.setText("");
        if (answerBean.status != null) {
            holder.goldIcon.setVisibility(View.GONE);
            holder.goldCount.setVisibility(View.GONE);
            if ("2".equals(answerBean.status)) {
                holder.statusIcon.setImageResource(R.drawable.icon_answer_status_fail);
                holder.statusText.setText("审核未通过，回答失败");
            } else if ("1".equals(answerBean.status)) {
                holder.statusIcon.setImageResource(R.drawable.icon_answer_status_on);
                holder.statusText.setText("审核中...");
            } else if ("3".equals(answerBean.status)) {
                holder.statusIcon.setImageResource(R.drawable.icon_answer_status_success);
                holder.statusText.setText("回答成功");
            }
        }

        // Coins show only for a non-null value other than the exact string "0". For example, gold
        // "5" makes both views visible with the label followed by 5, while "0" or null hides them.
        // The comparison is textual, so "00" is not equal to "0" and would display. This block
        // runs last, so it decides the final visibility of the coin views.
        if (answerBean.gold == null || "0".equals(answerBean.gold)) {
            holder.goldIcon.setVisibility(View.GONE);
            holder.goldCount.setVisibility(View.GONE);
        } else {
            holder.goldIcon.setVisibility(View.VISIBLE);
            holder.goldCount.setVisibility(View.VISIBLE);
            holder.goldCount.setText("金币+" + answerBean.gold);
        }

        return view;
    }

    /**
     * Holds the eight child views found once per inflated row, so rebinding avoids repeated
     * findViewById calls.
     */
    public class ViewHolder {

        private ImageView goodsImage;

        private TextView goodsTitle;

        private TextView questionContent;

        private TextView answerContent;

        private ImageView statusIcon;

        private TextView statusText;

        private ImageView goldIcon;

        private TextView goldCount;


        public ViewHolder(View view) {
            goodsImage = view.findViewById(R.id.answer_item_good_image);
            goodsTitle = view.findViewById(R.id.answer_item_good_title);
            questionContent = view.findViewById(R.id.answer_question_item_content);
            answerContent = view.findViewById(R.id.answer_my_item_content);
            statusIcon = view.findViewById(R.id.answer_item_status_img);
            statusText = view.findViewById(R.id.answer_item_status_content);
            goldIcon = view.findViewById(R.id.answer_item_gold_img);
            goldCount = view.findViewById(R.id.answer_item_gold_count);
        }

    }
}
