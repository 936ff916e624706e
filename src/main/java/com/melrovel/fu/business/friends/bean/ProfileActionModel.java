/*
 * Lists the extra actions offered on a profile page, each with a label, a state code and a route.
 */
package com.melrovel.fu.business.friends.bean;

import java.util.List;

/**
 * 个人主页更多操作内容返回结果
 * +-----------------------------------------------------------------------
 * | 个人主页更多操作内容返回结果
 * +-----------------------------------------------------------------------
 */
public class ProfileActionModel {

    public List<ActionModel> moreData;

    public static class ActionModel {
        public String text; //1拉黑，2备注
        public String type; //状态 "1":未拉黑，"2":已拉黑，"0"：未备注，其他：备注的名字
        public String routerUrl; //跳转路由
    }

}
