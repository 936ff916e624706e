/*
 * Holds the list part of the experience picker. It inflates its own layout, forwards close, rule
 * and submit taps to an OnEventListener, and shows either the list or an empty view.
 * bindExperiences builds a fresh adapter from the full list and the entries already chosen, and
 * submit reads the adapter's selected items back out. Taps made before setListener is called are
 * ignored.
 */
package com.melrovel.fu.activity.order.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.ExperienceChooseAdapter;
import com.melrovel.fu.business.lottery.model.ExperienceInfo;
import com.melrovel.ui.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class ExperienceShowChooseListView extends FrameLayout {

    private XListView listView;

    private ExperienceChooseAdapter adapter;

    private OnEventListener listener;

    private Context context;

    private View noDataView;

    public ExperienceShowChooseListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }


    private void initViews() {
        // Inflates into this FrameLayout, so the views found below are its children.
        LayoutInflater.from(context).inflate(R.layout.dialog_show_choose_experience_list, this);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        findViewById(R.id.img_show_rule).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShowRule();
                }
            }
        });
        findViewById(R.id.btn_experience_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no adapter when bindExperiences got an empty or null list; in that case
                // submit sends an empty list rather than null.
                if (listener != null && adapter != null) {
                    listener.onSubmit(adapter.getSelectedItems());
                } else if (listener != null) {
                    listener.onSubmit(new ArrayList<>());
                }
            }
        });


        listView = findViewById(R.id.lv_experience);
        // Pull to load, auto load and pull to refresh are all off, so the list shows only what
        // bindExperiences passes in.
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setPullRefreshEnable(false);

        this.noDataView = findViewById(R.id.noDataView);
    }


    public void bindExperiences(List<ExperienceInfo> experiences, List<ExperienceInfo> selectedExperienceIds) {
        // An empty or null list shows the no-data view, hides the list and leaves any earlier
        // adapter in place.
        if (experiences == null || experiences.size() == 0) {
            this.noDataView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(GONE);
            return;
        }
        this.noDataView.setVisibility(View.GONE);
        // Each call replaces the adapter, so selections made in the previous adapter are lost.
        adapter = new ExperienceChooseAdapter(context, experiences, selectedExperienceIds);
        listView.setAdapter(adapter);
    }


    public interface OnEventListener {
        void onShowRule();
        void onClose();
        void onSubmit(List<ExperienceInfo> result);
    }

}
