/*
 * Dialog that lists joinable groups and is sized to a fraction of the screen. The setters only
 * store values. onCreate, which runs on the first show, reads all of them to build a
 * GroupJoinAdapter for the list. So groupList, groupId, joinMode, joinAction and sourceTag must be
 * set before then to take effect.
 */
package com.melrovel.fu.activity.yqp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.YqpProductDetailFragment;
import com.melrovel.fu.adapter.GroupJoinAdapter;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.view.BYNoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class YqpGroupListDialog extends Dialog {

    /**
     * Must be an Activity, since onCreate casts it to read the display size.
     */
    Context context;

    TextView titleText;
    ImageView closeImage;
    BYNoScrollListView groupListView;
    List<GoodsDetailModel.GroupInfo> groupList;
    long groupId;

    GroupJoinAdapter adapter;

    YqpProductDetailFragment.JoinAction joinAction;
    public String sourceTag="";
    public String pageViewId = ""; // page view id of the detail page that opened the list

    public YqpGroupListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setGroupList(List<GoodsDetailModel.GroupInfo> list) {
        groupList = list;

        if(list==null){
            list = new ArrayList<>();
        }
    }

    /**
     * Defaults to 1 when setJoinMode is never called, and is passed to the adapter's setJoinState.
     */
    int joinMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_join_group, null);

        titleText = (TextView) view.findViewById(R.id.title);
        closeImage = (ImageView) view.findViewById(R.id.img);
        groupListView = (BYNoScrollListView) view.findViewById(R.id.list);

        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);


        // Width and height are 80% and 70% of the display, cast to int. For example, a 1080 by
        // 2400 screen gives 864 by 1680.
        this.setContentView(view, new ViewGroup.LayoutParams((int) (size.x*0.8),
                (int) (size.y*0.7)));

        // sourceTag is read here, so changing the public field after the first show does not reach
        // the adapter.
        adapter = new GroupJoinAdapter(context, groupList, 1,sourceTag);
        // groupId is handed to the adapter as its start time.
        adapter.setStartTime(groupId);
        adapter.setJoinState(joinMode);
        adapter.setJoinAction(joinAction);

        groupListView.setAdapter(adapter);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YqpGroupListDialog.this.dismiss();
            }
        });
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setJoinMode(int joinMode) {
        this.joinMode = joinMode;
    }

    public void setJoinAction(YqpProductDetailFragment.JoinAction joinAction) {
        this.joinAction = joinAction;
    }
}
