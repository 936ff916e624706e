/*
 * In-page share panel: it inflates a grid container and passes clicks on share items to an
 * OnShareItemClickListener. On attach it finds the hosting Activity by unwrapping ContextWrapper
 * layers, holds it weakly, and clears that reference on detach. setShareItemClickListener builds a
 * ShareDataLoaderV2 from that Activity and the source images, so it relies on the view having been
 * attached first. A click is forwarded only when its view id matches an entry in the share item
 * list.
 */
package com.melrovel.design.view.share;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

import com.melrovel.design.R;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.share.OnShareItemClickListener;
import com.melrovel.share.ShareDataLoaderV2;
import com.melrovel.share.ShareSourceParser;
import com.melrovel.share.model.ShareItemInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class InPageShareView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private GridLayout shareContainer;

    /**
     * Set in onAttachedToWindow. It is null before the first attach, and its referent is cleared
     * after detach.
     */
    private WeakReference<Activity> activityRef;
    private ArrayList<ShareItemInfo> shareItems; // 数据源
    private OnShareItemClickListener itemClickListener; // 点击监听
    private List<ShareSourceSyntheticImgBean> sourceImages;

    public InPageShareView(@NonNull Context context) {
        this(context, null);
    }

    public InPageShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InPageShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.inpage_share, this, true);
        shareContainer = view.findViewById(R.id.gvShareContainer);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // 点击了有效的item
        int vid = v.getId();
        // Ids not found in shareItems are ignored; matching clicks are forwarded with a null third
        // argument.
        if(isShareItem(vid) && itemClickListener != null) {
            itemClickListener.onItemClick(vid, v, null);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    public void setShareItemClickListener(ShareDataLoaderV2.LoadDataHooker loadDataHooker){
        // Reads the Activity from activityRef, so this must run after onAttachedToWindow. The
        // image list is converted with ShareSourceParser at the time of the call.
        itemClickListener = new ShareDataLoaderV2(activityRef.get(), ShareSourceParser.toShareInfo(sourceImages),loadDataHooker, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context c = context;
        // Unwraps base contexts until it reaches an Activity or a context that is not a wrapper.
        // If none of them is an Activity, activityRef keeps its previous value.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            activityRef = new WeakReference<>((Activity) c);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    /**
     * Linear scan comparing the id with each item's vId; a null or empty list matches nothing.
     */
    private boolean isShareItem(int vid) {
        if(shareItems == null || shareItems.size() == 0) {
            return false;
        }
        for(ShareItemInfo info : shareItems) {
            if(vid == info.vId)
                return true;
        }
        return false;
    }

}
