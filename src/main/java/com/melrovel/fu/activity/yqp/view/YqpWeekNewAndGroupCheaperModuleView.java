/*
 * Presents two product zones, a weekly-new one and a group-discount one, in whatever form their
 * data allows. setZones tests each zone and then does one of three things: it hides the view,
 * inflates a two-column grid whose adapter gets both zones, or adds a single YqpGroup3ModuleView
 * for the one showable zone. The content is rebuilt on every call, and the method returns this for
 * chaining. isModuleShown reports whether the last call chose the two-column form.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.yqp.YqpWeekAndGroupAdapter;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

public class YqpWeekNewAndGroupCheaperModuleView extends FrameLayout {
    private Context context;
    /**
     * True only after a setZones call that showed both zones; reset to false at the start of each
     * call.
     */
    private boolean moduleShown;

    public YqpWeekNewAndGroupCheaperModuleView(@NonNull Context context) {
        // The shorter constructors pass null attributes and -1 for the style values down to the
        // four-argument one.
        this(context, null);
    }

    public YqpWeekNewAndGroupCheaperModuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public YqpWeekNewAndGroupCheaperModuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public YqpWeekNewAndGroupCheaperModuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
    }

    /**
     * Keeps the context used for inflating and for building children in setZones.
     */
    private void setContext(Context context) {
        this.context = context;
    }

    public YqpWeekNewAndGroupCheaperModuleView setZones(YqpChannelResultModel.ZoneInfo week,
                                               YqpChannelResultModel.ZoneInfo group) {
        boolean isWeekShown = isZoneShown(week);
        boolean isGroupShown = isZoneShown(group);

        moduleShown = false;
        // Hidden without removing children; the next call that shows a zone replaces them.
        if (!isGroupShown && !isWeekShown) {
            setVisibility(GONE);
        } else if (isWeekShown && isGroupShown) {
            moduleShown = true;
            // Earlier content is removed before inflating, so children never pile up across calls.
            removeAllViews();
            LayoutInflater.from(context).inflate(R.layout.view_yqp_week_and_group_module, this, true);
            RecyclerView recyclerView = findViewById(R.id.rv_week_and_group);
            // Two spans with two items, so the zones sit side by side in one row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            List<YqpChannelResultModel.ZoneInfo> data = new ArrayList<>();
            data.add(week);
            data.add(group);
            recyclerView.setAdapter(new YqpWeekAndGroupAdapter(context, data));
            // The 12dp bottom margin is applied only when the layout params are RelativeLayout
            // params; otherwise they are left unchanged.
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) lp).bottomMargin = BYSystemHelper.dp2px(context, 12f);
            }
            setVisibility(VISIBLE);
        } else if (isGroupShown){
            set3ModuleView(group);
        } else {
            set3ModuleView(week);
        }
        return this;
    }

    private void  set3ModuleView(YqpChannelResultModel.ZoneInfo zoneInfo) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // Built fresh on each call from the zone's title, subtitle, more link and product list.
        YqpGroup3ModuleView group3ModuleView = new YqpGroup3ModuleView(context);
        group3ModuleView.setMoreClickPosition(3);
        group3ModuleView.setTitle(zoneInfo.title);
        group3ModuleView.setSubTitle(zoneInfo.subtitle);
        group3ModuleView.setMoreUrl(zoneInfo.moreRouterUrl);
        group3ModuleView.setProducts(zoneInfo.list);
        group3ModuleView.setVisibility(VISIBLE);
        addView(group3ModuleView);
        setVisibility(VISIBLE);
    }

    /**
     * 该专区是否可以展示
     */
    private boolean isZoneShown(YqpChannelResultModel.ZoneInfo zoneInfo) {
        // A zone counts as showable only when it exists, its show flag is exactly "1" and its list
        // has at least one item.
        return zoneInfo != null &&
                "1".equals(zoneInfo.show) &&
                zoneInfo.list != null &&
                !zoneInfo.list.isEmpty();
    }

    /**
     * 是否以双列样式同时展示两个专区
     */
    public boolean isModuleShown() {
        return moduleShown;
    }

}
