/*
 * Binds a list of open group-buy entries to rows that show an avatar, a nickname, how many members
 * are still missing, a countdown and a join button. getView reuses rows through ViewHolder. Each
 * bind clears the button's expiry tag and restarts the row's countdown from startTime. When that
 * countdown finishes, the holder's listener marks the button expired. joinState, set from outside,
 * decides whether the button is enabled. A click sends a tracking event chosen by joinMode, then
 * hands the row's GroupInfo to joinAction if one is set.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.YqpProductDetailFragment;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel.GroupInfo;
import com.melrovel.fu.view.GroupOrderCountDownView;
import com.melrovel.fu.view.GroupOrderCountDownView.OnCountDownFinishListener;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GroupJoinAdapter extends BaseAdapter
{
    public Context context;

    public List<GroupInfo> groups;

    /**
     * Also picks the tracking event key on click, and mode 1 narrows the button to 60dp.
     */
    public int joinMode;// 0直接参团 1参团

    /**
     * Only setBaseTime assigns this; when it is non-empty, getView parses it with Long.valueOf, so
     * a non-numeric value throws NumberFormatException there.
     */
    private String baseTime;

    /**
     * Milliseconds handed to each countdown as its reference time; zero or less makes getView use
     * System.currentTimeMillis() at bind time instead.
     */
    public long startTime;

    YqpProductDetailFragment.JoinAction joinAction;
    /**
     * 1 enables the join button and 2 disables it, both with the normal label; any other value
     * leaves the button as the previous bind left it.
     */
    private int joinState=1;

    public void setJoinAction(YqpProductDetailFragment.JoinAction joinAction)
    {
        this.joinAction = joinAction;
    }

    /**
     * A null list becomes an empty one so getCount and getView never see null; otherwise the list
     * is kept by reference, so outside changes appear after notifyDataSetChanged.
     */
    public GroupJoinAdapter(Context context, List<GroupInfo> groupList, int joinMode,String baseTime)
    {
        this.context = context;
        groups = groupList;
        this.joinMode = joinMode;
        if (this.groups == null)
        {
            this.groups = new ArrayList<GroupInfo>();
        }
    }

    @Override
    public int getCount()
    {
        return groups.size();
    }

    /**
     * Returns null for every position, so callers read entries from groups directly.
     */
    @Override
    public GroupInfo getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row brings its holder in the tag; a new row is inflated without a parent and
        // gets a holder whose countdown listener is tied to that row's button.
        ViewHolder vh = null;
        if (convertView != null)
        {
            vh = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_join_group_layout, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        GroupInfo groupInfo = groups.get(position);

        // 头像
        ImageLoaderUtil.displayImage(groupInfo.avaterUrl, vh.avatarView,
                ImageLoaderUtil.userImageOptions);

        vh.nameText.setText(groupInfo.nickname);

        Long serveTime = null;
        if(!TextUtils.isEmpty(baseTime)){
                serveTime = Long.valueOf(baseTime)+SystemClock.elapsedRealtime();
        }

        StringBuffer str = new StringBuffer();
        // Color.parseColor returns an int, so each font color attribute is written as a decimal
        // number. For memberLeftNum 2 the text is grey, then "2" in orange, then grey again.
        str.append("<font color = " + Color.parseColor("#4a4a4a") + ">还差</font>")
                .append("<font color = " + Color.parseColor("#f7a701") + ">" + groupInfo.memberLeftNum
                + "</font>")// F7A701
                .append("<font color = " + Color.parseColor("#4a4a4a") + ">人拼成");
        vh.leftNumText.setText(Html.fromHtml(str.toString()));

        // Clearing the tag first stops a recycled row from keeping the previous entry's expired
        // mark; only a finish of this bind's countdown can set it again.
        vh.joinButton.setTag(null);
        vh.countDownView.setType(3);
        // The listener is set before the countdown starts, so a finish during this bind reaches
        // this row's button.
        vh.countDownView.setListener(vh.countDownListener);
        vh.countDownView.startCountDown(groupInfo.leftTime,startTime<=0?System.currentTimeMillis():startTime);

        String buttonText=joinMode == 0 ? "直接参团" : "参团";

        // This label follows the enabled state left by an earlier bind of a reused row; for
        // joinState 1 or 2 the switch below replaces it.
        vh.joinButton.setText(vh.joinButton.isEnabled()?buttonText:"过期");

        switch (joinState){
            case 1:
                vh.joinButton.setText(buttonText);
                vh.joinButton.setEnabled(true);
                break;
            case 2:
                vh.joinButton.setText(buttonText);
                vh.joinButton.setEnabled(false);
                break;
        }
        // Runs after the joinState switch so that an expired row stays disabled. Only
        // countDownListener sets tag 3, and the tag is cleared before each row's countdown
        // starts.
        if(vh.joinButton.getTag()!=null && vh.joinButton.getTag() instanceof Integer){
            if((Integer)vh.joinButton.getTag()==3){
                vh.joinButton.setEnabled(false);
                vh.joinButton.setText("过期");
            }
        }

        if(joinMode == 1){
            // Assumes the button sits in a RelativeLayout; the cast fails otherwise.
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) vh.joinButton.getLayoutParams();
            params.width = BYSystemHelper.dp2px(context,60);
            vh.joinButton.setLayoutParams(params);
        }


        // A new listener is set on each bind, so a recycled row reports its current groupInfo. The
        // tracking event is sent even when joinAction is null.
        vh.joinButton.setOnClickListener(v -> {
            IBiParamSource iBiParamSource = null;
            if(context instanceof IBiParamSource){
                iBiParamSource =(IBiParamSource) context;
            }
            if(joinMode==0){
                Utils.getBiUtils().getUbUtils().trackUb("yqp_kt_details.event_ct_button",null,iBiParamSource);
            }else if(joinMode==1){
                Utils.getBiUtils().getUbUtils().trackUb("yqp_more.collage_ct_button",null,iBiParamSource);
            }

            if(joinAction == null){
                return;
            }
            joinAction.onJoinGroup(groupInfo);
        });


        return convertView;
    }

    /**
     * serverStatTime is not read. startTime becomes the current wall-clock time, and every visible
     * row is rebound, which restarts its countdown from that moment.
     */
    public void setBaseTime(String baseTime, String serverStatTime)
    {
        this.baseTime=baseTime;
        this.startTime = System.currentTimeMillis();
        this.notifyDataSetChanged();
    }

    /**
     * No redraw happens here; the value takes effect at the next getView.
     */
    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    /**
     * Takes effect only when rows are next bound.
     */
    public void setJoinState(int joinState){
        this.joinState = joinState;
    }

    /**
     * Holds one row's views and a countdown listener created once per row. When the countdown
     * ends, the listener labels the button expired, tags it with 3 for getView's check and
     * disables it.
     */
    class ViewHolder
    {
        public CircleImageView avatarView;

        public TextView nameText;

        public GroupOrderCountDownView countDownView;

        public TextView joinButton;

        public TextView leftNumText;

        public OnCountDownFinishListener countDownListener;

        public ViewHolder(View convertView)
        {
            avatarView = (CircleImageView) convertView.findViewById(R.id.img);
            nameText = (TextView) convertView.findViewById(R.id.nameText);
            countDownView = (GroupOrderCountDownView) convertView
                    .findViewById(R.id.timeText);
            joinButton = (TextView) convertView.findViewById(R.id.joinText);
            leftNumText = (TextView) convertView.findViewById(R.id.leftNum);
            countDownListener= ()->{
                    joinButton.setText("过期");
                    joinButton.setTag(3);
                    joinButton.setEnabled(false);
            };
        }
    }

}
