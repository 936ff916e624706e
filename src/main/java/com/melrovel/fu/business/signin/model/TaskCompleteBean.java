/*
 * Task completion result that decides whether a reward tip is shown. It can be built from a
 * GoldCoinRemainModel.
 */
package com.melrovel.fu.business.signin.model;

import com.melrovel.fu.model.home.GoldCoinRemainModel;

public class TaskCompleteBean {
    public String rewardType;
    public String showRewardTip;
    public String rewardTipStr;
    public String coinStr;

    /**
     * Sets showRewardTip and rewardType to "1", then copies introduce into rewardTipStr and
     * rewardDesc into coinStr, so showRewardTip() is true for every bean built here. model must be
     * non-null.
     */
    public static TaskCompleteBean geneByGoldCoinRemainModel(GoldCoinRemainModel model) {
        TaskCompleteBean bean = new TaskCompleteBean();
        bean.showRewardTip = "1";
        bean.rewardType = "1";
        bean.rewardTipStr = model.introduce;
        bean.coinStr = model.rewardDesc;
        return bean;
    }

    /**
     * True only for exactly "1"; null or "0" hides the tip.
     */
    public boolean showRewardTip() {
        return "1".equals(showRewardTip);
    }

}
