/*
 * Builds a panel that lists ExperienceInfo entries and has a close button and a rule button, both
 * forwarded to an OnEventListener. The constructor inflates the layout and wires the buttons, so
 * the views exist before setListener or setExperienceList is called. The list stays empty until
 * setExperienceList supplies data.
 */
package com.melrovel.fu.activity.product.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.MyExperienceAdapter;
import com.melrovel.fu.business.lottery.model.ExperienceInfo;
import com.melrovel.ui.xlist.XListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class ExperienceShowListView extends FrameLayout {
    private Context context;

    private MyExperienceAdapter adapter;
    private XListView listView;

    private OnEventListener listener;

    public ExperienceShowListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // Inflating with this view as root puts the layout's views under this FrameLayout, which
        // is why findViewById on this view finds the buttons and list right after.
        LayoutInflater.from(context).inflate(R.layout.dialog_show_experience_list, this);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A click before setListener, or after passing null, is dropped instead of
                // throwing.
                if (listener != null) {
                    listener.onCloseClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.img_show_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onRuleClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        listView = findViewById(R.id.lv_experience);
        // All three loading modes are turned off, so the list shows only what setExperienceList
        // gives it and reacts to no pull gestures.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setPullRefreshEnable(false);
    }

    public void setExperienceList(List<ExperienceInfo> infoList) {
        // Each call builds a fresh adapter that replaces the old one rather than adding to it.
        adapter = new MyExperienceAdapter(context, infoList, 1);
        listView.setAdapter(adapter);
    }

    public interface OnEventListener {
        void onCloseClick();
        void onRuleClick();
    }
}
