/*
 * Module with a title bar, an optional "more" link and a product list, configured through setters
 * that mostly return this for chaining. setProducts hides the whole module when the list is null
 * or empty. Otherwise it passes the list to the product view together with the click position,
 * page, user identity and loading bar, reading them at that moment. So setMoreClickPosition,
 * setPage, setUserIdentity and setLoadingProgressBar must run before setProducts. On a "more"
 * click, trackMoreClick adds a position parameter to the URL and sends a tracking event, then the
 * URL is opened through the router when the context is an Activity.
 */
package com.melrovel.fu.activity.yqp.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.activity.PageSignPointActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.Utils;

import java.util.List;

/**
 * 今日拼带图标的模块
 */
public class YqpGroup3ModuleView extends FrameLayout {

    private Context context;
    private Resources resources;
    private TextView titleTextView;
    private TextView subTitleTextView;
    private TextView moreTextView;
    private ImageView moreImage;
    private View moreLayout;
    private View topDivider;
    private View bottomDivider;
    private YqpChannelThreeProductView productView;
    private View moduleTitleLayout;
    private String moreUrl;
    private BYLoadingProgressBar loadingProgressBar;
    private String page;
    private String userIdentity;
    private int moreClickPosition;

    public YqpGroup3ModuleView(@NonNull Context context) {
        this(context, null);
    }

    public YqpGroup3ModuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public YqpGroup3ModuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * All shorter constructors end here, passing -1 for unset style values; the four-argument
     * FrameLayout constructor needs API level 21.
     */
    public YqpGroup3ModuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The context is kept for the click handler's Activity checks, and the resources for
        // resolving color ids.
        this.context = context;
        resources = getResources();
        LayoutInflater.from(this.context).inflate(R.layout.view_yqp_today_group_module, this, true);
        moduleTitleLayout = findViewById(R.id.module_title_rl);
        subTitleTextView = findViewById(R.id.sub_title_tv);
        moreTextView = findViewById(R.id.tv_today_more);
        titleTextView = findViewById(R.id.tv_today);
        moreImage = findViewById(R.id.more_img);
        moreLayout = findViewById(R.id.more_ll);
        productView = findViewById(R.id.view_today_list);
        topDivider = findViewById(R.id.top_divider);
        bottomDivider = findViewById(R.id.bottom_divider);
    }

    public YqpGroup3ModuleView setTitle(String title) {
        titleTextView.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    /**
     * Takes a color resource id, which is resolved through Resources.getColor, not a packed color
     * value.
     */
    public YqpGroup3ModuleView setTitleColor(int colorId) {
        titleTextView.setTextColor(resources.getColor(colorId));
        return this;
    }

    public YqpGroup3ModuleView setSubTitle(String subTitle) {
        if (TextUtils.isEmpty(subTitle)) {
            subTitleTextView.setVisibility(GONE);
        } else {
            subTitleTextView.setText(subTitle);
            subTitleTextView.setVisibility(VISIBLE);
        }
        return this;
    }

    public YqpGroup3ModuleView setMoreImageResource(int resourceId) {
        moreImage.setImageResource(resourceId);
        return this;
    }

    public YqpGroup3ModuleView setMoreTextColor(int colorId) {
        moreTextView.setTextColor(resources.getColor(colorId));
        return this;
    }

    public YqpGroup3ModuleView setTitleBackgroundColor(int colorId) {
        moduleTitleLayout.setBackgroundColor(resources.getColor(colorId));
        return this;
    }

    /**
     * An empty or null url hides the "more" area, but the click listener is still attached.
     */
    public YqpGroup3ModuleView setMoreUrl(String url) {
        moreUrl = url;
        moreLayout.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        moreLayout.setOnClickListener(v -> {
            // Resets moreUrl to the url passed in on every click, so trackMoreClick adds its
            // parameter once per click instead of piling it up. Example: "a?x=1" at position 1
            // opens "a?x=1&yqp_operate_position=2" on every click.
            moreUrl = url;
            trackMoreClick(moreClickPosition);
            // With a non-Activity context, tracking still runs but no page is opened.
            if (context instanceof Activity) {
                Utils.getRouterUtils().openUrl((Activity) context, moreUrl);
            }
        });
        return this;
    }

    public YqpGroup3ModuleView setProducts(List<YqpChannelResultModel.ZoneListInfo> list) {
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The same position used for "more" tracking is also handed to the product view here.
            productView.setProductData(list, moreClickPosition, page, userIdentity, loadingProgressBar);
        }
        return this;
    }

    public void setBottomDividerVisible(boolean visible) {
        bottomDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLoadingProgressBar(BYLoadingProgressBar loadingProgressBar) {
        this.loadingProgressBar = loadingProgressBar;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setTopDividerVisible(boolean visible) {
        topDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    /**
     * This position drives both the "more" click tracking and the value passed to the product view
     * in setProducts.
     */
    public YqpGroup3ModuleView setMoreClickPosition(int position) {
        this.moreClickPosition = position;
        return this;
    }

    /**
     * This method changes moreUrl as a side effect, and the click handler relies on that because
     * it opens moreUrl right after this call.
     */
    private void trackMoreClick(int moreClickPosition) {
        String signPoint = "";
        // Positions 1, 2 and 3 map to parameter values 2, 3 and 4 and to events NO.2 to NO.4. Any
        // other position leaves the URL unchanged and signPoint empty, so no event is sent.
        switch (moreClickPosition) {
            case 1:
                // Chooses "&" when the URL already has a query and "?" when it has none.
                if (moreUrl.contains("?")) {
                    moreUrl = moreUrl + "&yqp_operate_position=2";
                } else {
                    moreUrl = moreUrl + "?yqp_operate_position=2";
                }
                signPoint = "yqp_recommendNO.2.event_more_click";
                break;
            case 2:
                if (moreUrl.contains("?")) {
                    moreUrl = moreUrl + "&yqp_operate_position=3";
                } else {
                    moreUrl = moreUrl + "?yqp_operate_position=3";
                }
                signPoint = "yqp_recommendNO.3.event_more_click";
                break;
            case 3:
                if (moreUrl.contains("?")) {
                    moreUrl = moreUrl + "&yqp_operate_position=4";
                } else {
                    moreUrl = moreUrl + "?yqp_operate_position=4";
                }
                signPoint = "yqp_recommendNO.4.event_more_click";
                break;
        }
        // The event is sent only when the context is a PageSignPointActivity, which is passed as
        // the tracking source.
        if (context instanceof PageSignPointActivity && !TextUtils.isEmpty(signPoint)) {
            PageSignPointActivity activity = (PageSignPointActivity) context;
            Utils.getBiUtils().getUbUtils().trackUb(signPoint, null, activity);
        }

    }
}
