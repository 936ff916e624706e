package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.fragment.BYPersonalCenterFragment;
import com.melrovel.fu.fragment.BYShoppingCartFragment;
import com.melrovel.fu.fragment.category.CategoryFragment;
import com.melrovel.fu.fragment.home.HomeAllFragment;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.service.business.impl.BYJpushServiceImpl;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.utils.Utils;

/**
 * 主页：底部四个Tab（首页、分类、购物车、我的），每个Tab一个Fragment。
 * Tab ids: 0 home, 1 category, 2 cart, 3 mine. The tab comes from the "tab" extra, else the
 * route's "value" parameter, else the last tab shown.
 */
@Route(path = "/product/browse/home")
public class ActivityMain extends BYBaseActivity implements View.OnClickListener,
        BYTabSwitchHelper.OnTabSwitchListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_CART = 2;
    public static final int TAB_MINE = 3;

    public static final String EXTRA_TAB = "tab";

    /**
     * Cookies for the web pages are read and written for this URL.
     */
    public static final String BASE_URL = com.melrovel.constants.API.appApiBaseUrl;

    /**
     * The tab shown last, kept across ActivityMain instances.
     */
    public static int currentTab = TAB_HOME;

    /**
     * True until the first-launch privilege dialog has been shown.
     */
    public static boolean isFirstLaunch = true;

    /**
     * The router paths of the tabs, in tab order, sent to each fragment as its router URL.
     */
    private static final String[] TAB_PATHS = {"/product/browse/home", "/product/category/main",
            "/order/shopCart/main", "/account/mine/main"};
    private static final String[] TAB_TAGS = {"tab_home", "tab_category", "tab_cart", "tab_mine"};

    private final TextView[] tabViews = new TextView[4];
    private final Fragment[] fragments = new Fragment[4];

    /**
     * Starts the main screen on the given tab; an existing one is brought back and switched.
     */
    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, ActivityMain.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Like start, but also closes the page that called it when that is an activity.
     */
    public static void launchTab(Context context, int tab) {
        start(context, tab);
        if (context instanceof android.app.Activity && !(context instanceof ActivityMain)) {
            ((android.app.Activity) context).finish();
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_main_tabs);
        tabViews[TAB_HOME] = (TextView) findViewById(R.id.tvMainTabHome);
        tabViews[TAB_CATEGORY] = (TextView) findViewById(R.id.tvMainTabCategory);
        tabViews[TAB_CART] = (TextView) findViewById(R.id.tvMainTabCart);
        tabViews[TAB_MINE] = (TextView) findViewById(R.id.tvMainTabMine);
    }

    @Override
    protected void setGlobalData() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAB_TAGS[i]);
        }
        int tab = readTab(getIntent(), currentTab);
        currentTab = -1;
        selectTab(tab);
        openSplashClickUrl(getIntent());
        processPushExtra(getIntent());
    }

    @Override
    protected void setEvent() {
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        BYTabSwitchHelper.getInstance().setTabSwitchListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(readTab(intent, currentTab));
        openSplashClickUrl(intent);
        processPushExtra(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BYTabSwitchHelper.getInstance().setTabSwitchListener(null);
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == view) {
                selectTab(i);
                return;
            }
        }
    }

    @Override
    public void onTabSwitch(int tabIndex) {
        selectTab(tabIndex);
    }

    /**
     * Shows the fragment of the tab, creating it on first use, and hides the others. Selecting
     * the shown home tab again refreshes home.
     */
    public void selectTab(int index) {
        if (index < TAB_HOME || index > TAB_MINE) {
            index = TAB_HOME;
        }
        if (index == currentTab) {
            if (index == TAB_HOME) {
                refreshHome();
            }
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i] == null) {
                    fragments[i] = createFragment(i);
                    ft.add(R.id.flMainContainer, fragments[i], TAB_TAGS[i]);
                } else {
                    ft.show(fragments[i]);
                }
            } else if (fragments[i] != null) {
                ft.hide(fragments[i]);
            }
            tabViews[i].setSelected(i == index);
        }
        ft.commitAllowingStateLoss();
        currentTab = index;
    }

    private Fragment createFragment(int index) {
        Fragment fragment;
        switch (index) {
            case TAB_CATEGORY:
                fragment = CategoryFragment.newInstance();
                break;
            case TAB_CART:
                fragment = new BYShoppingCartFragment();
                break;
            case TAB_MINE:
                fragment = new BYPersonalCenterFragment();
                break;
            default:
                fragment = new HomeAllFragment();
                break;
        }
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("bi_arg_router_url", "melrovel://app.c8la6jmt" + TAB_PATHS[index]);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The "tab" extra, else the route's "value" parameter when it is a tab number, else the
     * fallback.
     */
    private static int readTab(Intent intent, int fallback) {
        if (intent == null) {
            return fallback;
        }
        if (intent.hasExtra(EXTRA_TAB)) {
            return intent.getIntExtra(EXTRA_TAB, fallback);
        }
        String value = intent.getStringExtra("value");
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            return Integer.parseInt(value);
        }
        return fallback;
    }

    /**
     * The splash poster's link, when the user tapped it, opens over the main screen.
     */
    private void openSplashClickUrl(Intent intent) {
        String clickUrl = intent == null ? null : intent.getStringExtra("fromSplashImageClick");
        if (!TextUtils.isEmpty(clickUrl)) {
            intent.removeExtra("fromSplashImageClick");
            Utils.getRouterUtils().openUrl(this, clickUrl);
        }
    }

    /**
     * An opened push (PushUtils.buildPushIntent), as BYWebActivity takes it: its id goes with the requests that
     * follow, and the open is reported.
     */
    private void processPushExtra(Intent intent) {
        if (intent != null && intent.getBooleanExtra("fromPush", false)) {
            String pushId = intent.getStringExtra("pushId");
            if (BYStringHelper.isNotEmpty(pushId)) {
                BYAppCenter.getInstance().setPushId(pushId);
            }
            new BYJpushServiceImpl(this).notifyPushOpenedStatistics(0, null);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        return currentTab < 0 ? null : fragments[currentTab];
    }

    public boolean isHomeTabSelected() {
        return currentTab == TAB_HOME;
    }

    /**
     * True while home is shown on its first (recommend) category.
     */
    public boolean isRecommendShowing() {
        return isHomeTabSelected() && HomeAllFragment.selectedCategoryIndex == 0;
    }

    /**
     * Reloads the home feed when the home fragment exists and is shown.
     */
    public void refreshHome() {
        Fragment home = fragments[TAB_HOME];
        if (home instanceof HomeAllFragment && home.isAdded()) {
            ((HomeAllFragment) home).reloadOnNetConnected();
        }
    }
}
