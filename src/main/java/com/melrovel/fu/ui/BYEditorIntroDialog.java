/*
 * Popup that shows the editor intro layout on a transparent background; a click on its content
 * dismisses it.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class BYEditorIntroDialog extends PopupWindow {

    public BYEditorIntroDialog(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.activity_editor_intro,
                null);
        setContentView(view);
        setOutsideTouchable(false);

        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        setBackgroundDrawable(dw);

        // The listener sits on the root view, so it fires only for taps that no clickable child of
        // the layout consumes first.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
