package com.melrovel.fu.business.friends.view.drag.footer;

import android.graphics.Canvas;

/**
 * Draws the footer revealed when a DragContainer's content is dragged past its end.
 */
public interface IFooterDrawer {

    /**
     * Pull distance in px past which a release counts as a "see more" action.
     */
    float getTriggerDistance();

    /**
     * Draws into the revealed area; dragDistance is how far (px) the content is pulled.
     */
    void drawFooter(Canvas canvas, float left, float top, float right, float bottom, float dragDistance);
}
