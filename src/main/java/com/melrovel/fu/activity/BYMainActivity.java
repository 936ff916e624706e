package com.melrovel.fu.activity;

import com.melrovel.fu.activity.base.BYBaseActivity;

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

    }

    @Override
    protected void setEvent() {

    }

}
