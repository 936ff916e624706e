package com.melrovel.fu.view.pageindicator;

/**
 * IconPageIndicator用的适配器：每页指示点的图标
 */
public interface IconPagerAdapter {

    /**
     * 第index页的指示图标（一般为带selected状态的selector）
     */
    int getIconResId(int index);

    int getCount();
}
