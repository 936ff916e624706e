/*
 * Shows a recent-moments section with a title, an optional view-more link and a vertical moments
 * list that does not scroll on its own. setData stores the model and fills the views. The
 * view-more click handler, registered once in initView, reads the stored model at tap time, so it
 * uses whatever data setData last received. A non-empty button title also registers exposure
 * tracking on the title view.
 */
package com.melrovel.fu.business.friends.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.RecentMomentAdapter;
import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsHeaderModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

import java.util.List;

public class RecentMomentView extends RelativeLayout {
    private TextView titleText;
    private TextView moreText;
    private RecyclerView momentRecycler;
    private RecentMomentAdapter adapter;
    private MyFriendsHeaderModel.RecentMoment recentMoment;
    /**
     * Kept for the tracking-source checks in setData and the click handler.
     */
    private Context context;

    public RecentMomentView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as root with no attach flag attaches the inflated layout directly to this
        // view.
        LayoutInflater.from(context).inflate(R.layout.view_recent_moment, this);
        titleText = findViewById(R.id.recentMomentText);
        moreText = findViewById(R.id.viewMoreText);
        momentRecycler = findViewById(R.id.recentMomentRv);
        momentRecycler.setHasFixedSize(true);
        // Nested scrolling is off so the moments scroll with the enclosing container rather than
        // separately.
        momentRecycler.setNestedScrollingEnabled(false);
        adapter = new RecentMomentAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        momentRecycler.setLayoutManager(layoutManager);
        momentRecycler.setAdapter(adapter);

        bindViewMoreClick();
    }

    public void setData(MyFriendsHeaderModel.RecentMoment recentMoment) {
        this.recentMoment = recentMoment;
        titleText.setText(recentMoment.title);
        // A non-empty btnTitle shows the link and registers exposure tracking on the title with
        // routerUrl. Otherwise the link text is cleared and the link hidden.
        if (!TextUtils.isEmpty(recentMoment.btnTitle)) {
            Utils.getBiUtils().getExpUtils().trackSpot(titleText, recentMoment.routerUrl, context instanceof IBiParamSource ? (IBiParamSource) context : null);
            moreText.setVisibility(VISIBLE);
            moreText.setText(recentMoment.btnTitle);
        } else {
            moreText.setText("");
            moreText.setVisibility(GONE);
        }

        List<MyFriendsHeaderModel.Moment> moments = recentMoment.moments;
        // A null or empty moments list leaves the adapter showing whatever it held before.
        if (moments != null && moments.size() > 0) {
            adapter.setMoments(recentMoment.moments);
            adapter.notifyDataSetChanged();
        }
    }

    public RecentMomentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecentMomentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void bindViewMoreClick() {
        moreText.setOnClickListener(v -> {
            // An empty routerUrl makes the tap do nothing; opening the URL requires the context to
            // be an Activity.
            if (!TextUtils.isEmpty(recentMoment.routerUrl)) {
                Utils.getBiUtils().getUbUtils().trackUb("myfriend_qiangfuli_dongtai_lookmore_button", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
                Utils.getRouterUtils().openUrl((Activity) getContext(), recentMoment.routerUrl);
            }
        });
    }
}
