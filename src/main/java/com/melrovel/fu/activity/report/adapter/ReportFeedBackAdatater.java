/*
 * Binds feedback entries into rows that show content and update time. The entry at position 0 is
 * treated as the newest: its flag view is shown and its text gets a prefix drawn in a highlight
 * color. Every other row hides the flag while keeping its space, and shows the raw content. The
 * list comes through setFeedbacks, which does not notify the adapter.
 */
package com.melrovel.fu.activity.report.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.ReportDetailModel;

import java.util.List;

public class ReportFeedBackAdatater extends RecyclerView.Adapter {
    private Context context;

    private List<ReportDetailModel.ReportFeedbackBean> feedbacks;


    public ReportFeedBackAdatater( Context context){
        this.context=context;

    }

    public void setFeedbacks(List<ReportDetailModel.ReportFeedbackBean> feedbacks) {
        this.feedbacks = feedbacks;
    }

    @Override
    public int getItemCount() {

        if(feedbacks==null||feedbacks.isEmpty()){
            return 0;
        }

        return feedbacks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {


        FeedBackViewHolder viewHolder=(FeedBackViewHolder)holder;

        ReportDetailModel.ReportFeedbackBean bean=feedbacks.get(i);


        String desc=bean.feedbackContent;

        // Both branches set the flag visibility, the content and the time, so a recycled holder
        // never keeps row 0's flag or colored prefix.
        if(i==0){

            viewHolder.flagView.setVisibility(View.VISIBLE);

            // The prefix is five characters long, which is why the span below covers indices 0 to
            // 5.
            desc="最新反馈："+desc;
            // The length check fails only when the content adds nothing to the prefix, and then
            // plain text is set; SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at index 5 inherit
            // the color.
            if(!TextUtils.isEmpty(desc)&&desc.length()>5) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(desc);
                ForegroundColorSpan colorSpan =new ForegroundColorSpan(context.getResources().getColor(R.color.color_784dfa));
                spannableString.setSpan(colorSpan,0,5,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                viewHolder.contentText.setText(spannableString);
            } else {
                viewHolder.contentText.setText(desc);
            }
            viewHolder.timeText.setText(bean.updateTime);

        }else{

            viewHolder.contentText.setText(desc);
            // INVISIBLE rather than GONE keeps the flag's space in the layout.
            viewHolder.flagView.setVisibility(View.INVISIBLE);

            viewHolder.timeText.setText(bean.updateTime);

        }





    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_detail_item_view, parent, false);

        return new FeedBackViewHolder(view);
    }


    public class FeedBackViewHolder extends RecyclerView.ViewHolder {


        public View flagView;
        public TextView contentText;
        public TextView timeText;

        public FeedBackViewHolder(@NonNull View itemView) {
            super(itemView);

            flagView=itemView.findViewById(R.id.firstFlag);
            contentText=itemView.findViewById(R.id.feedbackContent);
            timeText=itemView.findViewById(R.id.feedbackTime);

        }
    }
}
