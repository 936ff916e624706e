package com.melrovel.base.activity;

import android.content.Context;

import com.melrovel.statistics.pv.IBiParamSource;

/**
 * 单个Activity或者Fragment中的参数定位入口。
 * 实现该方法的类，持有[一次]PV页面访问的参数，也持有由本PV衍生的若干CTP和OT的参数
 */
public interface IPageContainer {

    /**
     * 页面整个的参数都放在后面的接口中
     *
     * @return
     */
    IBiParamSource getBiParamSource();

    /**
     * 上下文
     *
     * @return
     */
    Context getContext();
}
