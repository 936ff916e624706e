/*
 * URL span that draws its text black with no underline. Its click only reports enter and exit to
 * the NBS event trace engine, so the URL is never opened.
 */
package com.sobot.chat.widget.rich;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 没有连接 处理
 */
public class NoLinkURLSpan extends URLSpan {
    public NoLinkURLSpan(Parcel src) {
        super(src);
    }

    public NoLinkURLSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Because super is not called, the theme's link color is not applied.
        ds.setColor(Color.BLACK);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        NBSEventTraceEngine.onClickEventEnter(widget, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
