/*
 * Base for the lottery status views. It keeps the context and a click listener for subclasses,
 * gives itself full-width, wrap-content layout params, and calls the subclass's initViews from its
 * constructor. setData from InitLotteryModuleData does nothing here until a subclass overrides it.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;
import com.melrovel.fu.business.lottery.activity.lotteryproductdetail.LotteryModuleClick;

public abstract class LotteryStatusBaseView extends FrameLayout implements InitLotteryModuleData {

    protected Context context;
    protected LotteryModuleClick clickListener;

    public LotteryStatusBaseView(@NonNull Context context) {
        this(context, null);
    }

    public LotteryStatusBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryStatusBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // These params act as the defaults when a parent adds this view without giving params of
        // its own.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // initViews runs inside the base constructor, before subclass field initialisers, so a
        // subclass's initViews must not depend on its own initialised fields.
        initViews();
    }

    protected abstract void initViews();

    public void setLotteryClickListener(LotteryModuleClick click) {
        this.clickListener = click;
    }

    /**
     * Status views override this to show their own sub-model. Views bound with the whole
     * LotteryInfoModel (LotteryStatusView) keep this and ignore a sub-model.
     */
    @Override
    public void setData(LotteryInfoModel.StatusBaseModel data) {
    }
}
