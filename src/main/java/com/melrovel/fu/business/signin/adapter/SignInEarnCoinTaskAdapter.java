/*
 * Shows sign-in tasks as rows with a title, a reward, an optional progress line and an action
 * button whose label, colours and visibility depend on taskState. At most the first two tasks are
 * displayed, however many are set. Button taps go to the host's listener unless the task is in
 * state "2"; the adapter takes no action of its own.
 */
package com.melrovel.fu.business.signin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.SignInHomeModel;

import java.util.ArrayList;
import java.util.List;

public class SignInEarnCoinTaskAdapter extends RecyclerView.Adapter {
    public interface OnItemClickListener {
        void onTaskClick(SignInHomeModel.SignInTask task);
    }

    private Context context;
    /**
     * The adapter's own copy; setTasks clears and refills it and then triggers a full rebind.
     */
    private ArrayList<SignInHomeModel.SignInTask> tasks;
    private OnItemClickListener clickListener;

    public SignInEarnCoinTaskAdapter(Context context) {
        this.context = context;
        tasks = new ArrayList<>();
    }

    public void setTasks(List<SignInHomeModel.SignInTask> tasks) {
        this.tasks.clear();
        if (tasks != null) {
            this.tasks.addAll(tasks);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the row count at two: five tasks give 2 rows, one task gives 1, and none gives 0.
        return Math.min(2, tasks.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskItemHolder) {
            ((TaskItemHolder) holder).bindTask(tasks.get(position));
            ((TaskItemHolder) holder).buttonView.setOnClickListener(view -> {
                if (clickListener != null && !"2".equals(tasks.get(position).taskState)) {
                    clickListener.onTaskClick(tasks.get(position));
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskItemHolder(LayoutInflater.from(context).inflate(R.layout.item_signin_earn_coin_task, parent, false));
    }

    private class TaskItemHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView coinsView;
        private TextView buttonView;
        private TextView progressView;

        public TaskItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvSignInHomeTaskItemTitle);
            coinsView = itemView.findViewById(R.id.tvSignInHomeTaskItemCoins);
            buttonView = itemView.findViewById(R.id.tvSignInHomeTaskItemButton);
            progressView = itemView.findViewById(R.id.tvSignInHomeTaskItemProgress);
        }

        public void bindTask(SignInHomeModel.SignInTask task) {
            if (task != null) {
                titleView.setText(task.taskName);
                coinsView.setText(task.taskReward);
                // An empty taskProgress hides the line. Otherwise the line is built as HTML from a
                // fixed grey prefix and the orange count. The int from Color.parseColor is
                // concatenated as a decimal, so "#666666" becomes -10066330 inside the font tag.
                if (TextUtils.isEmpty(task.taskProgress)) {
                    progressView.setVisibility(View.GONE);
                } else {
                    progressView.setVisibility(View.VISIBLE);
                    final String subStr = "<font color = " + Color.parseColor("#666666") + ">完成</font>";
                    final String countStr = "<font color = " + Color.parseColor("#FF5B1A") + ">" + task.taskProgress + "</font>";
                    progressView.setText(Html.fromHtml(subStr + countStr));
                }

                // In state "0" the button shows only when there is a router URL, but a permission
                // task keeps it visible even without one, because the second check overrides the
                // first.
                if ("0".equals(task.taskState)) {
                    buttonView.setText("去完成");
                    buttonView.setTextColor(0XFFFF5B1A);
                    buttonView.setBackgroundResource(R.drawable.bg_ffe7dd_radius_16);
                    if (TextUtils.isEmpty(task.taskRouterUrl)) {
                        buttonView.setVisibility(View.GONE);
                    } else {
                        buttonView.setVisibility(View.VISIBLE);
                    }
                    if (task.isPermissionTask()) {
                        buttonView.setVisibility(View.VISIBLE);
                    }
                } else if ("1".equals(task.taskState)) {
                    // States "1" and "2" always show the button and differ only in label and
                    // background.
                    buttonView.setText("领取奖励");
                    buttonView.setTextColor(0XFFFFFFFF);
                    buttonView.setBackgroundResource(R.drawable.bg_ff3d31_radius_16);
                    buttonView.setVisibility(View.VISIBLE);
                } else if ("2".equals(task.taskState)) {
                    buttonView.setText("奖励已领取");
                    buttonView.setTextColor(0XFFFFFFFF);
                    buttonView.setBackgroundResource(R.drawable.bg_bbbbbb_radius_16);
                    buttonView.setVisibility(View.VISIBLE);
                } else if ("3".equals(task.taskState)) {
                    // State "3" uses a default label when taskBtnTitle is empty. It also forces
                    // the progress line visible and rewrites it with grabedCoinNum, replacing
                    // anything the taskProgress branch set above. Any other state leaves the
                    // button as this recycled holder last had it.
                    buttonView.setText(TextUtils.isEmpty(task.taskBtnTitle) ? "去看看" : task.taskBtnTitle);
                    buttonView.setTextColor(0XFFFF5B1A);
                    buttonView.setBackgroundResource(R.drawable.bg_ffe7dd_radius_16);
                    buttonView.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.VISIBLE);
                    final String subStr = "<font color = " + Color.parseColor("#666666") + ">被抢</font>";
                    final String countStr = "<font color = " + Color.parseColor("#FF5B1A") + ">" + task.grabedCoinNum + "</font>";
                    final String unitStr = "<font color = " + Color.parseColor("#666666") + ">金币</font>";
                    progressView.setText(Html.fromHtml(subStr + countStr + unitStr));
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }
}
