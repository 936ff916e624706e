/*
 * An immutable event that carries one flag saying whether the surprise reward animation should
 * play.
 */
package com.melrovel.fu.business.signin.model;

/**
 * 在列表中显示“惊喜奖励”相关动画
 */
public class ShowSurprisingRewardAnimationEvent {
    private final boolean animate;

    public ShowSurprisingRewardAnimationEvent(boolean animate) {
        this.animate = animate;
    }

    public boolean shouldAnimate() {
        return animate;
    }
}
