/*
 * Pairs a milestone ImageView with its starting x and y coordinates.
 */
package com.melrovel.fu.business.repurchase.bean;

import android.widget.ImageView;

public class MilestoneViewMoveInfo {
    public int startX;
    public int startY;
    public ImageView milestone;
}
