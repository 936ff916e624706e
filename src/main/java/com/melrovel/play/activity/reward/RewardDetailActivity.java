package com.melrovel.play.activity.reward;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.play.api.ApiUrls;
import com.melrovel.play.model.RewardDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's quiz rewards: the total amount and one row per reward (time, source, amount).
 * The from extra tells where it was opened from (1: the answer success dialog).
 */
public class RewardDetailActivity extends TitleBarActivity {

    private static final String EXTRA_FROM = "from";

    private int from;
    private TextView totalView;
    private final List<RewardDetailBean.Reward> rewards = new ArrayList<>();
    private RewardAdapter adapter;

    public static void start(Activity activity, int from) {
        Intent intent = new Intent(activity, RewardDetailActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setTitle("奖励明细");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        int padding = BYSystemHelper.dp2px(this, 15);
        totalView = new TextView(this);
        totalView.setTextSize(18);
        totalView.setTextColor(Color.parseColor("#333333"));
        totalView.setPadding(padding, padding, padding, padding);
        page.addView(totalView);
        ListView listView = new ListView(this);
        adapter = new RewardAdapter();
        listView.setAdapter(adapter);
        page.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addContentView(page);
    }

    @Override
    protected void setGlobalData() {
        from = getIntent().getIntExtra(EXTRA_FROM, 0);
        loadRewards();
    }

    @Override
    protected void setEvent() {
    }

    @Override
    protected void onNetRetry() {
        loadRewards();
    }

    private void loadRewards() {
        hideNetErrorView();
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("from", String.valueOf(from));
        params.put("pageIndex", "1");
        Net.postWithTag(ApiUrls.rewardDetailUrl, params, new GsonCallback2<RewardDetailBean>(RewardDetailBean.class) {
            @Override
            public void onSuccess(RewardDetailBean bean) {
                hideLoading();
                rewards.clear();
                if (bean != null) {
                    totalView.setText("累计奖励：¥" + (TextUtils.isEmpty(bean.cumulativeAmount) ? "0" : bean.cumulativeAmount));
                    if (bean.rewardList != null) {
                        rewards.addAll(bean.rewardList);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(BYError error) {
                showNetErrorView();
                showError(error);
            }
        }, getNetTag());
    }

    private static String typeText(RewardDetailBean.RewardType type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case GAME:
                return "答题奖励";
            case RED_PACKET:
                return "直播红包";
            case INVITATION:
                return "邀请好友收益";
            default:
                return "";
        }
    }

    private class RewardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rewards.size();
        }

        @Override
        public Object getItem(int position) {
            return rewards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(RewardDetailActivity.this);
            int padding = BYSystemHelper.dp2px(RewardDetailActivity.this, 15);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            RewardDetailBean.Reward reward = rewards.get(position);
            String origin = TextUtils.isEmpty(reward.rewardOrigin) ? typeText(reward.rewardType) : reward.rewardOrigin;
            row.setText(reward.rewardTime + "  " + origin + "  +¥" + reward.rewardAmount);
            return row;
        }
    }
}
