/*
 * Shows sign-in tasks in a RecyclerView, one row per task, each with a title, reward, optional
 * progress line and an action button. setTasks copies the given list into the adapter's own list
 * and redraws everything. onBindViewHolder hands each task to the holder's bind, which picks the
 * button's text, colors and visibility from taskState. Button taps go to the listener from
 * setOnItemClickListener, except for tasks in state "2".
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

public class SignInHomeTaskAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Adapter-owned list filled only by setTasks; it is never null, so getItemCount is 0 until
     * tasks arrive.
     */
    private ArrayList<SignInHomeModel.SignInTask> taskList;
    private OnItemClickListener itemClickListener;

    public SignInHomeTaskAdapter(Context context) {
        this.context = context;
        taskList = new ArrayList<>();
    }

    /**
     * The list is cleared before copying, so a null argument leaves no rows rather than the old
     * ones. Later changes to the caller's list are not seen, since its elements are copied into
     * this list.
     */
    public void setTasks(List<SignInHomeModel.SignInTask> taskList) {
        this.taskList.clear();
        if (taskList != null) {
            this.taskList.addAll(taskList);
        }
        // Full refresh: every visible row is bound again.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only makes TaskItemHolder, so this check always passes here.
        if (holder instanceof TaskItemHolder) {
            TaskItemHolder taskHolder = (TaskItemHolder) holder;
            taskHolder.bind(taskList.get(position));
            taskHolder.buttonView.setOnClickListener(v-> {
                // State "2" is the one bind shows as a grey button, so taps on it are dropped;
                // taps also do nothing while no listener is set.
                if (itemClickListener != null && !"2".equals(taskList.get(position).taskState)) {
                    itemClickListener.onItemClick(taskList.get(position));
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so RecyclerView can add the row itself.
        return new TaskItemHolder(LayoutInflater.from(context).inflate(R.layout.item_signin_home_task, parent, false));
    }

    public interface OnItemClickListener {
        void onItemClick(SignInHomeModel.SignInTask task);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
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

        /**
         * A null task leaves the reused holder showing whatever it last bound.
         */
        public void bind(SignInHomeModel.SignInTask task) {
            if (task == null) {
                return;
            }

            titleView.setText(task.taskName);
            coinsView.setText(task.taskReward);

            if (TextUtils.isEmpty(task.taskProgress)) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.VISIBLE);
                // Color.parseColor returns a packed ARGB int, and that int goes into the tag as
                // decimal text: "#666666" becomes 0xFF666666, written as -10066330.
                String color1 = "<font color = " + Color.parseColor("#666666")
                        + ">" + "完成" + "</font>";
                String color2 = "<font color = " + Color.parseColor("#FF5B1A")
                        + ">" + task.taskProgress + "</font>";
                progressView.setText(Html.fromHtml(color1 + color2));
            }

            // State "0": the button shows only when the task has a router URL. Permission tasks
            // always show it, so that check must stay after the URL check to override GONE.
            if ("0".equals(task.taskState)) {
                buttonView.setText("去完成");
                buttonView.setTextColor(0xffff5b1a);
                buttonView.setBackgroundResource(R.drawable.bg_ffe7dd_radius_16);
                if(TextUtils.isEmpty(task.taskRouterUrl)){
                    buttonView.setVisibility(View.GONE);
                }else {
                    buttonView.setVisibility(View.VISIBLE);
                }
                if(task .isPermissionTask()){//权限任务，需要展示按钮
                    buttonView.setVisibility(View.VISIBLE);
                }

            } else if ("1".equals(task.taskState)) { //任务已完成，未领取
                buttonView.setText("领取奖励");
                buttonView.setTextColor(0xffffffff);
                buttonView.setBackgroundResource(R.drawable.bg_ff3d31_radius_16);
                buttonView.setVisibility(View.VISIBLE);
            }else if ("2".equals(task.taskState)) {
                buttonView.setText("奖励已领取");
                buttonView.setTextColor(0xffffffff);
                buttonView.setBackgroundResource(R.drawable.bg_bbbbbb_radius_16);
                buttonView.setVisibility(View.VISIBLE);
            }else  if ("3".equals(task.taskState)) {
                // A missing button title falls back to a fixed label.
                buttonView.setText(TextUtils.isEmpty(task.taskBtnTitle)?"去看看":task.taskBtnTitle);
                buttonView.setTextColor(0xffff5b1a);
                buttonView.setBackgroundResource(R.drawable.bg_ffe7dd_radius_16);
                buttonView.setVisibility(View.VISIBLE);

                progressView.setVisibility(View.VISIBLE);
                String color1 = "<font color = " + Color.parseColor("#666666")
                        + ">" + "被抢" + "</font>";
                String color2 = "<font color = " + Color.parseColor("#FF5B1A")
                        + ">" + task.grabedCoinNum + "</font>";
                String color3 = "<font color = " + Color.parseColor("#666666")
                        + ">" + "金币" + "</font>";
                progressView.setText(Html.fromHtml(color1 + color2 + color3));

            }
        }

    }
}
