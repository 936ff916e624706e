/*
 * Data for a milestone detail dialog: task counts, task rows and an optional tip, all kept as
 * strings.
 */
package com.melrovel.fu.business.repurchase.model;

import java.util.List;

/**
 * @ClassName 详情弹窗
 */
public class MilestoneDetailDialogBean {
    //    完成任务数
    public String finishNum;
    //    剩余次数，列表中次数为0，剩余次数为剩余x次
    public String leftNum;
    //    详情列表
    public List<DetailList> list;
    //    底部提示语
    public TipInfo tip;

    /**
     * One task row; interactionType picks one of the three states, and num and time are display
     * text.
     */
    public static class DetailList {
        //        1为已完成任务  2为已失效任务 3为xx月xx日至xx月xx日可以做的任务
        public String interactionType;
        //    任务名称
        public String content;
        //    完成次数
        public String num;
        //    时间
        public String time;
    }

    /**
     * Callers check isShow before using the other fields.
     */
    public static class TipInfo {
        //0不展示，1展示
        public String isShow;
        public String title;
        public String content;
        public String routerUrl;
    }
}
