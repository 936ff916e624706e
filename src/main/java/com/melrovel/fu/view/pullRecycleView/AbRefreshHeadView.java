package com.melrovel.fu.view.pullRecycleView;

import android.content.Context;
import android.view.Gravity;

/**
 * 头部刷新视图
 */

public abstract class AbRefreshHeadView extends AbRefreshView{

    private int refreshHeight;

    protected abstract int getHeadHeight();
    protected abstract void onPulling();
    protected abstract void onReleaseToRefresh();
    protected abstract void onRefreshing();
    protected abstract void onRefreshComplete();
    protected abstract void onReset();

    public AbRefreshHeadView(Context context){
        super(context);
    }

    @Override
    protected void initLayout(Context context) {
        super.initLayout(context);
        // This runs from the AbRefreshView constructor, so getHeadHeight must not depend on fields
        // that the subclass initialises itself.
        refreshHeight = getHeadHeight();

        //默认隐藏头部
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // Content stays anchored to the bottom edge as the visible height grows.
        setGravity(Gravity.BOTTOM);
    }

    protected int getRefreshHeight(){
        return refreshHeight;
    }
}
