package com.melrovel.fu.business.friends.bean;

public class MomentsPermissionQueryModel {

    public String isShowLetHimSee; //"是否显示“让他看*的动态”, 1 显示 0 不显示

    public String isLetHimSee;//"是否让\"对方看我的动态\"被点亮(暗色不能点击), 1 能被点亮，0 不能被点亮

    /**
     * No values are listed for isSeeHis. The other two flags use "1" and "0".
     */
    public String isSeeHis;
}
