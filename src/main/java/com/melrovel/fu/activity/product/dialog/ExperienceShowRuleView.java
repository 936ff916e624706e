/*
 * Builds a panel that shows a block of rule text and a close button whose click is passed to an
 * OnEventListener. The layout is inflated and the text view looked up in the constructor, so
 * setRuleText works any time after construction.
 */
package com.melrovel.fu.activity.product.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.drew.lang.annotations.NotNull;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ExperienceShowRuleView extends FrameLayout {
    private Context context;

    private TextView ruleText;

    private OnEventListener listener;

    public ExperienceShowRuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dialog_show_experience_rule, this);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without a listener the close click does nothing, and the view never hides
                // itself.
                if (listener != null) {
                    listener.onCloseClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ruleText = findViewById(R.id.et_rule);
    }

    public void setRuleText(@NotNull String rule) {
        // Replaces whatever text the view held, with no trimming or formatting.
        ruleText.setText(rule);
    }

    public interface OnEventListener {
        void onCloseClick();
    }
}
