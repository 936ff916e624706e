package com.melrovel.fu.activity.rights;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 权益已失效: tells that the rights are gone; a tap on the page leaves it. No route or screen of the
 * app opens it.
 */
public class RightsGoneActivity extends TitleBarActivity {

    private TextView goneText;

    @Override
    protected void setLayout() {
        goneText = new TextView(this);
        goneText.setGravity(Gravity.CENTER);
        goneText.setText("权益已失效");
        addContentView(goneText);
    }

    @Override
    protected void setGlobalData() {
        setTitle("权益详情");
    }

    @Override
    protected void setEvent() {
        // Clicks go to onViewClick between NBSActionInstrumentation enter and exit calls that must
        // stay paired.
        goneText.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            onViewClick(view);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    void onViewClick(View view) {
        finish();
    }
}
