/*
 * Shows the ladder group tiers as a single-row GridView, with a progress image sized to the same
 * width and a rule link. init inflates the layout and wires the rule click. setLadderGroups then
 * either hides the view when there are no tiers, or sizes and fills the grid and stores the URL
 * that the rule click opens.
 */
package com.melrovel.fu.activity.yqp.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.yqp.LadderGroupDetailGridAdapter;
import com.melrovel.fu.model.yqp.LadderGroupInfoModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;

import java.util.List;

/**
 * LadderGroupDetail页面的上方拼团梯度进度条
 */

public class LadderGroupDetailGridView extends FrameLayout {

    private LinearLayout ruleLayout;
    private GridView gridLadder;
    private ImageView progressImage;
    Context context;
    private String ruleUrl;

    public LadderGroupDetailGridView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LadderGroupDetailGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LadderGroupDetailGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_ladder_group_detail_grid, this, true);
        ruleLayout = (LinearLayout) findViewById(R.id.ll_ladder_rule);
        gridLadder = (GridView) findViewById(R.id.grid_ladder);
        progressImage = (ImageView) findViewById(R.id.img_ladder_progress);
        ruleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until setLadderGroups has stored a non-empty URL, or when the view
                // is not hosted by an Activity.
                if (!TextUtils.isEmpty(ruleUrl) && context instanceof Activity) {
                    Utils.getRouterUtils().openUrl((Activity) context, ruleUrl);
                }
            }
        });

    }

    /**
     * 设置梯度的grid信息
     */
    public void setLadderGroups(List<LadderGroupInfoModel> infos, String ruleUrl) {
        // A null or empty list hides the whole view and leaves the previous ruleUrl in place.
        if (infos == null || infos.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        this.ruleUrl = ruleUrl;
        setVisibility(VISIBLE);

        // 计算grid的宽度
        int length = infos.size();
        // Width left after a 12dp margin on each side. For example, a 1080px screen at 3x density
        // gives 1080 - 36 * 2 = 1008.
        int screenWidth = getResources().getDisplayMetrics().widthPixels - dpToPx(12) * 2;
        int gridWidth = 0;
        // Fewer than 4 tiers share the width evenly (3 tiers get 336 each, 1008 in total). With 4
        // or more, each gets a quarter, so 6 tiers give 252 × 6 = 1512, wider than the available
        // width.
        if (length < 4) {
            gridWidth = screenWidth / length;
        } else {
            //4个及以上时按4列宽度计算
            gridWidth = screenWidth / 4;
        }

        int gridViewWidth = gridWidth * length;

        // The progress image gets the grid's width so the bar spans exactly the tiers. Both casts
        // require the parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressImage.getLayoutParams();
        layoutParams.width = gridViewWidth;
        progressImage.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridLadder.getLayoutParams();
        gridParams.width = gridViewWidth;
        gridLadder.setLayoutParams(gridParams);
        gridLadder.setColumnWidth(gridWidth);
        // One column per tier keeps every tier in a single row.
        gridLadder.setNumColumns(length);

        // Each call creates a new adapter that replaces the previous one.
        LadderGroupDetailGridAdapter adapter = new LadderGroupDetailGridAdapter(context, infos);
        gridLadder.setAdapter(adapter);
    }

    private int dpToPx(float dp) {
        return BYSystemHelper.dp2px(context, dp);
    }
}
