package com.melrovel.fu.activity;

import com.melrovel.fu.activity.base.BYBaseActivity;

/**
 * The older entry to the main screen. Callers start it with an "action" extra naming a page and
 * CLEAR_TOP; it hands that page to ActivityMain (which brings an existing main screen back) and
 * closes itself.
 */
public class BYMainActivity extends BYBaseActivity {
    /**
     * Page indices 0 to 3, one per page. They must stay distinct because callers compare them.
     */
    public final static int PAGE_HOME = 0;
    public final static int PAGE_SHOPCART = 1;
    public final static int PAGE_APPOINTMENT = 2;
    public final static int PAGE_PERSONAL_CENTER = 3;

    public static final String REFRESH_HOME_ACTION = "com.melrovel.fu.REFRESH_HOME_PAGE";

    @Override
    protected void setLayout() {

    }

    @Override
    protected void setGlobalData() {
        int page = getIntent().getIntExtra("action", PAGE_HOME);
        ActivityMain.start(this, toTab(page));
        finish();
    }

    @Override
    protected void setEvent() {

    }

    /**
     * The ActivityMain tab of a page; pages without a tab of their own (appointment) show home.
     */
    static int toTab(int page) {
        switch (page) {
            case PAGE_SHOPCART:
                return ActivityMain.TAB_CART;
            case PAGE_PERSONAL_CENTER:
                return ActivityMain.TAB_MINE;
            default:
                return ActivityMain.TAB_HOME;
        }
    }
}
