/*
 * Renders tiered group-purchase progress for a LadderGroupDetailModel, switching between two
 * layouts that initViews inflates once. setData stores the model and hides the whole view unless
 * progressInfo.ladderGroupInfo holds at least one tier. Up to four tiers go to bindSmallProgress,
 * which fills a grid with one column per tier and a progress bar. Five or more go to
 * bindLargeProgress, which shows only start and end labels around a bar and a tip for the current
 * tier. Both binders turn the same selectedIndex string into the bar progress, falling back to 0.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.yqp.LadderGroupDetailProgressGridAdapter;
import com.melrovel.fu.model.yqp.LadderGroupDetailModel;
import com.melrovel.fu.model.yqp.LadderGroupInfoModel;

import java.util.List;

/**
 * <p>
 * description: 团购进度信息
 */
public class LadderGroupDetailProgressView extends FrameLayout {
    private TextView payMoneyTxt;
    private TextView yqpMoneyTxt;
    private TextView currentProgressTipTxt;
    private View lessFiveProgressLayout;
    private View moreFiveProgressLayout;
    private GridView ladderGrid;
    private ProgressBar ladderSmallProgress;


    private ProgressBar ladderBigProgress;
    /**
     * 左侧返现文案
     */
    private TextView refundPriceLeftTxt;
    /**
     * 左侧拼成文案
     */
    private TextView numberLeftTxt;
    /**
     * 右侧返现文案
     */
    private TextView refundPriceRightTxt;
    /**
     * 右侧拼团文案
     */
    private TextView numberRightTxt;
    /**
     * Last model passed to setData; the bind methods read it, so setData must assign it before
     * calling either of them.
     */
    private LadderGroupDetailModel model;
    private LadderGroupDetailProgressGridAdapter gridAdapter;

    public LadderGroupDetailProgressView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public LadderGroupDetailProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LadderGroupDetailProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the progress layout into this view and caches its children; every constructor calls
     * it, so the fields exist before setData runs.
     */
    public void initViews(Context context) {
        View mainView = LayoutInflater.from(context).inflate(R.layout.layout_ladder_group_detail_progress, this, true);

        lessFiveProgressLayout = mainView.findViewById(R.id.lessFiveProgressLayout);
        moreFiveProgressLayout = mainView.findViewById(R.id.moreFiveProgressLayout);

        payMoneyTxt = (TextView)mainView.findViewById(R.id.payMoneyTxt);
        yqpMoneyTxt = (TextView)mainView.findViewById(R.id.yqpMoneyTxt);
        ladderGrid = mainView.findViewById(R.id.grid_ladder);
        ladderSmallProgress = mainView.findViewById(R.id.ladder_small_progress);

        ladderBigProgress = mainView.findViewById(R.id.ladder_big_progress);
        refundPriceLeftTxt = mainView.findViewById(R.id.refundPriceLeftTxt);
        numberLeftTxt = mainView.findViewById(R.id.numberLeftTxt);
        refundPriceRightTxt = mainView.findViewById(R.id.refundPriceRightTxt);
        numberRightTxt = mainView.findViewById(R.id.numberRightTxt);
        currentProgressTipTxt = mainView.findViewById(R.id.currentProgressTipTxt);
    }

