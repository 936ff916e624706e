/*
 * Lists questions the user has been invited to answer. Each InvitationBean is bound into a row
 * from item_my_invitation_layout with a product image and title, the question text, a submit time
 * and an action button. The button's look and enabled state follow answerStatus. Only status "1"
 * rows register this adapter as the button's click listener, and they store the row position as
 * the button tag. onClick forwards the clicked button to the InnerItemOnClickListener set through
 * setItemClickListener, which can read that tag to find the invitation through getItem.
 */
package com.melrovel.fu.business.answer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.model.InvitationBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter itself is the button's View.OnClickListener. The annotation and the
 * NBSActionInstrumentation calls in onClick mark it for the instrumentation agent.
 */
@NBSInstrumented
public class MyInvitationAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    private List<InvitationBean> invitations = new ArrayList<>();

    /**
     * Receives button clicks. It is null until setItemClickListener is called, and onClick calls
     * it directly, so it must be set before a status "1" button can be tapped.
     */
    private InnerItemOnClickListener itemClickListener;

    public MyInvitationAdapter(Context context, List<InvitationBean> questions) {
        this.context = context;
        this.invitations = questions;
    }

    /**
     * 设置数据
     */
    public void setInvitations(List<InvitationBean> data) {
        // A null argument keeps the current list, or an empty one. Otherwise the given list is
        // used by reference, and the view refreshes in both cases.
        if (invitations == null) {
            invitations = new ArrayList<>();
        }
        if (data != null) {
            invitations = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return invitations != null ? invitations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return invitations.get(position);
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
            view = LayoutInflater.from(context).inflate(R.layout.item_my_invitation_layout, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        InvitationBean invitationBean = invitations.get(position);

        // A null entry returns the view without binding anything.
        if (holder == null || invitationBean == null) {
            return view;
        }

        GlideUtil.loadImageWithPlaceholder(context, invitationBean.goodsImageUrl, holder.goodsImage, R.drawable.icon_question_no_img);

        // Each text field is cleared when empty so a recycled row does not keep an earlier row's
        // text.
        if (!TextUtils.isEmpty(invitationBean.goodsShortTitle)) {
            holder.goodsTitle.setText(invitationBean.goodsShortTitle);
        } else {
            holder.goodsTitle.setText("");
        }

        if (!TextUtils.isEmpty(invitationBean.questionContent)) {
            holder.contentText.setText(invitationBean.questionContent);
        } else {
            holder.contentText.setText("");
        }

        if (!TextUtils.isEmpty(invitationBean.questionSubmitTime)) {
            // The submit time is shown as given, without any formatting.
            holder.timeText.setText(invitationBean.questionSubmitTime);
        } else {
            holder.timeText.setText("");
        }

        // Status "1" shows an enabled blue button that reacts to taps. Status "2" shows a disabled
        // gray button. Any other value, including null, hides the button. A recycled button may
        // still carry the listener from an earlier "1" row, but the "2" branch disables it, and a
        // disabled view does not fire clicks.
        if (invitationBean.answerStatus != null) {
            if (invitationBean.answerStatus.equals("1")) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setBackgroundResource(R.drawable.shape_icon_to_answer_blue);
                holder.actionButton.setText("去回答");
                holder.actionButton.setTextColor(Color.parseColor("#FFFFFF"));
                // The tag is how the listener learns which row was tapped. It is rewritten on
                // every bind, so it matches the current position after recycling.
                holder.actionButton.setTag(position);
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(this);
            } else if (invitationBean.answerStatus.equals("2")) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setBackgroundResource(R.drawable.shape_icon_to_answer_gray);
                holder.actionButton.setText("已回答");
                holder.actionButton.setTextColor(Color.parseColor("#999999"));
                holder.actionButton.setEnabled(false);
            } else {
                holder.actionButton.setVisibility(View.GONE);
            }
        } else {
            holder.actionButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Passes the button itself, so the receiver can read its Integer position tag.
        itemClickListener.onItemClick2(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Caches the five child views of an inflated row so each rebind avoids repeated lookups.
     */
    public class ViewHolder {

        private ImageView goodsImage;

        private TextView goodsTitle;

        private TextView contentText;

        private TextView timeText;

        private Button actionButton;

        public ViewHolder(View view) {
            goodsImage = view.findViewById(R.id.invitation_item_good_image);
            goodsTitle = view.findViewById(R.id.invitation_item_good_title);
            contentText = view.findViewById(R.id.invitation_item_content);
            timeText = view.findViewById(R.id.invitation_item_time);
            actionButton = view.findViewById(R.id.invitation_item_btn);
        }
    }

    public void setItemClickListener(InnerItemOnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Callback for the action button. The View it receives is the button, tagged with its row
     * position.
     */
    public interface InnerItemOnClickListener {
        void onItemClick2(View v);
    }
}
