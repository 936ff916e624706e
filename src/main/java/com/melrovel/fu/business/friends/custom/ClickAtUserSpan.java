/*
 * Draws the spanned text without an underline. Because super.updateDrawState is not called,
 * ClickableSpan's default link colour is not applied either, so the text keeps the paint's own
 * colour.
 */
package com.melrovel.fu.business.friends.custom;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 圈子消息，@用户点击事件
 */
@NBSInstrumented
public class ClickAtUserSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