    public void setData(LadderGroupDetailModel model, boolean isFirst) {
        this.model = model;
        // Checks each level down to the tier list; a missing level or an empty list hides the view
        // and skips both binders.
        if (model != null && model.progressInfo != null && model.progressInfo.ladderGroupInfo != null && model.progressInfo.ladderGroupInfo.size() > 0) {
            setVisibility(VISIBLE);
            // For example three tiers use the grid layout, while six use the large layout with
            // labels only at both ends.
            if (model.progressInfo.ladderGroupInfo.size() > 4) {
                bindLargeProgress();
            } else {
                bindSmallProgress();
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void bindSmallProgress() {
        moreFiveProgressLayout.setVisibility(GONE);
        lessFiveProgressLayout.setVisibility(VISIBLE);

        // All three status branches show both price texts with the same descriptions; only the
        // colour differs, color_999999 while grouping and color_bbbbbb for success, overtime
        // success or any other status.
        if (model.isGrouping()) {
            payMoneyTxt.setVisibility(View.VISIBLE);
            yqpMoneyTxt.setVisibility(View.VISIBLE);
            payMoneyTxt.setTextColor(getResources().getColor(R.color.color_999999));
            yqpMoneyTxt.setTextColor(getResources().getColor(R.color.color_999999));
            if (model.groupInfo != null) {
                payMoneyTxt.setText(model.groupInfo.payPriceDesc);
                yqpMoneyTxt.setText(model.groupInfo.groupPriceDesc);
            }
        } else if (model.isGroupSuccess() || model.isGroupSuccessOvertime()) {
            payMoneyTxt.setVisibility(View.VISIBLE);
            yqpMoneyTxt.setVisibility(View.VISIBLE);
            payMoneyTxt.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            yqpMoneyTxt.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            if (model.groupInfo != null) {
                payMoneyTxt.setText(model.groupInfo.payPriceDesc);
                yqpMoneyTxt.setText(model.groupInfo.groupPriceDesc);
            }
        } else {
            payMoneyTxt.setVisibility(View.VISIBLE);
            yqpMoneyTxt.setVisibility(View.VISIBLE);
            payMoneyTxt.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            yqpMoneyTxt.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            if (model.groupInfo != null) {
                payMoneyTxt.setText(model.groupInfo.payPriceDesc);
                yqpMoneyTxt.setText(model.groupInfo.groupPriceDesc);
            }
        }

        // selectedIndex arrives as a string; an empty value or a parse failure leaves index at 0,
        // so the bar shows no progress.
        int index = 0;
        if (!TextUtils.isEmpty(model.progressInfo.selectedIndex)) {
            try {
                index = Integer.parseInt(model.progressInfo.selectedIndex);
            }catch (Exception e) {}
        }
        ladderGrid.setVisibility(VISIBLE);
        // One column per tier keeps all tiers in a single row; the adapter also receives the
        // index.
        ladderGrid.setNumColumns(model.progressInfo.ladderGroupInfo.size());
        gridAdapter = new LadderGroupDetailProgressGridAdapter(getContext(), model.progressInfo.ladderGroupInfo, index);
        ladderGrid.setAdapter(gridAdapter);
        // The bar max equals the tier count, so index 2 of 4 tiers fills half the bar.
        ladderSmallProgress.setMax(model.progressInfo.ladderGroupInfo.size());
        ladderSmallProgress.setProgress(index);
    }

    private void bindLargeProgress() {
        lessFiveProgressLayout.setVisibility(GONE);
        moreFiveProgressLayout.setVisibility(VISIBLE);
        // The price descriptions are hidden in the large layout.
        payMoneyTxt.setVisibility(View.GONE);
        yqpMoneyTxt.setVisibility(View.GONE);

        int index = 0;
        if (!TextUtils.isEmpty(model.progressInfo.selectedIndex)) {
            try {
                index = Integer.parseInt(model.progressInfo.selectedIndex);
            }catch (Exception e) {}
        }

        // Index n selects tier n-1, so index 3 reads ladderGroupInfo.get(2); 0 or less shows a
        // fixed one-person, zero-refund tip, and an index past the list end or a null tier hides
        // the tip.
        if (index <= 0) {
            currentProgressTipTxt.setVisibility(VISIBLE);
            currentProgressTipTxt.setText("完成1人拼返¥0");
        }else if (index - 1 < model.progressInfo.ladderGroupInfo.size()) {
            currentProgressTipTxt.setVisibility(VISIBLE);
            LadderGroupInfoModel infoModel = model.progressInfo.ladderGroupInfo.get(index - 1);
            if (infoModel != null) {
                currentProgressTipTxt.setText("完成" + infoModel.groupNumberStr + "人拼返¥"+infoModel.refundPriceStr);
            }else {
                currentProgressTipTxt.setVisibility(GONE);
            }
        }else {
            currentProgressTipTxt.setVisibility(GONE);
        }
        // The right labels come from the last tier and the left labels are a fixed one-person,
        // zero-refund start; setData ensures the list is non-empty, so size() - 1 is a valid
        // index.
        LadderGroupInfoModel lastModel = model.progressInfo.ladderGroupInfo.get(model.progressInfo.ladderGroupInfo.size() - 1);
        refundPriceLeftTxt.setText("返¥0");
        numberLeftTxt.setText("1人拼成");
        refundPriceRightTxt.setText("返¥" + lastModel.refundPriceStr);
        numberRightTxt.setText(lastModel.groupNumberStr + "人拼成");
        // With six tiers and index 3 the bar is half full.
        ladderBigProgress.setMax(model.progressInfo.ladderGroupInfo.size());
        ladderBigProgress.setProgress(index);
    }
}
