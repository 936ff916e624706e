/*
 * Shows a designer's shop: avatar, introduction, follow button, an optional share button and one
 * product-list tab per category. setGlobalData reads the shop id and calls loadShopInfo. Its
 * result goes to bindShopInfo, which caches it in shopInfo, draws it and builds the tabbed pager
 * when categories exist. Following is toggled through toggleFollow and requestAttention, which
 * update the cached followStatus once the server accepts. A user who is not logged in is sent to
 * login with request code 1001, and the shop reloads on return if the login worked. Requests carry
 * the activity tag so onDestroy can cancel any still pending.
 */
package com.melrovel.fu.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.BaseParams;
import com.melrovel.base.net.MelrovelTextParams;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.adapter.FragmentPagerAdapter;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.shop.DesignShopInfoBean;
import com.melrovel.fu.view.StickyNavLayoutView;
import com.melrovel.fu.view.pageindicator.PagerSlidingTabStrip;
import com.melrovel.share.ShareWrapper;
import com.melrovel.ui.ShareDialog;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
@Route(path = "/design/shop/shop")
@NBSInstrumented
public class DesignShopActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Shop id sent with every request and passed to each category fragment; bindShopInfo replaces
     * it with the server's id when one is returned.
     */
    String designShopId;
    private StickyNavLayoutView stickyNavLayout;
    private ImageView avatarImage;
    private TextView descText;
    private TextView followText;
    private View stickyIndicator;
    private PagerSlidingTabStrip tabStrip;
    private View emptyView;
    private ViewPager viewPager;

    /**
     * Created only when the loaded shop has categories; stays null otherwise.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Last loaded shop, read by follow toggling and by sharing; both do nothing while it is null.
     */
    private DesignShopInfoBean shopInfo;
    /**
     * Set by the first successful load, so a later failed reload keeps the content on screen
     * instead of showing the error view.
     */
    private boolean dataLoaded = false;

    private void initShopViews() {
        stickyNavLayout = findViewById(R.id.root);
        avatarImage = findViewById(R.id.ivAvatar);
        followText = findViewById(R.id.tvFollow);
        descText = findViewById(R.id.tvDesc);
        stickyIndicator = findViewById(R.id.id_stickynavlayout_indicator);
        tabStrip = findViewById(R.id.indicator);
        tabStrip.setGravityStyle(Gravity.LEFT);
        emptyView = findViewById(R.id.tvNop);
        viewPager = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    /**
     * Posts the wanted follow status, "1" to follow or "0" to unfollow, and changes local state
     * and the label only after success; a failure just shows the server message.
     */
    private void requestAttention(final String attentionStatus) {
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("designShopId", designShopId);
        params.put("attentionStatus", attentionStatus);
        Net.postWithTag(API.DESIGN_SHOP_ATTENTION, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonResponse) throws Exception {
                hideLoading();
                applyFollowStatus(attentionStatus);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                hideLoading();
                if (byError != null) {
                    showMessage(byError.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * Writing the status into shopInfo keeps the next toggle in step with the server, because
     * toggleFollow reads followStatus from there.
     */
    private void applyFollowStatus(String status) {
        if (shopInfo != null) {
            shopInfo.followStatus = status;
        }
        followText.setText("1".equals(status) ? "已关注" : "关注");
        showMessage("1".equals(status) ? "关注成功" : "取消关注成功");
    }

    private void openLogin(int requestCode) {
        LoginActivity.startLoginForResult(this, requestCode);
    }

    /**
     * Flips the cached status: "1" becomes "0", and any other value, null included, becomes "1".
     */
    private void toggleFollow() {
        if (shopInfo != null) {
            String newStatus = "1".equals(shopInfo.followStatus) ? "0" : "1";
            requestAttention(newStatus);
        }
    }

    /**
     * Sends an empty id rather than null when none is known. Success always marks the data as
     * loaded and binds the result, even a null one, which bindShopInfo ignores.
     */
    private void loadShopInfo() {
        hideNetErrorView();
        showLoading3();
        BaseParams params = new MelrovelTextParams();
        params.put("designShopId", TextUtils.isEmpty(designShopId) ? "" : designShopId);
        Net.postWithTag(API.DESIGN_SHOP_INFO, params, new GsonCallback<DesignShopInfoBean>(DesignShopInfoBean.class) {
            @Override
            public void onSuccess(DesignShopInfoBean result) throws Exception {
                hideLoading();
                hideNetErrorView();
                dataLoaded = true;
                bindShopInfo(result);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (!dataLoaded) {
                    showNetErrorView();
                }
                if (error != null) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the login that onClick starts with code 1001, with result code 6003,
        // counts. The shop reloads only if the user is now logged in, so the follow state matches
        // that user.
        if (requestCode == 1001 && resultCode == 6003) {
            if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                loadShopInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Rapid repeat clicks are dropped; the exit call before returning keeps the
        // instrumentation's enter and exit calls paired.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        // The title bar's right button gets this listener only when the shop is sharable, as set
        // in bindShopInfo.
        if (id == R.id.title_bar_txt_right) {
            showShareDialog();
        } else if (id == R.id.tvFollow) {
            if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                toggleFollow();
            } else {
                openLogin(1001);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests posted with this activity's tag before the activity is destroyed.
        Net.cancelRequests(getTag());
        super.onDestroy();
    }

    @Override
    protected void onNetRetry() {
        // Retries are held back by the same repeat-click check as clicks.
        if (ReClickHelper.canClick()) {
            loadShopInfo();
        }
    }

    @Override
    protected void setEvent() {
        followText.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        designShopId = getIntent().getStringExtra("designShopId");
        loadShopInfo();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_design_shop);
        initShopViews();
    }

    /**
     * Positions 0, 1 and 2 map to the three share targets; any other position, or a shop not yet
     * loaded, does nothing.
     */
    public void showShareDialog() {
        new ShareDialog(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if (ReClickHelper.canClick() && shopInfo != null) {
                    switch (position) {
                        case 0:
                            new ShareWrapper(ct).shareToPengYouQuan(shopInfo.shareInfo);
                            break;
                        case 1:
                            new ShareWrapper(ct).shareToWeiXin(shopInfo.shareInfo);
                            break;
                        case 2:
                            new ShareWrapper(ct).shareWeiboLegacy(shopInfo.shareInfo);
                            break;
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        }).show();
    }

    /**
     * Can run more than once, after a retry or a reload following login. Each run redraws the
     * labels and, when categories exist, sets a new pager adapter.
     */
    private void bindShopInfo(DesignShopInfoBean shopInfo) {
        if (shopInfo == null) {
            return;
        }
        this.shopInfo = shopInfo;
        // The server's id matters here because the adapter built below passes designShopId to each
        // fragment.
        if (!TextUtils.isEmpty(shopInfo.designShopId)) {
            designShopId = shopInfo.designShopId;
        }
        setTitle(shopInfo.nickName + "的店");
        // The share button is added only when sharable is "1".
        if ("1".equals(shopInfo.sharable)) {
            getTitleBar().setRightBtnText("分享");
            getTitleBar().setRightBtnOnClickListener(this);
        }
        ImageLoaderUtil.displayStretched(shopInfo.imageUrl, avatarImage);
        descText.setText(shopInfo.designerIntroduce);
        followText.setVisibility("1".equals(shopInfo.showFollow) ? View.VISIBLE : View.GONE);
        followText.setText("1".equals(shopInfo.followStatus) ? "已关注" : "关注");
        // re-measure the sticky layout once the description text has its height
        descText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the remeasure runs once per bind, after
                // the introduction text has a measured height.
                descText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.d("jdoe", "onGlobalLayout getMeasureHeight: " + descText.getMeasuredHeight());
                stickyNavLayout.requestRemeasure();
            }
        });

        // Missing or empty categories hide the tab area and the pager and show the empty view
        // instead.
        if (shopInfo.categoryList != null && shopInfo.categoryList.size() > 0) {
            pagerAdapter = new PagerAdapter(getSupportFragmentManager());
            pagerAdapter.setCategories(shopInfo.categoryList);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
        } else {
            stickyIndicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(DesignShopActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignShopActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignShopActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignShopActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignShopActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignShopActivity.class.getName());
        super.onStop();
    }

    /**
     * One tab per category; each page is a product-list fragment for the current designShopId and
     * that category's id.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        private ArrayList<DesignShopInfoBean.Category> categories = new ArrayList<>();

        private PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The modulo leaves any position below the count unchanged. Because getCount returns
            // the list size, no position is requested when there are no categories, so the modulo
            // never divides by zero.
            return DesignProductDoubleListFragment.newInstance(designShopId, categories.get(position % categories.size()).categoryId);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position % categories.size()).categoryName;
        }

        /**
         * Copies the entries into the adapter's own list; bindShopInfo calls this before
         * setAdapter, so the pager sees the full count from the start.
         */
        private void setCategories(List<DesignShopInfoBean.Category> categories) {
            this.categories.clear();
            this.categories.addAll(categories);
        }

    }

}
