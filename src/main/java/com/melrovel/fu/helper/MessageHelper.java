package com.melrovel.fu.helper;

import android.content.Context;

import com.melrovel.helper.BYPageJumpHelper;

/**
 * Shared handling for the message screens.
 */
public class MessageHelper {

    /**
     * An order opened from a message came back asking to close (request 5013, result 6011):
     * the message screen closes too, without an animation.
     */
    public static void handleActivityResult(Context ct) {
        BYPageJumpHelper.finishActivityNoAnim(ct);
    }
}
